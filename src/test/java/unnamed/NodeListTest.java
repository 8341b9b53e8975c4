/*
 * Checks that NodeList's three append calls all add at the tail, that adding a node already in the
 * list moves it rather than linking it twice, and that firstNode then nextNode walk head to tail
 * and end in null.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class NodeListTest {
    @Test
    public void appendAndCursorWalk() {
        NodeList list = new NodeList();
        assertNull(list.firstNode());
        BaseDefinition a = new BaseDefinition();
        BaseDefinition b = new BaseDefinition();
        BaseDefinition c = new BaseDefinition();
        list.addLast(a);
        list.enqueue(b);
        list.pushBack(c);
        list.addLast(a); // a linked node moves to the end
        // The order is now b, c, a: re-adding a took it off the front.
        assertSame(b, list.firstNode());
        assertSame(c, list.nextNode());
        assertSame(a, list.nextNode());
        assertNull(list.nextNode());
    }
}
