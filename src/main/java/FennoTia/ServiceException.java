package FennoTia;

public class ServiceException extends ModelException {

   private boolean ignorable;

   public ServiceException(String message) {
      super(message);
   }

   public ServiceException(Throwable cause, int code, String message) {
      super(cause, code, message);
   }

   public void setIgnorable(boolean ignorable) {
      this.ignorable = ignorable;
   }

   public boolean isIgnorable() {
      return ignorable;
   }
}
