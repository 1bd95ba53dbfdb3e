package FennoTia;

public interface NumericComponentListener extends NumericComponentEvents {
}
