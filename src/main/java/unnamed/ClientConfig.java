package unnamed;

/** The client's settings: where the settings file is in the data store and where the game server is. */
public class ClientConfig {
    public static ClientConfig instance = new ClientConfig();

    /** Group of the settings file in the config archive (0), stored x-813748075. */
    int fileId = 0 * -813748075;
    public String host = "localhost";
    public int port = 43610;
}
