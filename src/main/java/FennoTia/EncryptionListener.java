package FennoTia;

public interface EncryptionListener extends EncryptionCallbacks {
}
