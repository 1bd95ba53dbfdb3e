package FennoTia;

/**
 * The error of the data model and the driver (unchecked).
 */
public class ModelException extends CodedException {

   private String component;

   public ModelException(String s) {
      super(s);
   }

   public ModelException(String component, String s) {
      super(s);
      this.component = component;
   }

   public ModelException(int code, String s) {
      super(code, s);
   }

   public ModelException(Throwable re) {
      super(re);
   }

   public ModelException(Throwable re, int code, String s) {
      super(re, code, s);
   }

   public String getComponent() {
      return component;
   }
}
