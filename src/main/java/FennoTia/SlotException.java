package FennoTia;

public class SlotException extends Exception {

   public SlotException(String s) {
      super(s);
   }
}
