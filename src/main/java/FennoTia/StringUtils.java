package FennoTia;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

/**
 * String, number and byte helpers of the library.
 */
public class StringUtils {

   public StringUtils() {
   }

   public static boolean isEmpty(String s) {
      return s == null || s.isEmpty();
   }

   public static boolean isNullOrEmpty(String s) {
      return isEmpty(s);
   }

   public static boolean isBlank(String s) {
      return s == null || s.trim().isEmpty();
   }

   public static boolean equals(String a, String b) {
      return a == null ? b == null : a.equals(b);
   }

   public static boolean equalsIgnoreCase(String a, String b) {
      return a == null ? b == null : a.equalsIgnoreCase(b);
   }

   public static boolean isEqual(String a, String b) {
      return equalsIgnoreCase(a, b);
   }

   public static boolean areEqual(String a, String b) {
      return equalsIgnoreCase(a, b);
   }

   public static boolean textEquals(String a, String b) {
      return equalsIgnoreCase(a, b);
   }

   public static boolean contains(String hay, String needle) {
      return hay != null && needle != null && hay.contains(needle);
   }

   public static boolean contains(String hay, String needle, boolean ignoreCase) {
      if (!ignoreCase) {
         return contains(hay, needle);
      }
      return hay != null && needle != null && hay.toLowerCase().contains(needle.toLowerCase());
   }

   public static boolean contains(String[] items, String value, boolean ignoreCase) {
      if (items != null) {
         for (String item : items) {
            if (ignoreCase ? equalsIgnoreCase(item, value) : equals(item, value)) {
               return true;
            }
         }
      }
      return false;
   }

   public static boolean contains(String[] items, String value) {
      return contains(items, value, false);
   }

   public static int indexOf(String[] items, String value) {
      if (items != null) {
         for (int i = 0; i < items.length; i++) {
            if (equalsIgnoreCase(items[i], value)) {
               return i;
            }
         }
      }
      return -1;
   }

   public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
      return s != null && prefix != null && s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
   }

   public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
      return s != null && suffix != null && s.length() >= suffix.length()
         && s.regionMatches(ignoreCase, s.length() - suffix.length(), suffix, 0, suffix.length());
   }

   public static String replace(String s, String target, String replacement) {
      return s == null ? null : s.replace(target, replacement);
   }

   public static String replaceAll(String s, String regex, String replacement) {
      return s == null ? null : s.replaceAll(regex, replacement);
   }

   /** Splits on a literal separator and keeps empty parts. */
   public static String[] split(String s, String sep) {
      List<String> parts = new ArrayList<>();
      int start = 0;
      int ix;
      while ((ix = s.indexOf(sep, start)) >= 0) {
         parts.add(s.substring(start, ix));
         start = ix + sep.length();
      }
      parts.add(s.substring(start));
      return parts.toArray(new String[0]);
   }

   public static String join(String sep, Collection<?> items) {
      StringBuilder sb = new StringBuilder();
      for (Object item : items) {
         if (sb.length() > 0) {
            sb.append(sep);
         }
         sb.append(item);
      }
      return sb.toString();
   }

   public static String joinList(List<?> items) {
      return join(",", items);
   }

   public static ArrayList<String> toList(String... items) {
      return new ArrayList<>(Arrays.asList(items));
   }

   public static String defaultIfEmpty(String s, String def) {
      return isEmpty(s) ? def : s;
   }

   public static String orDefault(String s, String def) {
      return defaultIfEmpty(s, def);
   }

   public static String defaultString(String s, String def) {
      return s == null ? def : s;
   }

   public static String firstNonEmpty(String a, String b) {
      return isEmpty(a) ? b : a;
   }

   public static String substring(String s, int start, int end) {
      return s.substring(start, end);
   }

   public static String xmlEscape(String s) {
      if (s == null) {
         return null;
      }
      StringBuilder sb = new StringBuilder(s.length());
      for (char c : s.toCharArray()) {
         switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&apos;"); break;
            default: sb.append(c);
         }
      }
      return sb.toString();
   }

   public static String format(String template, Object... args) {
      return Messages.format(template, args);
   }

   public static String functionName(Object function) {
      String name = function.getClass().getSimpleName();
      if (name.endsWith("Function")) {
         name = name.substring(0, name.length() - "Function".length());
      }
      return name.toUpperCase();
   }

   public static String getMessage(Throwable e) {
      return e == null ? null : e.getMessage();
   }

   public static byte[] toBytes(String s) {
      return s.getBytes(StandardCharsets.UTF_8);
   }

   public static byte[] getBytes(String s) {
      return toBytes(s);
   }

   public static String fromBytes(byte[] b) {
      return new String(b, StandardCharsets.UTF_8);
   }

   public static String newString(byte[] b, int off, int len) {
      return new String(b, off, len, StandardCharsets.UTF_8);
   }

   public static byte[] copy(byte[] b, int off, int len) {
      return Arrays.copyOfRange(b, off, off + len);
   }

   public static byte[] subArray(byte[] b, int off, int len) {
      return copy(b, off, len);
   }

   /** Writes the low len bytes of value big-endian at off. */
   public static void putLong(long value, byte[] b, int off, int len) {
      for (int i = len - 1; i >= 0; i--) {
         b[off + i] = (byte) value;
         value >>>= 8;
      }
   }

   public static long getLong(byte[] b, int off, int len) {
      long value = 0;
      for (int i = 0; i < len; i++) {
         value = (value << 8) | (b[off + i] & 0xff);
      }
      return value;
   }

   public static Hashtable copy(Hashtable table) {
      return table == null ? null : new Hashtable(table);
   }

   public static int parseInt(String s, int def) {
      try {
         return isBlank(s) ? def : Integer.parseInt(s.trim());
      } catch (NumberFormatException e) {
         return def;
      }
   }

   public static int toInt(String s, int def) {
      return parseInt(s, def);
   }

   public static int toIntOrDefault(String s, int def) {
      return parseInt(s, def);
   }

   public static double parseDouble(String s, double def) {
      try {
         return isBlank(s) ? def : Double.parseDouble(s.trim());
      } catch (NumberFormatException e) {
         return def;
      }
   }

   public static boolean parseBoolean(String s, boolean def) {
      if (isBlank(s)) {
         return def;
      }
      String v = s.trim().toLowerCase();
      if (v.equals("true") || v.equals("1") || v.equals("yes") || v.equals("on")) {
         return true;
      }
      if (v.equals("false") || v.equals("0") || v.equals("no") || v.equals("off")) {
         return false;
      }
      return def;
   }

   public static boolean toBoolean(String s, boolean def) {
      return parseBoolean(s, def);
   }

   /** Empty text gives the default; bad text throws NumberFormatException. */
   public static double toDouble(String s, double def) {
      return isEmpty(s) ? def : Double.parseDouble(s.trim());
   }

   public static long toLong(String s) {
      return isBlank(s) ? 0 : Long.parseLong(s.trim());
   }

   public static String valueOf(int v) {
      return String.valueOf(v);
   }

   public static String valueOf(long v) {
      return String.valueOf(v);
   }

   public static String valueOf(double v) {
      return String.valueOf(v);
   }

   public static String valueOf(boolean v) {
      return String.valueOf(v);
   }

   public static String valueOf(Object v) {
      return String.valueOf(v);
   }

   public static String toBooleanString(boolean v) {
      return v ? "true" : "false";
   }

   /** "Windows", "Mac" or "Unix". */
   public static String getOsName() {
      String os = System.getProperty("os.name", "").toLowerCase();
      if (os.contains("win")) {
         return "Windows";
      }
      return os.contains("mac") ? "Mac" : "Unix";
   }

   public static void sleep(Object lock, int ms, boolean interruptible) {
      synchronized (lock) {
         try {
            lock.wait(ms);
         } catch (InterruptedException e) {
            if (interruptible) {
               Thread.currentThread().interrupt();
            }
         }
      }
   }
}
