/*
 * Wraps a connected Socket as an AbstractConnection, sending reads to a SocketInput and writes to
 * a SocketOutput built over the socket's streams. Several methods are aliases that make the same
 * call. Each close path flushes output, closes the socket and then closes input.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

public class SocketConnection extends AbstractConnection {

	Socket socket;
	SocketInput input;
	SocketOutput output;

	SocketConnection(Socket socket, int inputBufferSize, int outputBufferSize) throws IOException {
		this.socket = socket;
		// Blocking reads throw SocketTimeoutException after 30 seconds. Nagle is off so small
		// writes go out at once, and both buffers are requested at 64 KiB.
		this.socket.setSoTimeout(30_000);
		this.socket.setTcpNoDelay(true);
		this.socket.setReceiveBufferSize(65536);
		this.socket.setSendBufferSize(65536);
		this.input = new SocketInput(this.socket.getInputStream(), inputBufferSize);
		this.output = new SocketOutput(this.socket.getOutputStream(), outputBufferSize);
	}

	@Override
	public boolean hasAvailable(int length) throws IOException {
		// Same check as hasReadable.
		return this.input.isReadable(length);
	}

	@Override
	public boolean hasReadable(int length) throws IOException {
		return this.input.isReadable(length);
	}

	@Override
	public int readUByte() throws IOException {
		return this.input.readUnsignedByte();
	}

	@Override
	public int readUnsignedByte() throws IOException {
		return this.input.readUnsignedByte();
	}

	@Override
	public int readByte() throws IOException {
		return this.input.readRaw();
	}

	@Override
	public int readRaw() throws IOException {
		return this.input.readRaw();
	}

	@Override
	public int nextByte() throws IOException {
		return this.input.readRaw();
	}

	@Override
	public int read(byte[] data, int offset, int length) throws IOException {
		// Returns whatever input.read returns; readFully makes the same call.
		return this.input.read(data, offset, length);
	}

	@Override
	public int readFully(byte[] data, int offset, int length) throws IOException {
		return this.input.read(data, offset, length);
	}

	@Override
	public void write(byte[] data, int offset, int length) throws IOException {
		this.output.write(data, offset, length);
	}

	@Override
	public void writeFully(byte[] data, int offset, int length) throws IOException {
		this.output.write(data, offset, length);
	}

	@Override
	public void close() {
		// Flush runs first, while the socket's output stream is still open. An IOException from
		// closing the socket is ignored so that input still gets closed.
		this.output.flush();

		try {
			this.socket.close();
		} catch(IOException e) {
			/* ignored */
		}

		this.input.close();
	}

	@Override
	public void shutdown() {
		this.output.flush();

		try {
			this.socket.close();
		} catch(IOException e) {
			/* ignored */
		}

		this.input.close();
	}

	@Override
	public void disconnect() {
		this.output.flush();

		try {
			this.socket.close();
		} catch(IOException e) {
			/* ignored */
		}

		this.input.close();
	}

	protected void closeQuietly() {
		this.close();
	}

	protected void closeOnError() {
		this.close();
	}

	/**
	 * Runs the same close steps when the object is finalized.
	 */
	@Override
	protected void finalize() {
		this.close();
	}
}
