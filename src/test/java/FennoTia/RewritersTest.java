package FennoTia;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class RewritersTest {

	static ColumnRef col(String name) {
		int dot = name.indexOf('.');
		return dot < 0 ? new ColumnRef(name) : new ColumnRef(name.substring(0, dot), name.substring(dot + 1), null);
	}

	static TypedValue str(String s) {
		return new TypedValue(ValueType.STRING, s);
	}

	static Comparison cmp(FunctionArgument l, ComparisonOperator op, FunctionArgument r) {
		return new Comparison(l, op, r);
	}

	static Record column(String table, String name, int type, boolean nullable, String computed) {
		java.util.Hashtable<String, String> attrs = new java.util.Hashtable<String, String>();
		if (computed != null)
			attrs.put("IsComputed", computed);
		return new Record(0, null, null, table, table, name, name, type, "T", 0, 0, false, false, false, nullable, true,
				false, false, "", "", attrs);
	}

	static SelectQuery select(String table, FunctionContext... items) {
		SelectQuery q = new SelectQuery(null);
		ExpressionList<FunctionContext> list = new ExpressionList<FunctionContext>();
		for (FunctionContext item : items)
			list.add(item);
		q.setColumns(list);
		if (table != null)
			q.setSource(TableRef.fromTable(table).build());
		return q;
	}

	static Statement parse(String sql) {
		return Statement.parse(sql, ParserSettings.defaults());
	}

	// the SQL text the Data 360 query path sends (no metadata provider: names as given)
	static String written(Statement s) throws Exception {
		return QueryUtils.buildSql(new ConnectionProps(), new Metadata(), s);
	}

	// 1. IS [NOT] DISTINCT FROM
	@Test
	void distinctFromRewrites() throws Exception {
		DistinctFromRewriter rw = new DistinctFromRewriter();
		assertEquals("a IS NOT NULL",
				rw.rewriteExpression(cmp(col("a"), ComparisonOperator.DISTINCT_FROM, TypedValue.nullValue())).toString());
		assertEquals("(NOT (a <> b OR (a IS NULL OR b IS NULL)) OR (a IS NULL AND b IS NULL))",
				rw.rewriteExpression(cmp(col("a"), ComparisonOperator.NOT_DISTINCT_FROM, col("b"))).toString());

		FunctionContext item = rw.rewriteQuery(new DistinctFromColumn("d", col("a"), col("b"), false, true));
		assertEquals("CASE", item.getName());
		assertEquals("d", item.getAlias());
		ExpressionList args = ((FunctionCall) item).getArguments();
		assertNull(args.get(0));
		assertTrue(args.get(1) instanceof LogicalCriteria);
		assertEquals("TRUE", args.get(2).toString());
		assertEquals("FALSE", args.get(3).toString());
	}

	@Test
	void nestedRowsDifferInAnyElement() throws Exception {
		Statement s = parse("SELECT * FROM t WHERE ((a, b), (c, d)) IS DISTINCT FROM ((1, 2), (3, 4))");
		new DistinctFromRewriter().rewriteQuery(s);
		assertEquals(LogicalOperator.Or, ((LogicalCriteria) s.getQuery().getWhere()).getOperator());
	}

	@Test
	void rowAgainstSubqueryBecomesNotExists() throws Exception {
		SelectQuery sub = select("t", col("x"), col("y"));
		ArgumentList row = new ArgumentList(new FunctionArgument[] { TypedValue.nullValue(), col("b") });
		Criteria c = new DistinctFromRewriter()
				.rewriteExpression(cmp(row, ComparisonOperator.DISTINCT_FROM, new Subquery(sub)));
		assertTrue(c instanceof NotCriteria);
		Request q = ((ExistsCriteria) ((NotCriteria) c).getOperand()).getQuery();
		assertEquals("NESTED_QRY__CDATA_1", q.getSource().getName());
		assertEquals("SELECT x__CDATA0, y__CDATA1 FROM (SELECT x AS x__CDATA0, y AS y__CDATA1 FROM t)"
				+ " WHERE ((NOT (b <> y__CDATA1 OR (b IS NULL OR y__CDATA1 IS NULL)) OR (b IS NULL AND y__CDATA1 IS NULL))"
				+ " AND x__CDATA0 IS NULL)", q.toString());
	}

	@Test
	void distinctFromListLengthsMustMatch() throws Exception {
		ArgumentList left = new ArgumentList(new FunctionArgument[] { col("a"), col("b") });
		ArgumentList right = new ArgumentList(new FunctionArgument[] { str("1"), str("2"), str("3") });
		SelectQuery q = select("t", col("a"));
		q.setWhere(cmp(left, ComparisonOperator.DISTINCT_FROM, right));
		String before = q.toString();

		List<Exception> errors = new ArrayList<Exception>();
		new DistinctFromValidator(new ResolveContext(null, null), errors).visit(q, VisitContext.forQuery(q));
		assertEquals(1, errors.size());
		assertTrue(errors.get(0) instanceof ModelException);
		assertEquals("Number of elements in DISTINCT FROM lists must be equal. Left length = 2, Right length = 3.",
				errors.get(0).getMessage());
		assertEquals(before, q.toString());
	}

	@Test
	void validatorLeavesTheCallersSubqueryAlone() {
		SelectQuery sub = select("t", col("x"));
		SelectQuery q = select("s", col("a"));
		q.setWhere(cmp(col("a"), ComparisonOperator.DISTINCT_FROM, new Subquery(sub)));
		List<Exception> errors = new ArrayList<Exception>();
		new DistinctFromValidator(null, errors).visit(q, VisitContext.forQuery(q));
		assertTrue(errors.isEmpty());
		assertEquals("SELECT x FROM t", sub.toString());
	}

	// 2. LIKE without wildcards
	@Test
	void likeWithoutWildcardsBecomesEquality() throws Exception {
		LikeRewriter rw = new LikeRewriter();
		assertEquals("Name = 'Acme'", rw.rewriteExpression(cmp(col("Name"), ComparisonOperator.LIKE, str("Acme"))).toString());
		assertEquals("c <> 'A_1'",
				rw.rewriteExpression(new NotCriteria(cmp(col("c"), ComparisonOperator.LIKE, str("A\\_1")))).toString());
		Comparison pattern = cmp(col("Name"), ComparisonOperator.LIKE, str("Ac%"));
		assertSame(pattern, rw.rewriteExpression(pattern));
		Comparison other = cmp(col("Name"), ComparisonOperator.LIKE, col("OtherCol"));
		assertSame(other, rw.rewriteExpression(other));
	}

	@Test
	void likeEscapeFallsBackToBackslash() throws Exception {
		LikeRewriter rw = new LikeRewriter();
		Comparison bad = new Comparison(col("c"), ComparisonOperator.LIKE, null, str("A\\_1"), str("ab"));
		assertEquals("c = 'A_1'", rw.rewriteExpression(bad).toString());
		Comparison bang = new Comparison(col("c"), ComparisonOperator.LIKE, null, str("A!_1"), str("!"));
		assertEquals("c = 'A_1'", rw.rewriteExpression(bang).toString());
	}

	@Test
	void parametersStayAsWritten() throws Exception {
		Statement s = parse("SELECT * FROM t WHERE Title LIKE ? AND p IS DISTINCT FROM ?");
		new LikeRewriter().rewriteQuery(s);
		new DistinctFromRewriter().rewriteQuery(s);
		assertEquals("SELECT * FROM \"t\" \"t\" WHERE \"Title\" LIKE ? AND \"p\" IS DISTINCT FROM ?", written(s));
	}

	// 3. Redundant IS NOT NULL
	@Test
	void notNullCheckOnNotNullColumn() throws Exception {
		MetadataProvider md = (c, s, t) -> new Record[] { column("Account", "Phone", Types.VARCHAR, true, null),
				column("Account", "Id", Types.VARCHAR, false, null), column("Account", "Total", Types.NUMERIC, false, "true") };
		SelectQuery q = select("Account", col("Name"));
		q.setWhere(cmp(col("Account.Id"), ComparisonOperator.IS_NOT, TypedValue.nullValue()));
		Statement st = new NullCheckRewriter(md).rewriteQuery(new Statement(q));
		assertSame(Comparison.TRIVIAL, st.getQuery().getWhere());
		Statement phone = new NullCheckRewriter(md).rewriteQuery(parse("SELECT Name FROM Account WHERE Phone IS NULL"));
		assertEquals("SELECT \"Name\" FROM \"Account\" \"Account\" WHERE \"Phone\" IS NULL", written(phone));

		NullCheckRewriter rw = new NullCheckRewriter(md);
		Comparison nullable = cmp(col("Account.Phone"), ComparisonOperator.IS_NOT, TypedValue.nullValue());
		assertSame(nullable, rw.rewriteExpression(nullable));
		Comparison computed = cmp(col("Account.Total"), ComparisonOperator.IS_NOT, TypedValue.nullValue());
		assertSame(computed, rw.rewriteExpression(computed));
	}

	@Test
	void equivalentJoinNamesCrossBothWays() {
		EquivalenceChecker e = new EquivalenceChecker();
		assertTrue(e.isEquivalent(new ColumnRef("t", "a", "b"), new ColumnRef("t", "b", "a")));
		assertFalse(e.isEquivalent(new ColumnRef("t", "a", "b"), new ColumnRef("t", "c", "a")));
	}

	@Test
	void nullCheckWithFailedLookupIsKept() throws Exception {
		MetadataProvider md = (c, s, t) -> {
			throw new ModelException("down");
		};
		Comparison c = cmp(col("Account.Phone"), ComparisonOperator.IS, TypedValue.nullValue());
		assertSame(c, new NullCheckRewriter(md).rewriteExpression(c));
	}

	// 4. Foreign-key substitution
	@Test
	void foreignKeyReplacesColumn() throws Exception {
		ItemList keys = new ItemList();
		keys.getItems().add(new Item(new KeyInfo("Contact", "AccountId", "Account", "Id")));
		ForeignKeyVisitor v = new ForeignKeyVisitor(keys);
		Criteria c = v.rewriteExpression(cmp(col("Contact.AccountId"), ComparisonOperator.EQUAL, str("001")));
		assertEquals("Account.Id = '001'", c.toString());
		assertTrue(((Comparison) c).getLeft() instanceof ColumnRef);
		assertTrue(v.allMatched());

		keys.getItems().add(new Item(new KeyInfo("Contact", "OwnerId", "User", "Id")));
		ForeignKeyVisitor v2 = new ForeignKeyVisitor(keys);
		v2.rewriteExpression(cmp(col("Contact.AccountId"), ComparisonOperator.EQUAL, str("001")));
		assertFalse(v2.allMatched());
	}

	// 5. Constant GROUP BY
	@Test
	void constantGroupByIsDropped() throws Exception {
		ExpressionList countArgs = new ExpressionList();
		countArgs.add(new WildcardColumn());
		AggregateCall count = new AggregateCall("COUNT", null, countArgs, false, null, null);
		SelectQuery q = select("t", new LiteralColumn("k", str("x"), true), count);
		q.getGroupBy().add(col("k"));
		List<Exception> errors = new ArrayList<Exception>();
		new ExpressionVisitor(null, errors).rewrite(q, null, VisitContext.forQuery(q));
		assertTrue(q.getGroupBy().isEmpty());

		SelectQuery q2 = select("t", new ColumnRef("Name", "k"), count);
		q2.getGroupBy().add(col("k"));
		new ExpressionVisitor(null, errors).rewrite(q2, null, VisitContext.forQuery(q2));
		assertEquals(1, q2.getGroupBy().size());
	}

	// 6. DISTINCT *
	@Test
	void distinctStarBecomesOne() throws Exception {
		SelectQuery q = select("Account", new WildcardColumn());
		q.setDistinct(true);
		List<Exception> errors = new ArrayList<Exception>();
		new NumericTrueRewriter(null, errors).rewrite(q, null, VisitContext.forQuery(q));
		assertEquals("SELECT 1 FROM Account", q.toString());

		SelectQuery noTable = select(null, new WildcardColumn());
		noTable.setDistinct(true);
		new NumericTrueRewriter(null, errors).rewrite(noTable, null, VisitContext.forQuery(noTable));
		assertEquals("SELECT DISTINCT *", noTable.toString());
	}

	// 7. Literal typing
	@Test
	void literalsTakeTheColumnType() throws Exception {
		MetadataProvider md = (c, s, t) -> new Record[] { column("Opp", "Amount", Types.NUMERIC, true, null) };
		SelectQuery q = select("Opp", col("Amount"));
		ColumnResolver resolver = new ColumnResolver(new ConnectionProps(), new ResolverConfig(md));
		resolver.prepare(q);
		ExpressionSimplifier s = new ExpressionSimplifier().setContextFilter(resolver);

		assertEquals("Amount = 100", s.simplify(cmp(col("Amount"), ComparisonOperator.EQUAL, str("100"))).toString());
		assertEquals("100 = Amount", s.simplify(cmp(str("100"), ComparisonOperator.EQUAL, col("Amount"))).toString());
		Comparison isNot = cmp(col("Amount"), ComparisonOperator.IS_NOT, str("100"));
		assertSame(isNot, s.simplify(isNot));
		assertEquals("Amount = 'abc'", s.simplify(cmp(col("Amount"), ComparisonOperator.EQUAL, str("abc"))).toString());
		ArgumentList in = new ArgumentList(new FunctionArgument[] { str("1"), col("Other") });
		assertEquals("Amount IN (1, Other)", s.simplify(cmp(col("Amount"), ComparisonOperator.IN, in)).toString());
	}

	@Test
	void literalsTakeTheFunctionResultType() {
		TypeBinding integer = new TypeBinding() {
			public int resolveType(Object o) { return Types.INTEGER; }
			public boolean isSupported() { return true; }
		};
		ExpressionSimplifier s = new ExpressionSimplifier().setKeyResolver((n, k, x) -> "LEN".equals(n) ? integer : null);
		ExpressionList args = new ExpressionList();
		args.add(col("Name"));
		assertEquals("LEN(Name) = 5", s.simplify(cmp(new FunctionCall("LEN", args), ComparisonOperator.EQUAL, str("5"))).toString());
		assertEquals("UPPER(Name) = '5'", s.simplify(cmp(new FunctionCall("UPPER", args), ComparisonOperator.EQUAL, str("5"))).toString());
	}

	// 8. Correlated predicates
	static Predicate pred(String scope, String column, ComparisonOperator op, String param) {
		return new Predicate(new Scope(scope), column, op, Predicate.Operand.correlated(param));
	}

	@Test
	void correlatedPredicatesMerge() throws Exception {
		Env env = new Env();
		PredicateList single = new PredicateList();
		single.add(pred("T", "x", ComparisonOperator.EQUAL, "p"));
		single.add(new Predicate(new Scope("T"), "y", ComparisonOperator.EQUAL, Predicate.Operand.constant(1)));
		Bindings b = new Bindings();
		assertSame(single, single.resolveAndSort(b, new Binding("p", 5), env));

		PredicateList range = new PredicateList();
		range.add(pred("T", "x", ComparisonOperator.BIGGER_EQUAL, "lo"));
		range.add(pred("T", "x", ComparisonOperator.SMALLER, "hi"));
		b.add(new Binding("lo", 3));
		assertEquals(2, range.resolveAndSort(b, new Binding("hi", 10), env).size());
		assertTrue(range.resolveAndSort(b, new Binding("hi", 3), env).isEmpty());
		assertNull(range.resolveAndSort(b, new Binding("hi", "z"), env));
	}

	@Test
	void predicatesFilterByScope() {
		PredicateList list = new PredicateList();
		list.add(pred("A", "x", ComparisonOperator.EQUAL, "p"));
		list.add(pred("B", "y", ComparisonOperator.EQUAL, "p"));
		assertEquals(1, list.filter(new Scope("a")).size());
		assertNull(list.filter(new Scope("C")));
	}

	// 9. Field-name mapping
	@Test
	void fieldMappingLookups() {
		FieldMapping m = new FieldMapping();
		m.addMapping("ns:Name", "Name");
		m.addAlias("a:Id", "AccountId");
		TextBuffer buf = new TextBuffer();
		assertTrue(m.lookupTarget("ns:Name", buf));
		assertEquals("Name", buf.getValue());
		assertTrue(m.lookupPrefixed("b:Id", buf));
		assertEquals("AccountId", buf.getValue());
		assertFalse(m.lookupTarget("ns:Other", buf));
		assertFalse(m.lookupAlias("b:Id", buf));
	}

	// 10. DER field list
	@Test
	void fieldListRoundTrip() {
		FieldList list = new FieldList();
		Vector<Field> fields = new Vector<Field>();
		fields.add(new Field("2.5.4.3", new byte[] { 1, 2 }));
		list.addEntry(fields);
		list.sessionKey = new byte[] { 9, 8, 7 };
		TargetBuffer out = new TargetBuffer();
		list.writeTo(out);

		FieldList read = new FieldList();
		read.readFrom(new SourceBuffer(out.toByteArray()));
		assertEquals(1, read.entries.size());
		Field f = read.entries.get(0).value.entries.get(0);
		assertEquals("2.5.4.3", f.type);
		assertArrayEquals(new byte[] { 1, 2 }, f.value);
		assertArrayEquals(new byte[] { 9, 8, 7 }, read.sessionKey);
		assertNull(read.extraData);

		list.extraData = new byte[] { 5, 0 };
		out = new TargetBuffer();
		list.writeTo(out);
		read = new FieldList();
		read.readFrom(new SourceBuffer(out.toByteArray()));
		assertArrayEquals(new byte[] { 5, 0 }, read.extraData);
	}

	// 11. Indexed slots
	@Test
	void slotIndexOutOfRange() throws Exception {
		IndexedSlots s = new IndexedSlots() {
		};
		s.slots = new Slot[3];
		s.setPosition(2);
		assertEquals(2, s.position);
		SlotException e = assertThrows(SlotException.class, () -> s.setPosition(3));
		assertEquals("Index out of range (0..2)", e.getMessage());
		assertEquals(2, s.position);
	}

	// 12. Quoted attribute values
	@Test
	void quotedAttributeValues() throws Exception {
		QuotedValueResolver r = new QuotedValueResolver(null, 0, null);
		r.initialize("a='x y' b=5", "a");
		assertEquals("x y", r.parseValue("a"));
		r.initialize("a='x y' b=5", "b");
		assertEquals("5", r.parseValue("b"));
		r.initialize("a='x y' b=5", "c");
		assertNull(r.parseValue("c"));
		boolean[] list = r.initialize("k=('p', q) z=w", "k");
		assertTrue(list[0]);
		assertEquals(2, r.count());
		assertEquals("p", r.valueAt(0));
		assertEquals("q", r.valueAt(1));
		assertTimeoutPreemptively(java.time.Duration.ofSeconds(5), () -> r.initialize("a=1 b=", "a"));
		assertEquals("1", r.parseValue("a"));
	}

	// 13. SQL text in and out
	@Test
	void escapesCastsBracketsAndDatePartsAreReadAndWritten() throws Exception {
		Statement s = parse("SELECT {fn LCASE(City)}, CAST([t].[c] AS VARCHAR(20)), DAYOFYEAR(d), DATEPART(day, d) FROM [t]");
		new ExpressionRewriter().rewriteQuery(s);
		assertEquals("SELECT LOWER(\"City\"), CAST(\"t\".\"c\" AS VARCHAR(20)), EXTRACT(DOY FROM \"d\"),"
				+ " EXTRACT(DAY FROM \"d\") FROM \"t\" \"t\"", written(s));
	}

	@Test
	void insertWithoutColumnList() {
		assertEquals(2, parse("INSERT INTO T VALUES (1, 'a')").getQuery().getColumns().size());
		assertEquals("SELECT 1, 'a' UNION ALL SELECT 2, 'b'",
				((DmlRequest) parse("INSERT INTO T VALUES (1, 'a'), (2, 'b')").getQuery()).getSourceRequest().toString());
		assertEquals("SELECT * FROM U", ((DmlRequest) parse("UPSERT INTO T SELECT * FROM U").getQuery()).getSourceRequest().toString());
	}

	@Test
	void timeCastOfThePowerBiModifierIsWritten() throws Exception {
		ExpressionRewriter rw = new ExpressionRewriter();
		rw.setSettings((name, def) -> name.equals("EnablePowerBICriteriaModifier") || def);
		FunctionCall cast = new FunctionCall("CAST", new ExpressionList<Object>(List.of(col("[t].[c]"), str("DATETIME"))));
		Comparison c = (Comparison) rw.rewriteExpression(cmp(cast, ComparisonOperator.EQUAL, str("1899-12-30 08:15:00")));
		assertEquals("CAST('08:15:00' AS TIME)", new AliasedSqlGenerator(new ConnectionProps(), null).formatExpression(c.getRight()));
	}

	@Test
	void copiedRewriterReadsDateRangesWithoutSettings() throws Exception {
		ExpressionRewriter rw = new ExpressionRewriter();
		rw.setSettings(new ConnectionProps());
		Statement original = parse("SELECT * FROM t WHERE shipped = YESTERDAY()");
		Statement copied = parse("SELECT * FROM t WHERE shipped = YESTERDAY()");
		rw.rewriteQuery(original);
		ExpressionRewriter.copyRewriter(rw).rewriteQuery(copied);
		assertEquals(written(original), written(copied));
		assertTrue(written(copied).contains("\"shipped\" >= '" + java.time.LocalDate.now().minusDays(1) + " 00:00:00'"));
	}

	// 14. Typed pair
	@Test
	void typedPairKeepsBothObjectsAndItsCode() {
		TypedPair p = new TypedPair("a", "b");
		assertEquals("b", p.second);
		assertEquals(4, p.typeCode);
	}
}
