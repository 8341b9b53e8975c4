/*
 * Covers the map code: the cubic easing curve, the lightness clamp, chunk rotation offsets, and
 * loading one chunk of terrain into the height, settings and collision arrays. It also covers the
 * tile decoder, and a map region decoded from file 1 of archive 5 in the Archive data store.
 * Region checks build that region through the region helper, then run its many equivalent getters,
 * its point and tile hit tests, the mapping from world points to shown points, and the reverse
 * anchor lookups.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.function.Function;
import java.util.function.ToIntFunction;
import org.junit.Test;

public class MapTest {
    @Test
    public void cubicCurve() {
        CubicEasing easing = new CubicEasing();
        // The curve is t cubed: 0.5 gives 0.125, and the second variant gives the same value.
        assertEquals(0.125f, easing.ease(0.5f), 0f);
        assertEquals(0.125f, easing.ease2(0.5f), 0f);
        assertEquals(1f, easing.ease(1f, 0), 0f);
    }

    @Test
    public void lightnessClampBranches() {
        // A value of -2 returns the fixed result 12345678 whatever the lightness.
        assertEquals(12345678, CubicEasing.clampValue(-2, 64, 0));
        // For -1 the lightness alone is clamped to 2..126, so 0 rises to 2 and 200 falls to 126.
        assertEquals(2, CubicEasing.clampValue(-1, 0, 0));
        assertEquals(126, CubicEasing.clampValue(-1, 200, 0));
        // The remaining cases fit this rule: keep value & 0xff80, then add the low 7 bits times
        // the lightness over 128, clamped to 2..126. So 320 gives 256 + 64 * 64 / 128 = 288. 257
        // gives 256 + 0, raised to 2. 0x1ffff with 255 gives 0xff80 + 126, because bits above 16
        // are dropped.
        assertEquals(288, CubicEasing.clampValue(320, 64, 0));
        assertEquals(256 + 2, CubicEasing.clampValue(257, 64, 0));
        assertEquals(0xff80 + 126, CubicEasing.clampValue(0x1ffff, 255, 0));
    }

    @Test
    public void chunkRotatesByVariant() {
        // These are the expected positions inside the 8 by 8 chunk. Variant 1 maps (x, y) to (y, 7
        // - x), variant 2 to (7 - x, 7 - y), and variant 3 to (7 - y, x). So corner (0, 0) goes
        // round the four corners, and tile (1, 0) stays one step behind it.
        int[][] corner = {{0, 0}, {0, 7}, {7, 7}, {7, 0}};
        int[][] east = {{1, 0}, {0, 6}, {6, 7}, {7, 1}};
        for (int variant = 0; variant < 4; ++variant) {
            assertArrayEquals(corner[variant], new int[] {DefinitionCache.mapOffsetX(0, 0, variant, 0), OffsetUtil.mapOffsetY(0, 0, variant, 0)});
            assertArrayEquals(east[variant], new int[] {DefinitionCache.mapOffsetX(1, 0, variant, 0), OffsetUtil.mapOffsetY(1, 0, variant, 0)});
        }
    }

    @Test
    public void oneChunkLoadsTurnedIntoHeightsAndCollision() {
        // 4 x 64 x 64 entries: tile (0, 0) of plane 0 has a height and settings (read past), tile
        // (9, 16) of plane 1 a height of 5 steps and settings 2.
        java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
        for (int plane = 0; plane < 4; ++plane) {
            for (int x = 0; x < 64; ++x) {
                for (int y = 0; y < 64; ++y) {
                    if (plane == 0 && x == 0 && y == 0) data.writeBytes(new byte[] {3, 99, 99});
                    else if (plane == 1 && x == 9 && y == 16) data.writeBytes(new byte[] {3, 5, 2});
                    else data.write(0);
                }
            }
        }
        CameraHelper[] maps = {new CameraHelper(), new CameraHelper()};
        // chunk (8..15, 16..23) of plane 1, turned once, to (0..7, 48..55) of plane 1
        CubicEasing.applyRegion(data.toByteArray(), 1, 0, 48, 1, 8, 16, 1, maps, 0);
        // local (1, 0) turns to (0, 6)
        assertEquals(-40, Collision2.tileHeights[1][0][54]);
        assertEquals(2, Collision2.tileSettings[1][0][54]);
        // Target (1, 48) is local (1, 0), which comes from source local (7, 1), that is tile (15,
        // 17). That tile held only a 0 byte, so its height stays 0.
        assertEquals(0, Collision2.tileHeights[1][1][48]);
        assertEquals(0, maps[1].tileFlags[1][48]);
        assertEquals(0, maps[1].tileFlags[7][55]);
        // Tiles at x 0 and 8 of row 50 in maps[1], and tile (1, 48) in maps[0], still hold 1 <<
        // 24. Only maps[1]'s tiles at (1, 48) and (7, 55) were cleared.
        assertEquals(1 << 24, maps[1].tileFlags[0][50]);
        assertEquals(1 << 24, maps[1].tileFlags[8][50]);
        assertEquals(1 << 24, maps[0].tileFlags[1][48]);
    }

    @Test
    public void frameGroupDecodesIntoEntriesAndBridgeFlag() {
        TileGrid grid = new TileGrid();
        grid.types = new int[] {0, 3, 0, 5};
        // 2 skipped bytes, count 4, flags per group, then the present values as ints
        byte[] data = {0, 0, 4, 0, 1, 0, 6, 0, 0, 0, 7, 0, 0, 0, 8, -1, -1, -1, -1};
        // The flag bytes are 0, 1, 0 and 6. Entry 1 has bit 1 set and reads 7 into valuesA. Entry
        // 3 has bits 2 and 4 set and reads 8 and -1 into valuesB and valuesC. Entries with no
        // flags stay 0, while entry 1, whose grid type is 3, gets 128 for its unread B and C.
        TileDecoder decoder = new TileDecoder(data, grid);
        assertEquals(4, decoder.count);
        assertArrayEquals(new int[] {0, 1, 2, 3}, decoder.indexes);
        assertArrayEquals(new int[] {0, 7, 0, 0}, decoder.valuesA);
        assertArrayEquals(new int[] {0, 128, 0, 8}, decoder.valuesB);
        assertArrayEquals(new int[] {0, 128, 0, -1}, decoder.valuesC);
        // Entry 3 has grid type 5, which sets the bridge flag; changing that type to 2 clears it.
        assertTrue(decoder.hasBridge);
        grid.types = new int[] {0, 3, 0, 2};
        assertFalse(new TileDecoder(data, grid).hasBridge);
        try {
            // One byte left over after the last value makes the constructor throw, so the data
            // must be used up exactly.
            new TileDecoder(java.util.Arrays.copyOf(data, data.length + 1), grid);
            fail();
        } catch (RuntimeException expected) {
        }
    }

    /** Region 0 of the data store, decoded as the game does. */
    static MapRegion region() {
        MapRegion region = new MapRegion();
        region.decodeFrom(new ByteBuffer(new Archive(5).getFile(1, 0, (byte) 0)), 0, 0);
        return region;
    }

    @Test
    public void regionDecodesWithItsObjectsAndGetters() {
        MapRegion region = region();
        // The two objects come out in file order: the solid object first, then the floor object.
        assertEquals(2, region.objects.size());
        assertTrue(region.objects.get(0) instanceof SolidObject && region.objects.get(1) instanceof FloorObject);
        MapRegion legacy = new MapRegion();
        legacy.decodeLegacy(new ByteBuffer(new Archive(5).getFile(1, 0, (byte) 0)), 0);
        // The legacy decoder, given the same bytes, must produce the same name.
        assertEquals(region.getName((byte) 0), legacy.getNameRaw());
        // each getter family: its wrapped slot first, then its copies
        Object[][] getters = {
            {0, (ToIntFunction<MapRegion>) r -> r.getIdSlot(0), (ToIntFunction<MapRegion>) MapRegion::getId, (ToIntFunction<MapRegion>) MapRegion::getIdCopy, (ToIntFunction<MapRegion>) MapRegion::getIdRaw},
            {30, (ToIntFunction<MapRegion>) r -> r.getWidthSlot(0), (ToIntFunction<MapRegion>) MapRegion::getWidth, (ToIntFunction<MapRegion>) MapRegion::getWidthScaled},
            {1, (ToIntFunction<MapRegion>) r -> r.getLayerSlot(0), (ToIntFunction<MapRegion>) MapRegion::getLayer, (ToIntFunction<MapRegion>) MapRegion::getLayerScaled, (ToIntFunction<MapRegion>) MapRegion::getLayerCopy},
            {2, (ToIntFunction<MapRegion>) r -> r.getMinXSlot(0), (ToIntFunction<MapRegion>) MapRegion::getMinX, (ToIntFunction<MapRegion>) MapRegion::getMinXCopy, (ToIntFunction<MapRegion>) MapRegion::getMinXRaw},
            {5, (ToIntFunction<MapRegion>) r -> r.getMaxXSlot(0), (ToIntFunction<MapRegion>) MapRegion::getMaxX, (ToIntFunction<MapRegion>) MapRegion::getMaxXCopy, (ToIntFunction<MapRegion>) MapRegion::getMaxXScaled},
            {3, (ToIntFunction<MapRegion>) r -> r.getMinYSlot(0), (ToIntFunction<MapRegion>) MapRegion::getMinY, (ToIntFunction<MapRegion>) MapRegion::getMinYCopy, (ToIntFunction<MapRegion>) MapRegion::getMinYRaw},
            {3, (ToIntFunction<MapRegion>) r -> r.getMaxYSlot(0), (ToIntFunction<MapRegion>) MapRegion::getMaxY, (ToIntFunction<MapRegion>) MapRegion::getMaxYCopy, (ToIntFunction<MapRegion>) MapRegion::getMaxYRaw},
            {0, (ToIntFunction<MapRegion>) r -> r.getPlaneSlot(0), (ToIntFunction<MapRegion>) MapRegion::getPlane, (ToIntFunction<MapRegion>) MapRegion::getPlaneCopy, (ToIntFunction<MapRegion>) MapRegion::getPlaneRaw},
            {1, (ToIntFunction<MapRegion>) r -> r.getPositionX((byte) 0), (ToIntFunction<MapRegion>) MapRegion::getPositionXA, (ToIntFunction<MapRegion>) MapRegion::getPositionXB,
                (ToIntFunction<MapRegion>) MapRegion::getPositionXC, (ToIntFunction<MapRegion>) MapRegion::getPositionXD},
            {20, (ToIntFunction<MapRegion>) r -> r.getPositionY((byte) 0), (ToIntFunction<MapRegion>) MapRegion::getPositionYA, (ToIntFunction<MapRegion>) MapRegion::getPositionYB}};
        // Column 0 holds the expected value, and each getter after it, including the slot form
        // called with 0, must return that value.
        for (Object[] family : getters) {
            for (int i = 1; i < family.length; ++i) assertEquals(family[0], ((ToIntFunction<MapRegion>) family[i]).applyAsInt(region));
        }
        for (Function<MapRegion, String> name : new Function[] {(Function<MapRegion, String>) r -> r.getName((byte) 0), (Function<MapRegion, String>) MapRegion::getNameCopy, (Function<MapRegion, String>) MapRegion::getNameRaw}) {
            assertEquals("Placeholder region", name.apply(region));
        }
        for (Function<MapRegion, String> label : new Function[] {(Function<MapRegion, String>) r -> r.getLabel(0), (Function<MapRegion, String>) MapRegion::getLabelCopy,
                (Function<MapRegion, String>) MapRegion::getLabelRaw, (Function<MapRegion, String>) MapRegion::getLabelAlt}) {
            assertEquals("placeholder", label.apply(region));
        }
        // None of the three hidden checks reports this region as hidden.
        assertFalse(region.isHiddenSlot(0) || region.isHidden() || region.isHiddenCopy());
        // Each copy method returns a new Position object with the same y, read through the same
        // fixed multiplier used elsewhere.
        for (Position copy : new Position[] {region.copyPosition((byte) 0), region.copyPositionA(), region.copyPositionB(), region.copyPositionC()}) {
            assertNotSame(region.position, copy);
            assertEquals(20, copy.y * 932176655);
        }
        assertEquals("42", MapRegion.formatId(42, 0));
        // 999999999 is formatted as an asterisk instead of its digits.
        assertEquals("*", MapRegion.formatId(999999999, 0));
        // The table has no entry with id 9, so the lookup returns null.
        assertNull(MapRegion.findById(ObjectType.getTable(0), 9, 0));
    }

    @Test
    public void pointAndTileHitTestsShownPointsAndAnchors() {
        MapRegion region = region();
        // the solid object: world block (0, 0) on plane 0, shown at block (2, 3); the floor object:
        // world chunks (12, 0) 2x1, shown at chunks (40, 24)
        for (int[] point : new int[][] {{10, 20, 0, 1}, {63, 63, 0, 1}, {64, 20, 0, 0}, {10, 20, 1, 0}, {111, 7, 0, 1}, {112, 7, 0, 0}}) {
            boolean hit = point[3] == 1;
            assertEquals(hit, region.intersectsAt(point[0], point[1], point[2], 0));
            assertEquals(hit, region.isBlockedAt(point[0], point[1], point[2]));
            assertEquals(hit, region.isSolidAt(point[0], point[1], point[2]));
            assertEquals(hit, region.isOccupiedAt(point[0], point[1], point[2]));
        }
        // The same hit rule in shown coordinates. Block (2, 3) spans x 128..191 and y 192..255.
        // Chunks (40, 24) and (41, 24) span x 320..335 and y 192..199, so (200, 192) falls between
        // the two objects.
        for (int[] tile : new int[][] {{128, 192, 1}, {191, 255, 1}, {127, 192, 0}, {128, 191, 0}, {320, 192, 1}, {335, 199, 1}, {336, 199, 0}, {200, 192, 0}}) {
            boolean hit = tile[2] == 1;
            assertEquals(hit, region.hasObjectInRegion(tile[0], tile[1], 0));
            assertEquals(hit, region.isInRegionBounds(tile[0], tile[1]));
            assertEquals(hit, region.hasObjectAt(tile[0], tile[1]));
        }
        // (10, 20) in world block (0, 0) moves to block (2, 3), which gives (128 + 10, 192 + 20).
        for (int[] shown : new int[][] {region.getShownPoint(10, 20, 0, 0), region.getShownPointAt(10, 20, 0), region.getShownPointNear(10, 20, 0)}) {
            assertArrayEquals(new int[] {138, 212}, shown);
        }
        // (100, 5) lies at offset (4, 5) in the floor object's chunk 12 and is moved to chunk 40,
        // which gives (320 + 4, 192 + 5).
        assertArrayEquals(new int[] {324, 197}, region.getShownPoint(100, 5, 0, 0));
        // Nothing on plane 1 covers (10, 20), so there is no shown point.
        assertNull(region.getShownPoint(10, 20, 1, 0));
        // Shown (335, 199) is the floor object's last tile, at offset (15, 7) from (320, 192).
        // Each lookup maps it back to world x 96 + 15 = 111, y 7, on plane 0.
        for (Position anchor : new Position[] {region.findAnchorAt(335, 199, 0), region.findAnchorNear(335, 199), region.findAnchorBelow(335, 199),
                region.findAnchorAbove(335, 199), region.findAnchorLeft(335, 199), region.findAnchorRight(335, 199)}) {
            assertArrayEquals(new int[] {0, 111, 7}, new int[] {anchor.plane * -1056782873, anchor.x * 181504437, anchor.y * 932176655});
        }
        // (127, 192) is one left of the solid object's shown block, so no anchor is found.
        assertNull(region.findAnchorAt(127, 192, 0));
    }
}
