package unnamed;

/** A model definition of the config archive (group 9, file id): the part models it is made of. */
public class ModelIndex {
    static Archive archive;
    /** The part model ids; null when the definition has no file. */
    int[] models;
    /** Stored * 1080024495, read * -131884721. */
    int id;
    /** Set while the hovered component is held active; AvatarLook.layoutWidgets then fires its onDrag. */
    static boolean hoverActive;

    /**
     * The definition of id; one without a file has no models. The layout: a count byte, then that
     * many unsigned shorts.
     */
    static ModelIndex get(int id, int unused) {
        try {
            ModelIndex definition = new ModelIndex();
            definition.id = id * 1080024495;
            byte[] data = archive.getFile(9, id, (byte) 0);
            if (data != null) {
                ByteBuffer buffer = new ByteBuffer(data);
                definition.models = new int[buffer.readUnsignedByte(unused)];
                for (int i = 0; i < definition.models.length; ++i) {
                    definition.models[i] = buffer.readUnsignedShort(unused);
                }
            }
            return definition;
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, "mi.ge(" + ')');
        }
    }

    /** The part models merged into one, unlit; null when there are none or one is missing. */
    Model build(int unused) {
        try {
            if (this.models == null) {
                return null;
            }
            Model[] parts = new Model[this.models.length];
            for (int i = 0; i < parts.length; ++i) {
                parts[i] = Model.load(ModelStore.modelArchive, this.models[i], 0);
                if (parts[i] == null) {
                    return null;
                }
            }
            return new Model(parts, parts.length);
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e, "mi.bu(" + ')');
        }
    }

    /** The definition's model lit, then posed by up to two animations; null when it has none. */
    Icon resolve(ActorDefinition primary, int primaryFrame, ActorDefinition secondary, int secondaryFrame, int unused) {
        Model model = this.build(unused);
        if (model == null) {
            return null;
        }
        Icon icon = model.buildLitModel(64, 850, -30, -50, -30);
        if (primary != null && secondary != null) {
            return primary.applyPair(icon, primaryFrame, secondary, secondaryFrame, unused);
        }
        return primary != null ? primary.apply(icon, primaryFrame, unused) : secondary != null ? secondary.apply(icon, secondaryFrame, unused) : icon;
    }
}
