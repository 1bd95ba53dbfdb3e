/*
 * Pairs an int key with a byte payload; the reader constructor consumes the same layout toBytes
 * emits, so bytes from toBytes can be read back. A null payload is written as length 0 with no
 * bytes, and the no-argument constructor leaves the payload at PlatformConstants.EMPTY_BYTES.
 */
package FennoTia;

class KeyedBytes {
   public int key = 0;
   public byte[] payload = PlatformConstants.EMPTY_BYTES;

   KeyedBytes(ByteReader reader) {
      this.key = reader.readInt();
      this.payload = reader.readBytes(reader.readInt());
   }

   public KeyedBytes() {
      this.key = 0;
   }

   public KeyedBytes(int key, byte[] payload) {
      this.key = key;
      this.payload = payload;
   }

   // key, payload length, then the payload itself
   public byte[] toBytes() {
      ByteInflater buf = new ByteInflater();
      buf.writeInt(this.key);
      int length = this.payload == null?0:this.payload.length;
      buf.writeInt(length);
      if(length > 0) {
         buf.writeBytes(this.payload);
      }

      return buf.toByteArray();
   }
}
