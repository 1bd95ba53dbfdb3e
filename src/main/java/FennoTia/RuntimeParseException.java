package FennoTia;

public class RuntimeParseException extends CodedException {

   public RuntimeParseException(Throwable re) {
      super(re);
   }
}
