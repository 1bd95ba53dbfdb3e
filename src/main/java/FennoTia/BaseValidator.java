package FennoTia;

import java.util.List;

/**
 * Base of a validator: visit adds the problems it finds to the error list.
 */
public abstract class BaseValidator
{
	protected final RuleType kind;
	protected final ResolveContext context;
	protected final List<Exception> errors;

	public BaseValidator(RuleType kind, ResolveContext context, List<Exception> errors)
	{
		this.kind = kind;
		this.context = context;
		this.errors = errors;
	}

	public abstract void visit(SqlNode node, VisitContext state);

	protected abstract boolean isSupported(SqlNode node);
}
