package FennoTia;

/**
 * A namespace prefix declared on an element.
 */
class NamespaceBinding {
	private final String prefix;
	private final String uri;

	NamespaceBinding(String prefix, String uri) {
		this.prefix = prefix;
		this.uri = uri;
	}

	public String prefix() { return this.prefix; }
	public String uri() { return this.uri; }
}
