package FennoTia;

/**
 * The text of a DML statement's values, appended piece by piece.
 */
public class SqlBuilder {
    private final StringBuilder text = new StringBuilder();

    public SqlBuilder append(String s) {
        text.append(s);
        return this;
    }

    public int length() {
        return text.length();
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
