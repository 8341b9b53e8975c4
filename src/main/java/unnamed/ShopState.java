package unnamed;

/** Non-zero keeps the drag and anchor alive through a press; stored * 794988165. */
public class ShopState {
    static int lockState;
}
