package unnamed;

/**
 * Reads the tracks of a standard MIDI file side by side. Each track keeps its read pointer, its
 * time in ticks (positions) and its running status; initTrack selects the track the reads go to
 * and advance saves where it stopped.
 */
public class MidiSequencer {
    byte[] data;
    int offset;
    int current;
    int[] pointers;
    int[] positions;
    int[] runningStatus;
    boolean[] ended;

    MidiSequencer(byte[] data) {
        this.data = data;
        // "MThd", its length 6, the format, then the track count; each "MTrk" chunk follows.
        int tracks = this.readUnsigned(10, 2);
        this.pointers = new int[tracks];
        this.positions = new int[tracks];
        this.runningStatus = new int[tracks];
        this.ended = new boolean[tracks];
        for (int t = 0, chunk = 14; t < tracks; ++t) {
            this.pointers[t] = chunk + 8;
            chunk += 8 + this.readUnsigned(chunk + 4, 4);
        }
    }

    int readUnsigned(int at, int count) {
        int value = 0;
        for (int i = 0; i < count; ++i) {
            value = value << 8 | this.data[at + i] & 255;
        }

        return value;
    }

    int trackCount() {
        return this.pointers.length;
    }

    void initTrack(int track) {
        this.current = track;
        this.offset = this.pointers[track];
    }

    void advance(int track) {
        this.pointers[track] = this.offset;
    }

    /** Adds the next delta time (7 bits a byte, top bit set on all but the last) to the track's time. */
    void readDelta(int track) {
        int delta = 0;
        int b;
        do {
            b = this.data[this.offset++];
            delta = delta << 7 | b & 127;
        } while (b < 0);

        this.positions[track] += delta;
    }

    /**
     * Returns status | data1 << 8 | data2 << 16, or 1 for a meta event, which readMeta then reads. A
     * byte below 128 repeats the last status, meta status 255 included.
     */
    int readEvent(int track) {
        int status = this.data[this.offset] & 255;
        if (status >= 128) {
            ++this.offset;
            this.runningStatus[track] = status;
        } else {
            status = this.runningStatus[track];
        }

        if (status == 255) {
            return 1;
        }

        int event = status | (this.data[this.offset++] & 255) << 8;
        // Program change (192) and channel pressure (208) carry one data byte, the others two.
        if ((status & 224) != 192) {
            event |= (this.data[this.offset++] & 255) << 16;
        }

        return event;
    }

    /** Reads the current track's meta event: end of track ends it, any other is skipped with its delta. */
    void readMeta() {
        int type = this.data[this.offset++] & 255;
        int length = 0;
        int b;
        do {
            b = this.data[this.offset++];
            length = length << 7 | b & 127;
        } while (b < 0);

        this.offset += length;
        if (type == 47) {
            this.ended[this.current] = true;
        } else {
            this.readDelta(this.current);
        }
    }

    /** The unfinished track with the earliest time, the first of them on a tie. */
    int nextActiveTrack() {
        int next = -1;
        for (int t = 0; t < this.pointers.length; ++t) {
            if (!this.ended[t] && (next < 0 || this.positions[t] < this.positions[next])) {
                next = t;
            }
        }

        return next;
    }

    boolean isDone() {
        for (boolean trackEnded : this.ended) {
            if (!trackEnded) {
                return false;
            }
        }

        return true;
    }
}
