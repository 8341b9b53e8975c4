/*
 * Tests SettingsLoader in two ways. Four load methods read the same archive into eleven int
 * settings, which start at -1 and are stored multiplied by per-field constants. decodeSprite
 * builds a PixelGrid from sprite data held in shared static fields. It maps each pixel byte
 * through the palette and clears that shared data afterwards.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class SettingsLoaderTest {
    /** The eleven settings, each read through the inverse of the multiplier it is stored with. */
    static int[] decoded(SettingsLoader s) {
        // The fields are listed in setting order, so stored[i] lines up with storeMultipliers[i].
        int[] stored = {s.settingOne, s.settingTwo, s.settingThree, s.settingFour, s.settingFive, s.settingSix,
            s.settingSeven, s.settingEight, s.settingNine, s.settingTen, s.settingEleven};
        int[] storeMultipliers = {-1416540399, 849408677, 1797264181, -1843213233, 111140981, -771512669,
            907440091, 1244670223, 802438549, -2030659325, 1278716733};
        int[] values = new int[11];
        for (int i = 0; i < 11; ++i) {
            // Int multiplication wraps modulo 2^32. Multiplying by each multiplier's inverse
            // modulo 2^32 therefore undoes the stored product.
            values[i] = stored[i] * java.math.BigInteger.valueOf(storeMultipliers[i])
                .modInverse(java.math.BigInteger.ONE.shiftLeft(32)).intValue();
        }
        return values;
    }

    @Test
    public void elevenSettingsLoadFromTheDataStore() {
        // The file holds opcode 1 with one value to skip, an unknown opcode 9, opcode 2 with 1..11, then 0.
        int[] expected = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        Archive archive = new Archive(0);
        SettingsLoader[] loaders = {new SettingsLoader(), new SettingsLoader(), new SettingsLoader(), new SettingsLoader()};
        // A fresh loader holds -1 in every setting.
        assertArrayEquals(new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1}, decoded(loaders[0]));
        // Each load method fills its own loader from the same archive, so all four results can be
        // checked against one expectation.
        loaders[0].loadSettingsFromArchive(archive);
        loaders[1].loadLegacySettings(archive);
        loaders[2].loadCompactSettings(archive);
        loaders[3].loadSettingsChecked(archive, 0);
        for (SettingsLoader loader : loaders) assertArrayEquals(expected, decoded(loader));
    }

    @Test
    public void decodeSpriteMapsEntryZeroThroughThePalette() {
        // These two fields are read through constants, so 4 and 3 are stored multiplied by them,
        // and the assertions below get 4 and 3 back.
        Varps.canvasWidth = 4 * 56617681;
        Varps.canvasHeight = 3 * -1913614721;
        Varps.offsetsX = new int[] {1};
        ImageMetrics.offsetsY = new int[] {2};
        Varps.widths = new int[] {2};
        ImageInfo.heights = new int[] {1};
        // (byte) 200 is -56 as a byte, yet it maps to palette[200], so the decoder reads the
        // indices unsigned.
        Varps.pixelData = new byte[][] {{1, (byte) 200}};
        Varps.palette = new int[256];
        Varps.palette[1] = 0x123456;
        Varps.palette[200] = 0xabcdef;
        PixelGrid grid = SettingsLoader.decodeSprite(0);
        assertArrayEquals(new int[] {0x123456, 0xabcdef}, grid.pixels);
        assertEquals(4, grid.canvasWidth);
        assertEquals(3, grid.canvasHeight);
        assertEquals(1, grid.offsetX);
        assertEquals(2, grid.offsetY);
        // decodeSprite clears the shared pixel data and palette, so they must be set again before
        // the next decode.
        assertNull(Varps.pixelData);
        assertNull(Varps.palette);
    }
}
