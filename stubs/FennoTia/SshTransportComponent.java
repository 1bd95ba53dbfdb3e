// Stands in for the SSH transport engine of the commercial component toolkit: it only holds its settings.
package FennoTia;

public class SshTransportComponent extends SshSettings {
    public SshTransportComponent(SshTransportEvents events, Object owner) {
        super(events, owner);
    }

    public void setAuthMethods(String v) { put("AuthMethods", v); }
}
