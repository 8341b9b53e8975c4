/*
 * Keeps BaseDefinition nodes in a fixed array of buckets chosen by the low bits of a long key;
 * each bucket is a ring that starts and ends at its own sentinel. Lookups scan one ring and leave
 * the shared cursor just past the match. Inserts append a node before the sentinel, first
 * detaching it from any ring it is already in. Walk state (iterIndex and iterNode) lives in the
 * table itself: firstNode starts a walk that nextNode calls continue, so only one walk can run at
 * a time.
 */
package unnamed;

import java.util.Iterator;

// Hash table of buckets; each bucket head is a sentinel of a circular doubly linked list.
public final class NodeTable implements Iterable
{
    /**
     * Must be a power of two, because key & (bucketCount - 1) is the bucket index. With 16
     * buckets, key 37 goes to bucket 5 and key -1 to bucket 15. With other counts some buckets can
     * never be reached.
     */
    int bucketCount;
    BaseDefinition[] buckets;
    /**
     * Set by getNode and peekNode to the node after the match, or to null after a miss.
     */
    BaseDefinition cursor;
    /**
     * The next node the walk will return from bucket iterIndex - 1. When it equals that bucket's
     * sentinel, the bucket is finished.
     */
    BaseDefinition iterNode;
    int iterIndex;
    
    public NodeTable(final int bucketCount) {
        this.iterIndex = 0;
        this.bucketCount = bucketCount;
        this.buckets = new BaseDefinition[bucketCount];
        // Each sentinel is linked to itself, so an empty ring shows as sentinel.next == sentinel
        // and no bucket entry is ever null.
        for (int i = 0; i < bucketCount; ++i) {
            this.buckets[i] = new BaseDefinition();
            this.buckets[i].next = this.buckets[i];
            this.buckets[i].prev = this.buckets[i];
        }
    }
    
    /**
     * Scans the key's ring from its oldest entry, so when several nodes share a key the first one
     * inserted is returned.
     */
    public BaseDefinition getNode(final long key) {
        final BaseDefinition sentinel = this.buckets[(int)(key & this.bucketCount - 1)];
        for (this.cursor = sentinel.next; this.cursor != sentinel; this.cursor = this.cursor.next) {
            if (this.cursor.key == key) {
                final BaseDefinition found = this.cursor;
                this.cursor = this.cursor.next;
                return found;
            }
        }
        this.cursor = null;
        return null;
    }
    
    public BaseDefinition peekNode(final long key) {
        final BaseDefinition sentinel = this.buckets[(int)(key & this.bucketCount - 1)];
        for (this.cursor = sentinel.next; this.cursor != sentinel; this.cursor = this.cursor.next) {
            if (this.cursor.key == key) {
                final BaseDefinition found = this.cursor;
                this.cursor = this.cursor.next;
                return found;
            }
        }
        this.cursor = null;
        return null;
    }
    
    /**
     * An existing entry with the same key is not replaced; the node is added beside it at the
     * ring's tail, just before the sentinel, and its key field is set to the key it was filed
     * under.
     */
    public void putNode(final BaseDefinition node, final long key) {
        // A non-null prev means the node is still linked into some ring, so it is detached before
        // being relinked here.
        if (node.prev != null) {
            node.unlink();
        }
        final BaseDefinition sentinel = this.buckets[(int)(key & this.bucketCount - 1)];
        node.prev = sentinel.prev;
        node.next = sentinel;
        node.prev.next = node;
        node.next.prev = node;
        node.key = key;
    }
    
    public void insertNode(final BaseDefinition node, final long key) {
        if (node.prev != null) {
            node.unlink();
        }
        final BaseDefinition sentinel = this.buckets[(int)(key & this.bucketCount - 1)];
        node.prev = sentinel.prev;
        node.next = sentinel;
        node.prev.next = node;
        node.next.prev = node;
        node.key = key;
    }
    
    public void clearAll() {
        for (int i = 0; i < this.bucketCount; ++i) {
            final BaseDefinition sentinel = this.buckets[i];
            // Repeats until the ring is empty, so the loop ends only once unlink takes each head
            // node out of the ring.
            while (true) {
                final BaseDefinition next = sentinel.next;
                if (next == sentinel) {
                    break;
                }
                next.unlink();
            }
        }
        this.cursor = null;
        this.iterNode = null;
    }
    
    public void clearBuckets() {
        for (int i = 0; i < this.bucketCount; ++i) {
            final BaseDefinition sentinel = this.buckets[i];
            while (true) {
                final BaseDefinition next = sentinel.next;
                if (next == sentinel) {
                    break;
                }
                next.unlink();
            }
        }
        this.cursor = null;
        this.iterNode = null;
    }
    
    public void flushAll() {
        for (int i = 0; i < this.bucketCount; ++i) {
            final BaseDefinition sentinel = this.buckets[i];
            while (true) {
                final BaseDefinition next = sentinel.next;
                if (next == sentinel) {
                    break;
                }
                next.unlink();
            }
        }
        this.cursor = null;
        this.iterNode = null;
    }
    
    /**
     * Rewinds iterIndex so the walk restarts at bucket 0. Returns the first node found, or null
     * when the table is empty.
     */
    public BaseDefinition firstNode() {
        this.iterIndex = 0;
        return this.nextNodeFromIndex();
    }
    
    public BaseDefinition startFirst() {
        this.iterIndex = 0;
        return this.nextNodeFromIndex();
    }
    
    public BaseDefinition restartFirst() {
        this.iterIndex = 0;
        return this.nextNodeFromIndex();
    }
    
    public BaseDefinition resetFirst() {
        this.iterIndex = 0;
        return this.nextNodeFromIndex();
    }
    
    public BaseDefinition firstNodeAgain() {
        this.iterIndex = 0;
        return this.nextNodeFromIndex();
    }
    
    public BaseDefinition nextNode() {
        // Stays in the current bucket until iterNode comes back round to its sentinel. Example:
        // with four buckets holding A in bucket 1 and B, C in bucket 3, successive calls return A,
        // B, C and then null, with iterIndex ending at 4.
        if (this.iterIndex > 0 && this.iterNode != this.buckets[this.iterIndex - 1]) {
            final BaseDefinition iterNode = this.iterNode;
            this.iterNode = this.iterNode.next;
            return iterNode;
        }
        while (this.iterIndex < this.bucketCount) {
            // The post-increment leaves iterIndex one past the bucket being read, which is why
            // bucket iterIndex - 1 is the current one.
            final BaseDefinition next = this.buckets[this.iterIndex++].next;
            if (next != this.buckets[this.iterIndex - 1]) {
                this.iterNode = next.next;
                return next;
            }
        }
        return null;
    }
    
    public BaseDefinition nextNodeFromIndex() {
        if (this.iterIndex > 0 && this.iterNode != this.buckets[this.iterIndex - 1]) {
            final BaseDefinition iterNode = this.iterNode;
            this.iterNode = this.iterNode.next;
            return iterNode;
        }
        while (this.iterIndex < this.bucketCount) {
            final BaseDefinition next = this.buckets[this.iterIndex++].next;
            if (next != this.buckets[this.iterIndex - 1]) {
                this.iterNode = next.next;
                return next;
            }
        }
        return null;
    }
    
    public BaseDefinition nextNodeAlt() {
        if (this.iterIndex > 0 && this.iterNode != this.buckets[this.iterIndex - 1]) {
            final BaseDefinition iterNode = this.iterNode;
            this.iterNode = this.iterNode.next;
            return iterNode;
        }
        while (this.iterIndex < this.bucketCount) {
            final BaseDefinition next = this.buckets[this.iterIndex++].next;
            if (next != this.buckets[this.iterIndex - 1]) {
                this.iterNode = next.next;
                return next;
            }
        }
        return null;
    }
    
    public Iterator newIterator() {
        return this.iterator();
    }
    
    @Override
    public Iterator iterator() {
        // NodeIterator walks one LinkedNodeList; the table is walked bucket by bucket with
        // firstNode and nextNode.
        final NodeTable table = this;
        // Relies on the table's shared walk state, so two live iterators over one table, or a
        // firstNode call made while one is in use, disturb each other.
        return new Iterator() {
            BaseDefinition node = table.firstNode();

            public boolean hasNext() {
                return this.node != null;
            }

            public Object next() {
                final BaseDefinition node = this.node;
                this.node = table.nextNode();
                return node;
            }
        };
    }
}
