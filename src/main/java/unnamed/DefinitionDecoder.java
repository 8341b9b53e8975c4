package unnamed;

/** Decodes item definitions. */
public class DefinitionDecoder {
    /**
     * The layout: the item's model (unsigned short), ambient and contrast (signed bytes), then the
     * male and female worn models (unsigned shorts, 65535 for none).
     */
    static ItemDefinition decode(byte[] data, int unused) {
        try {
            ByteBuffer buffer = new ByteBuffer(data);
            ItemDefinition definition = new ItemDefinition();
            definition.inventoryModel = buffer.readUnsignedShort(unused);
            definition.ambient = buffer.readByte(unused) * 238190679;
            definition.contrast = buffer.readByte(unused) * 434525143;
            definition.maleModel = buffer.readUnsignedShort(unused);
            definition.femaleModel = buffer.readUnsignedShort(unused);
            if (definition.maleModel == 65535) {
                definition.maleModel = -1;
            }
            if (definition.femaleModel == 65535) {
                definition.femaleModel = -1;
            }
            return definition;
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, "dd.de(" + ')');
        }
    }
}
