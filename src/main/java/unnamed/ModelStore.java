package unnamed;

/** The data store's archive of models, read by Model.load. */
public class ModelStore {
    static Archive modelArchive;
}
