/*
 * Holds one actor's look and turns it into a cached, lit model that can be animated. The look is
 * twelve equipment slots, five color indices, a gender flag and an optional transform id. Every
 * setter ends by recomputing the packed hash, which also serves as the modelCache key; a changed
 * hash evicts the entry under the old key, so the hash must be refreshed after any edit to
 * equipment or colors before a model is requested. The model builders start from that key and
 * apply head and weapon overrides from the primary animation. While parts are still loading, they
 * fall back to the last model this instance built. The look can also be written to a ByteBuffer as
 * thirteen ints, and the static layoutWidgets walks a widget array each frame, clipping widgets,
 * turning mouse, key and change counters into queued listener events, and recursing into
 * containers.
 */
package unnamed;

import java.util.Collection;

public class AvatarLook {

   public static final int TWENTY_EIGHT = 28;
   public static final int FORTY_EIGHT = 48;
   /**
    * Second replacement table, indexed like colorsToReplace. A color index past the end of this
    * row leaves the matching secondary color of the merged model as the part models had it.
    */
   public static short[][] secondaryColorsToReplace;
   /**
    * For each of the five color parts, the source color that the chosen replacement from
    * colorsToReplace overwrites in the merged model.
    */
   public static short[] colorsToFind;
   /**
    * One row per color part. The row length is the number of choices the color methods cycle
    * through, and colors[part] indexes into the row.
    */
   public static short[][] colorsToReplace;
   static ByteBuffer buffer;
   /**
    * Value of an equipment slot holding nothing; the code tests literal 0 for this. Other slots
    * hold a kit id plus 256 (values 256 to 511) or an id for CosineEasing.loadDefinition plus 512
    * (values from 512 up).
    */
   static final int EMPTY_SLOT = 0;
   // equipment slot used by each of the seven body parts
   static final int[] equipmentSlotForBodyPart = new int[]{8, 11, 4, 6, 9, 7, 10};
   /**
    * Static, so every instance shares it. It is keyed by the appearance key, so equal looks reuse
    * one lit model, and a hash recompute evicts the entry under the old key.
    */
   static LruCache modelCache = new LruCache(260, null);
   /**
    * Stored scaled. The readers multiply it by -66168803; a result of -1 means the look is built
    * from equipment, and any other result means the look comes from ModelIndex.get of that id.
    */
   public int npcTransformId;
   /**
    * Stored scaled. Holds the modelCache key of the lit model this instance built most recently,
    * which serves as the fallback while a new look's parts are still loading.
    */
   long cachedModelHash;
   public boolean isFemale;
   /**
    * Twelve slots in the encoding described at EMPTY_SLOT. Defaulting and kit cycling only touch
    * the seven slots listed in equipmentSlotForBodyPart.
    */
   int[] equipment;
   /**
    * Five indices, one per color part, each into colorsToReplace[part] and
    * secondaryColorsToReplace[part].
    */
   int[] colors;
   /**
    * Packed look, stored scaled. Multiplied by -1877105024732883701L it gives the modelCache key
    * that the builders and the hash methods use.
    */
   long hash;


   /**
    * Installs a new look and recomputes its hash. A null equipment array is replaced by a default:
    * for each of the seven body parts, the first non-hidden kit whose body part id equals the part
    * index (plus 7 when female) goes into that part's slot. Slots 0, 1, 2, 3 and 5 are not in
    * equipmentSlotForBodyPart and stay 0. The arrays passed in are stored by reference, so later
    * edits by the caller show through.
    */
   public void applyAppearance(int[] equipment, int[] colors, boolean isFemale, int transformId) {
      if(equipment == null) {
         int[] defaults = new int[12];

         int bodyPart;
         for(bodyPart = 0; bodyPart < 7; ++bodyPart) {
            // Kit ids are scanned from 0 upward, so the lowest matching id wins. If no kit
            // matches, the part's slot stays 0 and reads as empty.
            for(int kitId = 0; kitId < KitDefinition.count * -191181121; ++kitId) {
               KitDefinition kit = KitDefinitions.get(kitId, (byte)-67);
               // Example: for a female look and body part 2, the kit must have body part id 9. It
               // then goes to slot equipmentSlotForBodyPart[2], which is 4.
               if(kit != null && !kit.hidden && bodyPart + (isFemale?7:0) == kit.bodyPartId * 1707291375) {
                  int slot = equipmentSlotForBodyPart[bodyPart];
                  // Kit ids are stored offset by 256 so that 0 can mean empty; kit 0 is stored as
                  // 256.
                  defaults[slot] = kitId + 256;
                  break;
               }
            }
         }

         // The default array is fresh, so the caller keeps no reference to it.
         equipment = defaults;
      }

      this.equipment = equipment;
      this.colors = colors;
      this.isFemale = isFemale;
      // Stored scaled. Passing -1 as transformId keeps the look on the equipment path, as the
      // gender methods do.
      this.npcTransformId = -1435555275 * transformId;
      // This must follow the assignments above, because the hash is built from equipment, colors
      // and isFemale.
      this.updateHash((byte)40);
   }

   /**
    * Same defaulting and hashing as applyAppearance. Any RuntimeException is rethrown wrapped by
    * ClientTaskHandler.wrapException.
    */
   public void setAppearance(int[] equipment, int[] colors, boolean isFemale, int transformId, int dummy) {
      try {
         // Same default rule as applyAppearance: kits are scanned from id 0, the first non-hidden
         // match per body part wins, and gender adds 7 to the body part id sought.
         if(equipment == null) {
            int[] defaults = new int[12];

            int bodyPart;
            for(bodyPart = 0; bodyPart < 7; ++bodyPart) {
               for(int kitId = 0; kitId < KitDefinition.count * -191181121; ++kitId) {
                  KitDefinition kit = KitDefinitions.get(kitId, (byte)-43);
                  if(kit != null && !kit.hidden && bodyPart + (isFemale?7:0) == kit.bodyPartId * 1707291375) {
                     int slot = equipmentSlotForBodyPart[bodyPart];
                     defaults[slot] = kitId + 256;
                     break;
                  }
               }
            }

            equipment = defaults;
         }

         this.equipment = equipment;
         this.colors = colors;
         this.isFemale = isFemale;
         this.npcTransformId = -1435555275 * transformId;
         // Rehashing here evicts the cached model of the previous look when the key changes.
         this.updateHash((byte)60);
      } catch (RuntimeException e) {
         throw ClientTaskHandler.wrapException(e, "aw.an(" + ')');
      }
   }

   /**
    * Moves one body part's kit to the next or previous non-hidden kit for that part and gender,
    * wrapping at both ends of the kit id range, then rehashes. Body part 1 is left alone for
    * female looks, and an empty slot is never changed.
    */
   public void changeKit(int bodyPart, boolean forward, int dummy) {
      try {
         if(1 == bodyPart && this.isFemale) {
            return;
         }

         // bodyPart indexes equipmentSlotForBodyPart, so it must be 0 to 6; any other value
         // throws, and the exception is rethrown wrapped.
         int kitId = this.equipment[equipmentSlotForBodyPart[bodyPart]];
         if(kitId == 0) {
            return;
         }

         // Turns the stored slot value back into a kit id before stepping.
         kitId -= 256;
         while(true) {
            // offset is reset on every step and set to 7 only for female looks, matching the
            // defaulting rule in applyAppearance.
            int offset = 0;
            if(!forward) {
               // Example: with 5 kits, stepping back from kit 0 gives -1, which wraps to 4.
               // Stepping forward from 4 gives 5, which wraps to 0.
               if(--kitId < 0) {
                  kitId = KitDefinition.count * -191181121 - 1;
               }
            } else {
               ++kitId;
               if(kitId >= KitDefinition.count * -191181121) {
                  kitId = 0;
               }
            }

            KitDefinition kit = KitDefinitions.get(kitId, (byte)-126);
            // The walk stops only on a match. If the starting kit is the only match, a full lap
            // returns to it and the slot value ends where it began.
            if(kit != null && !kit.hidden) {
               if(this.isFemale) {
                  offset = 7;
               }

               if(offset + bodyPart == kit.bodyPartId * 1707291375) {
                  // Stored with the 256 offset again so the slot keeps the kit encoding.
                  this.equipment[equipmentSlotForBodyPart[bodyPart]] = kitId + 256;
                  // Rehashing keeps the modelCache key in step with the new kit.
                  this.updateHash((byte)19);
                  return;
               }
            }
         }
      } catch (RuntimeException e) {
         throw ClientTaskHandler.wrapException(e, "aw.ab(" + ')');
      }
   }

   /**
    * Same kit walk as changeKit, without the exception wrapping. It skips female body part 1 and
    * empty slots, steps with wraparound, and stops at the first non-hidden kit whose body part id
    * equals bodyPart, plus 7 for female looks.
    */
   public void nextKit(int bodyPart, boolean forward) {
      if(1 == bodyPart && this.isFemale) {
         return;
      }

      int kitId = this.equipment[equipmentSlotForBodyPart[bodyPart]];
      if(kitId == 0) {
         return;
      }

      // Stepping starts from the current kit id, so the current kit is reached again only after a
      // full lap.
      kitId -= 256;
      while(true) {
         int offset = 0;
         if(!forward) {
            // Backward past 0 wraps to the last kit id, one below the scaled count.
            if(--kitId < 0) {
               kitId = KitDefinition.count * -191181121 - 1;
            }
         } else {
            ++kitId;
            // Forward past the last id wraps to 0.
            if(kitId >= KitDefinition.count * -191181121) {
               kitId = 0;
            }
         }

         KitDefinition kit = KitDefinitions.get(kitId, (byte)-59);
         if(kit != null && !kit.hidden) {
            if(this.isFemale) {
               offset = 7;
            }

            if(offset + bodyPart == kit.bodyPartId * 1707291375) {
               this.equipment[equipmentSlotForBodyPart[bodyPart]] = kitId + 256;
               this.updateHash((byte)70);
               return;
            }
         }
      }
   }

   /**
    * Same kit walk as nextKit. It leaves female body part 1 and empty slots unchanged and
    * otherwise lands on the nearest matching kit in the chosen direction.
    */
   public void switchKit(int bodyPart, boolean forward) {
      if(1 == bodyPart && this.isFemale) {
         return;
      }

      // The slot comes from equipmentSlotForBodyPart, so body part 0 edits slot 8 and body part 6
      // edits slot 10.
      int kitId = this.equipment[equipmentSlotForBodyPart[bodyPart]];
      if(kitId == 0) {
         return;
      }

      kitId -= 256;
      while(true) {
         int offset = 0;
         if(!forward) {
            if(--kitId < 0) {
               kitId = KitDefinition.count * -191181121 - 1;
            }
         } else {
            ++kitId;
            if(kitId >= KitDefinition.count * -191181121) {
               kitId = 0;
            }
         }

         // A null or hidden kit is stepped over without ending the walk.
         KitDefinition kit = KitDefinitions.get(kitId, (byte)-7);
         if(kit != null && !kit.hidden) {
            if(this.isFemale) {
               offset = 7;
            }

            if(offset + bodyPart == kit.bodyPartId * 1707291375) {
               this.equipment[equipmentSlotForBodyPart[bodyPart]] = kitId + 256;
               this.updateHash((byte)92);
               return;
            }
         }
      }
   }

   /**
    * Same kit walk as nextKit, again ending in a rehash so the cached model follows the new kit.
    */
   public void rotateKit(int bodyPart, boolean forward) {
      if(1 == bodyPart && this.isFemale) {
         return;
      }

      // A slot holding 0 is treated as empty and is never filled by stepping.
      int kitId = this.equipment[equipmentSlotForBodyPart[bodyPart]];
      if(kitId == 0) {
         return;
      }

      kitId -= 256;
      while(true) {
         int offset = 0;
         if(!forward) {
            if(--kitId < 0) {
               kitId = KitDefinition.count * -191181121 - 1;
            }
         } else {
            ++kitId;
            if(kitId >= KitDefinition.count * -191181121) {
               kitId = 0;
            }
         }

         KitDefinition kit = KitDefinitions.get(kitId, (byte)-103);
         if(kit != null && !kit.hidden) {
            if(this.isFemale) {
               offset = 7;
            }

            // For a male look the kit's body part id must equal bodyPart itself; for a female look
            // it must equal bodyPart plus 7.
            if(offset + bodyPart == kit.bodyPartId * 1707291375) {
               this.equipment[equipmentSlotForBodyPart[bodyPart]] = kitId + 256;
               this.updateHash((byte)77);
               return;
            }
         }
      }
   }

   /**
    * Same kit walk as nextKit: wraparound stepping, gender offset 7, and no change for female body
    * part 1 or for empty slots.
    */
   public void stepKit(int bodyPart, boolean forward) {
      if(1 == bodyPart && this.isFemale) {
         return;
      }

      int kitId = this.equipment[equipmentSlotForBodyPart[bodyPart]];
      if(kitId == 0) {
         return;
      }

      // Removing the 256 offset gives the kit id that KitDefinitions.get expects.
      kitId -= 256;
      while(true) {
         int offset = 0;
         if(!forward) {
            if(--kitId < 0) {
               kitId = KitDefinition.count * -191181121 - 1;
            }
         } else {
            ++kitId;
            if(kitId >= KitDefinition.count * -191181121) {
               kitId = 0;
            }
         }

         KitDefinition kit = KitDefinitions.get(kitId, (byte)-42);
         if(kit != null && !kit.hidden) {
            if(this.isFemale) {
               offset = 7;
            }

            if(offset + bodyPart == kit.bodyPartId * 1707291375) {
               this.equipment[equipmentSlotForBodyPart[bodyPart]] = kitId + 256;
               // The hash is recomputed only when the slot actually receives a kit.
               this.updateHash((byte)103);
               return;
            }
         }
      }
   }

   /**
    * Returns FaceNormal.resolve of Widgets.entries[index]. An index outside the array throws, and
    * the exception is rethrown wrapped by ClientTaskHandler.wrapException.
    */
   public static int resolveEntryId(int index, byte dummy) {
      try {
         return FaceNormal.resolve(Widgets.entries[index]);
      } catch (RuntimeException e) {
         throw ClientTaskHandler.wrapException(e, "aw.ah(" + ')');
      }
   }

   /**
    * Steps colors[part] to the previous or next index in colorsToReplace[part], wrapping at the
    * ends and skipping indices that ColorValidator.isValid rejects, then rehashes. Example: with a
    * row of length 3, stepping back from 0 gives -1, which wraps to 2; if 2 is rejected, the loop
    * goes on to 1.
    */
   public void changeColor(int part, boolean forward) {
      int color = this.colors[part];
      if(!forward) {
         do {
            // The do-while always takes at least one step, so the current index is kept only when
            // a full lap returns to it.
            if(--color < 0) {
               color = colorsToReplace[part].length - 1;
            }
         } while(!ColorValidator.isValid(part, color, 1355887119));
      } else {
         do {
            ++color;
            // The row length, not a fixed count, bounds the index, so each color part can offer a
            // different number of choices.
            if(color >= colorsToReplace[part].length) {
               color = 0;
            }
         } while(!ColorValidator.isValid(part, color, -1566586860));
      }

      this.colors[part] = color;
      // Colors feed the hash, so a new color gives a new modelCache key.
      this.updateHash((byte)5);
   }

   /**
    * Same color stepping as changeColor: wraparound over colorsToReplace[part] and skipping of
    * indices that ColorValidator.isValid rejects.
    */
   public void nextColor(int part, boolean forward) {
      int color = this.colors[part];
      if(!forward) {
         do {
            if(--color < 0) {
               color = colorsToReplace[part].length - 1;
            }
         } while(!ColorValidator.isValid(part, color, 1489476230));
      } else {
         do {
            ++color;
            // Example: a row of length 4 and index 3 stepping forward gives 4, which wraps to 0.
            if(color >= colorsToReplace[part].length) {
               color = 0;
            }
         } while(!ColorValidator.isValid(part, color, 1100728479));
      }

      this.colors[part] = color;
      this.updateHash((byte)57);
   }

   /**
    * Same stepping and wrapping as changeColor. Any RuntimeException is rethrown wrapped by
    * ClientTaskHandler.wrapException.
    */
   public void cycleColor(int part, boolean forward, byte dummy) {
      try {
         // part indexes colors, colorsToReplace and ColorValidator alike, so it must be 0 to 4.
         int color = this.colors[part];
         if(!forward) {
            do {
               if(--color < 0) {
                  color = colorsToReplace[part].length - 1;
               }
            } while(!ColorValidator.isValid(part, color, -1233904145));
         } else {
            do {
               ++color;
               if(color >= colorsToReplace[part].length) {
                  color = 0;
               }
            } while(!ColorValidator.isValid(part, color, -122403432));
         }

         this.colors[part] = color;
         this.updateHash((byte)102);
      } catch (RuntimeException e) {
         throw ClientTaskHandler.wrapException(e, "aw.ai(" + ')');
      }
   }

   /**
    * Same color stepping as changeColor, without exception wrapping; the stored index always lies
    * inside colorsToReplace[part].
    */
   public void stepColor(int part, boolean forward) {
      int color = this.colors[part];
      if(!forward) {
         do {
            if(--color < 0) {
               color = colorsToReplace[part].length - 1;
            }
         } while(!ColorValidator.isValid(part, color, -1807868747));
      } else {
         do {
            ++color;
            if(color >= colorsToReplace[part].length) {
               color = 0;
            }
         } while(!ColorValidator.isValid(part, color, 280040960));
      }

      // The index is written only after a valid one is found, so a rejected index is never stored.
      this.colors[part] = color;
      this.updateHash((byte)58);
   }

   /**
    * Returns EntryResolver.resolve of Widgets.entries[index]. An index outside the array throws,
    * and the exception is rethrown wrapped.
    */
   public static int resolveEntryValue(int index, int dummy) {
      try {
         return EntryResolver.resolve(Widgets.entries[index]);
      } catch (RuntimeException e) {
         throw ClientTaskHandler.wrapException(e, "aw.aw(" + ')');
      }
   }

   /**
    * A gender change rebuilds the default equipment for the new gender through setAppearance with
    * null equipment. Every kit choice is dropped, colors are kept, and the transform id is reset
    * to -1. Calling with the current gender does nothing.
    */
   public void setGender(boolean isFemale) {
      if(isFemale != this.isFemale) {
         this.setAppearance((int[])null, this.colors, isFemale, -1, 1707247552);
      }
   }

   /**
    * Same effect as setGender, with any RuntimeException rethrown wrapped by ClientTaskHandler.
    */
   public void changeGender(boolean isFemale, int dummy) {
      try {
         if(isFemale == this.isFemale) {
            return;
         }

         // Null equipment triggers the default kit scan for the new gender inside setAppearance.
         this.setAppearance((int[])null, this.colors, isFemale, -1, 1704955018);
      } catch (RuntimeException e) {
         throw ClientTaskHandler.wrapException(e, "aw.ad(" + ')');
      }
   }

   /**
    * Same as setGender: the kits are reset to the new gender's defaults, the colors are kept, and
    * the transform is cleared.
    */
   public void updateGender(boolean isFemale) {
      if(isFemale != this.isFemale) {
         this.setAppearance((int[])null, this.colors, isFemale, -1, -268338754);
      }
   }

   /**
    * Writes the look as 13 ints in order: 1 or 0 for female, then one value per body part in
    * equipmentSlotForBodyPart order, then the five color indices. Example: a male look whose slot
    * 8 holds 261 writes 0, then 5 as its first body part value.
    */
   public void write(ByteBuffer out, byte dummy) {
      try {
         int female = this.isFemale?1:0;
         out.writeInt(female, 955528365);

         int i;
         int kitId;
         for(i = 0; i < 7; ++i) {
            kitId = this.equipment[equipmentSlotForBodyPart[i]];
            // An empty slot is written as -1; any other slot is written as its value minus 256.
            if(kitId == 0) {
               out.writeInt(-1, 955528365);
            } else {
               kitId -= 256;
               out.writeInt(kitId, 955528365);
            }
         }

         // Only the five color indices are written; the transform id and the hash are not part of
         // this record.
         for(i = 0; i < 5; ++i) {
            out.writeInt(this.colors[i], 955528365);
         }

      } catch (RuntimeException e) {
         throw ClientTaskHandler.wrapException(e, "aw.ah(" + ')');
      }
   }

   /**
    * Same 13-int record as write, without exception wrapping: the gender flag, the seven body-part
    * kit values with -1 for empty, and the five colors.
    */
   public void encode(ByteBuffer out) {
      int female = this.isFemale?1:0;
      out.writeInt(female, 955528365);

      int i;
      int kitId;
      // Body parts are written in equipmentSlotForBodyPart order, so slots 8, 11, 4, 6, 9, 7 and
      // 10 in that sequence.
      for(i = 0; i < 7; ++i) {
         kitId = this.equipment[equipmentSlotForBodyPart[i]];
         if(kitId == 0) {
            out.writeInt(-1, 955528365);
         } else {
            kitId -= 256;
            out.writeInt(kitId, 955528365);
         }
      }

      for(i = 0; i < 5; ++i) {
         out.writeInt(this.colors[i], 955528365);
      }

   }

   /**
    * Same 13-int record as write and encode; here the 256 offset is subtracted inline.
    */
   public void serialize(ByteBuffer out) {
      int female = this.isFemale?1:0;
      out.writeInt(female, 955528365);

      int i;
      int kitId;
      for(i = 0; i < 7; ++i) {
         kitId = this.equipment[equipmentSlotForBodyPart[i]];
         // 0 maps to -1 so a reader can tell an empty part from kit 0.
         if(kitId == 0) {
            out.writeInt(-1, 955528365);
         } else {
            out.writeInt(kitId - 256, 955528365);
         }
      }

      for(i = 0; i < 5; ++i) {
         out.writeInt(this.colors[i], 955528365);
      }

   }

   // slots 5 and 9 are swapped while hashing and restored afterwards
   void recomputeHash() {
      // Reads the old key in the same form getModel uses for modelCache, so the eviction below
      // removes exactly the entry stored under the previous look.
      long previousHash = this.hash * -1877105024732883701L;
      // Both originals are saved before the swap so it can be undone. The builders read equipment
      // as the live look, so leaving the slots swapped would alter every later model.
      int slot5 = this.equipment[5];
      int slot9 = this.equipment[9];
      this.equipment[5] = slot9;
      this.equipment[9] = slot5;
      // Packing starts from zero. Each step shifts the key form left and then adds the next field.
      this.hash = 0L;

      int i;
      // Each of the 12 slots takes 4 bits of shift. Slots of 256 and up add their value minus 256;
      // empty slots add nothing.
      for(i = 0; i < 12; ++i) {
         this.hash = (this.hash * -1877105024732883701L << 4) * -6150346364000530781L;
         if(this.equipment[i] >= 256) {
            this.hash += (this.equipment[i] - 256) * -6150346364000530781L;
         }
      }

      // Slots 0 and 1 are mixed in a second time, shifted right by 4 and by 8, on top of the 12
      // packed slots.
      if(this.equipment[0] >= 256) {
         this.hash += (this.equipment[0] - 256 >> 4) * -6150346364000530781L;
      }

      if(this.equipment[1] >= 256) {
         this.hash += (this.equipment[1] - 256 >> 8) * -6150346364000530781L;
      }

      // Five colors follow with 3 bits of shift each, then the gender bit with 1 bit.
      for(i = 0; i < 5; ++i) {
         this.hash = (this.hash * -1877105024732883701L << 3) * -6150346364000530781L;
         this.hash += this.colors[i] * -6150346364000530781L;
      }

      this.hash = (this.hash * -1877105024732883701L << 1) * -6150346364000530781L;
      this.hash += (this.isFemale?1:0) * -6150346364000530781L;
      // The swap is undone before eviction, so equipment is back in its live order by the time the
      // method returns.
      this.equipment[5] = slot5;
      this.equipment[9] = slot9;
      // No eviction happens when the old key is 0 or unchanged, so rehashing an unchanged look
      // keeps its cached model.
      if(0L != previousHash && this.hash * -1877105024732883701L != previousHash) {
         modelCache.remove(previousHash);
      }

   }

   /**
    * Same packing, slot swap and eviction as recomputeHash. No caller appears here; the setters
    * use updateHash.
    */
   void refreshHash() {
      // The old key must be read before hash is cleared below.
      long previousHash = this.hash * -1877105024732883701L;
      int slot5 = this.equipment[5];
      int slot9 = this.equipment[9];
      this.equipment[5] = slot9;
      this.equipment[9] = slot5;
      this.hash = 0L;

      int i;
      for(i = 0; i < 12; ++i) {
         this.hash = (this.hash * -1877105024732883701L << 4) * -6150346364000530781L;
         if(this.equipment[i] >= 256) {
            this.hash += (this.equipment[i] - 256) * -6150346364000530781L;
         }
      }

      // These extra terms for slots 0 and 1 are added after the slot loop, so they land in the low
      // bits of the key form.
      if(this.equipment[0] >= 256) {
         this.hash += (this.equipment[0] - 256 >> 4) * -6150346364000530781L;
      }

      if(this.equipment[1] >= 256) {
         this.hash += (this.equipment[1] - 256 >> 8) * -6150346364000530781L;
      }

      for(i = 0; i < 5; ++i) {
         this.hash = (this.hash * -1877105024732883701L << 3) * -6150346364000530781L;
         this.hash += this.colors[i] * -6150346364000530781L;
      }

      this.hash = (this.hash * -1877105024732883701L << 1) * -6150346364000530781L;
      this.hash += (this.isFemale?1:0) * -6150346364000530781L;
      this.equipment[5] = slot5;
      this.equipment[9] = slot9;
      if(0L != previousHash && this.hash * -1877105024732883701L != previousHash) {
         modelCache.remove(previousHash);
      }

   }

   /**
    * Same packing, slot swap and eviction as recomputeHash, producing the same key for the same
    * look.
    */
   void rehash() {
      long previousHash = this.hash * -1877105024732883701L;
      int slot5 = this.equipment[5];
      int slot9 = this.equipment[9];
      this.equipment[5] = slot9;
      this.equipment[9] = slot5;
      // Clearing the field first means the previous key survives only in previousHash.
      this.hash = 0L;

      int i;
      for(i = 0; i < 12; ++i) {
         this.hash = (this.hash * -1877105024732883701L << 4) * -6150346364000530781L;
         if(this.equipment[i] >= 256) {
            this.hash += (this.equipment[i] - 256) * -6150346364000530781L;
         }
      }

      if(this.equipment[0] >= 256) {
         this.hash += (this.equipment[0] - 256 >> 4) * -6150346364000530781L;
      }

      if(this.equipment[1] >= 256) {
         this.hash += (this.equipment[1] - 256 >> 8) * -6150346364000530781L;
      }

      // Color indices are added unmasked, so every color value contributes to the key.
      for(i = 0; i < 5; ++i) {
         this.hash = (this.hash * -1877105024732883701L << 3) * -6150346364000530781L;
         this.hash += this.colors[i] * -6150346364000530781L;
      }

      this.hash = (this.hash * -1877105024732883701L << 1) * -6150346364000530781L;
      this.hash += (this.isFemale?1:0) * -6150346364000530781L;
      this.equipment[5] = slot5;
      this.equipment[9] = slot9;
      // Evicting the stale entry keeps modelCache from holding a model of a look no instance has
      // any more.
      if(0L != previousHash && this.hash * -1877105024732883701L != previousHash) {
         modelCache.remove(previousHash);
      }

   }

   /**
    * Same packing, swap and eviction as recomputeHash. Any RuntimeException is rethrown wrapped by
    * ClientTaskHandler.wrapException.
    */
   void updateHash(byte dummy) {
      try {
         // The old key is taken in the cache-key form so it matches what the builders stored
         // under.
         long previousHash = this.hash * -1877105024732883701L;
         int slot5 = this.equipment[5];
         int slot9 = this.equipment[9];
         this.equipment[5] = slot9;
         this.equipment[9] = slot5;
         this.hash = 0L;

         int i;
         for(i = 0; i < 12; ++i) {
            this.hash = (this.hash * -1877105024732883701L << 4) * -6150346364000530781L;
            // Values of 512 and up also pass this test and add their value minus 256.
            if(this.equipment[i] >= 256) {
               this.hash += (this.equipment[i] - 256) * -6150346364000530781L;
            }
         }

         if(this.equipment[0] >= 256) {
            this.hash += (this.equipment[0] - 256 >> 4) * -6150346364000530781L;
         }

         if(this.equipment[1] >= 256) {
            this.hash += (this.equipment[1] - 256 >> 8) * -6150346364000530781L;
         }

         for(i = 0; i < 5; ++i) {
            this.hash = (this.hash * -1877105024732883701L << 3) * -6150346364000530781L;
            this.hash += this.colors[i] * -6150346364000530781L;
         }

         this.hash = (this.hash * -1877105024732883701L << 1) * -6150346364000530781L;
         this.hash += (this.isFemale?1:0) * -6150346364000530781L;
         this.equipment[5] = slot5;
         this.equipment[9] = slot9;
         // The new key is compared in the same form as the old one, so an unchanged look is not
         // evicted.
         if(0L != previousHash && this.hash * -1877105024732883701L != previousHash) {
            modelCache.remove(previousHash);
         }

      } catch (RuntimeException e) {
         throw ClientTaskHandler.wrapException(e, "aw.ar(" + ')');
      }
   }

   /**
    * Same packing, swap and eviction as recomputeHash.
    */
   void computeHash() {
      long previousHash = this.hash * -1877105024732883701L;
      // Slots 5 and 9 are swapped for packing only and restored below.
      int slot5 = this.equipment[5];
      int slot9 = this.equipment[9];
      this.equipment[5] = slot9;
      this.equipment[9] = slot5;
      this.hash = 0L;

      int i;
      for(i = 0; i < 12; ++i) {
         this.hash = (this.hash * -1877105024732883701L << 4) * -6150346364000530781L;
         if(this.equipment[i] >= 256) {
            this.hash += (this.equipment[i] - 256) * -6150346364000530781L;
         }
      }

      if(this.equipment[0] >= 256) {
         this.hash += (this.equipment[0] - 256 >> 4) * -6150346364000530781L;
      }

      if(this.equipment[1] >= 256) {
         this.hash += (this.equipment[1] - 256 >> 8) * -6150346364000530781L;
      }

      // Colors are packed in index order 0 to 4, so changing any one index changes the key.
      for(i = 0; i < 5; ++i) {
         this.hash = (this.hash * -1877105024732883701L << 3) * -6150346364000530781L;
         this.hash += this.colors[i] * -6150346364000530781L;
      }

      this.hash = (this.hash * -1877105024732883701L << 1) * -6150346364000530781L;
      this.hash += (this.isFemale?1:0) * -6150346364000530781L;
      this.equipment[5] = slot5;
      this.equipment[9] = slot9;
      if(0L != previousHash && this.hash * -1877105024732883701L != previousHash) {
         modelCache.remove(previousHash);
      }

   }

   /**
    * Same packing, swap and eviction as recomputeHash, written with a while loop for the colors
    * and an explicit long cast for the gender bit.
    */
   void calculateHash() {
      long previousHash = this.hash * -1877105024732883701L;
      int slot5 = this.equipment[5];
      int slot9 = this.equipment[9];
      this.equipment[5] = slot9;
      this.equipment[9] = slot5;
      this.hash = 0L;
      // colorIndex drives the while loop below that packs the five colors.
      int colorIndex = 0;

      for(int i = 0; i < 12; ++i) {
         this.hash = (this.hash * -1877105024732883701L << 4) * -6150346364000530781L;
         if(this.equipment[i] >= 256) {
            this.hash += (this.equipment[i] - 256) * -6150346364000530781L;
         }
      }

      if(this.equipment[0] >= 256) {
         this.hash += (this.equipment[0] - 256 >> 4) * -6150346364000530781L;
      }

      if(this.equipment[1] >= 256) {
         this.hash += (this.equipment[1] - 256 >> 8) * -6150346364000530781L;
      }

      while(colorIndex < 5) {
         this.hash = (this.hash * -1877105024732883701L << 3) * -6150346364000530781L;
         this.hash += this.colors[colorIndex] * -6150346364000530781L;
         ++colorIndex;
      }

      this.hash = (this.hash * -1877105024732883701L << 1) * -6150346364000530781L;
      // The cast widens the gender bit before it is scaled, giving the same sum as in the other
      // hash methods.
      this.hash += (long)(this.isFemale?1:0) * -6150346364000530781L;
      this.equipment[5] = slot5;
      this.equipment[9] = slot9;
      // As in the other hash methods, a first hash from a zero field evicts nothing.
      if(0L != previousHash && this.hash * -1877105024732883701L != previousHash) {
         modelCache.remove(previousHash);
      }

   }

   /**
    * Returns the look as a lit model animated by up to two ActorDefinitions. With a transform id,
    * everything goes to ModelIndex. Otherwise the model is fetched from modelCache by key and
    * built if missing. Null is returned only when parts are still loading and no earlier model of
    * this instance is cached. Any RuntimeException is rethrown wrapped.
    */
   public Icon getModel(ActorDefinition primary, int primaryFrame, ActorDefinition secondary, int secondaryFrame, int dummy) {
      try {
         if(this.npcTransformId * -66168803 != -1) {
            ModelIndex npc = ModelIndex.get(-66168803 * this.npcTransformId, 486082855);
            return npc.resolve(primary, primaryFrame, secondary, secondaryFrame, 1004736919);
         } else {
            long key = -1877105024732883701L * this.hash;
            int[] parts = this.equipment;
            // A primary animation with a head or weapon id replaces slot 5 or slot 3 for this call
            // only. The slots are therefore copied rather than edited.
            if(primary != null && (primary.headId * 1333583899 >= 0 || primary.weaponId * 923248483 >= 0)) {
               parts = new int[12];

               for(int i = 0; i < 12; ++i) {
                  parts[i] = this.equipment[i];
               }

               if(primary.headId * 1333583899 >= 0) {
                  // The key moves by the shifted difference between the override and the stored
                  // slot. An override equal to the stored slot leaves the key, and so the cached
                  // model, unchanged.
                  key += (long)(primary.headId * 1333583899 - this.equipment[5] << 40);
                  parts[5] = 1333583899 * primary.headId;
               }

               if(primary.weaponId * 923248483 >= 0) {
                  key += (long)(primary.weaponId * 923248483 - this.equipment[3] << 48);
                  // Slot 3 is replaced in the copy only; this.equipment and the stored hash stay
                  // as they were.
                  parts[3] = 923248483 * primary.weaponId;
               }
            }

            Icon model = (Icon)modelCache.get(key);
            if(model == null) {
               // Every one of the 12 slots is checked before anything is built. Any kit whose
               // isLoaded is false, or any definition whose isReady is false for this gender,
               // marks the look as loading.
               boolean loading = false;

               for(int i = 0; i < 12; ++i) {
                  int part = parts[i];
                  if(part >= 256 && part < 512 && !KitDefinitions.get(part - 256, (byte)-8).isLoaded((byte)-65)) {
                     loading = true;
                  }

                  if(part >= 512) {
                     part -= 512;
                     if(!CosineEasing.loadDefinition(part, 1123988347, (byte)0).isReady(this.isFemale, 1945603519)) {
                        loading = true;
                     }
                  }
               }

               if(loading) {
                  // While loading, the model this instance last built stands in if it is still
                  // cached; if it is not, the method returns null.
                  if(this.cachedModelHash * -5470185995392889767L != -1L) {
                     model = (Icon)modelCache.get(-5470185995392889767L * this.cachedModelHash);
                  }

                  if(model == null) {
                     return null;
                  }
               }

               if(model == null) {
                  // Room for all 12 part models. count advances only for non-null models, so Model
                  // receives the filled prefix and its length.
                  Model[] models = new Model[12];
                  int count = 0;

                  for(int i = 0; i < 12; ++i) {
                     int part = parts[i];
                     if(part >= 256 && part < 512) {
                        Model kitModel = KitDefinitions.get(part - 256, (byte)-64).getModel(2008114457);
                        if(kitModel != null) {
                           models[count++] = kitModel;
                        }
                     }

                     if(part >= 512) {
                        part -= 512;
                        // For definitions, the part model depends on isFemale, unlike kits.
                        Model itemModel = CosineEasing.loadDefinition(part, 1123988347, (byte)0).getModel(this.isFemale, (byte)-4);
                        if(itemModel != null) {
                           models[count++] = itemModel;
                        }
                     }
                  }

                  Model merged = new Model(models, count);

                  // Each color part recolors its source color when its index fits the row. An
                  // index past the row's end leaves that color as the part models had it.
                  for(int i = 0; i < 5; ++i) {
                     if(this.colors[i] < colorsToReplace[i].length) {
                        merged.recolor(colorsToFind[i], colorsToReplace[i][this.colors[i]]);
                     }

                     if(this.colors[i] < secondaryColorsToReplace[i].length) {
                        merged.recolor(KitColors.secondaryColorsToFind[i], secondaryColorsToReplace[i][this.colors[i]]);
                     }
                  }

                  // Lighting is applied once, here; the cached entry is the lit result, and any
                  // animation below works on it.
                  model = merged.buildLitModel(64, 850, -30, -50, -30);
                  modelCache.put(model, key);
                  // Remembers this key, stored scaled, for the loading fallback above.
                  this.cachedModelHash = -7848590979609642007L * key;
               }
            }

            // With neither animation the cached model itself is returned. With both, applyPair is
            // used; otherwise the one present applies its own frame.
            if(primary == null && secondary == null) {
               return model;
            } else if(primary != null && secondary != null) {
               return primary.applyPair(model, primaryFrame, secondary, secondaryFrame, 1119370475);
            } else {
               return primary != null?primary.apply(model, primaryFrame, 1118055465):secondary.apply(model, secondaryFrame, -445624691);
            }
         }
      } catch (RuntimeException e) {
         throw ClientTaskHandler.wrapException(e, "aw.aw(" + ')');
      }
   }

   /**
    * Same lookup, override, fallback and build path as getModel, without exception wrapping. It
    * returns null only while parts load with no cached fallback.
    */
   public Icon buildModel(ActorDefinition primary, int primaryFrame, ActorDefinition secondary, int secondaryFrame) {
      if(this.npcTransformId * -66168803 != -1) {
         ModelIndex npc = ModelIndex.get(-66168803 * this.npcTransformId, 938832736);
         return npc.resolve(primary, primaryFrame, secondary, secondaryFrame, 610909216);
      } else {
         long key = -1877105024732883701L * this.hash;
         int[] parts = this.equipment;
         // Without a primary, or with neither override id set, parts is this.equipment itself and
         // is only read.
         if(primary != null && (primary.headId * 1333583899 >= 0 || primary.weaponId * 923248483 >= 0)) {
            parts = new int[12];

            for(int i = 0; i < 12; ++i) {
               parts[i] = this.equipment[i];
            }

            if(primary.headId * 1333583899 >= 0) {
               key += (long)(primary.headId * 1333583899 - this.equipment[5] << 40);
               parts[5] = primary.headId * 1333583899;
            }

            if(primary.weaponId * 923248483 >= 0) {
               // The weapon override uses a larger shift than the head override, so the two
               // adjustments sit at different places in the key.
               key += (long)(primary.weaponId * 923248483 - this.equipment[3] << 48);
               parts[3] = primary.weaponId * 923248483;
            }
         }

         Icon model = (Icon)modelCache.get(key);
         if(model == null) {
            boolean loading = false;

            for(int i = 0; i < 12; ++i) {
               int part = parts[i];
               if(part >= 256 && part < 512 && !KitDefinitions.get(part - 256, (byte)-19).isLoaded((byte)25)) {
                  loading = true;
               }

               if(part >= 512) {
                  part -= 512;
                  if(!CosineEasing.loadDefinition(part, 1123988347, (byte)0).isReady(this.isFemale, 748258881)) {
                     loading = true;
                  }
               }
            }

            // The readiness scan must finish before the cache fallback is tried, so a single slot
            // that is not ready switches the whole look to the fallback.
            if(loading) {
               if(this.cachedModelHash * -5470185995392889767L != -1L) {
                  model = (Icon)modelCache.get(-5470185995392889767L * this.cachedModelHash);
               }

               if(model == null) {
                  return null;
               }
            }

            if(model == null) {
               Model[] models = new Model[12];
               int count = 0;

               for(int i = 0; i < 12; ++i) {
                  int part = parts[i];
                  if(part >= 256 && part < 512) {
                     Model kitModel = KitDefinitions.get(part - 256, (byte)-112).getModel(1926574434);
                     if(kitModel != null) {
                        models[count++] = kitModel;
                     }
                  }

                  if(part >= 512) {
                     // The 512 offset is removed inline here; the other builders subtract it from
                     // part first.
                     Model itemModel = CosineEasing.loadDefinition(part - 512, 1123988347, (byte)0).getModel(this.isFemale, (byte)-9);
                     if(itemModel != null) {
                        models[count++] = itemModel;
                     }
                  }
               }

               Model merged = new Model(models, count);

               for(int i = 0; i < 5; ++i) {
                  if(this.colors[i] < colorsToReplace[i].length) {
                     merged.recolor(colorsToFind[i], colorsToReplace[i][this.colors[i]]);
                  }

                  if(this.colors[i] < secondaryColorsToReplace[i].length) {
                     merged.recolor(KitColors.secondaryColorsToFind[i], secondaryColorsToReplace[i][this.colors[i]]);
                  }
               }

               model = merged.buildLitModel(64, 850, -30, -50, -30);
               // Stored under the key that includes the overrides, so the same look with and
               // without a head or weapon override caches as separate models.
               modelCache.put(model, key);
               this.cachedModelHash = -7848590979609642007L * key;
            }
         }

         if(primary == null && secondary == null) {
            return model;
         } else if(primary != null && secondary != null) {
            return primary.applyPair(model, primaryFrame, secondary, secondaryFrame, 1119370475);
         } else {
            return primary != null?primary.apply(model, primaryFrame, 232978776):secondary.apply(model, secondaryFrame, 1324048957);
         }
      }
   }

   /**
    * Same lookup, override, fallback and build path as getModel. Definition readiness is tested in
    * one combined condition.
    */
   public Icon createModel(ActorDefinition primary, int primaryFrame, ActorDefinition secondary, int secondaryFrame) {
      if(this.npcTransformId * -66168803 != -1) {
         ModelIndex npc = ModelIndex.get(-66168803 * this.npcTransformId, 1847883250);
         return npc.resolve(primary, primaryFrame, secondary, secondaryFrame, 719266246);
      } else {
         long key = -1877105024732883701L * this.hash;
         int[] parts = this.equipment;
         if(primary != null && (primary.headId * 1333583899 >= 0 || primary.weaponId * 923248483 >= 0)) {
            parts = new int[12];

            for(int i = 0; i < 12; ++i) {
               parts[i] = this.equipment[i];
            }

            if(primary.headId * 1333583899 >= 0) {
               // Example: a head id equal to equipment[5] adds 0, so the plain look's cached model
               // is reused.
               key += (long)(primary.headId * 1333583899 - this.equipment[5] << 40);
               parts[5] = primary.headId * 1333583899;
            }

            if(primary.weaponId * 923248483 >= 0) {
               key += (long)(primary.weaponId * 923248483 - this.equipment[3] << 48);
               parts[3] = primary.weaponId * 923248483;
            }
         }

         Icon model = (Icon)modelCache.get(key);
         if(model == null) {
            boolean loading = false;

            for(int i = 0; i < 12; ++i) {
               int part = parts[i];
               if(part >= 256 && part < 512 && !KitDefinitions.get(part - 256, (byte)-95).isLoaded((byte)-83)) {
                  loading = true;
               }

               // The definition id is the slot value minus 512, looked up with the look's gender.
               if(part >= 512 && !CosineEasing.loadDefinition(part - 512, 1123988347, (byte)0).isReady(this.isFemale, 363692027)) {
                  loading = true;
               }
            }

            if(loading) {
               if(this.cachedModelHash * -5470185995392889767L != -1L) {
                  model = (Icon)modelCache.get(-5470185995392889767L * this.cachedModelHash);
               }

               if(model == null) {
                  return null;
               }
            }

            // model can still be non-null here only through the loading fallback, in which case
            // nothing is built.
            if(model == null) {
               Model[] models = new Model[12];
               int count = 0;

               for(int i = 0; i < 12; ++i) {
                  int part = parts[i];
                  if(part >= 256 && part < 512) {
                     Model kitModel = KitDefinitions.get(part - 256, (byte)-61).getModel(1844513864);
                     if(kitModel != null) {
                        models[count++] = kitModel;
                     }
                  }

                  if(part >= 512) {
                     Model itemModel = CosineEasing.loadDefinition(part - 512, 1123988347, (byte)0).getModel(this.isFemale, (byte)-56);
                     if(itemModel != null) {
                        models[count++] = itemModel;
                     }
                  }
               }

               Model merged = new Model(models, count);

               for(int i = 0; i < 5; ++i) {
                  if(this.colors[i] < colorsToReplace[i].length) {
                     merged.recolor(colorsToFind[i], colorsToReplace[i][this.colors[i]]);
                  }

                  if(this.colors[i] < secondaryColorsToReplace[i].length) {
                     merged.recolor(KitColors.secondaryColorsToFind[i], secondaryColorsToReplace[i][this.colors[i]]);
                  }
               }

               // Ambient 64 and contrast 850 with light direction -30, -50, -30 are passed to
               // buildLitModel as given.
               model = merged.buildLitModel(64, 850, -30, -50, -30);
               modelCache.put(model, key);
               this.cachedModelHash = -7848590979609642007L * key;
            }
         }

         if(primary == null && secondary == null) {
            return model;
         } else if(primary != null && secondary != null) {
            return primary.applyPair(model, primaryFrame, secondary, secondaryFrame, 1119370475);
         } else {
            return primary != null?primary.apply(model, primaryFrame, 85450160):secondary.apply(model, secondaryFrame, -1588161820);
         }
      }
   }

   /**
    * Same lookup, override, fallback and build path as getModel, with one variable reused for kit
    * and definition models.
    */
   public Icon renderModel(ActorDefinition primary, int primaryFrame, ActorDefinition secondary, int secondaryFrame) {
      if(this.npcTransformId * -66168803 != -1) {
         ModelIndex npc = ModelIndex.get(-66168803 * this.npcTransformId, 1002540223);
         return npc.resolve(primary, primaryFrame, secondary, secondaryFrame, 946626281);
      } else {
         long key = -1877105024732883701L * this.hash;
         int[] parts = this.equipment;
         // A head or weapon id below 0 means no override for that slot.
         if(primary != null && (primary.headId * 1333583899 >= 0 || primary.weaponId * 923248483 >= 0)) {
            parts = new int[12];

            for(int i = 0; i < 12; ++i) {
               parts[i] = this.equipment[i];
            }

            if(primary.headId * 1333583899 >= 0) {
               key += (long)(primary.headId * 1333583899 - this.equipment[5] << 40);
               parts[5] = primary.headId * 1333583899;
            }

            if(primary.weaponId * 923248483 >= 0) {
               key += (long)(primary.weaponId * 923248483 - this.equipment[3] << 48);
               parts[3] = primary.weaponId * 923248483;
            }
         }

         Icon model = (Icon)modelCache.get(key);
         if(model == null) {
            boolean loading = false;

            for(int i = 0; i < 12; ++i) {
               int part = parts[i];
               if(part >= 256 && part < 512 && !KitDefinitions.get(part - 256, (byte)-39).isLoaded((byte)-104)) {
                  loading = true;
               }

               if(part >= 512) {
                  part -= 512;
                  if(!CosineEasing.loadDefinition(part, 1123988347, (byte)0).isReady(this.isFemale, 1968761546)) {
                     loading = true;
                  }
               }
            }

            // A look with parts still loading never builds here, so no half-loaded model is
            // cached.
            if(loading) {
               if(this.cachedModelHash * -5470185995392889767L != -1L) {
                  model = (Icon)modelCache.get(-5470185995392889767L * this.cachedModelHash);
               }

               if(model == null) {
                  return null;
               }
            }

            if(model == null) {
               Model[] models = new Model[12];
               int count = 0;

               for(int i = 0; i < 12; ++i) {
                  int part = parts[i];
                  Model partModel;
                  if(part >= 256 && part < 512) {
                     partModel = KitDefinitions.get(part - 256, (byte)-40).getModel(1977696311);
                     if(partModel != null) {
                        models[count++] = partModel;
                     }
                  }

                  if(part >= 512) {
                     part -= 512;
                     // Each non-null part model is appended in slot order, so the merge order
                     // follows slots 0 to 11.
                     partModel = CosineEasing.loadDefinition(part, 1123988347, (byte)0).getModel(this.isFemale, (byte)-60);
                     if(partModel != null) {
                        models[count++] = partModel;
                     }
                  }
               }

               Model merged = new Model(models, count);

               for(int i = 0; i < 5; ++i) {
                  if(this.colors[i] < colorsToReplace[i].length) {
                     merged.recolor(colorsToFind[i], colorsToReplace[i][this.colors[i]]);
                  }

                  if(this.colors[i] < secondaryColorsToReplace[i].length) {
                     merged.recolor(KitColors.secondaryColorsToFind[i], secondaryColorsToReplace[i][this.colors[i]]);
                  }
               }

               model = merged.buildLitModel(64, 850, -30, -50, -30);
               modelCache.put(model, key);
               this.cachedModelHash = -7848590979609642007L * key;
            }
         }

         // The animation step returns whatever the ActorDefinition produces from the lit model;
         // the cached copy stays under its key.
         if(primary == null && secondary == null) {
            return model;
         } else if(primary != null && secondary != null) {
            return primary.applyPair(model, primaryFrame, secondary, secondaryFrame, 1119370475);
         } else {
            return primary != null?primary.apply(model, primaryFrame, -1474136044):secondary.apply(model, secondaryFrame, -1317506632);
         }
      }
   }

   /**
    * Same lookup, override, fallback and build path as getModel, without exception wrapping.
    */
   public Icon loadModel(ActorDefinition primary, int primaryFrame, ActorDefinition secondary, int secondaryFrame) {
      if(this.npcTransformId * -66168803 != -1) {
         ModelIndex npc = ModelIndex.get(-66168803 * this.npcTransformId, 746135868);
         return npc.resolve(primary, primaryFrame, secondary, secondaryFrame, 1725577353);
      } else {
         long key = -1877105024732883701L * this.hash;
         int[] parts = this.equipment;
         if(primary != null && (primary.headId * 1333583899 >= 0 || primary.weaponId * 923248483 >= 0)) {
            parts = new int[12];

            for(int i = 0; i < 12; ++i) {
               parts[i] = this.equipment[i];
            }

            if(primary.headId * 1333583899 >= 0) {
               key += (long)(primary.headId * 1333583899 - this.equipment[5] << 40);
               parts[5] = primary.headId * 1333583899;
            }

            if(primary.weaponId * 923248483 >= 0) {
               key += (long)(primary.weaponId * 923248483 - this.equipment[3] << 48);
               parts[3] = primary.weaponId * 923248483;
            }
         }

         // The cache is checked before any part readiness is checked, so a cached look returns
         // even if its parts have since been unloaded.
         Icon model = (Icon)modelCache.get(key);
         if(model == null) {
            boolean loading = false;

            for(int i = 0; i < 12; ++i) {
               int part = parts[i];
               if(part >= 256 && part < 512 && !KitDefinitions.get(part - 256, (byte)-83).isLoaded((byte)-120)) {
                  loading = true;
               }

               if(part >= 512) {
                  part -= 512;
                  if(!CosineEasing.loadDefinition(part, 1123988347, (byte)0).isReady(this.isFemale, 1158425955)) {
                     loading = true;
                  }
               }
            }

            if(loading) {
               if(this.cachedModelHash * -5470185995392889767L != -1L) {
                  model = (Icon)modelCache.get(-5470185995392889767L * this.cachedModelHash);
               }

               // A null result tells the caller the look is not ready yet; a later call after
               // loading builds and caches it.
               if(model == null) {
                  return null;
               }
            }

            if(model == null) {
               Model[] models = new Model[12];
               int count = 0;

               for(int i = 0; i < 12; ++i) {
                  int part = parts[i];
                  Model partModel;
                  if(part >= 256 && part < 512) {
                     partModel = KitDefinitions.get(part - 256, (byte)-65).getModel(1925800382);
                     if(partModel != null) {
                        models[count++] = partModel;
                     }
                  }

                  if(part >= 512) {
                     part -= 512;
                     partModel = CosineEasing.loadDefinition(part, 1123988347, (byte)0).getModel(this.isFemale, (byte)-124);
                     if(partModel != null) {
                        models[count++] = partModel;
                     }
                  }
               }

               // Models are merged before recoloring, so each recolor applies across every part at
               // once.
               Model merged = new Model(models, count);

               for(int i = 0; i < 5; ++i) {
                  if(this.colors[i] < colorsToReplace[i].length) {
                     merged.recolor(colorsToFind[i], colorsToReplace[i][this.colors[i]]);
                  }

                  if(this.colors[i] < secondaryColorsToReplace[i].length) {
                     merged.recolor(KitColors.secondaryColorsToFind[i], secondaryColorsToReplace[i][this.colors[i]]);
                  }
               }

               model = merged.buildLitModel(64, 850, -30, -50, -30);
               modelCache.put(model, key);
               this.cachedModelHash = -7848590979609642007L * key;
            }
         }

         if(primary == null && secondary == null) {
            return model;
         } else if(primary != null && secondary != null) {
            return primary.applyPair(model, primaryFrame, secondary, secondaryFrame, 1119370475);
         } else {
            return primary != null?primary.apply(model, primaryFrame, -476799086):secondary.apply(model, secondaryFrame, -79070247);
         }
      }
   }

   /**
    * Builds the merged, recolored look from all 12 stored slots, with no lighting, no caching and
    * no animation overrides; a transform id delegates to ModelIndex build. It returns null as soon
    * as any part is still loading, with no fallback, and any RuntimeException is rethrown wrapped.
    */
   Model getHeadModel(int dummy) {
      try {
         if(this.npcTransformId * -66168803 != -1) {
            ModelIndex npc = ModelIndex.get(-66168803 * this.npcTransformId, 1401175357);
            return npc.build(-253532409);
         } else {
            boolean loading = false;

            int i;
            int part;
            for(i = 0; i < 12; ++i) {
               part = this.equipment[i];
               if(part >= 256 && part < 512 && !KitDefinitions.get(part - 256, (byte)-86).isLoaded((byte)0)) {
                  loading = true;
               }

               if(part >= 512) {
                  part -= 512;
                  if(!CosineEasing.loadDefinition(part, 1123988347, (byte)0).isReady(this.isFemale, 0)) {
                     loading = true;
                  }
               }
            }

            // There is no cached fallback on this path, so a loading look always yields null.
            if(loading) {
               return null;
            } else {
               Model[] models = new Model[12];
               int count = 0;

               Model partModel;
               for(i = 0; i < 12; ++i) {
                  part = this.equipment[i];
                  if(part >= 256 && part < 512) {
                     partModel = KitDefinitions.get(part - 256, (byte)-73).getModel(0);
                     if(partModel != null) {
                        models[count++] = partModel;
                     }
                  }

                  if(part >= 512) {
                     part -= 512;
                     partModel = CosineEasing.loadDefinition(part, 1123988347, (byte)0).getModel(this.isFemale, (byte)0);
                     if(partModel != null) {
                        models[count++] = partModel;
                     }
                  }
               }

               Model merged = new Model(models, count);

               for(i = 0; i < 5; ++i) {
                  if(this.colors[i] < colorsToReplace[i].length) {
                     merged.recolor(colorsToFind[i], colorsToReplace[i][this.colors[i]]);
                  }

                  if(this.colors[i] < secondaryColorsToReplace[i].length) {
                     merged.recolor(KitColors.secondaryColorsToFind[i], secondaryColorsToReplace[i][this.colors[i]]);
                  }
               }

               // The unlit merged Model is returned; each call builds a new one.
               return merged;
            }
         }
      } catch (RuntimeException e) {
         throw ClientTaskHandler.wrapException(e, "aw.ax(" + ')');
      }
   }

   /**
    * Same unlit, uncached build from the stored slots as getHeadModel, without exception wrapping.
    */
   Model buildHeadModel() {
      if(this.npcTransformId * -66168803 != -1) {
         ModelIndex npc = ModelIndex.get(-66168803 * this.npcTransformId, 544165064);
         return npc.build(-518163842);
      } else {
         boolean loading = false;

         int i;
         int part;
         for(i = 0; i < 12; ++i) {
            part = this.equipment[i];
            // Slots from 256 to 511 are kits; their readiness is checked through isLoaded.
            if(part >= 256 && part < 512 && !KitDefinitions.get(part - 256, (byte)-96).isLoaded((byte)0)) {
               loading = true;
            }

            if(part >= 512) {
               part -= 512;
               if(!CosineEasing.loadDefinition(part, 1123988347, (byte)0).isReady(this.isFemale, 0)) {
                  loading = true;
               }
            }
         }

         if(loading) {
            return null;
         } else {
            Model[] models = new Model[12];
            int count = 0;

            Model partModel;
            for(i = 0; i < 12; ++i) {
               part = this.equipment[i];
               if(part >= 256 && part < 512) {
                  partModel = KitDefinitions.get(part - 256, (byte)-12).getModel(0);
                  if(partModel != null) {
                     models[count++] = partModel;
                  }
               }

               if(part >= 512) {
                  part -= 512;
                  partModel = CosineEasing.loadDefinition(part, 1123988347, (byte)0).getModel(this.isFemale, (byte)0);
                  if(partModel != null) {
                     models[count++] = partModel;
                  }
               }
            }

            Model merged = new Model(models, count);

            // Recoloring uses the same five rows and the same bounds checks as the lit builders.
            for(i = 0; i < 5; ++i) {
               if(this.colors[i] < colorsToReplace[i].length) {
                  merged.recolor(colorsToFind[i], colorsToReplace[i][this.colors[i]]);
               }

               if(this.colors[i] < secondaryColorsToReplace[i].length) {
                  merged.recolor(KitColors.secondaryColorsToFind[i], secondaryColorsToReplace[i][this.colors[i]]);
               }
            }

            return merged;
         }
      }
   }

   /**
    * Same unlit, uncached build as getHeadModel; null while any slot is still loading.
    */
   Model createHeadModel() {
      if(this.npcTransformId * -66168803 != -1) {
         ModelIndex npc = ModelIndex.get(-66168803 * this.npcTransformId, 1047090987);
         return npc.build(-655856728);
      } else {
         boolean loading = false;

         int i;
         int part;
         for(i = 0; i < 12; ++i) {
            part = this.equipment[i];
            if(part >= 256 && part < 512 && !KitDefinitions.get(part - 256, (byte)-70).isLoaded((byte)0)) {
               loading = true;
            }

            // Slots of 512 and up are definitions, checked with the look's gender.
            if(part >= 512) {
               part -= 512;
               if(!CosineEasing.loadDefinition(part, 1123988347, (byte)0).isReady(this.isFemale, 0)) {
                  loading = true;
               }
            }
         }

         if(loading) {
            return null;
         } else {
            Model[] models = new Model[12];
            int count = 0;

            Model partModel;
            for(i = 0; i < 12; ++i) {
               part = this.equipment[i];
               if(part >= 256 && part < 512) {
                  partModel = KitDefinitions.get(part - 256, (byte)-84).getModel(0);
                  if(partModel != null) {
                     models[count++] = partModel;
                  }
               }

               if(part >= 512) {
                  part -= 512;
                  partModel = CosineEasing.loadDefinition(part, 1123988347, (byte)0).getModel(this.isFemale, (byte)0);
                  if(partModel != null) {
                     models[count++] = partModel;
                  }
               }
            }

            // The Model receives only the count non-null part models.
            Model merged = new Model(models, count);

            for(i = 0; i < 5; ++i) {
               if(this.colors[i] < colorsToReplace[i].length) {
                  merged.recolor(colorsToFind[i], colorsToReplace[i][this.colors[i]]);
               }

               if(this.colors[i] < secondaryColorsToReplace[i].length) {
                  merged.recolor(KitColors.secondaryColorsToFind[i], secondaryColorsToReplace[i][this.colors[i]]);
               }
            }

            return merged;
         }
      }
   }

   /**
    * Same unlit, uncached build as getHeadModel, reading this.equipment directly with no
    * overrides.
    */
   Model loadHeadModel() {
      if(this.npcTransformId * -66168803 != -1) {
         ModelIndex npc = ModelIndex.get(-66168803 * this.npcTransformId, 754630496);
         return npc.build(-407303903);
      } else {
         boolean loading = false;

         int i;
         int part;
         for(i = 0; i < 12; ++i) {
            part = this.equipment[i];
            if(part >= 256 && part < 512 && !KitDefinitions.get(part - 256, (byte)-112).isLoaded((byte)0)) {
               loading = true;
            }

            if(part >= 512) {
               part -= 512;
               if(!CosineEasing.loadDefinition(part, 1123988347, (byte)0).isReady(this.isFemale, 0)) {
                  loading = true;
               }
            }
         }

         // Returns as soon as loading is known, before any part model is requested.
         if(loading) {
            return null;
         } else {
            Model[] models = new Model[12];
            int count = 0;

            Model partModel;
            for(i = 0; i < 12; ++i) {
               part = this.equipment[i];
               if(part >= 256 && part < 512) {
                  partModel = KitDefinitions.get(part - 256, (byte)-23).getModel(0);
                  if(partModel != null) {
                     models[count++] = partModel;
                  }
               }

               if(part >= 512) {
                  part -= 512;
                  partModel = CosineEasing.loadDefinition(part, 1123988347, (byte)0).getModel(this.isFemale, (byte)0);
                  if(partModel != null) {
                     models[count++] = partModel;
                  }
               }
            }

            Model merged = new Model(models, count);

            for(i = 0; i < 5; ++i) {
               if(this.colors[i] < colorsToReplace[i].length) {
                  merged.recolor(colorsToFind[i], colorsToReplace[i][this.colors[i]]);
               }

               if(this.colors[i] < secondaryColorsToReplace[i].length) {
                  merged.recolor(KitColors.secondaryColorsToFind[i], secondaryColorsToReplace[i][this.colors[i]]);
               }
            }

            // Recolored but not lit; whatever uses the result applies any lighting it needs.
            return merged;
         }
      }
   }

   /**
    * Packs the look into one int as a sum: colors[0] shifted 25, colors[4] shifted 20, slot 0
    * shifted 15, slot 8 shifted 10, slot 11 shifted 5, and slot 1 as is. Example: a look where
    * only slot 1 is nonzero, holding 300, gives 300; slot 8 holding 260 adds 266240. With a
    * transform id, it returns the scaled ModelIndex id plus a fixed offset instead.
    */
   public int getId(int dummy) {
      try {
         if(-1 == -66168803 * this.npcTransformId) {
            return (this.equipment[0] << 15) + ((this.colors[0] << 25) + (this.colors[4] << 20)) + (this.equipment[8] << 10) + (this.equipment[11] << 5) + this.equipment[1];
         } else {
            ModelIndex npc = ModelIndex.get(this.npcTransformId * -66168803, 1862149582);
            return npc.id * -131884721 + 305419896;
         }
      } catch (RuntimeException e) {
         throw ClientTaskHandler.wrapException(e, "aw.ao(" + ')');
      }
   }

   /**
    * Adds the shared modelCache to the caller's collection. collectCaches, registerCaches,
    * gatherCaches and listCaches do exactly the same.
    */
   public static void addCaches(Collection caches) {
      caches.add(modelCache);
   }

   /**
    * Same as addCaches: the one static modelCache is added.
    */
   public static void collectCaches(Collection caches) {
      caches.add(modelCache);
   }

   /**
    * Same as addCaches; the cache is added by reference, so the collection sees later puts and
    * evictions.
    */
   public static void registerCaches(Collection caches) {
      caches.add(modelCache);
   }

   /**
    * Same as addCaches.
    */
   public static void gatherCaches(Collection caches) {
      caches.add(modelCache);
   }

   /**
    * Same as addCaches.
    */
   public static void listCaches(Collection caches) {
      caches.add(modelCache);
   }

   /**
    * Returns client.counter multiplied by the constant shown; any RuntimeException is rethrown
    * wrapped.
    */
   public static final int getClientCounter(int dummy) {
      try {
         return client.counter * 218161177;
      } catch (RuntimeException e) {
         throw ClientTaskHandler.wrapException(e, "aw.eq(" + ')');
      }
   }

   // processes input, listeners and clipping for every widget under the given parent, recursing into containers
   static final void layoutWidgets(CacheDefinition[] widgets, int parentId, int clipLeft, int clipTop, int clipRight, int clipBottom, int offsetX, int offsetY, int dummy) {
      // index is declared outside the try, and the loop visits every entry in array order. A
      // widget is handled only when its parentId matches, so one call handles one level and
      // recursion handles the rest.
      int index = 0;
      try {
         for(; index < widgets.length; ++index) {
            CacheDefinition widget = widgets[index];
            // The first group admits any widget that is not headerLayout, and a headerLayout
            // widget only if it is a container, has listeners, has a nonzero click mask, is the
            // anchor, or has content type 1338. The second group then requires a headerLayout
            // widget not to be blocked by KitValidator, while any other widget passes if it is not
            // a container, is the current click target, or is not blocked.
            if(widget != null && widget.parentId * 888026859 == parentId && (!widget.headerLayout || widget.type * 722134517 == 0 || widget.hasListener
                  || EntityMover.getClickMask(widget, (byte)78) != 0 || client.anchorEntity == widget || widget.contentType * -1707277003 == 1338) && (widget.headerLayout
                  ? !KitValidator.isBlocked(widget, 991821864) : widget.type * 722134517 != 0 || ClickTarget.target == widget || !KitValidator.isBlocked(widget, 991821864))) {
               // x and y are this widget's absolute origin: its own origin plus the parent's
               // offset, which already includes the parent's scroll.
               int x = widget.originX * 1720509129 + offsetX;
               int y = widget.originY * 1470256301 + offsetY;
               int left;
               int top;
               int right;
               int bottom;
               // Type 2 widgets take the parent's clip rectangle unchanged.
               if(2 == widget.type * 722134517) {
                  left = clipLeft;
                  top = clipTop;
                  right = clipRight;
                  bottom = clipBottom;
               } else if(widget.type * 722134517 == 9) {
                  left = widget.layoutWidth * -1128182057 + x;
                  int endY = widget.layoutHeight * -1269722033 + y;
                  int endX;
                  if(left < x) {
                     endX = x;
                  } else {
                     endX = left;
                     left = x;
                  }

                  if(endY < y) {
                     top = endY;
                     endY = y;
                  } else {
                     top = y;
                  }

                  right = endX + 1;
                  bottom = endY + 1;
                  if(left <= clipLeft) {
                     left = clipLeft;
                  }

                  if(top <= clipTop) {
                     top = clipTop;
                  }

                  if(right >= clipRight) {
                     right = clipRight;
                  }

                  if(bottom >= clipBottom) {
                     bottom = clipBottom;
                  }
               } else {
                  // Other types span origin to origin plus size, clamped to the clip. left and
                  // right can cross, which leaves an empty rectangle. Example: x 5, width 20 and a
                  // clip of 0 to 15 give left 5 and right 15.
                  right = widget.layoutWidth * -1128182057 + x;
                  bottom = widget.layoutHeight * -1269722033 + y;
                  left = x > clipLeft?x:clipLeft;
                  top = y > clipTop?y:clipTop;
                  if(right >= clipRight) {
                     right = clipRight;
                  }

                  if(bottom >= clipBottom) {
                     bottom = clipBottom;
                  }
               }

               // The drag source records its absolute origin, stored scaled, and requests a
               // redraw.
               if(widget == client.dragSource) {
                  client.dragActive = true;
                  client.dragOffsetX = -1737682175 * x;
                  client.dragOffsetY = -420153269 * y;
                  InputHandler.input.needsRedraw = true;
               }

               // The hover widget marks hover as interactive and sets a pending click on the
               // input.
               if(widget == client.hoverWidget) {
                  HoverState.interactive = true;
                  InputHandler.input.clickPending = true;
               }

               boolean keysEnabled;
               // Key bindings apply only to widgets that have them. Hit mode 0 enables them all,
               // mode 2 only widgets in the same group (high 16 bits of the id), mode 3 only the
               // exact widget id, and any other mode none.
               if(widget.hasKeyBindings) {
                  int mode = client.hitMode * 1273537965;
                  if(mode != 0) {
                     switch(mode) {
                     case 2:
                        if(widget.id * -1132739675 >>> 16 == 1319807933 * client.hitKey) {
                           keysEnabled = true;
                           break;
                        }

                        keysEnabled = false;
                        break;
                     case 3:
                        if(widget.id * -1132739675 == 1319807933 * client.hitKey) {
                           keysEnabled = true;
                           break;
                        }

                        keysEnabled = false;
                        break;
                     default:
                        keysEnabled = false;
                        break;
                     }
                  } else {
                     keysEnabled = true;
                  }
               } else {
                  keysEnabled = false;
               }

               // Fully clipped header-layout widgets are skipped, unless they take keys, since they
               // cannot be hovered. Their subtree is skipped too.
               if(keysEnabled || !widget.headerLayout || left < right && top < bottom) {
                  // When EntityMover.isEnabled is false, the mouse reads as (-1, -1), which fails
                  // the hover tests of any rectangle starting at 0 or more.
                  int mouseX = -1;
                  int mouseY;
                  if(EntityMover.isEnabled(2050893325)) {
                     mouseX = InputHandler.input.mouseX * -166979971;
                     mouseY = InputHandler.input.mouseY * -1194568081;
                  } else {
                     mouseY = -1;
                  }

                  // flagS and flagG act on the mouse before anything else. flagS clears every
                  // dirty queued event together with its widget's hover state, and flagG drops
                  // only the dirty events whose values are their own widget's onDrag.
                  if(widget.headerLayout) {
                     if(widget.flagS) {
                        if(mouseX >= left && mouseY >= top && mouseX < right && mouseY < bottom) {
                           for(ColorTags event = (ColorTags)client.eventQueue.firstNode(); event != null; event = (ColorTags)client.eventQueue.nextNode()) {
                              if(event.dirty) {
                                 event.remove();
                                 event.handle.wasHovered = false;
                              }
                           }

                           // Drag and anchor are cleared only while ShopState.lockState reads 0.
                           if(ShopState.lockState * 236796493 == 0) {
                              client.dragSource = null;
                              client.anchorEntity = null;
                           }

                           InputHandler.input.update(-810990147);
                           if(EntityMover.isEnabled(1808392059)) {
                              MenuContext.actions.reset(894850457);
                           }
                        }
                     } else if(widget.flagG && mouseX >= left && mouseY >= top && mouseX < right && mouseY < bottom) {
                        for(ColorTags event = (ColorTags)client.eventQueue.firstNode(); event != null; event = (ColorTags)client.eventQueue.nextNode()) {
                           if(event.dirty && event.values == event.handle.onDrag) {
                              event.remove();
                           }
                        }
                     }
                  }

                  boolean hovered;
                  // The test is half-open: the left and top edges count as inside, the right and
                  // bottom edges do not.
                  if(mouseX >= left && mouseY >= top && mouseX < right && mouseY < bottom) {
                     hovered = true;
                  } else {
                     hovered = false;
                  }

                  // These content types select mutually exclusive handling paths. Only the last path
                  // runs key bindings and listeners.
                  if(widget.contentType * -1707277003 == 1337) {
                     // Content type 1337 feeds the mouse and view position to
                     // MenuContext.actions.drag while hovered and not disabled; otherwise it ends
                     // the dragging.
                     if(!client.disabled && EntityMover.isEnabled(1570945843) && hovered) {
                        MenuContext.actions.drag(InputHandler.input.mouseX * -166979971, InputHandler.input.mouseY * -1194568081, client.viewX * 1791882549, 1063422399 * client.viewY, 917730599);
                        if(InputHandler.input.dragEnabled) {
                           InputHandler.input.pending = true;
                        }
                     } else {
                        MenuContext.actions.dragging = false;
                     }
                  } else if(1338 == widget.contentType * -1707277003) {
                     // Content type 1338 is handed entirely to WidgetSelection, with the widget's
                     // absolute origin.
                     WidgetSelection.handle(widget, x, y, (byte)0);
                  } else {
                     if(widget.contentType * -1707277003 == 1400) {
                        // Content type 1400 gets its hover state every frame, hovered or not, and
                        // gets setGrab instead of handleWidget when hovered.
                        SceneContext.scene.setHover(mouseX, mouseY, hovered, x, y, widget.layoutWidth * -1128182057, widget.layoutHeight * -1269722033, 149158507);
                     }

                     if(EntityMover.isEnabled(-232137071) && hovered) {
                        if(widget.contentType * -1707277003 == 1400) {
                           SceneContext.scene.setGrab(x, y, widget.layoutWidth * -1128182057, widget.layoutHeight * -1269722033, mouseX, mouseY, -2075706494);
                           InputHandler.input.needsRedraw = true;
                        } else {
                           // Other widgets receive the first pointer position relative to their
                           // own origin.
                           MenuContext.actions.handleWidget(widget, InputHandler.input.pointerX[0] - x, InputHandler.input.pointerY[0] - y, (byte)118);
                        }
                     }

                     if(keysEnabled) {
                        // Each binding holds several key codes. The labeled block ends with
                        // triggered set and with held telling whether any code was down.
                        for(int key = 0; key < widget.keyCodes.length; ++key) {
                           boolean triggered;
                           boolean held;
                           scan: {
                              if(widget.keyCodes[key] != null) {
                                 held = false;

                                 for(int code = 0; code < widget.keyCodes[key].length; ++code) {
                                    boolean keyDown;
                                    // Held keys count only once keyCooldowns has been created by a
                                    // first trigger; before that, only fresh presses reported by
                                    // KeyInput fire.
                                    if(widget.keyCooldowns != null) {
                                       keyDown = InputHandler.input.isKeyDown(widget.keyCodes[key][code], -627211714);
                                    } else {
                                       keyDown = false;
                                    }

                                    if(KeyInput.isPressed(widget.keyCodes[key][code], (short)503) || keyDown) {
                                       // A binding still cooling down sets held but not triggered,
                                       // so its cooldown is kept rather than reset.
                                       if(widget.keyCooldowns != null && widget.keyCooldowns[key] > client.cycle * -16093125) {
                                          triggered = false;
                                       } else {
                                          byte modifiers = widget.keyModifiers[key][code];
                                          // bit 8 forbids keys 86, 82 and 81; bits 2, 1 and 4 require 86, 82 and 81
                                          if(modifiers != 0 && ((modifiers & 8) != 0 && (InputHandler.input.isKeyDown(86, -1487572040)
                                                || InputHandler.input.isKeyDown(82, 446421390) || InputHandler.input.isKeyDown(81, -1146489504))
                                                || (modifiers & 2) != 0 && !InputHandler.input.isKeyDown(86, -739081979)
                                                || (modifiers & 1) != 0 && !InputHandler.input.isKeyDown(82, -1222785244)
                                                || (modifiers & 4) != 0 && !InputHandler.input.isKeyDown(81, -1961006826))) {
                                             // A code whose modifier test fails still counts as
                                             // held, and the scan moves on to the binding's next
                                             // code.
                                             held = true;
                                             continue;
                                          }

                                          triggered = true;
                                       }

                                       held = true;
                                       break scan;
                                    }
                                 }

                                 // No code fired. held stays true only if some code was down but
                                 // refused by its modifiers.
                                 triggered = false;
                              } else {
                                 triggered = false;
                                 held = false;
                              }
                           }

                           if(triggered) {
                              // Bindings 0 to 9 invoke menu option key + 1 on this widget. Binding
                              // 10 instead opens target selection, labelled with the widget's
                              // spell name or TextConstants.fallbackName when it has none.
                              if(key < 10) {
                                 MenuInvoker.invoke(key + 1, widget.id * -1132739675, widget.childIndex * -1380023067, widget.itemId * 230189997, "", 592551093);
                              } else if(key == 10) {
                                 MenuContext.actions.clear(2131926634);
                                 MenuContext.actions.select(widget.id * -1132739675, widget.childIndex * -1380023067, ClickMasks.getTargetMask(EntityMover.getClickMask(widget, (byte)31), (byte)43), widget.itemId * 230189997, -21386013);
                                 String spellName = WidgetText.getSpellName(widget, (byte)90);
                                 if(spellName == null) {
                                    spellName = TextConstants.fallbackName;
                                 }

                                 String target = widget.targetName + ColorTags.colorTag(16777215, -629463120);
                                 MenuContext.actions.setTarget(spellName, target, 1939121880);
                              }

                              // The cooldown and initial-delay arrays are created on the first
                              // trigger, with one entry per binding.
                              int repeatDelay = widget.keyRepeatDelays[key];
                              if(widget.keyCooldowns == null) {
                                 widget.keyCooldowns = new int[widget.keyCodes.length];
                              }

                              if(widget.keyInitialDelays == null) {
                                 widget.keyInitialDelays = new int[widget.keyCodes.length];
                              }

                              // The first trigger after a release waits initial delay plus repeat
                              // delay; later ones wait only the repeat delay, and a zero repeat
                              // delay blocks repeats until release. Example: cycle 100, repeat 5
                              // and initial 10 give a cooldown of 115, so the binding fires next
                              // at cycle 115 and then every 5 cycles.
                              if(repeatDelay != 0) {
                                 if(widget.keyCooldowns[key] == 0) {
                                    widget.keyCooldowns[key] = widget.keyInitialDelays[key] + (repeatDelay + client.cycle * -16093125);
                                 } else {
                                    widget.keyCooldowns[key] = repeatDelay + client.cycle * -16093125;
                                 }
                              } else {
                                 widget.keyCooldowns[key] = Integer.MAX_VALUE;
                              }
                           }

                           // Releasing every code of a binding resets its cooldown to 0, so the
                           // next press counts as a first trigger again.
                           if(!held && widget.keyCooldowns != null) {
                              widget.keyCooldowns[key] = 0;
                           }
                        }
                     }

                     if(widget.headerLayout) {
                        if(mouseX >= left && mouseY >= top && mouseX < right && mouseY < bottom) {
                           hovered = true;
                        } else {
                           hovered = false;
                        }

                        // clicked needs a click this frame and pressing needs the pointer drag
                        // mode, both while hovered.
                        boolean clicked;
                        if(hovered && InputHandler.input.clicked) {
                           clicked = true;
                        } else {
                           clicked = false;
                        }

                        boolean pressing;
                        if(hovered && InputHandler.input.mode == ClientState2.pointerDragMode) {
                           WidgetDrag.handleDrag(widget, mouseX - x, mouseY - y, (byte)-6);
                           // While pressed, a widget whose scroll size exceeds its layout size is
                           // also highlighted.
                           if(widget.scrollHeight * 428349027 > widget.layoutHeight * -1269722033
                                 || widget.scrollWidth * 323593155 > widget.layoutWidth * -1128182057) {
                              WidgetHighlight.highlight(widget, -2023765218);
                           }

                           pressing = true;
                        } else {
                           pressing = false;
                        }

                        if(1400 == widget.contentType * -1707277003) {
                           SceneContext.scene.setPressed(mouseX, mouseY, hovered & pressing, hovered & clicked, (byte)0);
                        }

                        // Hovering another widget during a drag makes it the drop target, provided
                        // its click mask passes DropRules.isDropTarget.
                        if(client.dragSource != null && client.dragSource != widget && hovered
                              && DropRules.isDropTarget(EntityMover.getClickMask(widget, (byte)104), 123852381)) {
                           client.dropTarget = widget;
                        }

                        // The anchor widget records its absolute origin, stored scaled, and marks
                        // the anchor active.
                        if(client.anchorEntity == widget) {
                           client.anchorActive = true;
                           client.anchorX = 900156617 * x;
                           client.anchorY = -1582214311 * y;
                        }

                        if(widget.hasListener) {
                           // Listener events are suppressed while a drag, a context menu or an
                           // open menu is active, by clearing the hover and press flags rather
                           // than skipping the block.
                           if(client.dragSource != null || ContextMenu.current != null || MenuContext.actions.isMenuOpen((byte)7)) {
                              hovered = false;
                              clicked = false;
                              pressing = false;
                           }

                           // isClicked makes onClick fire once per press. onClickRepeat then fires
                           // each frame while pressing, and onRelease fires when pressing stops.
                           if(!widget.isClicked && clicked) {
                              widget.isClicked = true;
                              if(widget.onClick != null) {
                                 ColorTags event = new ColorTags();
                                 event.dirty = true;
                                 event.handle = widget;
                                 // Event coordinates are relative to the widget's origin and
                                 // stored scaled.
                                 event.mouseX = (mouseX - x) * 429348835;
                                 event.mouseY = (mouseY - y) * 988853619;
                                 event.values = widget.onClick;
                                 client.eventQueue.addLast(event);
                              }
                           }

                           if(widget.isClicked && pressing && widget.onClickRepeat != null) {
                              ColorTags event = new ColorTags();
                              event.dirty = true;
                              event.handle = widget;
                              event.mouseX = (mouseX - x) * 429348835;
                              event.mouseY = (mouseY - y) * 988853619;
                              event.values = widget.onClickRepeat;
                              client.eventQueue.addLast(event);
                           }

                           if(widget.isClicked && !pressing) {
                              widget.isClicked = false;
                              // Release and mouse-leave events go to releaseQueue; all other
                              // pointer events go to eventQueue.
                              if(widget.onRelease != null) {
                                 ColorTags event = new ColorTags();
                                 event.dirty = true;
                                 event.handle = widget;
                                 event.mouseX = (mouseX - x) * 429348835;
                                 event.mouseY = (mouseY - y) * 988853619;
                                 event.values = widget.onRelease;
                                 client.releaseQueue.addLast(event);
                              }
                           }

                           // onHold fires on any pressed frame, whether or not the press began on
                           // this widget.
                           if(pressing && widget.onHold != null) {
                              ColorTags event = new ColorTags();
                              event.dirty = true;
                              event.handle = widget;
                              event.mouseX = (mouseX - x) * 429348835;
                              event.mouseY = (mouseY - y) * 988853619;
                              event.values = widget.onHold;
                              client.eventQueue.addLast(event);
                           }

                           // wasHovered tracks hover between frames, so enter and leave fire once per
                           // crossing.
                           if(!widget.wasHovered && hovered) {
                              widget.wasHovered = true;
                              if(widget.onMouseOver != null) {
                                 ColorTags event = new ColorTags();
                                 event.dirty = true;
                                 event.handle = widget;
                                 event.mouseX = (mouseX - x) * 429348835;
                                 event.mouseY = (mouseY - y) * 988853619;
                                 event.values = widget.onMouseOver;
                                 client.eventQueue.addLast(event);
                              }
                           }

                           // onMouseRepeat fires every hovered frame after the entering frame,
                           // including that frame itself, since wasHovered is already set above.
                           if(widget.wasHovered && hovered && widget.onMouseRepeat != null) {
                              ColorTags event = new ColorTags();
                              event.dirty = true;
                              event.handle = widget;
                              event.mouseX = (mouseX - x) * 429348835;
                              event.mouseY = (mouseY - y) * 988853619;
                              event.values = widget.onMouseRepeat;
                              client.eventQueue.addLast(event);
                           }

                           if(widget.wasHovered && !hovered) {
                              widget.wasHovered = false;
                              if(widget.onMouseLeave != null) {
                                 ColorTags event = new ColorTags();
                                 event.dirty = true;
                                 event.handle = widget;
                                 event.mouseX = (mouseX - x) * 429348835;
                                 event.mouseY = (mouseY - y) * 988853619;
                                 event.values = widget.onMouseLeave;
                                 client.releaseQueue.addLast(event);
                              }
                           }

                           // Mouse wheel input is taken when the pending wheel group equals this
                           // widget's group (the id's high 16 bits), and the widget is then
                           // treated as hovered.
                           if(client.mouseWheelGroup * 1545014215 == widget.id * -1132739675 >>> 16
                                 && client.mouseWheelPending * -1511811201 != 0) {
                              client.mouseWheelRotation = client.mouseWheelPending * -76451955;
                              hovered = true;
                           }

                           if(widget.onDrag != null
                                 && (widget == client.hoverWidget && ModelIndex.hoverActive || hovered && client.mouseWheelRotation * 1474882107 != 0)) {
                              ColorTags event = new ColorTags();
                              event.dirty = true;
                              event.handle = widget;
                              // mouseY carries 0 in the hover-widget case and the wheel rotation
                              // otherwise.
                              event.mouseY = (client.hoverWidget == widget && ModelIndex.hoverActive ? 0 : 1474882107 * client.mouseWheelRotation) * 988853619;
                              event.values = widget.onDrag;
                              client.eventQueue.addLast(event);
                           }

                           // The timer listener is queued every frame for every widget with listeners,
                           // into timerQueue.
                           if(widget.onTimer != null) {
                              ColorTags event = new ColorTags();
                              event.handle = widget;
                              event.values = widget.onTimer;
                              client.timerQueue.addLast(event);
                           }

                           // Var, inventory and stat changes are kept in rings of 32 entries
                           // indexed by change & 0x1f. With triggers and at most 32 new changes,
                           // only those entries are scanned, and one event fires on the first
                           // match. With more changes or no triggers, the event fires
                           // unconditionally. Example: a last cycle of 40 and a count of 45 scan
                           // entries 8 to 12.
                           if(widget.onVarTransmit != null && client.varChangeCount * 147553547 > widget.lastVarTransmitCycle * 1949599521) {
                              if(widget.varTransmitTriggers != null && client.varChangeCount * 147553547 - widget.lastVarTransmitCycle * 1949599521 <= 32) {
                                 varScan:
                                 for(int change = widget.lastVarTransmitCycle * 1949599521; change < client.varChangeCount * 147553547; ++change) {
                                    int changed = client.changedVars[change & 0x1f];
                                    for(int trigger = 0; trigger < widget.varTransmitTriggers.length; ++trigger) {
                                       if(changed == widget.varTransmitTriggers[trigger]) {
                                          ColorTags event = new ColorTags();
                                          event.handle = widget;
                                          event.values = widget.onVarTransmit;
                                          client.eventQueue.addLast(event);
                                          break varScan;
                                       }
                                    }
                                 }
                              } else {
                                 ColorTags event = new ColorTags();
                                 event.handle = widget;
                                 event.values = widget.onVarTransmit;
                                 client.eventQueue.addLast(event);
                              }

                              // The last cycle is stored scaled and advanced even when nothing
                              // matched, so the same changes are never scanned twice.
                              widget.lastVarTransmitCycle = client.varChangeCount * 1759509163;
                           }

                           // Same ring scan as the var case, over client.changedInventories and
                           // invTransmitTriggers.
                           if(widget.onInvTransmit != null && client.invChangeCount * -757832865 > widget.lastInvTransmitCycle * -1213394221) {
                              if(widget.invTransmitTriggers != null && client.invChangeCount * -757832865 - widget.lastInvTransmitCycle * -1213394221 <= 32) {
                                 invScan:
                                 for(int change = widget.lastInvTransmitCycle * -1213394221; change < client.invChangeCount * -757832865; ++change) {
                                    int changed = client.changedInventories[change & 0x1f];
                                    for(int trigger = 0; trigger < widget.invTransmitTriggers.length; ++trigger) {
                                       if(widget.invTransmitTriggers[trigger] == changed) {
                                          ColorTags event = new ColorTags();
                                          event.handle = widget;
                                          event.values = widget.onInvTransmit;
                                          client.eventQueue.addLast(event);
                                          break invScan;
                                       }
                                    }
                                 }
                              } else {
                                 ColorTags event = new ColorTags();
                                 event.handle = widget;
                                 event.values = widget.onInvTransmit;
                                 client.eventQueue.addLast(event);
                              }

                              // Advancing the inventory cycle limits the next scan to changes that
                              // arrive after this frame.
                              widget.lastInvTransmitCycle = client.invChangeCount * 848371141;
                           }

                           // Same ring scan as the var case, over client.changedStats and
                           // statTransmitTriggers.
                           if(widget.onStatTransmit != null && client.statChangeCount * -1985721815 > widget.lastStatTransmitCycle * 572945137) {
                              if(widget.statTransmitTriggers != null && client.statChangeCount * -1985721815 - widget.lastStatTransmitCycle * 572945137 <= 32) {
                                 statScan:
                                 for(int change = widget.lastStatTransmitCycle * 572945137; change < client.statChangeCount * -1985721815; ++change) {
                                    int changed = client.changedStats[change & 0x1f];
                                    for(int trigger = 0; trigger < widget.statTransmitTriggers.length; ++trigger) {
                                       if(widget.statTransmitTriggers[trigger] == changed) {
                                          ColorTags event = new ColorTags();
                                          event.handle = widget;
                                          event.values = widget.onStatTransmit;
                                          client.eventQueue.addLast(event);
                                          break statScan;
                                       }
                                    }
                                 }
                              } else {
                                 ColorTags event = new ColorTags();
                                 event.handle = widget;
                                 event.values = widget.onStatTransmit;
                                 client.eventQueue.addLast(event);
                              }

                              widget.lastStatTransmitCycle = client.statChangeCount * -1986340167;
                           }

                           // These six checks all compare against one lastTransmitCycle, so they
                           // must run before it is updated below.
                           if(client.chatCycle * -422546867 > widget.lastTransmitCycle * -474228755 && widget.onChatUpdate != null) {
                              ColorTags event = new ColorTags();
                              event.handle = widget;
                              event.values = widget.onChatUpdate;
                              client.eventQueue.addLast(event);
                           }

                           if(client.friendsCycle * -202993011 > widget.lastTransmitCycle * -474228755 && widget.onFriendsUpdate != null) {
                              ColorTags event = new ColorTags();
                              event.handle = widget;
                              event.values = widget.onFriendsUpdate;
                              client.eventQueue.addLast(event);
                           }

                           if(client.clanCycle * -324605965 > widget.lastTransmitCycle * -474228755 && widget.onClanUpdate != null) {
                              ColorTags event = new ColorTags();
                              event.handle = widget;
                              event.values = widget.onClanUpdate;
                              client.eventQueue.addLast(event);
                           }

                           if(client.stockCycle * 1897463937 > widget.lastTransmitCycle * -474228755 && widget.onStockUpdate != null) {
                              ColorTags event = new ColorTags();
                              event.handle = widget;
                              event.values = widget.onStockUpdate;
                              client.eventQueue.addLast(event);
                           }

                           if(client.miscCycle * -178891643 > widget.lastTransmitCycle * -474228755 && widget.onMiscUpdate != null) {
                              ColorTags event = new ColorTags();
                              event.handle = widget;
                              event.values = widget.onMiscUpdate;
                              client.eventQueue.addLast(event);
                           }

                           if(client.tradeCycle * -263006463 > widget.lastTransmitCycle * -474228755 && widget.onTradeUpdate != null) {
                              ColorTags event = new ColorTags();
                              event.handle = widget;
                              event.values = widget.onTradeUpdate;
                              client.eventQueue.addLast(event);
                           }

                           // A single update covers all six counters, so each listener fires at
                           // most once per frame for changes since the widget's previous frame.
                           widget.lastTransmitCycle = client.transmitCycle * 757796585;
                           // onKey queues one event per key pressed this frame, each carrying that
                           // key's code and char.
                           if(widget.onKey != null) {
                              for(int pressedKey = 0; pressedKey < InputHandler.input.pressedKeyCount * 1778399563; ++pressedKey) {
                                 ColorTags event = new ColorTags();
                                 event.handle = widget;
                                 event.keyCode = InputHandler.input.pressedKeyCodes[pressedKey] * 967054921;
                                 event.keyChar = InputHandler.input.pressedKeyChars[pressedKey] * 2104558027;
                                 event.values = widget.onKey;
                                 client.eventQueue.addLast(event);
                              }
                           }
                        }
                     }

                     // While a drag, context menu or open menu is active, continue skips the rest
                     // of this widget, including recursion into its children.
                     if(!widget.headerLayout) {
                        if(client.dragSource != null || ContextMenu.current != null || MenuContext.actions.isMenuOpen((byte)7)) {
                           continue;
                        }

                        // A click target is recorded when the mouse is inside and the widget has a
                        // clickTargetIndex or a nonzero lightC.
                        if((widget.clickTargetIndex * -539770953 >= 0 || widget.lightC * -1810749521 != 0) && mouseX >= left && mouseY >= top
                              && mouseX < right && mouseY < bottom) {
                           // A non-negative clickTargetIndex redirects the click target to the widget at
                           // that index in this same array.
                           if(widget.clickTargetIndex * -539770953 >= 0) {
                              ClickTarget.target = widgets[widget.clickTargetIndex * -539770953];
                           } else {
                              ClickTarget.target = widget;
                           }
                        }

                        // A hovered type 2 widget requests a redraw each frame it is under the
                        // mouse.
                        if(2 == widget.type * 722134517 && hovered) {
                           InputHandler.input.needsRedraw = true;
                        }

                        // A type 8 widget under the mouse becomes FocusState.focused; widgets
                        // visited later in the walk overwrite earlier ones.
                        if(widget.type * 722134517 == 8 && mouseX >= left && mouseY >= top && mouseX < right && mouseY < bottom) {
                           FocusState.focused = widget;
                        }

                        // A scrollbar is handled when the content height exceeds the layout
                        // height. Its x is the widget's right edge, x plus layout width.
                        if(widget.scrollHeight * 428349027 > widget.layoutHeight * -1269722033) {
                           if(hovered && InputHandler.input.mode == ClientState2.pointerDragMode) {
                              InputHandler.input.clickPending = true;
                              WidgetHighlight.highlight(widget, -2018926261);
                           }

                           CosineEasing.handleScrollbar(widget, widget.layoutWidth * -1128182057 + x, y, widget.layoutHeight * -1269722033,
                                 widget.scrollHeight * 428349027, mouseX, mouseY, 1701358126);
                        }
                     }

                     // Type 0 containers recurse with their clipped rectangle as the new clip. The
                     // origin is shifted by scrollX and scrollY.
                     if(widget.type * 722134517 == 0) {
                        // Children listed in the same array are handled first, then those in the
                        // children array, both with the same clip and scroll-shifted origin.
                        layoutWidgets(widgets, widget.id * -1132739675, left, top, right, bottom, x - widget.scrollX * 708678691,
                              y - widget.scrollY * 1650531203, -1052217061);
                        if(widget.children != null) {
                           layoutWidgets(widget.children, widget.id * -1132739675, left, top, right, bottom, x - widget.scrollX * 708678691,
                                 y - widget.scrollY * 1650531203, -981849228);
                        }

                        // An entry in client.objectCache under this widget id draws its sprite
                        // group clipped to this rectangle. With visibility 0, the mouse inside and
                        // no menu open, it also clears dirty events and drag state, as flagS does.
                        WidgetInfo info = (WidgetInfo)client.objectCache.get(widget.id * -1132739675);
                        if(info != null) {
                           if(info.visibility * -1808116415 == 0 && mouseX >= left
                                 && (mouseY >= top && (mouseX < right && (mouseY < bottom && !MenuContext.actions.isMenuOpen((byte)7))))) {
                              BaseDefinition node = client.eventQueue.firstNode();

                              while(true) {
                                 ColorTags event = (ColorTags)node;
                                 if(event == null) {
                                    break;
                                 }

                                 if(event.dirty) {
                                    event.remove();
                                    event.handle.wasHovered = false;
                                 }

                                 node = client.eventQueue.nextNode();
                              }

                              // As in the flagS case, drag and anchor survive while
                              // ShopState.lockState is nonzero.
                              if(ShopState.lockState * 236796493 == 0) {
                                 client.dragSource = null;
                                 client.anchorEntity = null;
                              }

                              if(EntityMover.isEnabled(-232861554)) {
                                 MenuContext.actions.reset(894850457);
                              }
                           }

                           SpriteCache.draw(info.groupId * -1071681741, left, top, right, bottom, x, y, (byte)52);
                        }
                     }
                  }
               }
            }
         }

      } catch (RuntimeException e) {
         // Any RuntimeException from the walk, including from recursive calls, is rethrown wrapped
         // by ClientTaskHandler.wrapException.
         throw ClientTaskHandler.wrapException(e, "aw.gw(" + ')');
      }
   }
}
