/*
 * Passes message, data and record events from its own RecordComponent on to an optional
 * RecordComponentListener, ignoring them while none is set. The constructor builds the engine with
 * this object as event sink and as owner unless another owner is given. It applies defaults
 * (disabled, zero timeout, empty user) while the engine's initialized flag is set, then clears the
 * flag. config reads one engine configuration property.
 */
package FennoTia;

public class DelegatingListener implements RecordComponentEvents {
   private RecordComponent engine = null;
   private RecordComponentListener listener = null;

   public DelegatingListener() {
      this(null);
   }

   public DelegatingListener(RecordComponentListener listener) {
      this(listener, null);
   }

   public DelegatingListener(RecordComponentListener listener, Object owner) {
      this.listener = listener;

      try {
         this.engine = new RecordComponent(this, owner == null ? this : owner);
         this.engine.initialized = true;
         this.engine.setEnabled(false);
         this.engine.setTimeout(0);
         this.engine.setUser("");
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
   public void onData(byte[] data) {
      if(this.listener != null) {
         this.listener.onData(data);
      }

   }

   @Override
   public void onRecord(int id, String name, int offset, String type, String value, String info, int status) {
      if(this.listener != null) {
         this.listener.onRecord(id, name, offset, type, value, info, status);
      }

   }
}
