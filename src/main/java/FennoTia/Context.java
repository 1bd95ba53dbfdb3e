package FennoTia;

/**
 * What an operation runs with: the connection properties, the request's Metadata and the next-page token.
 */
public class Context {
	private final ConnectionProps connectionProps;
	private final Metadata metadata;
	private String nextToken;
	private FunctionCatalog functions;

	public Context(ConnectionProps connectionProps, Metadata metadata) {
		this.connectionProps = connectionProps;
		this.metadata = metadata;
	}

	public ConnectionProps getConnectionProps() {
		return connectionProps;
	}

	public Metadata getMetadata() {
		return metadata;
	}

	public String getNextToken() {
		return nextToken;
	}

	public void setNextToken(String nextToken) {
		this.nextToken = nextToken;
	}

	/** What the function catalog knows about a function; null without a catalog. */
	public TypeBinding findFunction(String name, int kind, Object extra) {
		return functions == null ? null : functions.lookup(name, kind, extra);
	}
}
