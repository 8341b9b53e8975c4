package unnamed;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class CosineEasingTest {
    @After
    public void release() {
        InputHandler.input.mode = 0;
        client.mouseWheelRotation = 0;
    }

    @Test
    public void easesInAndOut() {
        Easing easing = new CosineEasing();
        assertEquals(0f, easing.ease(0f), 1e-6f);
        assertEquals(0.1464466f, easing.ease2(0.25f), 1e-6f);
        assertEquals(0.5f, easing.ease(0.5f, 0), 1e-6f);
        assertEquals(1f, easing.ease(1f), 1e-6f);
    }

    @Test
    public void itemDefinitionsLoadByNameAndAreCached() {
        ArchiveIndex.dataStore = new Archive(10);
        ItemDefinition item = CosineEasing.loadDefinition(0, 0, (byte) 0);
        assertEquals(0, item.inventoryModel);
        assertEquals(10, item.ambient * -1274647705);
        assertEquals(-20, item.contrast * -1548922905);
        assertEquals(-1, item.femaleModel);
        assertSame(item, CosineEasing.loadDefinition(0, 0, (byte) 0));
        assertNull(CosineEasing.loadDefinition(7, 0, (byte) 0)); // no file named 7
    }

    @Test
    public void keysPackGroupSubAndIndex() {
        assertEquals(0x30102L, CosineEasing.packKey(1, 2, 3, 0));
        // the fields are ORed, so a group past 255 runs into the sub field
        assertEquals(CosineEasing.packKey(0, 0, 1, 0), CosineEasing.packKey(256, 0, 0, 0));
    }

    static int scroll(CacheDefinition component, int mouseX, int mouseY) {
        CosineEasing.handleScrollbar(component, 0, 0, 100, 300, mouseX, mouseY, 0);
        return component.scrollY * 1650531203;
    }

    /** A 100 tall bar at (0, 0) over 300 of content: arrows, thumb drag and wheel. */
    @Test
    public void scrollbarArrowsThumbAndWheel() {
        CacheDefinition component = new CacheDefinition();
        int events = ScriptEvents.count;
        assertEquals(0, scroll(component, 5, 5)); // not pressed
        InputHandler.input.mode = ClientState2.pointerDragMode;
        assertEquals(-4, scroll(component, 5, 5));
        assertEquals(0, scroll(component, 5, 95));
        // the thumb is 100 * 68 / 300 = 22 tall: centred at 50 it is 23 down a free track of 46
        assertEquals(100, scroll(component, 5, 50));
        assertTrue(client.scrollDragging);
        // while dragging, the thumb's hit zone reaches 32 further out: 30 - 16 - 11 = 3 of 46
        assertEquals(13, scroll(component, 40, 30));
        InputHandler.input.mode = 0;
        assertEquals(13, scroll(component, 40, 30));
        InputHandler.input.mode = ClientState2.pointerDragMode;
        assertEquals(13, scroll(component, 40, 50)); // a new press there misses the bar
        InputHandler.input.mode = 0;
        client.mouseWheelRotation = 2 * -1321705741;
        assertEquals(103, scroll(component, 5, 50));
        assertEquals(103, scroll(component, 17, 50)); // outside the bar's column
        assertEquals(events + 5, ScriptEvents.count);
    }
}
