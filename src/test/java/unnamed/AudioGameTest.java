/*
 * Launches the game against a local server and checks two things: its music is turned into MIDI
 * data with a note map, and its mixed audio is written to an AudioTrack as the looper runs. A
 * ShadowAudioTrack listener collects each written buffer. The finally block removes the listener,
 * closes the server and restores the saved port, so later tests see the shared state as it was.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;

import com.allabex.oldscape.android.AndroidLauncher;
import com.allabex.oldscape.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class AudioGameTest {
    @Test
    public void theGameConvertsItsMusicAndWritesItsMixEveryTick() throws Exception {
        List<byte[]> written = new ArrayList<>();
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> written.add(data);
        ShadowAudioTrack.addAudioDataListener(listener);
        GameServer server = GameServer.start(0);
        int port = ClientConfig.instance.port;
        ClientConfig.instance.port = server.port();
        try {
            Robolectric.buildActivity(AndroidLauncher.class).setup();
            assertEquals(54, client.music.midiData.length);
            assertEquals(1, ((InstrumentNotes) client.music.instrumentCache.get(5)).noteFlags[60]);
            ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
            assertTrue(written.size() >= 3);
            // The sound effect starts at the first sample, halfway up its envelope: 0.
            byte[] first = written.get(0);
            assertEquals(882, first.length);
            // Both bytes of the first sample are zero, while by bytes 200 and 201 the effect is
            // already audible.
            assertEquals(0, first[0] | first[1]);
            assertTrue((first[200] | first[201]) != 0);
        } finally {
            ShadowAudioTrack.removeAudioDataListener(listener);
            server.close();
            ClientConfig.instance.port = port;
        }
    }
}
