/*
 * Renders SQL in which logical column and table references are rewritten through a ColumnResolver
 * before the base generator formats them. prepareQuery primes the resolver with the whole request
 * and installs it as the simplifier's context filter. writeQuery then pushes each query level onto
 * the resolver and pops it when that level is done. translateColumn swaps a resolved column for
 * its COLUMN_NAME on a qualified table, or for a NULL value when the definition is flagged as a
 * pseudo column. qualifyTable substitutes the metadata TABLE_NAME while keeping the logical name
 * as alias. Comparisons are simplified before formatting.
 */
package FennoTia;

public class AliasedSqlGenerator extends SqlGenerator {
	/**
	 * Set up in two steps: the key resolver is set once in the constructor, and the context filter
	 * is set on each prepareQuery call.
	 */
	private final ExpressionSimplifier simplifier = new ExpressionSimplifier();
	private final ConnectionProps connectionProps;
	private final ColumnResolver columnResolver;

	public AliasedSqlGenerator(ConnectionProps connectionProps, ResolverConfig resolverConfig) throws Exception {
		this(connectionProps, Dialect.forName("ANSI"), resolverConfig);
	}

	public AliasedSqlGenerator(ConnectionProps connectionProps, Dialect dialect, ResolverConfig resolverConfig) throws Exception {
		super(dialect);
		this.setObjectType(ObjectTypeNames.DEFAULT_TYPE);
		this.connectionProps = connectionProps;
		// Metadata is fetched with a null filter.
		this.simplifier.setKeyResolver(connectionProps.getMetadata((MetadataFilter) null));
		this.columnResolver = new ColumnResolver(this.connectionProps, resolverConfig);
	}

	@Override
	public void prepareQuery(Request request) throws Exception {
		// The resolver is prepared and handed to the simplifier before the base class handles the
		// request.
		this.columnResolver.prepare(request);
		this.simplifier.setContextFilter(this.columnResolver);
		super.prepareQuery(request);
	}

	// each query level, subqueries included, resolves its names against its own FROM items first
	@Override
	protected String writeQuery(Request query) throws Exception {
		this.columnResolver.enter(query);
		try {
			return super.writeQuery(query);
		} finally {
			// Leaving in finally keeps the resolver's level stack balanced even when writing a
			// subquery throws.
			this.columnResolver.leave();
		}
	}

	@Override
	public String translateColumn(ColumnRef column) throws Exception {
		if (!(column instanceof SpecialColumnRef)) {
			Record colDef = this.columnResolver.resolve(column);
			// Unresolved names pass through unchanged when unqualified; when qualified, only their
			// table is qualified.
			if (colDef == null) {
				return column.getTable() == null ? super.translateColumn(column)
						: super.translateColumn(new ColumnRef(this.qualifyTable(column.getTable()), column.getName()));
			} else {
				// A missing IsPseudoColumn attribute counts as false; a pseudo column is rendered
				// as a NULL value that keeps the column's alias.
				return StringUtils.toBoolean(colDef.getAttribute("IsPseudoColumn"), false)
						? super.translateColumn(new ValueColumn(column.getAlias(), TypedValue.nullValue()))
						: super.translateColumn(new ColumnRef(
								this.qualifyTable(
										this.columnResolver.resolveTable(column)),
								colDef.getAttribute(ObjectTypeNames.COLUMN_NAME)));
			}
		} else {
			return super.translateColumn(column);
		}
	}

	@Override
	protected String buildFromItem(TableRef table) throws Exception {
		StringBuilder sb = new StringBuilder(super.buildFromItem(this.qualifyTable(table)));
		// Only subqueries that are not inlined get an explicit AS alias; other items rely on the
		// base rendering of the qualified table.
		if (table.getSubquery() != null && !table.isInlined()) {
			sb.append(" AS ").append(this.formatAlias(table));
		}

		return sb.toString();
	}

	@Override
	public String formatAlias(TableRef table) {
		if (table.getSubquery() != null && !table.isInlined()) {
			StringBuilder b = new StringBuilder();
			// The alias falls back to the table name when empty, is normalized for the current
			// quote style, and is then quoted.
			String aliasName = normalizeName(StringUtils.defaultIfEmpty(table.getAlias(), table.getName()), this.getQuoteStyle());
			b.append(IdentifierQuoter.quote(aliasName));
			return b.toString();
		} else {
			return super.formatAlias(table);
		}
	}

	@Override
	public String formatCondition(Criteria clause) throws Exception {
		if (clause instanceof Comparison) {
			// Only Comparison clauses go through the simplifier; other criteria are formatted as
			// given.
			return super.formatCondition(this.simplifier.simplify((Comparison) clause));
		} else {
			return super.formatCondition(clause);
		}
	}

	@Override
	public Dialect getDialect(EndPoint endPoint) throws Exception {
		// The endpoint is ignored and the dialect comes from the connection properties;
		// dialectSource must be a DialectResolver or the cast throws ClassCastException.
		return ((DialectResolver)this.dialectSource).resolve(this.connectionProps);
	}

	@Override
	public Dialect getDialectByName(String locale) throws Exception {
		// The locale argument is ignored, just as the endpoint is in getDialect.
		return ((DialectResolver)this.dialectSource).resolve(this.connectionProps);
	}

	private TableRef qualifyTable(TableRef tableRef) throws ModelException {
		if (tableRef == null) {
			return null;
		} else {
			// Example: for a reference named Orders with no alias whose summary has TABLE_NAME
			// T_ORDERS, the result is named T_ORDERS with alias Orders. A missing summary or empty
			// attribute keeps Orders as the name.
			TableMeta summary = this.columnResolver.getTableSummary(tableRef, true);
			String tableName = summary != null ? StringUtils.defaultIfEmpty(summary.getAttribute(ObjectTypeNames.TABLE_NAME),
					tableRef.getName()) : tableRef.getName();
			return TableRef.builder(tableName).alias(StringUtils.defaultIfEmpty(tableRef.getAlias(), tableRef.getName()))
					.qualifier(tableRef.getQualifier())
					.subquery(tableRef.getSubquery()).joins(tableRef.getJoins()).joinType(tableRef.getJoinType())
					.joinCondition(tableRef.getJoinCondition())
					.hints(tableRef.getHints()).build();
		}
	}
}
