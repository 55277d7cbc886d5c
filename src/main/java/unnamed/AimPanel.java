/*
 * Runs a three-touch aiming cycle for a panel of dart sprites, with the last sprite slot used as a
 * crosshair. A first touch places the crosshair and enters STATE_PULSING. A later touch outside
 * the crosshair moves it, while a touch on it starts STATE_ANIMATING, in which update swings a
 * ring's radius between minRadius and maxRadius. The next touch throws: the aim point is scattered
 * by an amount tied to the current radius, the next dart slot is placed there, and the panel stays
 * in STATE_MOVING until updateShot sees that dart finish. addDartSprites must run before any
 * touch, since crosshairSlot is only set there.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class AimPanel
extends Panel
{
    /**
     * Values held in state; handleTouch and update switch on them, and drawPulse paints rings only
     * in STATE_ANIMATING.
     */
    static final int STATE_IDLE = 0,
            STATE_PULSING = 1,
            STATE_ANIMATING = 2,
            STATE_MOVING = 3;
    /**
     * CROSSHAIR is the crosshair's active frame, and frame 0 is the one set when it is not active;
     * ARROW_COMBO is a slot type that updateShot tests.
     */
    static final int CROSSHAIR = 1,
            ARROW_COMBO = 3;
    private final int screenWidth = 320,
                      screenHeight = 180;
    /**
     * The radii are half the constructor's diameters; touchX/touchY is where a shot lands, and
     * circleX/circleY is the same point remapped for drawRing.
     */
    private int maxRadius,
                 minRadius,
                 touchX, touchY,
                 circleX, circleY,
                 radius;
    /**
     * True while animateRadius grows the ring, false while it shrinks it.
     */
    private boolean expanding;
    private int state;
    /**
     * step is a fifth of maxRadius, and animateRadius moves the ring by 40 * step / duration on
     * each update.
     */
    private int duration,
                 step;
    private int holdTime;
    private int shotCount;
    private int spread;
    /**
     * Set only by a touch in STATE_ANIMATING and returned by handleTouch; updateShot clears it on
     * the return to idle.
     */
    private boolean thrown;
    /**
     * Per-slot flag set through setLastMissed; updateShot moves a missed dart to frame 4.
     */
    private boolean[] shotMissed;
    /**
     * Last sprite slot; the lower slots take darts in throw order.
     */
    private int crosshairSlot;
    /**
     * Once set, touches and resetShots no longer switch the crosshair to its active frame.
     */
    private boolean locked;

    public AimPanel(int layer, int maxDiameter, int minDiameter)
    {
        // Calls the overriding setCapacity, so shotMissed is sized to four slots before anything
        // reads it.
        setCapacity(4);
        setLayer(layer);
        maxRadius = maxDiameter / 2;
        minRadius = minDiameter / 2;
        // The ring starts at its largest size and shrinks first, because init leaves expanding
        // false.
        radius = maxRadius;
        init();
    }

    public void setCapacity(int count)
    {
        super.setCapacity(count);
        // Sized to the sprite slot count so that shot indices match slot indices.
        shotMissed = new boolean[count];
        for(int slot = 0; slot < capacity; slot++)
            shotMissed[slot] = false;
    }

    private void init()
    {
        state = 0;
        expanding = false;
        duration = 60;
        // With a maximum diameter of 100, maxRadius is 50 and step is 10, so each animated update
        // moves the radius by 400 / 60 = 6.
        step = maxRadius / 5;
        shotCount = 0;
        spread = 0;
        holdTime = 70;
        thrown = false;
    }

    public void addDartSprites(int defsId, int sheetId)
    {
        // Every slot starts at frame 0 at (320, 180).
        for(int slot = 0; slot < capacity; slot++)
            addSprite(defsId, sheetId, 0, 320, 180);

        crosshairSlot = capacity - 1;
    }

    public void lock()
    {
        locked = true;
    }

    public boolean handleTouch(int x, int y)
    {
        // Cleared on every touch, so the return value reports only a throw made by this touch.
        thrown = false;
        switch(state)
        {
        case STATE_IDLE:
            setCircleCenter(x, y);
            touchX = x;
            touchY = y;
            state = STATE_PULSING;
            radius = maxRadius;
            if(!locked)
                setFrame(crosshairSlot, CROSSHAIR);
            setPosition(crosshairSlot, x, y);
            break;

        case STATE_PULSING:
            onDrag(x, y);
            break;

        // The scatter uses the radius the ring has at this moment, so throwing near minRadius
        // lands closer to the aim point.
        case STATE_ANIMATING:
            thrown = true;
            applyJitter(radius);
            commitShot();
            break;
        }
        return thrown;
    }

    public int getShotCount()
    {
        return shotCount;
    }

    public void setLastMissed(boolean missed)
    {
        // Needs at least one committed shot; with shotCount 0 the index is -1 and the access
        // throws.
        shotMissed[shotCount - 1] = missed;
    }

    public int getTouchX()
    {
        return touchX;
    }

    public int getTouchY()
    {
        return touchY;
    }

    public int getState()
    {
        return state;
    }

    public void draw(Graphics g)
    {
        super.draw(g);
        drawPulse(g);
    }

    public void update()
    {
        super.update();
        switch(state)
        {
        case STATE_IDLE:
        case STATE_PULSING:
            break;

        case STATE_ANIMATING:
            // Only STATE_ANIMATING changes the radius; STATE_MOVING polls the most recent dart
            // until it finishes.
            animateRadius(40);
            break;

        case STATE_MOVING:
            updateShot(shotCount - 1);
            break;
        }
    }

    public void drawPulse(Graphics g)
    {
        if(state == STATE_ANIMATING)
        {
            // The two outer limits and the current radius are drawn as three separate rings.
            drawRing(g, 0xffb6c1, minRadius);
            drawRing(g, 0xe0ffff, maxRadius);
            drawRing(g, 0x00ffff, radius);
        }
    }

    public void resetShots()
    {
        if(state == STATE_IDLE)
        {
            // Only slots already added are cleared, and only while idle, so a dart in flight is
            // left alone.
            for(int slot = 0; slot < itemCount; slot++)
            {
                setFrame(slot, 0);
                shotMissed[slot] = false;
                shotCount = 0;
            }

            if(!locked)
                setFrame(crosshairSlot, CROSSHAIR);
        } 
    }

    public boolean inRect(int x, int y, int rect[])
    {
        // Edges count as inside: for rect {10, 20, 30, 40}, x 40 with y 60 is a hit.
        if(x >= rect[0] && x <= rect[0] + rect[2] && y >= rect[1] && y <= rect[1] + rect[3])
            return true;
        else
            return false;
    }

    public void launch(int gaugeX, int gaugeY, int ringRadius)
    {
        // Reverses setCircleCenter's mapping: gauge (310, 100) gives aim point (100, 50). This
        // path commits without checking state.
        touchX = gaugeY;
        touchY = 360 - gaugeX;
        applyJitter(ringRadius);
        commitShot();
    }

    private void updateShot(int shot)
    {
        // Type 3 means the dart has finished. A dart marked missed is moved to frame 4, and the
        // panel stays moving until that slot reports type 5.
        if(slotTypes[shot] == ARROW_COMBO)
        {
            if(shotMissed[shot])
                setFrame(shot, 4);
            else
            {
                state = STATE_IDLE;
                thrown = false;
            }
        } else
        if(slotTypes[shot] == 5)
        {
            state = STATE_IDLE;
            thrown = false;
            return;
        }
    }

    private void setCircleCenter(int x, int y)
    {
        // Touch (100, 50) becomes circle centre (310, 100): the axes are swapped and the touch y
        // is mirrored against 360.
        circleX = 360 - y;
        circleY = x;
    }

    private void animateRadius(int frameTime)
    {
        // The radius can pass either limit by up to one increment before the direction flips.
        if(expanding)
        {
            radius += (40 * step) / duration;
            if(radius >= maxRadius)
                expanding = !expanding;
        } else
        {
            radius -= (40 * step) / duration;
            if(radius <= minRadius)
                expanding = !expanding;
        }
    }

    private void commitShot()
    {
        // shotCount doubles as the slot index of the next dart, so the first throw uses slot 0 and
        // the second uses slot 1.
        state = STATE_MOVING;
        setPosition(shotCount, touchX, touchY);
        setFrame(shotCount, 2);
        setFrame(crosshairSlot, 0);
        shotCount++;
    }

    private void applyJitter(int ringRadius)
    {
        // Because of sin(pi/4), spread is about 1.41 times the radius: a radius of 20 gives 28.
        spread = (int)(2.0F * ringRadius * FastTrig.sin(0.7853982F));
        // A spread of 0 or 1 leaves the aim point unchanged, which also keeps the modulo from
        // dividing by zero.
        if(spread > 1)
        {
            // The shift is centred on the aim point: with spread 28 and a non-negative random
            // value it runs from -14 to 13.
            touchX = touchX - spread / 2 + GameEngine.nextRandom() % spread;
            touchY = touchY - spread / 2 + GameEngine.nextRandom() % spread;
        }
    }

    private void onDrag(int x, int y)
    {
        if(inRect(x, y, getRect(crosshairSlot, 0)))
        {
            getRect(crosshairSlot, 0);
            setFrame(crosshairSlot, 0);
            state = STATE_ANIMATING;
        } else
        {
            setPosition(crosshairSlot, x, y);
            touchX = x;
            touchY = y;
            setCircleCenter(x, y);
            getRect(crosshairSlot, 0);
            return;
        }
    }

    private void drawRing(Graphics g, int color, int ringRadius)
    {
        g.setColor(color);
        // Five arcs, one centred and four shifted one pixel left, up, right and down, give a ring
        // about three pixels thick.
        g.drawArc(circleX - ringRadius, circleY - ringRadius, ringRadius * 2, ringRadius * 2, 0, 360);
        g.drawArc((circleX - ringRadius) - 1, circleY - ringRadius, ringRadius * 2, ringRadius * 2, 0, 360);
        g.drawArc(circleX - ringRadius, (circleY - ringRadius) - 1, ringRadius * 2, ringRadius * 2, 0, 360);
        g.drawArc((circleX - ringRadius) + 1, circleY - ringRadius, ringRadius * 2, ringRadius * 2, 0, 360);
        g.drawArc(circleX - ringRadius, (circleY - ringRadius) + 1, ringRadius * 2, ringRadius * 2, 0, 360);
    }
}
