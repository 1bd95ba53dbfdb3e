package FennoTia;

import java.util.Vector;

/**
 * Base of the typed lists: the items in a Vector.
 */
class ListBase {
   protected Vector items = new Vector();

   public Vector getItems() {
      return items;
   }
}
