package FennoTia;

abstract class EncodableElement extends FieldCodec {

    @Override
    protected int decodeContent(byte[] b, int off) {
        return parse(b, off);
    }

    protected abstract int parse(byte[] b, int off);

    protected int finishParse(byte[] b, int p) {
        return decodeRemainder(b, p);
    }
}
