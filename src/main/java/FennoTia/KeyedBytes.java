package FennoTia;

class KeyedBytes {
   public int key = 0;
   public byte[] payload = PlatformConstants.EMPTY_BYTES;

   KeyedBytes(ByteReader sro) {
      this.key = sro.readInt();
      this.payload = sro.readBytes(sro.readInt());
   }

   public KeyedBytes() {
      this.key = 0;
   }

   public KeyedBytes(int id, byte[] p) {
      this.key = id;
      this.payload = p;
   }

   // key, payload length, then the payload itself
   public byte[] toBytes() {
      ByteInflater buf = new ByteInflater();
      buf.writeInt(this.key);
      int l = this.payload == null?0:this.payload.length;
      buf.writeInt(l);
      if(l > 0) {
         buf.writeBytes(this.payload);
      }

      return buf.toByteArray();
   }
}
