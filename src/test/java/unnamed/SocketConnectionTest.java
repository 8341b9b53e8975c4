/*
 * Runs SocketConnection against a GameServer on the loopback address. It sends the 14-byte record
 * in two writes and reads the server's one-byte answer. Once the server has shut its output, every
 * read path must report end of stream. Closing must leave the socket closed.
 */
package unnamed;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.Socket;

import org.junit.Test;

import com.allabex.oldscape.server.GameServer;

public class SocketConnectionTest {
    @Test
    public void writeReadAvailabilityAndClose() throws Exception {
        GameServer server = GameServer.start(0);
        try {
            // The server was started on port 0, so port() gives the port it actually bound.
            SocketConnection connection = new SocketConnection(new Socket(InetAddress.getLoopbackAddress(), server.port()), 64, 64);
            byte[] record = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
            connection.write(record, 0, 10);
            connection.writeFully(record, 10, 4);
            assertEquals(0, connection.readUnsignedByte());
            while (server.records.isEmpty()) Thread.sleep(5);
            assertArrayEquals(record, server.records.get(0));
            // the server has closed its side: nothing more to read
            assertFalse(connection.hasAvailable(1));
            assertFalse(connection.hasReadable(1));
            assertEquals(-1, connection.nextByte());
            assertEquals(-1, connection.read(new byte[1], 0, 1));
            connection.close();
            // disconnect is called after close as well, and the test expects no exception from it.
            connection.disconnect();
            assertTrue(connection.socket.isClosed());
        } finally {
            server.close();
        }
    }
}
