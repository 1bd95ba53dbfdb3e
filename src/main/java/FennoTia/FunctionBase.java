package FennoTia;

/**
 * Base of the SQL scalar functions: name, result type (java.sql.Types, -99 = the type of the arguments)
 * and the number of arguments.
 */
public abstract class FunctionBase implements TypeBinding {
	private static final String[] EXACT_COUNT = {"No parameters are accepted.", "You must set one parameter.",
			"Two parameters are required.", "You must set three parameters.", "You must set four parameters.",
			"You must set five parameters.", null, "You must set seven parameters.", "Eight parameters are required."};

	private String name;
	private int type;
	private int minArgs;
	private int maxArgs;

	protected FunctionBase() {
		this(null, -99, 0, Integer.MAX_VALUE);
	}

	protected FunctionBase(String name, int type, int minArgs, int maxArgs) {
		this.name = name;
		this.type = type;
		this.minArgs = minArgs;
		this.maxArgs = maxArgs;
	}

	public String getName() {
		return name;
	}

	public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
		throw new ModelException("Function", getName() + " cannot be evaluated locally.");
	}

	protected void checkArguments(Object[] args) throws ModelException {
		int count = args == null ? 0 : args.length;
		if (count >= minArgs && count <= maxArgs) {
			return;
		}
		if (minArgs == maxArgs && minArgs < EXACT_COUNT.length && EXACT_COUNT[minArgs] != null) {
			throw FormulaMessages.formatWithDetail("Function", EXACT_COUNT[minArgs]);
		}
		throw FormulaMessages.formatWithDetail("Function", "You must set {0} to {1} parameters.", minArgs, maxArgs);
	}

	protected boolean isNull(Object value) {
		return value == null;
	}

	@Override
	public int resolveType(Object args) {
		return type;
	}

	@Override
	public boolean isSupported() {
		return true;
	}
}
