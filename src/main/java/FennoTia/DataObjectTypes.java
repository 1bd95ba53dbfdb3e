/*
 * Maps between three names for each kind of data object: the internal names in ObjectTypeNames,
 * the DataObjectType enum, and display names such as "DataLakeObject". It also maps column type
 * names to java.sql.Types codes, and each code to the comparison operators offered for it.
 * toSqlType feeds getOperators: a type name becomes a Types code, and that code selects an
 * operator list.
 */
package FennoTia;

import java.sql.Types;

public class DataObjectTypes {
    /**
     * Only the four internal names are accepted; any other name throws the schema resolve error
     * rather than returning null, unlike toInternalName.
     */
    public static DataObjectType toObjectType(String name) throws ModelException {
        if (StringUtils.equals(name, ObjectTypeNames.DATA_LAKE_OBJECT)) {
            return DataObjectType.DataLakeObject;
        } else if (StringUtils.equals(name, ObjectTypeNames.DATA_MODEL_OBJECT)) {
            return DataObjectType.DataModelObject;
        } else if (StringUtils.equals(name, ObjectTypeNames.CALCULATED_INSIGHT)) {
            return DataObjectType.CalculatedInsight;
        } else if (StringUtils.equals(name, ObjectTypeNames.DATA_GRAPH)) {
            return DataObjectType.DataGraph;
        } else {
            throw SalesforceErrors.dataSourceMessage(SalesforceErrors.schemaResolveMessage);
        }
    }

    /**
     * Produces the display names that toInternalName accepts, so the two methods together turn an
     * enum value into its internal name.
     */
    public static String toTypeName(DataObjectType type) throws ModelException {
        if (type == DataObjectType.DataLakeObject) {
            return "DataLakeObject";
        } else if (type == DataObjectType.DataModelObject) {
            return "DataModelObject";
        } else if (type == DataObjectType.CalculatedInsight) {
            return "CalculatedInsight";
        } else if (type == DataObjectType.DataGraph) {
            return "DataGraph";
        } else {
            throw SalesforceErrors.dataSourceMessage(SalesforceErrors.schemaResolveMessage);
        }
    }

    /**
     * An unknown display name gives null instead of an exception, so callers must check the
     * result.
     */
    public static String toInternalName(String name) {
        if (StringUtils.equals(name, "DataLakeObject")) {
            return ObjectTypeNames.DATA_LAKE_OBJECT;
        } else if (StringUtils.equals(name, "DataModelObject")) {
            return ObjectTypeNames.DATA_MODEL_OBJECT;
        } else if (StringUtils.equals(name, "CalculatedInsight")) {
            return ObjectTypeNames.CALCULATED_INSIGHT;
        } else if (StringUtils.equals(name, "DataGraph")) {
            return ObjectTypeNames.DATA_GRAPH;
        } else {
            return null;
        }
    }

    /**
     * Matching ignores case, so "DateTime" and "TIMESTAMP" both give TIMESTAMP, and a null name
     * throws NullPointerException from toLowerCase. Narrow integers such as "tinyint" widen to
     * INTEGER, "percent" is treated as DECIMAL, and any name not listed, for example "string",
     * falls back to VARCHAR.
     */
    public static int toSqlType(String name) {
        switch (name.toLowerCase()) {
            case "boolean":
                return Types.BOOLEAN;
            case "date":
                return Types.DATE;
            case "datetime":
            case "timestamp":
            case "timestamp with time zone":
            case "date_time":
                return Types.TIMESTAMP;
            case "number":
            case "real":
            case "numeric":
            case "double":
                return Types.DOUBLE;
            case "bigint":
                return Types.BIGINT;
            case "integer":
            case "int":
            case "tinyint":
            case "smallint":
                return Types.INTEGER;
            case "percent":
            case "decimal":
                return Types.DECIMAL;
            default:
                return Types.VARCHAR;
        }
    }

    /**
     * Returns a comma-separated list: only VARCHAR adds LIKE, BOOLEAN gets only equality and IS
     * checks, and any code not listed gives an empty string.
     */
    public static String getOperators(int sqlType) {
        switch (sqlType) {
            case Types.BIGINT:
            case Types.DECIMAL:
            case Types.INTEGER:
            case Types.DOUBLE:
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
                return ">, >=, <, <=, =, !=, <>, IN,  NOT_IN, IS, IS_NOT";
            case Types.VARCHAR:
                return ">, >=, <, <=, =, !=, <>, IN, NOT_IN, LIKE, IS, IS_NOT";
            case Types.BOOLEAN:
                return "=, !=, <>, IS, IS_NOT";
            default:
                return "";
        }
    }
}
