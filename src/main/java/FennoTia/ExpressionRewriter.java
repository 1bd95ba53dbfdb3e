package FennoTia;

/**
 * Expression rewriter that maps ODBC scalar functions and rewrites date range comparisons.
 */
public class ExpressionRewriter extends Visitor {
    /**
     * May be null. Then scalar mapping stays on, the cast rewrite stays off, and null is passed on
     * to DateRangeParser.
     */
    protected ConfigContext settings;

    public void setSettings(ConfigContext settings) {
        this.settings = settings;
    }

    /*
    * Translates ODBC scalar functions ("fn ...") into the corresponding driver functions.
    */
    @Override
    protected FunctionContext rewriteFunction(FunctionContext expr) throws Exception {
        boolean allowScalarFunctions = settings == null || settings.getFlag(ConfigKey.AllowScalarFunctions, true);

        if (allowScalarFunctions && expr instanceof FunctionCall && ((FunctionCall)expr).isScalarFunction()) {
            String newName = "";
            String oldName = expr.getName();
            ExpressionList args = ((FunctionCall)expr).getArguments();
            // Only names prefixed with "fn " are renamed. Other names leave newName blank, and the
            // call is kept as is.
            if (oldName.startsWith("fn ")) {
                // Example: "fn UCASE" becomes "UCASE" and is then mapped to "UPPER". Names other
                // than the four mapped ones keep the stripped form, so "fn CONCAT" becomes
                // "CONCAT".
                newName = oldName.substring("fn ".length(), oldName.length());

                // map UCASE and LCASE to UPPER and LOWER
                if (StringUtils.equalsIgnoreCase("UCASE", newName)) {
                    newName = "UPPER";
                }
                else if (StringUtils.equalsIgnoreCase("LCASE", newName)) {
                    newName = "LOWER";
                }
                else if (StringUtils.equalsIgnoreCase("TIMESTAMPADD", newName)) {
                    newName = "DATEADD";
                    // Changes args in place, before the new call is built from them.
                    mapIntervalUnit(args);
                }
                else if (StringUtils.equalsIgnoreCase("TIMESTAMPDIFF", newName)) {
                    newName = "DATEDIFF";
                    mapIntervalUnit(args);
                }
            }

            if (!StringUtils.isBlank(newName)) {
                // update the name. The arguments will be set again as they may be changed
                expr = new FunctionCall(newName, expr.getDataType(), args, ((FunctionCall)expr).getOptions());
            }
        }
        return super.rewriteFunction(expr);
    }

    /*
    * Change some comparisons with dates.
    */
    @Override
    protected Criteria rewriteExpression(Criteria expr) throws Exception {
        if(expr instanceof Comparison) {
            // If we enable the criteria modifier, we need to rewrite expressions first
            if (settings != null && settings.getBoolean("EnablePowerBICriteriaModifier", false)) {
                expr = rewriteCastComparison((Comparison)expr);
            }

            expr = rewriteDateComparison((Comparison)expr);
        }

        return super.rewriteExpression(expr);
    }

    /**
     * Replaces date range functions with their bounds. With <, a range on the left uses its end
     * with <=, and one on the right uses its start. With >, the mirror applies. With =, the other
     * side must be >= start and < end, so the end is exclusive. Other operators, and sides that do
     * not parse as a range, are returned unchanged.
     */
    protected Criteria rewriteDateComparison(Comparison expr) throws Exception {
        ComparisonOperator op = expr.getOperator();
        FunctionArgument left = expr.getLeft();
        FunctionArgument right = expr.getRight();

        boolean replaceLeft = false;
        boolean replaceRight = false;
        Criteria condition = null;
        TypedValue leftValue = null;
        TypedValue rightValue = null;
        // if we have a comparison with date ranges, this is reflected by smaller or greater expressions
        // with respect to the start or end date and the name.
        if (op == ComparisonOperator.SMALLER) {
            if (left instanceof FunctionCall) {
                DateRangeFunction item = DateRangeParser.parse((FunctionCall)left, settings);
                if (item != null) {
                    // left hand side is a date range, use the end date
                    leftValue = item.getEnd();
                    replaceLeft = true;
                }
            }
            if (right instanceof FunctionCall) {
                DateRangeFunction item = DateRangeParser.parse((FunctionCall)right, settings);
                if (item != null) {
                    // right hand side is a date range, use the start date
                    rightValue = item.getStart();
                    replaceRight = true;
                }
            }

            if (replaceLeft && !replaceRight) {
                // use lhs end date with <=
                condition = new Comparison(leftValue, ComparisonOperator.SMALLER_EQUAL, expr.getModifier(), right, expr.getSuffix());
            }
            else if (!replaceLeft && replaceRight) {
                // use rhs start date
                condition = new Comparison(left, op, expr.getModifier(), rightValue, expr.getSuffix());
            }
            else if (replaceLeft && replaceRight) {
                // use lhs end date and rhs start date with <=
                condition = new Comparison(leftValue, ComparisonOperator.SMALLER_EQUAL, expr.getModifier(), rightValue, expr.getSuffix());
            }
        }
        else if (op == ComparisonOperator.BIGGER) {
            if (left instanceof FunctionCall) {
                DateRangeFunction item = DateRangeParser.parse((FunctionCall)left, settings);
                if (item != null) {
                    // left hand side is a date range, use the start date
                    leftValue = item.getStart();
                    replaceLeft = true;
                }
            }
            if (right instanceof FunctionCall) {
                DateRangeFunction item = DateRangeParser.parse((FunctionCall)right, settings);
                if (item != null) {
                    // right hand side is a date range, use the end date
                    rightValue = item.getEnd();
                    replaceRight = true;
                }
            }

            if (replaceLeft && !replaceRight) {
                // use lhs start date
                condition = new Comparison(leftValue, op, expr.getModifier(), right, expr.getSuffix());
            }
            else if (!replaceLeft && replaceRight) {
                // use rhs end date with >=
                condition = new Comparison(left, ComparisonOperator.BIGGER_EQUAL, expr.getModifier(), rightValue, expr.getSuffix());
            }
            else if (replaceLeft && replaceRight) {
                // use lhs start date and rhs end date with >=
                condition = new Comparison(leftValue, ComparisonOperator.BIGGER_EQUAL, expr.getModifier(), rightValue, expr.getSuffix());
            }
        }
        else if (op == ComparisonOperator.EQUAL) {
            if (left instanceof FunctionCall) {
                DateRangeFunction item = DateRangeParser.parse((FunctionCall)left, settings);
                if (item != null) {
                    // left hand side is a date range, use both start and end date
                    leftValue = item.getStart();
                    rightValue = item.getEnd();
                    replaceLeft = true;
                }
            }
            // If both sides are ranges, these values overwrite the left ones, but that case throws
            // below anyway.
            if (right instanceof FunctionCall) {
                DateRangeFunction item = DateRangeParser.parse((FunctionCall)right, settings);
                if (item != null) {
                    // right hand side is a date range, use both start and end date
                    leftValue = item.getStart();
                    rightValue = item.getEnd();
                    replaceRight = true;
                }
            }

            // Example: col = range(S, E) becomes col >= S AND col < E.
            if (replaceLeft && !replaceRight) {
                // lhs replaced by date range. Use rhs between lhs start and end date
                Comparison leftEqual = new Comparison(right, ComparisonOperator.BIGGER_EQUAL, expr.getModifier(), leftValue, expr.getSuffix());
                Comparison rightEqual = new Comparison(right, ComparisonOperator.SMALLER, expr.getModifier(), rightValue, expr.getSuffix());
                condition = new LogicalCriteria(leftEqual, LogicalOperator.And, rightEqual);
            }
            else if (!replaceLeft && replaceRight) {
                // rhs replaced by date range. Use lhs between rhs start and end date
                Comparison leftEqual = new Comparison(left, ComparisonOperator.BIGGER_EQUAL, expr.getModifier(), leftValue, expr.getSuffix());
                Comparison rightEqual = new Comparison(left, ComparisonOperator.SMALLER, expr.getModifier(), rightValue, expr.getSuffix());
                condition = new LogicalCriteria(leftEqual, LogicalOperator.And, rightEqual);
            }
            else if (replaceLeft && replaceRight) {
                // undefined behavior, lhs and rhs contain a date range
                throw ErrorFactory.create("Equals is not supported in date literals.");
            }
        }

        if (condition != null) {
            return condition;
        }
        else {
            return expr;
        }
    }

    /**
    * Copies the rewriter by creating a new instance of the same class. Settings are not copied.
    */
    public static ExpressionRewriter copyRewriter(ExpressionRewriter rewriter) throws Exception {
        if (rewriter == null) {
            return null;
        }
        // Needs a public no-argument constructor. The copy has null settings until setSettings is
        // called.
        return rewriter.getClass().newInstance();
    }

    /**
     * Rewrites comparisons of a CAST expression with time values dated 1899-12-30 into comparisons with TIME casts.
     */
    private static Comparison rewriteCastComparison(Comparison expr) throws Exception {
        FunctionArgument left = expr.getLeft();
        FunctionArgument right = expr.getRight();

        // Handles only a CAST on the left compared with a literal or an argument list. Other
        // shapes are returned unchanged.
        if (left instanceof FunctionCall && StringUtils.equalsIgnoreCase("CAST", ((FunctionCall)left).getName()) &&
                (right instanceof TypedValue || right instanceof ArgumentList)) {
            FunctionCall cast = (FunctionCall)left;
            if (cast.getArguments().size() < 2 ||
                    NameUtils.firstChars(cast)[0] != ']') {
                return expr;
            }
            // The new left side is the uncast argument, and the right side becomes a TIME cast.
            FunctionArgument castArg = (FunctionArgument) cast.getArguments().get(0);
            FunctionArgument newRhs;
            // check if this is a time expression
            if (right instanceof TypedValue && ((TypedValue)right).getValue().asString("").startsWith("1899-12-30 ")) {
                // remove date part and modify cast arguments to TIME
                ExpressionList newArgs = new ExpressionList();
                // "1899-12-30 " is 11 characters long, so "1899-12-30 08:15:00" becomes
                // "08:15:00".
                newArgs.add(new TypedValue(ValueType.STRING, ((TypedValue)right).getValue().asString("").substring(11)));
                newArgs.add(new TypedValue(ValueType.STRING, "TIME"));
                newRhs = new FunctionCall("CAST", newArgs);
            }
            else if (right instanceof ArgumentList) {
                ArgumentList rhs = (ArgumentList)right;
                FunctionArgument[] newItems = new FunctionArgument[rhs.getValues().length];
                for (int i = 0; i < rhs.getValues().length; i++) {
                    FunctionArgument rhsItem = rhs.getValues()[i];
                    // One non-matching element cancels the rewrite for the whole list. Lists are
                    // never partly rewritten.
                    if (!(rhsItem instanceof TypedValue && ((TypedValue)rhsItem).getValue().asString("").startsWith("1899-12-30 "))) {
                        // not a time value, leave the comparison unchanged
                        return expr;
                    }

                    ExpressionList newArgs = new ExpressionList();
                    newArgs.add(new TypedValue(ValueType.STRING, ((TypedValue)rhsItem).getValue().asString("").substring(11)));
                    newArgs.add(new TypedValue(ValueType.STRING, "TIME"));
                    newItems[i] = new FunctionCall("CAST", newArgs);
                }
                newRhs = new ArgumentList(newItems);
            }
            else {
                // other types, do not handle
                return expr;
            }

            expr = new Comparison(castArg, expr.getOperator(), expr.getModifier(), newRhs, expr.getSuffix());
        }
        return expr;
    }

    /**
     * Map interval unit from ODBC to DATEDIFF values.
     */
    private void mapIntervalUnit(ExpressionList args) {
        // Only a name as the first argument is mapped. Unknown units keep the original name.
        if (args != null && args.size() > 0 && args.get(0) instanceof NameExpression) {
            String oldUnit = ((NameExpression)(args.get(0))).getName();
            String newUnit = "";
            if (StringUtils.equalsIgnoreCase(oldUnit, "SQL_TSI_FRAC_SECOND")) {
                newUnit = "millisecond";
            }
            else if (StringUtils.equalsIgnoreCase(oldUnit, "SQL_TSI_SECOND")) {
                newUnit = "second";
            }
            else if (StringUtils.equalsIgnoreCase(oldUnit, "SQL_TSI_MINUTE")) {
                newUnit = "minute";
            }
            else if (StringUtils.equalsIgnoreCase(oldUnit, "SQL_TSI_HOUR")) {
                newUnit = "hour";
            }
            else if (StringUtils.equalsIgnoreCase(oldUnit, "SQL_TSI_DAY")) {
                newUnit = "day";
            }
            else if (StringUtils.equalsIgnoreCase(oldUnit, "SQL_TSI_WEEK")) {
                newUnit = "week";
            }
            else if (StringUtils.equalsIgnoreCase(oldUnit, "SQL_TSI_MONTH")) {
                newUnit = "month";
            }
            else if (StringUtils.equalsIgnoreCase(oldUnit, "SQL_TSI_QUARTER")) {
                newUnit = "quarter";
            }
            else if (StringUtils.equalsIgnoreCase(oldUnit, "SQL_TSI_YEAR")) {
                newUnit = "year";
            }

            if (!StringUtils.isBlank(newUnit)) {
                // The unit name is replaced by a string literal.
                args.set(0, new TypedValue(ValueType.STRING, newUnit));
            }
        }
    }
}
