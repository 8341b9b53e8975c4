/*
 * Declares, without implementing them, the operations a subclass gives a game-server connection:
 * checks on how many bytes can be taken, single-byte reads, reads and writes of a byte range, and
 * close, shutdown and disconnect, the only members declared without IOException.
 */
package unnamed;

import java.io.IOException;

/** A connection to the game server. */
public abstract class AbstractConnection {
    public abstract boolean hasAvailable(int length) throws IOException;

    public abstract boolean hasReadable(int length) throws IOException;

    public abstract int readUByte() throws IOException;

    public abstract int readUnsignedByte() throws IOException;

    public abstract int readByte() throws IOException;

    public abstract int readRaw() throws IOException;

    public abstract int nextByte() throws IOException;

    /**
     * The range is length bytes of data starting at offset; what the int result means is left to
     * each subclass.
     */
    public abstract int read(byte[] data, int offset, int length) throws IOException;

    public abstract int readFully(byte[] data, int offset, int length) throws IOException;

    public abstract void write(byte[] data, int offset, int length) throws IOException;

    public abstract void writeFully(byte[] data, int offset, int length) throws IOException;

    public abstract void close();

    public abstract void shutdown();

    public abstract void disconnect();
}
