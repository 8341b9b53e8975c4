package unnamed;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The writing side of a SocketConnection, buffered by bufferSize bytes; each write is sent at once. */
public class SocketOutput {
    final OutputStream out;

    SocketOutput(OutputStream out, int bufferSize) {
        this.out = new BufferedOutputStream(out, bufferSize);
    }

    void write(byte[] data, int offset, int length) throws IOException {
        this.out.write(data, offset, length);
        this.out.flush();
    }

    /** Sends what is buffered; an error is ignored, the connection is closing. */
    void flush() {
        try {
            this.out.flush();
        } catch (IOException e) {
            /* ignored */
        }
    }
}
