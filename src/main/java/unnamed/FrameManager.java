package unnamed;

public class FrameManager {
    public static FrameManager instance = null;
    public static int[] frameIds;
    public GlyphTextRenderer renderer;
    public StringTable layer;
    private GameEngine game;
    private int[] loadedIds;
    private int layerId;
    private int loadedFrame;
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

    public void drawFrame(int i) {
        this.renderer.setAlignment(5);
        if(this.frames == null || this.frames[i] == null) {
            this.loadFrame(i);
        }

        if(this.loadedFrame != this.loadedIds[i]) {
            this.loadedFrame = this.loadedIds[i];
            this.renderer.setGlyphTable(this.frames[i]);
        }

    }

    public void loadFrame(int i) {
        if(frameIds != null) {
            if(this.loadedIds == null) {
                this.loadedIds = new int[frameIds.length];
            }

            if(this.frames == null) {
                this.frames = new SpriteFrame[frameIds.length][];
            }

            if(this.loadedIds[i] != frameIds[i]) {
                this.frames[i] = null;
                this.loadedIds[i] = frameIds[i];
                this.frames[i] = ResourceLoader.loadSprites(this.loadedIds[i]);
                ResourceLoader.resetLoader();
            }
        }

    }

    public void setLayer(int layerId) {
        this.layerId = layerId;
        this.layer = ResourceLoader.loadStringTable(this.layerId);
        ResourceLoader.resetLoader();
    }
}
