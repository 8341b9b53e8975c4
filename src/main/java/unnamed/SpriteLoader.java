package unnamed;

/** Loads sprites from the data store. */
public class SpriteLoader {
    /** The sprite in file (group, file), or null when there is no such file. */
    static PixelGrid load(Archive archive, int group, int file, int unused) {
        try {
            byte[] data = archive.getFile(group, file, (byte) 0);
            if (data == null) {
                return null;
            }
            decode(data);
            return SettingsLoader.decodeSprite(unused);
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, "sl.lo(" + ')');
        }
    }

    /**
     * Fills the shared sprite arrays (Varps, ImageMetrics, ImageInfo) with one sprite. The layout,
     * unsigned shorts: canvas width and height, x and y offset, width and height; then a palette
     * count byte, that many 24-bit colours, and width * height palette index bytes.
     */
    static void decode(byte[] data) {
        ByteBuffer buffer = new ByteBuffer(data);
        Varps.canvasWidth = buffer.readUnsignedShort(0) * 56617681;
        Varps.canvasHeight = buffer.readUnsignedShort(0) * -1913614721;
        Varps.offsetsX = new int[] {buffer.readUnsignedShort(0)};
        ImageMetrics.offsetsY = new int[] {buffer.readUnsignedShort(0)};
        Varps.widths = new int[] {buffer.readUnsignedShort(0)};
        ImageInfo.heights = new int[] {buffer.readUnsignedShort(0)};
        Varps.palette = new int[buffer.readUnsignedByte(0)];
        for (int i = 0; i < Varps.palette.length; ++i) {
            Varps.palette[i] = buffer.readMedium(0);
        }
        Varps.pixelData = new byte[][] {java.util.Arrays.copyOfRange(data, data.length - Varps.widths[0] * ImageInfo.heights[0], data.length)};
    }
}
