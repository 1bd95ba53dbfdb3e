/*
 * Maps function names between two SQL dialects and infers the SQL result type of function calls.
 * registerFunctions appends its mappings to the shared FunctionRegistry list, so calling it twice
 * registers every entry twice. resolveResultType asks the binding for a type first and falls back
 * to a fixed table keyed by name. In both places -99 means that no type is known.
 */
package FennoTia;

import java.sql.Types;

public class DialectFunctionTable {
    /**
     * Some names are registered more than once. INDEXOF appears with two and with three trailing
     * values, and LOG appears both as a rename to LN and as a TwoArgumentLogFunction.
     */
    public static void registerFunctions() {
        FunctionRegistry.mappings.add(new SqlFunction("STRTODATE", "PARSE_DATETIME", 12.0, 12.0));
        FunctionRegistry.mappings.add(new SqlFunction("LEN", "LENGTH", 12.0));
        FunctionRegistry.mappings.add(new SqlFunction("CHAR_LENGTH", "LENGTH", 12.0));
        FunctionRegistry.mappings.add(new SqlFunction("CHAR", "CHR", 4.0));
        FunctionRegistry.mappings.add(new SqlFunction("STARTSWITH", "STARTS_WITH", 12.0, 12.0));
        FunctionRegistry.mappings.add(new SqlFunction("INDEXOF", "STRPOS", 12.0, 12.0));
        FunctionRegistry.mappings.add(new SqlFunction("INDEXOF", "STRPOS", 12.0, 12.0, 4.0));
        FunctionRegistry.mappings.add(new SqlFunction("SPLIT", "SPLIT_PART", 12.0, 12.0, 4.0));
        FunctionRegistry.mappings.add(new SqlFunction("MEAN", "AVG", 8.0));
        FunctionRegistry.mappings.add(new SqlFunction("LOG", "LN", 8.0));
        FunctionRegistry.mappings.add(new TwoArgumentLogFunction("LOG"));
        FunctionRegistry.mappings.add(new LogFunction("LOG10", 10.0));
        FunctionRegistry.mappings.add(new SqlFunction("DATEADD", "DATE_ADD", -101.101, 4.0, 93.0));
        FunctionRegistry.mappings.add(new SqlFunction("DATEPART", "EXTRACT", -101.101, 93.0));
        FunctionRegistry.mappings.add(new SqlFunction("DateDiff", "DATEDIFF", -101.101, 93.0, 93.0));
        FunctionRegistry.mappings.add(new SqlFunction("DATE_TRUNC", "DATE_TRUNC", -101.101, 93.0));
        FunctionRegistry.mappings.add(new CustomFunctionMapping());
        FunctionRegistry.mappings.add(new DatePartFunction("DAYOFMONTH", "day"));
        FunctionRegistry.mappings.add(new DatePartFunction("DAYOFYEAR", "doy"));
    }

    public static int resolveResultType(FunctionCall functionCall, TypeBinding functionBinding) {
        // The binding is asked with a null argument. A result of -99 sends the call to the name
        // table below; any other value is returned as is.
        final int ret = functionBinding.resolveType(null);
        if (ret == -99) {
            return typeOfFunction(functionCall);
        }
        return ret;
    }

    public static int typeOfFunction(FunctionCall functionCall) {
        // The name is upper-cased first, so matching ignores case: "max" and "MAX" reach the same
        // case.
        switch (functionCall.getName().toUpperCase()) {
            case "MIN":
            case "MAX":
            case "AVG":
            case "SUM":
            case "ABS":
            case "CEIL":
            case "MOD":
            case "FLOOR":
            case "CEILING":
            case "SIGN":
            case "ROUND":
            case "GREATEST":
            case "LEAST":
                // These functions take their type from the first argument, so the call needs at
                // least one argument. For example, MAX over a column whose descriptor reports
                // INTEGER yields INTEGER. A non-column argument, a column without a descriptor, or
                // a descriptor reporting -99 yields DECIMAL.
                final FunctionArgument fa = (FunctionArgument) functionCall.getArguments().get(0);
                int type = Types.DECIMAL;
                if (fa instanceof FunctionContext && ((FunctionContext) fa).getColumn() != null && ((FunctionContext) fa).getColumn().getDescriptor() != null) {
                    type = ((FunctionContext) fa).getColumn().getDescriptor().getSqlType();
                }
                if (type == -99) {
                    type = Types.DECIMAL;
                }
                return type;
            case "CAST":
                // CAST reads its target type from the second argument. When that argument has no
                // data type, a placeholder name is passed to parseTypeName instead.
                final FunctionArgument td = (FunctionArgument) functionCall.getArguments().get(1);
                return SqlTypeUtil.parseTypeName((td.getDataType() != null) ? td.getDataType().format("") : "DATA_TYPE_NOT_SPECIFIED");
            case "COS":
            case "TAN":
            case "SIN":
            case "ATAN":
            case "EXP":
            case "PI":
            case "SQRT":
            case "RAND":
            case "POWER":
            case "RADIANS":
            case "DEGREES":
                return Types.DOUBLE;
            case "COUNT":
            case "QUARTER":
            case "EXTRACT":
            case "DAY":
            case "WEEK":
            case "YEAR":
            case "MONTH":
                return Types.BIGINT;
            case "CONCAT":
            case "JSON_EXTRACT":
            case "LTRIM":
            case "RTRIM":
            case "LOWER":
            case "UPPER":
            case "REVERSE":
            case "SOUNDEX":
            case "SUBSTRING":
            case "DATE_FORMAT":
            case "CASE":
                return Types.VARCHAR;
            case "DATE":
            case "CURRENT_DATE":
            case "CURRENT_TIMESTAMP":
            case "DATE_TRUNC":
                return Types.TIMESTAMP;
            // Any name not listed returns -99, which resolveResultType's callers receive as
            // unresolved.
            default:
                return -99;
        }
    }
}
