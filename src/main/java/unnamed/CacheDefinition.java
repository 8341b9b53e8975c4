/*
 * Holds one decoded definition record, along with the static code that loads, caches and frees
 * these records. initStores sizes a table with one row per archive group. getDefinition splits a
 * combined key into group and file and calls loadGroup on a miss. loadGroup decodes every file in
 * that group, choosing decodeHeader or decodeV1 by the first byte. The decoded fields then drive
 * the sprite, mask, font, slot-sprite and icon lookups, which share four static caches and report
 * a failed load through the static notFound flag. A few unrelated static helpers for config
 * definitions, entity movement, a soft keyboard layout and accent folding sit in the same class.
 */
package unnamed;

import com.zenyte.oldscape.android.R;

import java.util.Collection;

/**
 * Definition decoded from an archive group file, with cached lookups for the
 * sprites, fonts and models it refers to.
 */
public class CacheDefinition extends BaseDefinition {
	/**
	 * The kind read from the record's type byte. Every decoder tests its read-back value to choose
	 * which type-specific blocks follow, and unloadGroup keeps entries whose value is 2.
	 */
	public int type;
	/**
	 * decodeHeader and its copies set this to true, and decodeV1 and its copies set it to false,
	 * so it records which byte layout filled this record.
	 */
	public boolean headerLayout = false;
	public static final int CODE_1338 = 1338;
	public static final int CODE_1339 = 1339;
	/**
	 * Four shared caches are used: spriteCache (200) for processed sprites from getSprite and plain
	 * ones from getSlotSprite, iconCache (50) for getIcon, fontCache (20) for getFont, and maskCache
	 * (8) for getMask.
	 */
	static LruCache spriteCache = new LruCache(200, null);
	static LruCache iconCache = new LruCache(50, null);
	static LruCache fontCache = new LruCache(20, null);
	static FontStore cachedStore;
	static CacheDefinition current;
	static LruCache maskCache = new LruCache(8, null);
	/**
	 * Static and shared by every instance. Each sprite, font, slot and icon lookup clears it on
	 * entry and sets it only when a loader returns null. A caller must therefore read it right
	 * after its own call, before any other lookup overwrites it.
	 */
	public static boolean notFound = false;
	/**
	 * loadGroup overwrites this before each decode, and the decoders combine it into parentId.
	 */
	public int id = 690918355;
	public int childIndex = 865363731;
	public int subType = 0;
	public int contentType = 0;
	public int sizeB = 0;
	public int sizeC = 0;
	public int overlayA = 0;
	public int overlayB = 0;
	public int offsetX = 0;
	public int offsetY = 0;
	public int width = 0;
	public int height = 0;
	public int originX = 0;
	public int extraI = 0;
	public int layoutWidth = 0;
	/**
	 * recolorFrom and recolorTo are parallel arrays filled only by the older layout. Entry i pairs
	 * an unsigned byte with an unsigned short, and both arrays stay null when the count byte is
	 * zero.
	 */
	public int[] recolorFrom;
	public int[] recolorTo;
	/**
	 * sortKeys and sortValues are parallel arrays of width times height entries, allocated only by
	 * type 2 and type 7 decodes. swapEntries and its copies exchange the same index in both arrays
	 * so each key keeps its value.
	 */
	public int[] sortKeys;
	public int[] sortValues;
	public int extraG = 0;
	public int seedB = 1544699291;
	public int seedC = -1464279565;
	/**
	 * A record value of 65535 resets this field to the declared default instead of combining it
	 * with id.
	 */
	public int parentId = 2043690557;
	public boolean hidden = false;
	public int scrollX = 0;
	public int scrollY = 0;
	public int scrollWidth = 0;
	public int scrollHeight = 0;
	/**
	 * Holds one int array per entry of the older layout's second count. Each value is an unsigned
	 * short, with 65535 stored as -1, and the outer array stays null when the count is zero.
	 */
	public int[][] retextureArraysAlt;
	public int lightA = 0;
	public int lightB = 0;
	public int lightC = 0;
	public int lightD = 0;
	public boolean castsShadow = false;
	public Alignment priority = Alignment.DEFAULT;
	public int ambient = 0;
	public int ambientB = 0;
	/**
	 * Set from a single byte only by header-layout type 9 records; every other record keeps the
	 * declared default.
	 */
	public int iconScale = 874873033;
	public boolean iconFlag = false;
	public int defaultSpriteId = 649302483;
	public int[] extraGL;
	public int alternateSpriteId = 1741004737;
	public int animA = 0;
	public boolean animFlag = false;
	/**
	 * Read from one byte by header-layout type 5. getSprite pads the sprite by this amount, draws
	 * one outline at level 1 and a second at level 2 or above, and folds the level into its cache
	 * key from bit 36.
	 */
	public int outlineLevel = 0;
	/**
	 * Read as a full int by header-layout type 5. Any nonzero value makes getSprite add a shadow
	 * with it, and the value enters the sprite and mask cache keys from bit 40.
	 */
	public int shadowColor = 0;
	/**
	 * mirrorX and mirrorY are set only by header-layout type 5. getSprite flips the loaded sprite
	 * on these before any padding, outline or shadow step.
	 */
	public boolean mirrorX;
	public boolean mirrorY;
	/**
	 * Every type 6 decode resets the model kinds to their declared defaults instead of reading
	 * them. getIcon returns null when the read-back kind is 0 and builds icons for kinds 1 to 4.
	 */
	public int defaultModelType = 1554937641;
	public int defaultModelId = -1272491423;
	/**
	 * Package-private, unlike the default pair. Only older-layout type 6 decodes read
	 * alternateModelId; header-layout records leave both alternate fields at their declared
	 * defaults.
	 */
	int alternateModelType = 1059390605;
	int alternateModelId = -742286917;
	public int[] retextureArrays;
	/**
	 * textureE and textureF fall back to their declared defaults when the record gives 65535. The
	 * header layout reads only textureE, so textureF keeps its default there.
	 */
	public int textureE = 1499872473;
	public int textureF = -755651513;
	public int offsetQ = 0;
	public int offsetE = 0;
	public int extraR = 0;
	public int extraO = 0;
	public int scaleZ = 0;
	public int scaleY = 0;
	/**
	 * Read as an unsigned short by every type 6 decode in both layouts, though at a different
	 * position in each.
	 */
	public int rotation = -896866740;
	public int extraD = 0;
	public boolean flagD = false;
	public boolean flagF = false;
	public int hashKey = -2075379366;
	/**
	 * Read by types 1, 4 and 7 of the older layout and by type 4 of the header layout, with 65535
	 * restoring the declared default. getFont returns null without loading when the read-back id
	 * is -1.
	 */
	public int fontId = 832645105;

	public static final int CODE_1337 = 1337;
	/**
	 * Filled by types 4 and 8 in the older layout and by type 4 in the header layout. Other
	 * records keep the empty string.
	 */
	public String name = "";
	public String examine = "";
	public int groupB = 0;
	public int groupR = 0;
	public int groupJ = 0;
	public boolean stackable = false;
	public int mapX = 0;
	public int mapY = 0;
	/**
	 * In the older layout, bits are OR'd in one at a time: bits 28 to 31 from type 2 flag bytes,
	 * bit 30 for type 7, bits 23 to 27 for non-empty options, bits 11 to 16 from a six-bit field,
	 * bit 22 for subTypes 1, 4 and 5, and bit 0 for subType 6. The header layout assigns the whole
	 * value in one read.
	 */
	public int packedFlags = 0;
	public boolean hasKeyBindings = false;
	/**
	 * Only the header layout sets this; older-layout records keep the empty string.
	 */
	public String text = "";
	/**
	 * A count-prefixed list read by the header layout, left null when the count is zero.
	 * setOptionChecked and its copies grow it on demand.
	 */
	public String[] actionNames;
	public CacheDefinition parent = null;
	public int countA = 0;
	public int countB = 0;
	public int[] keyIds;
	public boolean hasExtra = false;
	public String actionText = "";
	/**
	 * getChild and its copies index into this array. None of the decoders here assign it, so it is
	 * null unless set elsewhere.
	 */
	public CacheDefinition[] children;
	public boolean hasListener = false;
	/**
	 * The three trigger lists are read last by the header layout through readIntArray. Each is
	 * null when its count byte is zero.
	 */
	public int[] varTransmitTriggers;
	public int[] invTransmitTriggers;
	public int[] statTransmitTriggers;
	/**
	 * slotOffsetX, slotOffsetY and slotSpriteIds always hold 20 entries after a type 2 decode and
	 * are null for every other type. getSlotSprite reads slotSpriteIds by index.
	 */
	public int[] slotOffsetX;
	public int[] slotOffsetY;
	public int[] slotSpriteIds;
	public byte[][] dataBlocks;
	public byte[][] altDataBlocks;
	/**
	 * Read only by the older layout, where 65535 restores this declared default.
	 */
	public int clickTargetIndex = 1315680761;
	/**
	 * Holds five entries, read by older-layout types 2 and 7. An empty string leaves its slot null
	 * and sets no flag bit.
	 */
	public String[] options;
	/**
	 * Read together with actionText when subType is 2 or type is 2; otherwise it stays empty.
	 */
	public String labelA = "";
	/**
	 * Starts as LabelStrings.defaultLabel. SubTypes 1, 4, 5 and 6 read it, and an empty read is
	 * replaced by the LabelStrings entry for that subType.
	 */
	public String labelB = LabelStrings.defaultLabel;
	public int itemId = 1245171675;

	public static final int CODE_1402 = 1402;
	public int extraJ = 0;
	public int extraF = 0;
	public int extraP = 0;
	public boolean wasHovered = false;
	public boolean flagR = false;
	public int lastTransmitCycle = -323624421;
	public int extraGP = 0;
	public int extraGQ = 0;
	public int extraGN = 0;
	public int keyRef4 = -213316623;
	public int keyRef5 = 798973513;
	public boolean flagS = false;
	public boolean flagG = false;
	public boolean flagM = false;
	public Object[] onClickRepeat;
	public Object[] extraObjectsV;
	public Object[] extraObjectsY;
	/**
	 * onClick and the other on-prefixed listener arrays are filled by readArguments in the order
	 * decodeHeader lists them. Each is null when its count byte is zero.
	 */
	public Object[] onClick;
	public Object[] onRelease;
	public Object[] onHold;
	public Object[] onMouseOver;
	public Object[] extraObjectsS;
	public Object[] extraObjectsK;
	public Object[] onMouseRepeat;
	public Object[] onMouseLeave;
	public Object[] onDrag;
	public Object[] onTimer;
	public Object[] onVarTransmit;
	public Object[] onInvTransmit;
	public Object[] onStatTransmit;
	public Object[] extraObjectsI;
	public Object[] extraObjectsE;
	public Object[] onChatUpdate;
	public Object[] extraObjectsO;
	public Object[] extraObjectsG;
	public Object[] onFriendsUpdate;
	public Object[] extraObjectsL;
	public Object[] onClanUpdate;
	public Object[] onStockUpdate;
	public Object[] onMiscUpdate;
	public Object[] onTradeUpdate;
	public Object[] extraObjectsC;
	/** Where the component sits (originX, originY) and its size (layoutWidth, layoutHeight) on the screen. */
	public int originY = 0;
	public int layoutHeight = 0;
	/** Key bindings: per binding its game key codes, modifier bits per code and repeat delay; cooldowns are cycles. */
	public int[][] keyCodes;
	public byte[][] keyModifiers;
	public int[] keyRepeatDelays;
	public int[] keyCooldowns;
	public int[] keyInitialDelays;
	public String targetName = "";
	public boolean isClicked = false;
	/** The var, inventory and stat change counts last seen by the transmit listeners. */
	public int lastVarTransmitCycle = 0;
	public int lastInvTransmitCycle = 0;
	public int lastStatTransmitCycle = 0;
	/** The key listener's payload; the record holds no list for it. */
	public Object[] onKey;


	/**
	 * Stores the archive reference.
	 * @param archive the archive
	 * @param unused unused
	 */
	public static void setStores(Archive archive, int unused) {
		try {
			// loadDefinition reads its files from this field, so this assignment must happen
			// before the first loadDefinition miss.
			ConfigDefinition.archive = archive;
		} catch (RuntimeException e) {
			// Any RuntimeException is rethrown as the result of ClientTaskHandler.wrapException,
			// tagged with a fixed string. The same pattern closes every try block in this class.
			throw ClientTaskHandler.wrapException(e, "ad.an(" + ')');
		}
	}

	/**
	 * Loads a config definition by id, caching it.
	 */
	public static ConfigDefinition loadDefinition(int id, int unused) {
		try {
			// Definitions are keyed by their id widened to long, so id 7 is looked up and stored
			// under 7L.
			LruCache cache = ConfigDefinition.cache;
			long key = (long) id;
			ConfigDefinition definition = (ConfigDefinition) cache.get(key);
			if (definition != null) {
				return definition;
			} else {
				// On a miss, the file with this id is read from group 33 of the archive given to
				// setStores.
				byte[] data = ConfigDefinition.archive.getFile(33, id, (byte) 33);
				definition = new ConfigDefinition();
				// A missing file still yields an empty ConfigDefinition. It is cached like a
				// decoded one, so later calls for the same id return it without touching the
				// archive again.
				if (data != null) {
					definition.decode(new ByteBuffer(data), 659177565);
				}
				// put takes the value first and the key second, the reverse of the order get uses.
				ConfigDefinition.cache.put(definition, key);
				return definition;
			}
		} catch (RuntimeException e) {
			throw ClientTaskHandler.wrapException(e, "ad.ab(" + ')');
		}
	}

	/**
	 * Stores the archive references and sizes the definition tables.
	 * @param archive1 the definition archive
	 * @param archive2 the model archive
	 * @param archive3 the sprite archive
	 * @param archive4 the font archive
	 */
	public static void initStores(Archive archive1, Archive archive2, Archive archive3, Archive archive4) {
		// The four archives are kept in static fields of other classes. loadGroup reads the first,
		// getIcon the second, the sprite lookups the third, and getFont both the third and the
		// fourth.
		ArchiveIndex2.definitionArchive = archive1;
		ModelStore.modelArchive = archive2;
		CameraConfig.spriteArchive = archive3;
		StoreHolder.fontArchive = archive4;
		// Each archive group gets one row slot, and every slot stays null until loadGroup fills
		// it. Calling this again replaces both tables and drops every decoded definition and
		// loaded flag.
		DefinitionCache2.definitions = new CacheDefinition[ArchiveIndex2.definitionArchive.getGroupCount(-875555716)][];
		// groupLoaded has the same length as the definition table, so one group id indexes both
		// tables alike.
		LoadedFlags.groupLoaded = new boolean[ArchiveIndex2.definitionArchive.getGroupCount(1717355886)];
	}

	/**
	 * Stores the archive references and sizes the definition tables.
	 * @param archive the definition archive
	 * @param archive2 the model archive
	 * @param archive3 the sprite archive
	 * @param archive4 the font archive
	 */
	public static void initStoresLegacy(Archive archive, Archive archive2, Archive archive3, Archive archive4) {
		// Performs the same assignments and table sizing as initStores, with the same effect of
		// discarding anything already loaded.
		ArchiveIndex2.definitionArchive = archive;
		ModelStore.modelArchive = archive2;
		CameraConfig.spriteArchive = archive3;
		StoreHolder.fontArchive = archive4;
		DefinitionCache2.definitions = new CacheDefinition[ArchiveIndex2.definitionArchive.getGroupCount(-14037911)][];
		LoadedFlags.groupLoaded = new boolean[ArchiveIndex2.definitionArchive.getGroupCount(1165457679)];
	}

	/**
	 * Gets the definition for a combined key (group in the high 16 bits, file in the low 16 bits).
	 * @param key the combined key
	 * @return the definition, or null
	 */
	public static CacheDefinition getDefinition(int key) {
		// The arithmetic shift keeps the sign, so a key with its top bit set gives a negative
		// group and the array access throws. For example, key 327683 (5 << 16 | 3) gives group 5
		// and file 3.
		int group = key >> 16;
		// The char constant is 65535, so only the low 16 bits remain as the file index.
		int file = key & '\uffff';
		// A present entry is returned without touching the archive. Otherwise loadGroup runs, and
		// if it reports the group ready the slot is read again; that slot may still be null when
		// the file had no data. A group the archive cannot supply yet gives null.
		return DefinitionCache2.definitions[group] != null && DefinitionCache2.definitions[group][file] != null || loadGroup(group) ? DefinitionCache2.definitions[group][file] : null;
	}

	/**
	 * Gets the definition for a combined key.
	 */
	public static CacheDefinition getDefinitionCached(int key) {
		int group = key >> 16;
		int file = key & '\uffff';
		// Behaves exactly like getDefinition, including the loadGroup call on a miss and the null
		// result while the group is unavailable.
		return DefinitionCache2.definitions[group] != null && DefinitionCache2.definitions[group][file] != null || loadGroup(group) ? DefinitionCache2.definitions[group][file] : null;
	}

	/**
	 * Gets the definition for a combined key.
	 * @param key the combined key
	 * @return the definition, or null
	 */
	public static CacheDefinition getDefinitionSafe(int key) {
		int group = key >> 16;
		int file = key & '\uffff';
		// Uses the same lookup as getDefinition, so a group or file index outside the tables still
		// throws here.
		return DefinitionCache2.definitions[group] != null && DefinitionCache2.definitions[group][file] != null || loadGroup(group) ? DefinitionCache2.definitions[group][file] : null;
	}

	/**
	 * Child-def accessor variant.
	 */
	public static CacheDefinition getChild(int key, int childIndex) {
		// The parent is resolved through getDefinition, so a parent in an unloaded group triggers
		// loadGroup first.
		CacheDefinition definition = getDefinition(key);
		// A childIndex of -1 asks for the parent itself, which may be null.
		if (childIndex == -1) {
			return definition;
		} else {
			// Any other index gives null when the parent is missing, has no children array, or the
			// index is past its end. A negative index other than -1 reaches the array access and
			// throws.
			return definition != null && definition.children != null && childIndex < definition.children.length ? definition.children[childIndex] : null;
		}
	}

	/**
	 * Child-def accessor variant.
	 */
	public static CacheDefinition getChildSafe(int key, int childIndex) {
		// Follows the same steps as getChild: -1 returns the parent, and an unknown child gives
		// null.
		CacheDefinition definition = getDefinition(key);
		if (childIndex == -1) {
			return definition;
		} else {
			return definition != null && definition.children != null && childIndex < definition.children.length ? definition.children[childIndex] : null;
		}
	}

	/**
	 * Child-def accessor variant; returns null when the child is missing.
	 */
	public static CacheDefinition getChildDefault(int key, int childIndex) {
		// Same parent lookup through getDefinition as getChild, with the same null results for a
		// missing parent, array or slot.
		CacheDefinition definition = getDefinition(key);
		if (childIndex == -1) {
			return definition;
		} else {
			return definition != null && definition.children != null && childIndex < definition.children.length ? definition.children[childIndex] : null;
		}
	}

	/**
	 * Loads a store group containing definition entries.
	 * @param g the group id
	 * @return true if successfully loaded
	 */
	public static boolean loadGroup(int g) {
		// An already loaded group returns at once, without checking the archive.
		if (LoadedFlags.groupLoaded[g]) {
			return true;
		}
		// While the archive cannot supply the group, this returns false and leaves groupLoaded
		// false, so the next call tries again.
		if (!ArchiveIndex2.definitionArchive.tryLoadGroup(g, 662697677)) {
			return false;
		}
		int size = ArchiveIndex2.definitionArchive.getFileCount(g, 1891754603);
		// An empty group is marked loaded without allocating a row.
		if (size == 0) {
			LoadedFlags.groupLoaded[g] = true;
			return true;
		}
		// A row kept by unloadGroup is reused rather than replaced, so its surviving entries are
		// not decoded again.
		if (DefinitionCache2.definitions[g] == null) {
			DefinitionCache2.definitions[g] = new CacheDefinition[size];
		}
		for (int j = 0; j < size; j++) {
			// Only empty slots are filled; entries already present, including type 2 entries kept
			// by unloadGroup, are left as they are.
			if (DefinitionCache2.definitions[g][j] == null) {
				byte raw[] = ArchiveIndex2.definitionArchive.getFile(g, j, (byte) 15);
				// A file with no data leaves its slot null, and getDefinition then returns null
				// for that file.
				if (raw == null) {
					continue;
				}
				DefinitionCache2.definitions[g][j] = new CacheDefinition();
				// id is assigned before decoding because every decoder combines the masked
				// upper 16 bits of a value derived from id into parentId. Decoding first would
				// mix parentId with the declared default instead of this group and file.
				DefinitionCache2.definitions[g][j].id = ((g << 16) + j) * -690918355;
				// A first byte of -1 marks the header layout, which decodeHeader consumes. Any
				// other first byte is the older layout's type byte, and decodeV1 reads it in
				// place.
				if (raw[0] == -1) {
					DefinitionCache2.definitions[g][j].decodeHeader(new ByteBuffer(raw), 607172392);
				} else {
					DefinitionCache2.definitions[g][j].decodeV1(new ByteBuffer(raw), 1397244918);
				}
			}
		}

		// The flag is set only after every file in the group has been tried.
		LoadedFlags.groupLoaded[g] = true;
		return true;
	}

	/**
	 * Loads a store group containing definition entries.
	 * @param g the group id
	 * @return true if successfully loaded
	 */
	public static boolean loadGroupAlt(int g) {
		if (LoadedFlags.groupLoaded[g]) {
			return true;
		}
		// Uses the same loading steps, tables and flags as loadGroup, so a group loaded here also
		// counts as loaded for loadGroup.
		if (!ArchiveIndex2.definitionArchive.tryLoadGroup(g, 111377152)) {
			return false;
		}
		int size = ArchiveIndex2.definitionArchive.getFileCount(g, 1599740552);
		if (size == 0) {
			LoadedFlags.groupLoaded[g] = true;
			return true;
		}
		if (DefinitionCache2.definitions[g] == null) {
			DefinitionCache2.definitions[g] = new CacheDefinition[size];
		}
		for (int j = 0; j < size; j++) {
			if (DefinitionCache2.definitions[g][j] == null) {
				byte raw[] = ArchiveIndex2.definitionArchive.getFile(g, j, (byte) -30);
				if (raw == null) {
					continue;
				}
				DefinitionCache2.definitions[g][j] = new CacheDefinition();
				// id is assigned before decoding here too, so that decodeV1 and decodeHeader
				// combine parentId with this group and file.
				DefinitionCache2.definitions[g][j].id = ((g << 16) + j) * -690918355;
				if (raw[0] == -1) {
					DefinitionCache2.definitions[g][j].decodeHeader(new ByteBuffer(raw), 607172392);
				} else {
					DefinitionCache2.definitions[g][j].decodeV1(new ByteBuffer(raw), 368714912);
				}
			}
		}

		LoadedFlags.groupLoaded[g] = true;
		return true;
	}

	/**
	 * Loads a store group containing definition entries.
	 * @param g the group id
	 * @return true if successfully loaded
	 */
	public static boolean loadGroupAlt2(int g) {
		if (LoadedFlags.groupLoaded[g]) {
			return true;
		}
		// Follows loadGroup step for step. All three loaders share groupLoaded, so a group loaded
		// by any one of them counts as loaded for the others.
		if (!ArchiveIndex2.definitionArchive.tryLoadGroup(g, 1202827393)) {
			return false;
		}
		int size = ArchiveIndex2.definitionArchive.getFileCount(g, 1558966971);
		if (size == 0) {
			LoadedFlags.groupLoaded[g] = true;
			return true;
		}
		if (DefinitionCache2.definitions[g] == null) {
			DefinitionCache2.definitions[g] = new CacheDefinition[size];
		}
		for (int j = 0; j < size; j++) {
			if (DefinitionCache2.definitions[g][j] == null) {
				byte raw[] = ArchiveIndex2.definitionArchive.getFile(g, j, (byte) -25);
				if (raw == null) {
					continue;
				}
				DefinitionCache2.definitions[g][j] = new CacheDefinition();
				DefinitionCache2.definitions[g][j].id = ((g << 16) + j) * -690918355;
				// The first-byte test picks the decoder exactly as in loadGroup: -1 selects the
				// header layout and any other value the older one.
				if (raw[0] == -1) {
					DefinitionCache2.definitions[g][j].decodeHeader(new ByteBuffer(raw), 607172392);
				} else {
					DefinitionCache2.definitions[g][j].decodeV1(new ByteBuffer(raw), -2051972181);
				}
			}
		}

		LoadedFlags.groupLoaded[g] = true;
		return true;
	}

	/**
	 * Frees a loaded definition group, keeping type 2 entries.
	 * @param g the group id
	 */
	public static void unloadGroup(int g) {
		// -1 is accepted as "no group" and ignored.
		if (-1 == g) {
			return;
		}
		// A group not marked loaded is left alone, which also makes a second unload a no-op.
		if (!LoadedFlags.groupLoaded[g]) {
			return;
		}
		// The archive's copy of the group is released before the decoded entries are trimmed.
		ArchiveIndex2.definitionArchive.releaseGroup(g, (byte) 49);
		if (DefinitionCache2.definitions[g] == null) {
			return;
		}
		// cleared stays true only if no entry of type 2 is kept.
		boolean cleared = true;
		for (int k = 0; k < DefinitionCache2.definitions[g].length; k++) {
			if (DefinitionCache2.definitions[g][k] != null) {
				// Entries of type 2 survive the unload, and every other entry is dropped.
				if (2 != DefinitionCache2.definitions[g][k].type * 722134517) {
					DefinitionCache2.definitions[g][k] = null;
				} else {
					cleared = false;
				}
			}
		}
		// The row is dropped only when nothing survived, so a kept type 2 entry keeps the row at
		// its original size.
		if (cleared) {
			DefinitionCache2.definitions[g] = null;
		}
		// Clearing the flag makes the next loadGroup call reload the group and decode only the
		// slots nulled here.
		LoadedFlags.groupLoaded[g] = false;
	}

	/**
	 * Frees a loaded definition group, keeping type 2 entries.
	 * @param g the group id
	 */
	public static void unloadGroupAlt(int g) {
		if (-1 == g) {
			return;
		}
		if (!LoadedFlags.groupLoaded[g]) {
			return;
		}
		// Trims the group the same way as unloadGroup: type 2 entries stay and the loaded flag is
		// cleared.
		ArchiveIndex2.definitionArchive.releaseGroup(g, (byte) 104);
		if (DefinitionCache2.definitions[g] == null) {
			return;
		}
		boolean cleared = true;
		for (int k = 0; k < DefinitionCache2.definitions[g].length; k++) {
			if (DefinitionCache2.definitions[g][k] != null) {
				if (2 != DefinitionCache2.definitions[g][k].type * 722134517) {
					DefinitionCache2.definitions[g][k] = null;
				} else {
					cleared = false;
				}
			}
		}
		if (cleared) {
			DefinitionCache2.definitions[g] = null;
		}
		LoadedFlags.groupLoaded[g] = false;
	}

	/**
	 * Decodes a definition from a v1 buffer.
	 * @param buffer the input buffer
	 * @param a unused
	 */
	void decodeV1(ByteBuffer buffer, int a) {
		try {
			// Marks the record as filled by the older layout, which has no marker byte and starts
			// directly with the type.
			headerLayout = false;
			// The first byte is the type, and every later block is chosen by testing it, so it
			// must be read before anything else.
			type = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -1625235875;
			// subType decides the label strings and flag bits read at the end of the record.
			subType = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 569801009;
			contentType = buffer.readUnsignedShort(-2103290455) * -1082727139;
			// offsetX and offsetY are signed 16-bit reads, unlike the unsigned width and height
			// that follow.
			offsetX = buffer.readShort(-503531207) * 1565675435;
			offsetY = buffer.readShort(585731684) * -707506913;
			// width and height are read before the type blocks because types 2 and 7 size their
			// arrays from the product of the two.
			width = buffer.readUnsignedShort(94435188) * -254904053;
			height = buffer.readUnsignedShort(117299257) * -1692941769;
			ambient = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -652499557;
			parentId = buffer.readUnsignedShort(-1809077482) * -2043690557;
			// A raw 65535 marks no value. The field is reset to its declared default instead of
			// being combined with id.
			if (65535 == parentId * 888026859) {
				parentId = 2043690557;
			} else {
				// A present value is added to the masked upper 16 bits taken from id, which
				// loadGroup set from the group and file.
				parentId = ((id * -1132739675 & -65536) + parentId * 888026859) * -2043690557;
			}

			// As with parentId, a raw 65535 means no value and restores the declared default.
			clickTargetIndex = buffer.readUnsignedShort(914412482) * -1315680761;
			if (65535 == clickTargetIndex * -539770953) {
				clickTargetIndex = 1315680761;
			}

			// The recolor count is a single unsigned byte, so there are at most 255 pairs; zero
			// leaves both arrays null.
			int count = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
			if (count > 0) {
				recolorFrom = new int[count];
				recolorTo = new int[count];
				for (int i = 0; i < count; i++) {
					recolorFrom[i] = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
					// Each pair is a byte followed by a short, read in that order.
					recolorTo[i] = buffer.readUnsignedShort(1357059313);
				}
			}

			// Each of the count2 arrays has its own unsigned short length, so an entry may be
			// empty.
			int count2 = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
			if (count2 > 0) {
				retextureArraysAlt = new int[count2][];
				for (int i = 0; i < count2; i++) {
					int len = buffer.readUnsignedShort(-1200481952);
					retextureArraysAlt[i] = new int[len];
					for (int j = 0; j < len; j++) {
						retextureArraysAlt[i][j] = buffer.readUnsignedShort(-1044114907);
						// 65535 becomes -1 so that a missing value reads as negative.
						if (retextureArraysAlt[i][j] == 65535) {
							retextureArraysAlt[i][j] = -1;
						}
					}
				}
			}

			// The type blocks are separate ifs, and a type can match several of them; type 4 reads
			// four. The order of these blocks is the order of the bytes in the record, so moving
			// one breaks decoding.
			if (type * 722134517 == 0) {
				scrollHeight = buffer.readUnsignedShort(-1671318048) * 1320622923;
				hidden = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			}

			// Type 1 carries a short and a byte that are read and dropped. They must still be
			// consumed so that the following type 1 blocks start at the right byte.
			if (1 == type * 722134517) {
				buffer.readUnsignedShort(-443947665);
				buffer.readUnsignedByte(R.string.abc_font_family_button_material);
			}

			if (2 == type * 722134517) {
				// Both arrays get width times height entries, so a 4 by 5 record gets 20 of each.
				sortKeys = new int[height * -2145021049 * (width * 91982499)];
				sortValues = new int[width * 91982499 * (height * -2145021049)];
				// Four flag bytes follow. Each byte equal to 1 ORs one bit into packedFlags: bit
				// 28 first, then bits 30, 31 and 29 in that order.
				if (buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1) {
					packedFlags = (packedFlags * 1397590861 | 268435456) * 312911237;
				}

				if (buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1) {
					packedFlags = (packedFlags * 1397590861 | 1073741824) * 312911237;
				}

				if (buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1) {
					// -2147483648 is bit 31, the sign bit, so packedFlags turns negative when this
					// byte is 1.
					packedFlags = (packedFlags * 1397590861 | -2147483648) * 312911237;
				}

				if (buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1) {
					packedFlags = (packedFlags * 1397590861 | 536870912) * 312911237;
				}

				// mapX and mapY are unsigned bytes for type 2 but signed shorts for type 7.
				mapX = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 1250073145;
				mapY = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -1998157349;
				// There are always 20 slots, and each starts with a presence byte. An absent slot
				// keeps offsets of 0 and an index of -1, which getSlotSprite treats as no sprite.
				slotOffsetX = new int[20];
				slotOffsetY = new int[20];
				slotSpriteIds = new int[20];
				for (int i = 0; i < 20; i++) {
					if (buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1) {
						slotOffsetX[i] = buffer.readShort(-288316168);
						slotOffsetY[i] = buffer.readShort(1551373622);
						slotSpriteIds[i] = buffer.readInt(1763988760);
					} else {
						slotSpriteIds[i] = -1;
					}
				}

				// Exactly five option strings are read whether empty or not, so the stream
				// position does not depend on which options are set.
				options = new String[5];
				for (int i = 0; i < 5; i++) {
					String entry = buffer.readString(2048833053);
					if (entry.length() > 0) {
						options[i] = entry;
						// Option i sets bit 23 + i, so the third option (i = 2) sets bit 25. The +
						// binds tighter than << here.
						packedFlags = (packedFlags * 1397590861 | 1 << i + 23) * 312911237;
					}
				}
			}

			if (3 == type * 722134517) {
				castsShadow = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			}

			if (type * 722134517 == 4 || type * 722134517 == 1) {
				// For type 1 this block follows the two dropped values above. For type 4 it comes
				// before name, examine and the light values.
				groupR = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 370177663;
				groupJ = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -964408755;
				groupB = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -993544451;
				fontId = buffer.readUnsignedShort(-1789961265) * -832645105;
				if (65535 == fontId * 1206720239) {
					fontId = 832645105;
				}

				stackable = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			}

			if (type * 722134517 == 4) {
				name = buffer.readString(-967263130);
				examine = buffer.readString(1365083106);
			}

			if (type * 722134517 == 1 || 3 == type * 722134517 || 4 == type * 722134517) {
				// lightA is shared by types 1, 3 and 4; types 3 and 4 then read three more ints in
				// the next block.
				lightA = buffer.readInt(1423617384) * -1740088819;
			}

			if (3 == type * 722134517 || type * 722134517 == 4) {
				lightB = buffer.readInt(636413172) * 503670151;
				lightC = buffer.readInt(1916108999) * -46821553;
				lightD = buffer.readInt(1470356469) * -576120397;
			}

			// Type 5 holds the two sprite ids used by getSprite and getMask: defaultSpriteId for the
			// normal form and alternateSpriteId for the context-menu form.
			if (5 == type * 722134517) {
				defaultSpriteId = buffer.readInt(601516347) * -649302483;
				alternateSpriteId = buffer.readInt(1727066263) * -1741004737;
			}

			// defaultModelType and alternateModelType are reset to their declared defaults here, not
			// read. The file supplies only defaultModelId, alternateModelId, textureE and textureF,
			// then three more shorts. getIcon takes its model kind from defaultModelType or
			// alternateModelType and its id from defaultModelId or alternateModelId.
			if (6 == type * 722134517) {
				defaultModelType = 1554937641;
				defaultModelId = buffer.readUnsignedShort(-57387084) * 1272491423;
				if (defaultModelId * -2139410849 == 65535) {
					defaultModelId = -1272491423;
				}

				alternateModelType = 1059390605;
				alternateModelId = buffer.readUnsignedShort(-749511026) * 742286917;
				if (65535 == alternateModelId * -463750003) {
					alternateModelId = -742286917;
				}

				textureE = buffer.readUnsignedShort(-821735023) * -1499872473;
				if (65535 == textureE * -1721664361) {
					textureE = 1499872473;
				}

				textureF = buffer.readUnsignedShort(-1010676132) * 755651513;
				if (textureF * -205536631 == 65535) {
					textureF = -755651513;
				}

				rotation = buffer.readUnsignedShort(-1519092244) * -1512207221;
				offsetQ = buffer.readUnsignedShort(1295271274) * -666740429;
				scaleY = buffer.readUnsignedShort(1458603397) * 1074870005;
			}

			// Type 7 reads a shorter set than type 2: one group byte, fontId, stackable, lightA,
			// signed map values, a single flag byte for bit 30, and the same five options.
			if (type * 722134517 == 7) {
				sortKeys = new int[width * 91982499 * (height * -2145021049)];
				sortValues = new int[width * 91982499 * (height * -2145021049)];
				groupR = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 370177663;
				fontId = buffer.readUnsignedShort(811202026) * -832645105;
				if (65535 == fontId * 1206720239) {
					fontId = 832645105;
				}

				stackable = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
				lightA = buffer.readInt(1691940105) * -1740088819;
				mapX = buffer.readShort(-1049217015) * 1250073145;
				mapY = buffer.readShort(2038160557) * -1998157349;
				if (1 == buffer.readUnsignedByte(R.string.abc_font_family_button_material)) {
					packedFlags = (packedFlags * 1397590861 | 1073741824) * 312911237;
				}

				options = new String[5];
				for (int i = 0; i < 5; i++) {
					String entry = buffer.readString(460687576);
					if (entry.length() > 0) {
						options[i] = entry;
						packedFlags = (packedFlags * 1397590861 | 1 << i + 23) * 312911237;
					}
				}
			}

			if (8 == type * 722134517) {
				// Type 8 carries only a name string.
				name = buffer.readString(979397964);
			}

			// This block runs for subType 2 and for type 2 whatever its subType, reading two
			// strings and then a short.
			if (2 == subType * 3424209 || type * 722134517 == 2) {
				actionText = buffer.readString(598442388);
				labelA = buffer.readString(1735775416);
				// Only the low six bits of the short are kept and moved to bits 11 to 16. A value
				// of 42 adds 42 << 11 = 86016 to the flags, and any higher bits in the short are
				// dropped.
				packedFlags = ((buffer.readUnsignedShort(-655461499) & 63) << 11 | packedFlags * 1397590861) * 312911237;
			}

			// SubTypes 1, 4, 5 and 6 read labelB; other subTypes keep the field's initial value.
			if (subType * 3424209 == 1 || subType * 3424209 == 4 || subType * 3424209 == 5 || subType * 3424209 == 6) {
				labelB = buffer.readString(-1997628365);
				// An empty string is replaced by a fixed label: defaultLabel for subType 1,
				// sharedLabel for subTypes 4 and 5, and finalLabel for subType 6.
				if (labelB.length() == 0) {
					if (1 == subType * 3424209) {
						labelB = LabelStrings.defaultLabel;
					}

					if (subType * 3424209 == 4) {
						labelB = LabelStrings.sharedLabel;
					}

					if (5 == subType * 3424209) {
						labelB = LabelStrings.sharedLabel;
					}

					if (6 == subType * 3424209) {
						labelB = LabelStrings.finalLabel;
					}
				}
			}

			// These subType bits are OR'd in after the labels, so they sit alongside any option
			// and flag bits already set above.
			if (subType * 3424209 == 1 || 4 == subType * 3424209 || 5 == subType * 3424209) {
				packedFlags = (packedFlags * 1397590861 | 4194304) * 312911237;
			}

			if (subType * 3424209 == 6) {
				packedFlags = (packedFlags * 1397590861 | 1) * 312911237;
			}
			return;
		} catch (RuntimeException e) {
			throw ClientTaskHandler.wrapException(e, "ad.ar(" + ')');
		}
	}

	/**
	 * Variant of {@link #decodeV1(ByteBuffer, int)}.
	 */
	void decodeV2(ByteBuffer buffer) {
		// Reads the same older layout as decodeV1, in the same order, but without the try block,
		// so a RuntimeException reaches the caller unwrapped.
		headerLayout = false;
		type = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -1625235875;
		subType = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 569801009;
		contentType = buffer.readUnsignedShort(1601240748) * -1082727139;
		offsetX = buffer.readShort(162545969) * 1565675435;
		offsetY = buffer.readShort(-1461082698) * -707506913;
		width = buffer.readUnsignedShort(-1792498070) * -254904053;
		height = buffer.readUnsignedShort(-697453358) * -1692941769;
		ambient = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -652499557;
		// id must hold its group-and-file value before this call, as loadGroup arranges before
		// decodeV1, because the combination below reads it.
		parentId = buffer.readUnsignedShort(-380204950) * -2043690557;
		if (65535 == parentId * 888026859) {
			parentId = 2043690557;
		} else {
			parentId = ((id * -1132739675 & -65536) + parentId * 888026859) * -2043690557;
		}

		clickTargetIndex = buffer.readUnsignedShort(864748814) * -1315680761;
		if (65535 == clickTargetIndex * -539770953) {
			clickTargetIndex = 1315680761;
		}

		int count = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
		if (count > 0) {
			recolorFrom = new int[count];
			recolorTo = new int[count];
			for (int i = 0; i < count; i++) {
				recolorFrom[i] = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
				recolorTo[i] = buffer.readUnsignedShort(-535961022);
			}
		}

		int count2 = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
		if (count2 > 0) {
			retextureArraysAlt = new int[count2][];
			for (int i = 0; i < count2; i++) {
				int len = buffer.readUnsignedShort(1070421845);
				retextureArraysAlt[i] = new int[len];
				for (int j = 0; j < len; j++) {
					retextureArraysAlt[i][j] = buffer.readUnsignedShort(153281762);
					if (retextureArraysAlt[i][j] == 65535) {
						retextureArraysAlt[i][j] = -1;
					}
				}
			}
		}

		if (type * 722134517 == 0) {
			scrollHeight = buffer.readUnsignedShort(-1274276778) * 1320622923;
			hidden = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		}

		if (1 == type * 722134517) {
			buffer.readUnsignedShort(-379828453);
			buffer.readUnsignedByte(R.string.abc_font_family_button_material);
		}

		// Type 2 reads four flag bytes, two map bytes, 20 slots and five options, in that order.
		if (2 == type * 722134517) {
			sortKeys = new int[height * -2145021049 * (width * 91982499)];
			sortValues = new int[width * 91982499 * (height * -2145021049)];
			if (buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1) {
				packedFlags = (packedFlags * 1397590861 | 268435456) * 312911237;
			}

			if (buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1) {
				packedFlags = (packedFlags * 1397590861 | 1073741824) * 312911237;
			}

			if (buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1) {
				packedFlags = (packedFlags * 1397590861 | -2147483648) * 312911237;
			}

			if (buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1) {
				packedFlags = (packedFlags * 1397590861 | 536870912) * 312911237;
			}

			mapX = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 1250073145;
			mapY = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -1998157349;
			slotOffsetX = new int[20];
			slotOffsetY = new int[20];
			slotSpriteIds = new int[20];
			for (int i = 0; i < 20; i++) {
				// A slot marked absent reads no offsets or id, so its offsets stay 0 and only the
				// -1 id is written.
				if (buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1) {
					slotOffsetX[i] = buffer.readShort(1560443833);
					slotOffsetY[i] = buffer.readShort(1882330494);
					slotSpriteIds[i] = buffer.readInt(1528490002);
				} else {
					slotSpriteIds[i] = -1;
				}
			}

			options = new String[5];
			for (int i = 0; i < 5; i++) {
				String entry = buffer.readString(-2004874155);
				if (entry.length() > 0) {
					options[i] = entry;
					packedFlags = (packedFlags * 1397590861 | 1 << i + 23) * 312911237;
				}
			}
		}

		if (3 == type * 722134517) {
			castsShadow = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		}

		if (type * 722134517 == 4 || type * 722134517 == 1) {
			groupR = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 370177663;
			groupJ = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -964408755;
			groupB = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -993544451;
			fontId = buffer.readUnsignedShort(-1573758970) * -832645105;
			if (65535 == fontId * 1206720239) {
				fontId = 832645105;
			}

			stackable = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		}

		if (type * 722134517 == 4) {
			name = buffer.readString(-893509806);
			examine = buffer.readString(-2062626839);
		}

		if (type * 722134517 == 1 || 3 == type * 722134517 || 4 == type * 722134517) {
			lightA = buffer.readInt(213983713) * -1740088819;
		}

		if (3 == type * 722134517 || type * 722134517 == 4) {
			lightB = buffer.readInt(813251176) * 503670151;
			lightC = buffer.readInt(299504706) * -46821553;
			lightD = buffer.readInt(810015963) * -576120397;
		}

		if (5 == type * 722134517) {
			defaultSpriteId = buffer.readInt(833628022) * -649302483;
			alternateSpriteId = buffer.readInt(1101682416) * -1741004737;
		}

		if (6 == type * 722134517) {
			defaultModelType = 1554937641;
			defaultModelId = buffer.readUnsignedShort(-487185748) * 1272491423;
			if (defaultModelId * -2139410849 == 65535) {
				defaultModelId = -1272491423;
			}

			alternateModelType = 1059390605;
			alternateModelId = buffer.readUnsignedShort(361643318) * 742286917;
			if (65535 == alternateModelId * -463750003) {
				alternateModelId = -742286917;
			}

			textureE = buffer.readUnsignedShort(-1524919719) * -1499872473;
			if (65535 == textureE * -1721664361) {
				textureE = 1499872473;
			}

			textureF = buffer.readUnsignedShort(299848220) * 755651513;
			if (textureF * -205536631 == 65535) {
				textureF = -755651513;
			}

			rotation = buffer.readUnsignedShort(1331831029) * -1512207221;
			offsetQ = buffer.readUnsignedShort(-649214483) * -666740429;
			scaleY = buffer.readUnsignedShort(569579890) * 1074870005;
		}

		if (type * 722134517 == 7) {
			sortKeys = new int[width * 91982499 * (height * -2145021049)];
			sortValues = new int[width * 91982499 * (height * -2145021049)];
			groupR = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 370177663;
			fontId = buffer.readUnsignedShort(276619105) * -832645105;
			if (65535 == fontId * 1206720239) {
				fontId = 832645105;
			}

			stackable = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			lightA = buffer.readInt(659053208) * -1740088819;
			mapX = buffer.readShort(291963434) * 1250073145;
			mapY = buffer.readShort(-591180879) * -1998157349;
			if (1 == buffer.readUnsignedByte(R.string.abc_font_family_button_material)) {
				packedFlags = (packedFlags * 1397590861 | 1073741824) * 312911237;
			}

			options = new String[5];
			for (int i = 0; i < 5; i++) {
				String entry = buffer.readString(-683998289);
				if (entry.length() > 0) {
					options[i] = entry;
					packedFlags = (packedFlags * 1397590861 | 1 << i + 23) * 312911237;
				}
			}
		}

		if (8 == type * 722134517) {
			name = buffer.readString(-2098695358);
		}

		if (2 == subType * 3424209 || type * 722134517 == 2) {
			actionText = buffer.readString(-801914730);
			labelA = buffer.readString(-449663443);
			// The six-bit field lands in bits 11 to 16 and is OR'd over whatever earlier blocks
			// set in packedFlags.
			packedFlags = ((buffer.readUnsignedShort(-1212168201) & 63) << 11 | packedFlags * 1397590861) * 312911237;
		}

		if (subType * 3424209 == 1 || subType * 3424209 == 4 || subType * 3424209 == 5 || subType * 3424209 == 6) {
			labelB = buffer.readString(-176899132);
			if (labelB.length() == 0) {
				if (1 == subType * 3424209) {
					labelB = LabelStrings.defaultLabel;
				}

				if (subType * 3424209 == 4) {
					labelB = LabelStrings.sharedLabel;
				}

				if (5 == subType * 3424209) {
					labelB = LabelStrings.sharedLabel;
				}

				if (6 == subType * 3424209) {
					labelB = LabelStrings.finalLabel;
				}
			}
		}

		if (subType * 3424209 == 1 || 4 == subType * 3424209 || 5 == subType * 3424209) {
			packedFlags = (packedFlags * 1397590861 | 4194304) * 312911237;
		}

		if (subType * 3424209 == 6) {
			packedFlags = (packedFlags * 1397590861 | 1) * 312911237;
		}

	}

	/**
	 * Variant of {@link #decodeV1(ByteBuffer, int)}.
	 */
	void decodeV3(ByteBuffer buffer) {
		// Reads the same older layout as decodeV1, field for field and in the same order, with no
		// exception wrapping.
		headerLayout = false;
		type = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -1625235875;
		subType = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 569801009;
		contentType = buffer.readUnsignedShort(-483948059) * -1082727139;
		offsetX = buffer.readShort(-834004092) * 1565675435;
		offsetY = buffer.readShort(-1045771227) * -707506913;
		width = buffer.readUnsignedShort(-1613795766) * -254904053;
		height = buffer.readUnsignedShort(1647618170) * -1692941769;
		ambient = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -652499557;
		parentId = buffer.readUnsignedShort(835454064) * -2043690557;
		if (65535 == parentId * 888026859) {
			parentId = 2043690557;
		} else {
			parentId = ((id * -1132739675 & -65536) + parentId * 888026859) * -2043690557;
		}

		clickTargetIndex = buffer.readUnsignedShort(-370223153) * -1315680761;
		if (65535 == clickTargetIndex * -539770953) {
			clickTargetIndex = 1315680761;
		}

		int count = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
		if (count > 0) {
			recolorFrom = new int[count];
			recolorTo = new int[count];
			for (int i = 0; i < count; i++) {
				recolorFrom[i] = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
				recolorTo[i] = buffer.readUnsignedShort(-1895212455);
			}
		}

		int count2 = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
		if (count2 > 0) {
			retextureArraysAlt = new int[count2][];
			for (int i = 0; i < count2; i++) {
				int len = buffer.readUnsignedShort(1577171245);
				retextureArraysAlt[i] = new int[len];
				for (int j = 0; j < len; j++) {
					retextureArraysAlt[i][j] = buffer.readUnsignedShort(1303342186);
					if (retextureArraysAlt[i][j] == 65535) {
						retextureArraysAlt[i][j] = -1;
					}
				}
			}
		}

		if (type * 722134517 == 0) {
			scrollHeight = buffer.readUnsignedShort(823504854) * 1320622923;
			hidden = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		}

		if (1 == type * 722134517) {
			buffer.readUnsignedShort(1518698534);
			buffer.readUnsignedByte(R.string.abc_font_family_button_material);
		}

		// sortKeys and sortValues are allocated before any type 2 byte is read, sized from the
		// width and height decoded above.
		if (2 == type * 722134517) {
			sortKeys = new int[height * -2145021049 * (width * 91982499)];
			sortValues = new int[width * 91982499 * (height * -2145021049)];
			if (buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1) {
				packedFlags = (packedFlags * 1397590861 | 268435456) * 312911237;
			}

			if (buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1) {
				packedFlags = (packedFlags * 1397590861 | 1073741824) * 312911237;
			}

			if (buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1) {
				packedFlags = (packedFlags * 1397590861 | -2147483648) * 312911237;
			}

			if (buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1) {
				packedFlags = (packedFlags * 1397590861 | 536870912) * 312911237;
			}

			mapX = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 1250073145;
			mapY = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -1998157349;
			slotOffsetX = new int[20];
			slotOffsetY = new int[20];
			slotSpriteIds = new int[20];
			for (int i = 0; i < 20; i++) {
				// Each present slot reads two signed shorts and a four-byte sprite id, which
				// getSlotSprite later loads.
				if (buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1) {
					slotOffsetX[i] = buffer.readShort(-90846164);
					slotOffsetY[i] = buffer.readShort(1358680845);
					slotSpriteIds[i] = buffer.readInt(1370631856);
				} else {
					slotSpriteIds[i] = -1;
				}
			}

			options = new String[5];
			for (int i = 0; i < 5; i++) {
				String entry = buffer.readString(-712355426);
				if (entry.length() > 0) {
					options[i] = entry;
					packedFlags = (packedFlags * 1397590861 | 1 << i + 23) * 312911237;
				}
			}
		}

		if (3 == type * 722134517) {
			castsShadow = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		}

		if (type * 722134517 == 4 || type * 722134517 == 1) {
			groupR = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 370177663;
			groupJ = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -964408755;
			groupB = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -993544451;
			fontId = buffer.readUnsignedShort(912484242) * -832645105;
			if (65535 == fontId * 1206720239) {
				fontId = 832645105;
			}

			stackable = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		}

		if (type * 722134517 == 4) {
			name = buffer.readString(947590424);
			examine = buffer.readString(621448798);
		}

		if (type * 722134517 == 1 || 3 == type * 722134517 || 4 == type * 722134517) {
			lightA = buffer.readInt(584661436) * -1740088819;
		}

		if (3 == type * 722134517 || type * 722134517 == 4) {
			lightB = buffer.readInt(1642714146) * 503670151;
			lightC = buffer.readInt(1110450035) * -46821553;
			lightD = buffer.readInt(1689212888) * -576120397;
		}

		if (5 == type * 722134517) {
			defaultSpriteId = buffer.readInt(576642189) * -649302483;
			alternateSpriteId = buffer.readInt(527389289) * -1741004737;
		}

		if (6 == type * 722134517) {
			defaultModelType = 1554937641;
			defaultModelId = buffer.readUnsignedShort(1739978051) * 1272491423;
			if (defaultModelId * -2139410849 == 65535) {
				defaultModelId = -1272491423;
			}

			alternateModelType = 1059390605;
			alternateModelId = buffer.readUnsignedShort(1546597448) * 742286917;
			if (65535 == alternateModelId * -463750003) {
				alternateModelId = -742286917;
			}

			textureE = buffer.readUnsignedShort(1361319862) * -1499872473;
			if (65535 == textureE * -1721664361) {
				textureE = 1499872473;
			}

			textureF = buffer.readUnsignedShort(858839683) * 755651513;
			if (textureF * -205536631 == 65535) {
				textureF = -755651513;
			}

			rotation = buffer.readUnsignedShort(701694662) * -1512207221;
			offsetQ = buffer.readUnsignedShort(-660254457) * -666740429;
			scaleY = buffer.readUnsignedShort(-994204387) * 1074870005;
		}

		if (type * 722134517 == 7) {
			sortKeys = new int[width * 91982499 * (height * -2145021049)];
			sortValues = new int[width * 91982499 * (height * -2145021049)];
			groupR = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 370177663;
			fontId = buffer.readUnsignedShort(1292962661) * -832645105;
			if (65535 == fontId * 1206720239) {
				fontId = 832645105;
			}

			stackable = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			lightA = buffer.readInt(1305847795) * -1740088819;
			mapX = buffer.readShort(1433292334) * 1250073145;
			mapY = buffer.readShort(1001857596) * -1998157349;
			if (1 == buffer.readUnsignedByte(R.string.abc_font_family_button_material)) {
				packedFlags = (packedFlags * 1397590861 | 1073741824) * 312911237;
			}

			options = new String[5];
			for (int i = 0; i < 5; i++) {
				String entry = buffer.readString(-1507234653);
				if (entry.length() > 0) {
					options[i] = entry;
					packedFlags = (packedFlags * 1397590861 | 1 << i + 23) * 312911237;
				}
			}
		}

		if (8 == type * 722134517) {
			name = buffer.readString(2106538985);
		}

		if (2 == subType * 3424209 || type * 722134517 == 2) {
			actionText = buffer.readString(-154516335);
			labelA = buffer.readString(518901201);
			packedFlags = ((buffer.readUnsignedShort(393278930) & 63) << 11 | packedFlags * 1397590861) * 312911237;
		}

		if (subType * 3424209 == 1 || subType * 3424209 == 4 || subType * 3424209 == 5 || subType * 3424209 == 6) {
			labelB = buffer.readString(-694954074);
			if (labelB.length() == 0) {
				if (1 == subType * 3424209) {
					labelB = LabelStrings.defaultLabel;
				}

				if (subType * 3424209 == 4) {
					labelB = LabelStrings.sharedLabel;
				}

				if (5 == subType * 3424209) {
					labelB = LabelStrings.sharedLabel;
				}

				if (6 == subType * 3424209) {
					labelB = LabelStrings.finalLabel;
				}
			}
		}

		if (subType * 3424209 == 1 || 4 == subType * 3424209 || 5 == subType * 3424209) {
			packedFlags = (packedFlags * 1397590861 | 4194304) * 312911237;
		}

		if (subType * 3424209 == 6) {
			packedFlags = (packedFlags * 1397590861 | 1) * 312911237;
		}

	}

	/**
	 * Variant of {@link #decodeV1(ByteBuffer, int)}.
	 */
	void decodeV4(ByteBuffer buffer) {
		// Another reader of the older layout with the same field order as decodeV1; exceptions are
		// not wrapped here.
		headerLayout = false;
		type = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -1625235875;
		subType = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 569801009;
		contentType = buffer.readUnsignedShort(294804867) * -1082727139;
		offsetX = buffer.readShort(553753582) * 1565675435;
		offsetY = buffer.readShort(-283688335) * -707506913;
		width = buffer.readUnsignedShort(-1900385665) * -254904053;
		height = buffer.readUnsignedShort(973899827) * -1692941769;
		ambient = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -652499557;
		parentId = buffer.readUnsignedShort(651017809) * -2043690557;
		if (65535 == parentId * 888026859) {
			parentId = 2043690557;
		} else {
			parentId = ((id * -1132739675 & -65536) + parentId * 888026859) * -2043690557;
		}

		clickTargetIndex = buffer.readUnsignedShort(-1267925315) * -1315680761;
		if (65535 == clickTargetIndex * -539770953) {
			clickTargetIndex = 1315680761;
		}

		int count = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
		if (count > 0) {
			recolorFrom = new int[count];
			recolorTo = new int[count];
			for (int i = 0; i < count; i++) {
				recolorFrom[i] = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
				recolorTo[i] = buffer.readUnsignedShort(-1318708717);
			}
		}

		int count2 = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
		if (count2 > 0) {
			retextureArraysAlt = new int[count2][];
			for (int i = 0; i < count2; i++) {
				int len = buffer.readUnsignedShort(-1646955148);
				retextureArraysAlt[i] = new int[len];
				for (int j = 0; j < len; j++) {
					retextureArraysAlt[i][j] = buffer.readUnsignedShort(513256768);
					if (retextureArraysAlt[i][j] == 65535) {
						retextureArraysAlt[i][j] = -1;
					}
				}
			}
		}

		if (type * 722134517 == 0) {
			scrollHeight = buffer.readUnsignedShort(-158447291) * 1320622923;
			hidden = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		}

		if (1 == type * 722134517) {
			buffer.readUnsignedShort(-649607141);
			buffer.readUnsignedByte(R.string.abc_font_family_button_material);
		}

		if (2 == type * 722134517) {
			sortKeys = new int[height * -2145021049 * (width * 91982499)];
			sortValues = new int[width * 91982499 * (height * -2145021049)];
			if (buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1) {
				packedFlags = (packedFlags * 1397590861 | 268435456) * 312911237;
			}

			if (buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1) {
				packedFlags = (packedFlags * 1397590861 | 1073741824) * 312911237;
			}

			if (buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1) {
				packedFlags = (packedFlags * 1397590861 | -2147483648) * 312911237;
			}

			if (buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1) {
				packedFlags = (packedFlags * 1397590861 | 536870912) * 312911237;
			}

			mapX = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 1250073145;
			mapY = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -1998157349;
			slotOffsetX = new int[20];
			slotOffsetY = new int[20];
			slotSpriteIds = new int[20];
			for (int i = 0; i < 20; i++) {
				if (buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1) {
					slotOffsetX[i] = buffer.readShort(1770391333);
					slotOffsetY[i] = buffer.readShort(-388421796);
					slotSpriteIds[i] = buffer.readInt(668766205);
				} else {
					slotSpriteIds[i] = -1;
				}
			}

			options = new String[5];
			for (int i = 0; i < 5; i++) {
				String entry = buffer.readString(1413874158);
				if (entry.length() > 0) {
					options[i] = entry;
					packedFlags = (packedFlags * 1397590861 | 1 << i + 23) * 312911237;
				}
			}
		}

		if (3 == type * 722134517) {
			castsShadow = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		}

		// Types 1 and 4 share this block. For type 1, the two dropped values come before it in the
		// stream.
		if (type * 722134517 == 4 || type * 722134517 == 1) {
			groupR = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 370177663;
			groupJ = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -964408755;
			groupB = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -993544451;
			fontId = buffer.readUnsignedShort(1179504707) * -832645105;
			if (65535 == fontId * 1206720239) {
				fontId = 832645105;
			}

			stackable = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		}

		if (type * 722134517 == 4) {
			name = buffer.readString(108748621);
			examine = buffer.readString(-1268735129);
		}

		if (type * 722134517 == 1 || 3 == type * 722134517 || 4 == type * 722134517) {
			lightA = buffer.readInt(1029077777) * -1740088819;
		}

		if (3 == type * 722134517 || type * 722134517 == 4) {
			lightB = buffer.readInt(319476608) * 503670151;
			lightC = buffer.readInt(1339514285) * -46821553;
			lightD = buffer.readInt(1662097166) * -576120397;
		}

		if (5 == type * 722134517) {
			defaultSpriteId = buffer.readInt(1841232498) * -649302483;
			alternateSpriteId = buffer.readInt(367338578) * -1741004737;
		}

		if (6 == type * 722134517) {
			defaultModelType = 1554937641;
			defaultModelId = buffer.readUnsignedShort(1737655982) * 1272491423;
			if (defaultModelId * -2139410849 == 65535) {
				defaultModelId = -1272491423;
			}

			alternateModelType = 1059390605;
			alternateModelId = buffer.readUnsignedShort(-996531396) * 742286917;
			if (65535 == alternateModelId * -463750003) {
				alternateModelId = -742286917;
			}

			textureE = buffer.readUnsignedShort(-1564074772) * -1499872473;
			if (65535 == textureE * -1721664361) {
				textureE = 1499872473;
			}

			textureF = buffer.readUnsignedShort(-439095226) * 755651513;
			if (textureF * -205536631 == 65535) {
				textureF = -755651513;
			}

			rotation = buffer.readUnsignedShort(856478644) * -1512207221;
			offsetQ = buffer.readUnsignedShort(-573446575) * -666740429;
			scaleY = buffer.readUnsignedShort(-916470038) * 1074870005;
		}

		if (type * 722134517 == 7) {
			sortKeys = new int[width * 91982499 * (height * -2145021049)];
			sortValues = new int[width * 91982499 * (height * -2145021049)];
			groupR = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 370177663;
			fontId = buffer.readUnsignedShort(1709001143) * -832645105;
			if (65535 == fontId * 1206720239) {
				fontId = 832645105;
			}

			stackable = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			lightA = buffer.readInt(1593955728) * -1740088819;
			mapX = buffer.readShort(179755678) * 1250073145;
			mapY = buffer.readShort(-1333087468) * -1998157349;
			if (1 == buffer.readUnsignedByte(R.string.abc_font_family_button_material)) {
				packedFlags = (packedFlags * 1397590861 | 1073741824) * 312911237;
			}

			options = new String[5];
			for (int i = 0; i < 5; i++) {
				String entry = buffer.readString(-592333523);
				if (entry.length() > 0) {
					options[i] = entry;
					packedFlags = (packedFlags * 1397590861 | 1 << i + 23) * 312911237;
				}
			}
		}

		if (8 == type * 722134517) {
			name = buffer.readString(-1994559805);
		}

		// actionText and labelA come before the short whose low six bits become flag bits 11 to
		// 16.
		if (2 == subType * 3424209 || type * 722134517 == 2) {
			actionText = buffer.readString(-1046577741);
			labelA = buffer.readString(404825852);
			packedFlags = ((buffer.readUnsignedShort(669873281) & 63) << 11 | packedFlags * 1397590861) * 312911237;
		}

		if (subType * 3424209 == 1 || subType * 3424209 == 4 || subType * 3424209 == 5 || subType * 3424209 == 6) {
			labelB = buffer.readString(-233215063);
			if (labelB.length() == 0) {
				if (1 == subType * 3424209) {
					labelB = LabelStrings.defaultLabel;
				}

				if (subType * 3424209 == 4) {
					labelB = LabelStrings.sharedLabel;
				}

				if (5 == subType * 3424209) {
					labelB = LabelStrings.sharedLabel;
				}

				if (6 == subType * 3424209) {
					labelB = LabelStrings.finalLabel;
				}
			}
		}

		if (subType * 3424209 == 1 || 4 == subType * 3424209 || 5 == subType * 3424209) {
			packedFlags = (packedFlags * 1397590861 | 4194304) * 312911237;
		}

		if (subType * 3424209 == 6) {
			packedFlags = (packedFlags * 1397590861 | 1) * 312911237;
		}

	}

	/**
	 * Variant of {@link #decodeV1(ByteBuffer, int)}.
	 */
	void decodeV5(ByteBuffer buffer) {
		// Reads the older layout exactly as decodeV1 does, without the try block around it.
		headerLayout = false;
		type = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -1625235875;
		subType = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 569801009;
		contentType = buffer.readUnsignedShort(1317293132) * -1082727139;
		offsetX = buffer.readShort(1987549332) * 1565675435;
		offsetY = buffer.readShort(816215436) * -707506913;
		width = buffer.readUnsignedShort(-421610518) * -254904053;
		height = buffer.readUnsignedShort(-842737109) * -1692941769;
		ambient = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -652499557;
		parentId = buffer.readUnsignedShort(218176256) * -2043690557;
		if (65535 == parentId * 888026859) {
			parentId = 2043690557;
		} else {
			parentId = ((id * -1132739675 & -65536) + parentId * 888026859) * -2043690557;
		}

		clickTargetIndex = buffer.readUnsignedShort(-1018812492) * -1315680761;
		if (65535 == clickTargetIndex * -539770953) {
			clickTargetIndex = 1315680761;
		}

		int count = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
		if (count > 0) {
			recolorFrom = new int[count];
			recolorTo = new int[count];
			for (int i = 0; i < count; i++) {
				recolorFrom[i] = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
				recolorTo[i] = buffer.readUnsignedShort(1674581332);
			}
		}

		int count2 = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
		if (count2 > 0) {
			retextureArraysAlt = new int[count2][];
			for (int i = 0; i < count2; i++) {
				int len = buffer.readUnsignedShort(1704189796);
				retextureArraysAlt[i] = new int[len];
				for (int j = 0; j < len; j++) {
					retextureArraysAlt[i][j] = buffer.readUnsignedShort(-1410102674);
					if (retextureArraysAlt[i][j] == 65535) {
						retextureArraysAlt[i][j] = -1;
					}
				}
			}
		}

		if (type * 722134517 == 0) {
			scrollHeight = buffer.readUnsignedShort(2062158613) * 1320622923;
			hidden = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		}

		if (1 == type * 722134517) {
			buffer.readUnsignedShort(-830214313);
			buffer.readUnsignedByte(R.string.abc_font_family_button_material);
		}

		if (2 == type * 722134517) {
			sortKeys = new int[height * -2145021049 * (width * 91982499)];
			sortValues = new int[width * 91982499 * (height * -2145021049)];
			if (buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1) {
				packedFlags = (packedFlags * 1397590861 | 268435456) * 312911237;
			}

			if (buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1) {
				packedFlags = (packedFlags * 1397590861 | 1073741824) * 312911237;
			}

			if (buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1) {
				packedFlags = (packedFlags * 1397590861 | -2147483648) * 312911237;
			}

			if (buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1) {
				packedFlags = (packedFlags * 1397590861 | 536870912) * 312911237;
			}

			mapX = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 1250073145;
			mapY = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -1998157349;
			slotOffsetX = new int[20];
			slotOffsetY = new int[20];
			slotSpriteIds = new int[20];
			for (int i = 0; i < 20; i++) {
				if (buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1) {
					slotOffsetX[i] = buffer.readShort(571232619);
					slotOffsetY[i] = buffer.readShort(66742196);
					slotSpriteIds[i] = buffer.readInt(1915353225);
				} else {
					slotSpriteIds[i] = -1;
				}
			}

			options = new String[5];
			for (int i = 0; i < 5; i++) {
				String entry = buffer.readString(-632123849);
				if (entry.length() > 0) {
					options[i] = entry;
					packedFlags = (packedFlags * 1397590861 | 1 << i + 23) * 312911237;
				}
			}
		}

		if (3 == type * 722134517) {
			castsShadow = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		}

		if (type * 722134517 == 4 || type * 722134517 == 1) {
			groupR = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 370177663;
			groupJ = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -964408755;
			groupB = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -993544451;
			fontId = buffer.readUnsignedShort(-1981214586) * -832645105;
			if (65535 == fontId * 1206720239) {
				fontId = 832645105;
			}

			stackable = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		}

		if (type * 722134517 == 4) {
			name = buffer.readString(964563228);
			examine = buffer.readString(81818049);
		}

		if (type * 722134517 == 1 || 3 == type * 722134517 || 4 == type * 722134517) {
			lightA = buffer.readInt(1287732641) * -1740088819;
		}

		if (3 == type * 722134517 || type * 722134517 == 4) {
			lightB = buffer.readInt(1092615191) * 503670151;
			lightC = buffer.readInt(336339736) * -46821553;
			lightD = buffer.readInt(1101523072) * -576120397;
		}

		if (5 == type * 722134517) {
			defaultSpriteId = buffer.readInt(1596109044) * -649302483;
			alternateSpriteId = buffer.readInt(783508409) * -1741004737;
		}

		// In this layout type 6 reads seven unsigned shorts: two model ids, two texture values,
		// rotation, offsetQ and scaleY.
		if (6 == type * 722134517) {
			defaultModelType = 1554937641;
			defaultModelId = buffer.readUnsignedShort(-725973589) * 1272491423;
			if (defaultModelId * -2139410849 == 65535) {
				defaultModelId = -1272491423;
			}

			alternateModelType = 1059390605;
			alternateModelId = buffer.readUnsignedShort(956491504) * 742286917;
			if (65535 == alternateModelId * -463750003) {
				alternateModelId = -742286917;
			}

			textureE = buffer.readUnsignedShort(-1512836186) * -1499872473;
			if (65535 == textureE * -1721664361) {
				textureE = 1499872473;
			}

			textureF = buffer.readUnsignedShort(1348212119) * 755651513;
			if (textureF * -205536631 == 65535) {
				textureF = -755651513;
			}

			rotation = buffer.readUnsignedShort(1279937845) * -1512207221;
			offsetQ = buffer.readUnsignedShort(150211413) * -666740429;
			scaleY = buffer.readUnsignedShort(382508550) * 1074870005;
		}

		if (type * 722134517 == 7) {
			sortKeys = new int[width * 91982499 * (height * -2145021049)];
			sortValues = new int[width * 91982499 * (height * -2145021049)];
			groupR = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 370177663;
			fontId = buffer.readUnsignedShort(1133600559) * -832645105;
			if (65535 == fontId * 1206720239) {
				fontId = 832645105;
			}

			stackable = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			lightA = buffer.readInt(597681918) * -1740088819;
			mapX = buffer.readShort(1792367910) * 1250073145;
			mapY = buffer.readShort(1514119497) * -1998157349;
			if (1 == buffer.readUnsignedByte(R.string.abc_font_family_button_material)) {
				packedFlags = (packedFlags * 1397590861 | 1073741824) * 312911237;
			}

			// The five options are read for type 7 as for type 2, each non-empty one setting bit
			// 23 plus its index.
			options = new String[5];
			for (int i = 0; i < 5; i++) {
				String entry = buffer.readString(2070162491);
				if (entry.length() > 0) {
					options[i] = entry;
					packedFlags = (packedFlags * 1397590861 | 1 << i + 23) * 312911237;
				}
			}
		}

		if (8 == type * 722134517) {
			name = buffer.readString(-725179382);
		}

		if (2 == subType * 3424209 || type * 722134517 == 2) {
			actionText = buffer.readString(209087241);
			labelA = buffer.readString(284404291);
			packedFlags = ((buffer.readUnsignedShort(-810875753) & 63) << 11 | packedFlags * 1397590861) * 312911237;
		}

		if (subType * 3424209 == 1 || subType * 3424209 == 4 || subType * 3424209 == 5 || subType * 3424209 == 6) {
			labelB = buffer.readString(1197693253);
			if (labelB.length() == 0) {
				if (1 == subType * 3424209) {
					labelB = LabelStrings.defaultLabel;
				}

				if (subType * 3424209 == 4) {
					labelB = LabelStrings.sharedLabel;
				}

				if (5 == subType * 3424209) {
					labelB = LabelStrings.sharedLabel;
				}

				if (6 == subType * 3424209) {
					labelB = LabelStrings.finalLabel;
				}
			}
		}

		// Bit 22 marks subTypes 1, 4 and 5 after the labels are read; subType 6 gets bit 0 below
		// instead.
		if (subType * 3424209 == 1 || 4 == subType * 3424209 || 5 == subType * 3424209) {
			packedFlags = (packedFlags * 1397590861 | 4194304) * 312911237;
		}

		if (subType * 3424209 == 6) {
			packedFlags = (packedFlags * 1397590861 | 1) * 312911237;
		}

	}

	/**
	 * Decodes a definition stored with the header format (first byte -1).
	 * @param buffer the input buffer
	 * @param a unused
	 */
	void decodeHeader(ByteBuffer buffer, int a) {
		try {
			// Consumes and discards the leading marker byte that loadGroup tested.
			buffer.readUnsignedByte(R.string.abc_font_family_button_material);
			headerLayout = true;
			// This layout has no subType byte, so the type is the second byte and subType keeps
			// its initial value.
			type = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -1625235875;
			contentType = buffer.readUnsignedShort(1629128992) * -1082727139;
			offsetX = buffer.readShort(-569018152) * 1565675435;
			offsetY = buffer.readShort(-1127652253) * -707506913;
			width = buffer.readUnsignedShort(-582954227) * -254904053;
			// Type 9 reads height as a signed short and every other type reads it unsigned, so
			// only type 9 can have a negative height.
			if (9 == type * 722134517) {
				height = buffer.readShort(-682466968) * -1692941769;
			} else {
				height = buffer.readUnsignedShort(-837394577) * -1692941769;
			}

			// overlayA and overlayB are signed bytes read before any type block, because type 6
			// later reads extra shorts only when they are nonzero.
			overlayA = buffer.readByte(-657910754) * -522595707;
			overlayB = buffer.readByte(-1718040622) * -1255287163;
			sizeB = buffer.readByte(1107829617) * 484361431;
			sizeC = buffer.readByte(-1896382102) * -598449181;
			// parentId follows the same rule as in the older layout: 65535 restores the default, and
			// any other value is combined with id.
			parentId = buffer.readUnsignedShort(137958856) * -2043690557;
			if (65535 == parentId * 888026859) {
				parentId = 2043690557;
			} else {
				parentId = ((-65536 & id * -1132739675) + parentId * 888026859) * -2043690557;
			}

			// hidden is read for every type here, whereas in the older layout only type 0 has
			// it.
			hidden = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			if (type * 722134517 == 0) {
				// Type 0 here reads scrollWidth before scrollHeight and flagS, a different set and order from
				// the older layout.
				scrollWidth = buffer.readUnsignedShort(-1738817172) * 1013966059;
				scrollHeight = buffer.readUnsignedShort(2125386617) * 1320622923;
				flagS = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			}

			// Type 5 carries the sprite settings used by getSprite: defaultSpriteId, the outline level
			// outlineLevel, the shadow value shadowColor, and both mirror switches. alternateSpriteId is not
			// read, so it keeps its declared default.
			if (5 == type * 722134517) {
				defaultSpriteId = buffer.readInt(1815685051) * -649302483;
				// ambient is read here for type 5 and in the type 3 block below; other
				// header-layout types leave it at 0.
				animA = buffer.readUnsignedShort(-1294233105) * -1507848583;
				animFlag = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
				ambient = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -652499557;
				outlineLevel = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -1952326175;
				shadowColor = buffer.readInt(1820947898) * 878415731;
				mirrorX = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
				mirrorY = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			}

			if (type * 722134517 == 6) {
				// As in the older layout, the model kind is reset rather than read. Only
				// defaultModelId is read, so the alternate model fields keep their declared
				// defaults.
				defaultModelType = 1554937641;
				defaultModelId = buffer.readUnsignedShort(-506367346) * 1272491423;
				if (defaultModelId * -2139410849 == 65535) {
					defaultModelId = -1272491423;
				}

				// The signed shorts extraO and offsetE come before five unsigned shorts, which end
				// with textureE.
				extraO = buffer.readShort(1813973915) * -1318988645;
				offsetE = buffer.readShort(1995426992) * 1327303135;
				offsetQ = buffer.readUnsignedShort(-771944164) * -666740429;
				scaleY = buffer.readUnsignedShort(-1100887638) * 1074870005;
				scaleZ = buffer.readUnsignedShort(546357373) * -839612343;
				rotation = buffer.readUnsignedShort(121260606) * -1512207221;
				textureE = buffer.readUnsignedShort(156465163) * -1499872473;
				if (65535 == textureE * -1721664361) {
					textureE = 1499872473;
				}

				flagD = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
				// One unsigned short after flagD is read and dropped.
				buffer.readUnsignedShort(15025169);
				// The two extra shorts depend on the overlay bytes read near the top. A nonzero
				// overlayA reads extraR, and a nonzero overlayB reads one more short that is
				// dropped, so a record with both bytes zero is four bytes shorter.
				if (overlayA * 2041009741 != 0) {
					extraR = buffer.readUnsignedShort(1278458944) * 153643749;
				}

				if (overlayB * 2050404941 != 0) {
					buffer.readUnsignedShort(912904658);
				}
			}

			// The field order here differs from the older layout: fontId and name come first,
			// and groupB comes before groupR and groupJ.
			if (4 == type * 722134517) {
				fontId = buffer.readUnsignedShort(1570530598) * -832645105;
				if (65535 == fontId * 1206720239) {
					fontId = 832645105;
				}

				name = buffer.readString(1697340348);
				groupB = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -993544451;
				groupR = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 370177663;
				groupJ = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -964408755;
				stackable = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
				// Type 4 ends with lightA, as do types 3 and 9 in this layout.
				lightA = buffer.readInt(1032409094) * -1740088819;
			}

			if (3 == type * 722134517) {
				lightA = buffer.readInt(1614499014) * -1740088819;
				castsShadow = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
				ambient = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -652499557;
			}

			if (9 == type * 722134517) {
				// Type 9 is the only header-layout type that sets iconScale and iconFlag.
				iconScale = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 874873033;
				lightA = buffer.readInt(664403129) * -1740088819;
				iconFlag = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			}

			// packedFlags is assigned here, not OR'd, from a three-byte read. None of the option
			// or subType bits that the older layout adds apply to header-layout records.
			packedFlags = buffer.readMedium(-1442148683) * 312911237;
			text = buffer.readString(989591213);
			// The action count is one byte; zero leaves actionNames null rather than an empty
			// array.
			int count = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
			if (count > 0) {
				actionNames = new String[count];
				for (int i = 0; i < count; i++) {
					actionNames[i] = buffer.readString(-1820066379);
				}
			}

			countA = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 1766854027;
			countB = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -1999093413;
			hasExtra = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			actionText = buffer.readString(2039766122);
			// Eighteen argument lists follow in a fixed order. Each list read non-empty sets
			// hasListener, so the flag ends true if any of them had entries.
			onClick = readArguments(buffer, -1044818656);
			onClickRepeat = readArguments(buffer, -1709584412);
			onRelease = readArguments(buffer, 1405585935);
			onHold = readArguments(buffer, 1610417176);
			onMouseOver = readArguments(buffer, 1516786083);
			onMouseRepeat = readArguments(buffer, 616341149);
			onMouseLeave = readArguments(buffer, -1429926247);
			onDrag = readArguments(buffer, 881566579);
			onTimer = readArguments(buffer, -1769968279);
			onVarTransmit = readArguments(buffer, -1910676521);
			onInvTransmit = readArguments(buffer, -2084492659);
			onStatTransmit = readArguments(buffer, 1221588244);
			onChatUpdate = readArguments(buffer, 1262546387);
			onFriendsUpdate = readArguments(buffer, 995443794);
			onClanUpdate = readArguments(buffer, -596931920);
			onStockUpdate = readArguments(buffer, -486041754);
			onMiscUpdate = readArguments(buffer, -99617396);
			onTradeUpdate = readArguments(buffer, -267171166);
			// The three trigger lists come last; each starts with a one-byte count followed by
			// that many ints.
			varTransmitTriggers = readIntArray(buffer, 1969848140);
			invTransmitTriggers = readIntArray(buffer, 1969848140);
			statTransmitTriggers = readIntArray(buffer, 1969848140);
		} catch (RuntimeException e) {
			throw ClientTaskHandler.wrapException(e, "ad.aw(" + ')');
		}
	}

	/**
	 * Variant of {@link #decodeHeader(ByteBuffer, int)}.
	 */
	void decodeV6(ByteBuffer buffer) {
		// Reads the same header layout as decodeHeader, without the try block, so a
		// RuntimeException reaches the caller unwrapped.
		buffer.readUnsignedByte(R.string.abc_font_family_button_material);
		headerLayout = true;
		type = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -1625235875;
		contentType = buffer.readUnsignedShort(420623024) * -1082727139;
		offsetX = buffer.readShort(1151647904) * 1565675435;
		offsetY = buffer.readShort(50549512) * -707506913;
		width = buffer.readUnsignedShort(-70707860) * -254904053;
		if (9 == type * 722134517) {
			height = buffer.readShort(-413969026) * -1692941769;
		} else {
			height = buffer.readUnsignedShort(384455054) * -1692941769;
		}

		overlayA = buffer.readByte(197909199) * -522595707;
		overlayB = buffer.readByte(154478838) * -1255287163;
		sizeB = buffer.readByte(-901115874) * 484361431;
		sizeC = buffer.readByte(257804932) * -598449181;
		parentId = buffer.readUnsignedShort(-44298273) * -2043690557;
		if (65535 == parentId * 888026859) {
			parentId = 2043690557;
		} else {
			parentId = ((-65536 & id * -1132739675) + parentId * 888026859) * -2043690557;
		}

		// hidden comes right after parentId for every type, before any type-specific block.
		hidden = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		if (type * 722134517 == 0) {
			scrollWidth = buffer.readUnsignedShort(144480639) * 1013966059;
			scrollHeight = buffer.readUnsignedShort(557386640) * 1320622923;
			flagS = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		}

		if (5 == type * 722134517) {
			defaultSpriteId = buffer.readInt(1480817518) * -649302483;
			animA = buffer.readUnsignedShort(1743860773) * -1507848583;
			animFlag = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			ambient = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -652499557;
			outlineLevel = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -1952326175;
			shadowColor = buffer.readInt(353885830) * 878415731;
			mirrorX = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			mirrorY = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		}

		if (type * 722134517 == 6) {
			defaultModelType = 1554937641;
			defaultModelId = buffer.readUnsignedShort(-1627434660) * 1272491423;
			if (defaultModelId * -2139410849 == 65535) {
				defaultModelId = -1272491423;
			}

			extraO = buffer.readShort(420704946) * -1318988645;
			offsetE = buffer.readShort(-1455194088) * 1327303135;
			offsetQ = buffer.readUnsignedShort(1517005821) * -666740429;
			scaleY = buffer.readUnsignedShort(-128864148) * 1074870005;
			scaleZ = buffer.readUnsignedShort(866154874) * -839612343;
			rotation = buffer.readUnsignedShort(-344983107) * -1512207221;
			textureE = buffer.readUnsignedShort(-1963175668) * -1499872473;
			if (65535 == textureE * -1721664361) {
				textureE = 1499872473;
			}

			flagD = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			buffer.readUnsignedShort(-1325226822);
			if (overlayA * 2041009741 != 0) {
				extraR = buffer.readUnsignedShort(2126004792) * 153643749;
			}

			// As in decodeHeader, this dropped short is present only when the overlayB byte read
			// earlier is nonzero.
			if (overlayB * 2050404941 != 0) {
				buffer.readUnsignedShort(-512611135);
			}
		}

		if (4 == type * 722134517) {
			fontId = buffer.readUnsignedShort(-2074691679) * -832645105;
			if (65535 == fontId * 1206720239) {
				fontId = 832645105;
			}

			name = buffer.readString(-1278135940);
			groupB = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -993544451;
			groupR = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 370177663;
			groupJ = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -964408755;
			stackable = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			lightA = buffer.readInt(528141355) * -1740088819;
		}

		if (3 == type * 722134517) {
			lightA = buffer.readInt(1191863514) * -1740088819;
			castsShadow = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			ambient = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -652499557;
		}

		if (9 == type * 722134517) {
			iconScale = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 874873033;
			lightA = buffer.readInt(1835209847) * -1740088819;
			iconFlag = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		}

		// From here on, every type reads the same tail: flags, text, actions, counts, actionText,
		// listeners and triggers.
		packedFlags = buffer.readMedium(-972723059) * 312911237;
		text = buffer.readString(-1788907534);
		int count = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
		if (count > 0) {
			actionNames = new String[count];
			for (int i = 0; i < count; i++) {
				actionNames[i] = buffer.readString(771593447);
			}
		}

		countA = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 1766854027;
		countB = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -1999093413;
		hasExtra = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		actionText = buffer.readString(1024328466);
		onClick = readArguments(buffer, 901879712);
		onClickRepeat = readArguments(buffer, 1885673104);
		onRelease = readArguments(buffer, -1415078356);
		onHold = readArguments(buffer, 2087786895);
		onMouseOver = readArguments(buffer, -904734450);
		onMouseRepeat = readArguments(buffer, -1951740063);
		onMouseLeave = readArguments(buffer, 1651216271);
		onDrag = readArguments(buffer, -1866572639);
		onTimer = readArguments(buffer, 1258869073);
		onVarTransmit = readArguments(buffer, -1141153080);
		onInvTransmit = readArguments(buffer, 1007715991);
		onStatTransmit = readArguments(buffer, 836686074);
		onChatUpdate = readArguments(buffer, -1641663079);
		onFriendsUpdate = readArguments(buffer, -495521320);
		onClanUpdate = readArguments(buffer, 956222679);
		onStockUpdate = readArguments(buffer, 132679249);
		onMiscUpdate = readArguments(buffer, -1727741340);
		onTradeUpdate = readArguments(buffer, 1039711602);
		varTransmitTriggers = readIntArray(buffer, 1969848140);
		invTransmitTriggers = readIntArray(buffer, 1969848140);
		statTransmitTriggers = readIntArray(buffer, 1969848140);
	}

	/**
	 * Variant of {@link #decodeHeader(ByteBuffer, int)}.
	 */
	void decodeV7(ByteBuffer buffer) {
		// Another copy of the header-layout decoder, identical in field order to decodeHeader.
		buffer.readUnsignedByte(R.string.abc_font_family_button_material);
		headerLayout = true;
		type = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -1625235875;
		contentType = buffer.readUnsignedShort(374948295) * -1082727139;
		offsetX = buffer.readShort(537277124) * 1565675435;
		offsetY = buffer.readShort(-1636833863) * -707506913;
		width = buffer.readUnsignedShort(-960484213) * -254904053;
		if (9 == type * 722134517) {
			height = buffer.readShort(-1334385895) * -1692941769;
		} else {
			height = buffer.readUnsignedShort(-1251512482) * -1692941769;
		}

		overlayA = buffer.readByte(1428751930) * -522595707;
		overlayB = buffer.readByte(1405970898) * -1255287163;
		sizeB = buffer.readByte(-1664078978) * 484361431;
		sizeC = buffer.readByte(-363838322) * -598449181;
		parentId = buffer.readUnsignedShort(958493263) * -2043690557;
		if (65535 == parentId * 888026859) {
			parentId = 2043690557;
		} else {
			parentId = ((-65536 & id * -1132739675) + parentId * 888026859) * -2043690557;
		}

		hidden = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		if (type * 722134517 == 0) {
			scrollWidth = buffer.readUnsignedShort(1416977517) * 1013966059;
			scrollHeight = buffer.readUnsignedShort(-386376109) * 1320622923;
			flagS = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		}

		if (5 == type * 722134517) {
			defaultSpriteId = buffer.readInt(1568646216) * -649302483;
			animA = buffer.readUnsignedShort(-540584814) * -1507848583;
			animFlag = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			ambient = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -652499557;
			outlineLevel = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -1952326175;
			shadowColor = buffer.readInt(411516431) * 878415731;
			mirrorX = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			mirrorY = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		}

		if (type * 722134517 == 6) {
			defaultModelType = 1554937641;
			defaultModelId = buffer.readUnsignedShort(-651030163) * 1272491423;
			if (defaultModelId * -2139410849 == 65535) {
				defaultModelId = -1272491423;
			}

			extraO = buffer.readShort(914575532) * -1318988645;
			offsetE = buffer.readShort(-1534290228) * 1327303135;
			offsetQ = buffer.readUnsignedShort(1439577763) * -666740429;
			scaleY = buffer.readUnsignedShort(-2010887978) * 1074870005;
			scaleZ = buffer.readUnsignedShort(1096732478) * -839612343;
			rotation = buffer.readUnsignedShort(1875583799) * -1512207221;
			textureE = buffer.readUnsignedShort(-491107238) * -1499872473;
			if (65535 == textureE * -1721664361) {
				textureE = 1499872473;
			}

			flagD = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			buffer.readUnsignedShort(-993777991);
			if (overlayA * 2041009741 != 0) {
				extraR = buffer.readUnsignedShort(-658482727) * 153643749;
			}

			// A zero overlayB skips this short, and the stream stays aligned only because overlayB
			// was read earlier in the same record.
			if (overlayB * 2050404941 != 0) {
				buffer.readUnsignedShort(-956721128);
			}
		}

		if (4 == type * 722134517) {
			fontId = buffer.readUnsignedShort(-828606700) * -832645105;
			if (65535 == fontId * 1206720239) {
				fontId = 832645105;
			}

			name = buffer.readString(519433099);
			groupB = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -993544451;
			groupR = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 370177663;
			groupJ = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -964408755;
			stackable = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			lightA = buffer.readInt(1338836372) * -1740088819;
		}

		if (3 == type * 722134517) {
			lightA = buffer.readInt(1633191337) * -1740088819;
			castsShadow = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			ambient = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -652499557;
		}

		if (9 == type * 722134517) {
			iconScale = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 874873033;
			lightA = buffer.readInt(1860404948) * -1740088819;
			iconFlag = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		}

		// The three-byte flag value replaces packedFlags outright, as in decodeHeader.
		packedFlags = buffer.readMedium(-2100802300) * 312911237;
		text = buffer.readString(839527612);
		int count = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
		if (count > 0) {
			actionNames = new String[count];
			for (int i = 0; i < count; i++) {
				actionNames[i] = buffer.readString(1273028477);
			}
		}

		countA = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 1766854027;
		countB = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -1999093413;
		hasExtra = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		actionText = buffer.readString(-1701802214);
		onClick = readArguments(buffer, -957792744);
		onClickRepeat = readArguments(buffer, 1634507684);
		onRelease = readArguments(buffer, 626712213);
		onHold = readArguments(buffer, 572870953);
		onMouseOver = readArguments(buffer, -970936276);
		onMouseRepeat = readArguments(buffer, -853340199);
		onMouseLeave = readArguments(buffer, -1687694277);
		onDrag = readArguments(buffer, -1720439782);
		onTimer = readArguments(buffer, 97182371);
		onVarTransmit = readArguments(buffer, 1166919903);
		onInvTransmit = readArguments(buffer, -1946112738);
		onStatTransmit = readArguments(buffer, -1080355977);
		onChatUpdate = readArguments(buffer, -1447958651);
		onFriendsUpdate = readArguments(buffer, -1313706912);
		onClanUpdate = readArguments(buffer, -220265174);
		onStockUpdate = readArguments(buffer, 1061309715);
		onMiscUpdate = readArguments(buffer, 1954847524);
		onTradeUpdate = readArguments(buffer, 844413655);
		varTransmitTriggers = readIntArray(buffer, 1969848140);
		invTransmitTriggers = readIntArray(buffer, 1969848140);
		statTransmitTriggers = readIntArray(buffer, 1969848140);
	}

	/**
	 * Variant of {@link #decodeHeader(ByteBuffer, int)}.
	 */
	void decodeV8(ByteBuffer buffer) {
		// Reads the header layout in the same order as decodeHeader, with no exception wrapping.
		buffer.readUnsignedByte(R.string.abc_font_family_button_material);
		headerLayout = true;
		type = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -1625235875;
		contentType = buffer.readUnsignedShort(539801537) * -1082727139;
		offsetX = buffer.readShort(1236058246) * 1565675435;
		offsetY = buffer.readShort(-277740182) * -707506913;
		width = buffer.readUnsignedShort(381052957) * -254904053;
		if (9 == type * 722134517) {
			height = buffer.readShort(148716818) * -1692941769;
		} else {
			height = buffer.readUnsignedShort(-455764550) * -1692941769;
		}

		overlayA = buffer.readByte(1253983367) * -522595707;
		overlayB = buffer.readByte(502265388) * -1255287163;
		sizeB = buffer.readByte(644412453) * 484361431;
		sizeC = buffer.readByte(1160090785) * -598449181;
		parentId = buffer.readUnsignedShort(730417345) * -2043690557;
		if (65535 == parentId * 888026859) {
			parentId = 2043690557;
		} else {
			parentId = ((-65536 & id * -1132739675) + parentId * 888026859) * -2043690557;
		}

		hidden = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		if (type * 722134517 == 0) {
			scrollWidth = buffer.readUnsignedShort(1417881946) * 1013966059;
			scrollHeight = buffer.readUnsignedShort(785289205) * 1320622923;
			flagS = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		}

		if (5 == type * 722134517) {
			defaultSpriteId = buffer.readInt(401817076) * -649302483;
			animA = buffer.readUnsignedShort(-1863792249) * -1507848583;
			animFlag = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			ambient = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -652499557;
			outlineLevel = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -1952326175;
			shadowColor = buffer.readInt(521191369) * 878415731;
			mirrorX = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			mirrorY = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		}

		if (type * 722134517 == 6) {
			defaultModelType = 1554937641;
			defaultModelId = buffer.readUnsignedShort(-204482176) * 1272491423;
			if (defaultModelId * -2139410849 == 65535) {
				defaultModelId = -1272491423;
			}

			extraO = buffer.readShort(552918187) * -1318988645;
			offsetE = buffer.readShort(287396360) * 1327303135;
			offsetQ = buffer.readUnsignedShort(965946352) * -666740429;
			scaleY = buffer.readUnsignedShort(1225948060) * 1074870005;
			scaleZ = buffer.readUnsignedShort(-1388910437) * -839612343;
			rotation = buffer.readUnsignedShort(1756306692) * -1512207221;
			textureE = buffer.readUnsignedShort(259630712) * -1499872473;
			if (65535 == textureE * -1721664361) {
				textureE = 1499872473;
			}

			flagD = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			buffer.readUnsignedShort(697474048);
			if (overlayA * 2041009741 != 0) {
				extraR = buffer.readUnsignedShort(-342392589) * 153643749;
			}

			if (overlayB * 2050404941 != 0) {
				buffer.readUnsignedShort(-2125703554);
			}
		}

		if (4 == type * 722134517) {
			fontId = buffer.readUnsignedShort(-959498628) * -832645105;
			if (65535 == fontId * 1206720239) {
				fontId = 832645105;
			}

			name = buffer.readString(403061722);
			groupB = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -993544451;
			groupR = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 370177663;
			groupJ = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -964408755;
			stackable = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			lightA = buffer.readInt(635351383) * -1740088819;
		}

		if (3 == type * 722134517) {
			lightA = buffer.readInt(180388979) * -1740088819;
			castsShadow = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
			ambient = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -652499557;
		}

		if (9 == type * 722134517) {
			iconScale = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 874873033;
			lightA = buffer.readInt(460984487) * -1740088819;
			iconFlag = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		}

		packedFlags = buffer.readMedium(-1268621437) * 312911237;
		text = buffer.readString(684458860);
		int count = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
		if (count > 0) {
			actionNames = new String[count];
			for (int i = 0; i < count; i++) {
				actionNames[i] = buffer.readString(1656906309);
			}
		}

		countA = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * 1766854027;
		countB = buffer.readUnsignedByte(R.string.abc_font_family_button_material) * -1999093413;
		hasExtra = buffer.readUnsignedByte(R.string.abc_font_family_button_material) == 1;
		actionText = buffer.readString(438197424);
		// Listener lists are read in this exact order, so inserting one shifts every list after
		// it.
		onClick = readArguments(buffer, 1218238520);
		onClickRepeat = readArguments(buffer, -1930634956);
		onRelease = readArguments(buffer, 273732993);
		onHold = readArguments(buffer, 609046603);
		onMouseOver = readArguments(buffer, 506103025);
		onMouseRepeat = readArguments(buffer, -1423491845);
		onMouseLeave = readArguments(buffer, 1289635854);
		onDrag = readArguments(buffer, -1740379932);
		onTimer = readArguments(buffer, 738824070);
		onVarTransmit = readArguments(buffer, 1652245970);
		onInvTransmit = readArguments(buffer, -1732343687);
		onStatTransmit = readArguments(buffer, -993844337);
		onChatUpdate = readArguments(buffer, -1378136369);
		onFriendsUpdate = readArguments(buffer, -672533837);
		onClanUpdate = readArguments(buffer, -348130174);
		onStockUpdate = readArguments(buffer, 1107879024);
		onMiscUpdate = readArguments(buffer, 1323019763);
		onTradeUpdate = readArguments(buffer, -559532184);
		varTransmitTriggers = readIntArray(buffer, 1969848140);
		invTransmitTriggers = readIntArray(buffer, 1969848140);
		statTransmitTriggers = readIntArray(buffer, 1969848140);
	}

	/**
	 * Reads a count-prefixed list of values; each is an Integer (tag 0) or a String (tag 1).
	 */
	Object[] readArguments(ByteBuffer buffer, int unused) {
		try {
			// The count is one unsigned byte, so a list holds at most 255 values.
			int count = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
			if (count == 0) {
				// An empty list gives null, not a zero-length array, and leaves hasListener as it
				// was.
				return null;
			} else {
				Object[] values = new Object[count];
				for (int i = 0; i < count; i++) {
					// Each value has a one-byte tag: 0 reads a four-byte int boxed as an Integer,
					// 1 reads a string, and any other tag leaves that slot null.
					int valueType = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
					if (valueType == 0) {
						values[i] = new Integer(buffer.readInt(1525689378));
					} else if (1 == valueType) {
						values[i] = buffer.readString(-953466020);
					}
				}
				// This method only ever sets hasListener to true, and only when the list was non-empty.
				hasListener = true;
				return values;
			}
		} catch (RuntimeException e) {
			throw ClientTaskHandler.wrapException(e, "ad.ax(" + ')');
		}
	}

	/**
	 * Uses the same format as readArguments, a count byte followed by tagged values, and sets
	 * hasListener only for a non-empty list; there is no exception wrapping here.
	 */
	Object[] readArgumentsAlt(ByteBuffer buffer) {
		int count = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
		if (count == 0) {
			return null;
		} else {
			Object[] values = new Object[count];
			for (int i = 0; i < count; i++) {
				int valueType = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
				if (valueType == 0) {
					values[i] = new Integer(buffer.readInt(780411984));
				} else if (1 == valueType) {
					values[i] = buffer.readString(155286009);
				}
			}
			hasListener = true;
			return values;
		}
	}

	/**
	 * Reads a one-byte count and then that many ints. A count of 0 gives null, so callers see null
	 * rather than an empty array.
	 */
	int[] readIntArray(ByteBuffer buffer, int unused) {
		try {
			int count = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
			if (count == 0) {
				return null;
			} else {
				int[] values = new int[count];
				for (int i = 0; i < count; i++) {
					values[i] = buffer.readInt(652304926);
				}
				return values;
			}
		} catch (RuntimeException e) {
			throw ClientTaskHandler.wrapException(e, "ad.ao(" + ')');
		}
	}

	/**
	 * Uses the same count-prefixed int format as readIntArray, without the try block.
	 */
	int[] readIntArrayAlt(ByteBuffer buffer) {
		int count = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
		if (count == 0) {
			return null;
		} else {
			int[] values = new int[count];
			for (int i = 0; i < count; i++) {
				values[i] = buffer.readInt(1132122829);
			}
			return values;
		}
	}

	/**
	 * Reads the count-prefixed int list that readIntArray reads, returning null for a zero count.
	 */
	int[] readIntArrayAlt2(ByteBuffer buffer) {
		int count = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
		if (count == 0) {
			return null;
		} else {
			int[] values = new int[count];
			for (int i = 0; i < count; i++) {
				values[i] = buffer.readInt(1159891398);
			}
			return values;
		}
	}

	/**
	 * Exchanges the entries at index1 and index2 in sortKeys and in sortValues together, so each
	 * key keeps its paired value. Equal indexes leave both arrays unchanged.
	 */
	public void swapEntries(int index1, int index2, int dummyA) {
		try {
			// The arrays exist only after a type 2 or type 7 decode, and an index outside width
			// times height throws.
			int swapKey = sortKeys[index2];

			sortKeys[index2] = sortKeys[index1];
			sortKeys[index1] = swapKey;
			int swapVal = sortValues[index2];

			sortValues[index2] = sortValues[index1];
			sortValues[index1] = swapVal;
		} catch (RuntimeException e) {
			throw ClientTaskHandler.wrapException(e, "ad.ae(" + ')');
		}
	}

	/**
	 * Performs the same paired swap as swapEntries, without exception wrapping.
	 */
	public void swapPair(int index1, int index2) {
		int tempKey = sortKeys[index2];

		sortKeys[index2] = sortKeys[index1];
		sortKeys[index1] = tempKey;
		int tempVal = sortValues[index2];

		sortValues[index2] = sortValues[index1];
		sortValues[index1] = tempVal;
	}

	/**
	 * Exchanges one position with another in both parallel arrays, as swapEntries does.
	 */
	public void swapPairLocal(int index1, int index2) {
		int tempKey = sortKeys[index2];

		sortKeys[index2] = sortKeys[index1];
		sortKeys[index1] = tempKey;
		int tempVal = sortValues[index2];

		sortValues[index2] = sortValues[index1];
		sortValues[index1] = tempVal;
	}

	/**
	 * Gets this definition's sprite with its flips, outline and shadow applied, cached by those settings.
	 *
	 * @param inContextMenu whether to use the alternate sprite id
	 * @param dummyA unused
	 * @return sprite, or null if unavailable
	 */
	public PixelGrid getSprite(boolean inContextMenu, byte dummyA) {
		try {
			// Cleared before anything else, so a true value left by an earlier lookup is never
			// seen after this call.
			notFound = false;
			int spriteId;
			// The context-menu form uses alternateSpriteId, otherwise defaultSpriteId is used. -1 means no sprite and
			// returns null without setting notFound.
			if (inContextMenu) {
				spriteId = alternateSpriteId * 1938919359;
			} else {
				spriteId = defaultSpriteId * -2019815003;
			}

			if (spriteId == -1) {
				return null;
			} else {
				// The key packs every setting that changes the result: spriteId in the low bits,
				// outlineLevel from bit 36, mirrorX at bit 38, mirrorY at bit 39 and shadowColor from
				// bit 40. Keys stay distinct only while spriteId is below 1 << 36 and outlineLevel
				// is below 4. For example, sprite 100 with outlineLevel 1 and mirrorX gives 100 + (1
				// << 36) + (1 << 38).
				long cacheKey = ((long) (shadowColor * -71488069) << 40) + (((mirrorY ? 1L : 0L) << 39) + (((long) (outlineLevel * -1315756511) << 36) + (long) spriteId + ((mirrorX ? 1L : 0L) << 38)));
				// spriteCache is shared with getSlotSprite. With every setting at zero the key is the
				// bare sprite id, which is the same key getSlotSprite uses.
				PixelGrid cached = (PixelGrid) spriteCache.get(cacheKey);
				if (cached != null) {
					return cached;
				} else {
					// A miss loads the raw sprite from the sprite archive set by initStores. A
					// null result is not cached, so a later call tries the archive again.
					PixelGrid loaded = SpriteLoader.load(CameraConfig.spriteArchive, spriteId, 0, 1522800115);
					if (loaded == null) {
						notFound = true;
						return null;
					} else {
						// Flips come first, so padding, outlines and shadow are all applied to the
						// already flipped pixels.
						if (mirrorX) {
							loaded.flipHorizontal();
						}

						if (mirrorY) {
							loaded.flipVertical();
						}

						// The padding amount equals outlineLevel; a level of 0 skips padding and
						// both outlines.
						if (outlineLevel * -1315756511 > 0) {
							loaded.growBorder(outlineLevel * -1315756511);
						}

						// Level 1 draws one outline with argument 1; level 2 or more adds a second
						// outline call with 16777215 after it. Both calls come after growBorder.
						if (outlineLevel * -1315756511 >= 1) {
							loaded.outline(1);
						}

						if (outlineLevel * -1315756511 >= 2) {
							loaded.outline(16777215);
						}

						// The shadow step runs last, so it applies to the outlined image.
						if (shadowColor * -71488069 != 0) {
							loaded.addShadow(shadowColor * -71488069);
						}

						// The transformed grid itself is cached and returned, so every caller with
						// the same settings gets the same instance; getMask copies it before
						// scanning.
						spriteCache.put(loaded, cacheKey);
						return loaded;
					}
				}
			}
		} catch (RuntimeException e) {
			throw ClientTaskHandler.wrapException(e, "ad.am(" + ')');
		}
	}

	/**
	 * Variant of {@link #getSprite(boolean, byte)}.
	 */
	public PixelGrid getSpriteSimple(boolean inContextMenu) {
		// Uses the same steps, key and cache as getSprite, without exception wrapping, and follows
		// the same notFound rule.
		notFound = false;
		int spriteId;
		if (inContextMenu) {
			spriteId = alternateSpriteId * 1938919359;
		} else {
			spriteId = defaultSpriteId * -2019815003;
		}

		if (spriteId == -1) {
			return null;
		} else {
			// For example, sprite 7 with mirrorY set and outlineLevel 2 gives the key 7 + (2 <<
			// 36) + (1 << 39).
			long cacheKey = ((long) (shadowColor * -71488069) << 40) + (((mirrorY ? 1L : 0L) << 39) + (((long) (outlineLevel * -1315756511) << 36) + (long) spriteId + ((mirrorX ? 1L : 0L) << 38)));
			PixelGrid cached = (PixelGrid) spriteCache.get(cacheKey);
			if (cached != null) {
				return cached;
			} else {
				PixelGrid loaded = SpriteLoader.load(CameraConfig.spriteArchive, spriteId, 0, -904567883);
				if (loaded == null) {
					notFound = true;
					return null;
				} else {
					if (mirrorX) {
						loaded.flipHorizontal();
					}

					if (mirrorY) {
						loaded.flipVertical();
					}

					if (outlineLevel * -1315756511 > 0) {
						loaded.growBorder(outlineLevel * -1315756511);
					}

					if (outlineLevel * -1315756511 >= 1) {
						loaded.outline(1);
					}

					if (outlineLevel * -1315756511 >= 2) {
						loaded.outline(16777215);
					}

					if (shadowColor * -71488069 != 0) {
						loaded.addShadow(shadowColor * -71488069);
					}

					spriteCache.put(loaded, cacheKey);
					return loaded;
				}
			}
		}
	}

	/**
	 * Variant of {@link #getSprite(boolean, byte)}.
	 */
	public PixelGrid getSpriteAlt(boolean inContextMenu) {
		// Same lookup as getSprite: choose the id, build the settings key, try spriteCache, and
		// otherwise load, transform and store.
		notFound = false;
		int spriteId;
		if (inContextMenu) {
			spriteId = alternateSpriteId * 1938919359;
		} else {
			spriteId = defaultSpriteId * -2019815003;
		}

		if (spriteId == -1) {
			return null;
		} else {
			long cacheKey = ((long) (shadowColor * -71488069) << 40) + (((mirrorY ? 1L : 0L) << 39) + (((long) (outlineLevel * -1315756511) << 36) + (long) spriteId + ((mirrorX ? 1L : 0L) << 38)));
			PixelGrid cached = (PixelGrid) spriteCache.get(cacheKey);
			if (cached != null) {
				return cached;
			} else {
				// This loader call is the only step that reaches the archive; a cache hit above
				// returns before it.
				PixelGrid loaded = SpriteLoader.load(CameraConfig.spriteArchive, spriteId, 0, 1958929230);
				if (loaded == null) {
					notFound = true;
					return null;
				} else {
					if (mirrorX) {
						loaded.flipHorizontal();
					}

					if (mirrorY) {
						loaded.flipVertical();
					}

					if (outlineLevel * -1315756511 > 0) {
						loaded.growBorder(outlineLevel * -1315756511);
					}

					if (outlineLevel * -1315756511 >= 1) {
						loaded.outline(1);
					}

					if (outlineLevel * -1315756511 >= 2) {
						loaded.outline(16777215);
					}

					if (shadowColor * -71488069 != 0) {
						loaded.addShadow(shadowColor * -71488069);
					}

					spriteCache.put(loaded, cacheKey);
					return loaded;
				}
			}
		}
	}

	/**
	 * Gets the font tied to {@code fontId}.
	 *
	 * @param dummyA unused
	 * @return font, or null
	 */
	public Sprite getFont(int dummyA) {
		try {
			// notFound becomes true only when fontId is set but the loader returns null. A
			// failed load is not cached, so the next call tries again.
			notFound = false;
			if (-1 == fontId * 1206720239) {
				return null;
			} else {
				// fontCache holds 20 entries keyed by the font id.
				Sprite cached = (Sprite) fontCache.get(fontId * 1206720239);
				if (cached != null) {
					return cached;
				}
				// The font is built from the sprite archive and the font archive stored by
				// initStores.
				Sprite loaded = SpriteSetLoader.load(CameraConfig.spriteArchive, StoreHolder.fontArchive, fontId * 1206720239, 0, (byte) 34);
				if (loaded != null) {
					// The cache key is the read-back fontId, the same value passed to the loader.
					fontCache.put(loaded, fontId * 1206720239);
				} else {
					notFound = true;
				}

				return loaded;
			}
		} catch (RuntimeException e) {
			throw ClientTaskHandler.wrapException(e, "ad.as(" + ')');
		}
	}

	/**
	 * Same lookup as {@link #getFont(int)}.
	 */
	public Sprite getFontDefault() {
		// Same lookup, cache and notFound rule as getFont.
		notFound = false;
		if (-1 == fontId * 1206720239) {
			return null;
		} else {
			Sprite cached = (Sprite) fontCache.get(fontId * 1206720239);
			if (cached != null) {
				return cached;
			}
			Sprite loaded = SpriteSetLoader.load(CameraConfig.spriteArchive, StoreHolder.fontArchive, fontId * 1206720239, 0, (byte) -19);
			if (loaded != null) {
				fontCache.put(loaded, fontId * 1206720239);
			} else {
				notFound = true;
			}

			return loaded;
		}
	}

	/**
	 * Variant of {@link #getFont(int)}.
	 */
	public Sprite getFontAlt() {
		// Same lookup as getFont, without exception wrapping. An id of -1 gives null, a hit
		// returns the cached font, and a failed load sets notFound and is not cached.
		notFound = false;
		if (-1 == fontId * 1206720239) {
			return null;
		} else {
			Sprite cached = (Sprite) fontCache.get(fontId * 1206720239);
			if (cached != null) {
				return cached;
			}
			Sprite loaded = SpriteSetLoader.load(CameraConfig.spriteArchive, StoreHolder.fontArchive, fontId * 1206720239, 0, (byte) -28);
			if (loaded != null) {
				fontCache.put(loaded, fontId * 1206720239);
			} else {
				notFound = true;
			}

			return loaded;
		}
	}

	public Sprite getFontCached() {
		// Same lookup, cache and notFound rule as getFont.
		notFound = false;
		if (-1 == fontId * 1206720239) {
			return null;
		} else {
			Sprite cached = (Sprite) fontCache.get(fontId * 1206720239);
			if (cached != null) {
				return cached;
			}
			Sprite loaded = SpriteSetLoader.load(CameraConfig.spriteArchive, StoreHolder.fontArchive, fontId * 1206720239, 0, (byte) -52);
			if (loaded != null) {
				fontCache.put(loaded, fontId * 1206720239);
			} else {
				notFound = true;
			}

			return loaded;
		}
	}

	/**
	 * Gets the sprite listed at {@code index} in {@link #slotSpriteIds}.
	 *
	 * @param index the slot index
	 * @param unused unused
	 * @return sprite, or null
	 */
	public PixelGrid getSlotSprite(int index, int unused) {
		try {
			notFound = false;
			// An index outside slotSpriteIds gives null without setting notFound. Only a type 2
			// decode allocates slotSpriteIds.
			if (index >= 0 && index < slotSpriteIds.length) {
				int spriteId = slotSpriteIds[index];
				// -1 is the value the decoders store for an absent slot.
				if (spriteId == -1) {
					return null;
				}

				LruCache cache = CacheDefinition.spriteCache;
				// The key is the bare sprite id, with no flip or outline bits, so it can share
				// entries with the unmodified sprites from getSprite.
				long key = (long) spriteId;
				PixelGrid grid = (PixelGrid) cache.get(key);
				if (grid != null) {
					return grid;
				} else {
					// A null load sets notFound and is not cached, so it is retried on the next
					// call.
					grid = SpriteLoader.load(CameraConfig.spriteArchive, spriteId, 0, -42711051);
					if (grid != null) {
						CacheDefinition.spriteCache.put(grid, key);
					} else {
						notFound = true;
					}

					return grid;
				}
			} else {
				return null;
			}
		} catch (RuntimeException e) {
			throw ClientTaskHandler.wrapException(e, "ad.af(" + ')');
		}
	}

	public PixelGrid getSlotSpriteAlt(int index) {
		// Same slot rules and cache as getSlotSprite.
		notFound = false;
		if (index >= 0 && index < slotSpriteIds.length) {
			int spriteId = slotSpriteIds[index];
			if (spriteId == -1) {
				return null;
			}

			// Uses the same static spriteCache as getSlotSprite, so a sprite loaded by either
			// method is found by both.
			LruCache cache = CacheDefinition.spriteCache;
			long key = (long) spriteId;
			PixelGrid grid = (PixelGrid) cache.get(key);
			if (grid != null) {
				return grid;
			} else {
				grid = SpriteLoader.load(CameraConfig.spriteArchive, spriteId, 0, -38012618);
				if (grid != null) {
					CacheDefinition.spriteCache.put(grid, key);
				} else {
					notFound = true;
				}

				return grid;
			}
		} else {
			return null;
		}
	}

	public PixelGrid getSlotSpriteAlt2(int index) {
		// Same slot rules and cache as getSlotSprite.
		notFound = false;
		if (index >= 0 && index < slotSpriteIds.length) {
			int spriteId = slotSpriteIds[index];
			if (spriteId == -1) {
				return null;
			}

			LruCache cache = CacheDefinition.spriteCache;
			long key = (long) spriteId;
			PixelGrid grid = (PixelGrid) cache.get(key);
			if (grid != null) {
				return grid;
			} else {
				// Loads from the sprite archive set by initStores, with no flip, outline or shadow
				// applied.
				grid = SpriteLoader.load(CameraConfig.spriteArchive, spriteId, 0, -1780897551);
				if (grid != null) {
					CacheDefinition.spriteCache.put(grid, key);
				} else {
					notFound = true;
				}

				return grid;
			}
		} else {
			return null;
		}
	}

	/**
	 * Gets the sprite listed at {@code index} in {@link #slotSpriteIds}.
	 */
	public PixelGrid getSlotSpriteAlt3(int index) {
		// Same slot rules and cache as getSlotSprite.
		notFound = false;
		if (index >= 0 && index < slotSpriteIds.length) {
			int spriteId = slotSpriteIds[index];
			if (spriteId == -1) {
				return null;
			}

			// The key is the bare sprite id, as in getSlotSprite, so this shares cache entries
			// with the unmodified sprites from getSprite.
			LruCache cache = CacheDefinition.spriteCache;
			long key = (long) spriteId;
			PixelGrid grid = (PixelGrid) cache.get(key);
			if (grid != null) {
				return grid;
			} else {
				grid = SpriteLoader.load(CameraConfig.spriteArchive, spriteId, 0, -1127506281);
				if (grid != null) {
					CacheDefinition.spriteCache.put(grid, key);
				} else {
					notFound = true;
				}

				return grid;
			}
		} else {
			return null;
		}
	}

	/**
	 * Gets an {@link Icon} for this def, built from the model source selected by the texture fields.
	 * @param actor applies an animation frame if not null
	 * @param frame the frame passed to the actor
	 * @param useAlternate true to use the alternate model source
	 * @param look the look used for model source 3
	 * @param unused unused
	 * @return the icon
	 */
	public Icon getIcon(ActorDefinition actor, int frame, boolean useAlternate, AvatarLook look, int unused) {
		try {
			notFound = false;
			int modelType;
			int modelId;
			// The alternate form takes kind and id from alternateModelType and alternateModelId. The default form
			// takes them from defaultModelType and defaultModelId.
			if (useAlternate) {
				modelType = alternateModelType * -750625211;
				modelId = alternateModelId * -463750003;
			} else {
				modelType = -542108391 * defaultModelType;
				modelId = defaultModelId * -2139410849;
			}

			// Kind 0 means no model and returns null at once. Kind 1 with id -1 is the only other
			// early null before the cache is checked.
			if (modelType == 0) {
				return null;
			} else if (modelType == 1 && -1 == modelId) {
				return null;
			} else {
				LruCache cache = CacheDefinition.iconCache;
				// The key is computed in int and then widened: kind 2 with id 500 gives (2 << 16)
				// + 500 = 131572. Distinct pairs give distinct keys while the id stays between 0
				// and 65535.
				long key = (modelType << 16) + modelId;
				Icon icon = (Icon) cache.get(key);
				if (icon == null) {
					// Kind 1 loads a raw model from the model archive set by initStores.
					if (modelType == 1) {
						Model model = Model.load(ModelStore.modelArchive, modelId, 0);
						if (model == null) {
							notFound = true;
							return null;
						}

						// Kinds 1 to 3 use the same five lighting arguments; kind 4 adds the
						// item's ambient and contrast to the first two.
						icon = model.buildLitModel(64, 768, -50, -10, -50);
					}

					if (modelType == 2) {
						// Kind 2 looks the id up in ModelIndex and builds its model from there.
						Model modelLit = ModelIndex.get(modelId, 556755325).build(-1368360913);
						if (modelLit == null) {
							notFound = true;
							return null;
						}

						icon = modelLit.buildLitModel(64, 768, -50, -10, -50);
					}

					if (modelType == 3) {
						// A null look returns null without setting notFound, because the look is
						// missing, not the archive data.
						if (look == null) {
							return null;
						}

						Model modelLit = look.getHeadModel(2140949021);
						if (modelLit == null) {
							notFound = true;
							return null;
						}

						icon = modelLit.buildLitModel(64, 768, -50, -10, -50);
					}

					if (4 == modelType) {
						// Kind 4 treats the id as an item definition id and asks that item for a
						// model with argument 10.
						ItemDefinition itemType = CosineEasing.loadDefinition(modelId, 1123988347, (byte) 0);
						Model modelLit = itemType.getModel(10, -1333607583);
						if (modelLit == null) {
							notFound = true;
							return null;
						}

						icon = modelLit.buildLitModel(itemType.ambient * -1274647705 + 64, itemType.contrast * -1548922905 + 768, -50, -10, -50);
					}
					// The icon is cached before any animation, so the cache holds the unanimated
					// icon and each call applies its own actor and frame.
					CacheDefinition.iconCache.put(icon, key);
				}
				// With an actor, the icon is passed through actor.apply with the frame; without
				// one, the cached icon itself is returned.
				return actor != null ? actor.apply(icon, frame, 16711935) : icon;
			}
		} catch (RuntimeException e) {
			throw ClientTaskHandler.wrapException(e, "ad.ay(" + ')');
		}
	}

	public Icon getIconA(ActorDefinition actor, int frame, boolean useAlternate, AvatarLook look) {
		// Uses the same selection, cache key and model kinds as getIcon, without exception
		// wrapping.
		notFound = false;
		int modelType;
		int modelId;
		if (useAlternate) {
			modelType = alternateModelType * -750625211;
			modelId = alternateModelId * -463750003;
		} else {
			modelType = -542108391 * defaultModelType;
			modelId = defaultModelId * -2139410849;
		}
		if (modelType == 0) {
			return null;
		} else if (modelType == 1 && -1 == modelId) {
			return null;
		} else {
			LruCache lruCache = CacheDefinition.iconCache;
			// For example, kind 1 with model id 42 gives the key 65536 + 42 = 65578.
			long key = (modelType << 16) + modelId;
			Icon icon = (Icon) lruCache.get(key);
			if (icon == null) {
				if (modelType == 1) {
					Model modelUnlit = Model.load(ModelStore.modelArchive, modelId, 0);
					if (modelUnlit == null) {
						notFound = true;
						return null;
					}
					icon = modelUnlit.buildLitModel(64, 768, -50, -10, -50);
				}
				if (modelType == 2) {
					Model modelLit = ModelIndex.get(modelId, 694144840).build(-1744334732);
					if (modelLit == null) {
						notFound = true;
						return null;
					}
					icon = modelLit.buildLitModel(64, 768, -50, -10, -50);
				}
				if (modelType == 3) {
					if (look == null) {
						return null;
					}
					Model modelLit = look.getHeadModel(2145666224);
					if (modelLit == null) {
						notFound = true;
						return null;
					}
					icon = modelLit.buildLitModel(64, 768, -50, -10, -50);
				}
				if (4 == modelType) {
					// The item definition is loaded through CosineEasing.loadDefinition, and its
					// ambient and contrast shift the lighting.
					ItemDefinition itemType = CosineEasing.loadDefinition(modelId, 1123988347, (byte) 0);
					Model modelLit = itemType.getModel(10, -1333607583);
					if (modelLit == null) {
						notFound = true;
						return null;
					}
					icon = modelLit.buildLitModel(-1274647705 * itemType.ambient + 64, -1548922905 * itemType.contrast + 768, -50, -10, -50);
				}
				CacheDefinition.iconCache.put(icon, key);
			}
			return actor != null ? actor.apply(icon, frame, 16711935) : icon;
		}
	}

	public Icon getIconB(ActorDefinition actor, int frame, boolean useAlternate, AvatarLook look) {
		// Repeats getIcon's steps: notFound is cleared on entry and set only when a model source
		// returns null.
		notFound = false;
		int modelType;
		int modelId;
		if (useAlternate) {
			modelType = alternateModelType * -750625211;
			modelId = alternateModelId * -463750003;
		} else {
			modelType = -542108391 * defaultModelType;
			modelId = defaultModelId * -2139410849;
		}
		if (modelType == 0) {
			return null;
		} else if (modelType == 1 && -1 == modelId) {
			return null;
		} else {
			LruCache lruCache = CacheDefinition.iconCache;
			long key = (modelType << 16) + modelId;
			Icon icon = (Icon) lruCache.get(key);
			if (icon == null) {
				if (modelType == 1) {
					Model modelUnlit = Model.load(ModelStore.modelArchive, modelId, 0);
					if (modelUnlit == null) {
						notFound = true;
						return null;
					}
					icon = modelUnlit.buildLitModel(64, 768, -50, -10, -50);
				}
				if (modelType == 2) {
					Model modelLit = ModelIndex.get(modelId, 1377193257).build(-1196383778);
					if (modelLit == null) {
						notFound = true;
						return null;
					}
					icon = modelLit.buildLitModel(64, 768, -50, -10, -50);
				}
				if (modelType == 3) {
					if (look == null) {
						return null;
					}
					Model modelLit = look.getHeadModel(2141328206);
					if (modelLit == null) {
						notFound = true;
						return null;
					}
					icon = modelLit.buildLitModel(64, 768, -50, -10, -50);
				}
				if (4 == modelType) {
					ItemDefinition itemType = CosineEasing.loadDefinition(modelId, 1123988347, (byte) 0);
					Model modelLit = itemType.getModel(10, -1333607583);
					if (modelLit == null) {
						notFound = true;
						return null;
					}
					icon = modelLit.buildLitModel(-1274647705 * itemType.ambient + 64, -1548922905 * itemType.contrast + 768, -50, -10, -50);
				}
				CacheDefinition.iconCache.put(icon, key);
			}
			return actor != null ? actor.apply(icon, frame, 16711935) : icon;
		}
	}

	public Icon getIconC(ActorDefinition actor, int frame, boolean useAlternate, AvatarLook look) {
		// Follows getIcon: the alternate or default kind and id, the early nulls, the shared
		// iconCache, and then the optional animation.
		notFound = false;
		int modelType;
		int modelId;
		if (useAlternate) {
			modelType = alternateModelType * -750625211;
			modelId = alternateModelId * -463750003;
		} else {
			modelType = -542108391 * defaultModelType;
			modelId = defaultModelId * -2139410849;
		}
		if (modelType == 0) {
			return null;
		} else if (modelType == 1 && -1 == modelId) {
			return null;
		} else {
			LruCache lruCache = CacheDefinition.iconCache;
			long key = (modelType << 16) + modelId;
			Icon icon = (Icon) lruCache.get(key);
			if (icon == null) {
				if (modelType == 1) {
					Model modelUnlit = Model.load(ModelStore.modelArchive, modelId, 0);
					if (modelUnlit == null) {
						notFound = true;
						return null;
					}
					icon = modelUnlit.buildLitModel(64, 768, -50, -10, -50);
				}
				if (modelType == 2) {
					Model modelLit = ModelIndex.get(modelId, 615471315).build(-1894923448);
					if (modelLit == null) {
						notFound = true;
						return null;
					}
					icon = modelLit.buildLitModel(64, 768, -50, -10, -50);
				}
				if (modelType == 3) {
					if (look == null) {
						return null;
					}
					Model modelLit = look.getHeadModel(2135236249);
					if (modelLit == null) {
						notFound = true;
						return null;
					}
					icon = modelLit.buildLitModel(64, 768, -50, -10, -50);
				}
				if (4 == modelType) {
					ItemDefinition itemType = CosineEasing.loadDefinition(modelId, 1123988347, (byte) 0);
					Model modelLit = itemType.getModel(10, -1333607583);
					if (modelLit == null) {
						notFound = true;
						return null;
					}
					icon = modelLit.buildLitModel(-1274647705 * itemType.ambient + 64, -1548922905 * itemType.contrast + 768, -50, -10, -50);
				}
				CacheDefinition.iconCache.put(icon, key);
			}
			return actor != null ? actor.apply(icon, frame, 16711935) : icon;
		}
	}

	public Icon getIconD(ActorDefinition actor, int frame, boolean useAlternate, AvatarLook look) {
		// Same flow as getIcon, with the icon cached before the actor's frame is applied.
		notFound = false;
		int modelType;
		int modelId;
		if (useAlternate) {
			modelType = alternateModelType * -750625211;
			modelId = alternateModelId * -463750003;
		} else {
			modelType = -542108391 * defaultModelType;
			modelId = defaultModelId * -2139410849;
		}
		if (modelType == 0) {
			return null;
		} else if (modelType == 1 && -1 == modelId) {
			return null;
		} else {
			LruCache lruCache = CacheDefinition.iconCache;
			long key = (modelType << 16) + modelId;
			Icon icon = (Icon) lruCache.get(key);
			if (icon == null) {
				if (modelType == 1) {
					Model modelUnlit = Model.load(ModelStore.modelArchive, modelId, 0);
					if (modelUnlit == null) {
						notFound = true;
						return null;
					}
					icon = modelUnlit.buildLitModel(64, 768, -50, -10, -50);
				}
				if (modelType == 2) {
					Model modelLit = ModelIndex.get(modelId, 432076031).build(-1913406635);
					if (modelLit == null) {
						notFound = true;
						return null;
					}
					icon = modelLit.buildLitModel(64, 768, -50, -10, -50);
				}
				if (modelType == 3) {
					if (look == null) {
						return null;
					}
					Model modelLit = look.getHeadModel(2139291717);
					if (modelLit == null) {
						notFound = true;
						return null;
					}
					icon = modelLit.buildLitModel(64, 768, -50, -10, -50);
				}
				if (4 == modelType) {
					ItemDefinition itemType = CosineEasing.loadDefinition(modelId, 1123988347, (byte) 0);
					Model modelLit = itemType.getModel(10, -1333607583);
					if (modelLit == null) {
						notFound = true;
						return null;
					}
					icon = modelLit.buildLitModel(-1274647705 * itemType.ambient + 64, -1548922905 * itemType.contrast + 768, -50, -10, -50);
				}
				CacheDefinition.iconCache.put(icon, key);
			}
			return actor != null ? actor.apply(icon, frame, 16711935) : icon;
		}
	}

	public Icon getIconE(ActorDefinition actor, int frame, boolean useAlternate, AvatarLook look) {
		// Same model selection and iconCache use as getIcon; kinds outside 1 to 4 build nothing
		// here.
		notFound = false;
		int modelType;
		int modelId;
		if (useAlternate) {
			modelType = alternateModelType * -750625211;
			modelId = alternateModelId * -463750003;
		} else {
			modelType = -542108391 * defaultModelType;
			modelId = defaultModelId * -2139410849;
		}
		if (modelType == 0) {
			return null;
		} else if (modelType == 1 && -1 == modelId) {
			return null;
		} else {
			LruCache lruCache = CacheDefinition.iconCache;
			long key = (modelType << 16) + modelId;
			Icon icon = (Icon) lruCache.get(key);
			if (icon == null) {
				if (modelType == 1) {
					Model modelUnlit = Model.load(ModelStore.modelArchive, modelId, 0);
					if (modelUnlit == null) {
						notFound = true;
						return null;
					}
					icon = modelUnlit.buildLitModel(64, 768, -50, -10, -50);
				}
				if (modelType == 2) {
					Model modelLit = ModelIndex.get(modelId, 510099312).build(-1197241458);
					if (modelLit == null) {
						notFound = true;
						return null;
					}
					icon = modelLit.buildLitModel(64, 768, -50, -10, -50);
				}
				if (modelType == 3) {
					if (look == null) {
						return null;
					}
					Model modelLit = look.getHeadModel(2143113198);
					if (modelLit == null) {
						notFound = true;
						return null;
					}
					icon = modelLit.buildLitModel(64, 768, -50, -10, -50);
				}
				if (4 == modelType) {
					ItemDefinition itemType = CosineEasing.loadDefinition(modelId, 1123988347, (byte) 0);
					Model modelLit = itemType.getModel(10, -1333607583);
					if (modelLit == null) {
						notFound = true;
						return null;
					}
					icon = modelLit.buildLitModel(-1274647705 * itemType.ambient + 64, -1548922905 * itemType.contrast + 768, -50, -10, -50);
				}
				CacheDefinition.iconCache.put(icon, key);
			}
			return actor != null ? actor.apply(icon, frame, 16711935) : icon;
		}
	}

	/**
	 * Builds an {@link Entity} from this def's sprite, recording for each row
	 * where its first zero pixel starts and how far the span runs to the last one.
	 *
	 * @param inContextMenu whether to use the alternate sprite id
	 * @param unused unused
	 * @return entity, or null
	 */
	public Entity getMask(boolean inContextMenu, int unused) {
		try {
			// When alternateSpriteId is -1, the normal sprite is forced. A request for the context-menu form
			// then falls back to defaultSpriteId instead of returning null.
			if (-1 == alternateSpriteId * 1938919359) {
				inContextMenu = false;
			}

			int spriteId = inContextMenu ? alternateSpriteId * 1938919359 : -2019815003 * defaultSpriteId;
			if (-1 == spriteId) {
				return null;
			} else {
				// The key has the same layout as in getSprite but is kept in the separate
				// eight-entry maskCache. The same key can therefore name a sprite in spriteCache
				// and an entity here.
				long key = ((long) (shadowColor * -71488069) << 40) + (((mirrorY ? 1L : 0L) << 39) + (((!mirrorX ? 0L : 1L) << 38) + (((long) (outlineLevel * -1315756511) << 36) + (long) spriteId)));
				// A hit returns the stored entity without calling getSprite or scanning any
				// pixels.
				Entity mask = (Entity) maskCache.get(key);
				if (mask != null) {
					return mask;
				} else {
					// getSprite supplies the flipped, padded and outlined grid, so the spans below
					// reflect those settings. A null grid returns null and leaves notFound as
					// getSprite set it.
					PixelGrid grid = getSprite(inContextMenu, (byte) 43);
					if (grid == null) {
						return null;
					} else {
						PixelGrid newGrid = grid.copy();
						int[] xStarts = new int[newGrid.height];
						int[] widths = new int[newGrid.height];
						// Each row records the first column whose pixel is 0 and the span up to
						// and including the last such column. Row [5,0,0,7,0,9] gives start 1 and
						// width 4, and a row with no 0 pixel gives start 0 and the full width.
						for (int row = 0; row < newGrid.height; row++) {
							int end = newGrid.width;
							int start = 0;
							while (true) {
								// Reaching the end of the row without a 0 pixel resets start to 0,
								// so the right-to-left scan below covers the whole row.
								if (start >= newGrid.width) {
									start = 0;
									break;
								}
								if (newGrid.pixels[newGrid.width * row + start] == 0) {
									break;
								}
								start++;
							}
							// The right-to-left scan stops at start, which is itself a 0 pixel
							// whenever one was found, so end is at least start + 1 in that case.
							for (int column = newGrid.width - 1; column >= start; column--) {
								if (newGrid.pixels[newGrid.width * row + column] == 0) {
									end = column + 1;
									break;
								}
							}
							xStarts[row] = start;
							widths[row] = end - start;
						}
						mask = new Entity(newGrid.width, newGrid.height, widths, xStarts, spriteId);
						// The result is cached under the settings key, so a later call with the
						// same settings skips both getSprite and the scan.
						maskCache.put(mask, key);
						return mask;
					}
				}
			}
		} catch (RuntimeException e) {
			throw ClientTaskHandler.wrapException(e, "ad.at(" + ')');
		}
	}

	public Entity getMaskAlt(boolean inContextMenu) {
		// Same flow, key and cache as getMask.
		if (-1 == alternateSpriteId * 1938919359) {
			inContextMenu = false;
		}

		int spriteId = inContextMenu ? alternateSpriteId * 1938919359 : -2019815003 * defaultSpriteId;
		if (-1 == spriteId) {
			return null;
		} else {
			long key = ((long) (shadowColor * -71488069) << 40) + (((mirrorY ? 1L : 0L) << 39) + (((!mirrorX ? 0L : 1L) << 38) + (((long) (outlineLevel * -1315756511) << 36) + (long) spriteId)));
			Entity mask = (Entity) maskCache.get(key);
			if (mask != null) {
				return mask;
			} else {
				// getSprite is still the source here, so a sprite miss leaves notFound true for
				// the caller.
				PixelGrid grid = getSprite(inContextMenu, (byte) -55);
				if (grid == null) {
					return null;
				} else {
					PixelGrid newGrid = grid.copy();
					int[] xStarts = new int[newGrid.height];
					int[] widths = new int[newGrid.height];
					// Uses the same row scan as getMask: from the first 0 pixel to the last one,
					// or the full row when there is none.
					for (int row = 0; row < newGrid.height; row++) {
						int end = newGrid.width;
						int start = 0;
						while (true) {
							if (start >= newGrid.width) {
								start = 0;
								break;
							}
							if (newGrid.pixels[newGrid.width * row + start] == 0) {
								break;
							}
							start++;
						}
						for (int column = newGrid.width - 1; column >= start; column--) {
							if (newGrid.pixels[newGrid.width * row + column] == 0) {
								end = column + 1;
								break;
							}
						}
						xStarts[row] = start;
						widths[row] = end - start;
					}
					mask = new Entity(newGrid.width, newGrid.height, widths, xStarts, spriteId);
					maskCache.put(mask, key);
					return mask;
				}
			}
		}
	}

	public Entity getMaskAlt2(boolean inContextMenu) {
		// The fallback to defaultSpriteId when alternateSpriteId is -1 works the same way as in getMask.
		if (-1 == alternateSpriteId * 1938919359) {
			inContextMenu = false;
		}
		int spriteId = inContextMenu ? alternateSpriteId * 1938919359 : -2019815003 * defaultSpriteId;
		if (-1 == spriteId) {
			return null;
		} else {
			// The shadow bits are computed first, but the sum equals the key getMask builds, so
			// both methods share maskCache entries.
			long shadowKey = (long) (shadowColor * -71488069) << 40;
			long key = ((mirrorY ? 1L : 0L) << 39) + (((!mirrorX ? 0L : 1L) << 38) + (((long) (outlineLevel * -1315756511) << 36) + (long) spriteId)) + shadowKey;
			Entity entity = (Entity) maskCache.get(key);
			if (entity != null) {
				return entity;
			} else {
				PixelGrid grid = getSprite(inContextMenu, (byte) 44);
				if (grid == null) {
					return null;
				} else {
					PixelGrid newGrid = grid.copy();
					int[] xStarts = new int[newGrid.height];
					int[] widths = new int[newGrid.height];
					for (int row = 0; row < newGrid.height; row++) {
						int end = newGrid.width;
						int start = 0;
						while (true) {
							if (start >= newGrid.width) {
								start = 0;
								break;
							}
							if (newGrid.pixels[newGrid.width * row + start] == 0) {
								break;
							}
							start++;
						}
						for (int column = newGrid.width - 1; column >= start; column--) {
							if (newGrid.pixels[newGrid.width * row + column] == 0) {
								end = column + 1;
								break;
							}
						}
						xStarts[row] = start;
						widths[row] = end - start;
					}
					entity = new Entity(newGrid.width, newGrid.height, widths, xStarts, spriteId);
					maskCache.put(entity, key);
					return entity;
				}
			}
		}
	}

	/**
	 * Adds the four static caches to the given collection in the order sprite, icon, font, mask.
	 * The cache objects themselves are added, so anything done to them through the collection
	 * affects every lookup in this class.
	 */
	public static void addCachesTo(Collection caches) {
		caches.add(spriteCache);
		caches.add(iconCache);
		caches.add(fontCache);
		caches.add(maskCache);
	}

	/**
	 * Adds the same four caches, in the same order, as addCachesTo.
	 */
	public static void addCachesToAlt(Collection collection) {
		collection.add(spriteCache);
		collection.add(iconCache);
		collection.add(fontCache);
		collection.add(maskCache);
	}

	/**
	 * Stores an action name at the given index, growing the array if needed.
	 * @param index the action index
	 * @param option the action name
	 * @param unused unused
	 */
	public void setOptionChecked(int index, String option, int unused) {
		try {
			// The array grows to exactly index + 1 entries: length 3 with index 5 gives length 6,
			// with the old entries copied and slots 3 and 4 left null. An index inside the array
			// just overwrites that slot.
			if (actionNames == null || actionNames.length <= index) {
				String[] grown = new String[index + 1];
				if (actionNames != null) {
					for (int i = 0; i < actionNames.length; ++i) {
						grown[i] = actionNames[i];
					}
				}
				actionNames = grown;
			}
			// A negative index throws, either when sizing the new array or at this store.
			actionNames[index] = option;
		} catch (RuntimeException e) {
			throw ClientTaskHandler.wrapException(e, "ad.ap(" + ')');
		}
	}

	/**
	 * Uses the same growth rule as setOptionChecked, without exception wrapping.
	 */
	public void setOptionAlt(int index, String option) {
		if (actionNames == null || actionNames.length <= index) {
			String[] grown = new String[index + 1];
			if (actionNames != null) {
				for (int i = 0; i < actionNames.length; ++i) {
					grown[i] = actionNames[i];
				}
			}
			actionNames = grown;
		}
		actionNames[index] = option;
	}

	/**
	 * Stores {@code value} at {@code index} in {@link #actionNames}.
	 */
	public void setOptionSimple(int index, String value) {
		// Grows the array in the same way before storing, so earlier entries keep their positions.
		if (actionNames == null || actionNames.length <= index) {
			String[] grown = new String[index + 1];
			if (actionNames != null) {
				for (int i = 0; i < actionNames.length; ++i) {
					grown[i] = actionNames[i];
				}
			}
			actionNames = grown;
		}
		actionNames[index] = value;
	}

	/**
	 * Creates a soft keyboard layout with two keys set.
	 * @param unused unused
	 * @return the new layout
	 */
	static com.allabex.jagex3.client.input.softkeyboard.KeyboardLayout createKeyboardDefinition(int unused) {
		try {
			// Builds a layout from the client's soft keyboard, then sets PacketBuilder.primaryKey
			// with second argument 0 and secondaryKey with 1 before returning it.
			com.allabex.jagex3.client.input.softkeyboard.KeyboardLayout layout = client.instance.getSoftKeyboard(-45130166).createLayout(0, 8370220);
			layout.setKey(PacketBuilder.primaryKey, 0, 1323331956);
			layout.setKey(PacketBuilder.secondaryKey, 1, 1342770627);
			return layout;
		} catch (RuntimeException e) {
			throw ClientTaskHandler.wrapException(e, "ad.av(" + ')');
		}
	}

	/**
	 * Updates an entity's position bookkeeping, resetting it onto its path when it leaves the bounds.
	 * @param entity the entity to update
	 * @param dummy1 unused
	 * @param dummy2 unused
	 */
	static final void updateEntityPosition(Actor2 entity, int dummy1, int dummy2) {
		try {
			// Exactly one movement step runs per call. While moveStartCycle is still ahead of
			// client.cycle, the forced move is begun; while moveEndCycle has not passed it,
			// the move is continued; otherwise the entity steps along its path.
			if (entity.moveStartCycle * 2086297831 > client.cycle * -16093125) {
				EntityUpdater.beginForcedMove(entity, (byte) 59);
			} else if (entity.moveEndCycle * -1808365941 >= client.cycle * -16093125) {
				EntityHandler.continueForcedMove(entity, -2046059127);
			} else {
				EntityMover.stepAlongPath(entity, -1815609427);
			}
			// Any entity whose x or y falls below 128 or reaches 13184 is reset. Its sequence,
			// frame and forced-move cycles are cleared, and its position is rebuilt from its first
			// path step and its size before resetPath runs.
			if (entity.x * -1781569341 < 128 || entity.y * -1943021657 < 128 || entity.x * -1781569341 >= 13184 || entity.y * -1943021657 >= 13184) {
				entity.movementSequence = 84720145;
				entity.movementFrame = -1026911181;
				entity.moveStartCycle = 0;
				entity.moveEndCycle = 0;
				entity.x = (entity.size * 772196416) + (entity.pathX[0] * 977532288);
				entity.y = (entity.pathY[0] * -1850733696) + (entity.size * -810530496);
				entity.resetPath(-1853193071);
			}

			// The local player gets a tighter box, from 1536 up to but not including 11776. This
			// check runs after the general reset, so it sees the position that reset produced.
			if (Game.localPlayer == entity && (entity.x * -1781569341 < 1536 || entity.y * -1943021657 < 1536 || entity.x * -1781569341 >= 11776 || entity.y * -1943021657 >= 11776)) {
				entity.movementSequence = 84720145;
				entity.movementFrame = -1026911181;
				entity.moveStartCycle = 0;
				entity.moveEndCycle = 0;
				entity.x = (entity.pathX[0] * 977532288) + (entity.size * 772196416);
				entity.y = (entity.size * -810530496) + (entity.pathY[0] * -1850733696);
				entity.resetPath(-1961986745);
			}

			// The facing and sequence updates run last, after any reset, so they receive the
			// position this call settled on.
			CameraHelper.updateFacing(entity, 2141713665);
			EntityRenderer.updateSequence(entity, -1689969963);
		} catch (RuntimeException e) {
			throw ClientTaskHandler.wrapException(e, "ad.cv(" + ')');
		}
	}

	public static boolean isLoaded(int dummyOp) {
		try {
			// Reports whether ContextMenu.current is set; it reads nothing from this class.
			return ContextMenu.current != null;
		} catch (RuntimeException e) {
			throw ClientTaskHandler.wrapException(e, "ad.gu(" + ')');
		}
	}

	/**
	 * Strips diacritics from Latin-1 accented chars (À–ÿ range) and from Œ, œ and Ÿ.
	 */
	static char foldAccent(char c, int dummy1, int dummy2) {
		// Inside U+00C0 to U+00FF, accented letters map to their base letter; for example U+00C9
		// becomes 'E' and U+00E7 becomes 'c'. Code points with no branch here, such as U+00D7,
		// U+00D8 or U+00F1, fall through and are returned unchanged.
		if (c >= '\u00C0' && c <= '\u00FF') {
			if (c >= '\u00C0' && c <= '\u00C6') {
				return 'A';
			} else if ('\u00C7' == c) {
				return 'C';
			} else if (c >= '\u00C8' && c <= '\u00CB') {
				return 'E';
			} else if (c >= '\u00CC' && c <= '\u00CF') {
				return 'I';
			} else if (c >= '\u00D2' && c <= '\u00D6') {
				return 'O';
			} else if (c >= '\u00D9' && c <= '\u00DC') {
				return 'U';
			} else if ('\u00DD' == c) {
				return 'Y';
			} else if ('\u00DF' == c) {
				// U+00DF maps to a single lowercase 's', so the result stays one char.
				return 's';
			} else if (c >= '\u00E0' && c <= '\u00E6') {
				return 'a';
			} else if ('\u00E7' == c) {
				return 'c';
			} else if (c >= '\u00E8' && c <= '\u00EB') {
				return 'e';
			} else if (c >= '\u00EC' && c <= '\u00EF') {
				return 'i';
			} else if (c >= '\u00F2' && c <= '\u00F6') {
				return 'o';
			} else if (c >= '\u00F9' && c <= '\u00FC') {
				return 'u';
			} else if (c == '\u00FD' || c == '\u00FF') {
				return 'y';
			}
		}
		// These three checks run after the Latin-1 block, and any character neither block maps
		// comes back as given.
		if ('\u0152' == c) {
			return 'O';
		} else if ('\u0153' == c) {
			return 'o';
		} else if ('\u0178' == c) {
			return 'Y';
		} else {
			return c;
		}
	}
}
