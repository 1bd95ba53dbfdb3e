package FennoTia;

/**
 * Where the engine hands a statement, or (without one) a named call, to the provider.
 */
public interface OperationProvider
{
  Operation createCommand(ConnectionProps props, Statement stmt, Context context) throws ModelException;
}
