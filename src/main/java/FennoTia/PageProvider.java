package FennoTia;

/**
 * Takes the next-page keys (id|limit|offset|total) of a query.
 */
public interface PageProvider {
	void addPage(String key);
}
