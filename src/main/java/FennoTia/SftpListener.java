package FennoTia;

public interface SftpListener extends SftpClientEvents {
}
