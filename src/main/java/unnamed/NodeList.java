/*
 * Holds BaseDefinition nodes in a sentinel-anchored circular doubly linked list and adds a single
 * forward traversal cursor. The back-insert methods link a node just before the sentinel, passing
 * it to unlink() first when its prev is set. Each first-element method returns the head without
 * removing it and parks the cursor on the head's successor. After that, nextNode or advance hand
 * back one node per call until the sentinel is reached. The cursor is one field shared by every
 * caller, so interleaved traversals of one list disturb each other.
 */
package unnamed;

public class NodeList {

    /**
     * Null before any first-element call and after a traversal ends; otherwise it is the next node
     * to hand out, which may be the sentinel.
     */
    BaseDefinition cursor;  // current iteration cursor

    BaseDefinition sentinel = new BaseDefinition();  // sentinel node (head and tail)

    public NodeList() {
        this.sentinel.next = this.sentinel;
        this.sentinel.prev = this.sentinel;
    }

    public void addLast(BaseDefinition node) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void appendLast(BaseDefinition node) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void pushBack(BaseDefinition node) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void linkLast(BaseDefinition node) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void insertLast(BaseDefinition node) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void enqueue(BaseDefinition node) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    public BaseDefinition takeFirst() {
        BaseDefinition first = this.sentinel.next;
        // On an empty list the cursor is cleared as well, ending any traversal in progress.
        if (first == this.sentinel) {
            this.cursor = null;
            return null;
        } else {
            // With the cursor on first.next, the first nextNode call returns the second node; for
            // a one-node list [A] the cursor becomes the sentinel and nextNode then returns null.
            this.cursor = first.next;
            return first;
        }
    }

    public BaseDefinition pollFirst() {
        BaseDefinition first = this.sentinel.next;
        if (first == this.sentinel) {
            this.cursor = null;
            return null;
        } else {
            this.cursor = first.next;
            return first;
        }
    }

    public BaseDefinition peekFirst() {
        BaseDefinition first = this.sentinel.next;
        if (first == this.sentinel) {
            this.cursor = null;
            return null;
        } else {
            this.cursor = first.next;
            return first;
        }
    }

    public BaseDefinition getFirst() {
        BaseDefinition first = this.sentinel.next;
        if (first == this.sentinel) {
            this.cursor = null;
            return null;
        } else {
            this.cursor = first.next;
            return first;
        }
    }

    public BaseDefinition firstNode() {
        BaseDefinition first = this.sentinel.next;
        if (first == this.sentinel) {
            this.cursor = null;
            return null;
        } else {
            this.cursor = first.next;
            return first;
        }
    }

    /**
     * Must follow a first-element method, since the cursor is read with no null check; once it
     * reaches the sentinel this returns null and clears the cursor, so a new pass must start from
     * a first-element method again.
     */
    public BaseDefinition nextNode() {
        BaseDefinition current = this.cursor;

        if (current == this.sentinel) {
            this.cursor = null;
            return null;
        } else {
            this.cursor = current.next;
            return current;
        }
    }

    /**
     * Identical stepping to nextNode over the same shared cursor.
     */
    public BaseDefinition advance() {
        BaseDefinition current = this.cursor;

        if (current == this.sentinel) {
            this.cursor = null;
            return null;
        } else {
            this.cursor = current.next;
            return current;
        }
    }
}
