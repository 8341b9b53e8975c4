package unnamed;

/** An item's definition, loaded by CosineEasing.loadDefinition and cached here. */
public class ItemDefinition {
    static LruCache cache = new LruCache(64, null);
    /** The item's own model and the models worn by a male or a female avatar (-1 for none). */
    int inventoryModel;
    int maleModel;
    int femaleModel;
    /** Added to the base ambient and contrast when the item's model is lit. */
    int ambient;
    int contrast;

    /** The item's model, the same for every quantity. */
    Model getModel(int quantity, int unused) {
        return Model.load(ModelStore.modelArchive, this.inventoryModel, 0);
    }

    /** Whether the model that gender wears is in the store; an item it wears none of is ready. */
    boolean isReady(boolean female, int unused) {
        int model = female ? this.femaleModel : this.maleModel;
        return model == -1 || ModelStore.modelArchive.tryLoadGroup(model, unused);
    }

    /** The model that gender wears, or null when it wears none. */
    Model getModel(boolean female, byte unused) {
        int model = female ? this.femaleModel : this.maleModel;
        return model == -1 ? null : Model.load(ModelStore.modelArchive, model, 0);
    }
}
