// Stands in for the SSH engine of the commercial component toolkit shared by SshConfigWrapper and
// SshConnectionRelay: no wrapper method starts any work in it, so it only holds its settings.
package FennoTia;

public class SshEngine extends SshSettings {
    public SshEngine(Object events, Object owner) {
        super(events, owner);
    }

    public void setKnownHosts(String v) { put("KnownHosts", v); }
    public void setMode(boolean v) { put("Mode", v); }
    public void setPassphrase(String v) { put("Passphrase", v); }
    public void setWindow(int v) { put("Window", v); }
    public void setHostKey(String v) { put("HostKey", v); }
    public void setInterval(long v) { put("Interval", v); }
    public void setKeepAlive(int v) { put("KeepAlive", v); }
    public void setFirewallType(int v) { put("FirewallType", v); }
    public void setAuthMode(int v) { put("AuthMode", v); }
}
