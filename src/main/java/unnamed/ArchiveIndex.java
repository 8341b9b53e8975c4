package unnamed;

/** The data store's archive of named files: item definitions by their decimal id. */
public class ArchiveIndex {
    static Archive dataStore;
}
