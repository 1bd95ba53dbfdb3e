package FennoTia;

class InflateDecoder extends Decoder {
}
