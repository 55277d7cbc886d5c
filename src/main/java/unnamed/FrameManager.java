/*
 * Lazily loads and caches per-font glyph frame sets, and the current string table, behind one
 * shared instance. setFrameIds sets the resource id for each font slot and drops the whole cache.
 * useFont loads a slot on first use, then hands its frames to the shared GlyphTextRenderer only
 * when the active id changes, so repeated calls for the same font cost one comparison.
 */
package unnamed;

public class FrameManager {
    public static FrameManager instance = null;
    public static int[] frameIds;
    public GlyphTextRenderer renderer;
    public StringTable strings;
    private GameEngine game;
    private int[] loadedIds;
    private int tableId;
    private int activeFontId;
    private SpriteFrame[][] frames;

    public FrameManager() {
        this.game = GameEngine.getInstance();
        this.renderer = new GlyphTextRenderer();
    }

    public static FrameManager getInstance() {
        if(instance == null) {
            instance = new FrameManager();
        }

        return instance;
    }

    public void setFrameIds(int[] ids) {
        frameIds = new int[ids.length];

        for(int idx = 0; idx < ids.length; ++idx) {
            frameIds[idx] = ids[idx];
        }
        // the loaded fonts belong to the old ids
        this.loadedIds = null;
        this.frames = null;

    }

    public void useFont(int font) {
        this.renderer.setTransform(5);
        // setFrameIds must run first: while frameIds is null, loadFrame leaves loadedIds and
        // frames unallocated.
        if(this.frames == null || this.frames[font] == null) {
            this.loadFrame(font);
        }

        if(this.activeFontId != this.loadedIds[font]) {
            this.activeFontId = this.loadedIds[font];
            this.renderer.setGlyphTable(this.frames[font]);
        }

    }

    public void loadFrame(int font) {
        if(frameIds != null) {
            if(this.loadedIds == null) {
                this.loadedIds = new int[frameIds.length];
            }

            if(this.frames == null) {
                this.frames = new SpriteFrame[frameIds.length][];
            }

            // Reloads a slot only when its cached id differs from the configured one, and resets
            // the loader after each load.
            if(this.loadedIds[font] != frameIds[font]) {
                this.frames[font] = null;
                this.loadedIds[font] = frameIds[font];
                this.frames[font] = ResourceLoader.loadSprites(this.loadedIds[font]);
                ResourceLoader.resetLoader();
            }
        }

    }

    /**
     * Replaces the shared table that other screens read through the strings field.
     */
    public void loadStrings(int tableId) {
        this.tableId = tableId;
        this.strings = ResourceLoader.loadStringTable(this.tableId);
        ResourceLoader.resetLoader();
    }
}
