/*
 * Renders CREATE USER for CreateUserParameters, adding IF NOT EXISTS when requested, with the
 * IDENTIFIED BY value as fixed text never taken from the parameters; any other parameter type
 * yields an empty string.
 */
package FennoTia;

final class CreateUserStatement extends StatementFormatter {
   public String toSql() {
      if(!(this.parameters instanceof CreateUserParameters)) {
         return "";
      } else {
         StringBuilder sb = new StringBuilder();
         CreateUserParameters params = (CreateUserParameters)this.parameters;
         sb.append("CREATE USER ");
         if(params.ifNotExists()) {
            sb.append("IF NOT EXISTS ");
         }

         // the password is masked
         sb.append(params.getUserName()).append(" IDENTIFIED BY \'*****\'");
         return sb.toString();
      }
   }
}
