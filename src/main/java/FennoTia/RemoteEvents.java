package FennoTia;

public interface RemoteEvents extends RemoteListener {
}
