package FennoTia;

class SizeRange extends TagLengthRange {
    SizeRange(int min, int max, int step) {
        super(min, max, step);
    }
}
