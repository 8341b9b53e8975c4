/*
 * Exercises the definition store end to end: loading and unloading groups, lookup by packed key
 * and by child index, decoding both record layouts and proving that every decoder copy reads
 * alike, building and caching sprites, masks, fonts and models, slot and option edits, config and
 * keyboard helpers, accent folding, and per-tick actor movement. wireStores runs before each test,
 * so each test starts from freshly wired stores. Many fields are stored scaled, and decoded()
 * multiplies one by its paired constant to get the plain value.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.allabex.jagex3.client.input.softkeyboard.KeyboardLayout;

public class CacheDefinitionTest {
    /** The stores as client.start wires them. */
    @Before
    public void wireStores() {
        CacheDefinition.setStores(new Archive(0), 0);
        ModelIndex.archive = new Archive(0);
        ArchiveIndex.dataStore = new Archive(10);
        // Archive 3 holds the definition records that decoderCopiesReadEachTypeAlikeToTheEnd walks
        // file by file.
        CacheDefinition.initStores(new Archive(3), new Archive(7), new Archive(8), new Archive(13));
    }

    static int decoded(int value, int multiplier) {
        return value * multiplier;
    }

    @Test
    public void groupsLoadUnloadAndAreLookedUpByKeyAndChild() {
        // loadGroup returns true once group 0's records are read.
        assertTrue(CacheDefinition.loadGroup(0));
        CacheDefinition root = CacheDefinition.getDefinition(0);
        CacheDefinition grid = CacheDefinition.getDefinitionCached(6);
        assertEquals(0, decoded(root.type, 722134517));
        assertEquals(-1, decoded(root.parentId, 888026859));
        assertEquals(0, decoded(grid.parentId, 888026859)); // its parent is the root, key 0
        // A child index of -1 gives back the definition itself.
        assertSame(grid, CacheDefinition.getChild(6, -1));
        root.children = new CacheDefinition[] {grid};
        // getChildSafe reads children[0]; getChildDefault gives null for index 1, which lies past
        // the one-element array.
        assertSame(grid, CacheDefinition.getChildSafe(0, 0));
        assertNull(CacheDefinition.getChildDefault(0, 1));

        // Unloading clears the loaded flag and drops the group's entries except those of type 2,
        // so grid survives.
        CacheDefinition.unloadGroup(0);
        assertFalse(LoadedFlags.groupLoaded[0]);
        assertSame(grid, DefinitionCache2.definitions[0][6]); // type 2 stays
        assertNull(DefinitionCache2.definitions[0][0]);
        // getDefinition reloads the group on demand: a new root, the kept grid and the flag set
        // again.
        CacheDefinition reloaded = CacheDefinition.getDefinition(0);
        assertNotSame(root, reloaded);
        assertSame(grid, CacheDefinition.getDefinition(6));
        assertTrue(LoadedFlags.groupLoaded[0]);
    }

    @Test
    public void getDefinitionSafeSplitsTheKeyLikeItsTwins() {
        CacheDefinition.loadGroup(0);
        // key 14 is group 0, file 14 (its low 16 bits), not file 0 (the root)
        assertSame(CacheDefinition.getDefinition(14), CacheDefinition.getDefinitionSafe(14));
    }

    /** Both layouts read every field: spot checks of the records in the store. */
    @Test
    public void bothLayoutsReadTheirRecords() {
        CacheDefinition.loadGroup(0);
        CacheDefinition root = CacheDefinition.getDefinition(0);
        // Records that begin with byte -1 use the header layout, as the decoder test below
        // selects.
        assertTrue(root.headerLayout);
        assertEquals(200, decoded(root.scrollWidth, 323593155));
        assertEquals(300, decoded(root.scrollHeight, 428349027));
        // onClick mixes an int and a String in one array.
        assertEquals(Arrays.asList(7, "x"), Arrays.asList(root.onClick));
        assertArrayEquals(new int[] {5}, root.varTransmitTriggers);
        assertArrayEquals(new String[] {"Open"}, root.actionNames);
        assertEquals(256, decoded(root.packedFlags, 1397590861));
        assertTrue(root.hasListener);
        CacheDefinition sprite = CacheDefinition.getDefinition(1);
        assertEquals(1, decoded(sprite.outlineLevel, -1315756511));
        assertEquals(16, decoded(sprite.shadowColor, -71488069));
        assertTrue(sprite.mirrorX && !sprite.mirrorY);
        assertEquals(5, decoded(CacheDefinition.getDefinition(2).extraR, -1550957843));
        assertEquals("Hello", CacheDefinition.getDefinition(3).name);
        // Height is read signed, so a negative value survives.
        assertEquals(-20, decoded(CacheDefinition.getDefinition(5).height, -2145021049));

        CacheDefinition grid = CacheDefinition.getDefinition(6);
        assertFalse(grid.headerLayout);
        assertEquals(4, grid.sortKeys.length);
        assertArrayEquals(new int[] {3}, grid.recolorFrom);
        // A -1 entry is kept in the array as read.
        assertArrayEquals(new int[] {7, -1}, grid.retextureArraysAlt[0]);
        assertEquals(0, grid.slotSpriteIds[0]);
        // Slot 0 names sprite 0; slot 1 holds -1, meaning no sprite.
        assertEquals(-1, grid.slotSpriteIds[1]);
        assertArrayEquals(new String[] {"Use", null, "Drop", null, null}, grid.options);
        // switches 1 and 4 (bits 28, 29), options 0 and 2 (bits 23, 25), 0x47 & 63 << 11
        assertEquals(1 << 28 | 1 << 29 | 1 << 23 | 1 << 25 | 7 << 11, decoded(grid.packedFlags, 1397590861));
        assertEquals("OK", CacheDefinition.getDefinition(7).labelB);
        assertEquals("Go", CacheDefinition.getDefinition(8).labelB);
        assertEquals("Select", CacheDefinition.getDefinition(9).labelB);
        assertEquals("Examine", CacheDefinition.getDefinition(10).examine);
        assertEquals(6, decoded(CacheDefinition.getDefinition(11).lightA, -2072738619));
        assertEquals("Lab", CacheDefinition.getDefinition(13).labelA);
    }

    /** Every record of the store, by every copy of its layout's decoder: same fields, all bytes read. */
    @Test
    public void decoderCopiesReadEachTypeAlikeToTheEnd() throws Exception {
        Archive archive = new Archive(3);
        for (int file = 0; file < archive.getFileCount(0, 0); ++file) {
            byte[] raw = archive.getFile(0, file, (byte) 0);
            // The first byte chooses the layout: -1 selects the header decoders, any other value
            // the older ones.
            String[] copies = raw[0] == -1 ? new String[] {"decodeV6", "decodeV7", "decodeV8"}
                : new String[] {"decodeV2", "decodeV3", "decodeV4", "decodeV5"};
            CacheDefinition reference = new CacheDefinition();
            ByteBuffer buffer = new ByteBuffer(raw);
            if (raw[0] == -1) {
                reference.decodeHeader(buffer, 0);
            } else {
                reference.decodeV1(buffer, 0);
            }
            // The reference decoder must consume the whole record, so no trailing byte is left
            // unread.
            assertEquals("file " + file, raw.length, buffer.position * 659177565);
            for (String copy : copies) {
                CacheDefinition definition = new CacheDefinition();
                buffer = new ByteBuffer(raw);
                // Each copy takes only the buffer, so it is looked up by name and invoked through
                // reflection.
                CacheDefinition.class.getDeclaredMethod(copy, ByteBuffer.class).invoke(definition, buffer);
                assertEquals(copy + " file " + file, raw.length, buffer.position * 659177565);
                for (Field field : CacheDefinition.class.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        assertTrue(copy + " file " + file + " " + field.getName(),
                            Arrays.deepEquals(new Object[] {field.get(reference)}, new Object[] {field.get(definition)}));
                    }
                }
            }
        }
    }

    @Test
    public void spriteFontSlotSpriteAndMaskAreBuiltAndCached() {
        CacheDefinition.loadGroup(0);
        CacheDefinition sprite = CacheDefinition.getDefinition(1);
        PixelGrid grid = sprite.getSprite(false, (byte) 0);
        // sprite 0 flipped across, padded by 1 to its 6x5 canvas, outlined in 1, shadow 16
        assertEquals(6, grid.width);
        assertEquals(5, grid.height);
        assertEquals(0, grid.pixels[0]);
        assertEquals(1, grid.pixels[1]);
        assertEquals(16, grid.pixels[29]);
        // The grid is cached, so repeated calls and the other two getters return the same
        // instance.
        assertSame(grid, sprite.getSprite(false, (byte) 0));
        assertSame(grid, sprite.getSpriteSimple(false));
        assertSame(grid, sprite.getSpriteAlt(false));

        Entity mask = sprite.getMask(true, 0); // no context-menu sprite: the normal one
        // One span per row of the 6x5 canvas, each starting at x 0; the last row is one pixel
        // wide.
        assertArrayEquals(new int[] {6, 6, 6, 6, 1}, mask.widths);
        assertArrayEquals(new int[5], mask.xStarts);
        assertSame(mask, sprite.getMaskAlt(false));
        assertSame(mask, sprite.getMaskAlt2(false));

        CacheDefinition text = CacheDefinition.getDefinition(3);
        Sprite font = text.getFont(0);
        assertEquals(1, font.glyphs.length);
        assertArrayEquals(new byte[] {4, 3}, font.metrics);
        assertSame(font, text.getFontAlt());
        assertSame(font, text.getFontCached());
        CacheDefinition.fontCache = new LruCache(20, null); // getFontAlt loads and caches by the same id
        Sprite alt = text.getFontAlt();
        // After the cache is swapped, getFontAlt loads a new font with the same metrics, and
        // getFontCached then returns it.
        assertArrayEquals(font.metrics, alt.metrics);
        assertSame(alt, text.getFontCached());

        CacheDefinition slots = CacheDefinition.getDefinition(6);
        PixelGrid slot = slots.getSlotSprite(0, 0);
        assertEquals(4, slot.width);
        assertSame(slot, slots.getSlotSpriteAlt2(0));
        // Slot 1 has no sprite, so the getter gives null and notFound stays false.
        assertNull(slots.getSlotSpriteAlt3(1));
        assertFalse(CacheDefinition.notFound);
    }

    @Test
    public void theFourModelKindsAreLitAndCached() {
        CacheDefinition.loadGroup(0);
        CacheDefinition model = CacheDefinition.getDefinition(2);
        AvatarLook look = new AvatarLook(); // transformed to model definition 0
        List<Icon> icons = new ArrayList<>();
        for (int kind = 1; kind <= 4; ++kind) {
            // Each kind is stored scaled; the four kinds give four distinct lit models, each
            // cached so getIconA and getIconE return the same one.
            model.defaultModelType = kind * 1554937641;
            Icon icon = model.getIcon(null, 0, false, look, 0);
            assertTrue("kind " + kind, icon instanceof LitModel);
            assertSame(icon, model.getIconA(null, 0, false, look));
            assertSame(icon, model.getIconE(new ActorDefinition(), 3, false, look));
            icons.add(icon);
        }
        assertEquals(4, new java.util.HashSet<>(icons).size());
        model.defaultModelType = 3 * 1554937641;
        // Removes kind 3's entry kept under 3 << 16; with no look to resolve it, getIcon then
        // returns null.
        CacheDefinition.iconCache.remove(3 << 16);
        assertNull(model.getIcon(null, 0, false, null, 0));
        // the older layout's alternate model (kind 1, model 0)
        assertSame(icons.get(0), CacheDefinition.getDefinition(8).getIconB(null, 0, true, null));
    }

    @Test
    public void slotsSwapOptionsAreSetAndCachesListed() {
        CacheDefinition.loadGroup(0);
        CacheDefinition grid = CacheDefinition.getDefinition(6);
        grid.sortKeys[0] = 5;
        grid.sortValues[0] = 6;
        // Swaps both the key and the value between index 0 and index 3.
        grid.swapEntries(0, 3, 0);
        assertEquals(5, grid.sortKeys[3]);
        assertEquals(6, grid.sortValues[3]);
        assertEquals(0, grid.sortKeys[0]);
        grid.setOptionChecked(2, "Take", 0);
        grid.setOptionAlt(0, "Use");
        // The two setters grow actionNames to three entries and leave index 1 unset.
        assertArrayEquals(new String[] {"Use", null, "Take"}, grid.actionNames);
        List<LruCache> caches = new ArrayList<>();
        CacheDefinition.addCachesTo(caches);
        // The caches are appended in this fixed order: sprite, icon, font, mask.
        assertEquals(Arrays.asList(CacheDefinition.spriteCache, CacheDefinition.iconCache, CacheDefinition.fontCache,
            CacheDefinition.maskCache), caches);
    }

    @Test
    public void configKeyboardContextMenuAndAccentStatics() {
        ConfigDefinition config = CacheDefinition.loadDefinition(0, 0);
        assertEquals(42, config.value);
        // Each loaded config is cached; an id absent from the store yields a blank definition with
        // value 0 that is cached as well.
        assertSame(config, CacheDefinition.loadDefinition(0, 0));
        ConfigDefinition blank = CacheDefinition.loadDefinition(5, 0);
        assertEquals(0, blank.value);
        assertSame(blank, CacheDefinition.loadDefinition(5, 0));

        // createKeyboardDefinition needs a client instance in place.
        client.instance = new client();
        KeyboardLayout layout = CacheDefinition.createKeyboardDefinition(0);
        assertArrayEquals(new int[] {66, 67}, layout.keys); // enter, delete

        ContextMenu.current = null;
        assertFalse(CacheDefinition.isLoaded(0));
        ContextMenu.current = new ContextMenu();
        // isLoaded follows whether a current context menu exists. The field is reset afterwards
        // because it is static and shared across tests.
        assertTrue(CacheDefinition.isLoaded(0));
        ContextMenu.current = null;

        // Accented letters fold to plain ones: the ring and acute capitals go to A and E, sharp s
        // to s, both y forms to y and Y, and both ligatures to O and o, while the tilde N, the
        // multiplication sign and z pass through unchanged.
        assertEquals("AEsyYOo\u00d1\u00d7z", fold("\u00c5\u00c9\u00df\u00ff\u0178\u0152\u0153\u00d1\u00d7z"));
    }

    static String fold(String text) {
        StringBuilder folded = new StringBuilder();
        for (char c : text.toCharArray()) {
            folded.append(CacheDefinition.foldAccent(c, 0, 0));
        }
        return folded.toString();
    }

    static Actor2 actorAt(int tileX, int tileY) {
        Actor2 actor = new Actor2();
        // Places the actor at the centre of its tile (tile * 128 + 64) in scaled form, with the
        // head of the path on that tile.
        actor.x = (tileX * 128 + 64) * -1233877013;
        actor.y = (tileY * 128 + 64) * -1927061481;
        actor.pathX[0] = tileX;
        actor.pathY[0] = tileY;
        return actor;
    }

    static void tick(Actor2 actor) {
        // Advances the shared cycle by one step in scaled form before the update reads it.
        client.cycle += 1443293427;
        CacheDefinition.updateEntityPosition(actor, 0, 0);
    }

    @Test
    public void actorsWalkTheirPathAndForcedMoves() {
        Actor2 actor = actorAt(10, 10);
        actor.pathX[1] = actor.pathX[0];
        // Index 0 holds the destination, tile 11, and index 1 holds the tile the actor stands on.
        actor.pathX[0] = 11;
        actor.pathY[1] = 10;
        actor.pathLength = 2;
        tick(actor); // the point it stands on
        assertEquals(1, actor.pathLength);
        for (int i = 0; i < 32; ++i) {
            tick(actor);
        }
        // 32 ticks cover the 128 units between tile centres, 4 units a tick.
        assertEquals(11 * 128 + 64, actor.x * -1781569341);
        assertEquals(0, actor.pathLength);
        assertEquals(512, actor.orientation); // facing +x
        assertEquals(0, actor.movementSequence * 2077133071); // the walk sequence played
        tick(actor);
        assertEquals(-1, actor.movementSequence * 2077133071);

        int now = client.cycle * -16093125;
        int x = actor.x * -1781569341;
        int y = actor.y * -1943021657;
        actor.moveStartX = x + 100;
        actor.moveStartY = y;
        actor.moveEndX = x + 100;
        actor.moveEndY = y + 300;
        actor.moveStartCycle = (now + 3) * 310948567;
        actor.moveEndCycle = (now + 5) * 1522610467;
        tick(actor);
        // Before moveStartCycle the actor closes the 100-unit gap to the start point in two equal
        // 50-unit steps.
        assertEquals(x + 50, actor.x * -1781569341);
        tick(actor);
        assertEquals(x + 100, actor.x * -1781569341);
        tick(actor);
        // From the start cycle it moves toward the end point and reaches y + 300 by the end cycle,
        // now + 5.
        assertEquals(y + 100, actor.y * -1943021657);
        tick(actor);
        tick(actor);
        assertEquals(y + 300, actor.y * -1943021657);
        assertEquals(0, actor.orientation); // facing +y
    }

    @Test
    public void actorsOutOfBoundsSnapBackToTheirPath() {
        Actor2 actor = actorAt(0, 5);
        actor.pathLength = 1;
        tick(actor); // at x 64, below 128
        assertEquals(64, actor.x * -1781569341);
        assertEquals(0, actor.pathLength);
        actor.x = 127 * -1233877013;
        tick(actor);
        // Any x below 128 puts the actor back on its path tile; 127 snaps back, while 128 stays.
        assertEquals(64, actor.x * -1781569341);
        actor.x = 128 * -1233877013;
        tick(actor);
        assertEquals(128, actor.x * -1781569341); // 128 is inside

        // the local player keeps 1536..11775
        Actor2 player = actorAt(12, 50);
        player.x = 1535 * -1233877013;
        player.moveStartCycle = 1;
        Game.localPlayer = player;
        tick(player);
        assertEquals(12 * 128 + 64, player.x * -1781569341);
        // Below 1536 the local player snaps back to its path tile, and its moveStartCycle is
        // cleared.
        assertEquals(0, player.moveStartCycle);
        player.x = 11775 * -1233877013;
        tick(player);
        // 11775 is still inside the range, so x stays.
        assertEquals(11775, player.x * -1781569341);
    }
}
