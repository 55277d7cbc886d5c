package unnamed;

/** Marks a class that draws onto a Graphics. */
public interface Drawable {
}
