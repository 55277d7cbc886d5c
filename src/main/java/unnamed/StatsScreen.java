/*
 * Scene made of a message screen, a paged info panel, a hidden menu and a back button; input
 * switches between the info panel and the menu, and the back button leaves the scene. The progress
 * maximum is 6: four steps in loadAssets and one each in setupScene and setupUi.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class StatsScreen extends Scene
{

    MessageScreen message;
    PagedInfoScreen infoPanel;
    MenuScreen2 menu;
    DualCounter backButton;
    protected TouchState input;
    protected AssetCache keys;

    public StatsScreen()
    {
        input = TouchState.getInstance();
        keys = AssetCache.getInstance();
        loadingScreen.setProgressMax(6);
    }

    protected void paint(Graphics g)
    {
    }

    protected void loadAssets()
    {
        message = new MessageScreen(stringTable.getString(62));
        addChild(message);
        loadingScreen.advanceProgress();
        // The info panel and the menu both take the message screen's text rectangle, so they share
        // one area and only one is shown at a time.
        infoPanel = new PagedInfoScreen(message.getTextRect());
        addChild(infoPanel);
        loadingScreen.advanceProgress();
        menu = new MenuScreen2(message.getTextRect());
        menu.setVisible(false);
        addChild(menu);
        loadingScreen.advanceProgress();

        backButton = new DualCounter(9223, 9219, 0);
        addChild(backButton);
        loadingScreen.advanceProgress();
    }

    protected void setupScene()
    {
        loadingScreen.advanceProgress();
    }

    protected void setupUi()
    {
        loadingScreen.advanceProgress();
    }

    public void update()
    {
        super.update();
        // Input is ignored while the scene is still loading.
        if (loading)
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
        // A press only updates the back button's look; while the press flag is set, the release
        // checks below are skipped for that update.
        if (input.pressed[0])
        {
            if (input.hitTest(backButton.getFirstBounds(), 0))
            {
                backButton.pressFirst();
                return;
            } else
            {
                backButton.releaseFirst();
                return;
            }
        }
        if (input.released[0])
        {
            // The rectangles are tested in a fixed order and only the first hit counts, so a hit
            // on a rectangle whose panel is hidden ends the check without testing the ones after
            // it.
            if (input.hitTest(infoPanel.getPrevArrowRect(), 0))
            {
                if (infoPanel.isVisible())
                {
                    infoPanel.prevPage();
                    return;
                }
            } else
            {
                if (input.hitTest(infoPanel.getNextArrowRect(), 0))
                {
                    if (infoPanel.isVisible())
                    {
                        infoPanel.nextPage();
                        return;
                    }
                } else
                if (input.hitTest(menu.getBackArrowRect(), 0))
                {
                    if (menu.isVisible())
                    {
                        infoPanel.setVisible(true);
                        menu.setVisible(false);
                        return;
                    }
                } else
                if (input.hitTest(infoPanel.getBackArrowRect(), 0))
                {
                    if (infoPanel.isVisible())
                    {
                        infoPanel.setVisible(false);
                        menu.setVisible(true);
                        return;
                    }
                } else
                if (input.hitTest(backButton.getFirstBounds(), 0))
                {
                    backButton.releaseFirst();
                    // Releasing over the back button hands state 1 to the controller.
                    controller.setState((short)1);
                    return;
                }
            }
        }
    }
}
