package unnamed;

/** The data store's archive of font metrics. */
public class StoreHolder {
    static Archive fontArchive;
}
