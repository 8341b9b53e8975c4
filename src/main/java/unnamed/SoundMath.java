package unnamed;

/** Colour arithmetic for texture tables. */
public class SoundMath {
    /**
     * Raises each of red, green and blue (as a fraction of 256) to the power brightness; below 1
     * brightens, above 1 darkens. The top byte is kept. Example: 0x808080 with 0.5 gives 0xB5B5B5.
     */
    static int adjustBrightness(int rgb, double brightness) {
        double red = Math.pow((rgb >> 16 & 255) / 256.0, brightness);
        double green = Math.pow((rgb >> 8 & 255) / 256.0, brightness);
        double blue = Math.pow((rgb & 255) / 256.0, brightness);
        return rgb & 0xFF000000 | (int) (red * 256.0) << 16 | (int) (green * 256.0) << 8 | (int) (blue * 256.0);
    }
}
