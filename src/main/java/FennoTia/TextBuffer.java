package FennoTia;

/**
 * A mutable string.
 */
public class TextBuffer {
   private final StringBuilder text = new StringBuilder();

   public TextBuffer() {
   }

   public void set(String s) {
      text.setLength(0);
      if (s != null) {
         text.append(s);
      }
   }

   public String getValue() {
      return text.toString();
   }

   public void clear() {
      text.setLength(0);
   }

   public void append(String s) {
      text.append(s);
   }

   public int length() {
      return text.length();
   }

   public int indexOf(String s) {
      return text.indexOf(s);
   }

   public void trimStart(int count) {
      text.delete(0, Math.min(count, text.length()));
   }

   @Override
   public boolean equals(Object o) {
      if (o instanceof TextBuffer) {
         return getValue().equals(((TextBuffer) o).getValue());
      }
      return o instanceof String && getValue().equals(o);
   }

   @Override
   public int hashCode() {
      return getValue().hashCode();
   }

   @Override
   public String toString() {
      return getValue();
   }
}
