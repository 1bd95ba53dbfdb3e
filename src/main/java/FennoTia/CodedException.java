package FennoTia;

/**
   A runtime exception that carries a code number in addition to its message.
*/


public class CodedException extends java.lang.RuntimeException {

   public CodedException(Throwable re, int code, String s) {
      super(s, re);
      this.code = code;
   }

   public CodedException(int code, String s) {
      this(null, code, s);
   }


   /**
    * Construct an exception with a message and code 0.
    *
    * @param s The message to associate with this exception.
    */
   public CodedException(String s) {
      this(0, s);
   }

   /**
    * A wrapped CodedException keeps its own code. Any other throwable, including null, maps to
    * 700.
    */
   static private int codeOf(Throwable re) {
      if (re instanceof CodedException)
         return ((CodedException)re).getCode();
      else
         return 700;
   }

   static private String messageOrSystem(Throwable re) {
      if (re instanceof CodedException)
         return ((CodedException)re).getMessage();
      else
         return "System error: " + messageOf(re);
   }

   /**
    * re must not be null.
    */
   public static String messageOf(Throwable re) {
      return re.getMessage();
   }
   public CodedException(Throwable re, String s) {
      this(re, codeOf(re), s);
   }

   /**
    * Construct an exception around an underlying one, taking its code
    * (700 if it is not a CodedException) and its message.
    *
    * @param re The underlying exception.
    */
   public CodedException(Throwable re) {
      // The message is taken as is from a CodedException; any other cause gets a "System error: "
      // prefix.
      this(re, messageOrSystem(re));
   }


   public int getCode() {
      return code;
   }

   @Override
   public String toString() {
      // Example: code 202 with message "x" gives "[202] x".
      return "["+ getCode() + "] " + getMessage();
   }


   private int code = 0;

}
