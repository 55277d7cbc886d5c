/*
 * Shows a selection screen with a title, a carousel and a two-button pair, then hands control to
 * another controller state. Loading takes five progress steps: three in loadAssets and one each in
 * setupScene and setupUi, matching the maximum set in the constructor. While phase is NONE, each
 * update reads touch input. Confirming stores the carousel index in LabelTable.countA, locks the
 * carousel and waits until totalDelta passes a deadline before switching to state 21. The first
 * button switches to state 22 instead.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class GameScreen2
extends Scene
{
    MessageScreen title;
    Carousel gameMenu;
    DualCounter buttons;
    int deadline;
    /**
     * Values for phase, which starts at NONE because an int field defaults to 0.
     */
    final int NONE = 0,
              STATE_BACK = 1,
              STATE_WAITING = 2;
    int phase;
    protected TouchState input;
    protected AssetCache keys;

    public GameScreen2()
    {
        input = TouchState.getInstance();
        keys = AssetCache.getInstance();
        loadingScreen.setProgressMax(5);
    }

    protected void paint(Graphics g)
    {
    }

    protected void loadAssets()
    {
        title = new MessageScreen(stringTable.getString(53));
        addChild(title);
        loadingScreen.advanceProgress();
        gameMenu = new Carousel(3, 6, 9221, 9217, 0, 3, 8199, 8192);
        addChild(gameMenu);
        loadingScreen.advanceProgress();
        int defsIds[] = {
            9223, 9223
        };
        int sheetIds[] = {
            9219, 9219
        };
        // Anims 0 and 12 from the same sheet; handleInput treats slot 0 as back and slot 1 as
        // confirm.
        int anims[] = new int[2];
        anims[1] = 12;
        buttons = new DualCounter(defsIds, sheetIds, anims);
        addChild(buttons);
        loadingScreen.advanceProgress();
    }

    protected void setupScene()
    {
        loadingScreen.advanceProgress();
    }

    protected void setupUi()
    {
        // Restores the carousel to the index stored when a choice was last confirmed.
        gameMenu.setSelectedIndex(LabelTable.countA);
        loadingScreen.advanceProgress();
    }

    public void update()
    {
        super.update();
        if(loading)
            return;
        switch(phase)
        {
        case NONE:
            handleInput();
            break;

        case STATE_BACK:
            // Requested on every update for as long as phase stays STATE_BACK.
            controller.setState((short)22);
            break;

        case STATE_WAITING:
            // deadline is set on confirming, so state 21 follows 1000 or 2000 units of totalDelta
            // later.
            if(totalDelta > deadline)
                controller.setState((short)21);
            break;
        }
    }

    public void handleInput()
    {
        // On a press, the button under the touch shows pressed; a press anywhere else clears both.
        if(input.pressed[0])
        {
            if(input.hitTest(buttons.getFirstBounds(), 0))
            {
                buttons.pressFirst();
                return;
            }
            if(input.hitTest(buttons.getSecondBounds(), 0))
            {
                buttons.pressSecond();
                return;
            } else
            {
                buttons.releaseFirst();
                buttons.releaseSecond();
                return;
            }
        }
        if(input.released[0])
        {
            // Tapping the carousel centre confirms with the shorter wait; the confirm button waits
            // 2000.
            if(input.hitTest(gameMenu.getCenterBounds(), 0))
            {
                buttons.releaseSecond();
                gameMenu.lock();
                deadline = totalDelta + 1000;
                LabelTable.countA = gameMenu.getIndex();
                phase = STATE_WAITING;
                return;
            }
            if(input.hitTest(gameMenu.getLeftBox(), 0))
            {
                gameMenu.prev();
                return;
            }
            if(input.hitTest(gameMenu.getRightBox(), 0))
            {
                gameMenu.next();
                return;
            }
            if(input.hitTest(buttons.getFirstBounds(), 0))
            {
                buttons.releaseFirst();
                phase = STATE_BACK;
                return;
            }
            if(input.hitTest(buttons.getSecondBounds(), 0))
            {
                buttons.releaseSecond();
                gameMenu.lock();
                deadline = totalDelta + 2000;
                LabelTable.countA = gameMenu.getIndex();
                phase = STATE_WAITING;
                return;
            } else
            {
                buttons.releaseFirst();
                buttons.releaseSecond();
                return;
            }
        } else
        {
            // With no press or release this frame, both buttons return to their normal look.
            buttons.releaseFirst();
            buttons.releaseSecond();
            return;
        }
    }
}
