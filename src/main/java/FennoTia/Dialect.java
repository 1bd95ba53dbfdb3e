package FennoTia;

/**
 * A SQL dialect: how it quotes names. A dialect resolves to itself.
 */
public class Dialect implements DialectResolver {
	private final char quote;

	private Dialect(char quote) {
		this.quote = quote;
	}

	public static Dialect forName(String name) {
		return "MySQL".equalsIgnoreCase(name) ? new Dialect('`') : new Dialect('"');
	}

	public char getQuote() {
		return quote;
	}

	@Override
	public Dialect resolve(ConnectionProps props) {
		return this;
	}
}
