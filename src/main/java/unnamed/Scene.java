/*
 * Base for a screen that owns a growable array of BaseRenderer children and draws them in layer
 * order around its own paint. Loading runs either at once through init or, after startMode with a
 * non-negative mode, one step per update through runStateMachine. The steps are loadAssets until
 * loadCount is zero, setupScene, setupUi, then trimming the child array and sorting drawOrder.
 * Once loading is false, each update measures frame time, updates visible children and calls act
 * on active ones. drawAll paints the scene, and release frees the children, overlay and backdrop.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Scene {
    /**
     * Loading step 0 to 4 of runStateMachine.
     */
    public int step;

    public int totalDelta = 0;

    public int frameDelta;

    public boolean loading = false;

    /**
     * Not advanced while loading, so the first updateTiming afterwards counts the loading time
     * too.
     */
    public long lastTimeMillis = System.currentTimeMillis();

    public int totalElapsed = 0;

    public int elapsedMillis;

    public GameCore controller;

    public DataStream screen = GameEngine.canvas;

    protected TextView backdrop;

    /**
     * Must equal children.length, because growCapacity copies exactly this many entries.
     */
    public int capacity = 20;

    public int growStep = capacity;

    public BaseRenderer[] children = null;

    public SoundManager sound;

    /**
     * Indices into children, sorted by ascending layer, that drawAll walks.
     */
    public int[] drawOrder;

    protected Panel overlay;

    public StringTable stringTable = null;

    public boolean ready = true;

    public int[] counters = new int[5];

    /**
     * runStateMachine stays at step 0 and init keeps calling loadAssets while this is nonzero.
     */
    public int loadCount;

    public int phase;

    public int uiPhase;

    public TableRenderer loadingScreen;

    public static boolean constructedOnce;

    public Scene(){
        controller = GameCore.getInstance();
        stringTable = FrameManager.getInstance().strings;
        loadingScreen = TableRenderer.getInstance();
        sound = SoundManager.getInstance();
        children = new BaseRenderer[capacity];
        drawOrder = new int[capacity];
        counters = new int[5];
        constructedOnce = true;
    }

    public void addChild(BaseRenderer child){
        // Insert the child into the first available empty slot, growing the array when full
        boolean slotFound = false;
        int i = 0;
        while (true) {
            if (children[i] == null) {
                children[i] = child;
                // The child learns its slot, which is also its index in drawOrder.
                children[i].setIndex(i);
                slotFound = true;
            } else if (++i == children.length) {
                slotFound = false;
                // i is not reset, so the next pass finds the new empty slot at the old length and
                // stores the child there.
                growCapacity();
            }
            if (slotFound) break;
        }
    }

    /**
     * On any adjacent swap i is set to -1, so the scan restarts at 0 and ends only after a full
     * pass without swaps. Equal layers are never swapped, keeping insertion order. getLayer is
     * called on every slot, so no entry may be null; trimCapacity first drops the trailing empty
     * slots.
     */
    public void sortDrawOrder(){
        int temp;
        for(int i = 0; i < children.length; i++) {
            drawOrder[i] = i;
        }
        for(int i = 0; i < children.length-1; i++) {
            int priorityA = children[drawOrder[i]].getLayer();
            int priorityB = children[drawOrder[i + 1]].getLayer();

            if(priorityA > priorityB) {
                temp = drawOrder[i];
                drawOrder[i] = drawOrder[i + 1];
                drawOrder[i + 1] = temp;
                i = -1;
            }
        }
    }

    protected abstract void paint(Graphics graphics);

    protected abstract void loadAssets();

    protected abstract void setupScene();

    protected abstract void setupUi();

    public void growCapacity(){
        // Each growth adds half the previous step, at least 5: from 20, capacity becomes 30, then
        // 35, then 40.
        growStep = growStep / 2 > 5 ? growStep / 2 : 5;
        BaseRenderer[] newChildren = new BaseRenderer[capacity + growStep];
        System.arraycopy(children, 0, newChildren, 0, capacity);
        children = newChildren;
        int[] newOrder = new int[capacity + growStep];
        System.arraycopy(drawOrder, 0, newOrder, 0, capacity);
        drawOrder = newOrder;
        capacity += growStep;
    }

    public void trimCapacity(){
        // Cuts both arrays to just past the last non-null child; gaps before it remain. growStep
        // becomes that length, so the next growth adds half of it, at least 5.
        int n=0;
        for(int i = 0; i< children.length; i++) {
            if(children[i] != null)
                n = i+1;
        }
        BaseRenderer[] newChildren = new BaseRenderer[n];
        System.arraycopy(children, 0, newChildren, 0, n);
        children = newChildren;
        int[] newOrder = new int[n];
        System.arraycopy(drawOrder, 0, newOrder, 0, n);
        drawOrder = newOrder;
        growStep = n;
        capacity = n;
    }

    public void onPause(){
    }

    protected void updateTiming(){
        frameDelta = screen.getFrameDelta();
        totalDelta += frameDelta;
        // Wall-clock milliseconds since the previous call, converted from long to int through its
        // decimal string.
        elapsedMillis = DataStream.parseInt(new Long(System.currentTimeMillis() - lastTimeMillis).toString(), 0);
        totalElapsed += elapsedMillis;
        lastTimeMillis = System.currentTimeMillis();
    }

    protected void runStateMachine() {
        switch (step) {
            case 0:
                loadAssets();
                // loadAssets runs again on each update while loadCount stays nonzero.
                if (loadCount == 0) {
                    step++;
                }
                break;
            case 1:
                setupScene();
                step++;
                break;
            case 2:
                setupUi();
                step++;
                break;
            case 3:
                trimCapacity();
                sortDrawOrder();
                loadingScreen.resetProgress();
                // No break here: step 3 falls into step 4, so loading ends on the same update as
                // the sort.
                step++;
            case 4:
                loading = false;
                if(!sound.isSoundOn()) {
                    sound.resume();
                }
                break;
        }
    }

    protected void updateChildren(){
        // One static delta is shared by every renderer for this update.
        BaseRenderer.frameDelta = frameDelta;
        if(children != null) {
            for(int i = 0; i< children.length; i++) {
                if(children[i] != null) {
                    if(children[i].isVisible())
                        children[i].update();

                    if(children[i].isActive())
                        children[i].act();
                }
            }
        }
    }

    protected void tick(){
        // While loading, only the state machine runs; timing and children wait until loading is
        // false.
        if (loading)
            runStateMachine();
        else {
            updateTiming();
            updateChildren();
        }
    }

    public void update(){
        tick();
    }

    public void startMode(int mode){
        // A negative mode leaves loading off, so init loads at once; otherwise the loading screen
        // shows the mode and each update advances one step.
        if(mode < 0) {
            loading = false;
            step = 0;
        } else{
            loading = true;
            step = 0;
            loadingScreen.setMode(mode);
        }
    }

    public void init(){
        totalDelta = 0;
        totalElapsed = 0;
        lastTimeMillis = System.currentTimeMillis();

        if(!loading) {
            loadCount = 0;
            // loadCount is zeroed first, so loadAssets runs at least once and repeats while
            // loadCount is nonzero.
            do{
                loadAssets();
            } while(loadCount != 0);
                // phase and uiPhase are reset only on this path, before setupScene and setupUi
                // read them.
                phase = 0;
            setupScene();

            uiPhase = 0;
            setupUi();

            if(!sound.isSoundOn())
                sound.resume();

            trimCapacity();
            sortDrawOrder();
        }
    }

    public void setClipRect(Graphics graphics, int x, int y, int width, int height){
        graphics.setClip(x,y,width,height);
    }

    public void drawAll(Graphics graphics){
        // Clips to the full 360 by 640 area before drawing.
        setClipRect(graphics, 0, 0, 360, 640);
        if(!loading) {
            // The scene itself is painted between the children below layer 40 and those above it
            boolean drawn = false;
            if(children != null) {
                for(int i = 0; i < drawOrder.length; i++) {
                    if(children[drawOrder[i]] != null) {
                        // Because drawOrder is sorted, a first child at layer 40 or more means
                        // every child is at 40 or more, so paint goes first.
                        if((!drawn) && (i==0) && (children[drawOrder[i]].getLayer() >= 40)) {
                            paint(graphics);
                            drawn = true;
                        }
                        if(children[drawOrder[i]].isVisible())
                            children[drawOrder[i]].draw(graphics);

                        // Otherwise paint follows the last child below 40 or the final entry; for
                        // example, layers 10, 30, 50 draw 10, 30, paint, then 50.
                        if((!drawn) && ((i + 1 >= drawOrder.length) || (
                                (children[drawOrder[i]].getLayer() < 40) &&
                                        (children[drawOrder[i + 1]].getLayer() >= 40)))) {
                            paint(graphics);
                            drawn = true;
                        }
                    }
                }
            }
            // Runs paint once even when no child was drawn.
            if(!drawn)
                paint(graphics);
        }
    }

    public void release(){
        if(children != null) {
            for(int i = 0; i < children.length; i++) {
                if(children[i] != null) {
                    children[i].release();
                    // Each slot is nulled after release, so a second call skips it.
                    children[i] = null;
                }
            }
        }
        if(overlay != null) {
            overlay.release();
            overlay = null;
        }
        if(backdrop != null) {
            backdrop.release();
            backdrop = null;
        }
    }
}
