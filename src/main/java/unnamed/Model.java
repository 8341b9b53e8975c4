/*
 * Holds a triangle mesh as parallel arrays (vertex coordinates, per-face corner indices, colors
 * and optional per-face attributes), decodes it from bytes, edits it in place and turns it into a
 * LitModel with per-corner shade values. Data enters through load, which reads bytes from an
 * Archive and passes them to the byte-array constructor; that constructor picks decodeV1 or
 * decodeLegacy from the last two bytes. The array constructor merges several models and joins
 * identical vertices through findOrAddVertex. Methods that move vertices call invalidateCaches
 * afterwards, because computeBounds and computeVertexNormals return early while their cached
 * results exist. blendVertexNormals must run before buildLitModel for its merged normals to be
 * used, and every call to it shares two static stamp arrays and a static counter. The copy
 * constructor, copyModel and placeOnTerrain share most arrays by reference, so an in-place edit on
 * one model can show up in another.
 */
package unnamed;

import com.zenyte.oldscape.android.R;

/**
 * Optional per-face arrays (blend modes, priorities, render types, labels, texture ids and texture
 * indices) are null when no face needs them. buildLitModel and computeVertexNormals check them for
 * null and fall back to 0 or -1 per face.
 */
public class Model extends Renderable
{

    /**
     * Scratch marks for blendVertexNormals, indexed by the vertex number of its first model. An
     * entry equal to stampCounter means that vertex found a match during the current call. The
     * fixed size of 10000 caps the vertex index a call can mark; a larger index throws
     * ArrayIndexOutOfBoundsException.
     */
    static int[] vertexStamps = new int[10000];
    /**
     * Matching marks for the second model of blendVertexNormals. Both arrays are static, so every
     * call shares them, and a call only counts entries that carry its own stamp value.
     */
    static int[] otherVertexStamps = new int[10000];
    /**
     * Incremented once at the start of each blendVertexNormals call, so marks left by earlier
     * calls no longer equal it and the stamp arrays never need clearing. Example: after the third
     * call it is 3, and an entry still holding 1 or 2 counts as unmarked.
     */
    static int stampCounter = 0;
    /**
     * Both tables are indexed directly by the angle passed to rotateByAngle and its copies, and
     * the products are shifted right by 16 there, so the angle must be a valid index into the Trig
     * tables.
     */
    static final int[] sinTable = Trig.SIN_TABLE;
    static final int[] cosTable = Trig.COS_TABLE;

    /**
     * Largest vertex Y from computeBounds. It starts at 0, so it stays 0 rather than going
     * negative when every vertex has Y at or below 0. blendVertexNormals skips a first-model
     * vertex whose shifted Y is above this value of the second model.
     */
    int maxY;
    /**
     * Smallest vertex Z from computeBounds, which starts it at 99999; a model with no vertices
     * keeps that value, and maxZ keeps -99999.
     */
    int minZ;

    /**
     * Largest vertex X from computeBounds, which starts it at -999999. placeOnTerrain adds the
     * placement X to it to find the right edge of the footprint.
     */
    int maxX;

    /**
     * Largest vertex Z from computeBounds. With minZ it limits the candidates in
     * blendVertexNormals and the terrain footprint in placeOnTerrain.
     */
    int maxZ;

    /**
     * Smallest vertex X from computeBounds, which starts it at 999999 so that any vertex with a
     * smaller X replaces it.
     */
    int minX;

    /**
     * Number of vertices in use. The vertex arrays can be longer: the merging constructor
     * allocates the sum of all input counts and uses this field as the append cursor for
     * findOrAddVertex, which leaves an unused tail once duplicates collapse.
     */
    int vertexCount = 0;

    /**
     * Number of triangles; every per-face array is indexed from 0 to faceCount - 1. The merging
     * constructor also uses it as the write cursor while copying faces.
     */
    int faceCount = 0;

    /**
     * Priority shared by all faces while facePriorities is null. Each decoder sets it from the
     * header priority byte whenever that byte is not 255. The merging constructor starts it at -1,
     * meaning no default has been seen yet.
     */
    byte defaultPriority = 0;

    /**
     * Cache flag for the bound fields. computeBounds returns at once while it is true, and
     * invalidateCaches clears it. A model made by copyModel or new Model() starts with it false,
     * so its bounds are recomputed on first use.
     */
    boolean boundsValid = false;

    /**
     * Number of texture triangles, which is the number of entries in textureTypes and in the three
     * textureVertex arrays. Face texture indices point into this range.
     */
    int textureFaceCount;

    /**
     * X coordinate of each vertex; the array is at least vertexCount long. The decoders build
     * coordinates as running sums of deltas, and the transform methods change them in place.
     */
    int[] vertexX;

    /**
     * Y coordinate of each vertex. computeBounds tracks the largest Y and, separately, the maxNegY
     * value taken from -Y. placeOnTerrain adds the terrain height offset to this axis only.
     */
    int[] vertexY;

    /**
     * Z coordinate of each vertex. mirrorZ negates it, and the quarter-turn rotations exchange it
     * with X.
     */
    int[] vertexZ;

    /**
     * Face color as a 16-bit value. shadeColor keeps the bits in 0xFF80 and rescales the low 7
     * bits with the light value. decodeLegacy and the decoders that share its layout move a
     * textured face's color into faceTextureIds and set the color to 127.
     */
    short[] faceColors;
    /**
     * Texture id of each face, with -1 meaning untextured, or null when no face has one. A face
     * with any other id gets only lightness values from buildLitModel, not shaded colors.
     */
    short[] faceTextureIds;

    /**
     * Render type of each face, or null. In buildLitModel a value of -2 forces blend mode 3 and -1
     * forces blend mode 2 for that face, overriding faceBlendModes.
     */
    byte[] faceRenderTypes;
    /**
     * Vertex index of each face's first corner. With faceVertexB and faceVertexC it gives the
     * triangle whose normal computeVertexNormals takes as (B - A) x (C - A), so the order of the
     * three corners matters.
     */
    int[] faceVertexA;

    /**
     * Vertex index of each face's second corner.
     */
    int[] faceVertexB;

    /**
     * Vertex index of each face's third corner; mirrorZ swaps it with faceVertexA.
     */
    int[] faceVertexC;

    /**
     * Per-face mode byte, or null meaning 0 for every face. In computeVertexNormals, mode 0 adds
     * the face normal to its three corner normals and mode 1 stores a separate face normal.
     * blendVertexNormals sets 2 on faces whose corners all touched the other model, and
     * buildLitModel also gives mode 3 a case of its own.
     */
    byte[] faceBlendModes;

    /**
     * Priority byte of each face; null means every face uses defaultPriority. The decoders fill it
     * only when the header priority byte is 255.
     */
    byte[] facePriorities;

    /**
     * Index of each face's texture triangle, -1 for none, or null. Readers mask it with 0xFF, so
     * -1 appears as 255 in those comparisons, and indices 0 to 254 can be stored.
     */
    byte[] faceTextureIndices;

    /**
     * Type of each texture triangle. Only type 0 entries get vertex indices from the decoders, and
     * buildLitModel keeps only the type 0 entries that some face uses.
     */
    byte[] textureTypes;

    /**
     * First vertex index of each texture triangle. It is stored as short and read back with &
     * 0xFFFF, so indices up to 65535 survive the narrowing.
     */
    short[] textureVertexA;

    /**
     * Second vertex index of each texture triangle, stored and masked the same way.
     */
    short[] textureVertexB;

    /**
     * Third vertex index of each texture triangle, stored and masked the same way.
     */
    short[] textureVertexC;

    /**
     * Group label of each vertex, in 0 to 255, or null. buildLabelGroups counts labels in a
     * 256-entry array, so a label above 255 throws there. During a merge, findOrAddVertex keeps
     * the label of the first vertex added at each position.
     */
    int[] vertexLabels;

    /**
     * Group label of each face, or null. The decoders read it as an unsigned byte, so it lies in 0
     * to 255.
     */
    int[] faceLabels;

    /**
     * Built by buildLabelGroups. Row i lists, in increasing order, the vertices labelled i. Rows
     * for labels that no vertex uses are empty arrays, not null.
     */
    int[][] vertexLabelGroups;

    /**
     * Face counterpart of vertexLabelGroups, built from faceLabels the same way.
     */
    int[][] faceLabelGroups;

    /**
     * Per-vertex normal sums, built on demand. computeVertexNormals does nothing while this is
     * non-null, and invalidateCaches clears it.
     */
    VertexNormal[] vertexNormals;

    /**
     * Per-face normals. The array is created on the first face with blend mode 1, and entries for
     * faces with other modes stay null, so they may only be read for mode 1 faces, as
     * buildLitModel does.
     */
    FaceNormal[] faceNormals;

    /**
     * Normals combined with touching vertices of another model by blendVertexNormals. Entries stay
     * null for vertices that matched nothing, and buildLitModel uses a non-null entry in place of
     * the matching vertexNormals entry.
     */
    VertexNormal[] mergedVertexNormals;

    /**
     * Passed along unchanged by the copy constructor, copyModel and the copying branch of
     * placeOnTerrain.
     */
    public short anchorX;
    public short anchorY;

    /**
     * Leaves every array null and every count 0; copyModel and placeOnTerrain fill the fields
     * directly after calling it.
     */
    Model()
    {
    }

    /**
     * Each share flag decides whether that group of arrays is taken by reference (true) or copied
     * into a new array of exactly vertexCount or faceCount entries (false). Face indices,
     * priorities, labels, texture data and the normal caches are always shared. Example: new
     * Model(m, true, false, true, true) lets recolor change this copy's colors only, while
     * translate would still move m, because the vertex arrays are the same objects.
     */
    public Model(Model source, boolean shareVertices, boolean shareFaceColors, boolean shareTextureIds, boolean shareRenderTypes)
    {
        // The counts are copied whatever the flags are, so the copy covers the same index ranges
        // whether or not the arrays are shared.
        this.vertexCount = source.vertexCount;
        this.faceCount = source.faceCount;
        this.textureFaceCount = source.textureFaceCount;

        if (shareVertices)
        {
            this.vertexX = source.vertexX;
            this.vertexY = source.vertexY;
            this.vertexZ = source.vertexZ;
        }
        else
        {
            // Only the first vertexCount entries are copied, so a merged source with spare tail
            // capacity yields exactly sized arrays here.
            this.vertexX = new int[this.vertexCount];
            this.vertexY = new int[this.vertexCount];
            this.vertexZ = new int[this.vertexCount];
            for (int v = 0; v < this.vertexCount; v++)
            {
                this.vertexX[v] = source.vertexX[v];
                this.vertexY[v] = source.vertexY[v];
                this.vertexZ[v] = source.vertexZ[v];
            }
        }

        if (shareFaceColors)
        {
            this.faceColors = source.faceColors;
        }
        else
        {
            // source.faceColors must be non-null here; every decoder and the merging constructor
            // allocate it.
            this.faceColors = new short[this.faceCount];
            for (int f = 0; f < this.faceCount; f++)
            {
                this.faceColors[f] = source.faceColors[f];
            }
        }

        // A null source array stays null even when sharing is off, since there is nothing to copy.
        if (shareTextureIds || source.faceTextureIds == null)
        {
            this.faceTextureIds = source.faceTextureIds;
        }
        else
        {
            this.faceTextureIds = new short[this.faceCount];
            for (int f = 0; f < this.faceCount; f++)
            {
                this.faceTextureIds[f] = source.faceTextureIds[f];
            }
        }

        if (shareRenderTypes)
        {
            this.faceRenderTypes = source.faceRenderTypes;
        }
        else
        {
            // With sharing off the copy always owns a render-type array, filled with zeros when
            // the source had none, so a caller can set render types on this copy without touching
            // the source.
            this.faceRenderTypes = new byte[this.faceCount];
            if (source.faceRenderTypes == null)
            {
                for (int f = 0; f < this.faceCount; f++)
                {
                    this.faceRenderTypes[f] = 0;
                }
            }
            else
            {
                for (int f = 0; f < this.faceCount; f++)
                {
                    this.faceRenderTypes[f] = source.faceRenderTypes[f];
                }
            }
        }

        // Everything from here on is shared by reference whatever the flags are, so an in-place
        // change to face indices, blend modes or texture data on either model is seen by both.
        this.faceVertexA = source.faceVertexA;
        this.faceVertexB = source.faceVertexB;
        this.faceVertexC = source.faceVertexC;
        this.faceBlendModes = source.faceBlendModes;
        this.facePriorities = source.facePriorities;
        this.faceTextureIndices = source.faceTextureIndices;
        this.defaultPriority = source.defaultPriority;
        this.textureTypes = source.textureTypes;
        this.textureVertexA = source.textureVertexA;
        this.textureVertexB = source.textureVertexB;
        this.textureVertexC = source.textureVertexC;
        this.vertexLabels = source.vertexLabels;
        this.faceLabels = source.faceLabels;
        this.vertexLabelGroups = source.vertexLabelGroups;
        this.faceLabelGroups = source.faceLabelGroups;
        // The normal caches come across by reference too, so the copy starts with whatever normals
        // the source had already computed until it calls invalidateCaches.
        this.vertexNormals = source.vertexNormals;
        this.faceNormals = source.faceNormals;
        this.mergedVertexNormals = source.mergedVertexNormals;
        this.anchorX = source.anchorX;
        this.anchorY = source.anchorY;
    }

    /**
     * Both decoders read a fixed header from the end of the array. decodeV1 reads 21 bytes that
     * start 23 from the end and stop just before the two marker bytes; decodeLegacy reads 18 bytes
     * that end the array. Every other section is found through offsets summed from that header.
     */
    Model(byte[] data)
    {
        // The newer encoding ends with two 0xFF marker bytes
        if (data[data.length - 1] == -1 && data[data.length - 2] == -1)
        {
            this.decodeV1(data);
        }
        else
        {
            // Any other ending is read with the 18-byte header layout.
            this.decodeLegacy(data);
        }
    }

    /**
     * Merges the first count entries of models into one mesh, skipping null entries. The first
     * pass sums the counts and decides which optional arrays are needed. The second pass copies
     * faces and texture triangles and turns each vertex reference into an index in a shared list
     * without duplicates. Example: two models of 4 vertices that share 2 positions get arrays of 8
     * and end with vertexCount 6.
     */
    public Model(Model[] models, int count)
    {
        boolean hasBlendModes = false;
        boolean hasPriorities = false;
        boolean hasRenderTypes = false;
        boolean hasLabels = false;
        boolean hasTextureIds = false;
        boolean hasTextureIndices = false;
        // The counts start at zero because the first pass accumulates them.
        this.vertexCount = 0;
        this.faceCount = 0;
        this.textureFaceCount = 0;
        // -1 marks that no model without per-face priorities has been seen yet. The first such
        // model sets the default; a later one with a different default, or any model with its own
        // priorities, makes every face store a priority. Example: defaults 3 and 5 produce a
        // per-face array holding 3 for the first model's faces and 5 for the second's.
        this.defaultPriority = -1;
        for (int m = 0; m < count; m++)
        {
            Model model = models[m];

            if (model != null)
            {
                this.vertexCount += model.vertexCount;
                this.faceCount += model.faceCount;
                this.textureFaceCount += model.textureFaceCount;
                hasBlendModes |= model.faceBlendModes != null;

                if (model.facePriorities == null)
                {
                    if (this.defaultPriority == -1)
                    {
                        this.defaultPriority = model.defaultPriority;
                    }

                    if (this.defaultPriority != model.defaultPriority)
                    {
                        hasPriorities = true;
                    }
                }
                else
                {
                    hasPriorities = true;
                }

                // Each optional array is created if at least one input model has it; faces from
                // the other models get fill values in the second pass.
                hasRenderTypes |= model.faceRenderTypes != null;
                hasLabels |= model.faceLabels != null;
                hasTextureIds |= model.faceTextureIds != null;
                hasTextureIndices |= model.faceTextureIndices != null;
            }
        }

        // All arrays are sized by the summed counts as an upper bound, since removing duplicates
        // can only shrink the vertex total. vertexLabels is allocated even when no input has
        // labels, and its entries then stay 0.
        this.vertexX = new int[this.vertexCount];
        this.vertexY = new int[this.vertexCount];
        this.vertexZ = new int[this.vertexCount];
        this.vertexLabels = new int[this.vertexCount];
        this.faceVertexA = new int[this.faceCount];
        this.faceVertexB = new int[this.faceCount];
        this.faceVertexC = new int[this.faceCount];

        if (hasBlendModes)
        {
            this.faceBlendModes = new byte[this.faceCount];
        }

        if (hasPriorities)
        {
            this.facePriorities = new byte[this.faceCount];
        }

        if (hasRenderTypes)
        {
            this.faceRenderTypes = new byte[this.faceCount];
        }

        if (hasLabels)
        {
            this.faceLabels = new int[this.faceCount];
        }

        if (hasTextureIds)
        {
            this.faceTextureIds = new short[this.faceCount];
        }

        if (hasTextureIndices)
        {
            this.faceTextureIndices = new byte[this.faceCount];
        }

        this.faceColors = new short[this.faceCount];

        // Texture arrays exist only when some input has texture triangles; otherwise the merged
        // model leaves them null.
        if (this.textureFaceCount > 0)
        {
            this.textureTypes = new byte[this.textureFaceCount];
            this.textureVertexA = new short[this.textureFaceCount];
            this.textureVertexB = new short[this.textureFaceCount];
            this.textureVertexC = new short[this.textureFaceCount];
        }

        // The counts are reset and reused as write cursors for the second pass. At its end they
        // again hold the totals, with vertexCount reduced by any merged duplicates.
        this.vertexCount = 0;
        this.faceCount = 0;
        this.textureFaceCount = 0;
        // Null entries are skipped here too, in step with the first pass.
        for (int m = 0; m < count; m++)
        {
            Model model = models[m];
            if (model != null)
            {
                for (int f = 0; f < model.faceCount; f++)
                {
                    // A face from a model without this array keeps the 0 from allocation; render
                    // types and face labels below behave the same.
                    if (hasBlendModes && model.faceBlendModes != null)
                    {
                        this.faceBlendModes[this.faceCount] = model.faceBlendModes[f];
                    }

                    if (hasPriorities)
                    {
                        if (model.facePriorities != null)
                        {
                            this.facePriorities[this.faceCount] = model.facePriorities[f];
                        }
                        else
                        {
                            // When the merged model needs per-face priorities, faces of a model
                            // without them take that model's own default.
                            this.facePriorities[this.faceCount] = model.defaultPriority;
                        }
                    }

                    if (hasRenderTypes && model.faceRenderTypes != null)
                    {
                        this.faceRenderTypes[this.faceCount] = model.faceRenderTypes[f];
                    }

                    if (hasLabels && model.faceLabels != null)
                    {
                        this.faceLabels[this.faceCount] = model.faceLabels[f];
                    }

                    if (hasTextureIds)
                    {
                        if (model.faceTextureIds != null)
                        {
                            this.faceTextureIds[this.faceCount] = model.faceTextureIds[f];
                        }
                        else
                        {
                            // Faces from an untextured model get -1 so they stay untextured in the
                            // merged model.
                            this.faceTextureIds[this.faceCount] = -1;
                        }
                    }

                    if (hasTextureIndices)
                    {
                        // Texture indices are shifted by the number of texture triangles already
                        // copied from earlier models. textureFaceCount still holds that number
                        // here because this model's texture triangles are appended only after its
                        // faces. Example: if earlier models contributed 2 texture triangles, a
                        // face index of 1 becomes 3.
                        if (model.faceTextureIndices != null && model.faceTextureIndices[f] != -1)
                        {
                            this.faceTextureIndices[this.faceCount] = (byte) (model.faceTextureIndices[f] + this.textureFaceCount);
                        }
                        else
                        {
                            this.faceTextureIndices[this.faceCount] = -1;
                        }
                    }

                    // Every input model must have faceColors, because this line indexes it without
                    // a null check.
                    this.faceColors[this.faceCount] = model.faceColors[f];
                    // Each corner is looked up by exact coordinates, so identical positions,
                    // whether from different models or within one model, collapse to a single
                    // vertex that keeps the label of the first one added.
                    this.faceVertexA[this.faceCount] = this.findOrAddVertex(model, model.faceVertexA[f]);
                    this.faceVertexB[this.faceCount] = this.findOrAddVertex(model, model.faceVertexB[f]);
                    this.faceVertexC[this.faceCount] = this.findOrAddVertex(model, model.faceVertexC[f]);
                    this.faceCount++;
                }

                // Texture triangles are appended after this model's faces. Only type 0 entries map
                // their vertex indices through findOrAddVertex; other types keep 0 in the texture
                // vertex arrays.
                for (int t = 0; t < model.textureFaceCount; t++)
                {
                    this.textureTypes[this.textureFaceCount] = model.textureTypes[t];
                    if (this.textureTypes[this.textureFaceCount] == 0)
                    {
                        // The mapped index is narrowed to short, and readers mask it back with
                        // 0xFFFF.
                        this.textureVertexA[this.textureFaceCount] = (short) this.findOrAddVertex(model, model.textureVertexA[t]);
                        this.textureVertexB[this.textureFaceCount] = (short) this.findOrAddVertex(model, model.textureVertexB[t]);
                        this.textureVertexC[this.textureFaceCount] = (short) this.findOrAddVertex(model, model.textureVertexC[t]);
                    }

                    this.textureFaceCount++;
                }
            }
        }
    }

    /**
     * The third argument of readFile is passed through unchanged. A null result from the archive
     * returns null instead of a model, so callers must check for null.
     */
    public static Model load(Archive archive, int group, int file)
    {
        byte[] data = archive.readFile(group, file, (byte) 1);
        if (data == null)
        {
            return null;
        }

        return new Model(data);
    }

    /**
     * Same as load with a different third argument to readFile.
     */
    public static Model loadModelVariantA(Archive archive, int group, int file)
    {
        byte[] data = archive.readFile(group, file, (byte) 65);
        if (data == null)
        {
            return null;
        }

        return new Model(data);
    }

    /**
     * Same as load with a different third argument to readFile.
     */
    public static Model loadModelVariantB(Archive archive, int group, int file)
    {
        byte[] data = archive.readFile(group, file, (byte) -55);
        if (data == null)
        {
            return null;
        }

        return new Model(data);
    }

    /**
     * Decodes the layout whose 21-byte header is followed by the two marker bytes. Seven
     * ByteBuffers over the same array act as independent cursors, each parked at the start of one
     * section, so values spread over several sections can be read in a single loop per vertex or
     * per face. Sections follow each other in the order of the offsets computed below, and an
     * optional section takes no space when its flag is off.
     */
    void decodeV1(byte[] data)
    {
        ByteBuffer buffer1 = new ByteBuffer(data);
        ByteBuffer buffer2 = new ByteBuffer(data);
        ByteBuffer buffer3 = new ByteBuffer(data);
        ByteBuffer buffer4 = new ByteBuffer(data);
        ByteBuffer buffer5 = new ByteBuffer(data);
        ByteBuffer buffer6 = new ByteBuffer(data);
        ByteBuffer buffer7 = new ByteBuffer(data);
        // The header starts 23 bytes from the end: vertex and face counts as unsigned shorts, a
        // texture count byte, six flag bytes read unsigned, then five unsigned short section
        // lengths, 21 bytes in all.
        buffer1.position = (data.length - 23) * -1153985547;
        int vertexCountValue = buffer1.readUShort(-1801976548);
        int faceCountValue = buffer1.readUShort(327593228);
        int textureCountValue = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagBlend = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagPriority = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagRenderType = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagFaceLabels = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagTextureIds = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagVertexLabels = buffer1.readUByte(R.string.abc_font_family_button_material);
        int vertexXLength = buffer1.readUShort(1043285194);
        int vertexYLength = buffer1.readUShort(810291555);
        int vertexZLength = buffer1.readUShort(1108188789);
        int faceIndexLength = buffer1.readUShort(2114927973);
        int textureIndexLength = buffer1.readUShort(-217644943);
        int zeroTypeCount = 0;
        int complexTextureCount = 0;
        int twoTypeCount = 0;
        // Texture type bytes open the data. Each type 0 entry takes 6 bytes of vertex indices
        // later. Types 1 to 3 take space in the extra sections after those. Type 2 is counted in
        // both complexTextureCount and twoTypeCount.
        if (textureCountValue > 0)
        {
            this.textureTypes = new byte[textureCountValue];
            buffer1.position = 0;
            for (int k = 0; k < textureCountValue; k++)
            {
                // The type bytes are read signed, so a stored value above 127 is negative and
                // falls into none of the three counts.
                byte type = this.textureTypes[k] = buffer1.readByte(553841632);
                if (type == 0)
                {
                    zeroTypeCount++;
                }
                if (type >= 1 && type <= 3)
                {
                    complexTextureCount++;
                }
                if (type == 2)
                {
                    twoTypeCount++;
                }
            }
        }
        // The array opens with the texture type bytes and then one flag byte per vertex, so the
        // first face section begins after both. Example: 0 textures, 10 vertices, 8 faces, blend
        // and render types off, priority 255, both label flags on, faceIndexLength 20 and no
        // texture ids place blend at 10, face types 10, priorities 18, face labels 26, vertex
        // labels 34, render types and face indices 44, texture ids and colors 64, and vertex X at
        // 80.
        int blendOffset = textureCountValue + vertexCountValue;
        int faceTypeOffset = blendOffset;
        if (flagBlend == 1)
        {
            faceTypeOffset += faceCountValue;
        }
        // Face type bytes are always present, one per face.
        int priorityOffset = faceTypeOffset + faceCountValue;
        int faceLabelOffset = priorityOffset;
        // 255 means one priority byte per face follows; any other value is the priority for every
        // face and takes no space.
        if (flagPriority == 255)
        {
            faceLabelOffset += faceCountValue;
        }
        // The vertex-label section is sized by vertexCountValue but switched on by
        // flagVertexLabels, while flagFaceLabels switches only the per-face labels.
        int vertexLabelOffset = faceLabelOffset;
        if (flagFaceLabels == 1)
        {
            vertexLabelOffset += faceCountValue;
        }
        // In this layout render type bytes come after the vertex labels and right before the face
        // index stream.
        int renderTypeOffset = vertexLabelOffset;
        if (flagVertexLabels == 1)
        {
            renderTypeOffset += vertexCountValue;
        }
        int faceIndexOffset = renderTypeOffset;
        if (flagRenderType == 1)
        {
            faceIndexOffset += faceCountValue;
        }
        // The face index stream's size comes from the header field faceIndexLength, not from the face
        // count.
        int textureIdOffset = faceIndexOffset + faceIndexLength;
        int textureIndexOffset = textureIdOffset;
        if (flagTextureIds == 1)
        {
            // Texture ids take two bytes per face when present.
            textureIndexOffset += faceCountValue * 2;
        }
        // textureIndexLength sizes the texture index stream. It holds entries only for faces whose texture id
        // is not -1, so its size is not a fixed multiple of the face count.
        int colorOffset = textureIndexLength + textureIndexOffset;
        // Colors take two bytes per face and come right before the three coordinate streams.
        int vertexXOffset = colorOffset + faceCountValue * 2;
        // The coordinate streams need lengths from the header, because a vertex stores a delta on
        // an axis only when its flag byte has the bit for that axis set.
        int vertexYOffset = vertexXOffset + vertexXLength;
        int vertexZOffset = vertexYOffset + vertexYLength;
        int textureVertexOffset = vertexZOffset + vertexZLength;
        // Each type 0 texture triangle stores three unsigned shorts, 6 bytes.
        int complexTextureOffset = textureVertexOffset + zeroTypeCount * 6;
        int complexTextureSecondOffset = complexTextureOffset + complexTextureCount * 6;
        int complexTextureThirdOffset = complexTextureSecondOffset + complexTextureCount * 6;
        int complexTextureFourthOffset = complexTextureThirdOffset + complexTextureCount * 2;
        int complexTextureFifthOffset = complexTextureFourthOffset + complexTextureCount;
        // From complexTextureOffset on, the sections take 6, 6, 2, 1 and 2 bytes for each texture
        // of type 1 to 3, plus 2 more for each type 2 texture, so the trailer lies 17 *
        // complexTextureCount + 2 * twoTypeCount bytes further on. Example: one type 1 and one
        // type 2 texture put it 36 bytes after complexTextureOffset.
        int trailerOffset = complexTextureFifthOffset + (complexTextureCount * 2 + twoTypeCount * 2);
        // Every array below is sized from the header counts, not from the length of the data.
        this.vertexCount = vertexCountValue;
        this.faceCount = faceCountValue;
        this.textureFaceCount = textureCountValue;
        this.vertexX = new int[vertexCountValue];
        this.vertexY = new int[vertexCountValue];
        this.vertexZ = new int[vertexCountValue];
        this.faceVertexA = new int[faceCountValue];
        this.faceVertexB = new int[faceCountValue];
        this.faceVertexC = new int[faceCountValue];
        if (flagVertexLabels == 1)
        {
            this.vertexLabels = new int[vertexCountValue];
        }
        if (flagBlend == 1)
        {
            this.faceBlendModes = new byte[faceCountValue];
        }
        if (flagPriority == 255)
        {
            this.facePriorities = new byte[faceCountValue];
        }
        else
        {
            // A priority byte other than 255 becomes the shared default. The byte cast keeps 0 to
            // 127 as they are and turns 128 to 254 into negative values.
            this.defaultPriority = (byte) flagPriority;
        }
        if (flagRenderType == 1)
        {
            this.faceRenderTypes = new byte[faceCountValue];
        }
        if (flagFaceLabels == 1)
        {
            this.faceLabels = new int[faceCountValue];
        }
        if (flagTextureIds == 1)
        {
            this.faceTextureIds = new short[faceCountValue];
        }
        // Texture indices need both per-face ids and at least one texture triangle; the face loop
        // reads an index only for a face whose id is not -1.
        if (flagTextureIds == 1 && textureCountValue > 0)
        {
            this.faceTextureIndices = new byte[faceCountValue];
        }
        this.faceColors = new short[faceCountValue];
        if (textureCountValue > 0)
        {
            this.textureVertexA = new short[textureCountValue];
            this.textureVertexB = new short[textureCountValue];
            this.textureVertexC = new short[textureCountValue];
        }
        // buffer1 skips the texture type bytes to reach the vertex flags, while the other cursors
        // go to the X, Y and Z streams and the vertex labels.
        buffer1.position = textureCountValue * -1153985547;
        buffer2.position = vertexXOffset * -1153985547;
        buffer3.position = vertexYOffset * -1153985547;
        buffer4.position = vertexZOffset * -1153985547;
        buffer5.position = vertexLabelOffset * -1153985547;
        int lastX = 0;
        int lastY = 0;
        int lastZ = 0;
        // Bits 1, 2 and 4 of each flag byte say whether an X, Y or Z delta is stored, and a
        // missing delta counts as 0. Coordinates are running sums, so vertex v depends on every
        // earlier vertex. Example: after (100, 0, 50), flags 5 with deltas 10 and -3 give (110, 0,
        // 47).
        for (int v = 0; v < vertexCountValue; v++)
        {
            int flags = buffer1.readUByte(R.string.abc_font_family_button_material);
            int dx = 0;
            if ((flags & 1) != 0)
            {
                dx = buffer2.readSmart(1011392870);
            }
            int dy = 0;
            if ((flags & 2) != 0)
            {
                dy = buffer3.readSmart(889049232);
            }
            int dz = 0;
            if ((flags & 4) != 0)
            {
                dz = buffer4.readSmart(1132265193);
            }
            this.vertexX[v] = lastX + dx;
            this.vertexY[v] = lastY + dy;
            this.vertexZ[v] = lastZ + dz;
            lastX = this.vertexX[v];
            lastY = this.vertexY[v];
            lastZ = this.vertexZ[v];
            if (flagVertexLabels == 1)
            {
                this.vertexLabels[v] = buffer5.readUByte(R.string.abc_font_family_button_material);
            }
        }
        // Second pass over faces. Each optional cursor moves only when its flag is on, so disabled
        // sections take no bytes.
        buffer1.position = colorOffset * -1153985547;
        buffer2.position = blendOffset * -1153985547;
        buffer3.position = priorityOffset * -1153985547;
        buffer4.position = renderTypeOffset * -1153985547;
        buffer5.position = faceLabelOffset * -1153985547;
        buffer6.position = textureIdOffset * -1153985547;
        buffer7.position = textureIndexOffset * -1153985547;
        for (int f = 0; f < faceCountValue; f++)
        {
            // Colors are stored as unsigned shorts and narrowed to short; readers mask them back
            // with 0xFFFF.
            this.faceColors[f] = (short) buffer1.readUShort(1035103806);
            if (flagBlend == 1)
            {
                // Blend and render type bytes are read signed, so stored render types 254 and 255
                // arrive as -2 and -1, the values buildLitModel tests.
                this.faceBlendModes[f] = buffer2.readByte(656675729);
            }
            if (flagPriority == 255)
            {
                this.facePriorities[f] = buffer3.readByte(1412669977);
            }
            if (flagRenderType == 1)
            {
                this.faceRenderTypes[f] = buffer4.readByte(-1867086128);
            }
            if (flagFaceLabels == 1)
            {
                this.faceLabels[f] = buffer5.readUByte(R.string.abc_font_family_button_material);
            }
            if (flagTextureIds == 1)
            {
                // The stored value is the id plus one, so 0 decodes to -1 (untextured). Example: a
                // stored 15 gives id 14.
                this.faceTextureIds[f] = (short) (buffer6.readUShort(-2074080358) - 1);
            }
            // The stored index is also offset by one, so a stored 0 decodes to -1 and a stored 3
            // to index 2.
            if (this.faceTextureIndices != null && this.faceTextureIds[f] != -1)
            {
                this.faceTextureIndices[f] = (byte) (buffer7.readUByte(R.string.abc_font_family_button_material) - 1);
            }
        }
        // buffer1 now walks the face index stream and buffer2 the face type bytes, one per face.
        buffer1.position = faceIndexOffset * -1153985547;
        buffer2.position = faceTypeOffset * -1153985547;
        int last = 0;
        int vA = 0;
        int vC = 0;
        int vB = 0;
        // Indices are rebuilt from deltas. last holds the most recent new index, and vA, vB, vC
        // hold the corners of the previous triangle. Type 1 reads three deltas, each relative to
        // the one before and the first relative to last. Types 2, 3 and 4 read one delta for a new
        // corner and keep an edge of the previous triangle: type 2 gives (A, C, new), type 3 gives
        // (C, B, new), type 4 gives (B, A, new). The triangle just written then becomes the
        // previous one.
        for (int f = 0; f < faceCountValue; f++)
        {
            // Face types 2 to 4 reuse vertices of the previous face
            int faceType = buffer2.readUByte(R.string.abc_font_family_button_material);
            int vTemp;
            // Example: from last 0, type 1 with deltas 0, 1, 1 writes (0, 1, 2); type 2 with delta
            // 1 writes (0, 2, 3); type 3 with delta 1 writes (3, 2, 4); type 4 with delta 1 writes
            // (2, 3, 5). A type outside 1 to 4 writes nothing, leaving that face at (0, 0, 0) and
            // the state unchanged.
            if (faceType == 1)
            {
                vA = buffer1.readSmart(729680960) + last;
                vB = buffer1.readSmart(1730545214) + vA;
                vTemp = buffer1.readSmart(1740370688) + vB;
                this.faceVertexA[f] = vA;
                this.faceVertexB[f] = vB;
                this.faceVertexC[f] = vTemp;
                last = vTemp;
            }
            else
            {
                // For types 2 to 4, vTemp starts as the previous third corner. The branches below
                // pass it through vA, vB and vC so that after any type the three hold the corners
                // of the face just written.
                vTemp = vC;
            }
            if (faceType == 2)
            {
                last += buffer1.readSmart(837124232);
                this.faceVertexA[f] = vA;
                this.faceVertexB[f] = vTemp;
                this.faceVertexC[f] = last;
                vB = vTemp;
                vTemp = last;
            }
            if (faceType == 3)
            {
                last += buffer1.readSmart(1861401121);
                this.faceVertexA[f] = vTemp;
                this.faceVertexB[f] = vB;
                this.faceVertexC[f] = last;
                vC = last;
            }
            else
            {
                vC = vTemp;
                vTemp = vA;
            }
            if (faceType == 4)
            {
                vC = buffer1.readSmart(630027928) + last;
                this.faceVertexA[f] = vB;
                this.faceVertexB[f] = vTemp;
                this.faceVertexC[f] = vC;
                vA = vB;
                vB = vTemp;
                last = vC;
            }
            else
            {
                vA = vTemp;
            }
        }
        // Only type 0 texture triangles have data in this section, three unsigned shorts each. The
        // loop passes over other types without moving buffer1.
        buffer1.position = textureVertexOffset * -1153985547;
        buffer2.position = complexTextureOffset * -1153985547;
        buffer3.position = complexTextureSecondOffset * -1153985547;
        buffer4.position = complexTextureThirdOffset * -1153985547;
        buffer5.position = complexTextureFourthOffset * -1153985547;
        buffer6.position = complexTextureFifthOffset * -1153985547;
        for (int k = 0; k < textureCountValue; k++)
        {
            // The & 0xFF makes a type byte above 127 compare as its unsigned value.
            int type = this.textureTypes[k] & 0xFF;
            if (type == 0)
            {
                this.textureVertexA[k] = (short) buffer1.readUShort(-911597062);
                this.textureVertexB[k] = (short) buffer1.readUShort(-2008868262);
                this.textureVertexC[k] = (short) buffer1.readUShort(-331113178);
            }
        }
        // A nonzero trailer byte is followed by three unsigned shorts and an int. They are read
        // past here, and their values are not stored on the model.
        buffer1.position = trailerOffset * -1153985547;
        boolean isSentinel = buffer1.readUByte(R.string.abc_font_family_button_material) != 0;
        if (isSentinel)
        {
            new Sentinel();
            buffer1.readUShort(1776593087);
            buffer1.readUShort(-1432077998);
            buffer1.readUShort(1598827909);
            buffer1.readInt(570060003);
        }
    }

    /**
     * Follows the same section layout and the same steps as decodeV1: a 21-byte header placed 23
     * bytes from the end, seven cursors, and passes over vertices, face attributes, face indices
     * and texture triangles.
     */
    void decodeV2(byte[] data)
    {
        ByteBuffer buffer1 = new ByteBuffer(data);
        ByteBuffer buffer2 = new ByteBuffer(data);
        ByteBuffer buffer3 = new ByteBuffer(data);
        ByteBuffer buffer4 = new ByteBuffer(data);
        ByteBuffer buffer5 = new ByteBuffer(data);
        ByteBuffer buffer6 = new ByteBuffer(data);
        ByteBuffer buffer7 = new ByteBuffer(data);
        // Like decodeV1, it needs the array to end with the 21-byte header and two more bytes; it
        // does not check the marker bytes itself.
        buffer1.position = (data.length - 23) * -1153985547;
        int vertexCountValue = buffer1.readUShort(-1306780232);
        int faceCountValue = buffer1.readUShort(-779487660);
        int textureCountValue = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagBlend = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagPriority = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagRenderType = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagFaceLabels = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagTextureIds = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagVertexLabels = buffer1.readUByte(R.string.abc_font_family_button_material);
        int vertexXLength = buffer1.readUShort(-1585953783);
        int vertexYLength = buffer1.readUShort(899036065);
        int vertexZLength = buffer1.readUShort(-1500857675);
        int faceIndexLength = buffer1.readUShort(59525021);
        int textureIndexLength = buffer1.readUShort(-748198674);
        int zeroTypeCount = 0;
        int complexTextureCount = 0;
        int twoTypeCount = 0;
        // Types are counted by category because the sizes of the later texture sections depend on
        // those counts, not on textureCountValue alone.
        if (textureCountValue > 0)
        {
            this.textureTypes = new byte[textureCountValue];
            buffer1.position = 0;
            for (int k = 0; k < textureCountValue; k++)
            {
                // The same signed read as in decodeV1, so a type byte above 127 is counted in none
                // of the categories.
                byte type = this.textureTypes[k] = buffer1.readByte(1931560861);
                if (type == 0)
                {
                    zeroTypeCount++;
                }
                if (type >= 1 && type <= 3)
                {
                    complexTextureCount++;
                }
                if (type == 2)
                {
                    twoTypeCount++;
                }
            }
        }
        int blendOffset = textureCountValue + vertexCountValue;
        int faceTypeOffset = blendOffset;
        if (flagBlend == 1)
        {
            faceTypeOffset += faceCountValue;
        }
        int priorityOffset = faceTypeOffset + faceCountValue;
        int faceLabelOffset = priorityOffset;
        if (flagPriority == 255)
        {
            faceLabelOffset += faceCountValue;
        }
        int vertexLabelOffset = faceLabelOffset;
        if (flagFaceLabels == 1)
        {
            vertexLabelOffset += faceCountValue;
        }
        int renderTypeOffset = vertexLabelOffset;
        if (flagVertexLabels == 1)
        {
            renderTypeOffset += vertexCountValue;
        }
        int faceIndexOffset = renderTypeOffset;
        if (flagRenderType == 1)
        {
            faceIndexOffset += faceCountValue;
        }
        int textureIdOffset = faceIndexOffset + faceIndexLength;
        int textureIndexOffset = textureIdOffset;
        if (flagTextureIds == 1)
        {
            textureIndexOffset += faceCountValue * 2;
        }
        int colorOffset = textureIndexLength + textureIndexOffset;
        int vertexXOffset = colorOffset + faceCountValue * 2;
        int vertexYOffset = vertexXOffset + vertexXLength;
        int vertexZOffset = vertexYOffset + vertexYLength;
        int textureVertexOffset = vertexZOffset + vertexZLength;
        int complexTextureOffset = textureVertexOffset + zeroTypeCount * 6;
        int complexTextureSecondOffset = complexTextureOffset + complexTextureCount * 6;
        int complexTextureThirdOffset = complexTextureSecondOffset + complexTextureCount * 6;
        int complexTextureFourthOffset = complexTextureThirdOffset + complexTextureCount * 2;
        int complexTextureFifthOffset = complexTextureFourthOffset + complexTextureCount;
        int trailerOffset = complexTextureFifthOffset + (complexTextureCount * 2 + twoTypeCount * 2);
        this.vertexCount = vertexCountValue;
        this.faceCount = faceCountValue;
        this.textureFaceCount = textureCountValue;
        this.vertexX = new int[vertexCountValue];
        this.vertexY = new int[vertexCountValue];
        this.vertexZ = new int[vertexCountValue];
        this.faceVertexA = new int[faceCountValue];
        this.faceVertexB = new int[faceCountValue];
        this.faceVertexC = new int[faceCountValue];
        if (flagVertexLabels == 1)
        {
            this.vertexLabels = new int[vertexCountValue];
        }
        if (flagBlend == 1)
        {
            this.faceBlendModes = new byte[faceCountValue];
        }
        if (flagPriority == 255)
        {
            this.facePriorities = new byte[faceCountValue];
        }
        else
        {
            this.defaultPriority = (byte) flagPriority;
        }
        if (flagRenderType == 1)
        {
            this.faceRenderTypes = new byte[faceCountValue];
        }
        if (flagFaceLabels == 1)
        {
            this.faceLabels = new int[faceCountValue];
        }
        if (flagTextureIds == 1)
        {
            this.faceTextureIds = new short[faceCountValue];
        }
        if (flagTextureIds == 1 && textureCountValue > 0)
        {
            this.faceTextureIndices = new byte[faceCountValue];
        }
        this.faceColors = new short[faceCountValue];
        if (textureCountValue > 0)
        {
            this.textureVertexA = new short[textureCountValue];
            this.textureVertexB = new short[textureCountValue];
            this.textureVertexC = new short[textureCountValue];
        }
        buffer1.position = textureCountValue * -1153985547;
        buffer2.position = vertexXOffset * -1153985547;
        buffer3.position = vertexYOffset * -1153985547;
        buffer4.position = vertexZOffset * -1153985547;
        buffer5.position = vertexLabelOffset * -1153985547;
        int lastX = 0;
        int lastY = 0;
        int lastZ = 0;
        // Example of the delta loop: three vertices with flags 1, 0, 1 and X deltas 5 and -2 get X
        // values 5, 5 and 3, with Y and Z staying 0.
        for (int v = 0; v < vertexCountValue; v++)
        {
            int flags = buffer1.readUByte(R.string.abc_font_family_button_material);
            int dx = 0;
            if ((flags & 1) != 0)
            {
                dx = buffer2.readSmart(2110055811);
            }
            int dy = 0;
            if ((flags & 2) != 0)
            {
                dy = buffer3.readSmart(1669533940);
            }
            int dz = 0;
            if ((flags & 4) != 0)
            {
                dz = buffer4.readSmart(1742661873);
            }
            this.vertexX[v] = lastX + dx;
            this.vertexY[v] = lastY + dy;
            this.vertexZ[v] = lastZ + dz;
            lastX = this.vertexX[v];
            lastY = this.vertexY[v];
            lastZ = this.vertexZ[v];
            if (flagVertexLabels == 1)
            {
                this.vertexLabels[v] = buffer5.readUByte(R.string.abc_font_family_button_material);
            }
        }
        buffer1.position = colorOffset * -1153985547;
        buffer2.position = blendOffset * -1153985547;
        buffer3.position = priorityOffset * -1153985547;
        buffer4.position = renderTypeOffset * -1153985547;
        buffer5.position = faceLabelOffset * -1153985547;
        buffer6.position = textureIdOffset * -1153985547;
        buffer7.position = textureIndexOffset * -1153985547;
        // One pass fills colors and every enabled per-face attribute. faceTextureIndices is
        // non-null only when both texture ids and texture triangles exist, and the test on it
        // below depends on that.
        for (int f = 0; f < faceCountValue; f++)
        {
            this.faceColors[f] = (short) buffer1.readUShort(-519412212);
            if (flagBlend == 1)
            {
                this.faceBlendModes[f] = buffer2.readByte(-1458910493);
            }
            if (flagPriority == 255)
            {
                this.facePriorities[f] = buffer3.readByte(-1585503393);
            }
            if (flagRenderType == 1)
            {
                this.faceRenderTypes[f] = buffer4.readByte(162722464);
            }
            if (flagFaceLabels == 1)
            {
                this.faceLabels[f] = buffer5.readUByte(R.string.abc_font_family_button_material);
            }
            if (flagTextureIds == 1)
            {
                this.faceTextureIds[f] = (short) (buffer6.readUShort(-243450992) - 1);
            }
            if (this.faceTextureIndices != null && this.faceTextureIds[f] != -1)
            {
                this.faceTextureIndices[f] = (byte) (buffer7.readUByte(R.string.abc_font_family_button_material) - 1);
            }
        }
        buffer1.position = faceIndexOffset * -1153985547;
        buffer2.position = faceTypeOffset * -1153985547;
        int last = 0;
        int vA = 0;
        int vC = 0;
        int vB = 0;
        // A stream that opens with a type 2, 3 or 4 face starts from the zeroed state, so that
        // first face reuses vertex 0 for the edge it keeps.
        for (int f = 0; f < faceCountValue; f++)
        {
            int faceType = buffer2.readUByte(R.string.abc_font_family_button_material);
            int vTemp;
            if (faceType == 1)
            {
                vA = buffer1.readSmart(1215277215) + last;
                vB = buffer1.readSmart(1856653908) + vA;
                vTemp = buffer1.readSmart(1397692212) + vB;
                this.faceVertexA[f] = vA;
                this.faceVertexB[f] = vB;
                this.faceVertexC[f] = vTemp;
                last = vTemp;
            }
            else
            {
                vTemp = vC;
            }
            if (faceType == 2)
            {
                last += buffer1.readSmart(1734694270);
                this.faceVertexA[f] = vA;
                this.faceVertexB[f] = vTemp;
                this.faceVertexC[f] = last;
                vB = vTemp;
                vTemp = last;
            }
            if (faceType == 3)
            {
                last += buffer1.readSmart(2123076422);
                this.faceVertexA[f] = vTemp;
                this.faceVertexB[f] = vB;
                this.faceVertexC[f] = last;
                vC = last;
            }
            else
            {
                vC = vTemp;
                vTemp = vA;
            }
            if (faceType == 4)
            {
                vC = buffer1.readSmart(1908549813) + last;
                this.faceVertexA[f] = vB;
                this.faceVertexB[f] = vTemp;
                this.faceVertexC[f] = vC;
                vA = vB;
                vB = vTemp;
                last = vC;
            }
            else
            {
                vA = vTemp;
            }
        }
        buffer1.position = textureVertexOffset * -1153985547;
        buffer2.position = complexTextureOffset * -1153985547;
        buffer3.position = complexTextureSecondOffset * -1153985547;
        buffer4.position = -1153985547 * complexTextureThirdOffset;
        buffer5.position = complexTextureFourthOffset * -1153985547;
        buffer6.position = complexTextureFifthOffset * -1153985547;
        for (int k = 0; k < textureCountValue; k++)
        {
            int type = this.textureTypes[k] & 0xFF;
            if (type == 0)
            {
                this.textureVertexA[k] = (short) buffer1.readUShort(709050117);
                this.textureVertexB[k] = (short) buffer1.readUShort(207445682);
                this.textureVertexC[k] = (short) buffer1.readUShort(2052313857);
            }
        }
        // The trailer position depends on every section size computed above, including the texture
        // sections after the type 0 triples.
        buffer1.position = trailerOffset * -1153985547;
        boolean isSentinel = buffer1.readUByte(R.string.abc_font_family_button_material) != 0;
        if (isSentinel)
        {
            new Sentinel();
            buffer1.readUShort(2100801587);
            buffer1.readUShort(1969780714);
            buffer1.readUShort(1815906120);
            buffer1.readInt(183648711);
        }
    }

    /**
     * Decodes the layout with an 18-byte trailing header. It has no texture id section and only
     * type 0 texture triangles; instead, a per-face info byte marks textured faces and moves their
     * color into faceTextureIds. Five cursors over the same array read sections found through
     * offsets summed from the header, and a last pass drops per-face arrays that ended up carrying
     * nothing.
     */
    void decodeV4(byte[] data)
    {
        ByteBuffer buffer1 = new ByteBuffer(data);
        ByteBuffer buffer2 = new ByteBuffer(data);
        ByteBuffer buffer3 = new ByteBuffer(data);
        ByteBuffer buffer4 = new ByteBuffer(data);
        ByteBuffer buffer5 = new ByteBuffer(data);
        // The header fills the last 18 bytes: vertex and face counts as unsigned shorts, a texture
        // count byte, five flag bytes, then the X length, the Y length, a Z length that is read
        // past, and the face index length.
        buffer1.position = (data.length - 18) * -1153985547;
        int vertexCountValue = buffer1.readUShort(-757826809);
        int faceCountValue = buffer1.readUShort(-1518879546);
        int textureCountValue = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagBlend = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagPriority = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagRenderType = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagFaceLabels = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagVertexLabels = buffer1.readUByte(R.string.abc_font_family_button_material);
        int vertexXLength = buffer1.readUShort(-1180083694);
        int vertexYLength = buffer1.readUShort(2082369627);
        // The Z stream is the last section, so no offset depends on its length.
        buffer1.readUShort(-1464203593);
        int faceIndexLength = buffer1.readUShort(1155189062);
        // Vertex flag bytes open the array at 0, so face types begin right after them. Example: 12
        // vertices, 10 faces, priority 255, face labels and blend on, vertex labels and render
        // types off, faceIndexLength 25 and 2 textures place priorities at 22, face labels 32,
        // face info 42, vertex labels, render types and face indices 52, colors 77, texture
        // triangles 97 and X at 109.
        int faceTypeOffset = vertexCountValue + 0;
        int priorityOffset = faceTypeOffset + faceCountValue;
        int faceLabelOffset = priorityOffset;
        if (flagPriority == 255)
        {
            faceLabelOffset += faceCountValue;
        }
        // The face info section, one byte per face, exists only when the blend flag is 1, and it
        // carries both the blend bit and the texture bits.
        int faceInfoOffset = faceLabelOffset;
        if (flagFaceLabels == 1)
        {
            faceInfoOffset += faceCountValue;
        }
        int vertexLabelOffset = faceInfoOffset;
        if (flagBlend == 1)
        {
            vertexLabelOffset += faceCountValue;
        }
        int renderTypeOffset = vertexLabelOffset;
        if (flagVertexLabels == 1)
        {
            renderTypeOffset += vertexCountValue;
        }
        int faceIndexOffset = renderTypeOffset;
        if (flagRenderType == 1)
        {
            faceIndexOffset += faceCountValue;
        }
        int colorOffset = faceIndexOffset + faceIndexLength;
        // Here texture triangles sit between the colors and the coordinate streams, and each takes
        // 6 bytes because all of them are type 0 in this layout.
        int textureVertexOffset = colorOffset + faceCountValue * 2;
        int vertexXOffset = textureVertexOffset + textureCountValue * 6;
        int vertexYOffset = vertexXOffset + vertexXLength;
        int vertexZOffset = vertexYLength + vertexYOffset;
        this.vertexCount = vertexCountValue;
        this.faceCount = faceCountValue;
        this.textureFaceCount = textureCountValue;
        this.vertexX = new int[vertexCountValue];
        this.vertexY = new int[vertexCountValue];
        this.vertexZ = new int[vertexCountValue];
        this.faceVertexA = new int[faceCountValue];
        this.faceVertexB = new int[faceCountValue];
        this.faceVertexC = new int[faceCountValue];
        if (textureCountValue > 0)
        {
            this.textureTypes = new byte[textureCountValue];
            this.textureVertexA = new short[textureCountValue];
            this.textureVertexB = new short[textureCountValue];
            this.textureVertexC = new short[textureCountValue];
        }
        if (flagVertexLabels == 1)
        {
            this.vertexLabels = new int[vertexCountValue];
        }
        // The blend flag allocates three arrays at once because the face info byte supplies blend
        // mode, texture index and texture id together; the end of the method nulls the ones no
        // face used.
        if (flagBlend == 1)
        {
            this.faceBlendModes = new byte[faceCountValue];
            this.faceTextureIndices = new byte[faceCountValue];
            this.faceTextureIds = new short[faceCountValue];
        }
        if (flagPriority == 255)
        {
            this.facePriorities = new byte[faceCountValue];
        }
        else
        {
            this.defaultPriority = (byte) flagPriority;
        }
        if (flagRenderType == 1)
        {
            this.faceRenderTypes = new byte[faceCountValue];
        }
        if (flagFaceLabels == 1)
        {
            this.faceLabels = new int[faceCountValue];
        }
        this.faceColors = new short[faceCountValue];
        // Vertex flags are read from the start of the array, since this layout has no texture type
        // bytes before them.
        buffer1.position = 0;
        buffer2.position = vertexXOffset * -1153985547;
        buffer3.position = vertexYOffset * -1153985547;
        buffer4.position = vertexZOffset * -1153985547;
        buffer5.position = vertexLabelOffset * -1153985547;
        int lastX = 0;
        int lastY = 0;
        int lastZ = 0;
        for (int v = 0; v < vertexCountValue; v++)
        {
            int flags = buffer1.readUByte(R.string.abc_font_family_button_material);
            int dx = 0;
            if ((flags & 1) != 0)
            {
                dx = buffer2.readSmart(1259171980);
            }
            int dy = 0;
            if ((flags & 2) != 0)
            {
                dy = buffer3.readSmart(1779498329);
            }
            int dz = 0;
            if ((flags & 4) != 0)
            {
                dz = buffer4.readSmart(1118282444);
            }
            this.vertexX[v] = lastX + dx;
            this.vertexY[v] = lastY + dy;
            this.vertexZ[v] = lastZ + dz;
            lastX = this.vertexX[v];
            lastY = this.vertexY[v];
            lastZ = this.vertexZ[v];
            if (flagVertexLabels == 1)
            {
                this.vertexLabels[v] = buffer5.readUByte(R.string.abc_font_family_button_material);
            }
        }
        buffer1.position = colorOffset * -1153985547;
        buffer2.position = faceInfoOffset * -1153985547;
        buffer3.position = priorityOffset * -1153985547;
        buffer4.position = renderTypeOffset * -1153985547;
        buffer5.position = faceLabelOffset * -1153985547;
        // These flags are set when some face uses blend bit 1 or has a texture id other than -1;
        // the cleanup at the end keeps the matching arrays only when they are set.
        int hasTextureIds = 0;
        int hasBlendModes = 0;
        for (int f = 0; f < faceCountValue; f++)
        {
            this.faceColors[f] = (short) buffer1.readUShort(1694384292);
            if (flagBlend == 1)
            {
                // The 1 bit of the info byte sets blend mode 1, the 2 bit marks the face textured,
                // and info >> 2, from 0 to 63, is its texture index. Example: info 11 gives mode 1
                // and texture index 2, and a color of 500 becomes texture id 500 while the color
                // becomes 127.
                int faceInfo = buffer2.readUByte(R.string.abc_font_family_button_material);
                if ((faceInfo & 1) == 1)
                {
                    this.faceBlendModes[f] = 1;
                    hasBlendModes = 1;
                }
                else
                {
                    this.faceBlendModes[f] = 0;
                }
                if ((faceInfo & 2) == 2)
                {
                    this.faceTextureIndices[f] = (byte) (faceInfo >> 2);
                    // The stored color serves as the texture id. A stored 65535 narrows to -1, so
                    // such a face does not set hasTextureIds.
                    this.faceTextureIds[f] = this.faceColors[f];
                    this.faceColors[f] = 127;
                    if (this.faceTextureIds[f] != -1)
                    {
                        hasTextureIds = 1;
                    }
                }
                else
                {
                    // An untextured face gets -1 for both its texture index and its id.
                    this.faceTextureIndices[f] = -1;
                    this.faceTextureIds[f] = -1;
                }
            }
            if (flagPriority == 255)
            {
                // Priority and render type bytes are read signed, so a stored render type of 255
                // becomes -1.
                this.facePriorities[f] = buffer3.readByte(1497978710);
            }
            if (flagRenderType == 1)
            {
                this.faceRenderTypes[f] = buffer4.readByte(362375909);
            }
            if (flagFaceLabels == 1)
            {
                this.faceLabels[f] = buffer5.readUByte(R.string.abc_font_family_button_material);
            }
        }
        buffer1.position = faceIndexOffset * -1153985547;
        buffer2.position = faceTypeOffset * -1153985547;
        int last = 0;
        int vA = 0;
        int vC = 0;
        int vB = 0;
        // Face indices use the same strip encoding as decodeV1, with types 1 to 4 and one delta
        // per new corner.
        for (int t = 0; t < faceCountValue; t++)
        {
            int type = buffer2.readUByte(R.string.abc_font_family_button_material);
            int vTemp;
            if (type == 1)
            {
                vA = buffer1.readSmart(1443578284) + last;
                vB = buffer1.readSmart(1666153772) + vA;
                vTemp = buffer1.readSmart(1576483254) + vB;
                this.faceVertexA[t] = vA;
                this.faceVertexB[t] = vB;
                this.faceVertexC[t] = vTemp;
                last = vTemp;
            }
            else
            {
                vTemp = vC;
            }
            if (type == 2)
            {
                last += buffer1.readSmart(2083906132);
                this.faceVertexA[t] = vA;
                this.faceVertexB[t] = vTemp;
                this.faceVertexC[t] = last;
                vB = vTemp;
                vTemp = last;
            }
            if (type == 3)
            {
                last += buffer1.readSmart(766351369);
                this.faceVertexA[t] = vTemp;
                this.faceVertexB[t] = vB;
                this.faceVertexC[t] = last;
                vC = last;
            }
            else
            {
                vC = vTemp;
                vTemp = vA;
            }
            if (type == 4)
            {
                vC = buffer1.readSmart(663757309) + last;
                this.faceVertexA[t] = vB;
                this.faceVertexB[t] = vTemp;
                this.faceVertexC[t] = vC;
                vA = vB;
                vB = vTemp;
                last = vC;
            }
            else
            {
                vA = vTemp;
            }
        }
        buffer1.position = textureVertexOffset * -1153985547;
        // All texture triangles are type 0 here and are read in order, 6 bytes each.
        for (int k = 0; k < textureCountValue; k++)
        {
            this.textureTypes[k] = 0;
            this.textureVertexA[k] = (short) buffer1.readUShort(-1932698577);
            this.textureVertexB[k] = (short) buffer1.readUShort(1528272543);
            this.textureVertexC[k] = (short) buffer1.readUShort(-499952199);
        }
        // A face whose texture triangle is exactly its own three corners, in the same order, has
        // its index reset to -1. If no face keeps a different triangle, the whole index array is
        // dropped. Example: face (4, 5, 6) pointing at texture triangle (4, 5, 6) ends with -1,
        // while one pointing at (4, 6, 5) keeps its index.
        if (this.faceTextureIndices != null)
        {
            boolean hasTextures = false;
            for (int k = 0; k < faceCountValue; k++)
            {
                // The mask turns a stored -1 into 255, which marks a face without a texture
                // triangle.
                int idx = this.faceTextureIndices[k] & 0xFF;
                if (idx != 255)
                {
                    if ((this.textureVertexA[idx] & 0xFFFF) == this.faceVertexA[k]
                            && (this.textureVertexB[idx] & 0xFFFF) == this.faceVertexB[k]
                            && (this.textureVertexC[idx] & 0xFFFF) == this.faceVertexC[k])
                    {
                        this.faceTextureIndices[k] = -1;
                    }
                    else
                    {
                        hasTextures = true;
                    }
                }
            }
            if (!hasTextures)
            {
                this.faceTextureIndices = null;
            }
        }
        // Ids and blend modes are dropped when no face needed them, so later code sees null and
        // uses its defaults of -1 and 0.
        if (hasTextureIds == 0)
        {
            this.faceTextureIds = null;
        }
        if (hasBlendModes == 0)
        {
            this.faceBlendModes = null;
        }
    }

    /**
     * Follows the same steps and layout as decodeV4: an 18-byte trailing header, face info bytes
     * that carry blend and texture bits, and the same cleanup of unused per-face arrays.
     */
    void decodeV3(byte[] data)
    {
        ByteBuffer buffer1 = new ByteBuffer(data);
        ByteBuffer buffer2 = new ByteBuffer(data);
        ByteBuffer buffer3 = new ByteBuffer(data);
        ByteBuffer buffer4 = new ByteBuffer(data);
        ByteBuffer buffer5 = new ByteBuffer(data);
        // Reading starts 18 bytes before the end, so the array must be at least 18 bytes long.
        buffer1.position = (data.length - 18) * -1153985547;
        int vertexCountValue = buffer1.readUShort(1087577895);
        int faceCountValue = buffer1.readUShort(1987841300);
        int textureCountValue = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagBlend = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagPriority = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagRenderType = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagFaceLabels = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagVertexLabels = buffer1.readUByte(R.string.abc_font_family_button_material);
        int vertexXLength = buffer1.readUShort(994438325);
        int vertexYLength = buffer1.readUShort(1842663984);
        buffer1.readUShort(1569074993);
        int faceIndexLength = buffer1.readUShort(1175203134);
        int faceTypeOffset = vertexCountValue + 0;
        int priorityOffset = faceTypeOffset + faceCountValue;
        int faceLabelOffset = priorityOffset;
        if (flagPriority == 255)
        {
            faceLabelOffset += faceCountValue;
        }
        int faceInfoOffset = faceLabelOffset;
        if (flagFaceLabels == 1)
        {
            faceInfoOffset += faceCountValue;
        }
        int vertexLabelOffset = faceInfoOffset;
        if (flagBlend == 1)
        {
            vertexLabelOffset += faceCountValue;
        }
        int renderTypeOffset = vertexLabelOffset;
        if (flagVertexLabels == 1)
        {
            renderTypeOffset += vertexCountValue;
        }
        int faceIndexOffset = renderTypeOffset;
        if (flagRenderType == 1)
        {
            faceIndexOffset += faceCountValue;
        }
        // The face index stream's length comes from the header, so colors start faceIndexLength
        // bytes after that stream begins, however many faces it encodes.
        int colorOffset = faceIndexOffset + faceIndexLength;
        int textureVertexOffset = colorOffset + faceCountValue * 2;
        int vertexXOffset = textureVertexOffset + textureCountValue * 6;
        int vertexYOffset = vertexXOffset + vertexXLength;
        int vertexZOffset = vertexYLength + vertexYOffset;
        this.vertexCount = vertexCountValue;
        this.faceCount = faceCountValue;
        this.textureFaceCount = textureCountValue;
        this.vertexX = new int[vertexCountValue];
        this.vertexY = new int[vertexCountValue];
        this.vertexZ = new int[vertexCountValue];
        this.faceVertexA = new int[faceCountValue];
        this.faceVertexB = new int[faceCountValue];
        this.faceVertexC = new int[faceCountValue];
        if (textureCountValue > 0)
        {
            this.textureTypes = new byte[textureCountValue];
            this.textureVertexA = new short[textureCountValue];
            this.textureVertexB = new short[textureCountValue];
            this.textureVertexC = new short[textureCountValue];
        }
        if (flagVertexLabels == 1)
        {
            this.vertexLabels = new int[vertexCountValue];
        }
        if (flagBlend == 1)
        {
            this.faceBlendModes = new byte[faceCountValue];
            this.faceTextureIndices = new byte[faceCountValue];
            this.faceTextureIds = new short[faceCountValue];
        }
        if (flagPriority == 255)
        {
            this.facePriorities = new byte[faceCountValue];
        }
        else
        {
            this.defaultPriority = (byte) flagPriority;
        }
        if (flagRenderType == 1)
        {
            this.faceRenderTypes = new byte[faceCountValue];
        }
        if (flagFaceLabels == 1)
        {
            this.faceLabels = new int[faceCountValue];
        }
        this.faceColors = new short[faceCountValue];
        buffer1.position = 0;
        buffer2.position = vertexXOffset * -1153985547;
        buffer3.position = vertexYOffset * -1153985547;
        buffer4.position = vertexZOffset * -1153985547;
        buffer5.position = vertexLabelOffset * -1153985547;
        int lastX = 0;
        int lastY = 0;
        int lastZ = 0;
        // Vertex labels are read in step with the coordinates, from their own cursor, and only
        // when the vertex label flag is 1.
        for (int v = 0; v < vertexCountValue; v++)
        {
            int flags = buffer1.readUByte(R.string.abc_font_family_button_material);
            int dx = 0;
            if ((flags & 1) != 0)
            {
                dx = buffer2.readSmart(1258364998);
            }
            int dy = 0;
            if ((flags & 2) != 0)
            {
                dy = buffer3.readSmart(740785190);
            }
            int dz = 0;
            if ((flags & 4) != 0)
            {
                dz = buffer4.readSmart(1703316650);
            }
            this.vertexX[v] = lastX + dx;
            this.vertexY[v] = lastY + dy;
            this.vertexZ[v] = lastZ + dz;
            lastX = this.vertexX[v];
            lastY = this.vertexY[v];
            lastZ = this.vertexZ[v];
            if (flagVertexLabels == 1)
            {
                this.vertexLabels[v] = buffer5.readUByte(R.string.abc_font_family_button_material);
            }
        }
        buffer1.position = colorOffset * -1153985547;
        buffer2.position = faceInfoOffset * -1153985547;
        buffer3.position = priorityOffset * -1153985547;
        buffer4.position = renderTypeOffset * -1153985547;
        buffer5.position = faceLabelOffset * -1153985547;
        int hasTextureIds = 0;
        int hasBlendModes = 0;
        for (int f = 0; f < faceCountValue; f++)
        {
            this.faceColors[f] = (short) buffer1.readUShort(589088998);
            if (flagBlend == 1)
            {
                int faceInfo = buffer2.readUByte(R.string.abc_font_family_button_material);
                if ((faceInfo & 1) == 1)
                {
                    this.faceBlendModes[f] = 1;
                    hasBlendModes = 1;
                }
                else
                {
                    this.faceBlendModes[f] = 0;
                }
                // The id of a textured face is taken from the color read just above, so the color
                // must be read before the info byte is applied.
                if ((faceInfo & 2) == 2)
                {
                    this.faceTextureIndices[f] = (byte) (faceInfo >> 2);
                    this.faceTextureIds[f] = this.faceColors[f];
                    this.faceColors[f] = 127;
                    if (this.faceTextureIds[f] != -1)
                    {
                        hasTextureIds = 1;
                    }
                }
                else
                {
                    this.faceTextureIndices[f] = -1;
                    this.faceTextureIds[f] = -1;
                }
            }
            if (flagPriority == 255)
            {
                this.facePriorities[f] = buffer3.readByte(-1345788442);
            }
            if (flagRenderType == 1)
            {
                this.faceRenderTypes[f] = buffer4.readByte(808014768);
            }
            if (flagFaceLabels == 1)
            {
                this.faceLabels[f] = buffer5.readUByte(R.string.abc_font_family_button_material);
            }
        }
        buffer1.position = faceIndexOffset * -1153985547;
        buffer2.position = faceTypeOffset * -1153985547;
        int last = 0;
        int vA = 0;
        int vC = 0;
        int vB = 0;
        // Same strip decoding as decodeV4, writing each face of type 1 to 4 and carrying the
        // previous triangle in vA, vB and vC.
        for (int t = 0; t < faceCountValue; t++)
        {
            int type = buffer2.readUByte(R.string.abc_font_family_button_material);
            int vTemp;
            if (type == 1)
            {
                vA = buffer1.readSmart(1039765542) + last;
                vB = buffer1.readSmart(835144915) + vA;
                vTemp = buffer1.readSmart(2040357420) + vB;
                this.faceVertexA[t] = vA;
                this.faceVertexB[t] = vB;
                this.faceVertexC[t] = vTemp;
                last = vTemp;
            }
            else
            {
                vTemp = vC;
            }
            if (type == 2)
            {
                last += buffer1.readSmart(1006653440);
                this.faceVertexA[t] = vA;
                this.faceVertexB[t] = vTemp;
                this.faceVertexC[t] = last;
                vB = vTemp;
                vTemp = last;
            }
            if (type == 3)
            {
                last += buffer1.readSmart(1988316638);
                this.faceVertexA[t] = vTemp;
                this.faceVertexB[t] = vB;
                this.faceVertexC[t] = last;
                vC = last;
            }
            else
            {
                vC = vTemp;
                vTemp = vA;
            }
            if (type == 4)
            {
                vC = buffer1.readSmart(595237281) + last;
                this.faceVertexA[t] = vB;
                this.faceVertexB[t] = vTemp;
                this.faceVertexC[t] = vC;
                vA = vB;
                vB = vTemp;
                last = vC;
            }
            else
            {
                vA = vTemp;
            }
        }
        buffer1.position = -1153985547 * textureVertexOffset;
        for (int k = 0; k < textureCountValue; k++)
        {
            this.textureTypes[k] = 0;
            this.textureVertexA[k] = (short) buffer1.readUShort(256111226);
            this.textureVertexB[k] = (short) buffer1.readUShort(-204858909);
            this.textureVertexC[k] = (short) buffer1.readUShort(-1012263864);
        }
        // The comparison needs both the face corners and the texture triangles, so it can only run
        // after both are decoded.
        if (this.faceTextureIndices != null)
        {
            boolean hasTextures = false;
            for (int k = 0; k < faceCountValue; k++)
            {
                int idx = this.faceTextureIndices[k] & 0xFF;
                if (idx != 255)
                {
                    if ((this.textureVertexA[idx] & 0xFFFF) == this.faceVertexA[k]
                            && (this.textureVertexB[idx] & 0xFFFF) == this.faceVertexB[k]
                            && (this.textureVertexC[idx] & 0xFFFF) == this.faceVertexC[k])
                    {
                        this.faceTextureIndices[k] = -1;
                    }
                    else
                    {
                        hasTextures = true;
                    }
                }
            }
            if (!hasTextures)
            {
                this.faceTextureIndices = null;
            }
        }
        if (hasTextureIds == 0)
        {
            this.faceTextureIds = null;
        }
        if (hasBlendModes == 0)
        {
            this.faceBlendModes = null;
        }
    }

    /**
     * The byte-array constructor uses this decoder for data that does not end in the two 0xFF
     * marker bytes. It follows the same steps and section layout as decodeV4.
     */
    void decodeLegacy(byte[] data)
    {
        ByteBuffer buffer1 = new ByteBuffer(data);
        ByteBuffer buffer2 = new ByteBuffer(data);
        ByteBuffer buffer3 = new ByteBuffer(data);
        ByteBuffer buffer4 = new ByteBuffer(data);
        ByteBuffer buffer5 = new ByteBuffer(data);
        // Reads the 18-byte header that ends the array; everything before it is located only
        // through offsets derived from that header.
        buffer1.position = (data.length - 18) * -1153985547;
        int vertexCountValue = buffer1.readUShort(-291173203);
        int faceCountValue = buffer1.readUShort(-1091079126);
        int textureCountValue = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagBlend = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagPriority = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagRenderType = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagFaceLabels = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagVertexLabels = buffer1.readUByte(R.string.abc_font_family_button_material);
        int vertexXLength = buffer1.readUShort(240614023);
        int vertexYLength = buffer1.readUShort(954173437);
        buffer1.readUShort(-969392910);
        int faceIndexLength = buffer1.readUShort(1237794861);
        int faceTypeOffset = vertexCountValue + 0;
        int priorityOffset = faceTypeOffset + faceCountValue;
        int faceLabelOffset = priorityOffset;
        if (flagPriority == 255)
        {
            faceLabelOffset += faceCountValue;
        }
        // Each optional face section takes faceCount bytes when on. Example: with 12 vertices, 10
        // faces, priority 255 and face labels on, priorities start at 22, face labels at 32 and
        // face info at 42.
        int faceInfoOffset = faceLabelOffset;
        if (flagFaceLabels == 1)
        {
            faceInfoOffset += faceCountValue;
        }
        int vertexLabelOffset = faceInfoOffset;
        if (flagBlend == 1)
        {
            vertexLabelOffset += faceCountValue;
        }
        int renderTypeOffset = vertexLabelOffset;
        if (flagVertexLabels == 1)
        {
            renderTypeOffset += vertexCountValue;
        }
        int faceIndexOffset = renderTypeOffset;
        if (flagRenderType == 1)
        {
            faceIndexOffset += faceCountValue;
        }
        int colorOffset = faceIndexOffset + faceIndexLength;
        int textureVertexOffset = colorOffset + faceCountValue * 2;
        int vertexXOffset = textureVertexOffset + textureCountValue * 6;
        int vertexYOffset = vertexXOffset + vertexXLength;
        int vertexZOffset = vertexYLength + vertexYOffset;
        this.vertexCount = vertexCountValue;
        this.faceCount = faceCountValue;
        this.textureFaceCount = textureCountValue;
        this.vertexX = new int[vertexCountValue];
        this.vertexY = new int[vertexCountValue];
        this.vertexZ = new int[vertexCountValue];
        this.faceVertexA = new int[faceCountValue];
        this.faceVertexB = new int[faceCountValue];
        this.faceVertexC = new int[faceCountValue];
        if (textureCountValue > 0)
        {
            this.textureTypes = new byte[textureCountValue];
            this.textureVertexA = new short[textureCountValue];
            this.textureVertexB = new short[textureCountValue];
            this.textureVertexC = new short[textureCountValue];
        }
        if (flagVertexLabels == 1)
        {
            this.vertexLabels = new int[vertexCountValue];
        }
        if (flagBlend == 1)
        {
            this.faceBlendModes = new byte[faceCountValue];
            this.faceTextureIndices = new byte[faceCountValue];
            this.faceTextureIds = new short[faceCountValue];
        }
        if (flagPriority == 255)
        {
            this.facePriorities = new byte[faceCountValue];
        }
        else
        {
            this.defaultPriority = (byte) flagPriority;
        }
        if (flagRenderType == 1)
        {
            this.faceRenderTypes = new byte[faceCountValue];
        }
        if (flagFaceLabels == 1)
        {
            this.faceLabels = new int[faceCountValue];
        }
        this.faceColors = new short[faceCountValue];
        // With no texture type bytes in this layout, the vertex flags start at 0 while the other
        // cursors go to the coordinate streams and the vertex labels.
        buffer1.position = 0;
        buffer2.position = vertexXOffset * -1153985547;
        buffer3.position = vertexYOffset * -1153985547;
        buffer4.position = vertexZOffset * -1153985547;
        buffer5.position = vertexLabelOffset * -1153985547;
        int lastX = 0;
        int lastY = 0;
        int lastZ = 0;
        for (int v = 0; v < vertexCountValue; v++)
        {
            int flags = buffer1.readUByte(R.string.abc_font_family_button_material);
            int dx = 0;
            if ((flags & 1) != 0)
            {
                dx = buffer2.readSmart(600085219);
            }
            int dy = 0;
            if ((flags & 2) != 0)
            {
                dy = buffer3.readSmart(1108429939);
            }
            int dz = 0;
            if ((flags & 4) != 0)
            {
                dz = buffer4.readSmart(1813563498);
            }
            this.vertexX[v] = lastX + dx;
            this.vertexY[v] = lastY + dy;
            this.vertexZ[v] = lastZ + dz;
            lastX = this.vertexX[v];
            lastY = this.vertexY[v];
            lastZ = this.vertexZ[v];
            if (flagVertexLabels == 1)
            {
                this.vertexLabels[v] = buffer5.readUByte(R.string.abc_font_family_button_material);
            }
        }
        buffer1.position = colorOffset * -1153985547;
        buffer2.position = faceInfoOffset * -1153985547;
        buffer3.position = priorityOffset * -1153985547;
        buffer4.position = renderTypeOffset * -1153985547;
        buffer5.position = faceLabelOffset * -1153985547;
        int hasTextureIds = 0;
        int hasBlendModes = 0;
        // Five cursors advance once per face when their section is present: colors, info bytes,
        // priorities, render types and face labels.
        for (int f = 0; f < faceCountValue; f++)
        {
            this.faceColors[f] = (short) buffer1.readUShort(1541371713);
            if (flagBlend == 1)
            {
                int faceInfo = buffer2.readUByte(R.string.abc_font_family_button_material);
                if ((faceInfo & 1) == 1)
                {
                    this.faceBlendModes[f] = 1;
                    hasBlendModes = 1;
                }
                else
                {
                    this.faceBlendModes[f] = 0;
                }
                if ((faceInfo & 2) == 2)
                {
                    this.faceTextureIndices[f] = (byte) (faceInfo >> 2);
                    this.faceTextureIds[f] = this.faceColors[f];
                    this.faceColors[f] = 127;
                    if (this.faceTextureIds[f] != -1)
                    {
                        hasTextureIds = 1;
                    }
                }
                else
                {
                    this.faceTextureIndices[f] = -1;
                    this.faceTextureIds[f] = -1;
                }
            }
            if (flagPriority == 255)
            {
                this.facePriorities[f] = buffer3.readByte(-1462642152);
            }
            if (flagRenderType == 1)
            {
                this.faceRenderTypes[f] = buffer4.readByte(-1663620847);
            }
            if (flagFaceLabels == 1)
            {
                this.faceLabels[f] = buffer5.readUByte(R.string.abc_font_family_button_material);
            }
        }
        buffer1.position = faceIndexOffset * -1153985547;
        buffer2.position = faceTypeOffset * -1153985547;
        int last = 0;
        int vA = 0;
        int vC = 0;
        int vB = 0;
        // Same strip decoding of face corners as the other decoders; other type values leave the
        // face at (0, 0, 0).
        for (int t = 0; t < faceCountValue; t++)
        {
            int type = buffer2.readUByte(R.string.abc_font_family_button_material);
            int vTemp;
            if (type == 1)
            {
                vA = buffer1.readSmart(1534755226) + last;
                vB = buffer1.readSmart(1845202846) + vA;
                vTemp = buffer1.readSmart(1609475384) + vB;
                this.faceVertexA[t] = vA;
                this.faceVertexB[t] = vB;
                this.faceVertexC[t] = vTemp;
                last = vTemp;
            }
            else
            {
                vTemp = vC;
            }
            if (type == 2)
            {
                last += buffer1.readSmart(1306525874);
                this.faceVertexA[t] = vA;
                this.faceVertexB[t] = vTemp;
                this.faceVertexC[t] = last;
                vB = vTemp;
                vTemp = last;
            }
            if (type == 3)
            {
                last += buffer1.readSmart(1399034520);
                this.faceVertexA[t] = vTemp;
                this.faceVertexB[t] = vB;
                this.faceVertexC[t] = last;
                vC = last;
            }
            else
            {
                vC = vTemp;
                vTemp = vA;
            }
            if (type == 4)
            {
                vC = buffer1.readSmart(666259599) + last;
                this.faceVertexA[t] = vB;
                this.faceVertexB[t] = vTemp;
                this.faceVertexC[t] = vC;
                vA = vB;
                vB = vTemp;
                last = vC;
            }
            else
            {
                vA = vTemp;
            }
        }
        buffer1.position = -1153985547 * textureVertexOffset;
        for (int k = 0; k < textureCountValue; k++)
        {
            this.textureTypes[k] = 0;
            this.textureVertexA[k] = (short) buffer1.readUShort(-1943241507);
            this.textureVertexB[k] = (short) buffer1.readUShort(1666539941);
            this.textureVertexC[k] = (short) buffer1.readUShort(-1934219986);
        }
        // Texture indices that only repeat a face's own corners are cleared, and the array is
        // dropped when none remain.
        if (this.faceTextureIndices != null)
        {
            boolean hasTextures = false;
            for (int k = 0; k < faceCountValue; k++)
            {
                int idx = this.faceTextureIndices[k] & 0xFF;
                if (idx != 255)
                {
                    if ((this.textureVertexA[idx] & 0xFFFF) == this.faceVertexA[k]
                            && (this.textureVertexB[idx] & 0xFFFF) == this.faceVertexB[k]
                            && (this.textureVertexC[idx] & 0xFFFF) == this.faceVertexC[k])
                    {
                        this.faceTextureIndices[k] = -1;
                    }
                    else
                    {
                        hasTextures = true;
                    }
                }
            }
            if (!hasTextures)
            {
                this.faceTextureIndices = null;
            }
        }
        // A model whose faces carry no texture ids and no blend bit ends with both arrays null.
        if (hasTextureIds == 0)
        {
            this.faceTextureIds = null;
        }
        if (hasBlendModes == 0)
        {
            this.faceBlendModes = null;
        }
    }

    /**
     * Same steps and layout as decodeV4 and decodeLegacy.
     */
    void decodeV5(byte[] data)
    {
        ByteBuffer buffer1 = new ByteBuffer(data);
        ByteBuffer buffer2 = new ByteBuffer(data);
        ByteBuffer buffer3 = new ByteBuffer(data);
        ByteBuffer buffer4 = new ByteBuffer(data);
        ByteBuffer buffer5 = new ByteBuffer(data);
        buffer1.position = (data.length - 18) * -1153985547;
        int vertexCountValue = buffer1.readUShort(-1682856308);
        int faceCountValue = buffer1.readUShort(1616994572);
        int textureCountValue = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagBlend = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagPriority = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagRenderType = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagFaceLabels = buffer1.readUByte(R.string.abc_font_family_button_material);
        int flagVertexLabels = buffer1.readUByte(R.string.abc_font_family_button_material);
        int vertexXLength = buffer1.readUShort(-932426113);
        int vertexYLength = buffer1.readUShort(-1480824977);
        buffer1.readUShort(-1772233010);
        int faceIndexLength = buffer1.readUShort(-2129348403);
        int faceTypeOffset = vertexCountValue + 0;
        int priorityOffset = faceTypeOffset + faceCountValue;
        int faceLabelOffset = priorityOffset;
        if (flagPriority == 255)
        {
            faceLabelOffset += faceCountValue;
        }
        int faceInfoOffset = faceLabelOffset;
        if (flagFaceLabels == 1)
        {
            faceInfoOffset += faceCountValue;
        }
        int vertexLabelOffset = faceInfoOffset;
        if (flagBlend == 1)
        {
            vertexLabelOffset += faceCountValue;
        }
        int renderTypeOffset = vertexLabelOffset;
        if (flagVertexLabels == 1)
        {
            renderTypeOffset += vertexCountValue;
        }
        int faceIndexOffset = renderTypeOffset;
        if (flagRenderType == 1)
        {
            faceIndexOffset += faceCountValue;
        }
        int colorOffset = faceIndexOffset + faceIndexLength;
        int textureVertexOffset = colorOffset + faceCountValue * 2;
        int vertexXOffset = textureVertexOffset + textureCountValue * 6;
        int vertexYOffset = vertexXOffset + vertexXLength;
        int vertexZOffset = vertexYLength + vertexYOffset;
        this.vertexCount = vertexCountValue;
        this.faceCount = faceCountValue;
        this.textureFaceCount = textureCountValue;
        this.vertexX = new int[vertexCountValue];
        this.vertexY = new int[vertexCountValue];
        this.vertexZ = new int[vertexCountValue];
        this.faceVertexA = new int[faceCountValue];
        this.faceVertexB = new int[faceCountValue];
        this.faceVertexC = new int[faceCountValue];
        if (textureCountValue > 0)
        {
            this.textureTypes = new byte[textureCountValue];
            this.textureVertexA = new short[textureCountValue];
            this.textureVertexB = new short[textureCountValue];
            this.textureVertexC = new short[textureCountValue];
        }
        if (flagVertexLabels == 1)
        {
            this.vertexLabels = new int[vertexCountValue];
        }
        // Without the blend flag there are no face info bytes, so this layout then yields no
        // texture ids, texture indices or blend modes, even when textureCount is above 0.
        if (flagBlend == 1)
        {
            this.faceBlendModes = new byte[faceCountValue];
            this.faceTextureIndices = new byte[faceCountValue];
            this.faceTextureIds = new short[faceCountValue];
        }
        if (flagPriority == 255)
        {
            this.facePriorities = new byte[faceCountValue];
        }
        else
        {
            this.defaultPriority = (byte) flagPriority;
        }
        if (flagRenderType == 1)
        {
            this.faceRenderTypes = new byte[faceCountValue];
        }
        if (flagFaceLabels == 1)
        {
            this.faceLabels = new int[faceCountValue];
        }
        this.faceColors = new short[faceCountValue];
        buffer1.position = 0;
        buffer2.position = vertexXOffset * -1153985547;
        buffer3.position = vertexYOffset * -1153985547;
        buffer4.position = vertexZOffset * -1153985547;
        buffer5.position = vertexLabelOffset * -1153985547;
        int lastX = 0;
        int lastY = 0;
        int lastZ = 0;
        for (int v = 0; v < vertexCountValue; v++)
        {
            int flags = buffer1.readUByte(R.string.abc_font_family_button_material);
            int dx = 0;
            if ((flags & 1) != 0)
            {
                dx = buffer2.readSmart(798722661);
            }
            int dy = 0;
            if ((flags & 2) != 0)
            {
                dy = buffer3.readSmart(1142519092);
            }
            int dz = 0;
            if ((flags & 4) != 0)
            {
                dz = buffer4.readSmart(760229003);
            }
            this.vertexX[v] = lastX + dx;
            this.vertexY[v] = lastY + dy;
            this.vertexZ[v] = lastZ + dz;
            lastX = this.vertexX[v];
            lastY = this.vertexY[v];
            lastZ = this.vertexZ[v];
            if (flagVertexLabels == 1)
            {
                this.vertexLabels[v] = buffer5.readUByte(R.string.abc_font_family_button_material);
            }
        }
        buffer1.position = colorOffset * -1153985547;
        buffer2.position = faceInfoOffset * -1153985547;
        buffer3.position = priorityOffset * -1153985547;
        buffer4.position = renderTypeOffset * -1153985547;
        buffer5.position = faceLabelOffset * -1153985547;
        int hasTextureIds = 0;
        int hasBlendModes = 0;
        // Colors are read before the info byte because a textured face takes its texture id from
        // the color value.
        for (int f = 0; f < faceCountValue; f++)
        {
            this.faceColors[f] = (short) buffer1.readUShort(-737387230);
            if (flagBlend == 1)
            {
                int faceInfo = buffer2.readUByte(R.string.abc_font_family_button_material);
                if ((faceInfo & 1) == 1)
                {
                    this.faceBlendModes[f] = 1;
                    hasBlendModes = 1;
                }
                else
                {
                    this.faceBlendModes[f] = 0;
                }
                if ((faceInfo & 2) == 2)
                {
                    this.faceTextureIndices[f] = (byte) (faceInfo >> 2);
                    this.faceTextureIds[f] = this.faceColors[f];
                    this.faceColors[f] = 127;
                    if (this.faceTextureIds[f] != -1)
                    {
                        hasTextureIds = 1;
                    }
                }
                else
                {
                    this.faceTextureIndices[f] = -1;
                    this.faceTextureIds[f] = -1;
                }
            }
            if (flagPriority == 255)
            {
                this.facePriorities[f] = buffer3.readByte(-904606656);
            }
            if (flagRenderType == 1)
            {
                this.faceRenderTypes[f] = buffer4.readByte(573935555);
            }
            if (flagFaceLabels == 1)
            {
                this.faceLabels[f] = buffer5.readUByte(R.string.abc_font_family_button_material);
            }
        }
        buffer1.position = faceIndexOffset * -1153985547;
        buffer2.position = faceTypeOffset * -1153985547;
        int last = 0;
        int vA = 0;
        int vC = 0;
        int vB = 0;
        for (int t = 0; t < faceCountValue; t++)
        {
            int type = buffer2.readUByte(R.string.abc_font_family_button_material);
            int vTemp;
            if (type == 1)
            {
                vA = buffer1.readSmart(1450369906) + last;
                vB = buffer1.readSmart(1293255294) + vA;
                vTemp = buffer1.readSmart(628919785) + vB;
                this.faceVertexA[t] = vA;
                this.faceVertexB[t] = vB;
                this.faceVertexC[t] = vTemp;
                last = vTemp;
            }
            else
            {
                vTemp = vC;
            }
            if (type == 2)
            {
                last += buffer1.readSmart(1847909199);
                this.faceVertexA[t] = vA;
                this.faceVertexB[t] = vTemp;
                this.faceVertexC[t] = last;
                vB = vTemp;
                vTemp = last;
            }
            if (type == 3)
            {
                last += buffer1.readSmart(2071514864);
                this.faceVertexA[t] = vTemp;
                this.faceVertexB[t] = vB;
                this.faceVertexC[t] = last;
                vC = last;
            }
            else
            {
                vC = vTemp;
                vTemp = vA;
            }
            if (type == 4)
            {
                vC = buffer1.readSmart(1711491316) + last;
                this.faceVertexA[t] = vB;
                this.faceVertexB[t] = vTemp;
                this.faceVertexC[t] = vC;
                vA = vB;
                vB = vTemp;
                last = vC;
            }
            else
            {
                vA = vTemp;
            }
        }
        buffer1.position = -1153985547 * textureVertexOffset;
        for (int k = 0; k < textureCountValue; k++)
        {
            this.textureTypes[k] = 0;
            this.textureVertexA[k] = (short) buffer1.readUShort(1937845579);
            this.textureVertexB[k] = (short) buffer1.readUShort(1167976576);
            this.textureVertexC[k] = (short) buffer1.readUShort(-1105145896);
        }
        // The texture index array survives only if at least one face points to a triangle other
        // than its own corners.
        if (this.faceTextureIndices != null)
        {
            boolean hasTextures = false;
            for (int k = 0; k < faceCountValue; k++)
            {
                int idx = this.faceTextureIndices[k] & 0xFF;
                if (idx != 255)
                {
                    if ((this.textureVertexA[idx] & 0xFFFF) == this.faceVertexA[k]
                            && (this.textureVertexB[idx] & 0xFFFF) == this.faceVertexB[k]
                            && (this.textureVertexC[idx] & 0xFFFF) == this.faceVertexC[k])
                    {
                        this.faceTextureIndices[k] = -1;
                    }
                    else
                    {
                        hasTextures = true;
                    }
                }
            }
            if (!hasTextures)
            {
                this.faceTextureIndices = null;
            }
        }
        if (hasTextureIds == 0)
        {
            this.faceTextureIds = null;
        }
        if (hasBlendModes == 0)
        {
            this.faceBlendModes = null;
        }
    }

    /**
     * Returns the index in this model of a vertex with the same coordinates as vertex index of
     * model, appending one when none exists. The search is linear over the vertices added so far,
     * so merging n vertices costs up to about n * n / 2 comparisons. The arrays must already have
     * room, as the merging constructor provides, and vertexLabels must be non-null whenever model
     * has labels.
     */
    final int findOrAddVertex(Model model, int index)
    {
        int x = model.vertexX[index];
        int y = model.vertexY[index];
        int z = model.vertexZ[index];
        int found = -1;
        // Only the first vertexCount entries are searched, so the unused tail of the arrays is
        // never matched.
        for (int v = 0; v < this.vertexCount; v++)
        {
            if (x == this.vertexX[v] && y == this.vertexY[v] && z == this.vertexZ[v])
            {
                found = v;
                break;
            }
        }
        if (found == -1)
        {
            this.vertexX[this.vertexCount] = x;
            this.vertexY[this.vertexCount] = y;
            this.vertexZ[this.vertexCount] = z;
            // Only a newly appended vertex takes a label; a vertex matched by position keeps the
            // label of whichever model added it first.
            if (model.vertexLabels != null)
            {
                this.vertexLabels[this.vertexCount] = model.vertexLabels[index];
            }
            found = this.vertexCount;
            this.vertexCount++;
        }
        return found;
    }

    /**
     * Same search and append as findOrAddVertex.
     */
    final int findOrAddVertexAlt(Model model, int index)
    {
        int x = model.vertexX[index];
        int y = model.vertexY[index];
        int z = model.vertexZ[index];
        int found = -1;
        for (int v = 0; v < this.vertexCount; v++)
        {
            if (x == this.vertexX[v] && y == this.vertexY[v] && z == this.vertexZ[v])
            {
                found = v;
                break;
            }
        }
        if (found == -1)
        {
            this.vertexX[this.vertexCount] = x;
            this.vertexY[this.vertexCount] = y;
            this.vertexZ[this.vertexCount] = z;
            if (model.vertexLabels != null)
            {
                this.vertexLabels[this.vertexCount] = model.vertexLabels[index];
            }
            found = this.vertexCount;
            this.vertexCount++;
        }
        return found;
    }

    /**
     * Same search and append as findOrAddVertex, with the same need for spare room in the arrays.
     */
    final int findOrAddVertexFallback(Model model, int index)
    {
        int x = model.vertexX[index];
        int y = model.vertexY[index];
        int z = model.vertexZ[index];
        int found = -1;
        for (int v = 0; v < this.vertexCount; v++)
        {
            if (x == this.vertexX[v] && y == this.vertexY[v] && z == this.vertexZ[v])
            {
                found = v;
                break;
            }
        }
        if (found == -1)
        {
            this.vertexX[this.vertexCount] = x;
            this.vertexY[this.vertexCount] = y;
            this.vertexZ[this.vertexCount] = z;
            if (model.vertexLabels != null)
            {
                this.vertexLabels[this.vertexCount] = model.vertexLabels[index];
            }
            found = this.vertexCount;
            this.vertexCount++;
        }
        return found;
    }

    /**
     * Returns a model that shares every array with this one except faceBlendModes, which is copied
     * when present. blendVertexNormals can therefore mark faces with mode 2 on the copy without
     * changing this model, while recolor or vertex edits on the copy reach this model too.
     * mergedVertexNormals and the bounds are not carried over, so the copy starts with none and
     * computes bounds on first use.
     */
    public Model copyModel()
    {
        Model copy = new Model();
        // When this model has no blend modes the copy has none either, and blendVertexNormals then
        // creates an array for the copy alone.
        if (this.faceBlendModes != null)
        {
            copy.faceBlendModes = new byte[this.faceCount];
            for (int f = 0; f < this.faceCount; f++)
            {
                copy.faceBlendModes[f] = this.faceBlendModes[f];
            }
        }
        copy.vertexCount = this.vertexCount;
        copy.faceCount = this.faceCount;
        copy.textureFaceCount = this.textureFaceCount;
        copy.vertexX = this.vertexX;
        copy.vertexY = this.vertexY;
        copy.vertexZ = this.vertexZ;
        copy.faceVertexA = this.faceVertexA;
        copy.faceVertexB = this.faceVertexB;
        copy.faceVertexC = this.faceVertexC;
        copy.facePriorities = this.facePriorities;
        copy.faceRenderTypes = this.faceRenderTypes;
        copy.faceTextureIndices = this.faceTextureIndices;
        copy.faceColors = this.faceColors;
        copy.faceTextureIds = this.faceTextureIds;
        // vertexNormals and faceNormals are passed by reference below, so the copy reuses normals
        // this model has already computed.
        copy.defaultPriority = this.defaultPriority;
        copy.textureTypes = this.textureTypes;
        copy.textureVertexA = this.textureVertexA;
        copy.textureVertexB = this.textureVertexB;
        copy.textureVertexC = this.textureVertexC;
        copy.vertexLabels = this.vertexLabels;
        copy.faceLabels = this.faceLabels;
        copy.vertexLabelGroups = this.vertexLabelGroups;
        copy.faceLabelGroups = this.faceLabelGroups;
        copy.vertexNormals = this.vertexNormals;
        copy.faceNormals = this.faceNormals;
        copy.anchorX = this.anchorX;
        copy.anchorY = this.anchorY;
        return copy;
    }

    /**
     * Same result as copyModel: shared arrays except a copied faceBlendModes, with no merged
     * normals.
     */
    public Model copyModelVariant1()
    {
        Model copy = new Model();
        if (this.faceBlendModes != null)
        {
            copy.faceBlendModes = new byte[this.faceCount];
            for (int f = 0; f < this.faceCount; f++)
            {
                copy.faceBlendModes[f] = this.faceBlendModes[f];
            }
        }
        copy.vertexCount = this.vertexCount;
        copy.faceCount = this.faceCount;
        copy.textureFaceCount = this.textureFaceCount;
        copy.vertexX = this.vertexX;
        copy.vertexY = this.vertexY;
        copy.vertexZ = this.vertexZ;
        copy.faceVertexA = this.faceVertexA;
        copy.faceVertexB = this.faceVertexB;
        copy.faceVertexC = this.faceVertexC;
        copy.facePriorities = this.facePriorities;
        copy.faceRenderTypes = this.faceRenderTypes;
        copy.faceTextureIndices = this.faceTextureIndices;
        copy.faceColors = this.faceColors;
        copy.faceTextureIds = this.faceTextureIds;
        copy.defaultPriority = this.defaultPriority;
        copy.textureTypes = this.textureTypes;
        copy.textureVertexA = this.textureVertexA;
        copy.textureVertexB = this.textureVertexB;
        copy.textureVertexC = this.textureVertexC;
        copy.vertexLabels = this.vertexLabels;
        copy.faceLabels = this.faceLabels;
        copy.vertexLabelGroups = this.vertexLabelGroups;
        copy.faceLabelGroups = this.faceLabelGroups;
        copy.vertexNormals = this.vertexNormals;
        copy.faceNormals = this.faceNormals;
        copy.anchorX = this.anchorX;
        copy.anchorY = this.anchorY;
        return copy;
    }

    /**
     * Same result as copyModel.
     */
    public Model copyModelVariant2()
    {
        Model copy = new Model();
        if (this.faceBlendModes != null)
        {
            copy.faceBlendModes = new byte[this.faceCount];
            for (int f = 0; f < this.faceCount; f++)
            {
                copy.faceBlendModes[f] = this.faceBlendModes[f];
            }
        }
        copy.vertexCount = this.vertexCount;
        copy.faceCount = this.faceCount;
        copy.textureFaceCount = this.textureFaceCount;
        copy.vertexX = this.vertexX;
        copy.vertexY = this.vertexY;
        copy.vertexZ = this.vertexZ;
        copy.faceVertexA = this.faceVertexA;
        copy.faceVertexB = this.faceVertexB;
        copy.faceVertexC = this.faceVertexC;
        copy.facePriorities = this.facePriorities;
        copy.faceRenderTypes = this.faceRenderTypes;
        copy.faceTextureIndices = this.faceTextureIndices;
        copy.faceColors = this.faceColors;
        copy.faceTextureIds = this.faceTextureIds;
        copy.defaultPriority = this.defaultPriority;
        copy.textureTypes = this.textureTypes;
        copy.textureVertexA = this.textureVertexA;
        copy.textureVertexB = this.textureVertexB;
        copy.textureVertexC = this.textureVertexC;
        copy.vertexLabels = this.vertexLabels;
        copy.faceLabels = this.faceLabels;
        copy.vertexLabelGroups = this.vertexLabelGroups;
        copy.faceLabelGroups = this.faceLabelGroups;
        copy.vertexNormals = this.vertexNormals;
        copy.faceNormals = this.faceNormals;
        copy.anchorX = this.anchorX;
        copy.anchorY = this.anchorY;
        return copy;
    }

    /**
     * Same result as copyModel.
     */
    public Model copyModelVariant3()
    {
        Model copy = new Model();
        if (this.faceBlendModes != null)
        {
            copy.faceBlendModes = new byte[this.faceCount];
            for (int f = 0; f < this.faceCount; f++)
            {
                copy.faceBlendModes[f] = this.faceBlendModes[f];
            }
        }
        copy.vertexCount = this.vertexCount;
        copy.faceCount = this.faceCount;
        copy.textureFaceCount = this.textureFaceCount;
        copy.vertexX = this.vertexX;
        copy.vertexY = this.vertexY;
        copy.vertexZ = this.vertexZ;
        copy.faceVertexA = this.faceVertexA;
        copy.faceVertexB = this.faceVertexB;
        copy.faceVertexC = this.faceVertexC;
        copy.facePriorities = this.facePriorities;
        copy.faceRenderTypes = this.faceRenderTypes;
        copy.faceTextureIndices = this.faceTextureIndices;
        copy.faceColors = this.faceColors;
        copy.faceTextureIds = this.faceTextureIds;
        copy.defaultPriority = this.defaultPriority;
        copy.textureTypes = this.textureTypes;
        copy.textureVertexA = this.textureVertexA;
        copy.textureVertexB = this.textureVertexB;
        copy.textureVertexC = this.textureVertexC;
        copy.vertexLabels = this.vertexLabels;
        copy.faceLabels = this.faceLabels;
        copy.vertexLabelGroups = this.vertexLabelGroups;
        copy.faceLabelGroups = this.faceLabelGroups;
        copy.vertexNormals = this.vertexNormals;
        copy.faceNormals = this.faceNormals;
        copy.anchorX = this.anchorX;
        copy.anchorY = this.anchorY;
        return copy;
    }

    /**
     * Same result as copyModel.
     */
    public Model copyModelVariant4()
    {
        Model copy = new Model();
        if (this.faceBlendModes != null)
        {
            copy.faceBlendModes = new byte[this.faceCount];
            for (int f = 0; f < this.faceCount; f++)
            {
                copy.faceBlendModes[f] = this.faceBlendModes[f];
            }
        }
        copy.vertexCount = this.vertexCount;
        copy.faceCount = this.faceCount;
        copy.textureFaceCount = this.textureFaceCount;
        copy.vertexX = this.vertexX;
        copy.vertexY = this.vertexY;
        copy.vertexZ = this.vertexZ;
        copy.faceVertexA = this.faceVertexA;
        copy.faceVertexB = this.faceVertexB;
        copy.faceVertexC = this.faceVertexC;
        copy.facePriorities = this.facePriorities;
        copy.faceRenderTypes = this.faceRenderTypes;
        copy.faceTextureIndices = this.faceTextureIndices;
        copy.faceColors = this.faceColors;
        copy.faceTextureIds = this.faceTextureIds;
        copy.defaultPriority = this.defaultPriority;
        copy.textureTypes = this.textureTypes;
        copy.textureVertexA = this.textureVertexA;
        copy.textureVertexB = this.textureVertexB;
        copy.textureVertexC = this.textureVertexC;
        copy.vertexLabels = this.vertexLabels;
        copy.faceLabels = this.faceLabels;
        copy.vertexLabelGroups = this.vertexLabelGroups;
        copy.faceLabelGroups = this.faceLabelGroups;
        copy.vertexNormals = this.vertexNormals;
        copy.faceNormals = this.faceNormals;
        copy.anchorX = this.anchorX;
        copy.anchorY = this.anchorY;
        return copy;
    }

    /**
     * Bends the model to a height grid of 128-unit tiles, where tiles[tx][tz] is the height
     * sampled at (tx * 128, tz * 128). The model is placed at (x, z), and each vertex's Y moves by
     * the interpolated height under it minus baseHeight. It returns this unchanged when the
     * footprint leaves the grid or when the four corner tiles of the footprint all equal
     * baseHeight. copy chooses between a new model with its own Y array and editing this one, and
     * maxSlope 0 moves every vertex by the full amount.
     */
    public Model placeOnTerrain(int[][] tiles, int x, int baseHeight, int z, boolean copy, int maxSlope)
    {
        // The footprint test needs the bounds; the call recomputes them only if a vertex edit has
        // invalidated them.
        computeBounds();
        int minXPos = x + this.minX;
        int maxXPos = x + this.maxX;
        int minZPos = z + this.minZ;
        int maxZPos = z + this.maxZ;

        // Adding 128 keeps tx + 1 inside the grid for the right and far edges during
        // interpolation. Example: with 104 columns, a right edge at x 13000 gives 13128 >> 7 =
        // 102, which passes.
        if (minXPos >= 0 && ((maxXPos + 128) >> 7) < tiles.length && minZPos >= 0 && ((maxZPos + 128) >> 7) < tiles[0].length)
        {

            int tileMinX = minXPos >> 7;
            int tileMaxX = maxXPos + 127 >> 7;
            int tileMinZ = minZPos >> 7;
            int tileMaxZ = maxZPos + 127 >> 7;

            // Only the four corner tiles of the footprint are compared with baseHeight.
            if (tiles[tileMinX][tileMinZ] == baseHeight && tiles[tileMaxX][tileMinZ] == baseHeight && tiles[tileMinX][tileMaxZ] == baseHeight && tiles[tileMaxX][tileMaxZ] == baseHeight)
            {
                return this;
            }

            Model target;
            // The copy shares every array except vertexY, which is cloned so this model keeps its
            // heights. Its normal caches start null and its bounds unset, so both are recomputed
            // for the new shape.
            if (copy)
            {
                target = new Model();
                target.vertexCount = this.vertexCount;
                target.faceCount = this.faceCount;
                target.textureFaceCount = this.textureFaceCount;
                target.vertexX = this.vertexX;
                target.vertexZ = this.vertexZ;
                target.faceVertexA = this.faceVertexA;
                target.faceVertexB = this.faceVertexB;
                target.faceVertexC = this.faceVertexC;
                target.faceBlendModes = this.faceBlendModes;
                target.facePriorities = this.facePriorities;
                target.faceRenderTypes = this.faceRenderTypes;
                target.faceTextureIndices = this.faceTextureIndices;
                target.faceColors = this.faceColors;
                target.faceTextureIds = this.faceTextureIds;
                target.defaultPriority = this.defaultPriority;
                target.textureTypes = this.textureTypes;
                target.textureVertexA = this.textureVertexA;
                target.textureVertexB = this.textureVertexB;
                target.textureVertexC = this.textureVertexC;
                target.vertexLabels = this.vertexLabels;
                target.faceLabels = this.faceLabels;
                target.vertexLabelGroups = this.vertexLabelGroups;
                target.faceLabelGroups = this.faceLabelGroups;
                target.anchorX = this.anchorX;
                target.anchorY = this.anchorY;
                // The loops below read this.vertexY and write target.vertexY, so the clone starts
                // equal and only changed entries differ.
                target.vertexY = this.vertexY.clone();
            }
            else
            {
                target = this;
            }

            // Bilinear interpolation in steps of 1/128: blend the two tiles along X on each Z row,
            // then blend the rows along Z. Example: at px 200 and pz 64, with height 0 at tx 1 and
            // 128 at tx 2 on both rows, fx 72 gives 72 on each row and 72 overall, so with
            // baseHeight 0 the vertex Y grows by 72.
            if (maxSlope == 0)
            {
                for (int v = 0; v < target.vertexCount; v++)
                {
                    int px = this.vertexX[v] + x;
                    int pz = this.vertexZ[v] + z;
                    int fx = px & 0x7F;
                    int fz = pz & 0x7F;
                    int tx = px >> 7;
                    int tz = pz >> 7;
                    int h00 = tiles[tx][tz];
                    int inv = 128 - fx;
                    int hx = (h00 * inv + tiles[tx + 1][tz] * fx) >> 7;
                    int hz = (hx * (128 - fz) + (tiles[tx][tz + 1] * inv + tiles[tx + 1][tz + 1] * fx >> 7) * fz) >> 7;
                    target.vertexY[v] = this.vertexY[v] + hz - baseHeight;
                }
            }
            else
            {
                for (int v = 0; v < target.vertexCount; v++)
                {
                    // slope is computed from the vertex's -Y shifted left by 16 and the maxNegY
                    // value that computeBounds records; a vertex whose slope is maxSlope or more
                    // keeps its Y.
                    int slope = (-this.vertexY[v] << 16) / (this.maxNegY * 109589309);
                    if (slope < maxSlope)
                    {
                        int px = this.vertexX[v] + x;
                        int pz = this.vertexZ[v] + z;
                        int fx = px & 0x7F;
                        int fz = pz & 0x7F;
                        int tx = px >> 7;
                        int tz = pz >> 7;
                        int h00 = tiles[tx][tz];
                        int inv = 128 - fx;
                        int hx = (h00 * inv + tiles[tx + 1][tz] * fx) >> 7;
                        int hz = (hx * (128 - fz) + (tiles[tx][tz + 1] * inv + tiles[tx + 1][tz + 1] * fx >> 7) * fz) >> 7;
                        int heightDiff = hz - baseHeight;
                        // A vertex below the limit takes the height change scaled by (maxSlope -
                        // slope) / maxSlope. Example: maxSlope 100, slope 25 and a height
                        // difference of 40 add 40 * 75 / 100 = 30.
                        target.vertexY[v] = this.vertexY[v] + heightDiff * (maxSlope - slope) / maxSlope;
                    }
                }

            }

            // Clears normals and bounds on the returned model, since its Y values changed.
            target.invalidateCaches();
            return target;
        }

        // When the footprint leaves the grid, nothing is changed and this model is returned.
        return this;
    }

    /**
     * Same steps and result as placeOnTerrain.
     */
    public Model placeOnTerrainAlt(int[][] tiles, int x, int baseHeight, int z, boolean copy, int maxSlope)
    {
        computeBounds();
        int minXPos = x + this.minX;
        int maxXPos = x + this.maxX;
        int minZPos = z + this.minZ;
        int maxZPos = z + this.maxZ;

        if (minXPos >= 0 && ((maxXPos + 128) >> 7) < tiles.length && minZPos >= 0 && ((maxZPos + 128) >> 7) < tiles[0].length)
        {

            int tileMinX = minXPos >> 7;
            int tileMaxX = maxXPos + 127 >> 7;
            int tileMinZ = minZPos >> 7;
            int tileMaxZ = maxZPos + 127 >> 7;

            if (tiles[tileMinX][tileMinZ] == baseHeight && tiles[tileMaxX][tileMinZ] == baseHeight && tiles[tileMinX][tileMaxZ] == baseHeight && tiles[tileMaxX][tileMaxZ] == baseHeight)
            {
                return this;
            }

            Model target;
            if (copy)
            {
                target = new Model();
                target.vertexCount = this.vertexCount;
                target.faceCount = this.faceCount;
                target.textureFaceCount = this.textureFaceCount;
                target.vertexX = this.vertexX;
                target.vertexZ = this.vertexZ;
                target.faceVertexA = this.faceVertexA;
                target.faceVertexB = this.faceVertexB;
                target.faceVertexC = this.faceVertexC;
                target.faceBlendModes = this.faceBlendModes;
                target.facePriorities = this.facePriorities;
                target.faceRenderTypes = this.faceRenderTypes;
                target.faceTextureIndices = this.faceTextureIndices;
                target.faceColors = this.faceColors;
                target.faceTextureIds = this.faceTextureIds;
                target.defaultPriority = this.defaultPriority;
                target.textureTypes = this.textureTypes;
                target.textureVertexA = this.textureVertexA;
                target.textureVertexB = this.textureVertexB;
                target.textureVertexC = this.textureVertexC;
                target.vertexLabels = this.vertexLabels;
                target.faceLabels = this.faceLabels;
                target.vertexLabelGroups = this.vertexLabelGroups;
                target.faceLabelGroups = this.faceLabelGroups;
                target.anchorX = this.anchorX;
                target.anchorY = this.anchorY;
                target.vertexY = this.vertexY.clone();
            }
            else
            {
                target = this;
            }

            if (maxSlope == 0)
            {
                for (int v = 0; v < target.vertexCount; v++)
                {
                    int px = this.vertexX[v] + x;
                    int pz = this.vertexZ[v] + z;
                    int fx = px & 0x7F;
                    int fz = pz & 0x7F;
                    int tx = px >> 7;
                    int tz = pz >> 7;
                    int h00 = tiles[tx][tz];
                    int inv = 128 - fx;
                    int hx = (h00 * inv + tiles[tx + 1][tz] * fx) >> 7;
                    int hz = (hx * (128 - fz) + (tiles[tx][tz + 1] * inv + tiles[tx + 1][tz + 1] * fx >> 7) * fz) >> 7;
                    target.vertexY[v] = this.vertexY[v] + hz - baseHeight;
                }
            }
            else
            {
                for (int v = 0; v < target.vertexCount; v++)
                {
                    int slope = (-this.vertexY[v] << 16) / (this.maxNegY * 109589309);
                    if (slope < maxSlope)
                    {
                        int px = this.vertexX[v] + x;
                        int pz = this.vertexZ[v] + z;
                        int fx = px & 0x7F;
                        int fz = pz & 0x7F;
                        int tx = px >> 7;
                        int tz = pz >> 7;
                        int h00 = tiles[tx][tz];
                        int inv = 128 - fx;
                        int hx = (h00 * inv + tiles[tx + 1][tz] * fx) >> 7;
                        int hz = (hx * (128 - fz) + (tiles[tx][tz + 1] * inv + tiles[tx + 1][tz + 1] * fx >> 7) * fz) >> 7;
                        int heightDiff = hz - baseHeight;
                        target.vertexY[v] = this.vertexY[v] + heightDiff * (maxSlope - slope) / maxSlope;
                    }
                }

            }

            target.invalidateCaches();
            return target;
        }

        return this;
    }

    /**
     * Turns per-vertex and per-face labels into index lists in three loops: count each label and
     * find the largest, allocate one row per label up to that one, then reset the counts and reuse
     * them as fill cursors. Example: vertex labels 2, 0, 2 give rows [1], [] and [0, 2]. Either
     * half is skipped when its labels are null, leaving the earlier groups in place.
     */
    void buildLabelGroups()
    {
        if (this.vertexLabels != null)
        {
            // The 256-entry count array limits labels to 0 through 255.
            int[] counts = new int[256];
            int maxLabel = 0;
            for (int i = 0; i < this.vertexCount; i++)
            {
                int label = this.vertexLabels[i];
                counts[label]++;
                if (label > maxLabel)
                {
                    maxLabel = label;
                }
            }

            this.vertexLabelGroups = new int[maxLabel + 1][];
            for (int i = 0; i <= maxLabel; i++)
            {
                this.vertexLabelGroups[i] = new int[counts[i]];
                // Counts are zeroed after each row is sized so that the last loop can use them as
                // write positions.
                counts[i] = 0;
            }

            for (int i = 0; i < this.vertexCount; i++)
            {
                int label = this.vertexLabels[i];
                // Vertices are visited in increasing order, so each row lists its indices in
                // increasing order.
                this.vertexLabelGroups[label][counts[label]++] = i;
            }

        }

        // Faces are grouped the same way from faceLabels.
        if (this.faceLabels != null)
        {
            int[] counts = new int[256];
            int maxLabel = 0;
            for (int i = 0; i < this.faceCount; i++)
            {
                int label = this.faceLabels[i];
                counts[label]++;
                if (label > maxLabel)
                {
                    maxLabel = label;
                }
            }

            this.faceLabelGroups = new int[maxLabel + 1][];
            for (int i = 0; i <= maxLabel; i++)
            {
                this.faceLabelGroups[i] = new int[counts[i]];
                counts[i] = 0;
            }

            for (int i = 0; i < this.faceCount; i++)
            {
                int label = this.faceLabels[i];
                this.faceLabelGroups[label][counts[label]++] = i;
            }

        }
    }

    /**
     * Same steps as buildLabelGroups.
     */
    void buildLabelGroupsB()
    {
        if (this.vertexLabels != null)
        {
            int[] counts = new int[256];
            int maxLabel = 0;
            for (int i = 0; i < this.vertexCount; i++)
            {
                int label = this.vertexLabels[i];
                counts[label]++;
                if (label > maxLabel)
                {
                    maxLabel = label;
                }
            }

            this.vertexLabelGroups = new int[maxLabel + 1][];
            for (int i = 0; i <= maxLabel; i++)
            {
                this.vertexLabelGroups[i] = new int[counts[i]];
                counts[i] = 0;
            }

            for (int i = 0; i < this.vertexCount; i++)
            {
                int label = this.vertexLabels[i];
                this.vertexLabelGroups[label][counts[label]++] = i;
            }

        }

        if (this.faceLabels != null)
        {
            int[] counts = new int[256];
            int maxLabel = 0;
            for (int i = 0; i < this.faceCount; i++)
            {
                int label = this.faceLabels[i];
                counts[label]++;
                if (label > maxLabel)
                {
                    maxLabel = label;
                }
            }

            this.faceLabelGroups = new int[maxLabel + 1][];
            for (int i = 0; i <= maxLabel; i++)
            {
                this.faceLabelGroups[i] = new int[counts[i]];
                counts[i] = 0;
            }

            for (int i = 0; i < this.faceCount; i++)
            {
                int label = this.faceLabels[i];
                this.faceLabelGroups[label][counts[label]++] = i;
            }

        }
    }

    /**
     * Same steps as buildLabelGroups.
     */
    void buildLabelGroupsC()
    {
        if (this.vertexLabels != null)
        {
            int[] counts = new int[256];
            int maxLabel = 0;
            for (int i = 0; i < this.vertexCount; i++)
            {
                int label = this.vertexLabels[i];
                counts[label]++;
                if (label > maxLabel)
                {
                    maxLabel = label;
                }
            }

            this.vertexLabelGroups = new int[maxLabel + 1][];
            for (int i = 0; i <= maxLabel; i++)
            {
                this.vertexLabelGroups[i] = new int[counts[i]];
                counts[i] = 0;
            }

            for (int i = 0; i < this.vertexCount; i++)
            {
                int label = this.vertexLabels[i];
                this.vertexLabelGroups[label][counts[label]++] = i;
            }

        }

        if (this.faceLabels != null)
        {
            int[] counts = new int[256];
            int maxLabel = 0;
            for (int i = 0; i < this.faceCount; i++)
            {
                int label = this.faceLabels[i];
                counts[label]++;
                if (label > maxLabel)
                {
                    maxLabel = label;
                }
            }

            this.faceLabelGroups = new int[maxLabel + 1][];
            for (int i = 0; i <= maxLabel; i++)
            {
                this.faceLabelGroups[i] = new int[counts[i]];
                counts[i] = 0;
            }

            for (int i = 0; i < this.faceCount; i++)
            {
                int label = this.faceLabels[i];
                this.faceLabelGroups[label][counts[label]++] = i;
            }

        }
    }

    /**
     * Same steps as buildLabelGroups.
     */
    void buildLabelGroupsD()
    {
        if (this.vertexLabels != null)
        {
            int[] counts = new int[256];
            int maxLabel = 0;
            for (int i = 0; i < this.vertexCount; i++)
            {
                int label = this.vertexLabels[i];
                counts[label]++;
                if (label > maxLabel)
                {
                    maxLabel = label;
                }
            }

            this.vertexLabelGroups = new int[maxLabel + 1][];
            for (int i = 0; i <= maxLabel; i++)
            {
                this.vertexLabelGroups[i] = new int[counts[i]];
                counts[i] = 0;
            }

            for (int i = 0; i < this.vertexCount; i++)
            {
                int label = this.vertexLabels[i];
                this.vertexLabelGroups[label][counts[label]++] = i;
            }

        }

        if (this.faceLabels != null)
        {
            int[] counts = new int[256];
            int maxLabel = 0;
            for (int i = 0; i < this.faceCount; i++)
            {
                int label = this.faceLabels[i];
                counts[label]++;
                if (label > maxLabel)
                {
                    maxLabel = label;
                }
            }

            this.faceLabelGroups = new int[maxLabel + 1][];
            for (int i = 0; i <= maxLabel; i++)
            {
                this.faceLabelGroups[i] = new int[counts[i]];
                counts[i] = 0;
            }

            for (int i = 0; i < this.faceCount; i++)
            {
                int label = this.faceLabels[i];
                this.faceLabelGroups[label][counts[label]++] = i;
            }

        }
    }

    /**
     * Quarter turn about the Y axis that maps (x, z) to (z, -x). Example: (10, 0, 3) becomes (3,
     * 0, -10). It is exact in integers, so four calls restore the starting coordinates, and
     * rotateYCounterClockwise undoes one call.
     */
    public void rotateYClockwise()
    {
        for (int v = 0; v < this.vertexCount; v++)
        {
            // X is saved first because the new Z needs it after X has been overwritten.
            int oldX = this.vertexX[v];
            this.vertexX[v] = this.vertexZ[v];
            this.vertexZ[v] = -oldX;
        }

        this.invalidateCaches();
    }

    /**
     * Same mapping as rotateYClockwise, (x, z) to (z, -x).
     */
    public void rotateYClockwiseAlt()
    {
        for (int v = 0; v < this.vertexCount; v++)
        {
            int oldX = this.vertexX[v];
            this.vertexX[v] = this.vertexZ[v];
            this.vertexZ[v] = -oldX;
        }

        this.invalidateCaches();
    }

    /**
     * Half turn that negates X and Z, the same as two quarter turns in either direction.
     */
    public void rotateY180()
    {
        for (int v = 0; v < this.vertexCount; v++)
        {
            this.vertexX[v] = -this.vertexX[v];
            this.vertexZ[v] = -this.vertexZ[v];
        }

        this.invalidateCaches();
    }

    /**
     * Quarter turn that maps (x, z) to (-z, x), the inverse of rotateYClockwise. Example: (3, 0,
     * -10) returns to (10, 0, 3).
     */
    public void rotateYCounterClockwise()
    {
        for (int v = 0; v < this.vertexCount; v++)
        {
            int oldZ = this.vertexZ[v];
            this.vertexZ[v] = this.vertexX[v];
            this.vertexX[v] = -oldZ;
        }

        this.invalidateCaches();
    }

    /**
     * Same mapping as rotateYCounterClockwise.
     */
    public void rotateYCounterClockwiseAlt()
    {
        for (int v = 0; v < this.vertexCount; v++)
        {
            int oldZ = this.vertexZ[v];
            this.vertexZ[v] = this.vertexX[v];
            this.vertexX[v] = -oldZ;
        }

        this.invalidateCaches();
    }

    /**
     * Rotates every vertex about the Y axis with the table values for angle: X becomes (z * sin +
     * x * cos) >> 16 and Z becomes (z * cos - x * sin) >> 16. The arithmetic shift rounds toward
     * negative infinity, so a sum of -1 gives -1, not 0.
     */
    public void rotateByAngle(int angle)
    {
        int sin = sinTable[angle];
        int cos = cosTable[angle];
        for (int v = 0; v < this.vertexCount; v++)
        {
            // The new X is kept in a local because the Z line still needs the old X.
            int newX = this.vertexZ[v] * sin + this.vertexX[v] * cos >> 16;
            this.vertexZ[v] = this.vertexZ[v] * cos - this.vertexX[v] * sin >> 16;
            this.vertexX[v] = newX;
        }

        this.invalidateCaches();
    }

    /**
     * Same rotation as rotateByAngle.
     */
    public void rotateByAngleB(int angle)
    {
        int sin = sinTable[angle];
        int cos = cosTable[angle];
        for (int v = 0; v < this.vertexCount; v++)
        {
            int newX = this.vertexZ[v] * sin + this.vertexX[v] * cos >> 16;
            this.vertexZ[v] = this.vertexZ[v] * cos - this.vertexX[v] * sin >> 16;
            this.vertexX[v] = newX;
        }

        this.invalidateCaches();
    }

    /**
     * Same rotation as rotateByAngle.
     */
    public void rotateByAngleC(int angle)
    {
        int sin = sinTable[angle];
        int cos = cosTable[angle];
        for (int v = 0; v < this.vertexCount; v++)
        {
            int newX = this.vertexZ[v] * sin + this.vertexX[v] * cos >> 16;
            this.vertexZ[v] = this.vertexZ[v] * cos - this.vertexX[v] * sin >> 16;
            this.vertexX[v] = newX;
        }

        this.invalidateCaches();
    }

    /**
     * Same rotation as rotateByAngle.
     */
    public void rotateByAngleD(int angle)
    {
        int sin = sinTable[angle];
        int cos = cosTable[angle];
        for (int v = 0; v < this.vertexCount; v++)
        {
            int newX = this.vertexZ[v] * sin + this.vertexX[v] * cos >> 16;
            this.vertexZ[v] = this.vertexZ[v] * cos - this.vertexX[v] * sin >> 16;
            this.vertexX[v] = newX;
        }

        this.invalidateCaches();
    }

    /**
     * Same rotation as rotateByAngle.
     */
    public void rotateByAngleE(int angle)
    {
        int sin = sinTable[angle];
        int cos = cosTable[angle];
        for (int v = 0; v < this.vertexCount; v++)
        {
            int newX = this.vertexZ[v] * sin + this.vertexX[v] * cos >> 16;
            this.vertexZ[v] = this.vertexZ[v] * cos - this.vertexX[v] * sin >> 16;
            this.vertexX[v] = newX;
        }

        this.invalidateCaches();
    }

    /**
     * Adds the offsets to every vertex, then calls invalidateCaches so that bounds and normals are
     * recomputed from the moved positions.
     */
    public void translate(int dx, int dy, int dz)
    {
        for (int v = 0; v < this.vertexCount; v++)
        {
            this.vertexX[v] += dx;
            this.vertexY[v] += dy;
            this.vertexZ[v] += dz;
        }

        this.invalidateCaches();
    }

    /**
     * Same shift as translate.
     */
    public void translateAlt(int dx, int dy, int dz)
    {
        for (int v = 0; v < this.vertexCount; v++)
        {
            this.vertexX[v] += dx;
            this.vertexY[v] += dy;
            this.vertexZ[v] += dz;
        }

        this.invalidateCaches();
    }

    /**
     * Replaces every face color equal to from with to, comparing the full 16-bit value. It writes
     * into faceColors in place, and that array is shared by copyModel, by the copying branch of
     * placeOnTerrain and by the copy constructor when its color flag is true, so recoloring such a
     * copy also recolors the model it came from.
     */
    public void recolor(short from, short to)
    {
        for (int f = 0; f < this.faceCount; f++)
        {
            if (this.faceColors[f] == from)
            {
                this.faceColors[f] = to;
            }
        }
    }

    /**
     * Same steps as recolor.
     */
    public void recolorFacesB(short from, short to)
    {
        for (int f = 0; f < this.faceCount; f++)
        {
            if (this.faceColors[f] == from)
            {
                this.faceColors[f] = to;
            }
        }
    }

    /**
     * Same steps as recolor.
     */
    public void recolorFacesC(short from, short to)
    {
        for (int f = 0; f < this.faceCount; f++)
        {
            if (this.faceColors[f] == from)
            {
                this.faceColors[f] = to;
            }
        }
    }

    /**
     * Same steps as recolor.
     */
    public void recolorFacesD(short from, short to)
    {
        for (int f = 0; f < this.faceCount; f++)
        {
            if (this.faceColors[f] == from)
            {
                this.faceColors[f] = to;
            }
        }
    }

    /**
     * Does nothing for models without texture ids. It works in place, with the same sharing caveat
     * as recolor.
     */
    public void replaceFaceTextureId(short from, short to)
    {
        if (this.faceTextureIds == null)
        {
            return;
        }
        for (int f = 0; f < this.faceCount; f++)
        {
            // The comparison uses the signed short, so passing -1 as from replaces the -1 of every
            // untextured face, and buildLitModel then treats those faces as textured.
            if (this.faceTextureIds[f] == from)
            {
                this.faceTextureIds[f] = to;
            }
        }
    }

    /**
     * Same as replaceFaceTextureId: it returns at once without texture ids and swaps matching ids
     * in place.
     */
    public void replaceFaceTextureIdB(short from, short to)
    {
        if (this.faceTextureIds == null)
        {
            return;
        }
        for (int f = 0; f < this.faceCount; f++)
        {
            if (this.faceTextureIds[f] == from)
            {
                this.faceTextureIds[f] = to;
            }
        }
    }

    /**
     * Same as replaceFaceTextureId.
     */
    public void replaceFaceTextureIdC(short from, short to)
    {
        if (this.faceTextureIds == null)
        {
            return;
        }
        for (int f = 0; f < this.faceCount; f++)
        {
            if (this.faceTextureIds[f] == from)
            {
                this.faceTextureIds[f] = to;
            }
        }
    }

    /**
     * Same as replaceFaceTextureId.
     */
    public void replaceFaceTextureIdD(short from, short to)
    {
        if (this.faceTextureIds == null)
        {
            return;
        }
        for (int f = 0; f < this.faceCount; f++)
        {
            if (this.faceTextureIds[f] == from)
            {
                this.faceTextureIds[f] = to;
            }
        }
    }

    /**
     * Same as replaceFaceTextureId.
     */
    public void replaceFaceTextureIdE(short from, short to)
    {
        if (this.faceTextureIds == null)
        {
            return;
        }
        for (int f = 0; f < this.faceCount; f++)
        {
            if (this.faceTextureIds[f] == from)
            {
                this.faceTextureIds[f] = to;
            }
        }
    }

    /**
     * Reflects the model across Z = 0 and swaps each face's first and third corners. Reflection
     * alone reverses the sign of (B - A) x (C - A) in computeVertexNormals, and swapping A and C
     * reverses it again, so normals keep the same side of each face. The face index arrays are
     * shared by every copy path here, so mirroring a copy also swaps the corners of the model it
     * came from.
     */
    public void mirrorZ()
    {
        for (int v = 0; v < this.vertexCount; v++)
        {
            this.vertexZ[v] = -this.vertexZ[v];
        }

        for (int f = 0; f < this.faceCount; f++)
        {
            // Swapping corners A and C keeps B in place and reverses the order in which the
            // triangle's corners are visited.
            int swap = this.faceVertexA[f];
            this.faceVertexA[f] = this.faceVertexC[f];
            this.faceVertexC[f] = swap;
        }

        this.invalidateCaches();
    }

    /**
     * Same reflection and corner swap as mirrorZ.
     */
    public void mirrorZAlt()
    {
        for (int v = 0; v < this.vertexCount; v++)
        {
            this.vertexZ[v] = -this.vertexZ[v];
        }

        for (int f = 0; f < this.faceCount; f++)
        {
            int swap = this.faceVertexA[f];
            this.faceVertexA[f] = this.faceVertexC[f];
            this.faceVertexC[f] = swap;
        }

        this.invalidateCaches();
    }

    /**
     * Same reflection and corner swap as mirrorZ.
     */
    public void mirrorZAltB()
    {
        for (int v = 0; v < this.vertexCount; v++)
        {
            this.vertexZ[v] = -this.vertexZ[v];
        }

        for (int f = 0; f < this.faceCount; f++)
        {
            int swap = this.faceVertexA[f];
            this.faceVertexA[f] = this.faceVertexC[f];
            this.faceVertexC[f] = swap;
        }

        this.invalidateCaches();
    }

    /**
     * Scales each axis by s / 128, so 128 leaves it unchanged and 256 doubles it. Java integer
     * division truncates toward zero: x 100 with sx 192 gives 150, and x -3 with sx 64 gives -1.
     * The product is formed before the division, so it must fit in an int.
     */
    public void scale(int sx, int sy, int sz)
    {
        for (int v = 0; v < this.vertexCount; v++)
        {
            this.vertexX[v] = this.vertexX[v] * sx / 128;
            this.vertexY[v] = this.vertexY[v] * sy / 128;
            this.vertexZ[v] = this.vertexZ[v] * sz / 128;
        }

        this.invalidateCaches();
    }

    /**
     * Same scaling as scale.
     */
    public void scaleAlt(int sx, int sy, int sz)
    {
        for (int v = 0; v < this.vertexCount; v++)
        {
            this.vertexX[v] = this.vertexX[v] * sx / 128;
            this.vertexY[v] = this.vertexY[v] * sy / 128;
            this.vertexZ[v] = this.vertexZ[v] * sz / 128;
        }

        this.invalidateCaches();
    }

    /**
     * Same scaling as scale.
     */
    public void scaleAltB(int sx, int sy, int sz)
    {
        for (int v = 0; v < this.vertexCount; v++)
        {
            this.vertexX[v] = this.vertexX[v] * sx / 128;
            this.vertexY[v] = this.vertexY[v] * sy / 128;
            this.vertexZ[v] = this.vertexZ[v] * sz / 128;
        }

        this.invalidateCaches();
    }

    /**
     * Builds normals once per shape: it returns at once while vertexNormals exists, and
     * invalidateCaches clears that after vertex edits. Each face's normal is (B - A) x (C - A),
     * reduced to a length of about 256, then either added into its corners' VertexNormals (mode 0)
     * or stored as a FaceNormal (mode 1); faces of other modes add nothing.
     */
    public void computeVertexNormals()
    {
        if (this.vertexNormals != null)
        {
            return;
        }
        this.vertexNormals = new VertexNormal[this.vertexCount];

        for (int v = 0; v < this.vertexCount; v++)
        {
            // Every vertex gets an entry, so a vertex used by no mode 0 face still has one that
            // receives no additions.
            this.vertexNormals[v] = new VertexNormal();
        }

        for (int f = 0; f < this.faceCount; f++)
        {
            int a = this.faceVertexA[f];
            int b = this.faceVertexB[f];
            int c = this.faceVertexC[f];

            int ex = this.vertexX[b] - this.vertexX[a];
            int ey = this.vertexY[b] - this.vertexY[a];
            int ez = this.vertexZ[b] - this.vertexZ[a];
            int fx = this.vertexX[c] - this.vertexX[a];
            int fy = this.vertexY[c] - this.vertexY[a];
            int fz = this.vertexZ[c] - this.vertexZ[a];
            // Cross product of edges AB and AC. Its direction depends on the corner order, which
            // is why mirrorZ swaps corners.
            int nx = ey * fz - fy * ez;
            int ny = ez * fx - fz * ex;
            int nz = ex * fy - fx * ey;

            // Halving all three components together keeps the direction while bringing each within
            // plus or minus 8192, so the sum of squares, at most 3 * 8192 * 8192, fits in an int.
            // Example: edges (128, 0, 0) and (0, 0, 128) give (0, -16384, 0), which one halving
            // brings to (0, -8192, 0).
            while (nx > 8192 || ny > 8192 || nz > 8192 || nx < -8192 || ny < -8192 || nz < -8192)
            {
                nx >>= 1;
                ny >>= 1;
                nz >>= 1;
            }

            // A degenerate face has length 0; using 1 avoids dividing by zero and leaves a zero
            // normal.
            int length = (int) Math.sqrt(nx * nx + ny * ny + nz * nz);
            if (length <= 0)
            {
                length = 1;
            }

            // Scales the vector to a length of about 256. Continuing the example, length 8192
            // gives unitY = -8192 * 256 / 8192 = -256.
            int unitX = nx * 256 / length;
            int unitY = ny * 256 / length;
            int unitZ = nz * 256 / length;

            byte blend;
            // Without a blend array every face is treated as mode 0.
            if (this.faceBlendModes == null)
            {
                blend = 0;
            }
            else
            {
                blend = this.faceBlendModes[f];
            }

            // Mode 0 faces add to each of their three corner normals and raise each corner's
            // magnitude field, so a vertex shared by several mode 0 faces sums them all.
            if (blend == 0)
            {
                int scaledX = unitX * 1117021389;
                int scaledY = unitY * 1862833135;
                int scaledZ = unitZ * -649152725;
                VertexNormal na = this.vertexNormals[a];
                na.x += scaledX;
                na.y += scaledY;
                na.z += scaledZ;
                na.magnitude += 911819467;
                VertexNormal nb = this.vertexNormals[b];
                nb.x += scaledX;
                nb.y += scaledY;
                nb.z += scaledZ;
                nb.magnitude += 911819467;
                VertexNormal nc = this.vertexNormals[c];
                nc.x += scaledX;
                nc.y += scaledY;
                nc.z += scaledZ;
                nc.magnitude += 911819467;
            }
            else if (blend == 1)
            {
                // The face normal array is created on the first mode 1 face, so entries of other
                // faces stay null.
                if (this.faceNormals == null)
                {
                    this.faceNormals = new FaceNormal[this.faceCount];
                }
                FaceNormal fn = this.faceNormals[f] = new FaceNormal();
                fn.x = unitX * -1638842253;
                fn.y = unitY * 1162631997;
                fn.z = unitZ * 1633526965;
            }
        }
    }

    /**
     * Same steps as computeVertexNormals.
     */
    public void computeVertexNormalsAlt()
    {
        if (this.vertexNormals != null)
        {
            return;
        }
        this.vertexNormals = new VertexNormal[this.vertexCount];

        for (int v = 0; v < this.vertexCount; v++)
        {
            this.vertexNormals[v] = new VertexNormal();
        }

        for (int f = 0; f < this.faceCount; f++)
        {
            int a = this.faceVertexA[f];
            int b = this.faceVertexB[f];
            int c = this.faceVertexC[f];

            int ex = this.vertexX[b] - this.vertexX[a];
            int ey = this.vertexY[b] - this.vertexY[a];
            int ez = this.vertexZ[b] - this.vertexZ[a];
            int fx = this.vertexX[c] - this.vertexX[a];
            int fy = this.vertexY[c] - this.vertexY[a];
            int fz = this.vertexZ[c] - this.vertexZ[a];
            int nx = ey * fz - fy * ez;
            int ny = ez * fx - fz * ex;
            int nz = ex * fy - fx * ey;

            while (nx > 8192 || ny > 8192 || nz > 8192 || nx < -8192 || ny < -8192 || nz < -8192)
            {
                nx >>= 1;
                ny >>= 1;
                nz >>= 1;
            }

            int length = (int) Math.sqrt(nx * nx + ny * ny + nz * nz);
            if (length <= 0)
            {
                length = 1;
            }

            int unitX = nx * 256 / length;
            int unitY = ny * 256 / length;
            int unitZ = nz * 256 / length;

            byte blend;
            if (this.faceBlendModes == null)
            {
                blend = 0;
            }
            else
            {
                blend = this.faceBlendModes[f];
            }

            if (blend == 0)
            {
                int scaledX = unitX * 1117021389;
                int scaledY = unitY * 1862833135;
                int scaledZ = unitZ * -649152725;
                VertexNormal na = this.vertexNormals[a];
                na.x += scaledX;
                na.y += scaledY;
                na.z += scaledZ;
                na.magnitude += 911819467;
                VertexNormal nb = this.vertexNormals[b];
                nb.x += scaledX;
                nb.y += scaledY;
                nb.z += scaledZ;
                nb.magnitude += 911819467;
                VertexNormal nc = this.vertexNormals[c];
                nc.x += scaledX;
                nc.y += scaledY;
                nc.z += scaledZ;
                nc.magnitude += 911819467;
            }
            else if (blend == 1)
            {
                if (this.faceNormals == null)
                {
                    this.faceNormals = new FaceNormal[this.faceCount];
                }
                FaceNormal fn = this.faceNormals[f] = new FaceNormal();
                fn.x = unitX * -1638842253;
                fn.y = unitY * 1162631997;
                fn.z = unitZ * 1633526965;
            }
        }
    }

    /**
     * Must follow any change to vertex positions: computeBounds and computeVertexNormals return
     * early while their results are cached. Merged normals from blendVertexNormals are discarded
     * as well, so blending has to be run again after an edit.
     */
    void invalidateCaches()
    {
        this.vertexNormals = null;
        this.mergedVertexNormals = null;
        this.faceNormals = null;
        this.boundsValid = false;
    }

    /**
     * Clears the same caches as invalidateCaches.
     */
    void invalidateCachesAlt()
    {
        this.vertexNormals = null;
        this.mergedVertexNormals = null;
        this.faceNormals = null;
        this.boundsValid = false;
    }

    /**
     * Clears the same caches as invalidateCaches.
     */
    void invalidateCachesAltB()
    {
        this.vertexNormals = null;
        this.mergedVertexNormals = null;
        this.faceNormals = null;
        this.boundsValid = false;
    }

    /**
     * Finds the X and Z ranges, the largest Y and the maxNegY value in one pass over the vertices,
     * then marks the bounds valid. With no vertices the starting values remain: minX 999999, maxX
     * -999999, minZ 99999, maxZ -99999 and maxY 0.
     */
    void computeBounds()
    {
        if (this.boundsValid)
        {
            return;
        }
        maxNegY = 0;
        // maxY starts at 0, so Y values from -200 to -10 give maxY 0, while Y values from -200 to
        // 10 give 10.
        maxY = 0;
        minX = 999999;
        maxX = -999999;
        maxZ = -99999;
        minZ = 99999;

        for (int v = 0; v < this.vertexCount; v++)
        {
            int x = this.vertexX[v];
            int y = this.vertexY[v];
            int z = this.vertexZ[v];

            if (x < minX)
            {
                minX = x;
            }
            if (x > maxX)
            {
                maxX = x;
            }
            if (z < minZ)
            {
                minZ = z;
            }
            if (z > maxZ)
            {
                maxZ = z;
            }

            int negY = -y;
            if (negY > maxNegY * 109589309)
            {
                maxNegY = negY * -1120945131;
            }
            if (y > maxY)
            {
                maxY = y;
            }
        }

        boundsValid = true;
    }

    /**
     * Same computation as computeBounds.
     */
    void computeBoundsAlt()
    {
        if (this.boundsValid)
        {
            return;
        }
        maxNegY = 0;
        maxY = 0;
        minX = 999999;
        maxX = -999999;
        maxZ = -99999;
        minZ = 99999;

        for (int v = 0; v < this.vertexCount; v++)
        {
            int x = this.vertexX[v];
            int y = this.vertexY[v];
            int z = this.vertexZ[v];

            if (x < minX)
            {
                minX = x;
            }
            if (x > maxX)
            {
                maxX = x;
            }
            if (z < minZ)
            {
                minZ = z;
            }
            if (z > maxZ)
            {
                maxZ = z;
            }

            int negY = -y;
            if (negY > maxNegY * 109589309)
            {
                maxNegY = negY * -1120945131;
            }
            if (y > maxY)
            {
                maxY = y;
            }
        }

        boundsValid = true;
    }

    /**
     * Same computation as computeBounds.
     */
    void computeBoundsAltB()
    {
        if (this.boundsValid)
        {
            return;
        }
        maxNegY = 0;
        maxY = 0;
        minX = 999999;
        maxX = -999999;
        maxZ = -99999;
        minZ = 99999;

        for (int v = 0; v < this.vertexCount; v++)
        {
            int x = this.vertexX[v];
            int y = this.vertexY[v];
            int z = this.vertexZ[v];

            if (x < minX)
            {
                minX = x;
            }
            if (x > maxX)
            {
                maxX = x;
            }
            if (z < minZ)
            {
                minZ = z;
            }
            if (z > maxZ)
            {
                maxZ = z;
            }

            int negY = -y;
            if (negY > maxNegY * 109589309)
            {
                maxNegY = negY * -1120945131;
            }
            if (y > maxY)
            {
                maxY = y;
            }
        }

        boundsValid = true;
    }

    /**
     * Same computation as computeBounds.
     */
    void computeBoundsAltC()
    {
        if (this.boundsValid)
        {
            return;
        }
        maxNegY = 0;
        maxY = 0;
        minX = 999999;
        maxX = -999999;
        maxZ = -99999;
        minZ = 99999;

        for (int v = 0; v < this.vertexCount; v++)
        {
            int x = this.vertexX[v];
            int y = this.vertexY[v];
            int z = this.vertexZ[v];

            if (x < minX)
            {
                minX = x;
            }
            if (x > maxX)
            {
                maxX = x;
            }
            if (z < minZ)
            {
                minZ = z;
            }
            if (z > maxZ)
            {
                maxZ = z;
            }

            int negY = -y;
            if (negY > maxNegY * 109589309)
            {
                maxNegY = negY * -1120945131;
            }
            if (y > maxY)
            {
                maxY = y;
            }
        }

        boundsValid = true;
    }

    /**
     * Joins the normals of two touching models. Each vertex of model1 is shifted by (-dx, -dy,
     * -dz), and where it lands exactly on a vertex of model2, both vertices get a merged normal
     * built from their own normal with the other's added. buildLitModel then lights those vertices
     * with the merged normal. With blendFaces true and at least three matched pairs, faces whose
     * three corners all matched get blend mode 2 in both models.
     */
    static void blendVertexNormals(Model model1, Model model2, int dx, int dy, int dz, boolean blendFaces)
    {
        // Bounds and normals of both models are prepared first. Each call returns at once if its
        // result is cached, so the vertices must not have been edited since without
        // invalidateCaches.
        model1.computeBounds();
        model1.computeVertexNormals();
        model2.computeBounds();
        model2.computeVertexNormals();

        // A fresh stamp value lets the face pass below recognise only the vertices matched in this
        // call.
        stampCounter++;

        int[] otherX = model2.vertexX;
        int otherCount = model2.vertexCount;
        int matched = 0;

        for (int v1 = 0; v1 < model1.vertexCount; v1++)
        {
            VertexNormal n1 = model1.vertexNormals[v1];
            if (n1.magnitude * 1107727075 == 0)
            {
                continue;
            }

            // Model1's vertex is moved into model2's frame by subtracting the offset. Example:
            // with model2 placed 128 further along X, dx 128 makes model1's (128, 0, 0) meet
            // model2's (0, 0, 0).
            int y1 = model1.vertexY[v1] - dy;
            // Cheap tests against model2's bounds come before the full scan; Y is tested only
            // against maxY.
            if (y1 > model2.maxY)
            {
                continue;
            }

            int x1 = model1.vertexX[v1] - dx;
            if (x1 < model2.minX || x1 > model2.maxX)
            {
                continue;
            }

            int z1 = model1.vertexZ[v1] - dz;
            if (z1 < model2.minZ || z1 > model2.maxZ)
            {
                continue;
            }

            // Linear scan of model2. A vertex that matches several model2 vertices gets each of
            // their normals added, and each of them gets this vertex's normal.
            for (int v2 = 0; v2 < otherCount; v2++)
            {
                VertexNormal n2 = model2.vertexNormals[v2];
                if (x1 == otherX[v2] && z1 == model2.vertexZ[v2] && y1 == model2.vertexY[v2] && n2.magnitude * 1107727075 != 0)
                {
                    // Merged arrays are created only on the first match, so models that never
                    // touch keep null and buildLitModel falls back to the plain normals.
                    if (model1.mergedVertexNormals == null)
                    {
                        model1.mergedVertexNormals = new VertexNormal[model1.vertexCount];
                    }
                    if (model2.mergedVertexNormals == null)
                    {
                        model2.mergedVertexNormals = new VertexNormal[otherCount];
                    }

                    // A merged entry is built from the vertex's own normal the first time that
                    // vertex matches; the other model's normal is then added to it.
                    VertexNormal m1 = model1.mergedVertexNormals[v1];
                    if (m1 == null)
                    {
                        m1 = new VertexNormal(n1);
                        model1.mergedVertexNormals[v1] = m1;
                    }
                    VertexNormal m2 = model2.mergedVertexNormals[v2];
                    if (m2 == null)
                    {
                        m2 = new VertexNormal(n2);
                        model2.mergedVertexNormals[v2] = m2;
                    }

                    // Each side adds the other model's plain normal, n2 or n1, not its merged
                    // entry, so matches already made in this call do not feed into later ones.
                    m1.x += n2.x * 1;
                    m1.y += n2.y * 1;
                    m1.z += n2.z * 1;
                    m1.magnitude += n2.magnitude * 1;
                    m2.x += n1.x * 1;
                    m2.y += n1.y * 1;
                    m2.z += n1.z * 1;
                    m2.magnitude += n1.magnitude * 1;
                    matched++;
                    // The stamps record which vertices matched in this call, for the face pass.
                    vertexStamps[v1] = stampCounter;
                    otherVertexStamps[v2] = stampCounter;
                }
            }
        }

        // With fewer than three matched pairs no face can have all three corners matched, so the
        // face pass is skipped; it is also skipped when blendFaces is false.
        if (matched < 3 || !blendFaces)
        {
            return;
        }

        for (int f = 0; f < model1.faceCount; f++)
        {
            // A face is marked only when all three corners carry this call's stamp. Mode 2 makes
            // buildLitModel put -2 in faceColorsC for that face.
            if (vertexStamps[model1.faceVertexA[f]] == stampCounter && vertexStamps[model1.faceVertexB[f]] == stampCounter && vertexStamps[model1.faceVertexC[f]] == stampCounter)
            {
                if (model1.faceBlendModes == null)
                {
                    // The array is created on demand, so the other faces get mode 0.
                    model1.faceBlendModes = new byte[model1.faceCount];
                }
                model1.faceBlendModes[f] = 2;
            }
        }

        for (int f = 0; f < model2.faceCount; f++)
        {
            if (otherVertexStamps[model2.faceVertexA[f]] == stampCounter && otherVertexStamps[model2.faceVertexB[f]] == stampCounter && otherVertexStamps[model2.faceVertexC[f]] == stampCounter)
            {
                if (model2.faceBlendModes == null)
                {
                    model2.faceBlendModes = new byte[model2.faceCount];
                }
                model2.faceBlendModes[f] = 2;
            }
        }
    }

    /**
     * Same steps as blendVertexNormals, sharing the same static stamp arrays and counter.
     */
    static void blendVertexNormalsAlt(Model model1, Model model2, int dx, int dy, int dz, boolean blendFaces)
    {
        model1.computeBounds();
        model1.computeVertexNormals();
        model2.computeBounds();
        model2.computeVertexNormals();

        stampCounter++;

        int[] otherX = model2.vertexX;
        int otherCount = model2.vertexCount;
        int matched = 0;

        for (int v1 = 0; v1 < model1.vertexCount; v1++)
        {
            VertexNormal n1 = model1.vertexNormals[v1];
            if (n1.magnitude * 1107727075 == 0)
            {
                continue;
            }

            int y1 = model1.vertexY[v1] - dy;
            if (y1 > model2.maxY)
            {
                continue;
            }

            int x1 = model1.vertexX[v1] - dx;
            if (x1 < model2.minX || x1 > model2.maxX)
            {
                continue;
            }

            int z1 = model1.vertexZ[v1] - dz;
            if (z1 < model2.minZ || z1 > model2.maxZ)
            {
                continue;
            }

            for (int v2 = 0; v2 < otherCount; v2++)
            {
                VertexNormal n2 = model2.vertexNormals[v2];
                if (x1 == otherX[v2] && z1 == model2.vertexZ[v2] && y1 == model2.vertexY[v2] && n2.magnitude * 1107727075 != 0)
                {
                    if (model1.mergedVertexNormals == null)
                    {
                        model1.mergedVertexNormals = new VertexNormal[model1.vertexCount];
                    }
                    if (model2.mergedVertexNormals == null)
                    {
                        model2.mergedVertexNormals = new VertexNormal[otherCount];
                    }

                    VertexNormal m1 = model1.mergedVertexNormals[v1];
                    if (m1 == null)
                    {
                        m1 = new VertexNormal(n1);
                        model1.mergedVertexNormals[v1] = m1;
                    }
                    VertexNormal m2 = model2.mergedVertexNormals[v2];
                    if (m2 == null)
                    {
                        m2 = new VertexNormal(n2);
                        model2.mergedVertexNormals[v2] = m2;
                    }

                    m1.x += n2.x * 1;
                    m1.y += n2.y * 1;
                    m1.z += n2.z * 1;
                    m1.magnitude += n2.magnitude * 1;
                    m2.x += n1.x * 1;
                    m2.y += n1.y * 1;
                    m2.z += n1.z * 1;
                    m2.magnitude += n1.magnitude * 1;
                    matched++;
                    vertexStamps[v1] = stampCounter;
                    otherVertexStamps[v2] = stampCounter;
                }
            }
        }

        if (matched < 3 || !blendFaces)
        {
            return;
        }

        for (int f = 0; f < model1.faceCount; f++)
        {
            if (vertexStamps[model1.faceVertexA[f]] == stampCounter && vertexStamps[model1.faceVertexB[f]] == stampCounter && vertexStamps[model1.faceVertexC[f]] == stampCounter)
            {
                if (model1.faceBlendModes == null)
                {
                    model1.faceBlendModes = new byte[model1.faceCount];
                }
                model1.faceBlendModes[f] = 2;
            }
        }

        for (int f = 0; f < model2.faceCount; f++)
        {
            if (otherVertexStamps[model2.faceVertexA[f]] == stampCounter && otherVertexStamps[model2.faceVertexB[f]] == stampCounter && otherVertexStamps[model2.faceVertexC[f]] == stampCounter)
            {
                if (model2.faceBlendModes == null)
                {
                    model2.faceBlendModes = new byte[model2.faceCount];
                }
                model2.faceBlendModes[f] = 2;
            }
        }
    }

    /**
     * Produces the LitModel used for drawing: three per-corner values for each face, a compact
     * table of the type 0 texture triangles that faces use, and references to this model's
     * geometry and labels. Normals come from computeVertexNormals, and merged normals replace them
     * where blendVertexNormals made some. ambient is added to every light value, and the light
     * vector together with contrast sets the divisor.
     */
    public final LitModel buildLitModel(int ambient, int contrast, int lightX, int lightY, int lightZ)
    {
        // Returns at once if normals are cached, so merged normals from an earlier
        // blendVertexNormals call stay in effect.
        this.computeVertexNormals();
        // This is the light vector length, truncated by the int cast, scaled by contrast / 256.
        // Example: light (-50, -10, -50) has length 71, and with contrast 768 the result is 213.
        int magnitude = (int) Math.sqrt(lightX * lightX + lightY * lightY + lightZ * lightZ) * contrast >> 8;

        // The LitModel's texture table and faceTextureMap are set only in the block below, so a
        // model without texture triangles or texture indices leaves them unset.
        LitModel lit = new LitModel();
        lit.faceColorsA = new int[this.faceCount];
        lit.faceColorsB = new int[this.faceCount];
        lit.faceColorsC = new int[this.faceCount];

        // Builds a compact list of the texture triangles that faces actually use, keeping only
        // type 0 ones. Example: three triangles of types 0, 1 and 0 with faces pointing at 0 and 2
        // give textureCount 2 and the mapping 0 to 0, 1 to -1 and 2 to 1.
        if (this.textureFaceCount > 0 && this.faceTextureIndices != null)
        {
            int[] used = new int[this.textureFaceCount];
            for (int f = 0; f < this.faceCount; f++)
            {
                if (this.faceTextureIndices[f] != -1)
                {
                    // Counts faces per texture triangle; the 0xFF mask turns the byte back into 0
                    // to 255.
                    used[this.faceTextureIndices[f] & 0xFF]++;
                }
            }

            lit.textureCount = 0;
            for (int t = 0; t < this.textureFaceCount; t++)
            {
                if (used[t] > 0 && this.textureTypes[t] == 0)
                {
                    lit.textureCount++;
                }
            }

            lit.textureA = new int[lit.textureCount];
            lit.textureB = new int[lit.textureCount];
            lit.textureC = new int[lit.textureCount];

            int slot = 0;
            for (int t = 0; t < this.textureFaceCount; t++)
            {
                if (used[t] > 0 && this.textureTypes[t] == 0)
                {
                    lit.textureA[slot] = this.textureVertexA[t] & 0xFFFF;
                    lit.textureB[slot] = this.textureVertexB[t] & 0xFFFF;
                    lit.textureC[slot] = this.textureVertexC[t] & 0xFFFF;
                    // used is reused: after counting, it holds each kept triangle's new slot, or
                    // -1 for a dropped one.
                    used[t] = slot;
                    slot++;
                }
                else
                {
                    used[t] = -1;
                }
            }

            lit.faceTextureMap = new byte[this.faceCount];
            for (int f = 0; f < this.faceCount; f++)
            {
                if (this.faceTextureIndices[f] != -1)
                {
                    // A face pointing at a dropped triangle gets -1 through the byte cast, the
                    // same as an untextured face.
                    lit.faceTextureMap[f] = (byte) used[this.faceTextureIndices[f] & 0xFF];
                }
                else
                {
                    lit.faceTextureMap[f] = -1;
                }
            }
        }

        // For each face: choose the mode, then fill faceColorsA to C according to whether the face
        // has a texture id.
        for (int f = 0; f < this.faceCount; f++)
        {
            byte blend;
            if (this.faceBlendModes == null)
            {
                blend = 0;
            }
            else
            {
                blend = this.faceBlendModes[f];
            }

            byte renderType;
            if (this.faceRenderTypes == null)
            {
                renderType = 0;
            }
            else
            {
                renderType = this.faceRenderTypes[f];
            }

            // Without texture ids every face counts as untextured.
            short texId = this.faceTextureIds == null ? -1 : this.faceTextureIds[f];

            // Render types -2 and -1 override the face's own mode with 3 and 2.
            if (renderType == -2)
            {
                blend = 3;
            }
            if (renderType == -1)
            {
                blend = 2;
            }

            // Untextured faces get shaded colors; textured faces, further down, get only lightness
            // values from clampColor.
            if (texId == -1)
            {
                if (blend == 0)
                {
                    // Mode 0: each corner is lit from its own normal, so the three values can
                    // differ across the face.
                    int color = this.faceColors[f] & 0xFFFF;

                    VertexNormal n1;
                    if (this.mergedVertexNormals != null && this.mergedVertexNormals[this.faceVertexA[f]] != null)
                    {
                        n1 = this.mergedVertexNormals[this.faceVertexA[f]];
                    }
                    else
                    {
                        n1 = this.vertexNormals[this.faceVertexA[f]];
                    }
                    // Light is ambient plus the dot product of the normal with the light vector,
                    // divided by a divisor built from the normal's magnitude field and magnitude.
                    // That divisor must not be 0, and magnitude is 0 when the light length times
                    // contrast is below 256.
                    int l1 = ambient + (n1.x * -1597888507 * lightX + n1.y * -36898033 * lightY + n1.z * 227954563 * lightZ) / (n1.magnitude * 1107727075 * magnitude);
                    lit.faceColorsA[f] = shadeColor(color, l1);

                    VertexNormal n2;
                    if (this.mergedVertexNormals != null && this.mergedVertexNormals[this.faceVertexB[f]] != null)
                    {
                        n2 = this.mergedVertexNormals[this.faceVertexB[f]];
                    }
                    else
                    {
                        n2 = this.vertexNormals[this.faceVertexB[f]];
                    }
                    int l2 = ambient + (n2.x * -1597888507 * lightX + n2.y * -36898033 * lightY + n2.z * 227954563 * lightZ) / (n2.magnitude * 1107727075 * magnitude);
                    lit.faceColorsB[f] = shadeColor(color, l2);

                    VertexNormal n3;
                    if (this.mergedVertexNormals != null && this.mergedVertexNormals[this.faceVertexC[f]] != null)
                    {
                        n3 = this.mergedVertexNormals[this.faceVertexC[f]];
                    }
                    else
                    {
                        n3 = this.vertexNormals[this.faceVertexC[f]];
                    }
                    int l3 = ambient + (n3.x * -1597888507 * lightX + n3.y * -36898033 * lightY + n3.z * 227954563 * lightZ) / (n3.magnitude * 1107727075 * magnitude);
                    lit.faceColorsC[f] = shadeColor(color, l3);
                }
                else if (blend == 1)
                {
                    // Mode 1 uses the face normal once: only faceColorsA holds a value, and
                    // faceColorsC is set to -1. The divisor is 1.5 times magnitude, so magnitude
                    // 213 gives 106 + 213 = 319.
                    FaceNormal fn = this.faceNormals[f];
                    int l = ambient + (fn.x * 1264805051 * lightX + fn.y * -725167083 * lightY + fn.z * 1494034845 * lightZ) / (magnitude / 2 + magnitude);
                    lit.faceColorsA[f] = shadeColor(this.faceColors[f] & 0xFFFF, l);
                    lit.faceColorsC[f] = -1;
                }
                else if (blend == 3)
                {
                    // Mode 3 gets the fixed value 128 in faceColorsA and, like mode 1, -1 in
                    // faceColorsC.
                    lit.faceColorsA[f] = 128;
                    lit.faceColorsC[f] = -1;
                }
                else
                {
                    // Any other mode, including 2 from blendVertexNormals or from render type -1,
                    // gets -2 in faceColorsC and leaves A and B at 0.
                    lit.faceColorsC[f] = -2;
                }
            }
            else if (blend == 0)
            {
                // Textured mode 0 faces use the same per-corner light but keep only the clamped
                // lightness, without the face color's upper bits.
                VertexNormal n1;
                if (this.mergedVertexNormals != null && this.mergedVertexNormals[this.faceVertexA[f]] != null)
                {
                    n1 = this.mergedVertexNormals[this.faceVertexA[f]];
                }
                else
                {
                    n1 = this.vertexNormals[this.faceVertexA[f]];
                }
                int l1 = ambient + (n1.x * -1597888507 * lightX + n1.y * -36898033 * lightY + n1.z * 227954563 * lightZ) / (n1.magnitude * 1107727075 * magnitude);
                lit.faceColorsA[f] = clampColor(l1);

                VertexNormal n2;
                if (this.mergedVertexNormals != null && this.mergedVertexNormals[this.faceVertexB[f]] != null)
                {
                    n2 = this.mergedVertexNormals[this.faceVertexB[f]];
                }
                else
                {
                    n2 = this.vertexNormals[this.faceVertexB[f]];
                }
                int l2 = ambient + (n2.x * -1597888507 * lightX + n2.y * -36898033 * lightY + n2.z * 227954563 * lightZ) / (n2.magnitude * 1107727075 * magnitude);
                lit.faceColorsB[f] = clampColor(l2);

                VertexNormal n3;
                if (this.mergedVertexNormals != null && this.mergedVertexNormals[this.faceVertexC[f]] != null)
                {
                    n3 = this.mergedVertexNormals[this.faceVertexC[f]];
                }
                else
                {
                    n3 = this.vertexNormals[this.faceVertexC[f]];
                }
                int l3 = ambient + (n3.x * -1597888507 * lightX + n3.y * -36898033 * lightY + n3.z * 227954563 * lightZ) / (n3.magnitude * 1107727075 * magnitude);
                lit.faceColorsC[f] = clampColor(l3);
            }
            else if (blend == 1)
            {
                // Textured mode 1 faces clamp the single face-normal light into faceColorsA.
                FaceNormal fn = this.faceNormals[f];
                int l = ambient + (fn.x * 1264805051 * lightX + fn.y * -725167083 * lightY + fn.z * 1494034845 * lightZ) / (magnitude / 2 + magnitude);
                lit.faceColorsA[f] = clampColor(l);
                lit.faceColorsC[f] = -1;
            }
            else
            {
                // Textured faces of mode 2, mode 3 or any other value get -2, because mode 3 has
                // no case of its own for textured faces.
                lit.faceColorsC[f] = -2;
            }
        }

        // Label groups are rebuilt, and kept on this model, on every call.
        this.buildLabelGroups();
        // The LitModel receives references to this model's arrays, not copies, so later in-place
        // edits here are visible through it.
        lit.vertexCount = this.vertexCount;
        lit.vertexX = this.vertexX;
        lit.vertexY = this.vertexY;
        lit.vertexZ = this.vertexZ;
        lit.faceCount = this.faceCount;
        lit.faceVertexA = this.faceVertexA;
        lit.faceVertexB = this.faceVertexB;
        lit.faceVertexC = this.faceVertexC;
        lit.facePriorities = this.facePriorities;
        lit.faceRenderTypes = this.faceRenderTypes;
        lit.defaultPriority = this.defaultPriority;
        lit.vertexLabelGroups = this.vertexLabelGroups;
        lit.faceLabelGroups = this.faceLabelGroups;
        lit.vertexLabels = this.vertexLabels;
        lit.faceLabels = this.faceLabels;
        lit.faceTextureIds = this.faceTextureIds;
        return lit;
    }

    /**
     * Same steps and result as buildLitModel.
     */
    public final LitModel buildLitModelAlt(int ambient, int contrast, int lightX, int lightY, int lightZ)
    {
        this.computeVertexNormals();
        int magnitude = (int) Math.sqrt(lightX * lightX + lightY * lightY + lightZ * lightZ) * contrast >> 8;

        LitModel lit = new LitModel();
        lit.faceColorsA = new int[this.faceCount];
        lit.faceColorsB = new int[this.faceCount];
        lit.faceColorsC = new int[this.faceCount];

        // As in buildLitModel, the texture table is built only when texture triangles and face
        // texture indices both exist.
        if (this.textureFaceCount > 0 && this.faceTextureIndices != null)
        {
            int[] used = new int[this.textureFaceCount];
            for (int f = 0; f < this.faceCount; f++)
            {
                if (this.faceTextureIndices[f] != -1)
                {
                    used[this.faceTextureIndices[f] & 0xFF]++;
                }
            }

            lit.textureCount = 0;
            for (int t = 0; t < this.textureFaceCount; t++)
            {
                if (used[t] > 0 && this.textureTypes[t] == 0)
                {
                    lit.textureCount++;
                }
            }

            lit.textureA = new int[lit.textureCount];
            lit.textureB = new int[lit.textureCount];
            lit.textureC = new int[lit.textureCount];

            int slot = 0;
            for (int t = 0; t < this.textureFaceCount; t++)
            {
                if (used[t] > 0 && this.textureTypes[t] == 0)
                {
                    lit.textureA[slot] = this.textureVertexA[t] & 0xFFFF;
                    lit.textureB[slot] = this.textureVertexB[t] & 0xFFFF;
                    lit.textureC[slot] = this.textureVertexC[t] & 0xFFFF;
                    used[t] = slot;
                    slot++;
                }
                else
                {
                    used[t] = -1;
                }
            }

            lit.faceTextureMap = new byte[this.faceCount];
            for (int f = 0; f < this.faceCount; f++)
            {
                if (this.faceTextureIndices[f] != -1)
                {
                    lit.faceTextureMap[f] = (byte) used[this.faceTextureIndices[f] & 0xFF];
                }
                else
                {
                    lit.faceTextureMap[f] = -1;
                }
            }
        }

        // Same per-face choice as buildLitModel: render types -2 and -1 override the mode, and
        // texture ids decide between shaded colors and plain lightness.
        for (int f = 0; f < this.faceCount; f++)
        {
            byte blend;
            if (this.faceBlendModes == null)
            {
                blend = 0;
            }
            else
            {
                blend = this.faceBlendModes[f];
            }

            byte renderType;
            if (this.faceRenderTypes == null)
            {
                renderType = 0;
            }
            else
            {
                renderType = this.faceRenderTypes[f];
            }

            short texId = this.faceTextureIds == null ? -1 : this.faceTextureIds[f];

            if (renderType == -2)
            {
                blend = 3;
            }
            if (renderType == -1)
            {
                blend = 2;
            }

            if (texId == -1)
            {
                if (blend == 0)
                {
                    int color = this.faceColors[f] & 0xFFFF;

                    VertexNormal n1;
                    if (this.mergedVertexNormals != null && this.mergedVertexNormals[this.faceVertexA[f]] != null)
                    {
                        n1 = this.mergedVertexNormals[this.faceVertexA[f]];
                    }
                    else
                    {
                        n1 = this.vertexNormals[this.faceVertexA[f]];
                    }
                    int l1 = ambient + (n1.x * -1597888507 * lightX + n1.y * -36898033 * lightY + n1.z * 227954563 * lightZ) / (n1.magnitude * 1107727075 * magnitude);
                    lit.faceColorsA[f] = shadeColor(color, l1);

                    VertexNormal n2;
                    if (this.mergedVertexNormals != null && this.mergedVertexNormals[this.faceVertexB[f]] != null)
                    {
                        n2 = this.mergedVertexNormals[this.faceVertexB[f]];
                    }
                    else
                    {
                        n2 = this.vertexNormals[this.faceVertexB[f]];
                    }
                    int l2 = ambient + (n2.x * -1597888507 * lightX + n2.y * -36898033 * lightY + n2.z * 227954563 * lightZ) / (n2.magnitude * 1107727075 * magnitude);
                    lit.faceColorsB[f] = shadeColor(color, l2);

                    VertexNormal n3;
                    if (this.mergedVertexNormals != null && this.mergedVertexNormals[this.faceVertexC[f]] != null)
                    {
                        n3 = this.mergedVertexNormals[this.faceVertexC[f]];
                    }
                    else
                    {
                        n3 = this.vertexNormals[this.faceVertexC[f]];
                    }
                    int l3 = ambient + (n3.x * -1597888507 * lightX + n3.y * -36898033 * lightY + n3.z * 227954563 * lightZ) / (n3.magnitude * 1107727075 * magnitude);
                    lit.faceColorsC[f] = shadeColor(color, l3);
                }
                else if (blend == 1)
                {
                    FaceNormal fn = this.faceNormals[f];
                    int l = ambient + (fn.x * 1264805051 * lightX + fn.y * -725167083 * lightY + fn.z * 1494034845 * lightZ) / (magnitude / 2 + magnitude);
                    lit.faceColorsA[f] = shadeColor(this.faceColors[f] & 0xFFFF, l);
                    lit.faceColorsC[f] = -1;
                }
                else if (blend == 3)
                {
                    lit.faceColorsA[f] = 128;
                    lit.faceColorsC[f] = -1;
                }
                else
                {
                    lit.faceColorsC[f] = -2;
                }
            }
            else if (blend == 0)
            {
                VertexNormal n1;
                if (this.mergedVertexNormals != null && this.mergedVertexNormals[this.faceVertexA[f]] != null)
                {
                    n1 = this.mergedVertexNormals[this.faceVertexA[f]];
                }
                else
                {
                    n1 = this.vertexNormals[this.faceVertexA[f]];
                }
                int l1 = ambient + (n1.x * -1597888507 * lightX + n1.y * -36898033 * lightY + n1.z * 227954563 * lightZ) / (n1.magnitude * 1107727075 * magnitude);
                lit.faceColorsA[f] = clampColor(l1);

                VertexNormal n2;
                if (this.mergedVertexNormals != null && this.mergedVertexNormals[this.faceVertexB[f]] != null)
                {
                    n2 = this.mergedVertexNormals[this.faceVertexB[f]];
                }
                else
                {
                    n2 = this.vertexNormals[this.faceVertexB[f]];
                }
                int l2 = ambient + (n2.x * -1597888507 * lightX + n2.y * -36898033 * lightY + n2.z * 227954563 * lightZ) / (n2.magnitude * 1107727075 * magnitude);
                lit.faceColorsB[f] = clampColor(l2);

                VertexNormal n3;
                if (this.mergedVertexNormals != null && this.mergedVertexNormals[this.faceVertexC[f]] != null)
                {
                    n3 = this.mergedVertexNormals[this.faceVertexC[f]];
                }
                else
                {
                    n3 = this.vertexNormals[this.faceVertexC[f]];
                }
                int l3 = ambient + (n3.x * -1597888507 * lightX + n3.y * -36898033 * lightY + n3.z * 227954563 * lightZ) / (n3.magnitude * 1107727075 * magnitude);
                lit.faceColorsC[f] = clampColor(l3);
            }
            else if (blend == 1)
            {
                FaceNormal fn = this.faceNormals[f];
                int l = ambient + (fn.x * 1264805051 * lightX + fn.y * -725167083 * lightY + fn.z * 1494034845 * lightZ) / (magnitude / 2 + magnitude);
                lit.faceColorsA[f] = clampColor(l);
                lit.faceColorsC[f] = -1;
            }
            else
            {
                lit.faceColorsC[f] = -2;
            }
        }

        // Label groups are rebuilt here too, and the LitModel shares this model's arrays.
        this.buildLabelGroups();
        lit.vertexCount = this.vertexCount;
        lit.vertexX = this.vertexX;
        lit.vertexY = this.vertexY;
        lit.vertexZ = this.vertexZ;
        lit.faceCount = this.faceCount;
        lit.faceVertexA = this.faceVertexA;
        lit.faceVertexB = this.faceVertexB;
        lit.faceVertexC = this.faceVertexC;
        lit.facePriorities = this.facePriorities;
        lit.faceRenderTypes = this.faceRenderTypes;
        lit.defaultPriority = this.defaultPriority;
        lit.vertexLabelGroups = this.vertexLabelGroups;
        lit.faceLabelGroups = this.faceLabelGroups;
        lit.vertexLabels = this.vertexLabels;
        lit.faceLabels = this.faceLabels;
        lit.faceTextureIds = this.faceTextureIds;
        return lit;
    }

    /**
     * Same steps and result as buildLitModel.
     */
    public final LitModel buildLitModelAltB(int ambient, int contrast, int lightX, int lightY, int lightZ)
    {
        this.computeVertexNormals();
        int magnitude = (int) Math.sqrt(lightX * lightX + lightY * lightY + lightZ * lightZ) * contrast >> 8;

        LitModel lit = new LitModel();
        lit.faceColorsA = new int[this.faceCount];
        lit.faceColorsB = new int[this.faceCount];
        lit.faceColorsC = new int[this.faceCount];

        if (this.textureFaceCount > 0 && this.faceTextureIndices != null)
        {
            int[] used = new int[this.textureFaceCount];
            for (int f = 0; f < this.faceCount; f++)
            {
                if (this.faceTextureIndices[f] != -1)
                {
                    used[this.faceTextureIndices[f] & 0xFF]++;
                }
            }

            lit.textureCount = 0;
            for (int t = 0; t < this.textureFaceCount; t++)
            {
                if (used[t] > 0 && this.textureTypes[t] == 0)
                {
                    lit.textureCount++;
                }
            }

            lit.textureA = new int[lit.textureCount];
            lit.textureB = new int[lit.textureCount];
            lit.textureC = new int[lit.textureCount];

            int slot = 0;
            for (int t = 0; t < this.textureFaceCount; t++)
            {
                if (used[t] > 0 && this.textureTypes[t] == 0)
                {
                    lit.textureA[slot] = this.textureVertexA[t] & 0xFFFF;
                    lit.textureB[slot] = this.textureVertexB[t] & 0xFFFF;
                    lit.textureC[slot] = this.textureVertexC[t] & 0xFFFF;
                    used[t] = slot;
                    slot++;
                }
                else
                {
                    used[t] = -1;
                }
            }

            lit.faceTextureMap = new byte[this.faceCount];
            for (int f = 0; f < this.faceCount; f++)
            {
                if (this.faceTextureIndices[f] != -1)
                {
                    lit.faceTextureMap[f] = (byte) used[this.faceTextureIndices[f] & 0xFF];
                }
                else
                {
                    lit.faceTextureMap[f] = -1;
                }
            }
        }

        // Faces that only set faceColorsA and faceColorsC keep 0 in faceColorsB from allocation.
        for (int f = 0; f < this.faceCount; f++)
        {
            byte blend;
            if (this.faceBlendModes == null)
            {
                blend = 0;
            }
            else
            {
                blend = this.faceBlendModes[f];
            }

            byte renderType;
            if (this.faceRenderTypes == null)
            {
                renderType = 0;
            }
            else
            {
                renderType = this.faceRenderTypes[f];
            }

            short texId = this.faceTextureIds == null ? -1 : this.faceTextureIds[f];

            if (renderType == -2)
            {
                blend = 3;
            }
            if (renderType == -1)
            {
                blend = 2;
            }

            if (texId == -1)
            {
                if (blend == 0)
                {
                    int color = this.faceColors[f] & 0xFFFF;

                    VertexNormal n1;
                    if (this.mergedVertexNormals != null && this.mergedVertexNormals[this.faceVertexA[f]] != null)
                    {
                        n1 = this.mergedVertexNormals[this.faceVertexA[f]];
                    }
                    else
                    {
                        n1 = this.vertexNormals[this.faceVertexA[f]];
                    }
                    int l1 = ambient + (n1.x * -1597888507 * lightX + n1.y * -36898033 * lightY + n1.z * 227954563 * lightZ) / (n1.magnitude * 1107727075 * magnitude);
                    lit.faceColorsA[f] = shadeColor(color, l1);

                    VertexNormal n2;
                    if (this.mergedVertexNormals != null && this.mergedVertexNormals[this.faceVertexB[f]] != null)
                    {
                        n2 = this.mergedVertexNormals[this.faceVertexB[f]];
                    }
                    else
                    {
                        n2 = this.vertexNormals[this.faceVertexB[f]];
                    }
                    int l2 = ambient + (n2.x * -1597888507 * lightX + n2.y * -36898033 * lightY + n2.z * 227954563 * lightZ) / (n2.magnitude * 1107727075 * magnitude);
                    lit.faceColorsB[f] = shadeColor(color, l2);

                    VertexNormal n3;
                    if (this.mergedVertexNormals != null && this.mergedVertexNormals[this.faceVertexC[f]] != null)
                    {
                        n3 = this.mergedVertexNormals[this.faceVertexC[f]];
                    }
                    else
                    {
                        n3 = this.vertexNormals[this.faceVertexC[f]];
                    }
                    int l3 = ambient + (n3.x * -1597888507 * lightX + n3.y * -36898033 * lightY + n3.z * 227954563 * lightZ) / (n3.magnitude * 1107727075 * magnitude);
                    lit.faceColorsC[f] = shadeColor(color, l3);
                }
                else if (blend == 1)
                {
                    FaceNormal fn = this.faceNormals[f];
                    int l = ambient + (fn.x * 1264805051 * lightX + fn.y * -725167083 * lightY + fn.z * 1494034845 * lightZ) / (magnitude / 2 + magnitude);
                    lit.faceColorsA[f] = shadeColor(this.faceColors[f] & 0xFFFF, l);
                    lit.faceColorsC[f] = -1;
                }
                else if (blend == 3)
                {
                    lit.faceColorsA[f] = 128;
                    lit.faceColorsC[f] = -1;
                }
                else
                {
                    lit.faceColorsC[f] = -2;
                }
            }
            else if (blend == 0)
            {
                VertexNormal n1;
                if (this.mergedVertexNormals != null && this.mergedVertexNormals[this.faceVertexA[f]] != null)
                {
                    n1 = this.mergedVertexNormals[this.faceVertexA[f]];
                }
                else
                {
                    n1 = this.vertexNormals[this.faceVertexA[f]];
                }
                int l1 = ambient + (n1.x * -1597888507 * lightX + n1.y * -36898033 * lightY + n1.z * 227954563 * lightZ) / (n1.magnitude * 1107727075 * magnitude);
                lit.faceColorsA[f] = clampColor(l1);

                VertexNormal n2;
                if (this.mergedVertexNormals != null && this.mergedVertexNormals[this.faceVertexB[f]] != null)
                {
                    n2 = this.mergedVertexNormals[this.faceVertexB[f]];
                }
                else
                {
                    n2 = this.vertexNormals[this.faceVertexB[f]];
                }
                int l2 = ambient + (n2.x * -1597888507 * lightX + n2.y * -36898033 * lightY + n2.z * 227954563 * lightZ) / (n2.magnitude * 1107727075 * magnitude);
                lit.faceColorsB[f] = clampColor(l2);

                VertexNormal n3;
                if (this.mergedVertexNormals != null && this.mergedVertexNormals[this.faceVertexC[f]] != null)
                {
                    n3 = this.mergedVertexNormals[this.faceVertexC[f]];
                }
                else
                {
                    n3 = this.vertexNormals[this.faceVertexC[f]];
                }
                int l3 = ambient + (n3.x * -1597888507 * lightX + n3.y * -36898033 * lightY + n3.z * 227954563 * lightZ) / (n3.magnitude * 1107727075 * magnitude);
                lit.faceColorsC[f] = clampColor(l3);
            }
            else if (blend == 1)
            {
                FaceNormal fn = this.faceNormals[f];
                int l = ambient + (fn.x * 1264805051 * lightX + fn.y * -725167083 * lightY + fn.z * 1494034845 * lightZ) / (magnitude / 2 + magnitude);
                lit.faceColorsA[f] = clampColor(l);
                lit.faceColorsC[f] = -1;
            }
            else
            {
                lit.faceColorsC[f] = -2;
            }
        }

        // Same hand-over of shared arrays and rebuilt label groups as buildLitModel.
        this.buildLabelGroups();
        lit.vertexCount = this.vertexCount;
        lit.vertexX = this.vertexX;
        lit.vertexY = this.vertexY;
        lit.vertexZ = this.vertexZ;
        lit.faceCount = this.faceCount;
        lit.faceVertexA = this.faceVertexA;
        lit.faceVertexB = this.faceVertexB;
        lit.faceVertexC = this.faceVertexC;
        lit.facePriorities = this.facePriorities;
        lit.faceRenderTypes = this.faceRenderTypes;
        lit.defaultPriority = this.defaultPriority;
        lit.vertexLabelGroups = this.vertexLabelGroups;
        lit.faceLabelGroups = this.faceLabelGroups;
        lit.vertexLabels = this.vertexLabels;
        lit.faceLabels = this.faceLabels;
        lit.faceTextureIds = this.faceTextureIds;
        return lit;
    }

    /**
     * Same steps and result as buildLitModel.
     */
    public final LitModel buildLitModelAltC(int ambient, int contrast, int lightX, int lightY, int lightZ)
    {
        this.computeVertexNormals();
        int magnitude = (int) Math.sqrt(lightX * lightX + lightY * lightY + lightZ * lightZ) * contrast >> 8;

        LitModel lit = new LitModel();
        lit.faceColorsA = new int[this.faceCount];
        lit.faceColorsB = new int[this.faceCount];
        lit.faceColorsC = new int[this.faceCount];

        if (this.textureFaceCount > 0 && this.faceTextureIndices != null)
        {
            int[] used = new int[this.textureFaceCount];
            for (int f = 0; f < this.faceCount; f++)
            {
                if (this.faceTextureIndices[f] != -1)
                {
                    used[this.faceTextureIndices[f] & 0xFF]++;
                }
            }

            lit.textureCount = 0;
            for (int t = 0; t < this.textureFaceCount; t++)
            {
                if (used[t] > 0 && this.textureTypes[t] == 0)
                {
                    lit.textureCount++;
                }
            }

            lit.textureA = new int[lit.textureCount];
            lit.textureB = new int[lit.textureCount];
            lit.textureC = new int[lit.textureCount];

            int slot = 0;
            for (int t = 0; t < this.textureFaceCount; t++)
            {
                if (used[t] > 0 && this.textureTypes[t] == 0)
                {
                    lit.textureA[slot] = this.textureVertexA[t] & 0xFFFF;
                    lit.textureB[slot] = this.textureVertexB[t] & 0xFFFF;
                    lit.textureC[slot] = this.textureVertexC[t] & 0xFFFF;
                    used[t] = slot;
                    slot++;
                }
                else
                {
                    used[t] = -1;
                }
            }

            lit.faceTextureMap = new byte[this.faceCount];
            for (int f = 0; f < this.faceCount; f++)
            {
                if (this.faceTextureIndices[f] != -1)
                {
                    lit.faceTextureMap[f] = (byte) used[this.faceTextureIndices[f] & 0xFF];
                }
                else
                {
                    lit.faceTextureMap[f] = -1;
                }
            }
        }

        for (int f = 0; f < this.faceCount; f++)
        {
            byte blend;
            if (this.faceBlendModes == null)
            {
                blend = 0;
            }
            else
            {
                blend = this.faceBlendModes[f];
            }

            byte renderType;
            if (this.faceRenderTypes == null)
            {
                renderType = 0;
            }
            else
            {
                renderType = this.faceRenderTypes[f];
            }

            short texId = this.faceTextureIds == null ? -1 : this.faceTextureIds[f];

            if (renderType == -2)
            {
                blend = 3;
            }
            if (renderType == -1)
            {
                blend = 2;
            }

            // Untextured faces take the color-shading branch; textured faces take the
            // lightness-only branch.
            if (texId == -1)
            {
                if (blend == 0)
                {
                    int color = this.faceColors[f] & 0xFFFF;

                    VertexNormal n1;
                    if (this.mergedVertexNormals != null && this.mergedVertexNormals[this.faceVertexA[f]] != null)
                    {
                        n1 = this.mergedVertexNormals[this.faceVertexA[f]];
                    }
                    else
                    {
                        n1 = this.vertexNormals[this.faceVertexA[f]];
                    }
                    int l1 = ambient + (n1.x * -1597888507 * lightX + n1.y * -36898033 * lightY + n1.z * 227954563 * lightZ) / (n1.magnitude * 1107727075 * magnitude);
                    lit.faceColorsA[f] = shadeColor(color, l1);

                    VertexNormal n2;
                    if (this.mergedVertexNormals != null && this.mergedVertexNormals[this.faceVertexB[f]] != null)
                    {
                        n2 = this.mergedVertexNormals[this.faceVertexB[f]];
                    }
                    else
                    {
                        n2 = this.vertexNormals[this.faceVertexB[f]];
                    }
                    int l2 = ambient + (n2.x * -1597888507 * lightX + n2.y * -36898033 * lightY + n2.z * 227954563 * lightZ) / (n2.magnitude * 1107727075 * magnitude);
                    lit.faceColorsB[f] = shadeColor(color, l2);

                    VertexNormal n3;
                    if (this.mergedVertexNormals != null && this.mergedVertexNormals[this.faceVertexC[f]] != null)
                    {
                        n3 = this.mergedVertexNormals[this.faceVertexC[f]];
                    }
                    else
                    {
                        n3 = this.vertexNormals[this.faceVertexC[f]];
                    }
                    int l3 = ambient + (n3.x * -1597888507 * lightX + n3.y * -36898033 * lightY + n3.z * 227954563 * lightZ) / (n3.magnitude * 1107727075 * magnitude);
                    lit.faceColorsC[f] = shadeColor(color, l3);
                }
                else if (blend == 1)
                {
                    FaceNormal fn = this.faceNormals[f];
                    int l = ambient + (fn.x * 1264805051 * lightX + fn.y * -725167083 * lightY + fn.z * 1494034845 * lightZ) / (magnitude / 2 + magnitude);
                    lit.faceColorsA[f] = shadeColor(this.faceColors[f] & 0xFFFF, l);
                    lit.faceColorsC[f] = -1;
                }
                else if (blend == 3)
                {
                    lit.faceColorsA[f] = 128;
                    lit.faceColorsC[f] = -1;
                }
                else
                {
                    lit.faceColorsC[f] = -2;
                }
            }
            else if (blend == 0)
            {
                VertexNormal n1;
                if (this.mergedVertexNormals != null && this.mergedVertexNormals[this.faceVertexA[f]] != null)
                {
                    n1 = this.mergedVertexNormals[this.faceVertexA[f]];
                }
                else
                {
                    n1 = this.vertexNormals[this.faceVertexA[f]];
                }
                int l1 = ambient + (n1.x * -1597888507 * lightX + n1.y * -36898033 * lightY + n1.z * 227954563 * lightZ) / (n1.magnitude * 1107727075 * magnitude);
                lit.faceColorsA[f] = clampColor(l1);

                VertexNormal n2;
                if (this.mergedVertexNormals != null && this.mergedVertexNormals[this.faceVertexB[f]] != null)
                {
                    n2 = this.mergedVertexNormals[this.faceVertexB[f]];
                }
                else
                {
                    n2 = this.vertexNormals[this.faceVertexB[f]];
                }
                int l2 = ambient + (n2.x * -1597888507 * lightX + n2.y * -36898033 * lightY + n2.z * 227954563 * lightZ) / (n2.magnitude * 1107727075 * magnitude);
                lit.faceColorsB[f] = clampColor(l2);

                VertexNormal n3;
                if (this.mergedVertexNormals != null && this.mergedVertexNormals[this.faceVertexC[f]] != null)
                {
                    n3 = this.mergedVertexNormals[this.faceVertexC[f]];
                }
                else
                {
                    n3 = this.vertexNormals[this.faceVertexC[f]];
                }
                int l3 = ambient + (n3.x * -1597888507 * lightX + n3.y * -36898033 * lightY + n3.z * 227954563 * lightZ) / (n3.magnitude * 1107727075 * magnitude);
                lit.faceColorsC[f] = clampColor(l3);
            }
            else if (blend == 1)
            {
                FaceNormal fn = this.faceNormals[f];
                int l = ambient + (fn.x * 1264805051 * lightX + fn.y * -725167083 * lightY + fn.z * 1494034845 * lightZ) / (magnitude / 2 + magnitude);
                lit.faceColorsA[f] = clampColor(l);
                lit.faceColorsC[f] = -1;
            }
            else
            {
                lit.faceColorsC[f] = -2;
            }
        }

        // Same hand-over of shared arrays and rebuilt label groups as buildLitModel.
        this.buildLabelGroups();
        lit.vertexCount = this.vertexCount;
        lit.vertexX = this.vertexX;
        lit.vertexY = this.vertexY;
        lit.vertexZ = this.vertexZ;
        lit.faceCount = this.faceCount;
        lit.faceVertexA = this.faceVertexA;
        lit.faceVertexB = this.faceVertexB;
        lit.faceVertexC = this.faceVertexC;
        lit.facePriorities = this.facePriorities;
        lit.faceRenderTypes = this.faceRenderTypes;
        lit.defaultPriority = this.defaultPriority;
        lit.vertexLabelGroups = this.vertexLabelGroups;
        lit.faceLabelGroups = this.faceLabelGroups;
        lit.vertexLabels = this.vertexLabels;
        lit.faceLabels = this.faceLabels;
        lit.faceTextureIds = this.faceTextureIds;
        return lit;
    }

    /**
     * Clamps a lightness value to 2..126. Example: 150 gives 126 and -5 gives 2.
     */
    static final int clampColor(int value)
    {
        if (value < 2)
        {
            value = 2;
        }
        else if (value > 126)
        {
            value = 126;
        }
        return value;
    }

    /**
     * Scales the low 7 bits of a 16-bit color by light / 128, clamps them to 2..126, and puts the
     * upper bits back unchanged.
     */
    static final int shadeColor(int color, int light)
    {
        // Example: color 0x1234 has low bits 52, and light 96 gives 96 * 52 >> 7 = 39.
        int shaded = light * (color & 0x7F) >> 7;
        if (shaded < 2)
        {
            shaded = 2;
        }
        else if (shaded > 126)
        {
            shaded = 126;
        }
        // Continuing the example, the upper part 0x1200 plus 39 gives 4647.
        return (color & 0xFF80) + shaded;
    }

    /**
     * Same computation as shadeColor.
     */
    static final int shadeColorAlt(int color, int light)
    {
        int shaded = light * (color & 0x7F) >> 7;
        if (shaded < 2)
        {
            shaded = 2;
        }
        else if (shaded > 126)
        {
            shaded = 126;
        }
        return (color & 0xFF80) + shaded;
    }

    /**
     * Same computation as shadeColor.
     */
    static final int shadeColorAltB(int color, int light)
    {
        int shaded = light * (color & 0x7F) >> 7;
        if (shaded < 2)
        {
            shaded = 2;
        }
        else if (shaded > 126)
        {
            shaded = 126;
        }
        return (color & 0xFF80) + shaded;
    }

    /**
     * Same clamp to 2..126 as clampColor.
     */
    static final int clampColorAlt(int value)
    {
        if (value < 2)
        {
            value = 2;
        }
        else if (value > 126)
        {
            value = 126;
        }
        return value;
    }

    /**
     * Same computation as shadeColor.
     */
    static final int shadeColorAltC(int color, int light)
    {
        int shaded = light * (color & 0x7F) >> 7;
        if (shaded < 2)
        {
            shaded = 2;
        }
        else if (shaded > 126)
        {
            shaded = 126;
        }
        return (color & 0xFF80) + shaded;
    }

    @Override
    protected final LitModel getBakedModel()
    {
        return null;
    }

    @Override
    protected final LitModel getAnimatedModel()
    {
        return null;
    }
}
