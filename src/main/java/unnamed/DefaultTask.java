package unnamed;

/** The Chat that ClientTaskHandler's providers hand out. */
public class DefaultTask implements Chat {
}
