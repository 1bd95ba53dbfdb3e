package FennoTia;

/**
 * A function of string arguments applied to a string value.
 */
public interface Evaluable {
	String evaluate(String value, String[] args) throws ModelException;
}
