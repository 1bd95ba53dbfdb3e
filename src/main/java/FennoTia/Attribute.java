package FennoTia;

/**
 * An XML attribute: prefix, local name and value.
 */
class Attribute {
	private final String prefix;
	private final String name;
	private final String value;

	Attribute(String prefix, String name, String value) {
		this.prefix = prefix;
		this.name = name;
		this.value = value;
	}

	public String prefix() { return this.prefix; }
	public String name() { return this.name; }
	public String value() { return this.value; }
}
