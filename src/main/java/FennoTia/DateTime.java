package FennoTia;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * A local date and time that can be moved by seconds and written with a pattern.
 */
public class DateTime {
   private LocalDateTime value;

   public DateTime() {
      this(LocalDateTime.now());
   }

   private DateTime(LocalDateTime value) {
      this.value = value;
   }

   /** Reads "yyyy-MM-dd HH:mm:ss" (or ISO "yyyy-MM-ddTHH:mm:ss"). */
   public static DateTime parse(String text) {
      return new DateTime(LocalDateTime.parse(text.trim().replace(' ', 'T')));
   }

   public String format(String pattern) {
      return value.format(DateTimeFormatter.ofPattern(pattern));
   }

   public void addSeconds(long seconds) {
      value = value.plusSeconds(seconds);
   }
}
