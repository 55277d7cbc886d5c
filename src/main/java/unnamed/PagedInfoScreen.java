/*
 * Shows paged statistics, three label and value pairs per page over five pages, with previous,
 * next and back arrows. The constructor reads the Stats fields once into the int array statValues,
 * so later changes to Stats appear only on a newly built screen. refreshRows writes the current
 * page into leftLabels and rightLabels. nextPage and prevPage keep pageIndex within 0..4 and
 * refresh, then updateArrows hides end arrows by moving them to (-640, -360).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class PagedInfoScreen extends Layer {

    int gap;
    int margin;
    int[] firstRowRect;
    Layer arrows;
    TextView leftLabels;
    TextView rightLabels;
    int pageIndex;
    /**
     * First labelIds index for each page; the last two pages overlap, showing entries 9..11 and
     * 10..12.
     */
    int[] pageStarts = {0, 3, 6, 9, 10};
    int[] prevArrowRect;
    int[] nextArrowRect;
    int[] leftRect;
    int[] rightRect;
    StringTable strings;
    int[] labelIds;
    int[] statValues;

    public PagedInfoScreen(int[] titleRect) {
        this.strings = FrameManager.getInstance().strings;
        // labelIds and statValues run in parallel, 13 entries each: entry k's label string goes
        // with value k.
        this.labelIds = new int[]{179, 180, 181, 182, 183, 184, 185, 186, 187, 188, 189, 190, 191};
        this.statValues = new int[]{Stats.playerShots, Stats.streak, Stats.playerRounds, Stats.count180, Stats.count140, Stats.count100, Stats.playerPercent, Stats.opponentPercent, Stats.bonusCount, Stats.turnCount, Stats.moveCount, Stats.blackjacks, Stats.cardsDrawn};

        this.gap = 36;
        this.margin = 5;
        // Six row sprites: item 0, plus five added below that alternate frames 3 and 2 for odd and
        // even rows.
        setCapacity(6);

        addSprite(8205, 8198, 2, 0, 0);
        // Row 0 sits one gap plus one row height below the bottom edge of the title rect.
        setPosition(0, 320, titleRect[1] + titleRect[3] + this.gap + getHeight(0));
        this.firstRowRect = getRect(0, 0);

        for (int i = 1; i < 6; i++) {
            if (i % 2 == 0) {
                addSprite(8205, 8198, 2, 320, this.firstRowRect[1] + this.firstRowRect[3] * i);
            } else {
                addSprite(8205, 8198, 3, 320, this.firstRowRect[1] + this.firstRowRect[3] * i);
            }
        }
        this.arrows = new Layer();
        this.arrows.setCapacity(3);

        this.arrows.addSprite(8199, 8192, 3, 0, 0);
        this.arrows.addSprite(8199, 8192, 2, 0, 0);
        this.arrows.addSprite(8199, 8192, 1, 0, 0);

        // The previous arrow is centred above row 0 and the next arrow below row 5; the back arrow
        // sits at the right edge of row 0, at y 180.
        this.prevArrowRect = getRect(0, 0);
        this.prevArrowRect[0] = 320;
        this.prevArrowRect[1] = (this.firstRowRect[1] - this.arrows.getHeight(0) / 2 - getHeight(0));


        this.nextArrowRect = getRect(5, 0);
        this.nextArrowRect[0] = 320;
        this.nextArrowRect[1] = (this.nextArrowRect[1] + this.nextArrowRect[3] + getHeight(0) / 2);

        this.leftRect = getRect(0, 0);
        this.leftRect[0] = (this.firstRowRect[0] - this.arrows.getWidth(0) / 2);
        this.leftRect[1] = 180;

        this.rightRect = getRect(0, 0);
        this.rightRect[0] = (this.firstRowRect[0] + this.firstRowRect[2] - this.arrows.getWidth(0) / 2);
        this.rightRect[1] = 180;



        this.arrows.setPosition(0, this.prevArrowRect[0], this.prevArrowRect[1]);
        this.arrows.setPosition(1, this.nextArrowRect[0], this.nextArrowRect[1]);
        this.arrows.setPosition(2, this.rightRect[0], this.rightRect[1]);

        // the first page has no previous arrow, so it starts off screen
        this.arrows.setPosition(0, -640, -360);

        this.leftLabels = new TextView();
        this.leftLabels.setCapacity(6);

        // Labels start empty with fonts 1 and 2 alternating by row; refreshRows supplies their
        // text and final rects.
        for (int i = 0; i < 6; i++) {
            int[] cellRect = getRect(i, 1);
            this.leftLabels.addTextId(0, cellRect[0], cellRect[1]);

            if (i % 2 == 0) {
                this.leftLabels.setItemFont(i, 1);
            } else {
                this.leftLabels.setItemFont(i, 2);
            }
        }
        this.rightLabels = new TextView();
        this.rightLabels.setCapacity(6);
        for (int i = 0; i < 6; i++) {
            int[] cellRect = getRect(i, 1);
            this.rightLabels.addTextId(0, cellRect[0], cellRect[1]);
            if (i % 2 == 0) {
                this.rightLabels.setItemFont(i, 1);
            } else {
                this.rightLabels.setItemFont(i, 2);
            }
        }
        this.pageIndex = 0;
        refreshRows();
    }

    public void draw(Graphics g) {
        super.draw(g);

        this.leftLabels.paintItems(g);
        this.rightLabels.paintItems(g);
        this.arrows.draw(g);
    }

    public void update() {
        super.update();
        this.arrows.update();
    }

    /**
     * An even row puts the next label into leftLabels. The following odd row puts that same
     * entry's value into rightLabels, because index was already incremented and the lookup
     * subtracts 1. Entries 6 and 7 get a percent sign. Example, page 2 (start 6): rows 0..5 show
     * label 6, value 6 with %, label 7, value 7 with %, label 8, value 8.
     */
    public void refreshRows() {
        int index = 0;
        for (int i = 0; i < 6; i++) {
            int[] cellRect = getRect(i, 0);

            if (i % 2 == 0) {
                this.leftLabels.setTextPosAll(i, this.strings.getString(this.labelIds[((index++) + this.pageStarts[this.pageIndex])]), cellRect[0], cellRect[1], cellRect[2], cellRect[3]);
            } else if ((index + this.pageStarts[this.pageIndex] - 1 != 6) && (index + this.pageStarts[this.pageIndex] - 1 != 7)) {
                this.rightLabels.setTextPosAll(i, this.statValues[(index + this.pageStarts[this.pageIndex] - 1)] + "", cellRect[0], cellRect[1], cellRect[2], cellRect[3]);
            } else {
                this.rightLabels.setTextPosAll(i, this.statValues[(index + this.pageStarts[this.pageIndex] - 1)] + "%", cellRect[0], cellRect[1], cellRect[2], cellRect[3]);
            }
        }
    }

    public void nextPage() {
        // Page 4 is the last, since pageStarts has five entries.
        if (this.pageIndex < 4) {
            this.pageIndex += 1;
            refreshRows();
            updateArrows();
        }
    }

    public void prevPage() {
        if (this.pageIndex > 0) {
            this.pageIndex -= 1;
            refreshRows();
            updateArrows();
        }
    }

    /**
     * Arrow 1 (next) leaves the screen on the last page and arrow 0 (previous) on the first;
     * otherwise each returns to its stored rect.
     */
    public void updateArrows() {
        if (this.pageIndex == 4) {
            this.arrows.setPosition(1, -640, -360);
        } else {
            this.arrows.setPosition(1, this.nextArrowRect[0], this.nextArrowRect[1]);
        }
        if (this.pageIndex == 0) {
            this.arrows.setPosition(0, -640, -360);
        } else {
            this.arrows.setPosition(0, this.prevArrowRect[0], this.prevArrowRect[1]);
        }
    }

    public int[] getPrevArrowRect() {
        return this.arrows.getRect(0, 0);
    }

    public int[] getNextArrowRect() {
        return this.arrows.getRect(1, 0);
    }

    public int[] getBackArrowRect() {
        return this.arrows.getRect(2, 0);
    }
}
