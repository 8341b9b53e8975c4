/*
 * Holds one decoded map region: its name, label, position, width, layer, hidden flag, block bounds
 * and the MapObject list it owns. decodeFrom or decodeLegacy must run first, because objects and
 * position stay null until then. Each decode reads the header fields, then one kind-tagged object
 * per count entry through readObject, then calls applyAll so every object is applied to the
 * finished region. Point and anchor queries walk the object list in decode order and answer from
 * the first object that matches. The hasObjectAt family first rejects coordinates whose 64-unit
 * block lies outside minX..maxX and minY..maxY. Numeric fields are stored scaled, and every
 * numeric getter multiplies them by a fixed factor.
 */
package unnamed;

import com.zenyte.oldscape.android.R;

import java.util.LinkedList;

public class MapRegion {

    public static final int DEFAULT_SIZE = 30;
    /**
     * Set from the first string a decode reads. The label below takes the second.
     */
    String name;
    String label;
    /**
     * Owned object list, null until a decode replaces it. Every query iterates it, so calling one
     * before decoding throws NullPointerException.
     */
    LinkedList objects;
    /**
     * Stored scaled: decode writes the argument times -772236495 and the getters multiply by
     * -1290740271. Any other write must use the decode factor, or the getters will not read it the
     * way they read a decoded value.
     */
    int id = 772236495;
    int width = 184023243;
    /**
     * Stored the same way: the decoded byte times -1440138981, read back through -1291224813.
     */
    int layer = 1440138981;
    /**
     * Null until a decode builds it from a short. Position getters and copies throw before that.
     */
    Position position = null;
    /**
     * Inclusive block limits, in units of 64 coordinates. Each is read through its own multiplier,
     * both by the bounds checks and by the getters.
     */
    int minX = -544814015;
    int maxX = 0;
    int minY = 2114840711;
    int maxY = 0;
    /**
     * True only when the decoded byte is exactly 1.
     */
    boolean hidden = false;

    /**
     * Linear scan that returns the first source whose getValueAt result equals id, so with
     * duplicates the earliest one wins. An empty array gives null. A null array or null element
     * throws, and that exception is wrapped.
     */
    public static IntSource findById(IntSource[] sources, int id, int extra) {
        int index = 0;
        try {
            while (index < sources.length) {
                IntSource source = sources[index];
                if (id == source.getValueAt(1486163089)) {
                    return source;
                }
                index++;
            }
            return null;
        } catch (RuntimeException e) {
            // Every RuntimeException is rethrown through ClientTaskHandler.wrapException with a
            // fixed tag string. The other try-wrapped methods here do the same, each with its own
            // tag.
            throw ClientTaskHandler.wrapException(e, new StringBuilder().append("dd.an(").append(')').toString());
        }
    }

    /**
     * Field order in the stream: name, label, position short, width short, one ignored byte, hidden
     * byte, layer byte, object count byte, then the objects. Reordering any read shifts every
     * later field.
     */
    public void decodeFrom(ByteBuffer buffer, int id, int extra) {
        try {
            // Scaled on store. getId applies the matching read multiplier.
            this.id = id * -772236495;
            this.name = buffer.readString(1183062288);
            this.label = buffer.readString(-1431965529);
            this.position = new Position(buffer.readShort(1136775555));
            this.width = buffer.readShort(689304362) * -184023243;
            buffer.readUnsignedByte(R.string.abc_font_family_button_material);
            int hiddenFlag = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
            int k = 0;
            // Any value other than 1, such as 0, 2 or 255, leaves hidden false.
            this.hidden = hiddenFlag == 1;
            this.layer = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -1440138981;
            // The count is an unsigned byte, so one decode adds at most 255 objects. A count of 0
            // leaves an empty list.
            int objectCount = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
            // A fresh list replaces any earlier one, so decoding again drops the previous objects
            // instead of appending to them.
            this.objects = new LinkedList();
            while (k < objectCount) {
                // Each object consumes its own bytes, so the next kind byte is read only after the
                // previous object has finished reading.
                this.objects.add(this.readObject(buffer, -226448197));
                k++;
            }
            // Runs only after every header field is set and all objects are read, so each applyTo
            // call sees the complete region.
            this.applyAll((short) 18484);
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, new StringBuilder().append("dd.ao(").append(')').toString());
        }
    }

    /**
     * Reads the same fields in the same order as decodeFrom and ends with the same applyAll pass.
     * Exceptions escape here without being wrapped.
     */
    public void decodeLegacy(ByteBuffer buffer, int id) {
        this.id = id * -772236495;
        this.name = buffer.readString(-812284320);
        this.label = buffer.readString(1258832846);
        this.position = new Position(buffer.readShort(501628238));
        this.width = buffer.readShort(1512651712) * -184023243;
        buffer.readUnsignedByte(R.string.abc_font_family_button_material);
        int hiddenFlag = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
        int k = 0;
        this.hidden = hiddenFlag == 1;
        this.layer = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -1440138981;
        int objectCount = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
        this.objects = new LinkedList();
        while (k < objectCount) {
            this.objects.add(this.readObject(buffer, -226448197));
            k++;
        }
        this.applyAll((short) 6172);
    }

    /**
     * Reads a kind byte and looks it up in the ObjectType table through findById. The scaled kind
     * of that table entry picks one of four MapObject classes, and the new instance then reads its
     * own fields. A byte with no table entry makes findById return null, and reading kind from
     * null throws NullPointerException, which is wrapped here.
     */
    MapObject readObject(ByteBuffer buffer, int extra) {
        try {
            int kind = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
            MapObject mapObject;
            // The table entry's kind picks the class. The raw byte is only the lookup key, so two
            // bytes whose entries share a kind build the same class.
            switch (((ObjectType) findById(ObjectType.getTable(2139761952), kind, 2141206538)).kind * 1469960007) {
                case 0:
                    mapObject = new SolidObject();
                    break;
                case 1:
                    mapObject = new WallObject();
                    break;
                case 2:
                    mapObject = new DecorObject();
                    break;
                case 3:
                    mapObject = new FloorObject();
                    break;
                default:
                    throw new IllegalStateException("");
            }
            // The new object reads its own payload, so the stream position after this call depends
            // on which class was chosen.
            mapObject.readFrom(buffer, (byte) 103);
            return mapObject;
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, new StringBuilder().append("dd.ae(").append(')').toString());
        }
    }

    /**
     * Same lookup and dispatch as readObject, without wrapping. The variants differ only in the
     * constants passed to getTable, findById and readFrom.
     */
    MapObject readObjectVariantA(ByteBuffer buffer) {
        int kind = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
        MapObject mapObject;
        switch (((ObjectType) findById(ObjectType.getTable(1987131595), kind, 2131464710)).kind * 1469960007) {
            case 0:
                mapObject = new SolidObject();
                break;
            case 1:
                mapObject = new WallObject();
                break;
            case 2:
                mapObject = new DecorObject();
                break;
            case 3:
                mapObject = new FloorObject();
                break;
            default:
                throw new IllegalStateException("");
        }
        mapObject.readFrom(buffer, (byte) -6);
        return mapObject;
    }

    /**
     * Same as readObjectVariantA apart from the constants passed.
     */
    MapObject readObjectVariantB(ByteBuffer buffer) {
        int kind = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
        MapObject mapObject;
        switch (((ObjectType) findById(ObjectType.getTable(979423186), kind, 2135927566)).kind * 1469960007) {
            case 0:
                mapObject = new SolidObject();
                break;
            case 1:
                mapObject = new WallObject();
                break;
            case 2:
                mapObject = new DecorObject();
                break;
            case 3:
                mapObject = new FloorObject();
                break;
            default:
                throw new IllegalStateException("");
        }
        mapObject.readFrom(buffer, (byte) -37);
        return mapObject;
    }

    /**
     * Same as readObjectVariantA apart from the constants passed.
     */
    MapObject readObjectVariantC(ByteBuffer buffer) {
        int kind = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
        MapObject mapObject;
        switch (((ObjectType) findById(ObjectType.getTable(589587185), kind, 2144006694)).kind * 1469960007) {
            case 0:
                mapObject = new SolidObject();
                break;
            case 1:
                mapObject = new WallObject();
                break;
            case 2:
                mapObject = new DecorObject();
                break;
            case 3:
                mapObject = new FloorObject();
                break;
            default:
                throw new IllegalStateException("");
        }
        mapObject.readFrom(buffer, (byte) -51);
        return mapObject;
    }

    /**
     * Same as readObjectVariantA apart from the constants passed.
     */
    MapObject readObjectVariantD(ByteBuffer buffer) {
        int kind = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
        MapObject mapObject;
        switch (((ObjectType) findById(ObjectType.getTable(737949516), kind, 2138488097)).kind * 1469960007) {
            case 0:
                mapObject = new SolidObject();
                break;
            case 1:
                mapObject = new WallObject();
                break;
            case 2:
                mapObject = new DecorObject();
                break;
            case 3:
                mapObject = new FloorObject();
                break;
            default:
                throw new IllegalStateException("");
        }
        mapObject.readFrom(buffer, (byte) -28);
        return mapObject;
    }

    /**
     * Returns true as soon as any object's containsPoint accepts the point, and false for an empty
     * list. Exceptions are wrapped, including the one a null list throws before decoding.
     */
    public boolean intersectsAt(int x, int y, int plane, int unused) {
        try {
            for (MapObject object : (LinkedList<MapObject>) this.objects) {
                if (object.containsPoint(x, y, plane, (byte) -13)) {
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, new StringBuilder().append("dd.am(").append(')').toString());
        }
    }

    /**
     * Same test as intersectsAt, with a different byte passed to containsPoint and no wrapping.
     */
    public boolean isBlockedAt(int x, int y, int plane) {
        for (MapObject object : (LinkedList<MapObject>) this.objects) {
            if (object.containsPoint(x, y, plane, (byte) 54)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as isBlockedAt, with only the byte passed to containsPoint changed.
     */
    public boolean isSolidAt(int x, int y, int plane) {
        for (MapObject object : (LinkedList<MapObject>) this.objects) {
            if (object.containsPoint(x, y, plane, (byte) 24)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as isBlockedAt, with only the byte passed to containsPoint changed.
     */
    public boolean isOccupiedAt(int x, int y, int plane) {
        for (MapObject object : (LinkedList<MapObject>) this.objects) {
            if (object.containsPoint(x, y, plane, (byte) 59)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The block-bounds check comes first, so no object is asked about coordinates outside the
     * region's inclusive block limits. Inside the limits, the first object whose occupiesTile
     * accepts (x, y) makes the result true.
     */
    public boolean hasObjectInRegion(int x, int y, int unused) {
        try {
            // Example: x=130, y=70 gives block (2, 1). Java division truncates toward zero, so
            // every x from -63 to 63 maps to block 0.
            int blockX = x / 64;
            int blockY = y / 64;
            if (blockX >= this.minX * -623592385 && blockX <= this.maxX * 565470343) {
                if (blockY >= this.minY * -983981367 && blockY <= this.maxY * -310466461) {
                    for (MapObject object : (LinkedList<MapObject>) this.objects) {
                        if (object.occupiesTile(x, y, 2138075769)) {
                            return true;
                        }
                    }
                    return false;
                }
                return false;
            }
            return false;
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, new StringBuilder().append("dd.as(").append(')').toString());
        }
    }

    /**
     * Same bounds check and object scan as hasObjectInRegion, unwrapped. Every failing path ends
     * in the same false result.
     */
    public boolean isInRegionBounds(int x, int y) {
        int blockX = x / 64;
        int blockY = y / 64;
        if (blockX >= this.minX * -623592385 && blockX <= this.maxX * 565470343) {
            if (blockY >= this.minY * -983981367 && blockY <= this.maxY * -310466461) {
                for (MapObject object : (LinkedList<MapObject>) this.objects) {
                    if (object.occupiesTile(x, y, 2140940985)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Same result as isInRegionBounds. Only the constant passed to occupiesTile differs.
     */
    public boolean hasObjectAt(int x, int y) {
        int blockX = x / 64;
        int blockY = y / 64;
        if (blockX >= this.minX * -623592385 && blockX <= this.maxX * 565470343) {
            if (blockY >= this.minY * -983981367 && blockY <= this.maxY * -310466461) {
                for (MapObject object : (LinkedList<MapObject>) this.objects) {
                    if (object.occupiesTile(x, y, 2143115843)) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Returns where the point is shown by the first object, in decode order, that contains it.
     * Returns null when no object does.
     */
    public int[] getShownPoint(int x, int y, int plane, int extra) {
        try {
            for (MapObject object : (LinkedList<MapObject>) this.objects) {
                if (object.containsPoint(x, y, plane, (byte) -98)) {
                    // containsPoint gates this call, so getShownPoint is asked only of an object
                    // that holds the point. A later object that also holds it is never consulted.
                    return object.getShownPoint(x, y, plane, 1849849634);
                }
            }
            return null;
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, new StringBuilder().append("dd.af(").append(')').toString());
        }
    }

    /**
     * Same first-match search as getShownPoint, without wrapping.
     */
    public int[] getShownPointAt(int x, int y, int plane) {
        for (MapObject object : (LinkedList<MapObject>) this.objects) {
            if (object.containsPoint(x, y, plane, (byte) 20)) {
                return object.getShownPoint(x, y, plane, 1678454424);
            }
        }
        return null;
    }

    /**
     * Same first-match search as getShownPoint, without wrapping.
     */
    public int[] getShownPointNear(int x, int y, int plane) {
        for (MapObject object : (LinkedList<MapObject>) this.objects) {
            if (object.containsPoint(x, y, plane, (byte) -7)) {
                return object.getShownPoint(x, y, plane, 1820682704);
            }
        }
        return null;
    }

    /**
     * Returns the anchor from the first object whose occupiesTile accepts (x, y), or null when
     * none does. Unlike hasObjectInRegion, no block-bounds check happens first, so every object is
     * asked.
     */
    public Position findAnchorAt(int x, int y, int unused) {
        try {
            for (MapObject object : (LinkedList<MapObject>) this.objects) {
                if (object.occupiesTile(x, y, 2139326452)) {
                    return object.getAnchorAt(x, y, 2022235638);
                }
            }
            return null;
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, new StringBuilder().append("dd.ay(").append(')').toString());
        }
    }

    /**
     * Same search as findAnchorAt without wrapping. Only the constant passed to occupiesTile
     * differs.
     */
    public Position findAnchorNear(int x, int y) {
        for (MapObject object : (LinkedList<MapObject>) this.objects) {
            if (object.occupiesTile(x, y, 2141012757)) {
                return object.getAnchorAt(x, y, 2022235638);
            }
        }
        return null;
    }

    /**
     * Same search as findAnchorNear with a different occupiesTile constant.
     */
    public Position findAnchorBelow(int x, int y) {
        for (MapObject object : (LinkedList<MapObject>) this.objects) {
            if (object.occupiesTile(x, y, 2134908793)) {
                return object.getAnchorAt(x, y, 2022235638);
            }
        }
        return null;
    }

    /**
     * Same search as findAnchorNear with a different occupiesTile constant.
     */
    public Position findAnchorAbove(int x, int y) {
        for (MapObject object : (LinkedList<MapObject>) this.objects) {
            if (object.occupiesTile(x, y, 2143635779)) {
                return object.getAnchorAt(x, y, 2022235638);
            }
        }
        return null;
    }

    /**
     * Same search as findAnchorNear with a different occupiesTile constant.
     */
    public Position findAnchorLeft(int x, int y) {
        for (MapObject object : (LinkedList<MapObject>) this.objects) {
            if (object.occupiesTile(x, y, 2144245001)) {
                return object.getAnchorAt(x, y, 2022235638);
            }
        }
        return null;
    }

    /**
     * Same search as findAnchorNear with a different occupiesTile constant.
     */
    public Position findAnchorRight(int x, int y) {
        for (MapObject object : (LinkedList<MapObject>) this.objects) {
            if (object.occupiesTile(x, y, 2142406339)) {
                return object.getAnchorAt(x, y, 2022235638);
            }
        }
        return null;
    }

    /**
     * Calls applyTo on each object in list order, passing this region. Both decodes call this
     * last. A null list throws, and the exception is wrapped.
     */
    void applyAll(short extra) {
        try {
            for (MapObject object : (LinkedList<MapObject>) this.objects) {
                object.applyTo(this, (byte) 37);
            }
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, new StringBuilder().append("dd.at(").append(')').toString());
        }
    }

    /**
     * Same pass as applyAll, with a different byte argument and no wrapping.
     */
    void applyFlags() {
        for (MapObject object : (LinkedList<MapObject>) this.objects) {
            object.applyTo(this, (byte) 15);
        }
    }

    /**
     * Same pass as applyAll, with a different byte argument and no wrapping.
     */
    void applyBounds() {
        for (MapObject object : (LinkedList<MapObject>) this.objects) {
            object.applyTo(this, (byte) 35);
        }
    }

    /**
     * Same pass as applyAll, with a different byte argument and no wrapping.
     */
    void applyLayers() {
        for (MapObject object : (LinkedList<MapObject>) this.objects) {
            object.applyTo(this, (byte) 54);
        }
    }

    /**
     * Returns the stored id times -1290740271 with int wraparound, which is the read side of the
     * scaling that decode applies.
     */
    public int getIdSlot(int extra) {
        int id;
        try {
            id = this.id;
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, new StringBuilder().append("dd.ag(").append(')').toString());
        }
        return id * -1290740271;
    }

    /**
     * Same value as getIdSlot. getIdCopy and getIdRaw below return it too.
     */
    public int getId() {
        return this.id * -1290740271;
    }

    public int getIdCopy() {
        return this.id * -1290740271;
    }

    public int getIdRaw() {
        return this.id * -1290740271;
    }

    /**
     * Returns the flag from the last decode, or false before any decode.
     */
    public boolean isHiddenSlot(int extra) {
        try {
            return this.hidden;
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, new StringBuilder().append("dd.ap(").append(')').toString());
        }
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public boolean isHiddenCopy() {
        return this.hidden;
    }

    /**
     * Null until a decode reads it. The unwrapped getters below return the same reference.
     */
    public String getName(byte b) {
        try {
            return this.name;
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, new StringBuilder().append("dd.aa(").append(')').toString());
        }
    }

    public String getNameCopy() {
        return this.name;
    }

    public String getNameRaw() {
        return this.name;
    }

    /**
     * Null until a decode reads it, and it is the second string in the stream.
     */
    public String getLabel(int extra) {
        try {
            return this.label;
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, new StringBuilder().append("dd.ac(").append(')').toString());
        }
    }

    public String getLabelCopy() {
        return this.label;
    }

    public String getLabelRaw() {
        return this.label;
    }

    public String getLabelAlt() {
        return this.label;
    }

    /**
     * The stored width is the decoded short times -184023243, and it is returned here times
     * 534598429.
     */
    int getWidthSlot(int extra) {
        int width;
        try {
            width = this.width;
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, new StringBuilder().append("dd.az(").append(')').toString());
        }
        return width * 534598429;
    }

    int getWidth() {
        return this.width * 534598429;
    }

    int getWidthScaled() {
        return this.width * 534598429;
    }

    /**
     * Returns the stored layer times -1291224813, the read side of decode's layer scaling.
     */
    public int getLayerSlot(int extra) {
        int layer;
        try {
            layer = this.layer;
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, new StringBuilder().append("dd.av(").append(')').toString());
        }
        return layer * -1291224813;
    }

    public int getLayer() {
        return this.layer * -1291224813;
    }

    public int getLayerScaled() {
        return this.layer * -1291224813;
    }

    public int getLayerCopy() {
        return this.layer * -1291224813;
    }

    /**
     * Uses the same multiplier as the bounds checks, so this equals the lower X block limit they
     * compare against.
     */
    public int getMinXSlot(int extra) {
        int minX;
        try {
            minX = this.minX;
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, new StringBuilder().append("dd.al(").append(')').toString());
        }
        return minX * -623592385;
    }

    public int getMinX() {
        return this.minX * -623592385;
    }

    public int getMinXCopy() {
        return this.minX * -623592385;
    }

    public int getMinXRaw() {
        return this.minX * -623592385;
    }

    /**
     * Uses the same multiplier as the bounds checks, so this is their inclusive upper X block
     * limit.
     */
    public int getMaxXSlot(int extra) {
        int maxX;
        try {
            maxX = this.maxX;
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, new StringBuilder().append("dd.aj(").append(')').toString());
        }
        return maxX * 565470343;
    }

    public int getMaxX() {
        return this.maxX * 565470343;
    }

    public int getMaxXCopy() {
        return this.maxX * 565470343;
    }

    public int getMaxXScaled() {
        return this.maxX * 565470343;
    }

    /**
     * Uses the same multiplier as the bounds checks, so this is their lower Y block limit.
     */
    public int getMinYSlot(int extra) {
        int minY;
        try {
            minY = this.minY;
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, new StringBuilder().append("dd.ak(").append(')').toString());
        }
        return minY * -983981367;
    }

    public int getMinY() {
        return this.minY * -983981367;
    }

    public int getMinYCopy() {
        return this.minY * -983981367;
    }

    public int getMinYRaw() {
        return this.minY * -983981367;
    }

    /**
     * Uses the same multiplier as the bounds checks, so this is their inclusive upper Y block
     * limit.
     */
    public int getMaxYSlot(int extra) {
        int maxY;
        try {
            maxY = this.maxY;
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, new StringBuilder().append("dd.aq(").append(')').toString());
        }
        return maxY * -310466461;
    }

    public int getMaxY() {
        return this.maxY * -310466461;
    }

    public int getMaxYCopy() {
        return this.maxY * -310466461;
    }

    public int getMaxYRaw() {
        return this.maxY * -310466461;
    }

    /**
     * The position is null until a decode has run. Calling this earlier throws, and the exception is
     * wrapped.
     */
    public int getPlaneSlot(int extra) {
        int plane;
        try {
            plane = this.position.plane;
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, new StringBuilder().append("dd.au(").append(')').toString());
        }
        return plane * -1056782873;
    }

    /**
     * Unwrapped: before a decode, the null position throws NullPointerException directly.
     */
    public int getPlane() {
        return this.position.plane * -1056782873;
    }

    public int getPlaneCopy() {
        return this.position.plane * -1056782873;
    }

    public int getPlaneRaw() {
        return this.position.plane * -1056782873;
    }

    /**
     * Reads position.x and multiplies it by 181504437. Before a decode the null position throws,
     * and the exception is wrapped.
     */
    public int getPositionX(byte b) {
        int x;
        try {
            x = this.position.x;
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, new StringBuilder().append("dd.bp(").append(')').toString());
        }
        return x * 181504437;
    }

    /**
     * Same value as getPositionX, unwrapped. The B, C and D forms below match it.
     */
    public int getPositionXA() {
        return this.position.x * 181504437;
    }

    public int getPositionXB() {
        return this.position.x * 181504437;
    }

    public int getPositionXC() {
        return this.position.x * 181504437;
    }

    public int getPositionXD() {
        return this.position.x * 181504437;
    }

    /**
     * Reads position.y and multiplies it by 932176655. It fails before a decode the same way
     * getPositionX does.
     */
    public int getPositionY(byte b) {
        int y;
        try {
            y = this.position.y;
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, new StringBuilder().append("dd.bh(").append(')').toString());
        }
        return y * 932176655;
    }

    /**
     * Same value as getPositionY, unwrapped.
     */
    public int getPositionYA() {
        return this.position.y * 932176655;
    }

    public int getPositionYB() {
        return this.position.y * 932176655;
    }

    /**
     * Returns a new Position built from the current position, not the stored instance itself.
     */
    public Position copyPosition(byte b) {
        try {
            return new Position(this.position);
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, new StringBuilder().append("dd.br(").append(')').toString());
        }
    }

    /**
     * Same as copyPosition but unwrapped. Each call builds a separate Position.
     */
    public Position copyPositionA() {
        return new Position(this.position);
    }

    public Position copyPositionB() {
        return new Position(this.position);
    }

    public Position copyPositionC() {
        return new Position(this.position);
    }

    /**
     * Prints values below 999999999 in decimal, negatives included, and prints "*" for 999999999
     * or more. For example, 42 gives "42", -5 gives "-5" and 1000000000 gives "*".
     */
    static final String formatId(int id, int extra) {
        try {
            if (id < 999999999) {
                return Integer.toString(id);
            }
            return "*";
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, new StringBuilder().append("dd.gs(").append(')').toString());
        }
    }
}
