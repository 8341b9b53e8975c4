package unnamed;

/**
 * NodeList under the names the Mixer calls. insertBefore places the node just before its anchor
 * (LinkedNodeList's places it after), which keeps the Mixer's schedule sorted by delay.
 */
public class Tile extends NodeList {

    BaseDefinition first() {
        return this.firstNode();
    }

    BaseDefinition next() {
        return this.nextNode();
    }

    void add(BaseDefinition node) {
        this.addLast(node);
    }

    static void insertBefore(BaseDefinition node, BaseDefinition anchor) {
        node.remove();
        node.prev = anchor.prev;
        node.next = anchor;
        node.prev.next = node;
        node.next.prev = node;
    }
}
