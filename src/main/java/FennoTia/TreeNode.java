/*
 * Mutable tree node for a parsed document. Children form a doubly linked list with first and last
 * pointers and a count, while attributes and namespace bindings are held in vectors. Names live in
 * a NodeInfo that may be shared and is copied on first write. Every structural change clears the
 * cached children vector, which childNodes rebuilds on demand. select walks a slash-separated path
 * one step per call.
 */
package FennoTia;

import java.util.Vector;

public class TreeNode extends BaseNode {
	private TreeNode parent;
	private TreeNode prevSibling;
	private TreeNode nextSibling;
	private TreeNode firstChild;
	private TreeNode lastChild;
	
	Vector namespaces;
	Vector attributes;
	/**
	 * Built lazily by childNodes; every insert, remove and clear sets it back to null.
	 */
	Vector childCache;
	private StringBuilder text;
	int kind;
	int flags;
	int level;
	int reserved;
	private int childCount;
	/**
	 * False while info is shared with another node, as after the package constructor or clone;
	 * ensureInfo copies it before any write.
	 */
	private boolean ownsInfo;
	private NodeInfo info;
	
	public TreeNode() {
		this.namespaces = new Vector();
		this.attributes = new Vector();
		this.info = new NodeInfo();
		this.ownsInfo = true;
	}
	
	/**
	 * The attrs and namespaces vectors are stored by reference, not copied.
	 */
	public TreeNode(TreeNode parent, String prefix, String localName, String uri, String qName, 
			Vector attrs, Vector namespaces, int kind, int level) {
		this.parent = parent;
		this.info = new NodeInfo(uri, qName, prefix, localName);
		this.ownsInfo = true;
		this.attributes = attrs;
		this.namespaces = namespaces;
		this.kind = kind;
		this.level = level;
	}
	
	TreeNode(TreeNode parent, NodeInfo info, Vector attrs, Vector namespaces, int kind, int level) {
		this.parent = parent;
		this.info = info;
		this.ownsInfo = false;
		this.attributes = attrs;
		this.namespaces = namespaces;
		this.kind = kind;
		this.level = level;
	}
	
	public int kind() { return this.kind; }
	public int flags() { return this.flags; }
	
	/**
	 * Returns the first attribute with that name, or an empty string, so a missing attribute and
	 * an empty value look the same.
	 */
	public String attributeValue(String name) throws ParseException {
		for (int i = 0; i < this.attributes.size(); i++) {
			Attribute a = (Attribute)this.attributes.elementAt(i);
			if (a.name().equals(name)) {
				return a.value();
			}
		}
		
		return "";
	}
	
	public String name() { return this.info.name; }
	public String prefix() { return this.info.prefix; }
	public String namespace() { return this.info.namespace; }
	public String uri() { return this.info.uri; }
	public void setNamespace(String ns) { ensureInfo().setNamespace(ns); }
	
	/**
	 * Recurses to the root: a node b under root a gives /a/b.
	 */
	public String path() {
		String parentPath = "";
		if (this.parent != null) {
			parentPath = this.parent.path();
		}
		
		return parentPath + "/" + name();
	}
	
	public int childCount() {
		return this.childCount;
	}
	
	public TreeNode firstChild() {
		return this.firstChild;
	}
	
	public TreeNode nextSibling() {
		return this.nextSibling;
	}
	
	public TreeNode parent() {
		return this.parent;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// The shallow copy shares info, links and vectors with this node, so it is marked as not
		// owning info.
		TreeNode copy = (TreeNode) super.clone();
		copy.ownsInfo = false;
		return copy;
	}
	
	/**
	 * Every TreeNode answers true here, so elementsOnly filtering removes nothing unless a subtype
	 * overrides this.
	 */
	public boolean isElement() {
		return true;
	}

	// copies shared node info before it is modified
	NodeInfo ensureInfo() {
		if (this.info == null || !this.ownsInfo) {
			this.info = new NodeInfo(this.info);
			this.ownsInfo = true;
		}
		
		return this.info;
	}

	public int size() {
		return this.childCount;
	}
	
	public Vector children() {
		return childNodes(true);
	}
	
	/**
	 * The cache is filled using the first call's elementsOnly flag; later calls return that same
	 * vector, whatever flag they pass, until a mutation clears it.
	 */
	public Vector childNodes(boolean elementsOnly) {
		if (this.childCache == null) {
			this.childCache = new Vector(this.childCount);
			
			for (TreeNode child = this.firstChild; child != null; child = child.nextSibling) {
				if (elementsOnly) {
					if (child.isElement()) {
						childCache.add(child);
					}
				} else {
					childCache.add(child);
				}
			}
		}
		
		return this.childCache;
	}
	
	/**
	 * A binding matches on either its prefix or its URI; the search climbs through the parents and
	 * ends with an empty string at the root.
	 */
	public String resolveNamespace(String prefix) {
		for (int i = 0; i < this.namespaces.size(); i++) {
			NamespaceBinding ns = (NamespaceBinding)this.namespaces.get(i);
			if (ns.prefix().equals(prefix) || ns.uri().equals(prefix)) {
				return ns.uri();
			}
		}
		
		return (this.parent != null) ? 
			this.parent.resolveNamespace(prefix) : "";
	}
	
	/**
	 * Splits on slashes with trimmed tokens and uses the defaults matchSelf false, strict true,
	 * elementsOnly false.
	 */
	public TreeNode select(String query) {
        PathTokenizer tok = new PathTokenizer(query, "/");
        tok.setTrimmed(true);
		return select(tok);
	}
	
	public TreeNode select(PathTokenizer steps) {
		return select(steps, false);
	}
	
	public TreeNode select(PathTokenizer steps, boolean matchSelf) {
		return select(steps, matchSelf, true, false);
	}
	
	/**
	 * Consumes one step, resolves it to a node, then recurses from that node with matchSelf false
	 * for the remaining steps; any step that finds nothing makes the result null.
	 */
	public TreeNode select(PathTokenizer steps, boolean matchSelf, boolean strict, boolean elementsOnly) {
		TreeNode node = null;
		String step = steps.next();
		String predicate;
		if (step.equals(".")) {
			node = this;
		} else if (step.equals("..") || step.equals("Parent::") || step.equals("++")) {
			node = this.parent;
		} else if (step.equals("next()") || step.equals("following-sibling::*[1]")) {
			node = this.nextSibling;
		} else if (step.equals("prev()") || step.equals("preceding-sibling::*[1]")) {
			node = this.prevSibling;
		} else if (step.equals("last()")) {
			// Walks to the last sibling of this node, which may be this node itself, not to its
			// last child.
			for (node = this; node.nextSibling != null; node = node.nextSibling);
		} else if (step.equals("child::*[1]") || step.equals("--")) {
			node = this.firstChild;
		} else {
			int pos;
			predicate = "";
			// Splits item[2] into step item and predicate 2.
			if ((pos = step.indexOf("[")) > -1) {
				int close = step.indexOf("]", pos);
				predicate = step.substring(pos + 1, close).trim();
				step = step.substring(0, pos).trim();
			}
			
			// In strict mode a prefix is resolved to its URI, and the step becomes the URI plus a
			// slash plus the local name. So x:item with x bound to urn:a becomes urn:a/item, and
			// an unbound prefix fails the step.
			if (strict && (pos = step.indexOf(":")) != -1) {
				String ns = resolveNamespace(step.substring(0, pos).trim());
				if (ns.length() == 0) {
					return null;
				}

				if (!ns.endsWith("/")) {
					ns = ns + "/";
				}

				step = ns + step.substring(pos + 1).trim();
			}
			
			// With matchSelf the step tests this node's own name instead of searching the
			// children.
			if (matchSelf && step.length() > 0 && !matchesName(step)) {
				return null;
			}

			// Without matchSelf, a childless node skips the predicate and falls to the plain child
			// search, which yields null.
			if (predicate.length() > 0 && (matchSelf || this.firstChild != null)) {
				if (isDigits(predicate)) {
					int index = parseIndex(predicate);
					if (this.firstChild != null || !matchSelf) {
						// Indexes are 1-based and bounded by the count of all children, even when
						// only matching or element children are counted below.
						if (index < 1 || index > this.childCount) {
							return null;
						}

						if (!matchSelf) {
							// Counts only children whose name matches: item[2] stops at the second
							// item child, and with fewer matches node ends as null.
							if (step.length() != 0) {
								node = this.firstChild;

								while (true) {
									if (node == null) {
										break;
									}

									if (elementsOnly && !node.isElement()) {
										node = node.nextSibling;
									} else {
										if (node.matchesName(step)) {
											--index;
										}

										if (index == 0) {
											break;
										}

										node = node.nextSibling;
									}
								}
							} else {
								node = (TreeNode)childNodes(elementsOnly).get(index - 1);
							}
						} else if (index != 1) {
							return null;
						}
					} else if (index != 1) {
						return null;
					}
				} else if (predicate.startsWith("@")) {
					String value = "";
					String key = "";

					int valueStart;
					// @id='7' gives key id and value 7; without an equals sign, as in @id, the
					// value stays empty and hasAttribute then requires an empty value.
					if ((valueStart = predicate.indexOf("=", 1)) > 1) {
						key = predicate.substring(1, valueStart).trim();
						valueStart++;
						int end = predicate.length() - 1;
						char ch = predicate.charAt(end);
						// The quote character is taken from the last character and stripped from
						// both ends of the value.
						if (ch == '"' || ch == '\'') {
							while (valueStart <= end && predicate.charAt(valueStart) == ch) {
								valueStart++;
							}
						}

						ch = predicate.charAt(end);
						if (ch == '"' || ch == '\'') {
							while (end >= valueStart && predicate.charAt(end) == ch) {
								end--;
							}
						}

						value = predicate.substring(valueStart, end + 1).trim();
					} else {
						key = predicate.substring(1).trim();
					}

					if (!matchSelf) {
						node = this.firstChild;

						while (node != null && (!node.matchesName(step) || !node.hasAttribute(key, value))) {
							node = node.nextSibling;
						}
					} else if (!hasAttribute(key, value)) {
						return null;
					}
				} else {
					// Only last() remains as a predicate form. last()-1 gives offset 1, the
					// second-to-last matching child counted back from lastChild, and last()- with
					// no digits acts as last().
					if (!predicate.startsWith("last()")) {
						return null;
					}

					int offset = 0;
					int dash;
					if ((dash = predicate.indexOf("-")) > -1) {
						String digits = predicate.substring(dash + 1).trim();
						if (!isDigits(digits)) {
							return null;
						}

						offset = parseIndex(digits);
					}

					node = this.lastChild;

					while (node != null) {
						if (node.matchesName(step)) {
							if (offset == 0) {
								break;
							}

							--offset;
						}

						node = node.prevSibling;
					}
				}
			} else if (!matchSelf) {
				node = this.firstChild;

				while (node != null && !node.matchesName(step)) {
					node = node.nextSibling;
				}
			}
		}

		// With matchSelf the result is this node, whatever was resolved above, since the step only
		// tested it.
		if (matchSelf) {
			node = this;
		}
		
		return (steps.hasMore() && node != null) ? 
			node.select(steps, false, strict, elementsOnly) : node;
	}
	
	public boolean matchesName(String name) {
		// An empty name or * matches any node.
		return (name.length() == 0 || name.equals("*")) ? 
			true : this.info.matches(name);
	}
	
	private static boolean isDigits(String st) {
		for (int i = 0; i < st.length(); i++) {
			if (!Character.isDigit(st.charAt(i))) {
				return false;
			}
		}
		
		return true;
	}
	
	private static int parseIndex(String st) {
		int val = 0;
		for (int i = 0; i < st.length(); i++) {
			val = val * 10 + (st.charAt(i) - '0');
		}
		
		return val;
	}
	
	public boolean hasAttribute(String name, String value) {
		String prefix = "";
		int idx = 0;
		// A p:name key also requires the attribute prefix to equal p; the name and value must
		// match exactly.
		if ((idx = name.indexOf(":")) >= 0) {
			prefix = name.substring(0, idx);
			name = name.substring(idx + 1);
		}
		
		for (int i = 0; i < this.attributes.size(); i++) {
			Attribute a = (Attribute)this.attributes.elementAt(i);
			if ((prefix.length() <= 0 || a.prefix().equals(prefix)) && a.name().equals(name) && a.value().equals(value)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Links node right after this one under this node's parent, updating the parent's count,
	 * lastChild and cache; without a parent only the sibling links change.
	 */
	public void insertAfter(TreeNode node) {
		node.parent = this.parent;
		node.nextSibling = this.nextSibling;
		node.prevSibling = this;
		this.nextSibling = node;
		if (node.nextSibling != null) {
			node.nextSibling.prevSibling = node;
		}
		
		if (this.parent != null) {
			this.parent.childCount++;
			if (this.parent.lastChild == this) {
				this.parent.lastChild = node;
			}
			this.parent.childCache = null;
		}
	}
	
	public void appendChild(TreeNode node) {
		node.parent = this;
		insertBetween(this.lastChild, node);
	}
	
	private void insertBetween(TreeNode prev, TreeNode node) {
		++this.childCount;
		// An empty list or a null prev inserts at the front; otherwise node is spliced after prev
		// and becomes lastChild if prev was last.
		if (this.firstChild == null || this.lastChild == null || prev == null) {
			addFirst(node);
		} else {
			TreeNode next = prev.nextSibling;
			prev.nextSibling = node;
			node.prevSibling = prev;
			node.nextSibling = next;
			if (next == null) {
				this.lastChild = node;
			} else {
				next.prevSibling = node;
			}
			
			this.childCache = null;
		}
	}
	
	private void addFirst(TreeNode node) {
		if (this.firstChild == null) {
			this.firstChild = node;
			this.lastChild = node;
			node.prevSibling = null;
			node.nextSibling = null;
		} else {
			node.nextSibling = this.firstChild;
			this.firstChild.prevSibling = node;
			this.firstChild = node;
		}
		
		this.childCache = null;
	}
	
	/**
	 * The tag goes through select, so it can be a path, but a match is removed only when this node
	 * is its parent.
	 */
	public void removeChild(String tagName) {
		TreeNode node = select(tagName);
		if (node != null) {
			removeChild(node);
		}
	}
	
	public void removeChild(TreeNode node) {
		// Non-children are ignored; a removed node keeps its own parent and sibling fields.
		if (node.parent != this) {
			return;
		}
		
		--this.childCount;
		TreeNode prev = node.prevSibling;
		TreeNode next = node.nextSibling;
		if (prev == null) {
			this.firstChild = next;
		} else {
			prev.nextSibling = next;
		}
		
		if (next == null) {
			this.lastChild = prev;
		} else {
			next.prevSibling = prev;
		}
		
		this.childCache = null;
	}
	
	public void removeChild(int index) {
		TreeNode node = childAt(index);
		if (node != null) {
			removeChild(node);
		}
		
		this.childCache = null;
	}
	
	public TreeNode findChild(String tag) {
		TreeNode n = this.firstChild;
		while (n != null) {
			if (n.matchesName(tag)) {
				return n;
			}
			n = n.nextSibling;
		}
		return null;
	}
	
	public TreeNode childAt(int index) {
		// Zero-based; a negative index gives the first child and an index past the end gives null.
		TreeNode n = this.firstChild;
		while (index-- > 0 && n != null) {
			n = n.nextSibling;
		}
		return n;
	}
	
	public void insertAt(TreeNode node, int index) {
		node.parent = this;
		// Index 0 or less, and any index past the end, leave childAt with no node and so insert at
		// the front: with three children, insertAt(x, 10) prepends x.
		this.insertBetween(index > 0 ? this.childAt(index - 1) : null, node);
	}
	
	public void addChild(TreeNode node, int index) {
		insertAt(node, index);
	}
	
	public void clearChildren() {
		// Children lose their parent but keep their sibling links.
		TreeNode n = this.firstChild;
		while (n != null) {
			n.parent = null;
			n = n.nextSibling;
		}
		this.firstChild = (this.lastChild = null);
		this.childCache = null;
		this.childCount = 0;
	}
	
	public String text() {
		return this.text == null ? "" : this.text.toString();
	}
	
	public void setText(String text) {
		// Null or empty text drops the buffer; otherwise the existing buffer is cleared and
		// reused.
		if (text == null || text.length() == 0) {
			this.text = null;
		} else {
			if (this.text == null) {
				this.text = new StringBuilder();
			} else {
				this.text.setLength(0);
			}
			this.text.append(text);
		}
	}
	
	public void appendText(String text) {
		if (this.text == null) {
			this.text = new StringBuilder();
		}
		
		this.text.append(text);
	}
}
