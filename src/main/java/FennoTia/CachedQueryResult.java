package FennoTia;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The rows of a query, read as they come: the rows the query commits on the connection (the session), then,
 * for each queued page key, the rows the owner's query reads when it runs again with the key as next token.
 * It puts itself in the session as "pageprovider", where SqlQueryPager finds it, and starts the query's scope there.
 */
public class CachedQueryResult extends QueryResult implements PageProvider {
	protected final Metadata connection;
	protected QueryStatement statement;
	protected final Object closeLock = new Object();
	final Object callback;
	private final ResultOwner owner;
	private final LinkedList<String> pages = new LinkedList<String>();
	private final List<Map<String, Object>> rows;
	private int position;

	public CachedQueryResult(Metadata connection, QueryStatement statement, Metadata metadata, Hashtable facetTypes, ResultOwner owner,
			ResultEqualizer equalizer, Object callback, int rowsPerPage) throws ModelException {
		this.connection = connection;
		this.statement = statement;
		this.owner = owner;
		this.callback = callback;
		this.rows = connection.getRows();
		this.position = rows.size();
		connection.set("pageprovider", this);
		connection.set("scope", null);
	}

	@Override
	public boolean next() throws Exception {
		synchronized (closeLock) {
			while (position >= rows.size()) {
				String key;
				synchronized (pages) {
					key = pages.poll();
				}
				if (key == null) {
					current = null;
					return false;
				}
				Context context = new Context((ConnectionProps) connection.get("connection"), connection);
				context.setNextToken(key);
				owner.execute(statement, context);
			}
			current = rows.get(position++);
			return true;
		}
	}

	@Override
	public void addPage(String key) {
		synchronized (pages) {
			pages.add(key);
		}
	}

	@Override
	public void close() throws Exception {
		synchronized (pages) {
			pages.clear();
		}
		connection.set("pageprovider", null);
	}
}
