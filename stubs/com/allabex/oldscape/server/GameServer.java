package com.allabex.oldscape.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for the game server (the real one is not to be had here): a small TCP server on the
 * loopback address. For each client it reads the 14-byte login record (SaveState's timings record),
 * keeps and prints it, answers one byte 0 and closes the connection.
 */
public class GameServer {
    /** The login record's length: three durations and four shorts. */
    public static final int RECORD_LENGTH = 14;

    final ServerSocket socket;
    /** Every login record received, in order. */
    public final List<byte[]> records = Collections.synchronizedList(new ArrayList<byte[]>());

    GameServer(int port) throws IOException {
        this.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** Listens on port (0: any free port) on a daemon thread. */
    public static GameServer start(int port) throws IOException {
        final GameServer server = new GameServer(port);
        Thread thread = new Thread(server::serve, "game server stand-in");
        thread.setDaemon(true);
        thread.start();
        System.out.println("game server stand-in listening on " + server.port());
        return server;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void close() throws IOException {
        socket.close();
    }

    void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                InputStream in = client.getInputStream();
                byte[] record = in.readNBytes(RECORD_LENGTH);
                records.add(record);
                System.out.println("game server stand-in: login record " + hex(record));
                client.getOutputStream().write(0);
                client.getOutputStream().flush();
            } catch (IOException e) {
                // a client that went away, or the server closed
            }
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) text.append(String.format("%02x", b & 0xff));
        return text.toString();
    }
}
