package FennoTia;

/**
 * Compares table qualifiers: ignoring case, with null the same as empty.
 */
class QualifierComparer
{
	public boolean areEqual(String a, String b)
	{
		return (a == null ? "" : a).equalsIgnoreCase(b == null ? "" : b);
	}
}
