package FennoTia;

/**
 * The name parts of an XML element.
 */
class NodeInfo {
	String name;
	String prefix;
	String namespace;
	String uri;
	String qName;

	NodeInfo() {
		this("", "", "", "");
	}

	NodeInfo(String uri, String qName, String prefix, String localName) {
		this.uri = uri;
		this.namespace = uri;
		this.qName = qName;
		this.prefix = prefix;
		this.name = localName;
	}

	NodeInfo(NodeInfo other) {
		this();
		if (other != null) {
			this.name = other.name;
			this.prefix = other.prefix;
			this.namespace = other.namespace;
			this.uri = other.uri;
			this.qName = other.qName;
		}
	}

	void setNamespace(String ns) {
		this.namespace = ns;
	}

	// the local name, the qualified name, or uri + "/" + local name
	boolean matches(String n) {
		if (n.equals(name) || n.equals(qName)) {
			return true;
		}
		String u = uri.endsWith("/") ? uri : uri + "/";
		return uri.length() > 0 && n.equals(u + name);
	}
}
