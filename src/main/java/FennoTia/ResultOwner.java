package FennoTia;

/**
 * Runs the query of a result again, for a page (the context's next token).
 */
public interface ResultOwner {
	void execute(Statement statement, Context context) throws ModelException;
}
