package unnamed;

import com.zenyte.oldscape.android.R;

/**
 * A MapRegion object: one 64x64 block of the world on one plane, shown at another block of the
 * region's map. Its bytes: plane, then source x and y and shown x and y as shorts in blocks.
 * WallObject, DecorObject and FloorObject read the same with other units: a span of blocks (width
 * and height bytes follow), one 8x8 chunk, a span of chunks. The interface's members that nothing
 * calls are taken as copies of the used member of their shape.
 */
public class SolidObject implements MapObject {
    /** Tiles per unit of the coordinates read: 64 (blocks) or 8 (chunks). */
    int unit = 64;
    /** Whether width and height bytes, in units, follow the coordinates. */
    boolean spans;
    int plane;
    /** World tile of the lower left corner, its tile on the region's map, and the size in tiles. */
    int sourceX;
    int sourceY;
    int shownX;
    int shownY;
    int width;
    int height;

    public SolidObject() {
    }

    @Override
    public void readFrom(ByteBuffer buffer, byte unused) {
        this.plane = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
        this.sourceX = buffer.readUnsignedShort(0) * this.unit;
        this.sourceY = buffer.readUnsignedShort(0) * this.unit;
        this.shownX = buffer.readUnsignedShort(0) * this.unit;
        this.shownY = buffer.readUnsignedShort(0) * this.unit;
        this.width = this.height = this.unit;
        if (this.spans) {
            this.width = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * this.unit;
            this.height = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * this.unit;
        }
    }

    /** Whether the world point (x, y) on plane lies in the source area. */
    @Override
    public boolean containsPoint(int x, int y, int plane, byte unused) {
        return plane == this.plane && x >= this.sourceX && x < this.sourceX + this.width && y >= this.sourceY && y < this.sourceY + this.height;
    }

    /** Where the world point (x, y) is shown: {x, y} on the region's map. */
    @Override
    public int[] getShownPoint(int x, int y, int plane, int unused) {
        return new int[] {x - this.sourceX + this.shownX, y - this.sourceY + this.shownY};
    }

    /** Whether the tile (x, y) of the region's map shows this object. */
    @Override
    public boolean occupiesTile(int x, int y, int unused) {
        return x >= this.shownX && x < this.shownX + this.width && y >= this.shownY && y < this.shownY + this.height;
    }

    /** The world position shown at the tile (x, y) of the region's map. */
    @Override
    public Position getAnchorAt(int x, int y, int unused) {
        return new Position(this.plane << 28 | x - this.shownX + this.sourceX << 14 | y - this.shownY + this.sourceY);
    }

    /** Widens the region's bounds, in blocks, to the shown area. */
    @Override
    public void applyTo(MapRegion region, byte unused) {
        int minX = this.shownX / 64;
        int maxX = (this.shownX + this.width - 1) / 64;
        int minY = this.shownY / 64;
        int maxY = (this.shownY + this.height - 1) / 64;
        if (minX < region.minX * -623592385) {
            region.minX = minX * -1602669633;
        }
        if (maxX > region.maxX * 565470343) {
            region.maxX = maxX * 800006455;
        }
        if (minY < region.minY * -983981367) {
            region.minY = minY * 32642937;
        }
        if (maxY > region.maxY * -310466461) {
            region.maxY = maxY * 733026635;
        }
    }

    @Override
    public int[] getFaceColors(int x, int y, int plane) {
        return getShownPoint(x, y, plane, 0);
    }

    @Override
    public Position getAnchor(int x, int y) {
        return getAnchorAt(x, y, 0);
    }

    @Override
    public Position getAnchorAlt(int x, int y) {
        return getAnchorAt(x, y, 0);
    }

    @Override
    public boolean isTileBlocked(int x, int y) {
        return occupiesTile(x, y, 0);
    }

    @Override
    public boolean isFlagged(int x, int y) {
        return occupiesTile(x, y, 0);
    }

    @Override
    public boolean overlapsRegion(int x, int y, int plane) {
        return containsPoint(x, y, plane, (byte) 0);
    }

    @Override
    public boolean isWithin(int x, int y, int plane) {
        return containsPoint(x, y, plane, (byte) 0);
    }

    @Override
    public boolean isCovering(int x, int y, int plane) {
        return containsPoint(x, y, plane, (byte) 0);
    }

    @Override
    public void attachTo(MapRegion region) {
        applyTo(region, (byte) 0);
    }

    @Override
    public void detachFrom(MapRegion region) {
        applyTo(region, (byte) 0);
    }

    @Override
    public void onAdd(MapRegion region) {
        applyTo(region, (byte) 0);
    }

    @Override
    public void onRemove(MapRegion region) {
        applyTo(region, (byte) 0);
    }

    @Override
    public void onUpdate(MapRegion region) {
        applyTo(region, (byte) 0);
    }

    @Override
    public void writeTo(ByteBuffer buffer) {
        readFrom(buffer, (byte) 0);
    }

    @Override
    public void writeHeader(ByteBuffer buffer) {
        readFrom(buffer, (byte) 0);
    }
}
