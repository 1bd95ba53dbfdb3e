package FennoTia;

public interface SshEventListener extends SshEvents {
}
