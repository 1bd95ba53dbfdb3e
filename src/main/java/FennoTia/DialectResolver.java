package FennoTia;

/**
 * Picks the SQL dialect for a connection.
 */
public interface DialectResolver {
	Dialect resolve(ConnectionProps props) throws Exception;
}
