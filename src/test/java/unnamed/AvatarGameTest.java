/*
 * Runs the whole game against a local server with System.out captured. First it checks the local
 * player's look after startup. It then decodes the root interface component again with listener
 * lists and a key binding, and feeds it touch, key and wheel input. After 20 ms of ticks, the
 * printed log must show: each listener's script running for component 0, a menu option, the timer
 * script of component 3, and no script for component 1, with the event queue left empty. The port,
 * System.out and client.mouseWheelRotation are static, so @After puts them back.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.allabex.oldscape.android.AndroidLauncher;
import com.allabex.oldscape.server.GameServer;

/** The local player's look and the interface input pass, as the running game joins them. */
@RunWith(RobolectricTestRunner.class)
public class AvatarGameTest {
    final int port = ClientConfig.instance.port;
    final PrintStream out = System.out;

    @After
    public void restore() {
        ClientConfig.instance.port = port;
        System.setOut(out);
        client.mouseWheelRotation = 0;
    }

    @Test
    public void startBuildsTheLookAndTicksHandInputEventsOn() throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        GameServer server = GameServer.start(0);
        ClientConfig.instance.port = server.port();
        try {
            AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
            AvatarLook look = Game.localPlayer.look;
            // Equipment slot 8 holds 256, and a model is cached under a key derived from the
            // look's hash.
            assertEquals(256, look.equipment[8]);
            assertNotNull(AvatarLook.modelCache.get(look.hash * -1877105024732883701L));

            // The root component (at 2,3, 200 by 100) is decoded again from its record with listener
            // lists for click, hold, hover and drag, and gets a key listener and binding for W.
            ByteArrayOutputStream record = new ByteArrayOutputStream();
            // The first 38 bytes of the cache record are kept. Each of eight list slots is then
            // either a single 0 byte when empty, or the bytes 1, 1, the payload and a NUL;
            // thirteen zero bytes end the record.
            record.write(getClass().getResourceAsStream("/cache/3/0/0").readNBytes(38));
            for (String payload : new String[] {"click", null, null, "drag", "hover", null, null, "scroll"}) {
                record.write(payload == null ? new byte[] {0} : ("\1\1" + payload + "\0").getBytes());
            }
            record.write(new byte[13]);
            CacheDefinition root = Widgets.entries[0];
            root.decodeHeader(new ByteBuffer(record.toByteArray()), 0);
            root.onKey = new Object[] {"key"};
            root.hasKeyBindings = true;
            // 33 is the game key code the launcher gives KEYCODE_W, so the W pressed below matches
            // this binding.
            root.keyCodes = new int[][] {{33}};
            root.keyModifiers = new byte[][] {{0}};
            root.keyRepeatDelays = new int[] {0};
            client.mouseWheelRotation = 3 * -1321705741;
            // The down and move events at (52, 13) fall inside the root component at (2, 3), sized
            // 200 by 100.
            launcher.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 52, 13, 0));
            launcher.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 52, 13, 0));
            launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_W));
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);

            String log = printed.toString();
            for (String payload : new String[] {"click", "drag", "hover", "key", "scroll"}) {
                assertTrue(payload, log.contains("script [" + payload + "] of component 0"));
            }
            assertTrue(log.contains("menu option 1 on 0"));
            // The data store's text component has a timer list; its sprite has no lists.
            assertTrue(log.contains("script [10, clock] of component 3"));
            assertFalse(log.contains("of component 1\n"));
            assertNull(client.eventQueue.firstNode());
        } finally {
            server.close();
        }
    }
}
