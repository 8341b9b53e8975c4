package unnamed;

/** A body kit: the body part it is worn on (female parts are male parts + 7) and its part models. */
public class KitDefinition {
    /** How many kits there are; stored * -2023775937, read * -191181121. */
    static int count;
    /** Stored * -798999537, read * 1707291375. */
    int bodyPartId;
    /** A hidden kit is never picked as a default nor stepped to. */
    boolean hidden;
    int[] models;

    /** Whether every part model is in the store. */
    boolean isLoaded(byte unused) {
        for (int model : this.models) {
            if (!ModelStore.modelArchive.tryLoadGroup(model, 0)) {
                return false;
            }
        }
        return true;
    }

    /** The part models merged into one, or null when the kit has none. */
    Model getModel(int unused) {
        if (this.models.length == 0) {
            return null;
        }
        Model[] parts = new Model[this.models.length];
        for (int i = 0; i < parts.length; ++i) {
            parts[i] = Model.load(ModelStore.modelArchive, this.models[i], 0);
        }
        return parts.length == 1 ? parts[0] : new Model(parts, parts.length);
    }
}
