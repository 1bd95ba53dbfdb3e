package FennoTia;

/**
 * Message texts. Placeholders {0}, {1}, ... are replaced literally.
 */
public class Messages {

   public static String format(String template, Object... args) {
      if (template == null || args == null) {
         return template;
      }
      String result = template;
      for (int i = 0; i < args.length; i++) {
         result = result.replace("{" + i + "}", String.valueOf(args[i]));
      }
      return result;
   }

   public static String get(String text) {
      return text;
   }

   public static String translate(String text) {
      return text;
   }
}
