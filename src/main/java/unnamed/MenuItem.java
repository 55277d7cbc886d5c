package unnamed;

public class MenuItem {
    final TurnPlayer owner;
    public boolean enabled;
    public int x;
    public int y;
    public String name;

    public MenuItem(TurnPlayer owner, boolean enabled, int x, int y, String name) {
        super();
        this.owner = owner;
        this.enabled = enabled;
        this.x = x;
        this.y = y;
        this.name = name;
    }
}
