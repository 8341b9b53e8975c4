package unnamed;

public class CubicEasing implements Easing {
   static final int MAX_VALUE_128 = 128;
   public static final int FLAG_64 = 64;
   static int counter;
   static final int COLOR_MASK = 16776960;
   static final int SHIFT_9 = 9;
   static final int SHIFT_5 = 5;

   /**
    * Reads a full 4 x 64 x 64 block of entries from data, but places only the 8x8 chunk at
    * startX/startY on plane layer. That chunk is turned by rotation and placed at baseX/baseY in
    * collisionMaps[index]. The buffer is read in order, so every entry must be consumed to reach the
    * later ones.
    */
   static final void applyRegion(byte[] data, int index, int baseX, int baseY, int layer, int startX, int startY, int rotation, CameraHelper[] collisionMaps, int extra) {
      try {
         // Clear the flag bit on the 8x8 tiles of the target region
         for(int dx = 0; dx < 8; ++dx) {
            for(int dy = 0; dy < 8; ++dy) {
               // Only tiles 1..102 on each axis are touched. Edge tiles keep their flags.
               if(baseX + dx > 0 && baseX + dx < 103 && dy + baseY > 0 && dy + baseY < 103) {
                  // -16777217 is ~(1 << 24), so only bit 24 is cleared.
                  collisionMaps[index].tileFlags[baseX + dx][dy + baseY] &= -16777217;
               }
            }
         }

         ByteBuffer buffer = new ByteBuffer(data);

         for(int plane = 0; plane < 4; ++plane) {
            for(int x = 0; x < 64; ++x) {
               for(int y = 0; y < 64; ++y) {
                  if(plane == layer && x >= startX && x < startX + 8 && y >= startY && y < startY + 8) {
                     int localX = x & 7;
                     int localY = y & 7;
                     int offsetX = DefinitionCache.mapOffsetX(localX, localY, rotation, 690315381);
                     int offsetY = OffsetUtil.mapOffsetY(localX, localY, rotation, 1252327782);
                     PacketType.writeEntry(buffer, index, baseX + offsetX, offsetY + baseY, 0, 0, rotation, 2109801717);
                  } else {
                     // Entries outside the selected chunk are still read, but discarded
                     PacketType.writeEntry(buffer, 0, -1, -1, 0, 0, 0, -1173914817);
                  }
               }
            }
         }

      } catch (RuntimeException e) {
         throw ClientTaskHandler.wrapException(e, "fu.ah(" + ')');
      }
   }

   /**
    * Returns 12345678 for -2. For -1 it returns scale clamped to 2..126. Otherwise it keeps bits
    * 7..15 of value and replaces the low 7 bits. Example: value 320 and scale 64 give 64 * 64 /
    * 128 = 32, so the result is 256 + 32 = 288.
    */
   static final int clampValue(int value, int scale, int ignored) {
      try {
         if(value == -2) {
            return 12345678;
         } else if(value == -1) {
            if(scale < 2) {
               scale = 2;
            } else if(scale > 126) {
               scale = 126;
            }

            return scale;
         } else {
            // Scale the low 7 bits and keep them within 2..126
            scale = (value & 127) * scale / 128;
            if(scale < 2) {
               scale = 2;
            } else if(scale > 126) {
               scale = 126;
            }

            // The mask 0xff80 drops every bit above 15.
            return (value & '\uff80') + scale;
         }
      } catch (RuntimeException e) {
         throw ClientTaskHandler.wrapException(e, "fu.az(" + ')');
      }
   }

   @Override
   public float ease(float ratio) {
      return ratio * ratio * ratio;
   }

   @Override
   public float ease2(float ratio) {
      return ratio * ratio * ratio;
   }

   @Override
   public float ease(float ratio, int ignored) {
      return ratio * ratio * ratio;
   }
}
