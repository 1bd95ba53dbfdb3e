package FennoTia;

/**
 * Writes a statement as SQL text from its parameters.
 */
abstract class StatementFormatter {
   protected Object parameters;

   public void setParameters(Object parameters) {
      this.parameters = parameters;
   }

   public abstract String toSql();
}
