package unnamed;

import javax.microedition.lcdui.Graphics;

public class MenuScreen extends Scene
{

    MessageScreen message;
    PagedInfoScreen infoPanel;
    MenuScreen2 menu;
    DualCounter dualCounter;
    protected TouchState input;
    protected AssetCache assets;

    public MenuScreen()
    {
        input = TouchState.getInstance();
        assets = AssetCache.create();
        modeManager.setRate(6);
    }

    protected void paint(Graphics g)
    {
    }

    protected void loadAssets()
    {
        message = new MessageScreen(Strings.get(62));
        addChild(message);
        modeManager.sync();
        infoPanel = new PagedInfoScreen(message.getTextRect());
        addChild(infoPanel);
        modeManager.sync();
        menu = new MenuScreen2(message.getTextRect());
        menu.setEnabled(false);
        addChild(menu);
        modeManager.sync();

        dualCounter = new DualCounter(9223, 9219, 0);
        addChild(dualCounter);
        modeManager.sync();
    }

    protected void setupScene()
    {
        modeManager.sync();
    }

    protected void setupUi()
    {
        modeManager.sync();
    }

    public void update()
    {
        super.update();
        if (running)
        {
            return;
        } else
        {
            handleInput();
            return;
        }
    }

    public void handleInput()
    {
        if (input.pressed[0])
        {
            if (input.hitTest(dualCounter.getFirstBounds(), 0))
            {
                dualCounter.incrementFirst();
                return;
            } else
            {
                dualCounter.restoreFirst();
                return;
            }
        }
        if (input.released[0])
        {
            if (input.hitTest(infoPanel.getPrevArrowRect(), 0))
            {
                if (infoPanel.isActive())
                {
                    infoPanel.prevPage();
                    return;
                }
            } else
            {
                if (input.hitTest(infoPanel.getNextArrowRect(), 0))
                {
                    if (infoPanel.isActive())
                    {
                        infoPanel.nextPage();
                        return;
                    }
                } else
                if (input.hitTest(menu.getBounds(), 0))
                {
                    if (menu.isActive())
                    {
                        infoPanel.setEnabled(true);
                        menu.setEnabled(false);
                        return;
                    }
                } else
                if (input.hitTest(infoPanel.getBackArrowRect(), 0))
                {
                    if (infoPanel.isActive())
                    {
                        infoPanel.setEnabled(false);
                        menu.setEnabled(true);
                        return;
                    }
                } else
                if (input.hitTest(dualCounter.getFirstBounds(), 0))
                {
                    dualCounter.restoreFirst();
                    Effects.playSound((short)1);
                    return;
                }
            }
        }
    }
}
