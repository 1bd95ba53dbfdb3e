/*
 * Wraps a regex Matcher over its input string, tracking the bounds of the current match and the
 * end of the previous one. reset rewinds the matcher and runs a first find, storing in matched
 * whether any match exists; later find calls advance and update start, end and prevEnd only on
 * success. hasMatch reflects only that first find after the latest reset.
 */
package FennoTia;

import java.util.regex.Matcher;

class MatcherCursor {
   private Matcher matcher = null;
   private int start = 0;
   private int end = 0;
   private int prevEnd = 0;
   private boolean matched = false;
   private String input = "";

   public MatcherCursor(String input, Matcher matcher) {
      this.input = input;
      this.matcher = matcher;
      this.reset();
   }

   public boolean hasMatch() {
      return this.matched;
   }

   public boolean find() {
      boolean result = false;
      if(this.matcher != null) {
         result = this.matcher.find();
         if(result) {
            this.prevEnd = this.end;
            this.start = this.matcher.start();
            this.end = this.matcher.end();
         }
      }

      return result;
   }

   public String group(int group) {
      return this.matcher.group(group);
   }

   public void reset() {
      if(this.matcher != null) {
         this.matcher.reset();
      }

      this.start = 0;
      this.end = 0;
      this.prevEnd = 0;
      this.matched = this.find();
   }
}
