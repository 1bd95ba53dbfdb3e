package FennoTia;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Encodes text in a charset and hands the bytes on to a sink, all at once on flush().
 */
class StringEncoder {
   private final Charset charset;
   private final ByteSink sink;
   private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

   StringEncoder(String charset, ByteSink sink) {
      this.charset = Charset.forName(charset);
      this.sink = sink;
   }

   public void write(String text) {
      byte[] bytes = text.getBytes(charset);
      pending.write(bytes, 0, bytes.length);
   }

   public void flush() throws Exception {
      if (pending.size() > 0) {
         byte[] bytes = pending.toByteArray();
         pending.reset();
         sink.update(bytes, 0, bytes.length);
      }
   }
}
