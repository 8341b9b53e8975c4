/*
 * Fills eleven integer settings from an Archive file, selected by ClientConfig.instance.fileId
 * times a constant, by reading an opcode stream. Opcode 0 ends the stream, 1 skips one value, 2
 * reads all eleven values in order, and any other opcode is ignored. The four loaders share this
 * loop and differ in the byte passed to getFile and in whether failures are wrapped. Each value
 * read is multiplied by its own constant before it is stored. decodeSprite is a separate helper
 * that builds a PixelGrid from shared image arrays.
 */
package unnamed;

import com.zenyte.oldscape.android.R;

public class SettingsLoader {
    public int settingOne;
    public int settingTwo;
    public int settingThree;
    public int settingFour;
    public int settingFive;
    public int settingSix;
    public int settingSeven;
    public int settingEight;
    public int settingNine;
    public int settingTen;
    public int settingEleven;

    /**
     * These values stay in place for every field when no opcode 2 appears before opcode 0.
     */
    public SettingsLoader() {
        this.settingOne = 1416540399;
        this.settingTwo = -849408677;
        this.settingThree = -1797264181;
        this.settingFour = 1843213233;
        this.settingFive = -111140981;
        this.settingSix = 771512669;
        this.settingSeven = -907440091;
        this.settingEight = -1244670223;
        this.settingNine = -802438549;
        this.settingTen = 2030659325;
        this.settingEleven = -1278716733;
    }

    public void loadSettingsFromArchive(final Archive archive) {
        // Fetches the whole file as bytes. Nothing in the loop below checks the remaining length,
        // so the stream has to reach opcode 0 for the loop to end normally.
        final byte[] data = archive.getFile(ClientConfig.instance.fileId * -1224598851, (byte) 34);
        final ByteBuffer byteBuffer = new ByteBuffer(data);
        while (true) {
            final int opcode = byteBuffer.readOpcode(R.string.abc_font_family_button_material);
            // Opcode 0 is the terminator, and no value follows it.
            if (opcode == 0) {
                break;
            }
            switch (opcode) {
                // Unknown opcodes consume no bytes, so any payload they carried would be read as
                // the next opcode.
                default: {
                    continue;
                }
                // Opcode 1 steps past one value without storing it, which keeps the stream
                // aligned.
                case 1: {
                    byteBuffer.skipSettingValue(-1849293660);
                    continue;
                }
                case 2: {
                    // The eleven values are read in this fixed order, so the file must list them
                    // the same way. If opcode 2 appears twice, the later block overwrites all
                    // eleven fields.
                    this.settingOne = byteBuffer.readSettingValue(1629569348) * -1416540399;
                    this.settingTwo = byteBuffer.readSettingValue(1215736456) * 849408677;
                    this.settingThree = byteBuffer.readSettingValue(-2027123365) * 1797264181;
                    this.settingFour = byteBuffer.readSettingValue(1449437190) * -1843213233;
                    this.settingFive = byteBuffer.readSettingValue(-89340254) * 111140981;
                    this.settingSix = byteBuffer.readSettingValue(722745178) * -771512669;
                    this.settingSeven = byteBuffer.readSettingValue(-17592409) * 907440091;
                    this.settingEight = byteBuffer.readSettingValue(-1216313600) * 1244670223;
                    this.settingNine = byteBuffer.readSettingValue(-1972515655) * 802438549;
                    this.settingTen = byteBuffer.readSettingValue(-809220195) * -2030659325;
                    this.settingEleven = byteBuffer.readSettingValue(-1712693515) * 1278716733;
                    continue;
                }
            }
        }
    }

    public void loadLegacySettings(final Archive archive) {
        // Same loop and field order as loadSettingsFromArchive; only the byte passed to getFile
        // differs.
        final byte[] data = archive.getFile(ClientConfig.instance.fileId * -1224598851, (byte) 116);
        final ByteBuffer byteBuffer = new ByteBuffer(data);
        while (true) {
            final int opcode = byteBuffer.readOpcode(R.string.abc_font_family_button_material);
            if (opcode == 0) {
                break;
            }
            switch (opcode) {
                default: {
                    continue;
                }
                case 1: {
                    byteBuffer.skipSettingValue(-994588814);
                    continue;
                }
                case 2: {
                    this.settingOne = byteBuffer.readSettingValue(578603090) * -1416540399;
                    this.settingTwo = byteBuffer.readSettingValue(627188313) * 849408677;
                    this.settingThree = byteBuffer.readSettingValue(492970966) * 1797264181;
                    this.settingFour = byteBuffer.readSettingValue(-448735580) * -1843213233;
                    this.settingFive = byteBuffer.readSettingValue(-966491039) * 111140981;
                    this.settingSix = byteBuffer.readSettingValue(-2046605644) * -771512669;
                    this.settingSeven = byteBuffer.readSettingValue(1088812349) * 907440091;
                    this.settingEight = byteBuffer.readSettingValue(1167516600) * 1244670223;
                    this.settingNine = byteBuffer.readSettingValue(1751888928) * 802438549;
                    this.settingTen = byteBuffer.readSettingValue(-1498334921) * -2030659325;
                    this.settingEleven = byteBuffer.readSettingValue(-1795864761) * 1278716733;
                    continue;
                }
            }
        }
    }

    public void loadCompactSettings(final Archive archive) {
        final byte[] data = archive.getFile(ClientConfig.instance.fileId * -1224598851, (byte) 103);
        final ByteBuffer byteBuffer = new ByteBuffer(data);
        while (true) {
            final int opcode = byteBuffer.readOpcode(R.string.abc_font_family_button_material);
            if (opcode == 0) {
                break;
            }
            switch (opcode) {
                default: {
                    continue;
                }
                case 1: {
                    byteBuffer.skipSettingValue(-2112709791);
                    continue;
                }
                case 2: {
                    this.settingOne = byteBuffer.readSettingValue(2087388557) * -1416540399;
                    this.settingTwo = byteBuffer.readSettingValue(-1904770979) * 849408677;
                    this.settingThree = byteBuffer.readSettingValue(-439055496) * 1797264181;
                    this.settingFour = byteBuffer.readSettingValue(-788541215) * -1843213233;
                    this.settingFive = byteBuffer.readSettingValue(-1205740067) * 111140981;
                    this.settingSix = byteBuffer.readSettingValue(-1504631693) * -771512669;
                    this.settingSeven = byteBuffer.readSettingValue(-468951131) * 907440091;
                    this.settingEight = byteBuffer.readSettingValue(-1530387946) * 1244670223;
                    this.settingNine = byteBuffer.readSettingValue(2088808369) * 802438549;
                    this.settingTen = byteBuffer.readSettingValue(-75709456) * -2030659325;
                    this.settingEleven = byteBuffer.readSettingValue(-354431124) * 1278716733;
                    continue;
                }
            }
        }
    }

    public void loadSettingsChecked(final Archive archive, final int unused) {
        // The try covers the whole load, including getFile and ByteBuffer construction, so any
        // RuntimeException comes out under the label oc.an().
        try {
            final byte[] data = archive.getFile(ClientConfig.instance.fileId * -1224598851, (byte) 22);
            final ByteBuffer byteBuffer = new ByteBuffer(data);
            while (true) {
                final int opcode = byteBuffer.readOpcode(R.string.abc_font_family_button_material);
                if (opcode == 0) {
                    break;
                }
                switch (opcode) {
                    default: {
                        continue;
                    }
                    case 1: {
                        byteBuffer.skipSettingValue(-1452783766);
                        continue;
                    }
                    case 2: {
                        this.settingOne = byteBuffer.readSettingValue(2099587472) * -1416540399;
                        this.settingTwo = byteBuffer.readSettingValue(194890829) * 849408677;
                        this.settingThree = byteBuffer.readSettingValue(2087136275) * 1797264181;
                        this.settingFour = byteBuffer.readSettingValue(2063075247) * -1843213233;
                        this.settingFive = byteBuffer.readSettingValue(-1619104413) * 111140981;
                        this.settingSix = byteBuffer.readSettingValue(1716023458) * -771512669;
                        this.settingSeven = byteBuffer.readSettingValue(-1413460008) * 907440091;
                        this.settingEight = byteBuffer.readSettingValue(482456538) * 1244670223;
                        this.settingNine = byteBuffer.readSettingValue(1207622543) * 802438549;
                        this.settingTen = byteBuffer.readSettingValue(-1645455486) * -2030659325;
                        this.settingEleven = byteBuffer.readSettingValue(-955207169) * 1278716733;
                        continue;
                    }
                }
            }
        }
        catch (final RuntimeException ex) {
            throw ClientTaskHandler.wrapException(ex, "oc.an(" + ')');
        }
    }

    /**
     * Builds one image from entry 0 of the shared arrays on Varps, ImageMetrics and ImageInfo; the
     * argument is ignored. width times height fixes the pixel count, so pixelData[0] must hold at
     * least that many indices.
     */
    static PixelGrid decodeSprite(final int unused) {
        try {
            final PixelGrid pixelGrid = new PixelGrid();
            pixelGrid.canvasWidth = Varps.canvasWidth * -1494569423;
            pixelGrid.canvasHeight = Varps.canvasHeight * -1709362817;
            pixelGrid.offsetX = Varps.offsetsX[0];
            pixelGrid.offsetY = ImageMetrics.offsetsY[0];
            pixelGrid.width = Varps.widths[0];
            pixelGrid.height = ImageInfo.heights[0];
            // For example, a 32 by 20 image needs 640 indices and gets a 640-entry pixel array.
            final int pixelCount = pixelGrid.width * pixelGrid.height;
            final byte[] indices = Varps.pixelData[0];
            CameraConfig.refresh(-1747753663);
            pixelGrid.pixels = new int[pixelCount];
            // Map palette indices to colours.
            for (int i = 0; i < pixelCount; ++i) {
                // The & 0xFF turns the signed byte into an index from 0 to 255, so byte -2 reads
                // palette entry 254. The palette must cover every index that appears.
                pixelGrid.pixels[i] = Varps.palette[indices[i] & 0xFF];
            }
            // Called only after every pixel has been copied out of the shared arrays.
            MapObjectData.clear(915767521);
            return pixelGrid;
        }
        catch (final RuntimeException ex) {
            throw ClientTaskHandler.wrapException(ex, "oc.aa(" + ')');
        }
    }
}
