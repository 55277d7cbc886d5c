/*
 * Holds three public boolean flags that callers read and write directly.
 */
package unnamed;

class InputState {

    public boolean selected;
    public boolean pressed;
    public boolean dirty;
}
