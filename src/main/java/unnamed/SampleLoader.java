package unnamed;

/** Loads the palette sprites that textures (InstrumentTone) are built from. */
public class SampleLoader {
    /**
     * The palette sprite in group id (file 0), in SpriteLoader.decode's layout, or null when there
     * is none. The indices stay as trimmed; palette holds the colours.
     */
    static Pixmap loadPixmap(Archive archive, int id, int unused) {
        try {
            byte[] data = archive.getEntry(id, 0);
            if (data == null) {
                return null;
            }
            SpriteLoader.decode(data);
            Pixmap pixmap = new Pixmap();
            pixmap.fullWidth = Varps.canvasWidth * -1494569423;
            pixmap.fullHeight = Varps.canvasHeight * -1709362817;
            pixmap.offsetX = Varps.offsetsX[0];
            pixmap.offsetY = ImageMetrics.offsetsY[0];
            pixmap.width = Varps.widths[0];
            pixmap.height = ImageInfo.heights[0];
            pixmap.indices = Varps.pixelData[0];
            pixmap.palette = Varps.palette;
            CameraConfig.refresh(0);
            MapObjectData.clear(0);
            return pixmap;
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, "sa.lp(" + ')');
        }
    }
}
