/*
 * Passes message and row events from its own RowComponent on to an optional RowComponentListener,
 * ignoring them while none is set. The constructor builds the engine with this object as event
 * sink and as owner unless another owner is given. While the engine's initialized flag is set it
 * applies defaults: disabled, local and remote port 0, zero timeout, empty address, user and
 * password, empty certificate, key and data arrays, not secure, non-blocking; it then clears the
 * flag.
 */
package FennoTia;

public class DelegatingRowListener implements RowComponentEvents {
   private RowComponent engine = null;
   private RowComponentListener listener = null;

   public DelegatingRowListener() {
      this(null);
   }

   public DelegatingRowListener(RowComponentListener listener) {
      this(listener, null);
   }

   public DelegatingRowListener(RowComponentListener listener, Object owner) {
      this.listener = listener;

      try {
         this.engine = new RowComponent(this, owner == null?this:owner);
         this.engine.initialized = true;
         this.engine.setEnabled(false);
         this.engine.setLocalPort(0);
         this.engine.setRemotePort(0);
         this.engine.setAddress("");
         this.engine.setCertificate(new byte[0]);
         this.engine.setKey(new byte[0]);
         this.engine.setData(new byte[0]);
         this.engine.setUser("");
         this.engine.setPassword("");
         this.engine.setSecure(false);
         this.engine.setTimeout(0);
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
   public void onRows(long count, int code) {
      if(this.listener != null) {
         this.listener.onRows(count, code);
      }

   }
}
