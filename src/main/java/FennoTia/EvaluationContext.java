package FennoTia;

/**
 * What a function evaluated locally learns from the engine.
 */
public class EvaluationContext {
	private final boolean caseSensitive;

	public EvaluationContext(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	public boolean isCaseSensitive() {
		return caseSensitive;
	}
}
