package FennoTia;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Random;
import org.junit.jupiter.api.Test;

class FunctionsTest {
	static final EvaluationContext CTX = new EvaluationContext(false);

	static Object eval(FunctionBase f, Object... args) throws Exception {
		return f.evaluate(CTX, args);
	}

	static String error(FunctionBase f, Object... args) {
		return assertThrows(ModelException.class, () -> f.evaluate(CTX, args)).getMessage();
	}

	@Test
	void dateFromParts() throws Exception {
		assertEquals("2011-08-15 14:23:44.0000005",
				eval(new Datetime2FromPartsFunction(), 2011, 8, 15, 14, 23, 44, 5, 7).toString());
		assertEquals("2011-08-15 14:23:44.50", eval(new Datetime2FromPartsFunction(), 2011, 8, 15, 14, 23, 44, 50, 2).toString());
		assertEquals("2024-05-15 10:42:00", eval(new SmallDateTimeFromPartsFunction(), 2024, 5, 15, 10, 42).toString());
		assertEquals("2000-07-03", eval(new FromDaysFunction(), 730669).toString());
		assertEquals("Month is not a valid value.", error(new Datetime2FromPartsFunction(), 2011, 13, 15, 14, 23, 44, 5, 7));
		assertEquals("Eight parameters are required.", error(new Datetime2FromPartsFunction(), 2011, 8, 15, 14, 23, 44, 5));
		assertTrue(error(new FromDaysFunction(), 100).startsWith("The date should not be earlier than 1582-10-15"));
	}

	@Test
	void datePartsOfText() throws Exception {
		assertEquals(42, eval(new MinuteFunction(), "2024-05-15 10:42:07"));
		assertEquals(7, eval(new SecondFunction(), "2024-05-15 10:42:07"));
		assertEquals(2, eval(new QuarterFunction(), "2024-05-15"));
		assertEquals("You must set one parameter.", error(new MinuteFunction()));
		assertEquals("Convert String to Date fail.", error(new MinuteFunction(), "no date"));
	}

	@Test
	void relativeDates() throws Exception {
		LocalDate today = LocalDate.now();
		assertEquals(today.minusMonths(1) + " 00:00:00", eval(new LastMonthFunction()).toString());
		assertEquals(today.minusDays(7) + " 00:00:00", eval(new LastWeekFunction()).toString());
		assertEquals("No parameters are accepted.", error(new LastMonthFunction(), 1));
	}

	@Test
	void stringFunctions() throws Exception {
		assertEquals("Hel", eval(new LeftFunction(), "Hello", 3));
		assertEquals("llo", eval(new RightFunction(), "Hello", 3));
		assertEquals("World", eval(new SubstringFunction(), "Hello World", 7, 5));
		assertEquals("   ", eval(new SpaceFunction(), 3));
		assertEquals("123.46", eval(new FixedWidthStringFunction(), 123.456, 8, 2));
		assertEquals(8, eval(new LocateFunction(), "o", "Hello World", 6));
		assertEquals(7, eval(new IndexOfFunction(), "Hello World", "o", 5));
		assertEquals("a&lt;b &amp; &quot;c&quot;", eval(new XmlEscapeFunction(), "a<b & \"c\""));
		assertEquals(1, eval(new IsNumericFunction(), "-12.5"));
		assertEquals(0, eval(new IsNumericFunction(), "12a"));
		assertEquals(1, eval(new IsNumericFunction(), "0.5"));
		assertEquals("The count value requires a positive number.", error(new LeftFunction(), "Hello", -1));
		assertEquals("You must provide a number to convert.", error(new FixedWidthStringFunction(), "abc"));
		assertEquals("The parameter is not a valid value.", error(new XmlEscapeFunction(), 5));
	}

	@Test
	void strRoundingCarriesIntoTheIntegerPart() throws Exception {
		assertEquals("124.00", eval(new FixedWidthStringFunction(), 123.999, 8, 2));
		assertEquals("0.57", eval(new FixedWidthStringFunction(), 0.57, 8, 2));
		assertEquals("0.570", eval(new FixedWidthStringFunction(), 0.57, 10, 3));
		assertEquals("3", eval(new FixedWidthStringFunction(), 2.7));
		assertEquals("123.457", eval(new FixedWidthStringFunction(), 123.4567, 7, 4));
	}

	@Test
	void numbers() throws Exception {
		assertEquals(1.5, eval(new ModFunction(), 10.5, 3));
		assertEquals(1024.0, eval(new PowerFunction(), 2, 10));
		assertEquals(2.5, eval(new JsonAvgFunction(), 2, 3));
		assertEquals("Two parameters are required.", error(new ModFunction(), 1));
		assertEquals("The value x is not a numeric.", error(new JsonAvgFunction(), "x"));
	}

	@Test
	void modKeepsTheTypeOfItsArguments() throws Exception {
		assertEquals(Integer.valueOf(1), eval(new ModFunction(), 10, 3));
		assertEquals(Long.valueOf(1), eval(new ModFunction(), 10L, 3));
	}

	@Test
	void argumentRangeMessage() {
		assertEquals("You must set 2 to 3 parameters.", error(new SubstringFunction(), "Hello"));
	}

	@Test
	void randAndStringDelete() throws Exception {
		assertEquals(String.valueOf(new Random(5).nextDouble()), new RandFunction().evaluate(new String[] {"5"}));
		assertThrows(ModelException.class, () -> new RandFunction().evaluate(new String[] {"abc"}));
		assertEquals("World", new StringDeleteFunction().evaluate("Hello World", new String[] {"0", "6"}));
		assertEquals("You must set at least one parameter.",
				assertThrows(ModelException.class, () -> new StringDeleteFunction().evaluate("x", new String[0])).getMessage());
	}

	@Test
	void messagesInJapanese() {
		assertEquals("年の値が無効です。", FormulaMessages.INSTANCE.translate(MessageFormatter.LOCALE_JA, "Year is not a valid value."));
		assertEquals("Some other text.", FormulaMessages.INSTANCE.translate(MessageFormatter.LOCALE_JA, "Some other text."));
	}

	static FunctionCall call(String name, Object... args) {
		return new FunctionCall(name, new ExpressionList<Object>(Arrays.asList(args)));
	}

	static TypedValue number(String n) {
		return new TypedValue(ValueType.NUMBER, n);
	}

	static String rewrite(ExpressionRewriter rw, FunctionArgument left, FunctionArgument right) throws Exception {
		rw.setSettings((name, def) -> def);
		return rw.rewriteExpression(new Comparison(left, ComparisonOperator.EQUAL, right)).toString();
	}

	static String range(LocalDate start, LocalDate end) {
		return "(d >= '" + start + " 00:00:00' AND d < '" + end + " 00:00:00')";
	}

	@Test
	void dateRangeLiteralsInWhere() throws Exception {
		LocalDate today = LocalDate.now();
		LocalDate quarter = today.withDayOfMonth(1).withMonth((today.getMonthValue() - 1) / 3 * 3 + 1);
		LocalDate year = today.withDayOfYear(1);
		ColumnRef d = new ColumnRef("d");
		assertEquals(range(today.minusDays(1), today), rewrite(new ExpressionRewriter(), d, call("YESTERDAY")));
		assertEquals(range(quarter.plusMonths(3), quarter.plusMonths(6)), rewrite(new ExpressionRewriter(), d, call("NEXT_QUARTER")));
		assertEquals(range(year.plusYears(1), year.plusYears(3)), rewrite(new ExpressionRewriter(), d, call("NEXT_N_YEARS", number("2"))));
		assertEquals(range(year.minusYears(2), year), rewrite(new ExpressionRewriter(), call("LAST_N_YEARS", number("2")), d));
		assertEquals("Equals is not supported in date literals.", assertThrows(ModelException.class,
				() -> rewrite(new ExpressionRewriter(), call("YESTERDAY"), call("NEXT_QUARTER"))).getMessage());
	}

	@Test
	void dateRangeBoundsOfSmallerAndBigger() throws Exception {
		ExpressionRewriter rw = new ExpressionRewriter();
		rw.setSettings((name, def) -> def);
		String today = LocalDate.now() + " 00:00:00";
		assertEquals("d < '" + LocalDate.now().minusDays(1) + " 00:00:00'", rw.rewriteExpression(
				new Comparison(new ColumnRef("d"), ComparisonOperator.SMALLER, call("YESTERDAY"))).toString());
		assertEquals("d >= '" + today + "'", rw.rewriteExpression(
				new Comparison(new ColumnRef("d"), ComparisonOperator.BIGGER, call("YESTERDAY"))).toString());
	}

	@Test
	void dateRangeWithoutItsNumber() {
		assertEquals("The parameter is not a valid value.", assertThrows(ModelException.class,
				() -> rewrite(new ExpressionRewriter(), new ColumnRef("d"), call("LAST_N_YEARS"))).getMessage());
	}

	@Test
	void odbcEscapes() throws Exception {
		ExpressionRewriter rw = new ExpressionRewriter();
		assertEquals("UPPER(Name)", rw.rewriteFunction(call("fn UCASE", new ColumnRef("Name"))).toString());
		assertEquals("DATEADD('day', 1, d)", rw.rewriteFunction(
				call("fn TIMESTAMPADD", new NameExpression("SQL_TSI_DAY"), number("1"), new ColumnRef("d"))).toString());
		rw.setSettings((name, def) -> name.equals("EnablePowerBICriteriaModifier") || def);
		FunctionCall cast = call("CAST", new ColumnRef("[t]", "[c]", null), new TypedValue(ValueType.STRING, "DATETIME"));
		assertEquals("[t].[c] = CAST('10:30:00', 'TIME')", rw.rewriteExpression(new Comparison(cast,
				ComparisonOperator.EQUAL, new TypedValue(ValueType.STRING, "1899-12-30 10:30:00"))).toString());
	}

	@Test
	void odbcEscapesOff() throws Exception {
		ExpressionRewriter rw = new ExpressionRewriter();
		rw.setSettings((name, def) -> false);
		assertEquals("fn UCASE(Name)", rw.rewriteFunction(call("fn UCASE", new ColumnRef("Name"))).toString());
	}

	@Test
	void pushDownMappings() throws Exception {
		FunctionCall log10 = call("LOG10", new ColumnRef("x"));
		assertEquals("LOG(10.0, x)", FunctionRegistry.translate(log10).toString());
		assertEquals("LOG10(x)", log10.toString());
		assertEquals("LOG(2, x)", FunctionRegistry.translate(call("LOG", new ColumnRef("x"), number("2"))).toString());
		assertEquals("LN(x)", FunctionRegistry.translate(call("log", new ColumnRef("x"))).toString());
		assertEquals("LENGTH(s)", FunctionRegistry.translate(call("LEN", new ColumnRef("s"))).toString());
		assertEquals("EXTRACT('doy', d)", FunctionRegistry.translate(call("DAYOFYEAR", new ColumnRef("d"))).toString());
		FunctionCall other = call("FOO", new ColumnRef("s"));
		assertSame(other, FunctionRegistry.translate(other));
		assertEquals("SELECT LENGTH(\"s\") FROM \"T\" \"T\"", new AliasedSqlGenerator(new ConnectionProps(), new ResolverConfig(null))
				.toSql(Statement.parse("SELECT LEN(s) FROM T", ParserSettings.defaults()).getSelect()));
	}

	@Test
	void resultTypeOfCall() {
		assertEquals(Types.VARCHAR, DialectFunctionTable.resolveResultType(call("LEFT", "s", 1), new LeftFunction()));
		assertEquals(Types.DOUBLE, DialectFunctionTable.resolveResultType(call("POWER", 2, 10), new PowerFunction()));
		assertEquals(-99, DialectFunctionTable.resolveResultType(call("FOO"), new SqlFunction("FOO", -99, 0, 0)));
		assertEquals(Types.BIGINT, DialectFunctionTable.resolveResultType(call("YEAR", new ColumnRef("d")), new SqlFunction("YEAR", -99, 1, 1)));
		TypedValue varchar = new TypedValue(new DataType(Types.VARCHAR, "VARCHAR", 20, 0), new ValueData(ValueType.STRING, "VARCHAR(20)"));
		assertEquals(Types.VARCHAR, DialectFunctionTable.resolveResultType(call("CAST", new ColumnRef("x"), varchar), new SqlFunction("CAST", -99, 2, 2)));
	}
}
