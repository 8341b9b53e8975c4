/*
 * Declares what MapRegion needs from each object it owns. Each object reads its own payload from a
 * ByteBuffer, is applied to its region through applyTo once decoding ends, and answers point and
 * tile queries. MapRegion calls getShownPoint only after containsPoint accepts the same point, and
 * getAnchorAt only after occupiesTile accepts the same tile.
 */
package unnamed;

public interface MapObject {

    int[] getFaceColors(int x, int y, int plane);

    boolean containsPoint(int x, int y, int plane, byte unused);

    Position getAnchor(int x, int y);

    int[] getShownPoint(int x, int y, int plane, int unused);

    void attachTo(MapRegion region);

    boolean overlapsRegion(int x, int y, int plane);

    boolean isTileBlocked(int x, int y);

    Position getAnchorAt(int x, int y, int unused);

    boolean occupiesTile(int x, int y, int unused);

    void writeTo(ByteBuffer buffer);

    void detachFrom(MapRegion region);

    void applyTo(MapRegion region, byte unused);

    void onAdd(MapRegion region);

    boolean isFlagged(int x, int y);

    void readFrom(ByteBuffer buffer, byte unused);

    void onRemove(MapRegion region);

    boolean isWithin(int x, int y, int plane);

    void writeHeader(ByteBuffer buffer);

    void onUpdate(MapRegion region);

    boolean isCovering(int x, int y, int plane);

    Position getAnchorAlt(int x, int y);
}
