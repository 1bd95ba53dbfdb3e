package FennoTia;

public class UnsupportedQueryException extends ModelException {

   public UnsupportedQueryException(String s) {
      super(s);
   }
}
