package FennoTia;

/**
 * An entry of a NodeEntryList: one entry element of the tree.
 */
class NodeEntry {
    private final TreeNode node;

    NodeEntry(TreeNode node) {
        this.node = node;
    }

    TreeNode getNode() {
        return node;
    }
}
