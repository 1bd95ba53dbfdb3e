package FennoTia;

/**
 * A function with its push-down mapping: a call of `name` with as many arguments as `argTypes` (java.sql.Types
 * codes; -101.101 marks a date-part keyword) is written as a call of `targetName` in the remote SQL.
 */
public class SqlFunction extends FunctionBase {
	private final String targetName;
	private final int arity;

	public SqlFunction(String name, int type, int minArgs, int maxArgs) {
		super(name, type, minArgs, maxArgs);
		this.targetName = name;
		this.arity = -1;
	}

	public SqlFunction(String name, String targetName, double... argTypes) {
		super(name, -99, argTypes.length, argTypes.length);
		this.targetName = targetName;
		this.arity = argTypes.length;
	}

	boolean matches(String name, int argCount) {
		return getName().equalsIgnoreCase(name) && argCount == arity;
	}

	/** The call in the remote SQL: a new call of the target function with a copy of the argument list. */
	public FunctionArgument translate(FunctionContext context) throws Exception {
		FunctionCall call = (FunctionCall) context;
		ExpressionList args = new ExpressionList();
		if (call.getArguments() != null) {
			args.addAll(call.getArguments());
		}
		return new FunctionCall(targetName, call.getAlias(), args, call.hasAlias(), call.getOptions());
	}
}
