// Stands in for the row component engine of the commercial component toolkit: it only holds its settings.
package FennoTia;

public class RowComponent extends ComponentBase {
   public RowComponent(Object events, Object owner) {
      super(events, owner);
   }

   public void setLocalPort(int v) { put("LocalPort", v); }
   public void setRemotePort(int v) { put("RemotePort", v); }
   public void setAddress(String v) { put("Address", v); }
   public void setCertificate(byte[] v) { put("Certificate", v); }
   public void setKey(byte[] v) { put("Key", v); }
   public void setData(byte[] v) { put("Data", v); }
   public void setSecure(boolean v) { put("Secure", v); }
   public void setBlocking(boolean v) { put("Blocking", v); }
}
