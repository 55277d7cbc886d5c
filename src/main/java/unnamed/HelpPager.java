/*
 * Pages through 19 help entries, showing the current title and body in a scrolling TextView above
 * a row of three icon slots. The slots show the previous, current and next entries' icons, or the
 * locked frame when Flags.unlocked is false. The constructor adds seven sprites and positions the
 * slots from sprite 0's rectangles. Page changes wrap around and refresh both the slots and the
 * text, and draw and update drive the text box after the panel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class HelpPager extends Panel {
    int margin = 18;
    int gap = 5;

    int[] leftRect;
    int[] centerRect;
    int[] rightRect;
    int[] textRect;

    int pageIndex;
    TextView textBox;

    /**
     * Declared before titles and bodies because field initialisers run in order and both arrays
     * read from it.
     */
    StringTable strings = FrameManager.getInstance().strings;

    /**
     * Entry i takes its title from string 193+2i and its body from 194+2i, giving 19 entries to
     * match the wrap limits used by the page methods.
     */
    String[] titles = new String[]{
            strings.getString(193),
            strings.getString(195),
            strings.getString(197),
            strings.getString(199),
            strings.getString(201),
            strings.getString(203),
            strings.getString(205),
            strings.getString(207),
            strings.getString(209),
            strings.getString(211),
            strings.getString(213),
            strings.getString(215),
            strings.getString(217),
            strings.getString(219),
            strings.getString(221),
            strings.getString(223),
            strings.getString(225),
            strings.getString(227),
            strings.getString(229)

    };

    String[] bodies = new String[]{
            strings.getString(194),
            strings.getString(196),
            strings.getString(198),
            strings.getString(200),
            strings.getString(202),
            strings.getString(204),
            strings.getString(206),
            strings.getString(208),
            strings.getString(210),
            strings.getString(212),
            strings.getString(214),
            strings.getString(216),
            strings.getString(218),
            strings.getString(220),
            strings.getString(222),
            strings.getString(224),
            strings.getString(226),
            strings.getString(228),
            strings.getString(230)
    };


    public HelpPager(int[] titleRect) {
        // Capacity 7 matches the seven addSprite calls. Sprites 2–4 are the icon slots and 5–6 the
        // arrows.
        setCapacity(7);
        // Placed margin below the title rectangle, so a title at y 10 with height 30 puts it at y
        // 58.
        addSprite(13315, 13313, 0, 320, titleRect[1] + titleRect[3] + margin);
        addSprite(13315, 13313, 1, 320, 180);
        addSprite(13314, 13312, 0, 0, 0);
        addSprite(13314, 13312, 0, 320, 0);
        addSprite(13314, 13312, 0, 0, 0);

        int[] leftArrowPos = getRect(0, 0);
        int[] rightArrowPos = getRect(0, 1);

        addSprite(8199, 8192, 0, leftArrowPos[0], leftArrowPos[1]);
        addSprite(8199, 8192, 1, rightArrowPos[0], rightArrowPos[1]);

        int[] trophyRowRect = getRect(0, 2);

        // Slot 3 is centred on its own x. Slots 2 and 4 are computed afterwards from getX(3), so
        // they follow slot 3's new position.
        centerRect = new int[]{
                getX(3) - getWidth(3) / 2,
                getY(3),
                getWidth(3),
                getHeight(3)
        };

        centerRect[1] = trophyRowRect[1];

        setPosition(3, centerRect[0], centerRect[1]);

        // With getX(3) 140, width 40 and gap 5, this gives 140-20-5-40 = 75.
        leftRect = new int[]{
                getX(3) - getWidth(3) / 2 - gap - getWidth(3),
                getY(3),
                getWidth(3),
                getHeight(3)
        };

        leftRect[1] = trophyRowRect[1];
        setPosition(2, leftRect[0], leftRect[1]);

        // With the same numbers, the right slot's x is 140-20+5+40+40 = 205.
        rightRect = new int[]{
                getX(3) - getWidth(3) / 2 + gap + getWidth(3) + getWidth(3),
                getY(3),
                getWidth(3),
                getHeight(3)
        };

        rightRect[1] = trophyRowRect[1];
        setPosition(4, rightRect[0], rightRect[1]);

        textRect = getRect(1, 0);

        textBox = new TextView();
        textBox.setCapacity(1);
        textBox.setTextFont(1);
        textBox.setEnabled(true);
        textBox.setHighlightColor(9625058);
        textBox.setScrollbarVisible(true);

        textBox.layoutText("", textRect[0], textRect[1], textRect[2], textRect[3]);
        refreshTrophies();
        refreshText();
    }

    public void refreshText() {
        String text = strings.getString(25);
        // Produces a heading such as "<label> 1  / 19", then a blank line, the title, another
        // blank line and the body. The page number is pageIndex + 1.
        text = new StringBuffer(String.valueOf(text)).append(" ").append(pageIndex + 1).append("  / ").append("19").append("\n\n").toString();
        text = new StringBuffer(String.valueOf(text)).append(this.titles[this.pageIndex]).append("\n\n").toString();
        text = new StringBuffer(String.valueOf(text)).append(this.bodies[this.pageIndex]).toString();
        textBox.layoutText(text, textRect[0], textRect[1], textRect[2], textRect[3]);
    }

    public void previousPage() {
        --pageIndex;
        // Wraps from the first entry back to the last, index 18.
        if (pageIndex == -1) {
            pageIndex = 18;
        }

        refreshTrophies();
        refreshText();
    }

    public void nextPage() {
        ++pageIndex;
        // Wraps past the last entry back to index 0.
        if (pageIndex == 19) {
            pageIndex = 0;
        }

        refreshTrophies();
        refreshText();
    }

    /**
     * Frame k+1 is entry k's icon and frame 0 the locked look. At pageIndex 0, slot 2 reads
     * unlocked[18] (frame 19), slot 3 shows frame 1 and slot 4 reads unlocked[1] (frame 2).
     */
    public void refreshTrophies() {
        if (Flags.unlocked[pageIndex]) {
            setFrame(3, pageIndex + 1);
        } else {
            setFrame(3, 0);
        }

        if (pageIndex - 1 < 0) {
            if (Flags.unlocked[18]) {
                setFrame(2, 19);
            } else {
                setFrame(2, 0);
            }
        } else if (Flags.unlocked[pageIndex - 1]) {
            setFrame(2, pageIndex - 1 + 1);
        } else {
            setFrame(2, 0);
        }

        if (pageIndex + 1 >= 19) {
            if (Flags.unlocked[0]) {
                setFrame(4, 1);
            } else {
                setFrame(4, 0);
            }
        } else if (Flags.unlocked[pageIndex + 1]) {
            setFrame(4, pageIndex + 1 + 1);
        } else {
            setFrame(4, 0);
        }

    }

    public void scrollTextUp() {
        textBox.scrollBack();
    }

    public void scrollTextDown() {
        textBox.scrollForward();
    }

    /**
     * Returns rectangle 0 of the arrow sprites 5 and 6.
     */
    public int[] getLeftRect() {
        return getRect(5, 0);
    }

    public int[] getRightRect() {
        return getRect(6, 0);
    }

    public void draw(Graphics g) {
        super.draw(g);
        // Painted after the panel so the text lies on top of it.
        textBox.paintItems(g);
    }

    public void update() {
        super.update();
        textBox.onIdle();
    }
}
