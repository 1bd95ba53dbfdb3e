package FennoTia;

/**
 * What OperationFactory hands out for a statement or a named call: a query (QueryExecutor.readRows),
 * a write (UpdateOperation.initialize/execute) or a command.
 */
public abstract class Operation {
}
