package FennoTia;

import java.nio.charset.Charset;

/**
 * Charset settings of a component: the charset mode (1 for a Japanese locale) and the encoding.
 */
public class CharsetSettings {
   private int mode;
   private String encoding = "UTF-8";

   public CharsetSettings(boolean readOnly) {
   }

   public void setMode(int mode) {
      this.mode = mode;
   }

   public int getMode() {
      return mode;
   }

   public void setCharset(String charset) {
      if (!Charset.isSupported(charset)) {
         throw new ParseException(202, "Unsupported charset \"" + charset + "\".");
      }
      this.encoding = charset;
   }

   public String getEncoding() {
      return encoding;
   }
}
