package FennoTia;

/**
 * Base of the adapters between the SQL engine and a data source.
 */
public class AdapterBase {
	public AdapterBase() {
	}
}
