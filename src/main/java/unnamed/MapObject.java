package unnamed;

/**
 * An object held by a MapRegion. The region builds it from a kind byte, fills it with readFrom,
 * then calls applyTo once all objects are read.
 */
public interface MapObject {

    int[] getFaceColors(int x, int y, int z);

    boolean containsPoint(int x, int y, int v, byte z);

    Position getAnchor(int x, int z);

    int[] getModelIds(int x, int y, int z, int v);

    void attachTo(MapRegion region);

    boolean overlapsRegion(int x, int y, int shape);

    boolean isTileBlocked(int x, int z);

    Position getAnchorAt(int x, int y, int z);

    boolean occupiesTile(int x, int y, int z);

    void writeTo(ByteBuffer buffer);

    void detachFrom(MapRegion region);

    void applyTo(MapRegion region, byte v);

    void onAdd(MapRegion region);

    boolean isFlagged(int v, int t);

    void readFrom(ByteBuffer reader, byte v);

    void onRemove(MapRegion region);

    boolean isWithin(int v, int t, int u);

    void writeHeader(ByteBuffer buffer);

    void onUpdate(MapRegion region);

    boolean isCovering(int v, int t, int u);

    Position getAnchorAlt(int x, int z);
}
