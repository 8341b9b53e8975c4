package unnamed;

/**
 * Circular doubly linked list around a sentinel that is both head and tail; it is empty when
 * sentinel.next is the sentinel. A single cursor drives one forward walk.
 */
public class NodeList {

    NodeLink cursor;  // current iteration cursor

    NodeLink sentinel = new NodeLink();  // sentinel node (head and tail)

    public NodeList() {
        // With the sentinel pointing at itself, linking into an empty list needs no null checks.
        this.sentinel.next = this.sentinel;
        this.sentinel.prev = this.sentinel;
    }

    public void addLast(NodeLink node) {
        // A non-null prev marks the node as linked, so it goes through unlink before relinking.
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        // node.prev must already hold the old last node, so these writes splice the node between
        // it and the sentinel.
        node.prev.next = node;
        node.next.prev = node;
    }

    public void appendLast(NodeLink node) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void pushBack(NodeLink node) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void linkLast(NodeLink node) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void insertLast(NodeLink node) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void enqueue(NodeLink node) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    public NodeLink takeFirst() {
        // Returns the first node without removing it and moves the cursor to the node after it, so
        // nextNode continues from the second node. An empty list clears the cursor.
        NodeLink first = this.sentinel.next;
        if (first == this.sentinel) {
            this.cursor = null;
            return null;
        } else {
            this.cursor = first.next;
            return first;
        }
    }

    public NodeLink pollFirst() {
        NodeLink first = this.sentinel.next;
        if (first == this.sentinel) {
            this.cursor = null;
            return null;
        } else {
            this.cursor = first.next;
            return first;
        }
    }

    public NodeLink peekFirst() {
        NodeLink first = this.sentinel.next;
        if (first == this.sentinel) {
            this.cursor = null;
            return null;
        } else {
            this.cursor = first.next;
            return first;
        }
    }

    public NodeLink getFirst() {
        NodeLink first = this.sentinel.next;
        if (first == this.sentinel) {
            this.cursor = null;
            return null;
        } else {
            this.cursor = first.next;
            return first;
        }
    }

    public NodeLink firstNode() {
        NodeLink first = this.sentinel.next;
        if (first == this.sentinel) {
            this.cursor = null;
            return null;
        } else {
            this.cursor = first.next;
            return first;
        }
    }

    public NodeLink nextNode() {
        // A first-node call must come first. After the walk ends the cursor is null, and calling
        // again fails on current.next.
        NodeLink current = this.cursor;

        if (current == this.sentinel) {
            this.cursor = null;
            return null;
        } else {
            this.cursor = current.next;
            return current;
        }
    }

    public NodeLink advance() {
        NodeLink current = this.cursor;

        if (current == this.sentinel) {
            this.cursor = null;
            return null;
        } else {
            this.cursor = current.next;
            return current;
        }
    }
}
