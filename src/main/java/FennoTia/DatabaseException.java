package FennoTia;

public class DatabaseException extends ModelException {

   public DatabaseException(String s) {
      super(s);
   }
}
