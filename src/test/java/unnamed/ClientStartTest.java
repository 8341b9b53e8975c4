/*
 * Starts the Android launcher activity under Robolectric against a local game server and checks
 * the two outcomes. When the server can be reached, the client stores its settings and the server
 * records exactly one login. When the port is closed, the client keeps an error and shows it in an
 * alert dialog. Each test changes the port in the static client configuration, and the port is
 * restored after each test.
 */
package unnamed;

import static org.junit.Assert.*;

import java.net.ServerSocket;

import android.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import com.allabex.oldscape.android.AndroidLauncher;
import com.allabex.oldscape.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ClientStartTest {
    /**
     * Captured when the test object is made, so restorePort can put back the port that a test
     * changes.
     */
    final int port = ClientConfig.instance.port;

    @After
    public void restorePort() {
        ClientConfig.instance.port = port;
    }

    @Test
    public void startLoadsSettingsAndLogsIn() throws Exception {
        // Port 0 lets the server choose a free port, which server.port() then reports to the
        // client configuration.
        GameServer server = GameServer.start(0);
        ClientConfig.instance.port = server.port();
        try {
            Robolectric.buildActivity(AndroidLauncher.class).setup();
            assertNull(client.instance.error);
            // The settings from the server decode with 11 at index 10.
            assertEquals(11, SettingsLoaderTest.decoded(client.instance.settings)[10]);
            assertEquals(1, server.records.size());
            byte[] record = server.records.get(0);
            assertEquals(1, record[7]); // level 1
            assertEquals(1, record[11]); // one round: the settings load
        } finally {
            // The server is closed even when an assertion fails, so its port and thread do not
            // leak into later tests.
            server.close();
        }
    }

    @Test
    public void unreachableServerShowsAnAlert() throws Exception {
        // Binding and then closing a socket gives a port on which no connection is being accepted
        // at that moment.
        try (ServerSocket closed = new ServerSocket(0)) {
            ClientConfig.instance.port = closed.getLocalPort();
        }
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        assertNotNull(client.instance.error);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertTrue(alert.isShowing());
        // The alert's message is exactly the client's error text.
        assertEquals(client.instance.error, Shadows.shadowOf(alert).getMessage().toString());
    }
}
