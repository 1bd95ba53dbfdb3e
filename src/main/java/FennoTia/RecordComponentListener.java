package FennoTia;

public interface RecordComponentListener extends RecordComponentEvents {
}
