/*
 * Runs the MIDlet lifecycle around one canvas and one game engine. The first startApp builds both,
 * lets the subclass set up the game and shows the canvas. Later startApp calls forward a show
 * notification, pauseApp forwards a hide notification, and destroyApp tears everything down.
 */
package com.jalvito.common;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppScreen;
import unnamed.DataStream;
import unnamed.GameEngine;
import unnamed.SoundManager;

public abstract class CommonMIDlet extends MIDlet {

    private DataStream canvas;

    public GameEngine engine;

    public void startApp() {
        if(canvas == null) {
            canvas = new AppScreen(this);
            engine = new GameEngine(canvas);
            // Called only after engine is assigned, so a subclass can configure the engine here.
            initGame();
            Display.getDisplay(this).setCurrent(canvas);
        } else
            canvas.showNotify();
    }

    public abstract void initGame();

    public void destroyApp(boolean unconditional) {
        SoundManager.getInstance().destroy();
        GameEngine.destroy();
        engine = null;
        canvas.shutdown(3);
    }

    public void pauseApp() {
        canvas.hideNotify();
    }

}
