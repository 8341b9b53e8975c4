/*
 * Declares read access to sizes, offsets and rotation, plus indexed heights, flags and Shape
 * values.
 */
package unnamed;

public interface TileSource {

    int getHeightAt(int index);

    Shape getFirstShape();

    int getSizeX();

    Shape getShape();

    int getFlagAt(int index);

    Shape getShapeAt(int index);

    int getSizeY();

    int getRotation();

    int getOffsetX();

    int getOffsetY();
}
