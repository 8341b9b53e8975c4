/*
 * Tests the avatar look against the fixed kit store: default kits for each gender and a gender
 * change, five kit-stepping methods that must agree, colour stepping, the 13-int serialized form,
 * three hash methods that must agree, and model building, posing and caching. stores() wires every
 * static archive and palette once. Each test then makes a fresh look through look(), so tests
 * share the static stores and the model cache but never a look.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The data store's kits: 0..6 male body parts 0..6, 7..13 female parts 7..13, 14 a second male
 * part 0, 15 a hidden part 0 whose model is not in the store; item 0 is worn by males.
 */
public class AvatarLookTest {
    @BeforeClass
    public static void stores() {
        KitDefinitions.archive = new Archive(0);
        // The kit count is kept multiplied by a constant, so the plain file count is scaled before
        // it is stored.
        KitDefinition.count = KitDefinitions.archive.getFileCount(3, 0) * -2023775937;
        ModelStore.modelArchive = new Archive(7);
        ModelIndex.archive = new Archive(0);
        ArchiveIndex.dataStore = new Archive(10);
        AvatarLook.colorsToFind = new short[] {0, 1000, 2000, 3000, 4000};
        // Row i lists the choices for colour slot i: slot 0 has three and the others have two, so
        // slot 1 wraps after two steps.
        AvatarLook.colorsToReplace = new short[][] {{0, 100, 200}, {1000, 1100}, {2000, 2100}, {3000, 3100}, {4000, 4100}};
        KitColors.secondaryColorsToFind = new short[] {500, 1500, 2500, 3500, 4500};
        AvatarLook.secondaryColorsToReplace = new short[][] {{500, 600}, {1500}, {2500}, {3500}, {4500}};
    }

    /**
     * With null equipment, applyAppearance picks the default kits for the gender, as the first
     * test asserts. All five colours start at 0, and -1 gives the NPC transform id that test reads
     * back.
     */
    static AvatarLook look(boolean female) {
        AvatarLook look = new AvatarLook();
        look.applyAppearance(null, new int[5], female, -1);
        return look;
    }

    /**
     * Gives the plain hash by multiplying the stored field by its paired constant; the model cache
     * is keyed by this value.
     */
    static long hash(AvatarLook look) {
        return look.hash * -1877105024732883701L;
    }

    @Test
    public void defaultKitsPerGenderAndGenderChange() {
        AvatarLook look = look(false);
        // Each kit appears as 256 plus its id. Body part 0's kit lands in slot 8 and part 1's in
        // slot 11, the slots the stepping tests read.
        assertArrayEquals(new int[] {0, 0, 0, 0, 258, 0, 259, 261, 256, 260, 262, 257}, look.equipment);
        int[] colors = look.colors;
        look.setGender(true);
        assertArrayEquals(new int[] {0, 0, 0, 0, 265, 0, 266, 268, 263, 267, 269, 264}, look.equipment);
        // setGender puts female kits 7..13 into the same slots but keeps the colour array object
        // itself.
        assertSame(colors, look.colors);
        assertEquals(-1, look.npcTransformId * -66168803);
    }

    @Test(timeout = 5000)
    public void everyKitStepCopyWrapsAroundSkippingHiddenKits() {
        for (int copy = 0; copy < 5; ++copy) {
            AvatarLook look = look(false);
            // Traced from kit 0: forward skips the other parts' kits and reaches kit 14 (270);
            // forward again passes hidden kit 15 and wraps to 0 (256); backward wraps past 15 and
            // lands on 14 again.
            int[] expected = {256 + 14, 256, 256 + 14};
            boolean[] forward = {true, true, false};
            for (int i = 0; i < 3; ++i) {
                if (copy == 0) look.changeKit(0, forward[i], 0);
                if (copy == 1) look.rotateKit(0, forward[i]);
                if (copy == 2) look.nextKit(0, forward[i]);
                if (copy == 3) look.switchKit(0, forward[i]);
                if (copy == 4) look.stepKit(0, forward[i]);
                assertEquals("copy " + copy + " step " + i, expected[i], look.equipment[8]);
            }
        }
        AvatarLook female = look(true);
        // Kit 8 is the only female kit for part 1, so one step wraps around to the same kit.
        female.changeKit(1, true, 0);
        assertEquals(256 + 8, female.equipment[11]);
    }

    @Test
    public void colourStepsWrapWithinThePalette() {
        AvatarLook look = look(false);
        // Slot 1 has two choices: 0 steps to 1, then wraps to 0, and a backward step wraps to 1.
        look.changeColor(1, true);
        assertEquals(1, look.colors[1]);
        look.changeColor(1, true);
        assertEquals(0, look.colors[1]);
        look.changeColor(1, false);
        assertEquals(1, look.colors[1]);
    }

    @Test
    public void writeAndItsCopyPutThirteenInts() {
        AvatarLook look = look(true);
        look.colors[4] = 1;
        look.equipment[11] = 0;
        ByteBuffer out = new ByteBuffer(new byte[52]);
        look.write(out, (byte) 0);
        ByteBuffer copy = new ByteBuffer(new byte[52]);
        look.serialize(copy);
        assertArrayEquals(out.data, copy.data);
        ByteBuffer in = new ByteBuffer(out.data);
        int[] values = new int[13];
        for (int i = 0; i < 13; ++i) {
            values[i] = in.readInt(0);
        }
        // Traced: gender 1, then the kit id of each of the seven body parts, with the cleared slot
        // 11 giving -1, then the five colours ending in 1. Those 13 ints fill the 52 bytes
        // exactly.
        assertArrayEquals(new int[] {1, 7, -1, 9, 10, 11, 12, 13, 0, 0, 0, 0, 1}, values);
    }

    @Test
    public void hashCopiesAgreeAndAChangeEvictsTheOldModel() {
        AvatarLook look = look(false);
        look.colors[2] = 1;
        look.updateHash((byte) 0);
        long hash = hash(look);
        look.computeHash();
        assertEquals(hash, hash(look));
        look.calculateHash();
        assertEquals(hash, hash(look));
        Icon model = look.getModel(null, 0, null, 0, 0);
        assertNotNull(model);
        assertSame(model, AvatarLook.modelCache.get(hash));
        // A colour change alters the hash and drops the model that was cached under the old hash.
        look.changeColor(2, true);
        assertNull(AvatarLook.modelCache.get(hash));
        assertNotEquals(hash, hash(look));
    }

    @Test
    public void posedModelIsCachedAndStandsInWhileAPartLoads() {
        AvatarLook look = look(false);
        Icon model = look.getModel(null, 0, null, 0, 0);
        assertTrue(model instanceof LitModel);
        assertSame(model, look.buildModel(null, 0, null, 0));
        assertSame(model, look.createModel(null, 0, null, 0));
        ActorDefinition pose = new ActorDefinition();
        pose.headId = 256 * -1665926637;
        // Both ids are stored scaled; a pose yields a model distinct from the unposed one.
        pose.weaponId = 512 * 1176441419;
        Icon posed = look.getModel(pose, 0, pose, 0, 0);
        assertNotSame(model, posed);
        // Kit 15's model is absent from the store, so getModel returns the last model it built
        // (the posed one) and getHeadModel returns null.
        look.equipment[8] = 256 + 15;
        look.updateHash((byte) 0);
        assertSame(posed, look.getModel(null, 0, null, 0, 0));
        assertNull(look.getHeadModel(0));
    }

    @Test
    public void unposedModelIdAndStatics() {
        AvatarLook look = look(false);
        Model model = look.getHeadModel(0);
        assertTrue(model.faceCount > 0);
        assertNotSame(model, look.getHeadModel(0));
        look.colors[0] = 1;
        look.colors[4] = 2;
        // Packs colour 0 from bit 25, colour 4 from bit 20, slot 8's value (256) from bit 10 and
        // slot 11's (257) from bit 5.
        assertEquals((1 << 25) + (2 << 20) + (256 << 10) + (257 << 5), look.getId(0));
        look.applyAppearance(null, look.colors, false, 0);
        // With NPC transform 0, getId returns the asserted value instead of the packed one.
        assertEquals(0x12345678, look.getId(0));
        List<Object> caches = new ArrayList<>();
        AvatarLook.listCaches(caches);
        assertEquals(Arrays.asList(AvatarLook.modelCache), caches);
        CacheDefinition entry = new CacheDefinition();
        entry.id = (5 << 16 | 2) * -690918355;
        entry.parentId = (5 << 16) * -2043690557;
        Widgets.entries = new CacheDefinition[] {entry};
        assertEquals(5 << 16 | 2, AvatarLook.resolveEntryId(0, (byte) 0));
        // resolveEntryId returns entry 0's plain id, and resolveEntryValue returns its plain
        // parentId.
        assertEquals(5 << 16, AvatarLook.resolveEntryValue(0, 0));
        client.counter = 7 * -87000023;
        assertEquals(7, AvatarLook.getClientCounter(0));
    }
}
