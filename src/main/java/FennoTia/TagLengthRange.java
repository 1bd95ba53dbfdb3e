package FennoTia;

class TagLengthRange {
    private final int min, max, step;

    TagLengthRange(int min, int max, int step) {
        this.min = min;
        this.max = max;
        this.step = step;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    // a step of 0 means "min only"
    public int getStep() {
        return step == 0 ? max - min + 1 : step;
    }
}
