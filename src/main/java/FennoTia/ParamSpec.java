package FennoTia;

class ParamSpec extends TagLengthRange {
    ParamSpec(int min, int max, int step) {
        super(min, max, step);
    }
}
