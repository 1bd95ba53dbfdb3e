/*
 * Passes message and number events from its own NumericComponent on to an optional
 * NumericComponentListener, ignoring them while none is set. The constructor builds the engine
 * with this object as event sink and as owner unless another owner is given. While the engine's
 * initialized flag is set it applies defaults: disabled, empty address, user and password, empty
 * certificate, key and data arrays, not secure, non-blocking; it then clears the flag.
 */
package FennoTia;

public class DelegatingNumericListener implements NumericComponentEvents {
   private NumericComponent engine = null;
   private NumericComponentListener listener = null;

   public DelegatingNumericListener() {
      this(null);
   }

   public DelegatingNumericListener(NumericComponentListener listener) {
      this(listener, null);
   }

   public DelegatingNumericListener(NumericComponentListener listener, Object owner) {
      this.listener = listener;

      try {
         this.engine = new NumericComponent(this, owner == null ? this : owner);
         this.engine.initialized = true;
         this.engine.setEnabled(false);
         this.engine.setAddress("");
         this.engine.setCertificate(new byte[0]);
         this.engine.setKey(new byte[0]);
         this.engine.setData(new byte[0]);
         this.engine.setUser("");
         this.engine.setPassword("");
         this.engine.setSecure(false);
         this.engine.setBlocking(false);
      } catch (ParseException ex) {
         // defaults that cannot be applied are ignored
      }

      this.engine.initialized = false;
   }

   public String config(String setting) {
      try {
         return this.engine.getConfigProperty(setting);
      } catch (ParseException ex) {
         // ParseException is rethrown unchecked so config needs no throws clause.
         throw new RuntimeParseException(ex);
      }
   }

   @Override
   public void onMessage(int code, String message) {
      if(this.listener != null) {
         this.listener.onMessage(code, message);
      }

   }

   @Override
   public void onNumbers(long count, int code) {
      if(this.listener != null) {
         this.listener.onNumbers(count, code);
      }

   }
}
