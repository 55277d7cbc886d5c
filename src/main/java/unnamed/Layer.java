package unnamed;

/** A Panel that holds the rows of a list or table. */
public class Layer extends Panel {
}
