package FennoTia;

import java.util.List;
import java.util.Map;

/**
 * A FROM item: a table, a derived table (subquery) or a table function, with the joins that follow it.
 */
public class TableRef implements Cloneable
{
	private String name;
	private String alias;
	private String catalog;
	private String schema;
	private String qualifier;
	private Request subquery;
	private FunctionCall function;
	private ExpressionList<JoinClause> joins = new ExpressionList<JoinClause>();
	private JoinType joinType;
	private Criteria joinCondition;
	private List<String> hints;
	private List<String> columnAliases;
	private String location;
	private Map<String, String> options;
	private boolean inlined;
	private boolean straightJoin;
	private boolean virtual;
	private boolean correlated;

	private TableRef()
	{
	}

	public static Builder builder(String name)
	{
		return new Builder().name(name);
	}

	public static Builder builder(String catalog, String schema, String name)
	{
		return new Builder().name(name).schema(schema).catalog(catalog);
	}

	public static Builder fromTable(String name)
	{
		return builder(name);
	}

	public static Builder fromQuery(Request query)
	{
		return new Builder().subquery(query);
	}

	public String getName()
	{
		return name;
	}

	public String getAlias()
	{
		return alias;
	}

	public boolean hasAlias()
	{
		return alias != null;
	}

	public String getCatalog()
	{
		return catalog;
	}

	public String getSchema()
	{
		return schema;
	}

	public String getQualifier()
	{
		return qualifier;
	}

	public Request getSubquery()
	{
		return subquery;
	}

	public FunctionCall getFunction()
	{
		return function;
	}

	public List<String> getHints()
	{
		return hints;
	}

	public List<String> getColumnAliases()
	{
		return columnAliases;
	}

	public String getLocation()
	{
		return location;
	}

	public Map<String, String> getOptions()
	{
		return options;
	}

	/**
	 * The joins that follow this item, in order.
	 */
	public ExpressionList<JoinClause> getJoins()
	{
		return joins;
	}

	/**
	 * The first join, or null.
	 */
	public JoinClause getJoin()
	{
		return joins.isEmpty() ? null : joins.get(0);
	}

	public boolean isJoin()
	{
		return !joins.isEmpty();
	}

	/**
	 * How this item is joined to the one before it (null for the first item).
	 */
	public JoinType getJoinType()
	{
		return joinType;
	}

	public Criteria getJoinCondition()
	{
		return joinCondition;
	}

	public boolean isInlined()
	{
		return inlined;
	}

	public boolean isStraightJoin()
	{
		return straightJoin;
	}

	public boolean isSubquery()
	{
		return subquery != null;
	}

	public boolean isVirtual()
	{
		return virtual;
	}

	public boolean isCorrelated()
	{
		return correlated;
	}

	/**
	 * A stored table (not a subquery or a table function).
	 */
	public boolean isPhysical()
	{
		return subquery == null && function == null && name != null;
	}

	/**
	 * The stored table under this item: itself, or the base table of its subquery.
	 */
	public TableRef baseTable()
	{
		if (subquery != null && subquery.getSource() != null)
			return subquery.getSource().baseTable();
		return this;
	}

	/**
	 * Deep copy.
	 */
	@Override
	public Object clone()
	{
		try
		{
			TableRef c = (TableRef)super.clone();
			c.subquery = subquery == null ? null : (Request)subquery.clone();
			c.function = (FunctionCall)FunctionArgument.copy(function);
			c.joins = FunctionArgument.copyList(joins);
			c.joinCondition = (Criteria)FunctionArgument.copy(joinCondition);
			return c;
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		if (subquery != null)
			sb.append('(').append(subquery).append(')');
		else
			sb.append(schema == null ? "" : schema + ".").append(name);
		if (alias != null && !alias.equals(name))
			sb.append(' ').append(alias);
		for (JoinClause j : joins)
			sb.append(' ').append(j);
		return sb.toString();
	}

	public static class Builder
	{
		private final TableRef t = new TableRef();

		public Builder name(String name)
		{
			t.name = name;
			return this;
		}

		public Builder alias(String alias)
		{
			t.alias = alias;
			return this;
		}

		public Builder schema(String schema)
		{
			t.schema = schema;
			return this;
		}

		public Builder catalog(String catalog)
		{
			t.catalog = catalog;
			return this;
		}

		public Builder qualifier(String qualifier)
		{
			t.qualifier = qualifier;
			return this;
		}

		public Builder subquery(Request subquery)
		{
			t.subquery = subquery;
			return this;
		}

		public Builder function(FunctionCall function)
		{
			t.function = function;
			return this;
		}

		/**
		 * Adds a join; null removes all joins.
		 */
		public Builder join(JoinClause join)
		{
			if (join == null)
				t.joins = new ExpressionList<JoinClause>();
			else
				t.joins.add(join);
			return this;
		}

		public Builder joins(List<JoinClause> joins)
		{
			t.joins = joins == null ? new ExpressionList<JoinClause>() : new ExpressionList<JoinClause>(joins);
			return this;
		}

		public Builder joinType(JoinType joinType)
		{
			t.joinType = joinType;
			return this;
		}

		public Builder joinCondition(Criteria joinCondition)
		{
			t.joinCondition = joinCondition;
			return this;
		}

		public Builder parent(TableRef parent)
		{
			return this;
		}

		public Builder hints(List<String> hints)
		{
			t.hints = hints;
			return this;
		}

		public Builder columnAliases(List<String> columnAliases)
		{
			t.columnAliases = columnAliases;
			return this;
		}

		public Builder location(String location)
		{
			t.location = location;
			return this;
		}

		public Builder options(Map<String, String> options)
		{
			t.options = options;
			return this;
		}

		public TableRef build()
		{
			return t;
		}
	}
}
