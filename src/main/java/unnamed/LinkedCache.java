package unnamed;

/** NodeTable (bucketCount buckets of keyed nodes) under the names MidiTrack calls. */
public class LinkedCache {
    NodeTable table;

    LinkedCache(int bucketCount) {
        this.table = new NodeTable(bucketCount);
    }

    BaseDefinition get(long key) {
        return this.table.getNode(key);
    }

    void put(BaseDefinition node, long key) {
        this.table.putNode(node, key);
    }
}
