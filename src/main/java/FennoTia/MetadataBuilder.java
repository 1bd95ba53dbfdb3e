/*
 * Produces column metadata records for the columns of a request. The four fluent setters must be
 * called first: build reads request, column references go through typeResolver, function calls go
 * through functions, and every record is labelled with the context table. Each column is
 * dispatched by its kind, and any column whose handler yields null is left out. The value -99
 * marks an unknown type throughout.
 */
package FennoTia;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;

class MetadataBuilder {
	private TableRef context;
	private FunctionCatalog functions;
	private Request request;
	private ColumnResolver typeResolver;
	
	public MetadataBuilder functions(FunctionCatalog v) { 
		this.functions = v; 
		return this; 
	}
	
	public MetadataBuilder typeResolver(ColumnResolver v) { 
		this.typeResolver = v; 
		return this; 
	}
	
	public MetadataBuilder context(TableRef v) { 
		this.context = v; 
		return this; 
	}
	
	public MetadataBuilder request(Request v) { 
		this.request = v; 
		return this; 
	}
	
	public RecordSet build() throws ModelException {
		ArrayList<Record> records = new ArrayList<>();
		// Columns with no metadata are skipped, so the record set can hold fewer entries than the
		// request has columns.
		for (FunctionContext fc : request.getColumns()) {
			Record rec = toRecord(fc);
			if (rec != null) {
				records.add(rec);
			}
		}
		
		return new RecordSet(records.toArray(new Record[0]));
	}
	
	private Record toRecord(FunctionContext fc) throws ModelException {
		if (fc instanceof ColumnRef) {
			return columnRecord((ColumnRef) fc);
		} else if (fc instanceof FunctionCall) {
			return functionRecord((FunctionCall) fc);
		} else if (fc instanceof SubqueryColumn) {
			return subqueryRecord((SubqueryColumn) fc);
		} else if (fc instanceof LiteralColumn) {
			return valueRecord((LiteralColumn) fc);
		} else if (fc instanceof ExpressionColumn) {
			return operatorRecord((ExpressionColumn) fc);
		}
		
		// Any other column kind gets no record.
		return null;
	}
	
	private Record operatorRecord(ExpressionColumn fc) throws ModelException {
		// Only an operand pair whose sides both have a supported type yields a record.
		if (fc.getContent() instanceof OperandPair) {
			OperandPair pair = (OperandPair)fc.getContent();
			int typeCode = operatorType(pair);
			if (typeCode != -99) {
				return wrap(context, fc, typeCode);
			}
		}
		return null;
	}
	
	private Record valueRecord(LiteralColumn fc) throws ModelException {
		if (fc.getContent() instanceof TypedValue) {
			TypedValue value = (TypedValue)fc.getContent();
			return wrap(context, fc, typeOf(value));
		} 
		return null;
	}
	
	private Record columnRecord(ColumnRef fc) throws ModelException {
		// The resolver supplies a template record; null means no metadata, and the column is
		// dropped.
		Record template = this.typeResolver.resolve(fc);
		if (template != null) {
			return wrap(context, fc, template);
		}

		return null;
	}
	
	private Record functionRecord(FunctionCall fc) {
		TypeBinding binding = functions.lookup(fc.getName(), 
				2, null);
		
		// only produces metadata for supported functions
		if (binding == null || !binding.isSupported()) {
			return null;
		}
		
		// The binding can still give -99, in which case no record is made.
		int typeCode = DialectFunctionTable.resolveResultType(fc, binding);
		if (typeCode != -99) {
			return wrap(context, fc, typeCode);
		} else {
			return null;
		}
	}
	
	private Record subqueryRecord(SubqueryColumn fc) throws ModelException {
		// only produces metadata for scalar subquery
		if (fc.getContent() instanceof Subquery) {
			Subquery q = (Subquery)fc.getContent();
			
			ExpressionList expressions = q.getQuery().getColumns();
			if (expressions != null && expressions.size() == 1) {
				FunctionContext subcolumn = (FunctionContext)expressions.get(0);
				
				Record columnRecord = toRecord(subcolumn);
				if (columnRecord != null) {
					return wrap(context, fc, columnRecord);
				}
			}
		}
		return null;
	}
	
	/**
	 * Resolves an operand's SQL type by kind: nested columns through their record, literals
	 * through their data type, operand pairs recursively; anything else gives -99.
	 */
	private int typeOf(FunctionArgument value) throws ModelException {
		if (value instanceof FunctionContext) {
			Record metadata = toRecord((FunctionContext)value);
			if (metadata != null) {
				return metadata.getDataType();
			}
		} else if (value instanceof TypedValue) {
			return typeOf((TypedValue)value);
		} else if (value instanceof OperandPair) {
			return operatorType((OperandPair) value);
		}
		
		return -99;
	}
	
	private int typeOf(TypedValue value) {
		return value.getDataType().getSqlType();
	}
	
	private int operatorType(OperandPair pair) throws ModelException {
		int ltype = typeOf(pair.getLeft());
		int rtype = typeOf(pair.getRight());

		// Both sides must be numeric or integral; otherwise the whole expression has no type.
		if (!isSupported(ltype) || !isSupported(rtype)) {
			return -99;
		}
		
		return commonType(ltype, rtype);
	}
	
	/**
	 * Picks the first type in the list found on either side, so INTEGER with DOUBLE gives DOUBLE,
	 * DECIMAL with DOUBLE gives DECIMAL, and two INTEGER operands fall through to INTEGER.
	 */
	private int commonType(int ltype, int rtype) {
		int[] numTypes = new int[] { Types.DECIMAL, Types.NUMERIC, Types.DOUBLE, Types.FLOAT, Types.BIGINT };
		
		for (int type : numTypes) {
			if (ltype == type || rtype == type) {
				return type;
			}
		}
		
		// default
		return Types.INTEGER;
	}
	
	private boolean isSupported(int type) {
		return TypeChecks.isNumeric(type) || TypeChecks.isIntegral(type);
	}
	
	/**
	 * Copies the source record's type properties but replaces its location and names with the
	 * outer table and column, alias first. The label is the column alias if present, else the
	 * source's label.
	 */
	private Record wrap(TableRef table, FunctionContext column, Record src) {
		String tableName = table.hasAlias() ? table.getAlias() : table.getName();
		String columnName = column.hasAlias() ? column.getAlias() : column.getName();
		
		Record rec = Record.copy(src, src.getIndex(), table.getCatalog(), table.getSchema(), tableName, tableName,
				columnName, columnName, src.getDataType(), src.getTypeName(), src.getColumnSize(), src.getScale(), src.isPrimaryKey(), src.isAutoIncrement(), src.isReadOnly()
				, src.isNullable(), src.isSearchable(), src.isCaseSensitive(), src.isHidden(), src.getDescription(), src.getDefaultValue(), src.getAttributes());
		
		Hashtable attributes = new Hashtable();
		attributes.put(ObjectTypeNames.LABEL, 
				column.hasAlias() ? column.getAlias() : src.getAttribute(ObjectTypeNames.LABEL));
		
		return Record.withAttributes(rec, attributes);
	}
	
	private Record wrap(TableRef table, FunctionContext column, int typeCode) {
		String tableName = table.hasAlias() ? table.getAlias() : table.getName();
		String columnName = column.hasAlias() ? column.getAlias() : column.getName();
		
		// A type counts as filterable only when DataObjectTypes lists operators for it; the
		// operator string is stored either way.
		Hashtable exts = new Hashtable();
		String operators = DataObjectTypes.getOperators(typeCode);
		if (StringUtils.isEmpty(operators)) {
			exts.put("other:filterable", StringUtils.valueOf(false));
		} else {
			exts.put("other:filterable", StringUtils.valueOf(true));
		}

		exts.put("other:supportedoperators", operators);
		exts.put(ObjectTypeNames.LABEL, columnName);
		
		// Index -1, plus the type name, size and scale from JdbcTypes.DEFAULT, describe a column
		// that has no source record.
		return new Record(-1, table.getCatalog(), table.getSchema(), tableName, tableName, columnName, columnName, typeCode, 
				JdbcTypes.DEFAULT.typeName(typeCode), JdbcTypes.DEFAULT.columnSize(typeCode), JdbcTypes.DEFAULT.scale(typeCode), false, false, false
				, true, true, false, false, "", "", exts);
	}
}
