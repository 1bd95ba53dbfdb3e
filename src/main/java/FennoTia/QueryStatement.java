package FennoTia;

/**
 * A statement run as a query, with the connection properties it runs under (its QueryTimeout).
 */
public class QueryStatement extends Statement {
	private final ConnectionProps connectionProps;

	public QueryStatement(SqlNode query, ConnectionProps connectionProps) {
		super(query);
		this.connectionProps = connectionProps;
	}

	public ConnectionProps getConnectionProps() {
		return connectionProps;
	}
}
