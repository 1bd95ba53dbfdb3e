package FennoTia;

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
		for (FunctionContext fc : request.getColumns()) {
			Record rec = toRecord(fc);
			if (rec != null) {
				records.add(rec);
			}
		}
		
		return new RecordSet((Record[])records.toArray(new Record[0]));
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
		
		return null;
	}
	
	private Record operatorRecord(ExpressionColumn fc) throws ModelException {
		if (fc.getContent() instanceof OperandPair) {
			OperandPair oc = (OperandPair)fc.getContent();
			int typeCode = operatorType(oc);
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
		Record template = this.typeResolver.resolve(fc);
		if (template != null) {
			return wrap(context, fc, template);
		}

		return null;
	}
	
	private Record functionRecord(FunctionCall fc) {
		TypeBinding pdb = functions.lookup(fc.getName(), 
				2, null);
		
		// only produces metadata for supported functions
		if (pdb == null || !pdb.isSupported()) {
			return null;
		}
		
		int typeCode = DialectFunctionTable.resolveResultType(fc, pdb);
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
	
	private int operatorType(OperandPair operatorContext) throws ModelException {
		OperandPair t = ((OperandPair)operatorContext);
		int ltype = typeOf(t.getLeft());
		int rtype = typeOf(t.getRight());

		if (!isSupported(ltype) || !isSupported(rtype)) {
			return -99;
		}
		
		return commonType(ltype, rtype);
	}
	
	private int commonType(int ltype, int rtype) {
		int[] numTypes = new int[] { 3, 2, 8, 6, -5 };
		
		for (int type : numTypes) {
			if (ltype == type || rtype == type) {
				return type;
			}
		}
		
		// default
		return 4;
	}
	
	private boolean isSupported(int type) {
		return TypeChecks.isNumeric(type) || TypeChecks.isIntegral(type);
	}
	
	private Record wrap(TableRef requestEntry, FunctionContext ce, Record src) {
		String ce_objectName = requestEntry.hasAlias() ? requestEntry.getAlias() : requestEntry.getName();
		String ce_columnName = ce.hasAlias() ? ce.getAlias() : ce.getName();
		
		Record rec = Record.copy(src, src.getIndex(), requestEntry.getCatalog(), requestEntry.getSchema(), ce_objectName, ce_objectName,
				ce_columnName, ce_columnName, src.getDataType(), src.getTypeName(), src.getColumnSize(), src.getScale(), src.isPrimaryKey(), src.isAutoIncrement(), src.isReadOnly()
				, src.isNullable(), src.isSearchable(), src.isCaseSensitive(), src.isHidden(), src.getDescription(), src.getDefaultValue(), src.getAttributes());
		
		Hashtable tab_extAttrs = new Hashtable();
		tab_extAttrs.put(ObjectTypeNames.LABEL, 
				ce.hasAlias() ? ce.getAlias() : src.getAttribute(ObjectTypeNames.LABEL));
		
		return Record.withAttributes(rec, tab_extAttrs);
	}
	
	private Record wrap(TableRef tce, FunctionContext ce, int typeCode) {
		String ce_objectName = tce.hasAlias() ? tce.getAlias() : tce.getName();
		String ce_columnName = ce.hasAlias() ? ce.getAlias() : ce.getName();
		String alias = ce_columnName;
		
		Hashtable exts = new Hashtable();
		String csops = DataObjectTypes.getOperators(typeCode);
		if (StringUtils.isEmpty(csops)) {
			exts.put("other:filterable", StringUtils.valueOf(false));
		} else {
			exts.put("other:filterable", StringUtils.valueOf(true));
		}

		exts.put("other:supportedoperators", csops);
		exts.put(ObjectTypeNames.LABEL, alias);
		
		return new Record(-1, tce.getCatalog(), tce.getSchema(), ce_objectName, ce_objectName, ce_columnName, ce_columnName, typeCode, 
				JdbcTypes.DEFAULT.typeName(typeCode), JdbcTypes.DEFAULT.columnSize(typeCode), JdbcTypes.DEFAULT.scale(typeCode), false, false, false
				, true, true, false, false, "", "", exts);
	}
}
