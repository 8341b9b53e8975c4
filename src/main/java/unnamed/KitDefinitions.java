package unnamed;

/**
 * The kit definitions, from the config archive (group 3, file = kit id), cached. The layout: body
 * part (byte), hidden (byte 1), a count byte, then that many model ids (unsigned shorts).
 */
public class KitDefinitions {
    static Archive archive;
    static LruCache cache = new LruCache(64, null);

    /** The kit id, or null when it has no file. */
    static KitDefinition get(int id, byte unused) {
        try {
            KitDefinition kit = (KitDefinition) cache.get(id);
            if (kit == null) {
                byte[] data = archive.getFile(3, id, unused);
                if (data == null) {
                    return null;
                }
                ByteBuffer buffer = new ByteBuffer(data);
                kit = new KitDefinition();
                kit.bodyPartId = buffer.readUnsignedByte(0) * -798999537;
                kit.hidden = buffer.readUnsignedByte(0) == 1;
                kit.models = new int[buffer.readUnsignedByte(0)];
                for (int i = 0; i < kit.models.length; ++i) {
                    kit.models[i] = buffer.readUnsignedShort(0);
                }
                cache.put(kit, id);
            }
            return kit;
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, "kd.ge(" + ')');
        }
    }
}
