package FennoTia;

interface ParentCodec {
}
