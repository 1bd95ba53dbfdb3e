/*
 * Copies input 0 to output 0 in 4096-byte chunks, encoding through an EncodingOutputStream when
 * the forward flag is set and decoding through a DecodingInputStream otherwise. An IOException
 * from either direction is rethrown as a ParseException.
 */
package FennoTia;

import java.io.IOException;

class StreamCopyTask extends StreamTask {
   private boolean forwardCopy = true;

   public StreamCopyTask(boolean forward) {
      super(262408L);
      this.forwardCopy = forward;
   }

   @Override
   public void run() throws ParseException {
      TaskInputStream inStream = this.getInput(0);
      TaskOutputStream outStream = this.getOutput(0);

      try {
         if(this.forwardCopy) {
            this.compress(inStream, outStream);
         } else {
            this.expand(inStream, outStream);
         }

      } catch (IOException ex) {
         throw new ParseException(ex);
      }
   }

   private void compress(TaskInputStream in, TaskOutputStream out) throws IOException {
      EncodingOutputStream writer = new EncodingOutputStream(out.getOutputStream());

      try {
         byte[] buffer = new byte[4096];

         int byteCount;
         // A read returning 0 or -1 ends the copy.
         while((byteCount = in.read(buffer, 0, 4096)) > 0) {
            writer.write(buffer, 0, byteCount);
         }
      } finally {
         // The encoder is closed even when a read or write fails; the expand path likewise closes
         // the decoder, not the output stream.
         writer.close();
      }

   }

   private void expand(TaskInputStream in, TaskOutputStream out) throws IOException {
      DecodingInputStream inflater = new DecodingInputStream(in.getInputStream());

      try {
         byte[] buffer = new byte[4096];

         int byteCount;
         while((byteCount = inflater.read(buffer, 0, buffer.length)) > 0) {
            out.write(buffer, 0, byteCount);
         }
      } finally {
         inflater.close();
      }

   }
}
