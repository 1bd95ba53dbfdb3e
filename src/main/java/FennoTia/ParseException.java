package FennoTia;

/**
 * Error of the toolkit components and parsers (unchecked).
 */
public class ParseException extends CodedException {

   public ParseException(String s) {
      super(s);
   }

   public ParseException(int code, String s) {
      super(code, s);
   }

   public ParseException(Throwable re) {
      super(re);
   }
}
