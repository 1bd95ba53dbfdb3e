package FennoTia;

/**
 * Any parsed statement node. Query and DML nodes keep their select items (or target columns),
 * their FROM item (or DML target) and their WHERE condition here.
 */
public abstract class SqlNode implements NodeScope, Cloneable
{
	private final NodeScope parent;
	private ExpressionList<SqlNode> children = new ExpressionList<SqlNode>();
	private ExpressionList<FunctionContext> columns = new ExpressionList<FunctionContext>();
	private TableRef source;
	private Criteria where;

	protected SqlNode(NodeScope parent)
	{
		this.parent = parent;
	}

	public NodeScope getParent()
	{
		return parent;
	}

	protected void appendChild(SqlNode node)
	{
		children.add(node);
	}

	public abstract void accept(SqlVisitor visitor) throws Exception;

	/**
	 * Deep copy.
	 */
	@Override
	public Object clone()
	{
		try
		{
			SqlNode c = (SqlNode)super.clone();
			c.children = FunctionArgument.copyList(children);
			c.columns = FunctionArgument.copyList(columns);
			c.source = source == null ? null : (TableRef)source.clone();
			c.where = (Criteria)FunctionArgument.copy(where);
			return c;
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public ExpressionList<FunctionContext> getColumns()
	{
		return columns;
	}

	@SuppressWarnings("unchecked")
	public void setColumns(ExpressionList columns)
	{
		this.columns = columns;
	}

	/**
	 * The FROM item of a query, or the target table of a DML statement.
	 */
	public TableRef getSource()
	{
		return source;
	}

	public void setSource(TableRef source)
	{
		this.source = source;
	}

	public Criteria getWhere()
	{
		return where;
	}

	public void setWhere(Criteria where)
	{
		this.where = where;
	}
}
