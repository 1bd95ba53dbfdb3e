package FennoTia;

import java.util.Arrays;
import java.util.Vector;

class ListUtils {
	static Vector<Object> toVector(Object[] items) {
		return new Vector<Object>(Arrays.asList(items));
	}
}
