package unnamed;

/** Marks the trailer of a model record (three shorts and an int); Model makes one and drops it. */
public class Sentinel {
}
