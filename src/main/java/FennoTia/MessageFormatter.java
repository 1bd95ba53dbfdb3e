package FennoTia;

import java.util.Locale;

public class MessageFormatter extends Messages {
   public static final String LOCALE_JA = "ja";

   public static String format(MessageTranslator translator, String key, Object... params) {
      return format(translator.translate(Locale.getDefault().getLanguage(), key), params);
   }

   public static ModelException createException(MessageTranslator translator, String component, String key, Object... params) {
      return new ModelException(component, format(translator, key, params));
   }
}
