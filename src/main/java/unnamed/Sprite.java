package unnamed;

/** A font: its glyph sprites and its metrics (a component's font, CacheDefinition.getFont). */
public class Sprite {
    final PixelGrid[] glyphs;
    final byte[] metrics;

    Sprite(PixelGrid[] glyphs, byte[] metrics) {
        this.glyphs = glyphs;
        this.metrics = metrics;
    }
}
