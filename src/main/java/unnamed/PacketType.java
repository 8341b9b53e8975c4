package unnamed;

import com.zenyte.oldscape.android.R;

public class PacketType {
    /**
     * Reads one tile's ground entry: a flags byte, then a height byte if bit 1 is set and a settings
     * byte if bit 2 is set. Inside the map the tile on plane at (x, y) takes them (absent ones as 0;
     * the height is stored negated, 8 units a step, higher ground being more negative); outside,
     * as with x = y = -1, the entry is only read past.
     */
    static void writeEntry(ByteBuffer buffer, int plane, int x, int y, int originX, int originY, int rotation, int unused) {
        int flags = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
        int height = (flags & 1) != 0 ? buffer.readUnsignedByte(R.string.abc_font_family_button_material) : 0;
        int settings = (flags & 2) != 0 ? buffer.readUnsignedByte(R.string.abc_font_family_button_material) : 0;
        if (x >= 0 && x < 104 && y >= 0 && y < 104) {
            Collision2.tileHeights[plane][x][y] = -height * 8;
            Collision2.tileSettings[plane][x][y] = (byte) settings;
        }
    }
}
