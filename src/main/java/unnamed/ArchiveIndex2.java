package unnamed;

/** The data store's archive of interface components. */
public class ArchiveIndex2 {
    static Archive definitionArchive;
}
