package unnamed;

/**
 * A model with its lighting baked in, made by Model.buildLitModel; the geometry, label and
 * texture-id arrays are shared with the Model. Per face, faceColorsA to C hold the shade at each
 * corner; C is -1 for a flat face (one shade in A) and -2 for a face not drawn. Callers hold it as
 * an Icon.
 */
public class LitModel extends Icon {
    int[] faceColorsA;
    int[] faceColorsB;
    int[] faceColorsC;
    /** The texture triangles that faces use, compacted; faceTextureMap maps a face to one, or -1. */
    int textureCount;
    int[] textureA;
    int[] textureB;
    int[] textureC;
    byte[] faceTextureMap;
    int vertexCount;
    int faceCount;
    int[] vertexX;
    int[] vertexY;
    int[] vertexZ;
    int[] faceVertexA;
    int[] faceVertexB;
    int[] faceVertexC;
    byte[] facePriorities;
    byte[] faceRenderTypes;
    byte defaultPriority;
    int[][] vertexLabelGroups;
    int[][] faceLabelGroups;
    int[] vertexLabels;
    int[] faceLabels;
    short[] faceTextureIds;
}
