package unnamed;

public class LabelStrings {
    public static final String OK = "OK";
}
