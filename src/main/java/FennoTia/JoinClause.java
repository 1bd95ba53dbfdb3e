package FennoTia;

import java.util.List;

/**
 * One join of a FROM item: "type JOIN table ON condition" or "USING (columns)".
 */
public class JoinClause implements Cloneable
{
	private final JoinType type;
	private TableRef table;
	private Criteria condition;
	private final List<String> using;
	private final List<String> hints;

	public JoinClause(JoinType type, TableRef table, Criteria condition, List<String> using, List<String> hints)
	{
		this.type = type;
		this.table = table;
		this.condition = condition;
		this.using = using;
		this.hints = hints;
	}

	public TableRef getTable()
	{
		return table;
	}

	public JoinType getType()
	{
		return type;
	}

	public Criteria getCondition()
	{
		return condition;
	}

	public List<String> getUsing()
	{
		return using;
	}

	public boolean isNatural()
	{
		return type == JoinType.NATURAL;
	}

	public List<String> getHints()
	{
		return hints;
	}

	@Override
	public Object clone()
	{
		return new JoinClause(type, table == null ? null : (TableRef)table.clone(), (Criteria)FunctionArgument.copy(condition), using, hints);
	}

	@Override
	public String toString()
	{
		return type + " JOIN " + table + (condition == null ? "" : " ON " + condition)
			+ (using == null ? "" : " USING (" + String.join(", ", using) + ")");
	}
}
