package FennoTia;

public interface ProtocolEvents extends ProtocolListener {
}
