package FennoTia;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The body of one batch upload: a CSV text of the header line and the next rows of the reader, as many
 * as fit in limitMB megabytes (at least one). It is made when first read; reset() lets the next batch
 * (or a retry) make it again.
 */
public class CsvBatchStream extends InputStream {
   private final CsvRowReader reader;
   private final long limit;
   private byte[] data;
   private int position;

   public CsvBatchStream(CsvRowReader reader, double limitMB) {
      this.reader = reader;
      this.limit = (long)(limitMB * 1024 * 1024);
   }

   @Override
   public int read() throws IOException {
      fill();
      return position < data.length ? data[position++] & 0xff : -1;
   }

   @Override
   public int read(byte[] buffer, int offset, int length) throws IOException {
      fill();
      if (position >= data.length) {
         return -1;
      }
      int count = Math.min(length, data.length - position);
      System.arraycopy(data, position, buffer, offset, count);
      position += count;
      return count;
   }

   @Override
   public void reset() {
      data = null;
      position = 0;
   }

   private void fill() throws IOException {
      if (data != null) {
         return;
      }
      try {
         StringBuilder csv = new StringBuilder(reader.getHeader()).append('\n');
         long size = csv.toString().getBytes(StandardCharsets.UTF_8).length;
         int count = 0;
         while (reader.hasNext()) {
            String line = reader.nextLine() + "\n";
            long lineSize = line.getBytes(StandardCharsets.UTF_8).length;
            if (count > 0 && size + lineSize > limit) {
               break;
            }
            csv.append(line);
            size += lineSize;
            reader.accept();
            count++;
         }
         data = csv.toString().getBytes(StandardCharsets.UTF_8);
      } catch (ModelException ex) {
         throw new IOException(ex);
      }
   }

   /** A CSV field: quoted when it holds a comma, quote or line break; null is empty. */
   public static String escape(String value) {
      if (value == null) {
         return "";
      }
      if (value.indexOf(',') < 0 && value.indexOf('"') < 0 && value.indexOf('\n') < 0 && value.indexOf('\r') < 0) {
         return value;
      }
      return "\"" + value.replace("\"", "\"\"") + "\"";
   }
}
