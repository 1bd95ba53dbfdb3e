/*
 * Package-private subclass of AdapterBase that declares no members of its own.
 */
package FennoTia;

class FunctionBaseAdapter extends AdapterBase {
}
