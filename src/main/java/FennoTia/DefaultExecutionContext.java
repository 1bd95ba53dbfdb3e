package FennoTia;

/**
 * The execution context of a command on a connection of its own (no server).
 */
public class DefaultExecutionContext extends ExecutionContext {

    public DefaultExecutionContext(ConnectionProps connection, QueryCommand command) {
        this.command = command;
    }
}
