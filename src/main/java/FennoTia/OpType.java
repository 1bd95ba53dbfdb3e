package FennoTia;

/**
 * The kind of a parsed statement.
 */
public enum OpType
{
	SELECT, INSERT, UPSERT, UPDATE, DELETE, OTHER
}
