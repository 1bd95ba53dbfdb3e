package FennoTia;

/**
 * A function evaluated from its arguments' string forms.
 */
public abstract class Func extends FunctionBase implements Evaluable {
	public abstract String evaluate(String[] args) throws ModelException;

	@Override
	public String evaluate(String value, String[] args) throws ModelException {
		return evaluate(args);
	}
}
