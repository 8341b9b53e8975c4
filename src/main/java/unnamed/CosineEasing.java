/*
 * Implements Easing with a cosine curve that maps 0..1 onto 0..1, and also holds static helpers.
 * These load definitions through a cache, return the shared render state, handle scrollbar input
 * and pack a key. The three ease variants compute the same value. The static helpers rethrow any
 * RuntimeException through ClientTaskHandler.wrapException with a per-method tag.
 */
package unnamed;

public class CosineEasing implements Easing {
   public static final int MAX_ALPHA = 200;
   public static final int DEFAULT_SIZE = 40;
   static final int PACK_SEED = 19136995;
   public static final int LIST_LIMIT = 73;
   static String lastName;

   @Override
   public float ease(float ratio) {
      // Computes cos((1 + r)·π)/2 + 0.5. r = 0 gives cos(π)/2 + 0.5 = 0, r = 0.5 gives 0.5, and r
      // = 1 gives 1. The curve starts and ends flat.
      return (float)(Math.cos((double)(1.0F + ratio) * 3.141592653589793D) / 2.0D) + 0.5F;
   }

   @Override
   public float ease2(float ratio) {
      return (float)(Math.cos((double)(1.0F + ratio) * 3.141592653589793D) / 2.0D) + 0.5F;
   }

   @Override
   public float ease(float ratio, int ignored) {
      try {
         // Same formula as ease(float); the extra int argument does not affect the result.
         return (float)(Math.cos((double)(1.0F + ratio) * 3.141592653589793D) / 2.0D) + 0.5F;
      } catch (RuntimeException e) {
         throw ClientTaskHandler.wrapException(e, "fw.an(" + ')');
      }
   }

   /**
    * Looks in ItemDefinition.cache first, keyed by id shifted left 16. On a miss it looks the file
    * up by the decimal text of id, for example "42" for id 42. Only a successfully decoded
    * definition is cached, so lookups that return null are repeated on every call.
    */
   static ItemDefinition loadDefinition(int id, int unusedId, byte unusedFlag) {
      try {
         ItemDefinition cached = (ItemDefinition)ItemDefinition.cache.get((long)(id << 16));
         if(cached != null) {
            return cached;
         } else {
            String name = String.valueOf(id);
            int fileId = ArchiveIndex.dataStore.lookup(name, 1432775851);
            // A lookup result of -1 means no file has that name.
            if(-1 == fileId) {
               return null;
            } else {
               byte[] cacheEntry = ArchiveIndex.dataStore.getFile(fileId, (byte)14);
               if(cacheEntry != null) {
                  // An empty or one-byte entry is treated as having no definition rather than
                  // being decoded.
                  if(cacheEntry.length <= 1) {
                     return null;
                  }

                  ItemDefinition definition = DefinitionDecoder.decode(cacheEntry, 974985339);
                  if(definition != null) {
                     ItemDefinition.cache.put(definition, (long)(id << 16));
                     return definition;
                  }
               }

               return null;
            }
         }
      } catch (RuntimeException e) {
         throw ClientTaskHandler.wrapException(e, "fw.ai(" + ')');
      }
   }

   /**
    * Returns the shared ClientLoop.renderState object itself; the int argument is not read.
    */
   static StaticState getStaticState(int ignored) {
      try {
         return ClientLoop.renderState;
      } catch (RuntimeException e) {
         throw ClientTaskHandler.wrapException(e, "fw.ar(" + ')');
      }
   }

   /**
    * The arrows are 16 pixels tall at the top and bottom, with the track between them.
    * scrollThumbMargin is taken from the previous call's drag state before that state is cleared. This
    * makes the thumb hit zone depend on whether a drag was already in progress.
    */
   static final void handleScrollbar(CacheDefinition definition, int x, int y, int height, int scrollHeight, int mouseX, int mouseY, int ignored) {
      try {
         if(client.scrollDragging) {
            client.scrollThumbMargin = -1289970592;
         } else {
            client.scrollThumbMargin = 0;
         }

         client.scrollDragging = false;
         // The arrow and thumb checks run only in this input mode. The wheel check below runs
         // whatever the mode.
         if(ClientState2.pointerDragMode == InputHandler.input.mode) {
            if(mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
               // Top arrow
               definition.scrollY -= 539831468;
               ScriptEvents.fire(definition, (byte)47);
            } else if(mouseX >= x && mouseX < x + 16 && mouseY >= y + height - 16 && mouseY < height + y) {
               // Bottom arrow
               definition.scrollY += 539831468;
               ScriptEvents.fire(definition, (byte)38);
            } else if(mouseX >= x - client.scrollThumbMargin * 1060864203 && mouseX < x + 16 + client.scrollThumbMargin * 1060864203 && mouseY >= y + 16 && mouseY < y + height - 16) {
               // Dragging the thumb within the track
               int trackHeight = height - 32;
               // Thumb height is in proportion to the visible fraction. For height 100 and
               // scrollHeight 400 the track is 68 and the thumb is 100*68/400 = 17. Anything under
               // 8 is raised to 8.
               int thumbHeight = height * trackHeight / scrollHeight;
               if(thumbHeight < 8) {
                  thumbHeight = 8;
               }

               // Centres the thumb on the pointer. For y 0, mouseY 50 and thumb 17, the offset is
               // 50-16-8 = 26.
               int thumbOffset = mouseY - y - 16 - thumbHeight / 2;
               int freeTrack = trackHeight - thumbHeight;
               // Maps the thumb position across the free track onto the scrollable range.
               // Continuing the example, freeTrack is 51, so 26*(400-100)/51 = 152 before the
               // field's scale factor is applied.
               definition.scrollY = 1208699691 * (thumbOffset * (scrollHeight - height) / freeTrack);
               ScriptEvents.fire(definition, (byte)31);
               client.scrollDragging = true;
            }
         }

         // The wheel scrolls only when the rotation is non-zero and the pointer lies between y and
         // y+height inclusive. Its x must be left of x+16 and no further left than an amount
         // derived from the definition's layoutWidth.
         if(client.mouseWheelRotation * 1474882107 != 0 && mouseX >= x - definition.layoutWidth * -1128182057 && mouseY >= y && mouseX < x + 16 && mouseY <= height + y) {
            definition.scrollY += client.mouseWheelRotation * -1047049995;
            ScriptEvents.fire(definition, (byte)5);
         }

      } catch (RuntimeException e) {
         throw ClientTaskHandler.wrapException(e, "fw.ge(" + ')');
      }
   }

   /**
    * Shifts happen in int and are then widened. Group 1, index 2 and sub 3 give 0x100 | 0x30000 |
    * 2 = 0x30102. Index must fit in 8 bits and group below 256 to keep the fields from
    * overlapping.
    */
   static long packKey(int group, int index, int sub, int ignored) {
      return (long)(group << 8 | sub << 16 | index);
   }
}
