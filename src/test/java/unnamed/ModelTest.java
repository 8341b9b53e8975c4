/*
 * Tests Model: decoding the newer and older byte layouts put together by the helpers below, and
 * loading the cube from archive 7. It then covers copying and merging, placing on terrain,
 * rotating, moving, mirroring and scaling, recolouring, normals and bounds, lighting into a
 * LitModel, colour shading and label groups. Finally it checks that each alternate decoder,
 * bounds, lighting and label method gives the same result as its counterpart. The b, smart and
 * join helpers assemble raw model bytes, while mesh and its users build models directly by setting
 * arrays.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import org.junit.Test;

public class ModelTest {
    /** Bytes of ints, and smart-coded deltas (one byte -64..63). */
    static byte[] b(int... v) {
        byte[] out = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            // Each int keeps only its low 8 bits, so 255 and -1 both give the byte -1.
            out[i] = (byte) v[i];
        }
        return out;
    }

    static byte[] smart(int... v) {
        for (int i = 0; i < v.length; i++) {
            // Adding 64 makes the one-byte smart value, so a delta of -64..63 becomes 0..127; for
            // example -2 becomes 62. The caller's array is changed in place.
            v[i] += 64;
        }
        return b(v);
    }

    static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
    }

    /** Three vertices, two faces (0,1,2) and (0,2,1), one type 0 texture triangle, every optional section. */
    static final byte[] FACE_INDICES = smart(0, 1, 1, -2, 2, -1);
    /**
     * The per-vertex flags are 0, 7 and 4, and the deltas are grouped by axis. Vertex 1 moves by x
     * 10, y -20 and z 30, and vertex 2 moves only in z by -64, so its z is 30 - 64 = -34.
     */
    static final byte[] XYZ = join(smart(10), smart(-20), smart(30, -64));

    static byte[] newer() {
        // The trailer starts with the vertex count 3 and the face count 2 as two-byte values, as
        // the older layout and the strip check with 12 and 4 also do. This newer trailer also ends
        // in 255, 255.
        return join(b(0), b(0, 7, 4), b(0, 1), b(1, 1), b(5, 7), b(3, 0), b(1, 0, 1), b(0, 2), FACE_INDICES,
            b(0, 0, 0, 6), b(1), b(0x12, 0x34, 0, 0x55), XYZ, b(0, 0, 0, 1, 0, 2), b(0),
            b(0, 3, 0, 2, 1, 1, 255, 1, 1, 1, 1, 0, 1, 0, 1, 0, 2, 0, 6, 0, 1, 255, 255));
    }

    /** The same in the older layout, with the faces' info bytes (bit 0 flat, bit 1 textured, index >> 2). */
    static byte[] older(int info0, int info1) {
        // For older(2, 3), face 0 is textured and face 1 is both flat and textured, and both have
        // texture index 2 >> 2 = 0. The colour shorts 7 and 9 then become the texture ids, and the
        // texture triangle reads (0, 1, 2).
        return join(b(0, 7, 4), b(1, 1), b(5, 7), b(3, 0), b(info0, info1), b(1, 0, 1), b(0, 2), FACE_INDICES,
            b(0, 7, 0, 9), b(0, 0, 0, 1, 0, 2), XYZ,
            b(0, 3, 0, 2, 1, 1, 255, 1, 1, 1, 0, 1, 0, 1, 0, 2, 0, 6));
    }

    /** A model of the given vertices (x, y, z triples) and faces (a, b, c triples), colour 0x1234. */
    static Model mesh(int[] xyz, int... corners) {
        Model m = new Model();
        m.vertexCount = xyz.length / 3;
        m.vertexX = new int[m.vertexCount];
        m.vertexY = new int[m.vertexCount];
        m.vertexZ = new int[m.vertexCount];
        for (int v = 0; v < m.vertexCount; v++) {
            m.vertexX[v] = xyz[v * 3];
            m.vertexY[v] = xyz[v * 3 + 1];
            m.vertexZ[v] = xyz[v * 3 + 2];
        }
        // Only geometry and colours are set here; a check adds blend modes, render types or labels
        // itself when it needs them.
        m.faceCount = corners.length / 3;
        m.faceVertexA = new int[m.faceCount];
        m.faceVertexB = new int[m.faceCount];
        m.faceVertexC = new int[m.faceCount];
        m.faceColors = new short[m.faceCount];
        for (int f = 0; f < m.faceCount; f++) {
            m.faceVertexA[f] = corners[f * 3];
            m.faceVertexB[f] = corners[f * 3 + 1];
            m.faceVertexC[f] = corners[f * 3 + 2];
            m.faceColors[f] = 0x1234;
        }
        return m;
    }

    /** A flat triangle facing +y: its normal is (0, 256, 0). */
    static Model triangle() {
        return mesh(new int[] {0, 0, 0, 0, 0, 100, 100, 0, 0}, 0, 1, 2);
    }

    /**
     * Seven faces on one triangle: untextured smooth, flat, textured smooth, blend 2, render type
     * -2, textured flat, textured blend 2.
     */
    static Model lightingMesh() {
        Model m = mesh(new int[] {0, 0, 0, 0, 0, 100, 100, 0, 0}, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2);
        // Blend mode 1 is flat and 2 is the mode whose faces get -2 in faceColorsC when lit;
        // render type -2 and texture id 3 pick out the other cases.
        m.faceBlendModes = new byte[] {0, 1, 0, 2, 0, 1, 2};
        m.faceRenderTypes = new byte[] {0, 0, 0, 0, -2, 0, 0};
        m.faceTextureIds = new short[] {-1, -1, 3, -1, -1, 3, 3};
        return m;
    }

    @Test
    public void loadsThePlaceholderFromTheDataStore() {
        Model cube = Model.load(new Archive(7), 0, 0);
        assertEquals(8, cube.vertexCount);
        assertEquals(12, cube.faceCount);
        assertArrayEquals(new int[] {-64, 64, 64, -64, -64, 64, 64, -64}, cube.vertexX);
        assertArrayEquals(new int[] {0, 0, 0, 0, -128, -128, -128, -128}, cube.vertexY);
        assertEquals(3, cube.faceVertexA[11]);
        assertEquals(4, cube.faceVertexB[11]);
        assertEquals(7, cube.faceVertexC[11]);
        // The colour is three fields packed at bits 10, 7 and 0, holding 8, 4 and 64.
        assertEquals((8 << 10) | (4 << 7) | 64, cube.faceColors[5]);
        // A file id that is not in the archive gives null instead of a model.
        assertNull(Model.load(new Archive(7), 99, 0));
    }

    @Test
    public void decodesBothEncodings() {
        Model m = new Model(newer());
        assertArrayEquals(new int[] {0, 10, 10}, m.vertexX);
        assertArrayEquals(new int[] {0, -20, -20}, m.vertexY);
        assertArrayEquals(new int[] {0, 30, -34}, m.vertexZ);
        assertArrayEquals(new int[] {0, 0}, m.faceVertexA);
        assertArrayEquals(new int[] {1, 2}, m.faceVertexB);
        assertArrayEquals(new int[] {2, 1}, m.faceVertexC);
        assertArrayEquals(new short[] {0x1234, 0x55}, m.faceColors);
        // Texture ids come from the shorts 0 and 6, stored one higher than the id, so 0 gives -1
        // (no texture) and 6 gives 5.
        assertArrayEquals(new short[] {-1, 5}, m.faceTextureIds);
        assertEquals(0, m.faceTextureIndices[1]);
        assertArrayEquals(new byte[] {0, 1}, m.faceBlendModes);
        assertArrayEquals(new byte[] {5, 7}, m.facePriorities);
        assertArrayEquals(new byte[] {0, 2}, m.faceRenderTypes);
        assertArrayEquals(new int[] {3, 0}, m.faceLabels);
        assertArrayEquals(new int[] {1, 0, 1}, m.vertexLabels);
        // The one texture triangle ends on vertex 2.
        assertArrayEquals(new short[] {2}, m.textureVertexC);

        Model old = new Model(older(2, 3));
        assertArrayEquals(m.vertexZ, old.vertexZ);
        assertArrayEquals(m.faceVertexC, old.faceVertexC);
        // The colour field of a textured face is its texture id; a texture triangle equal to the
        // face's own corners gives index -1.
        assertArrayEquals(new short[] {127, 127}, old.faceColors);
        assertArrayEquals(new short[] {7, 9}, old.faceTextureIds);
        // Face 0 (0, 1, 2) matches the texture triangle (0, 1, 2), so its index is -1. Face 1 (0,
        // 2, 1) does not match and keeps index 0.
        assertArrayEquals(new byte[] {-1, 0}, old.faceTextureIndices);
        // Bit 0 of info byte 3 makes face 1 flat, which gives blend mode 1.
        assertArrayEquals(new byte[] {0, 1}, old.faceBlendModes);
        assertArrayEquals(m.facePriorities, old.facePriorities);
        assertArrayEquals(m.faceLabels, old.faceLabels);
        assertArrayEquals(m.vertexLabels, old.vertexLabels);
        // Arrays that no face uses are dropped.
        old = new Model(older(0, 0));
        assertNull(old.faceTextureIds);
        assertNull(old.faceTextureIndices);
        assertNull(old.faceBlendModes);
        // With no face textured, the shorts 7 and 9 stay ordinary colours.
        assertArrayEquals(new short[] {7, 9}, old.faceColors);
    }

    @Test
    public void faceStripCodesInBothEncodings() {
        // Codes 1, 2, 3, 4 with deltas as the decoder's comments give them, over 12 vertices at 0.
        byte[] codes = b(1, 2, 3, 4);
        byte[] deltas = smart(6, 1, 1, 1, 1, 1);
        byte[] colours = new byte[8];
        // The 12 zero bytes are one flag per vertex with no axis set, so all 12 vertices stay at
        // 0. The eight colour bytes are four zero shorts.
        Model newer = new Model(join(new byte[12], codes, deltas, colours,
            b(0, 12, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 6, 0, 0, 255, 255)));
        Model older = new Model(join(new byte[12], codes, deltas, colours,
            b(0, 12, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 6)));
        for (Model m : new Model[] {newer, older}) {
            // Trace: code 1 reads 6, +1, +1 to give (6, 7, 8). Code 2 keeps a, moves c into b and
            // reads +1, giving (6, 8, 9). Code 3 moves c into a, keeps b and reads +1, giving (9,
            // 8, 10). Code 4 swaps a and b and reads +1, giving (8, 9, 11).
            assertArrayEquals(new int[] {6, 6, 9, 8}, m.faceVertexA);
            assertArrayEquals(new int[] {7, 8, 8, 9}, m.faceVertexB);
            assertArrayEquals(new int[] {8, 9, 10, 11}, m.faceVertexC);
        }
    }

    @Test
    public void copiesShareOrCopyAsFlagged() {
        Model m = new Model(newer());
        // Each of the four flags chooses sharing or copying for its group of arrays. With all
        // false, the vertices, texture ids and render types are copied, but faceVertexA is still
        // shared.
        Model shared = new Model(m, true, true, true, true);
        assertSame(m.vertexX, shared.vertexX);
        assertSame(m.faceColors, shared.faceColors);
        Model copied = new Model(m, false, false, false, false);
        assertNotSame(m.vertexX, copied.vertexX);
        assertArrayEquals(m.vertexZ, copied.vertexZ);
        assertNotSame(m.faceTextureIds, copied.faceTextureIds);
        assertArrayEquals(m.faceRenderTypes, copied.faceRenderTypes);
        assertSame(m.faceVertexA, copied.faceVertexA);
        // A source with no render types yields a copy whose render types are zero-filled, one
        // entry per face.
        assertArrayEquals(new byte[1], new Model(triangle(), false, false, false, false).faceRenderTypes);

        // copyModel shares the vertex arrays but copies the blend modes.
        Model shallow = m.copyModel();
        assertSame(m.vertexY, shallow.vertexY);
        assertNotSame(m.faceBlendModes, shallow.faceBlendModes);
        assertArrayEquals(m.faceBlendModes, shallow.faceBlendModes);
    }

    @Test
    public void mergesPartsSharingVertices() {
        Model textured = new Model(newer());
        Model part = mesh(new int[] {0, 0, 0, 10, -20, 30, 50, 50, 50}, 0, 1, 2);
        part.defaultPriority = 3;
        Model merged = new Model(new Model[] {part, null, textured}, 3);
        // The null part is skipped, and equal positions are merged. (0, 0, 0) and (10, -20, 30)
        // are shared, (50, 50, 50) becomes vertex 2, and (10, -20, -34) becomes vertex 3. So the
        // textured faces (0, 1, 2) and (0, 2, 1) become (0, 1, 3) and (0, 3, 1), and texture
        // vertex 2 becomes 3.
        assertEquals(4, merged.vertexCount);
        assertEquals(3, merged.faceCount);
        assertArrayEquals(new int[] {0, 0, 0}, merged.faceVertexA);
        assertArrayEquals(new int[] {1, 1, 3}, merged.faceVertexB);
        assertArrayEquals(new int[] {2, 3, 1}, merged.faceVertexC);
        assertArrayEquals(new short[] {3}, merged.textureVertexC);
        assertArrayEquals(new short[] {-1, -1, 5}, merged.faceTextureIds);
        assertArrayEquals(new byte[] {-1, 0, 0}, merged.faceTextureIndices);
        // The part has no priorities of its own, so its face takes defaultPriority 3.
        assertArrayEquals(new byte[] {3, 5, 7}, merged.facePriorities);
        // The labels array is sized for all 6 input vertices. Merged vertex 3 carries label 1 from
        // the textured model's vertex 2, while shared vertex 0 keeps the part's 0.
        assertArrayEquals(new int[] {0, 0, 0, 1, 0, 0}, merged.vertexLabels);
    }

    @Test
    public void placesOnTerrain() {
        int[][] flat = new int[4][4];
        Model m = mesh(new int[] {0, 0, 0, 100, -100, 100, 100, 0, 0}, 0, 1, 2);
        // Flat ground adds nothing, so the same model comes back.
        assertSame(m, m.placeOnTerrain(flat, 64, 0, 64, true, 0));
        int[][] slope = {{0, 0, 0, 0}, {128, 128, 128, 128}, {256, 256, 256, 256}, {384, 384, 384, 384}};
        // Heights rise 128 per tile along the first index, which follows x. World x 64 and 164
        // give ground heights 64 and 164, which are added to each y: 0 + 64, -100 + 164 and 0 +
        // 164.
        Model lifted = m.placeOnTerrain(slope, 64, 0, 64, true, 0);
        assertNotSame(m, lifted);
        assertArrayEquals(new int[] {64, 64, 164}, lifted.vertexY);
        // The lifted model is a new one, so m keeps its own y values.
        assertArrayEquals(new int[] {0, -100, 0}, m.vertexY);
        // With a slope limit the shift fades with height: vertex 1 is at the top (slope 65536).
        Model faded = m.placeOnTerrain(slope, 64, 0, 64, true, 65536);
        assertArrayEquals(new int[] {64, -100, 164}, faded.vertexY);
        // With false, the shift is written into m itself and m is returned.
        assertSame(m, m.placeOnTerrain(slope, 64, 0, 64, false, 0));
        assertArrayEquals(new int[] {64, 64, 164}, m.vertexY);
    }

    @Test
    public void turnsMovesMirrorsAndScales() {
        Model m = mesh(new int[] {100, 7, 0, 0, 0, 50}, 0, 1, 1);
        // Clockwise maps (x, z) to (z, -x), so (100, 0) goes to (0, -100) and (0, 50) goes to (50,
        // 0).
        m.rotateYClockwise();
        assertArrayEquals(new int[] {0, 50}, m.vertexX);
        assertArrayEquals(new int[] {-100, 0}, m.vertexZ);
        m.rotateYCounterClockwise();
        m.rotateY180();
        assertArrayEquals(new int[] {-100, 0}, m.vertexX);
        assertArrayEquals(new int[] {0, -50}, m.vertexZ);
        // Angles run 2048 to a full turn. 1024 is a half turn back to the start, and 512 gives the
        // same quarter turn as rotateYClockwise.
        m.rotateByAngle(1024);
        assertArrayEquals(new int[] {100, 0}, m.vertexX);
        assertArrayEquals(new int[] {0, 50}, m.vertexZ);
        m.rotateByAngle(512);
        assertArrayEquals(new int[] {0, 50}, m.vertexX);
        assertArrayEquals(new int[] {-100, 0}, m.vertexZ);
        m.translate(1, 2, 3);
        // After the move x is 1 and 51, y is 9 and 2, and z is -97 and 3.
        assertArrayEquals(new int[] {9, 2}, m.vertexY);
        m.mirrorZ();
        // z is negated, and each face swaps a and c to keep its winding, so (0, 1, 1) becomes (1,
        // 1, 0).
        assertArrayEquals(new int[] {97, -3}, m.vertexZ);
        assertEquals(1, m.faceVertexA[0]);
        assertEquals(0, m.faceVertexC[0]);
        m.scale(256, 64, 128);
        // Scale factors are over 128. x 1 and 51 times 256 / 128 become 2 and 102, and y 9 and 2
        // times 64 / 128 become 4 and 1.
        assertArrayEquals(new int[] {2, 102}, m.vertexX);
        assertArrayEquals(new int[] {4, 1}, m.vertexY);
    }

    @Test
    public void recoloursAndRetextures() {
        Model m = new Model(newer());
        m.recolor((short) 0x55, (short) 77);
        // Only faces whose colour equals 0x55 change.
        assertArrayEquals(new short[] {0x1234, 77}, m.faceColors);
        m.replaceFaceTextureId((short) 5, (short) 6);
        assertArrayEquals(new short[] {-1, 6}, m.faceTextureIds);
        triangle().replaceFaceTextureId((short) 5, (short) 6); // no texture ids: nothing to replace
    }

    @Test
    public void normalsBoundsAndTheirCaches() {
        Model m = mesh(new int[] {0, 0, 0, 0, 0, 100, 100, 0, 0, 0, -300, 0}, 0, 1, 2, 0, 2, 1, 0, 3, 1);
        // Face 0 is smooth, face 1 is flat and face 2 has blend mode 2.
        m.faceBlendModes = new byte[] {0, 1, 2};
        m.computeVertexNormals();
        // Vertex 1 gets only face 0's (0, 256, 0), with magnitude 1. The flat face keeps its own
        // face normal of -256 in y, and the blend 2 face adds nothing, so vertex 3, used only by
        // face 2, ends with magnitude 0.
        assertEquals(256, m.vertexNormals[1].y * -36898033);
        assertEquals(1, m.vertexNormals[1].magnitude * 1107727075);
        assertEquals(0, m.vertexNormals[3].magnitude);
        assertEquals(-256, m.faceNormals[1].y * -725167083);
        // A smooth face gets no face normal of its own.
        assertNull(m.faceNormals[0]);
        m.computeBounds();
        // Vertex 3 at y -300 sets the largest negative extent to 300.
        assertEquals(300, m.maxNegY * 109589309);
        assertEquals(100, m.maxX);
        assertEquals(0, m.minZ);
        // Any translate, even by zero, drops the cached normals and marks the bounds invalid.
        m.translate(0, 0, 0);
        assertNull(m.vertexNormals);
        assertNull(m.faceNormals);
        assertFalse(m.boundsValid);
    }

    @Test
    public void blendsNormalsAlongSharedVertices() {
        Model a = triangle();
        Model b = mesh(new int[] {5, 0, 5, 5, 0, 105, 105, 0, 5}, 0, 1, 2);
        // The offset (-5, 0, -5) lines b's vertices up with a's, so the shared corners sum both
        // normals: y 512 with magnitude 2. a's own vertex normals stay at 256, and both models'
        // faces switch to blend mode 2.
        Model.blendVertexNormals(a, b, -5, 0, -5, true);
        assertEquals(512, a.mergedVertexNormals[0].y * -36898033);
        assertEquals(2, a.mergedVertexNormals[0].magnitude * 1107727075);
        assertEquals(256, a.vertexNormals[0].y * -36898033);
        assertArrayEquals(new byte[] {2}, a.faceBlendModes);
        assertArrayEquals(new byte[] {2}, b.faceBlendModes);
    }

    @Test
    public void lightsFlatSmoothTexturedAndHiddenFaces() {
        Model m = lightingMesh();
        LitModel lit = m.buildLitModel(64, 768, -50, -10, -50);
        Icon icon = lit;
        assertNotNull(icon);
        // Light length 71 * 768 >> 8 = 213: smooth 64 - 2560 / 213 = 52, flat 64 - 2560 / 319 = 56.
        assertArrayEquals(new int[] {0x1215, 0x1216, 52, 0, 128, 56, 0}, lit.faceColorsA);
        // Untextured smooth face 0 has the same shaded colour, 0x1215, at all three corners. Flat
        // face 1 sets only A, with C at -1. Blend 2 faces get -2 in C. The render type -2 face
        // gets 128 in A and -1 in C. Textured faces hold a plain lightness in A, and in B and C
        // too if smooth.
        assertArrayEquals(new int[] {0x1215, 0, 52, 0, 0, 0, 0}, lit.faceColorsB);
        assertArrayEquals(new int[] {0x1215, -1, 52, -2, -1, -1, -2}, lit.faceColorsC);
        // The lit model shares the vertex arrays with m.
        assertSame(m.vertexX, lit.vertexX);
    }

    @Test
    public void shadingClampsToTwoTo126() {
        // 0x1234 keeps 0x1200, and its low 7 bits 52 become 52 * 96 >> 7 = 39, which is 0x27. With
        // 1000 the result is clamped to 126, with 0 it is raised to 2, and with 0x11234 the bits
        // above 16 are dropped.
        assertEquals(0x1227, Model.shadeColor(0x1234, 96));
        assertEquals(0x1200 + 126, Model.shadeColor(0x1234, 1000));
        assertEquals(0x1200 + 2, Model.shadeColor(0x1234, 0));
        assertEquals(0x1200 + 126, Model.shadeColor(0x11234, 1000));
        // The clamp bounds the value to 2..126, as shading does.
        assertEquals(126, Model.clampColor(130));
        assertEquals(2, Model.clampColor(-5));
    }

    @Test
    public void labelGroupsListIndicesPerLabel() {
        Model m = mesh(new int[9], 0, 1, 2);
        m.vertexLabels = new int[] {2, 0, 2};
        m.faceLabels = new int[] {255};
        m.buildLabelGroups();
        // Each label gets a group listing its indices in order. Labels 2, 0 and 2 give group 0 =
        // {1}, group 1 empty and group 2 = {0, 2}.
        assertArrayEquals(new int[][] {{1}, {}, {0, 2}}, m.vertexLabelGroups);
        // The face groups run up to the largest label, so label 255 needs 256 groups.
        assertEquals(256, m.faceLabelGroups.length);
        assertArrayEquals(new int[] {0}, m.faceLabelGroups[255]);
    }

    /** The copies compute what their twins compute. */
    @Test
    public void copiesMatchTheirTwins() {
        Model twin = new Model(newer());
        Model copy = new Model();
        // decodeV2 on the newer bytes must fill the same arrays as the constructor.
        copy.decodeV2(newer());
        assertArrayEquals(twin.facePriorities, copy.facePriorities);
        assertArrayEquals(twin.vertexZ, copy.vertexZ);
        assertArrayEquals(twin.faceVertexC, copy.faceVertexC);
        assertArrayEquals(twin.textureVertexC, copy.textureVertexC);
        twin = new Model(older(2, 3));
        for (int i = 0; i < 2; i++) {
            copy = new Model();
            if (i == 0) {
                // decodeV4 and decodeV5 are compared with the constructor's decode of the older
                // bytes.
                copy.decodeV4(older(2, 3));
            } else {
                copy.decodeV5(older(2, 3));
            }
            assertArrayEquals(twin.vertexZ, copy.vertexZ);
            assertArrayEquals(twin.faceVertexC, copy.faceVertexC);
            assertArrayEquals(twin.faceColors, copy.faceColors);
            assertArrayEquals(twin.facePriorities, copy.facePriorities);
            assertArrayEquals(twin.faceLabels, copy.faceLabels);
            assertArrayEquals(twin.faceTextureIndices, copy.faceTextureIndices);
        }
        twin.buildLabelGroups();
        // The B variant is compared on face groups only, and the C variant on both vertex and face
        // groups.
        copy.buildLabelGroupsB();
        assertArrayEquals(twin.faceLabelGroups, copy.faceLabelGroups);
        copy.buildLabelGroupsC();
        assertArrayEquals(twin.vertexLabelGroups, copy.vertexLabelGroups);
        assertArrayEquals(twin.faceLabelGroups, copy.faceLabelGroups);

        twin = new Model(newer());
        twin.computeBounds();
        for (int i = 0; i < 3; i++) {
            copy = new Model(newer());
            if (i == 0) {
                copy.computeBoundsAlt();
            } else if (i == 1) {
                copy.computeBoundsAltB();
            } else {
                copy.computeBoundsAltC();
            }
            // Each bounds variant must give the same six extents as computeBounds.
            assertArrayEquals(new int[] {twin.minX, twin.maxX, twin.minZ, twin.maxZ, twin.maxY, twin.maxNegY},
                new int[] {copy.minX, copy.maxX, copy.minZ, copy.maxZ, copy.maxY, copy.maxNegY});
        }

        for (Model m : new Model[] {lightingMesh(), new Model(newer())}) {
            LitModel lit = m.buildLitModel(64, 768, -50, -10, -50);
            for (LitModel other : new LitModel[] {m.buildLitModelAltB(64, 768, -50, -10, -50), m.buildLitModelAltC(64, 768, -50, -10, -50)}) {
                // Both lit-model variants must match buildLitModel on all six colour and texture
                // arrays, for the lighting mesh and the decoded model.
                for (int[][] pair : new int[][][] {{lit.faceColorsA, other.faceColorsA}, {lit.faceColorsB, other.faceColorsB},
                    {lit.faceColorsC, other.faceColorsC}, {lit.textureA, other.textureA}, {lit.textureB, other.textureB}, {lit.textureC, other.textureC}}) {
                    assertArrayEquals(pair[0], pair[1]);
                }
            }
        }
        // The alternate shade and clamp functions must agree with the originals on the same
        // inputs.
        assertEquals(Model.shadeColor(0x1234, 96), Model.shadeColorAlt(0x1234, 96));
        assertEquals(126, Model.clampColorAlt(130));
    }
}
