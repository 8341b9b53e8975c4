package unnamed;

/** Loads fonts from the data store. */
public class SpriteSetLoader {
    /**
     * The font id: its glyphs are the sprites of group id of the sprite archive, its metrics file
     * (id, file) of the font archive. Null when either is missing.
     */
    static Sprite load(Archive sprites, Archive fonts, int id, int file, byte unused) {
        try {
            byte[] metrics = fonts.getFile(id, file, unused);
            int count = sprites.getFileCount(id, 0);
            if (metrics == null || count == 0) {
                return null;
            }
            PixelGrid[] glyphs = new PixelGrid[count];
            for (int i = 0; i < count; ++i) {
                glyphs[i] = SpriteLoader.load(sprites, id, i, 0);
            }
            return new Sprite(glyphs, metrics);
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, "ss.lo(" + ')');
        }
    }
}
