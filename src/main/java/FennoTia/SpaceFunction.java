/*
 * Evaluates SPACE on one argument: null stays null, a count n yields n spaces, and zero or a
 * negative count yields an empty string.
 */
package FennoTia;

import java.sql.Types;

public class SpaceFunction extends SqlFunction {
   public SpaceFunction() {
      super("SPACE", Types.VARCHAR, 1, 1);
   }

   @Override
   public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
      this.checkArguments(args);
      if(this.isNull(args[0])) {
         return null;
      } else {
         int count = ValueConverter.toInteger(args[0], 0).intValue();
         String spaces = "";

         while(count > 0) {
            spaces = spaces + ' ';
            --count;
         }

         return spaces;
      }
   }
}
