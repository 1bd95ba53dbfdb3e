package FennoTia;

/**
 * A command the engine hands to a connection: the parsed statement.
 */
public class QueryCommand {
    private final Statement statement;

    public QueryCommand(Statement statement) {
        this.statement = statement;
    }

    public Statement getStatement() {
        return statement;
    }
}
