/*
 * Keeps BaseDefinition nodes in a circular doubly linked list anchored on one sentinel node, so
 * the empty list is the sentinel pointing at itself and no insert or remove needs a null check at
 * either end. Back inserts link a node between the tail and the sentinel, and front inserts link
 * it between the sentinel and the head. The static anchor inserts work on any linked node, not
 * only this list's. Each insert passes a node with a non-null prev to unlink() first, and removal
 * and clearing rely on unlink() to take the head out so sentinel.next moves on.
 */
package unnamed;

/**
 * Same sentinel-based circular list as NodeList, with removal and no cursor.
 */
public final class LinkedNodeList {

    /**
     * Carries no data and never leaves the ring; its next is the head and its prev the tail, so
     * the list is empty exactly when sentinel.next is the sentinel.
     */
    BaseDefinition sentinel = new BaseDefinition();

    public LinkedNodeList() {
        // Self-links make an empty ring, so the first addLast reads sentinel.prev as the sentinel
        // itself and links the node on both sides of it.
        this.sentinel.next = this.sentinel;
        this.sentinel.prev = this.sentinel;
    }

    public void addLast(BaseDefinition node) {
        // A non-null prev marks the node as already linked in some ring, so it is detached before
        // its links are overwritten and its old neighbours are not left pointing at it.
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        // These writes go through node.prev and node.next, so they must come after those two
        // fields are set to the old tail and the sentinel.
        node.prev.next = node;
        node.next.prev = node;
    }

    public void appendNode(BaseDefinition node) {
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

    public void addFirst(BaseDefinition node) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel;
        node.next = this.sentinel.next;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void prependNode(BaseDefinition node) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel;
        node.next = this.sentinel.next;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void pushFront(BaseDefinition node) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel;
        node.next = this.sentinel.next;
        node.prev.next = node;
        node.next.prev = node;
    }

    /**
     * Needs only the anchor, which must already be linked so anchor.next is non-null; the node
     * lands between the anchor and its old successor.
     */
    public static void insertAfter(BaseDefinition node, BaseDefinition anchor) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = anchor;
        node.next = anchor.next;
        node.prev.next = node;
        node.next.prev = node;
    }

    public static void insertAfterNode(BaseDefinition node, BaseDefinition anchor) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = anchor;
        // Same placement as insertAfter: directly after anchor.
        node.next = anchor.next;
        node.prev.next = node;
        node.next.prev = node;
    }

    public static void linkAfter(BaseDefinition node, BaseDefinition anchor) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = anchor;
        // Same placement as insertAfter: directly after anchor.
        node.next = anchor.next;
        node.prev.next = node;
        node.next.prev = node;
    }

    public static void placeAfter(BaseDefinition node, BaseDefinition anchor) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = anchor;
        // Same placement as insertAfter: directly after anchor.
        node.next = anchor.next;
        node.prev.next = node;
        node.next.prev = node;
    }

    public BaseDefinition removeFirst() {
        BaseDefinition first = this.sentinel.next;
        // An empty list yields null rather than an exception, and the sentinel itself is never
        // handed out.
        if (first == this.sentinel) {
            return null;
        } else {
            first.unlink();
            return first;
        }
    }

    public BaseDefinition pollFirst() {
        BaseDefinition first = this.sentinel.next;
        if (first == this.sentinel) {
            return null;
        } else {
            first.unlink();
            return first;
        }
    }

    public BaseDefinition peekFirst() {
        BaseDefinition first = this.sentinel.next;
        if (first == this.sentinel) {
            return null;
        } else {
            return first;
        }
    }

    public BaseDefinition getFirst() {
        BaseDefinition first = this.sentinel.next;
        if (first == this.sentinel) {
            return null;
        } else {
            return first;
        }
    }

    public BaseDefinition firstOrNull() {
        BaseDefinition first = this.sentinel.next;
        if (first == this.sentinel) {
            return null;
        } else {
            return first;
        }
    }

    public void clear() {
        BaseDefinition first;
        // Re-reads sentinel.next on each pass, so the loop ends only once unlink() has left the
        // sentinel alone in the ring.
        while ((first = this.sentinel.next) != this.sentinel) {
            first.unlink();
        }
    }

    public void clearAll() {
        BaseDefinition first;
        while ((first = this.sentinel.next) != this.sentinel) {
            first.unlink();
        }
    }
}
