package unnamed;

public class MenuItem {
    final TurnPlayer owner;
    public boolean enabled;
    public int x;
    public int y;
    public String name;

    public MenuItem(TurnPlayer owner, boolean enabled, int rank, int suit, String name) {
        super();
        this.owner = owner;
        this.enabled = enabled;
        this.x = rank;
        this.y = suit;
        this.name = name;
    }
}
