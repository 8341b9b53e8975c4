/*
 * Exercises LinkedNodeList's add, insert, peek, remove and clear on BaseDefinition nodes, and
 * checks that removed or cleared nodes have their links set to null. It also walks a list with
 * NodeIterator and removes nodes through the iterator.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class LinkedNodeListTest {
    @Test
    public void addInsertPeekRemoveClear() {
        LinkedNodeList list = new LinkedNodeList();
        BaseDefinition a = new BaseDefinition();
        BaseDefinition b = new BaseDefinition();
        BaseDefinition c = new BaseDefinition();
        list.addLast(b);
        list.addFirst(a);
        // b is at the back and a is in front of it, so inserting c after a gives the order a, c,
        // b, which the removals below confirm.
        LinkedNodeList.insertAfter(c, a); // placed straight after the anchor
        assertSame(a, list.peekFirst());
        assertSame(a, list.removeFirst());
        assertNull(a.prev);
        assertSame(c, list.removeFirst());
        assertSame(b, list.peekFirst());
        list.clear();
        assertNull(list.peekFirst());
        assertNull(list.removeFirst());
        assertNull(b.next);
    }

    @Test
    public void iteratorWalksAndRemovesOncePerNode() {
        LinkedNodeList list = new LinkedNodeList();
        BaseDefinition a = new BaseDefinition();
        BaseDefinition b = new BaseDefinition();
        list.addLast(a);
        list.addLast(b);
        NodeIterator walk = new NodeIterator(list);
        assertTrue(walk.hasNext());
        assertSame(a, walk.next());
        walk.remove();
        try {
            // A second remove with no next call in between must throw IllegalStateException,
            // because the current node has already been unlinked.
            walk.remove();
            fail();
        } catch (IllegalStateException expected) {
        }
        assertSame(b, walk.next());
        assertFalse(walk.hasNext());
        // Past the end, next returns null instead of throwing.
        assertNull(walk.next());
        // The node removed through the iterator is gone from the list itself, so b is now first.
        assertSame(b, list.peekFirst());
        assertSame(b, list.removeFirst());
        assertNull(list.peekFirst());
    }
}
