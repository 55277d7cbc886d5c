/*
 * Lets the player pick one of three modes on a carousel, then waits before handing control to that
 * mode's scene. loadAssets, setupScene and setupUi advance the loading bar three, one and one
 * times, which matches its maximum of 5. update does nothing until loading ends. STATE_BACK
 * returns to state 1 at once, while STATE_WAITING switches scene once totalDelta passes deadline;
 * the chosen index is saved in LabelTable.countA.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ModeSelectScreen extends BaseScreen {

	/**
	 * States for update: NONE reads input, STATE_BACK leaves the screen, and STATE_WAITING counts
	 * down to the mode switch.
	 */
	final int NONE=0;
	final int STATE_BACK=NONE+1;
	final int STATE_WAITING=STATE_BACK+1;
    MessageScreen titleLabel;
    Carousel modeMenu;
    DualCounter buttons;

    int deadline;
    int state;
    protected TouchState input;
    protected AssetCache keys;

	public ModeSelectScreen()
	{
        input=TouchState.getInstance();
		keys=AssetCache.getInstance();
		// Five steps in total, matching the advanceProgress calls across the three setup methods.
		loadingScreen.setProgressMax(5);
	}
	
	protected void paint(Graphics g)
	{
	}
	
	protected void loadAssets()
	{
        this.titleLabel = new MessageScreen(strings.getString(64));
		addChild(this.titleLabel);
        loadingScreen.advanceProgress();
        this.modeMenu = new Carousel(3, 3, 15361, 15360,0,3,8199,8192);
		addChild(this.modeMenu);
        loadingScreen.advanceProgress();
        this.buttons = new DualCounter(new int[]{9223,9223},new int[]{9219,9219},new int[]{0,12});
		addChild(this.buttons);
        loadingScreen.advanceProgress();
	}
	
	protected void setupScene()
	{
        loadingScreen.advanceProgress();
	}
	
	protected void  setupUi()
	{
        // Restores the carousel to LabelTable.countB before the title is refreshed to match it.
        this.modeMenu.setSelectedIndex(LabelTable.countB);
        refreshModeLabel();
        loadingScreen.advanceProgress();
	}

	public void update()
	{
		super.update();
		
		if(loading)
			return;
			
		switch(state)
		{
		case NONE:
        handleInput();
		break;
		
		case STATE_BACK:
		GameEngine.controller.setState((short)1);
        return;
		
		case STATE_WAITING:
		// after the deadline, switch to the scene for the chosen mode
		if(totalDelta>deadline)
		{
		// Carousel indices 0, 1 and 2 map to states 23, 20 and 18; any other index leaves the
		// state unchanged.
		switch(this.modeMenu.getIndex())
		{
		case 0:
            controller.setState((short)23);
		break;
		
		case 1:
            controller.setState((short)20);
		break;
		
		case 2:
            controller.setState((short)18);
		break;
		}

		}
		break;
		}
	}


    /**
     * The title text follows the carousel index; an index outside 0..2 keeps the previous text.
     */
    public void refreshModeLabel() {
        switch (this.modeMenu.getIndex()) {
            case 0:
                this.titleLabel.setText(strings.getString(114));
                return;
            case 1:
                this.titleLabel.setText(strings.getString(53));
                return;
            case 2:
                this.titleLabel.setText(strings.getString(112));
                return;
            default:
                break;
        }
    }

    /**
     * While the touch is down, only the two buttons react, drawn pressed under the finger. On
     * release, the action for the touched spot is taken; with no touch event, both buttons are
     * reset.
     */
    public void handleInput() {
        if (this.input.pressed[0]) {
            if (this.input.hitTest(this.buttons.getFirstBounds(), 0)) {
                this.buttons.pressFirst();
                return;
            }
            if (this.input.hitTest(this.buttons.getSecondBounds(), 0)) {
                this.buttons.pressSecond();
                return;
            }
            this.buttons.releaseFirst();
            this.buttons.releaseSecond();
           return;
        }
        else
        if (this.input.released[0]) {
            // Releasing on the carousel centre picks the mode with a wait of 1000 units of
            // totalDelta; the second button does the same with 2000. Both paths lock the carousel
            // so it cannot change during the wait.
            if (this.input.hitTest(this.modeMenu.getCenterBounds(), 0)) {
                this.buttons.releaseSecond();
                this.modeMenu.lock();
                this.deadline = (this.totalDelta + 1000);

                   LabelTable.countA = this.modeMenu.getIndex();
                this.state = STATE_WAITING;
                return;
            }
            if (this.input.hitTest(this.modeMenu.getLeftBox(), 0)) {
                this.modeMenu.prev();
                refreshModeLabel();
                return;
            }
            if (this.input.hitTest(this.modeMenu.getRightBox(), 0)) {
                this.modeMenu.next();
                refreshModeLabel();
                return;
            }
            if (this.input.hitTest(this.buttons.getFirstBounds(), 0)) {
                this.buttons.releaseFirst();
				state=STATE_BACK;
                return;
            }
            if (this.input.hitTest(this.buttons.getSecondBounds(), 0)) {
                this.buttons.releaseSecond();
                this.modeMenu.lock();
                this.deadline = (this.totalDelta + 2000);
                LabelTable.countA = this.modeMenu.getIndex();
                this.state = STATE_WAITING;
                return;
            }
            this.buttons.releaseFirst();
            this.buttons.releaseSecond();
            return;
        }
        else {
            this.buttons.releaseFirst();
            this.buttons.releaseSecond();
        }
    }



}
