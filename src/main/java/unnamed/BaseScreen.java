package unnamed;

/** A Scene that reads its texts from the string table. */
public abstract class BaseScreen extends Scene {
    /**
     * Read once when the screen is built, so a later change to stringTable does not reach this
     * field.
     */
    protected StringTable strings = stringTable;
}
