package FennoTia;

/**
 * A SQL dialect: how it quotes names. A dialect resolves to itself.
 */
public class Dialect implements DialectResolver {
	private final String name;
	private final char quote;

	private Dialect(String name, char quote) {
		this.name = name;
		this.quote = quote;
	}

	public static Dialect forName(String name) {
		return "MySQL".equalsIgnoreCase(name) ? new Dialect("MySQL", '`') : new Dialect("ANSI", '"');
	}

	public String getName() {
		return name;
	}

	public char getQuote() {
		return quote;
	}

	@Override
	public Dialect resolve(ConnectionProps props) {
		return this;
	}
}
