package unnamed;

/**
 * The node of the engine's linked collections: NodeTable's buckets, NodeList, LinkedNodeList and
 * the event and sound queues. A linked node sits in a circular doubly linked list; an unlinked one
 * has null links. key is the NodeTable key.
 */
public class BaseDefinition {
    long key;
    BaseDefinition prev;
    BaseDefinition next;

    /** Takes the node out of its list; does nothing when it is not linked. */
    void remove() {
        if (this.prev != null) {
            this.prev.next = this.next;
            this.next.prev = this.prev;
            this.next = null;
            this.prev = null;
        }
    }

    /** The same as remove, under the name the lists call. */
    void unlink() {
        this.remove();
    }
}
