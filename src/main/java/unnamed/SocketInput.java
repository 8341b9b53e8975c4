package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/** The reading side of a SocketConnection, buffered by bufferSize bytes. */
public class SocketInput {
    final InputStream in;

    SocketInput(InputStream in, int bufferSize) {
        this.in = new BufferedInputStream(in, bufferSize);
    }

    /** True when length bytes can be read without blocking. */
    boolean isReadable(int length) throws IOException {
        return this.in.available() >= length;
    }

    /** One byte 0..255; an ended stream fails. */
    int readUnsignedByte() throws IOException {
        final int b = this.in.read();
        if (b < 0) {
            throw new java.io.EOFException();
        }
        return b;
    }

    /** One byte 0..255, or -1 when the stream has ended. */
    int readRaw() throws IOException {
        return this.in.read();
    }

    int read(byte[] data, int offset, int length) throws IOException {
        return this.in.read(data, offset, length);
    }

    /** Closes the input; an error while closing is ignored. */
    void close() {
        try {
            this.in.close();
        } catch (IOException e) {
            /* ignored */
        }
    }
}
