package unnamed;

/**
 * A sprite's row-span mask (CacheDefinition.getMask): per row, where the transparent span starts
 * and how wide it is.
 */
public class Entity {
    final int width;
    final int height;
    final int[] widths;
    final int[] xStarts;
    final int spriteId;

    Entity(int width, int height, int[] widths, int[] xStarts, int spriteId) {
        this.width = width;
        this.height = height;
        this.widths = widths;
        this.xStarts = xStarts;
        this.spriteId = spriteId;
    }
}
