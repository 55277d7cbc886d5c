/*
 * Plain holder for an owning TurnPlayer, an enabled flag, rank, suit and a name.
 */
package unnamed;

public class MenuItem {
    final TurnPlayer owner;
    public boolean enabled;
    public int rank;
    public int suit;
    public String name;

    public MenuItem(TurnPlayer owner, boolean enabled, int rank, int suit, String name) {
        super();
        this.owner = owner;
        this.enabled = enabled;
        this.rank = rank;
        this.suit = suit;
        this.name = name;
    }
}
