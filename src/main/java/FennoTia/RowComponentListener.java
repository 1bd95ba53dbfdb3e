package FennoTia;

public interface RowComponentListener extends RowComponentEvents {
}
