package unnamed;

/** The notes one bank and program plays in a track: noteFlags[key] is 1 for every key used. */
public class InstrumentNotes extends BaseDefinition {
    byte[] noteFlags;

    InstrumentNotes(byte[] noteFlags) {
        this.noteFlags = noteFlags;
    }
}
