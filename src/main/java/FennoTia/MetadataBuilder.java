package FennoTia;

import java.util.ArrayList;
import java.util.Hashtable;

class MetadataBuilder {
	private TableEntry context;
	private FunctionCatalog functions;
	private Request request;
	private ColumnTypeResolver typeResolver;
	
	public MetadataBuilder functions(FunctionCatalog v) { 
		this.functions = v; 
		return this; 
	}
	
	public MetadataBuilder typeResolver(ColumnTypeResolver v) { 
		this.typeResolver = v; 
		return this; 
	}
	
	public MetadataBuilder context(TableEntry v) { 
		this.context = v; 
		return this; 
	}
	
	public MetadataBuilder request(Request v) { 
		this.request = v; 
		return this; 
	}
	
	public RecordSet build() throws ModelException {
		ArrayList<Record> records = new ArrayList<>();
		for (FunctionContext fc : request.columns()) {
			Record rec = toRecord(fc);
			if (rec != null) {
				records.add(rec);
			}
		}
		
		return new RecordSet((Record[])records.toArray(new Record[0]));
	}
	
	private Record toRecord(FunctionContext fc) throws ModelException {
		if (fc instanceof ColumnExpression) {
			return columnRecord((ColumnExpression) fc);
		} else if (fc instanceof FunctionCall) {
			return functionRecord((FunctionCall) fc);
		} else if (fc instanceof SubqueryExpression) {
			return subqueryRecord((SubqueryExpression) fc);
		} else if (fc instanceof ValueExpression) {
			return valueRecord((ValueExpression) fc);
		} else if (fc instanceof OperatorExpression) {
			return operatorRecord((OperatorExpression) fc);
		}
		
		return null;
	}
	
	private Record operatorRecord(OperatorExpression fc) throws ModelException {
		if (fc.content() instanceof OperandPair) {
			OperandPair oc = (OperandPair)fc.content();
			int typeCode = operatorType(oc);
			if (typeCode != -99) {
				return wrap(context, fc, typeCode);
			}
		}
		return null;
	}
	
	private Record valueRecord(ValueExpression fc) throws ModelException {
		if (fc.content() instanceof ResultWrap) {
			ResultWrap value = (ResultWrap)fc.content();
			return wrap(context, fc, typeOf(value));
		} 
		return null;
	}
	
	private Record columnRecord(ColumnExpression fc) throws ModelException {
		Record template = this.typeResolver.resolve(fc);
		if (template != null) {
			return wrap(context, fc, template);
		}

		return null;
	}
	
	private Record functionRecord(FunctionCall fc) {
		ObjectTypeNamesHolder pdb = functions.lookup(fc.name(), 
				2, null);
		
		// only produces metadata for supported functions
		if (!pdb.isSupported()) {
			return null;
		}
		
		int typeCode = DialectFunctionTable.resultType(fc, pdb);
		if (typeCode != -99) {
			return wrap(context, fc, typeCode);
		} else {
			return null;
		}
	}
	
	private Record subqueryRecord(SubqueryExpression fc) throws ModelException {
		// only produces metadata for scalar subquery
		if (fc.content() instanceof ListHolder) {
			ListHolder q = (ListHolder)fc.content();
			
			TypedList expressions = q.query().columns();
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
				return metadata.dataType();
			}
		} else if (value instanceof ResultWrap) {
			return typeOf((ResultWrap)value);
		} else if (value instanceof OperandPair) {
			return operatorType((OperandPair) value);
		}
		
		return -99;
	}
	
	private int typeOf(ResultWrap value) {
		return value.nativeType().typeCode();
	}
	
	private int operatorType(OperandPair operatorContext) throws ModelException {
		OperandPair t = ((OperandPair)operatorContext);
		int ltype = typeOf(t.left());
		int rtype = typeOf(t.right());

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
	
	private Record wrap(TableEntry requestEntry, FunctionContext ce, Record src) {
		String ce_objectName = requestEntry.hasAlias() ? requestEntry.alias() : requestEntry.name();
		String ce_columnName = ce.hasAlias() ? ce.alias() : ce.name();
		
		Record rec = Record.copy(src, src.index(), requestEntry.catalog(), requestEntry.schema(), ce_objectName, ce_objectName,
				ce_columnName, ce_columnName, src.dataType(), src.typeName(), src.columnSize(), src.scale(), src.isPrimaryKey(), src.isAutoIncrement(), src.isReadOnly()
				, src.isNullable(), src.isSearchable(), src.isCaseSensitive(), src.isHidden(), src.description(), src.defaultValue(), src.attributes());
		
		Hashtable tab_extAttrs = new Hashtable();
		tab_extAttrs.put(ObjectTypeNames.LABEL, 
				ce.hasAlias() ? ce.alias() : src.attribute(ObjectTypeNames.LABEL));
		
		return Record.withAttributes(rec, tab_extAttrs);
	}
	
	private Record wrap(TableEntry tce, FunctionContext ce, int typeCode) {
		String ce_objectName = tce.hasAlias() ? tce.alias() : tce.name();
		String ce_columnName = ce.hasAlias() ? ce.alias() : ce.name();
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
		
		return new Record(-1, tce.catalog(), tce.schema(), ce_objectName, ce_objectName, ce_columnName, ce_columnName, typeCode, 
				JdbcTypes.DEFAULT.typeName(typeCode), JdbcTypes.DEFAULT.columnSize(typeCode), JdbcTypes.DEFAULT.scale(typeCode), false, false, false
				, true, true, false, false, "", "", exts);
	}
}
