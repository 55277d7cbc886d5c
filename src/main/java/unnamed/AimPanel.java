package unnamed;

import javax.microedition.lcdui.Graphics;

public class AimPanel
extends Panel
{
    static final int STATE_IDLE = 0,
            STATE_PULSING = 1,
            STATE_ANIMATING = 2,
            STATE_MOVING = 3;
    static final int CROSSHAIR = 1,
            ARROW_COMBO = 3;
    private final int screenWidth = 320,
                      screenHeight = 180;
    private int maxRadius,
                 minRadius,
                 touchX, touchY,
                 circleX, circleY,
                 radius;
    private boolean expanding;
    private int state;
    private int duration,
                 step;
    private int holdTime;
    private int shotCount;
    private int spread;
    private boolean hit;
    private boolean[] shotHits;
    private int lastIndex;
    private boolean locked;

    public AimPanel(int i, int j, int k)
    {
        setCapacity(4);
        setLayer(i);
        maxRadius = j / 2;
        minRadius = k / 2;
        radius = maxRadius;
        init();
    }

    public void setCapacity(int i)
    {
        super.setCapacity(i);
        shotHits = new boolean[i];
        for(int j = 0; j < capacity; j++)
            shotHits[j] = false;
    }

    private void init()
    {
        state = 0;
        expanding = false;
        duration = 60;
        step = maxRadius / 5;
        shotCount = 0;
        spread = 0;
        holdTime = 70;
        hit = false;
    }

    public void onSizeChanged(int i, int j)
    {
        for(int k = 0; k < capacity; k++)
            addSprite(i, j, 0, 320, 180);

        lastIndex = capacity - 1;
    }

    public void lock()
    {
        locked = true;
    }

    public boolean handleTouch(int i, int j)
    {
        hit = false;
        switch(state)
        {
        case STATE_IDLE:
            setCircleCenter(i, j);
            touchX = i;
            touchY = j;
            state = STATE_PULSING;
            radius = maxRadius;
            if(!locked)
                setFrame(lastIndex, CROSSHAIR);
            setPosition(lastIndex, i, j);
            break;

        case STATE_PULSING:
            onDrag(i, j);
            break;

        case STATE_ANIMATING:
            hit = true;
            applyJitter(radius);
            commitShot();
            break;
        }
        return hit;
    }

    public int getShotCount()
    {
        return shotCount;
    }

    public void setLastHit(boolean flag)
    {
        shotHits[shotCount - 1] = flag;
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
            animateRadius(40);
            break;

        case STATE_MOVING:
            updateShot(shotCount - 1);
            break;
        }
    }

    public void drawPulse(Graphics g)
    {
        if(state == 2)
        {
            drawRing(g, 0xffb6c1, minRadius);
            drawRing(g, 0xe0ffff, maxRadius);
            drawRing(g, 0x00ffff, radius);
        }
    }

    public void resetShots()
    {
        if(state == STATE_IDLE)
        {
            for(int i = 0; i < itemCount; i++)
            {
                setFrame(i, 0);
                shotHits[i] = false;
                shotCount = 0;
            }

            if(!locked)
                setFrame(lastIndex, 1);
        } 
    }

    public boolean inRect(int i, int j, int ai[])
    {
        if(i >= ai[0] && i <= ai[0] + ai[2] && j >= ai[1] && j <= ai[1] + ai[3])
            return true;
        else
            return false;
    }

    public void launch(int i, int j, int k)
    {
        touchX = j;
        touchY = 360 - i;
        applyJitter(k);
        commitShot();
    }

    private void updateShot(int i)
    {
        if(slotTypes[i] == ARROW_COMBO)
        {
            if(shotHits[i])
                setFrame(i, 4);
            else
            {
                state = 0;
                hit = false;
            }
        } else
        if(slotTypes[i] == 5)
        {
            state = 0;
            hit = false;
            return;
        }
    }

    private void setCircleCenter(int i, int j)
    {
        circleX = 360 - j;
        circleY = i;
    }

    private void animateRadius(int i)
    {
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
        state = STATE_MOVING;
        setPosition(shotCount, touchX, touchY);
        setFrame(shotCount, 2);
        setFrame(lastIndex, 0);
        shotCount++;
    }

    private void applyJitter(int i)
    {
        spread = (int)(2.0F * (float)i * FastTrig.sin(0.7853982F));
        if(spread > 1)
        {
            touchX = touchX - spread / 2 + GameEngine.nextRandom() % spread;
            touchY = touchY - spread / 2 + GameEngine.nextRandom() % spread;
        }
    }

    private void onDrag(int i, int j)
    {
        if(inRect(i, j, getRect(lastIndex, 0)))
        {
            getRect(lastIndex, 0);
            setFrame(lastIndex, 0);
            state = 2;
        } else
        {
            setPosition(lastIndex, i, j);
            touchX = i;
            touchY = j;
            setCircleCenter(i, j);
            getRect(lastIndex, 0);
            return;
        }
    }

    private void drawRing(Graphics g, int i, int j)
    {
        g.setColor(i);
        g.drawArc(circleX - j, circleY - j, j * 2, j * 2, 0, 360);
        g.drawArc((circleX - j) - 1, circleY - j, j * 2, j * 2, 0, 360);
        g.drawArc(circleX - j, (circleY - j) - 1, j * 2, j * 2, 0, 360);
        g.drawArc((circleX - j) + 1, circleY - j, j * 2, j * 2, 0, 360);
        g.drawArc(circleX - j, (circleY - j) + 1, j * 2, j * 2, 0, 360);
    }
}
