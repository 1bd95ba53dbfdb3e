/*
 * Package-private concrete subclass of PdbBase that adds no members of its own.
 */
package FennoTia;

class StandardPdbHolder extends PdbBase {
}
