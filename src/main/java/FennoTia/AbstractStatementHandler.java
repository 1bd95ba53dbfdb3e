package FennoTia;

/**
 * The base of a caller's statement handler: prepare finds the target table of the statement in the
 * JobContext and makes the prepared statement; statement (its parameters) and dml (its text) are that one
 * ParamBinder.
 */
public abstract class AbstractStatementHandler 
{
    protected TableInfo table;
    protected ParamBinder statement;
    protected ParamBinder dml;

    protected void prepare(Statement stmt, Context c) throws ModelException 
    {
        table = ((JobContext)c).getTable(stmt.getTarget());
        statement = new ParamBinder();
        dml = statement;
    }

    protected abstract void execute(Statement stmt, Context c) throws ModelException;
}
