package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * The data store: archive index holds groups numbered from 0, each holding files numbered from 0,
 * read from the class path at /cache/index/group/file. Nothing is kept in memory. The byte and int
 * arguments are opaque.
 */
public class Archive {
    final int index;

    public Archive(int index) {
        this.index = index;
    }

    String path(int group, int file) {
        return "/cache/" + this.index + "/" + group + "/" + file;
    }

    /** The file's bytes, or null when there is no such file. */
    public byte[] getFile(int group, int file, byte junk) {
        try (InputStream in = Archive.class.getResourceAsStream(this.path(group, file))) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw ClientTaskHandler.wrapException(e, "archive.getFile(" + ')');
        }
    }

    public byte[] readFile(int group, int file, byte junk) {
        return this.getFile(group, file, junk);
    }

    public byte[] readEntry(int group, int file, byte junk) {
        return this.getFile(group, file, junk);
    }

    /** File 0 of group id, for groups that hold one file. */
    public byte[] getFile(int id, byte junk) {
        return this.getFile(id, 0, junk);
    }

    public byte[] getEntry(int id, int junk) {
        return this.getFile(id, 0, (byte) 0);
    }

    public int getGroupCount(int junk) {
        int count = 0;
        while (Archive.class.getResource(this.path(count, 0)) != null) {
            ++count;
        }
        return count;
    }

    public int getFileCount(int group, int junk) {
        int count = 0;
        while (Archive.class.getResource(this.path(group, count)) != null) {
            ++count;
        }
        return count;
    }

    public boolean tryLoadGroup(int group, int junk) {
        return this.getFileCount(group, junk) > 0;
    }

    /** The group named name: its line (from 0) in the archive's names file; -1 when none. */
    public int lookup(String name, int junk) {
        try (InputStream in = Archive.class.getResourceAsStream("/cache/" + this.index + "/names")) {
            return in == null ? -1 : java.util.Arrays.asList(new String(in.readAllBytes(), "ISO-8859-1").split("\n")).indexOf(name);
        } catch (IOException e) {
            throw ClientTaskHandler.wrapException(e, "archive.lookup(" + ')');
        }
    }

    /** Nothing is held, so there is nothing to release. */
    public void releaseGroup(int group, byte junk) {
    }
}
