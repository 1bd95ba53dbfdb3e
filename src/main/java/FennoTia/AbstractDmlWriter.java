/*
 * Turns one parsed INSERT, UPSERT, UPDATE or DELETE statement into a values fragment plus a set of
 * named parameters, and leaves the SQL text format and the binding to subclasses. prepare must run
 * first, because buildValues reads targetTable. execute then builds the fragment and hands it to
 * bindParameter. Each successful buildValues call adds one parameter set to pendingBatches, and
 * flushBatches later sizes the statement's batch to that count and adds every set, so rows
 * gathered over several execute calls go out together.
 */
package FennoTia;

import java.util.ArrayList;

public abstract class AbstractDmlWriter extends AbstractStatementHandler 
{
    /**
     * Holds one QueryParams per successful buildValues call, in call order; nothing here clears
     * it, so flushBatches sends everything gathered so far.
     */
    private final ArrayList<QueryParams> pendingBatches = new ArrayList<QueryParams>();
    protected TableInfo targetTable = null;
    
    @Override
    protected void prepare(Statement stmt, Context c) throws ModelException 
    {
    	super.prepare(stmt, c);
        // Resolved after super.prepare so the inherited table is already set; buildValues relies
        // on it for its key and membership checks.
        targetTable = QueryUtils.toTableInfo(table, false);
    }
    
    @Override
    protected void execute(Statement stmt, Context c) throws ModelException 
    {
    	String query = buildValues(stmt.getType(), stmt.getQuery());
        bindParameter(dml, query);
    }
    
    private String buildValues(OpType dmlOp, SqlNode requestNode) throws ModelException 
    {
        QueryParams params = statement.createParams();
        SqlBuilder values = new SqlBuilder();
        // now wire up the parameters
        int ncol = 0;
        // Handles SET or VALUES columns: each is checked for a required value, appended to the
        // fragment, and bound as a parameter only if targetTable contains the column.
        if ((dmlOp == OpType.INSERT) || 
            (dmlOp == OpType.UPSERT) ||
            (dmlOp == OpType.UPDATE))
        {
            for (FunctionContext fctx : requestNode.getColumns())
            {
            	Record f = table.getColumn(fctx.getName());
            	
            	// A non-nullable column given no value, or an explicit null, aborts the statement
            	// before anything is appended or queued.
            	if (!(f.isNullable()))
            	{

	                // throw exception if field is required and there is no value
	                if (fctx.getValue() == null || fctx.getValue().isNull())
	                {
	                    throw ErrorFactory.create("NullableException","Column [{0}] could not be inserted. This column can`t be null.",
                                            	  new Object[]{f.getName()});
            	    }
            	}
                
                ColumnValue cv = buildColumnValue(fctx, f);
                // buildColumnValue returns null when the column carries no value, so that column
                // is skipped rather than appended.
                if (cv != null)
                {
	                appendValue(values, cv);
	                if (targetTable.containsKey(cv.getName())) 
	                {
	                	params.add(cv.getName(), cv.getValue());
	                    // Counts supplied key columns; for inserts and upserts this is compared
	                    // with the table's key count below.
	                    if (f.isPrimaryKey()) ncol++;
	                }
                }
            }
        }
        // For UPDATE and DELETE, key values come from the WHERE clause; each key column found
        // there is appended, bound and counted.
        if ((dmlOp == OpType.DELETE) || 
            (dmlOp == OpType.UPDATE))
        {
            for (Record f : targetTable.getKeyColumns())
            {
                String v = OpNames.getColumnValue(requestNode.getWhere(),f.getName());
                if (v != null) // found a match for update or delete
                {
                    ColumnValue cv = buildColumnValue(f, v);
                    appendValue(values, cv);
                    // add parameter to query
                    params.add(cv.getName(), cv.getValue());
                    ncol++;                    
                }
            }
        }
        // Example: a table with two key columns and an INSERT that supplies only one gives ncol 1
        // < 2, so the error lists both key names, comma-separated, with the operation name.
        if (((dmlOp == OpType.INSERT) ||
             (dmlOp == OpType.UPSERT)) && 
            (ncol < targetTable.getKeyCount())) 
        {
            StringBuilder cols = new StringBuilder();
            for (int i = 0; i < targetTable.getKeyCount(); i++) 
            {
                cols.append(targetTable.getKeyName(i)); 
                if (i < (targetTable.getKeyCount() - 1))
                {
                    cols.append(", ");
                }
            }
            throw SalesforceErrors.create(SalesforceErrors.MISSING_KEY_COLUMNS, cols.toString(),OpNames.operationName(dmlOp));
        }
        // Queued only after every check has passed, so a failing statement leaves no partial row
        // in the batch.
        pendingBatches.add(params);
        return values.toString();
    }    
    
    protected abstract void appendValue(SqlBuilder values, ColumnValue cv) throws ModelException;
    
    protected abstract void bindParameter(ParamBinder binder, String values) throws ModelException;

    protected void flushBatches() throws ModelException 
    {
        // The batch size equals the number of parameter sets gathered since this writer was
        // created.
        ParamUtils.setBatchSize(statement, pendingBatches.size());
        ParamUtils.addBatches(statement, pendingBatches);        
    }

    /**
     * Reads the literal from the function's content through a ValueCollector, then formats it with
     * the overload below.
     */
    private ColumnValue buildColumnValue(FunctionContext fctx, Record f) 
    {
        if (fctx.getValue() == null)
        {
            return null;
        }
        ValueCollector vc = new ValueCollector();
        OpNames.collectValue((TypedValue)fctx.getContent(), vc);
        return buildColumnValue(f, vc.value);
    }

    private ColumnValue buildColumnValue(Record f, String literal) 
    {
        ColumnValue cv = new ColumnValue();
        cv.setName(f.getName());
        cv.setColumn(f);
        // The literal is formatted for the column's data type before it is bound.
        cv.setValue(QueryUtils.formatLiteral(literal, f.getDataType()));
        return cv;
    }
}
