/*
 * Keeps a Vector of NodeEntry objects in step with the "entry" children of a tree node. Each
 * change is applied to the tree first and then to the list. List index i maps to tree position
 * firstEntry + i, so the entry children must sit together for the two to stay aligned.
 */
package FennoTia;

import java.util.Vector;

class NodeEntryList extends Vector implements Cloneable {
    TreeNode entryTree;

    NodeEntryList(TreeNode entryTree) {
        this.entryTree = entryTree;
    }

    /**
     * Returns the position of the first child named "entry", or 0 when there is none. For example,
     * children [title, entry, entry] give 1, so add(1, e) inserts at tree position 2.
     */
    private int findEntryIndex() {
        int firstEntry = 0;
        int children = entryTree.childCount();
        while (firstEntry < children && !entryTree.childAt(firstEntry).name().equals("entry"))
            ++firstEntry;
        if (firstEntry == children) {
            firstEntry = 0;
        }
        return firstEntry;
    }

    @Override
    public void add(int index, Object entry) {
        int firstEntry = findEntryIndex();
        entryTree.insertAt(((NodeEntry) entry).getNode(), firstEntry + index);
        super.add(index, entry);
    }

    @Override
    public boolean add(Object entry) {
        // Appends at the very end of the tree's children, after any children that are not entries.
        entryTree.appendChild(((NodeEntry) entry).getNode());
        return super.add(entry);
    }

    @Override
    public void clear() {
        while (entryTree.findChild("entry") != null) {
            entryTree.removeChild("entry");
        }
        super.clear();
    }

    @Override
    public boolean remove(Object entry) {
        entryTree.removeChild(((NodeEntry) entry).getNode());
        return super.remove(entry);
    }

    @Override
    public Object remove(int index) {
        int firstEntry = findEntryIndex();
        entryTree.removeChild(firstEntry + index);
        return super.remove(index);
    }

    @Override
    public Object set(int index, Object element) {
        // Replacement is a remove followed by an add at the same index, so both the tree and the
        // list see two separate changes.
        Object ret = remove(index);
        add(index, element);
        return ret;
    }
}
