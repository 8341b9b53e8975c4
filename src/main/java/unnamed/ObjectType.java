package unnamed;

/** The kinds of object a MapRegion holds, found by the kind byte before each object. */
public class ObjectType implements IntSource {
    static final ObjectType[] TABLE = {new ObjectType(0, 0), new ObjectType(1, 1), new ObjectType(2, 2), new ObjectType(3, 3)};
    final int id;
    /** 0 SolidObject, 1 WallObject, 2 DecorObject, 3 FloorObject. */
    int kind;

    ObjectType(int id, int kind) {
        this.id = id;
        this.kind = kind * 549792375;
    }

    static ObjectType[] getTable(int unused) {
        return TABLE;
    }

    @Override
    public int getValue() {
        return this.id;
    }

    @Override
    public int getValueAt(int unused) {
        return this.id;
    }
}
