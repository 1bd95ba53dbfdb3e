/*
 * Two FunctionContext values count as equivalent when QualifierComparer finds their qualifiers
 * equal and each side's left name equals the other's right name, ignoring case. Example: A/B
 * matches B/A.
 */
package FennoTia;

final class EquivalenceChecker
{
	private QualifierComparer comparer;
	 
	public EquivalenceChecker () {
		this.comparer = new QualifierComparer();
	}

	public boolean isEquivalent(FunctionContext left, FunctionContext right) {
		if (!this.comparer.areEqual(left.getQualifier(), right.getQualifier())){
			return false;
	    }				
		boolean leftRight = StringUtils.equalsIgnoreCase(left.getLeftName(), right.getRightName());
		boolean rightLeft = StringUtils.equalsIgnoreCase(right.getLeftName(), left.getRightName());
		return (leftRight && rightLeft);
	}
}
