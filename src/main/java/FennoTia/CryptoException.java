package FennoTia;

public class CryptoException extends CodedException {

   public CryptoException(String s) {
      super(s);
   }
}
