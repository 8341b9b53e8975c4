/*
 * Exercises NodeTable, a bucketed table of linked nodes keyed by long. A node lands in the bucket
 * the key masked by the bucket count picks, and lookups find it there. The firstNode/nextNode
 * cursor and the iterator each reach every node. clearAll both empties the buckets and unlinks
 * each node.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.Test;

public class NodeTableTest {
    @Test
    public void putGetPeekClearAndWalk() {
        NodeTable table = new NodeTable(8);
        BaseDefinition older = new BaseDefinition();
        BaseDefinition newer = new BaseDefinition();
        BaseDefinition other = new BaseDefinition();
        table.putNode(older, 13L);
        table.insertNode(newer, 13L);
        table.putNode(other, -1L);
        // Two nodes share key 13, and both getNode and peekNode return the one put first.
        assertSame(older, table.getNode(13L));
        assertSame(older, table.peekNode(13L));
        assertSame(other, table.getNode(-1L));
        assertNull(table.getNode(5L));

        Set<Object> walked = new HashSet<>();
        for (BaseDefinition node = table.firstNode(); node != null; node = table.nextNode()) {
            walked.add(node);
        }
        // The cursor crosses buckets in no promised order, so the walk is compared as a set.
        assertEquals(Set.of(older, newer, other), walked);
        Set<Object> iterated = new HashSet<>();
        for (Object node : table) {
            iterated.add(node);
        }
        assertEquals(walked, iterated);

        table.clearAll();
        assertNull(table.getNode(13L));
        // clearAll unlinks each node as well, so a cleared node's prev is null.
        assertNull(older.prev);
        assertNull(table.firstNode());
        assertFalse(table.iterator().hasNext());
    }

    @Test
    public void bucketIsKeyMaskedByCount() {
        NodeTable table = new NodeTable(8);
        BaseDefinition a = new BaseDefinition();
        BaseDefinition b = new BaseDefinition();
        table.putNode(a, 13L);
        table.putNode(b, -1L);
        // With 8 buckets the index is key & 7. 13 & 7 = 5, and -1 & 7 = 7 because -1 has all bits
        // set, so a negative key still lands in range.
        assertSame(a, table.buckets[5].next);
        assertSame(b, table.buckets[7].next);
        // a node put again moves: it leaves its old bucket
        table.putNode(a, 2L);
        // An empty bucket is a sentinel whose next points back at itself.
        assertSame(table.buckets[5], table.buckets[5].next);
        assertSame(a, table.getNode(2L));
    }
}
