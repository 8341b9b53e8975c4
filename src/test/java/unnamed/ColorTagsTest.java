/*
 * Checks the colour tag string built from an RGB int, the revision helper, and the ColorTags
 * setters for values and key.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ColorTagsTest {
    static int key(ColorTags tags) {
        // The key is read back as the stored field times a fixed constant, and that product is
        // compared with what the setters were given.
        return tags.key * 692121195;
    }

    @Test
    public void colourTagRevisionAndSetters() {
        assertEquals("<col=ff0000>", ColorTags.colorTag(0xff0000, 0));
        // The colour is printed in hex without leading zeros, so 0x00ff00 becomes ff00.
        assertEquals("<col=ff00>", ColorTags.colorTag(0x00ff00, 0));
        assertEquals(1, ColorTags.revision(0));

        ColorTags tags = new ColorTags();
        Object[] values = {"a"};
        tags.setValuesFlagged(values, (byte) 0);
        assertSame(values, tags.values);
        tags.setKey(9, 0);
        assertEquals(9, key(tags));
        tags.setRate(10);
        assertEquals(10, key(tags));
        tags.setStep(11);
        assertEquals(11, key(tags));
    }
}
