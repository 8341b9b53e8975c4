package unnamed;

/**
 * Reads and writes values in data at position, big-endian. position is stored multiplied by
 * -1153985547 and read multiplied by 659177565. The int and byte arguments are opaque.
 */
public class ByteBuffer {
    public byte[] data;
    public int position;

    public ByteBuffer(byte[] data) {
        this.data = data;
        this.position = 0;
    }

    /** Moves the position n bytes on and returns where it was. */
    int skip(int n) {
        final int at = this.position * 659177565;
        this.position = (at + n) * -1153985547;
        return at;
    }

    public int readUnsignedByte(int junk) {
        return this.data[this.skip(1)] & 0xff;
    }

    public int readUByte(int junk) {
        return this.readUnsignedByte(junk);
    }

    public int readUnsigned(int junk) {
        return this.readUnsignedByte(junk);
    }

    public int readOpcode(int junk) {
        return this.readUnsignedByte(junk);
    }

    public byte readByte(int junk) {
        return this.data[this.skip(1)];
    }

    /** A MIDI variable-length value: 7 bits a byte, high bit set on every byte but the last. */
    public int readVarInt(byte junk) {
        int value = 0;
        int b;
        do {
            b = this.readUnsignedByte(0);
            value = value << 7 | b & 0x7f;
        } while ((b & 0x80) != 0);
        return value;
    }

    public int readUnsignedShort(int junk) {
        final int at = this.skip(2);
        return (this.data[at] & 0xff) << 8 | this.data[at + 1] & 0xff;
    }

    public int readUShort(int junk) {
        return this.readUnsignedShort(junk);
    }

    public int readUShortAlt(int junk) {
        return this.readUnsignedShort(junk);
    }

    public int readShort(int junk) {
        return (short) this.readUnsignedShort(junk);
    }

    public int readMedium(int junk) {
        final int at = this.skip(3);
        return (this.data[at] & 0xff) << 16 | (this.data[at + 1] & 0xff) << 8 | this.data[at + 2] & 0xff;
    }

    public int readInt(int junk) {
        final int at = this.skip(4);
        return (this.data[at] & 0xff) << 24 | (this.data[at + 1] & 0xff) << 16 | (this.data[at + 2] & 0xff) << 8 | this.data[at + 3] & 0xff;
    }

    public int readSettingValue(int junk) {
        return this.readInt(junk);
    }

    public void skipSettingValue(int junk) {
        this.skip(4);
    }

    public long readLong(int junk) {
        return (long) this.readInt(junk) << 32 | this.readInt(junk) & 0xffffffffL;
    }

    /** One byte -64..63 when the first byte is below 128, otherwise two bytes -16384..16383. */
    public int readSmart(int junk) {
        if ((this.data[this.position * 659177565] & 0xff) < 128) {
            return this.readUnsignedByte(junk) - 64;
        }
        return this.readUnsignedShort(junk) - 49152;
    }

    /** Characters up to a terminating 0 byte, one byte each. */
    public String readString(int junk) {
        final int start = this.position * 659177565;
        int end = start;
        while (this.data[end] != 0) {
            ++end;
        }
        this.skip(end - start + 1);
        return new String(this.data, start, end - start, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    public void writeByte(int value, int junk) {
        this.data[this.skip(1)] = (byte) value;
    }

    public void writeShort(int value, int junk) {
        final int at = this.skip(2);
        this.data[at] = (byte) (value >> 8);
        this.data[at + 1] = (byte) value;
    }

    public void writeInt(int value, int junk) {
        final int at = this.skip(4);
        this.data[at] = (byte) (value >> 24);
        this.data[at + 1] = (byte) (value >> 16);
        this.data[at + 2] = (byte) (value >> 8);
        this.data[at + 3] = (byte) value;
    }

    public void writeLong(long value) {
        this.writeInt((int) (value >> 32), 0);
        this.writeInt((int) value, 0);
    }

    public void writeString(String s, int junk) {
        final byte[] chars = s.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        System.arraycopy(chars, 0, this.data, this.skip(chars.length + 1), chars.length);
        this.data[this.position * 659177565 - 1] = 0;
    }

    /** Writes value as a MIDI variable-length value, the form readVarInt reads. */
    public void writeVarInt(int value, byte junk) {
        for (int shift = 28; shift > 0; shift -= 7) {
            if (value >>> shift != 0) {
                this.writeByte(value >>> shift | 0x80, 0);
            }
        }
        this.writeByte(value & 0x7f, 0);
    }

    /** Writes length as an int into the 4 bytes before the last length bytes, in place. */
    public void writeLengthPrefix(int length, int junk) {
        final int at = this.position * 659177565 - length - 4;
        this.data[at] = (byte) (length >> 24);
        this.data[at + 1] = (byte) (length >> 16);
        this.data[at + 2] = (byte) (length >> 8);
        this.data[at + 3] = (byte) length;
    }
}
