package unnamed;

import javax.microedition.lcdui.Graphics;

public class GameScreen2
extends Scene
{
    MessageScreen title;
    Carousel actionButton;
    DualCounter pairCounter;
    int deadline;
    final int NONE = 0,
              STATE_BACK = 1,
              STATE_WAITING = 2;
    int phase;
    protected TouchState input;
    protected AssetCache resources;

    public GameScreen2()
    {
        input = TouchState.getInstance();
        resources = AssetCache.getInstance();
        modeManager.setProgressMax(5);
    }

    protected void paint(Graphics g)
    {
    }

    protected void loadAssets()
    {
        title = new MessageScreen(session.getString(53));
        addChild(title);
        modeManager.advanceProgress();
        actionButton = new Carousel(3, 6, 9221, 9217, 0, 3, 8199, 8192);
        addChild(actionButton);
        modeManager.advanceProgress();
        int defsIds[] = {
            9223, 9223
        };
        int sheetIds[] = {
            9219, 9219
        };
        int anims[] = new int[2];
        anims[1] = 12;
        pairCounter = new DualCounter(defsIds, sheetIds, anims);
        addChild(pairCounter);
        modeManager.advanceProgress();
    }

    protected void setupScene()
    {
        modeManager.advanceProgress();
    }

    protected void setupUi()
    {
        actionButton.setSelectedIndex(LabelTable.countA);
        modeManager.advanceProgress();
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
            controller.setState((short)22);
            break;

        case STATE_WAITING:
            if(totalDelta > deadline)
                controller.setState((short)21);
            break;
        }
    }

    public void handleInput()
    {
        if(input.pressed[0])
        {
            if(input.hitTest(pairCounter.getFirstBounds(), 0))
            {
                pairCounter.incrementFirst();
                return;
            }
            if(input.hitTest(pairCounter.getSecondBounds(), 0))
            {
                pairCounter.incrementSecond();
                return;
            } else
            {
                pairCounter.restoreFirst();
                pairCounter.restoreSecond();
                return;
            }
        }
        if(input.released[0])
        {
            if(input.hitTest(actionButton.getCenterBounds(), 0))
            {
                pairCounter.restoreSecond();
                actionButton.lock();
                deadline = totalDelta + 1000;
                LabelTable.countA = actionButton.getIndex();
                phase = STATE_WAITING;
                return;
            }
            if(input.hitTest(actionButton.getLeftBox(), 0))
            {
                actionButton.prev();
                return;
            }
            if(input.hitTest(actionButton.getRightBox(), 0))
            {
                actionButton.next();
                return;
            }
            if(input.hitTest(pairCounter.getFirstBounds(), 0))
            {
                pairCounter.restoreFirst();
                phase = STATE_BACK;
                return;
            }
            if(input.hitTest(pairCounter.getSecondBounds(), 0))
            {
                pairCounter.restoreSecond();
                actionButton.lock();
                deadline = totalDelta + 2000;
                LabelTable.countA = actionButton.getIndex();
                phase = STATE_WAITING;
                return;
            } else
            {
                pairCounter.restoreFirst();
                pairCounter.restoreSecond();
                return;
            }
        } else
        {
            pairCounter.restoreFirst();
            pairCounter.restoreSecond();
            return;
        }
    }
}
