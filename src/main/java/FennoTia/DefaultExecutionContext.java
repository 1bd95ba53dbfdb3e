package FennoTia;

/**
 * The execution context of a command on a connection of its own (no server).
 */
public class DefaultExecutionContext extends ExecutionContext {
    private final ConnectionProps connection;

    public DefaultExecutionContext(ConnectionProps connection, QueryCommand command) {
        this.connection = connection;
        this.command = command;
    }

    public ConnectionProps getConnection() {
        return connection;
    }
}
