package FennoTia;

/**
 * Makes the execution context of a command; null leaves it to the connection.
 */
public interface ContextFactory {
    ExecutionContext createContext(QueryCommand stmt) throws Exception;
}
