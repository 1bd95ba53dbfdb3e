package FennoTia;

public interface SshTransportListener extends SshTransportEvents {
}
