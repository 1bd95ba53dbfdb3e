package FennoTia;

public class ServiceException extends ModelException {

   private boolean ignorable;

   public ServiceException(String s) {
      super(s);
   }

   public ServiceException(Throwable cause, int code, String s) {
      super(cause, code, s);
   }

   public void setIgnorable(boolean ignorable) {
      this.ignorable = ignorable;
   }

   public boolean isIgnorable() {
      return ignorable;
   }
}
