package FennoTia;

public class JweException extends ParseException {

   public JweException(String s) {
      super(s);
   }

   public JweException(int code, String s) {
      super(code, s);
   }

   public JweException(Throwable re) {
      super(re);
   }
}
