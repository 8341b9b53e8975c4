package com.allabex.oldscape.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * STAND-IN for the game server (the real one is not to be had here): a small TCP server on the
 * loopback address. For each client it reads the 14-byte login record (SaveState's timings record),
 * keeps and prints it, answers one byte 0, ends its side and waits until the client ends the connection.
 */
public class GameServer {
    /** The login record's length: three durations and four shorts. */
    public static final int RECORD_LENGTH = 14;

    final ServerSocket socket;
    /** Every login record received, in order. */
    public final List<byte[]> records = Collections.synchronizedList(new ArrayList<byte[]>());
    /** A permit for each connection that its client ended. */
    public final Semaphore ended = new Semaphore(0);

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
            try {
                Socket client = socket.accept();
                Thread thread = new Thread(() -> answer(client), "game server stand-in client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // the server closed
            }
        }
    }

    void answer(Socket client) {
        try (Socket connection = client) {
            InputStream in = connection.getInputStream();
            byte[] record = in.readNBytes(RECORD_LENGTH);
            records.add(record);
            System.out.println("game server stand-in: login record " + hex(record));
            connection.getOutputStream().write(0);
            connection.getOutputStream().flush();
            connection.shutdownOutput();
            while (in.read() != -1) {
                // the client sends nothing more until it ends the connection
            }
        } catch (IOException e) {
            // a client that went away
        }
        System.out.println("game server stand-in: connection ended");
        ended.release();
    }

    static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) text.append(String.format("%02x", b & 0xff));
        return text.toString();
    }
}
