package unnamed;

/** Runs menu option op (1 to 10) of a component. Stand-in: the menu actions are not part of this code, so it reports the option. */
public class MenuInvoker {
    static int op;
    static int id;

    static void invoke(int op, int id, int child, int item, String target, int unused) {
        MenuInvoker.op = op;
        MenuInvoker.id = id;
        System.out.println("menu option " + op + " on " + id + " child " + child + " item " + item);
    }
}
