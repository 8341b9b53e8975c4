package unnamed;

/**
 * Same sentinel-based circular list as NodeList, but holding LinkNode, with removal and no cursor.
 */
public final class LinkedNodeList {

    LinkNode sentinel = new LinkNode();

    public LinkedNodeList() {
        this.sentinel.next = this.sentinel;
        this.sentinel.prev = this.sentinel;
    }

    public void addLast(LinkNode node) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void appendNode(LinkNode node) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void pushBack(LinkNode node) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void addFirst(LinkNode node) {
        if (node.prev != null) {
            node.unlink();
        }

        // Links the node straight after the sentinel, so it becomes the first element.
        node.prev = this.sentinel;
        node.next = this.sentinel.next;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void prependNode(LinkNode node) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel;
        node.next = this.sentinel.next;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void pushFront(LinkNode node) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel;
        node.next = this.sentinel.next;
        node.prev.next = node;
        node.next.prev = node;
    }

    public static void insertBefore(LinkNode node, LinkNode anchor) {
        if (node.prev != null) {
            node.unlink();
        }

        // The node is linked directly after anchor, between anchor and its old next. The anchor
        // must already be in a chain, and this works on whichever list holds it.
        node.prev = anchor;
        node.next = anchor.next;
        node.prev.next = node;
        node.next.prev = node;
    }

    public static void insertBeforeNode(LinkNode node, LinkNode anchor) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = anchor;
        // Same placement as insertBefore: directly after anchor.
        node.next = anchor.next;
        node.prev.next = node;
        node.next.prev = node;
    }

    public static void linkBefore(LinkNode node, LinkNode anchor) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = anchor;
        // Same placement as insertBefore: directly after anchor.
        node.next = anchor.next;
        node.prev.next = node;
        node.next.prev = node;
    }

    public static void placeBefore(LinkNode node, LinkNode anchor) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = anchor;
        // Same placement as insertBefore: directly after anchor.
        node.next = anchor.next;
        node.prev.next = node;
        node.next.prev = node;
    }

    public LinkNode removeFirst() {
        LinkNode first = this.sentinel.next;
        if (first == this.sentinel) {
            return null;
        } else {
            // Unlike peekFirst, the returned node is taken out of the list.
            first.unlink();
            return first;
        }
    }

    public LinkNode pollFirst() {
        LinkNode first = this.sentinel.next;
        if (first == this.sentinel) {
            return null;
        } else {
            first.unlink();
            return first;
        }
    }

    public LinkNode peekFirst() {
        // Leaves the node in the list; returns null when empty.
        LinkNode first = this.sentinel.next;
        if (first == this.sentinel) {
            return null;
        } else {
            return first;
        }
    }

    public LinkNode getFirst() {
        LinkNode first = this.sentinel.next;
        if (first == this.sentinel) {
            return null;
        } else {
            return first;
        }
    }

    public LinkNode firstOrNull() {
        LinkNode first = this.sentinel.next;
        if (first == this.sentinel) {
            return null;
        } else {
            return first;
        }
    }

    public void clear() {
        LinkNode first;
        // sentinel.next is re-read after each unlink, so the front node is taken until the
        // sentinel points at itself.
        while ((first = this.sentinel.next) != this.sentinel) {
            first.unlink();
        }
    }

    public void clearAll() {
        LinkNode first;
        while ((first = this.sentinel.next) != this.sentinel) {
            first.unlink();
        }
    }
}
