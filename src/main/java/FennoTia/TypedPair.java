/*
 * Pair whose constructor stores both objects, then sets its type code to 4.
 */
package FennoTia;

public class TypedPair extends PairBase {

	public TypedPair(Object firstObject, Object secondObject) {
		super(firstObject, secondObject);
		this.setTypeCode(4);
	}

}
