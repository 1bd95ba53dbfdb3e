package FennoTia;

/**
 * Factory of the driver errors: each member returns a ModelException that the caller throws.
 */
public class Errors {

   public static ModelException create(String template, Object... args) {
      return new ModelException(Messages.format(template, args));
   }

   public static ModelException create(String component, String template, Object[] args) {
      return new ModelException(component, Messages.format(template, args));
   }

   public static ModelException create(int code, String msg) {
      return new ModelException(code, msg);
   }

   public static ModelException toException(ErrorInfo info) {
      return new ModelException(info.getCode(), info.getMessage());
   }

   public static void fail(String msg) {
      throw new ModelException(msg);
   }

   public static ModelException wrap(Throwable e) {
      return e instanceof ModelException ? (ModelException) e : new ModelException(e);
   }

   public static ModelException wrap(Throwable e, int code) {
      return e instanceof ModelException ? (ModelException) e : new ModelException(e, code, StringUtils.getMessage(e));
   }

   public static ModelException toDriverException(Throwable e) {
      return wrap(e);
   }
}
