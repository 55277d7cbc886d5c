package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Side panel showing the two labels and their values; its layout depends on the
 * play state and the mode.
 */
public class InfoPanel extends Panel {
    TextView mainBoard;
    TextView sideBoard;
    int[] boundsA;
    int[] boundsB;
    int[] boundsE;
    int[] boundsG;
    int[] boundsC;
    int[] boundsD;
    int[] boundsF;
    int[] boundsH;
    int[] boundsI;
    int[] boundsJ;
    int[] boundsK;
    int[] boundsL;
    StringTable renderer;

    public InfoPanel() {
        renderer = FrameManager.getInstance().layer;
        mainBoard = new TextView();
        if (GameBoard.isReady || RoundManager.paused) {
            setCapacity(3);
            addSprite(11266, 11264, 0, 640, 0);
            boundsA = getRect(0, 0);
            boundsC = getRect(0, 1);
            boundsB = getRect(0, 2);
            boundsD = getRect(0, 3);
            boundsE = getRect(0, 4);
            boundsF = getRect(0, 5);
            boundsI = getRect(0, 8);
            boundsJ = getRect(0, 9);
            boundsK = getRect(0, 12);
            boundsL = getRect(0, 13);
            addSprite(11266, 11264, 1, boundsI[0], boundsI[1]);
            addSprite(11266, 11264, 4, boundsK[0], boundsK[1]);
            mainBoard.setCapacity(6);
            mainBoard.addTextFull("", boundsA[0], boundsA[1], boundsA[2], boundsA[3]);
            mainBoard.addTextFull("", boundsC[0], boundsC[1], boundsC[2], boundsC[3]);
            mainBoard.addTextFull("0", boundsB[0], boundsB[1], boundsB[2], boundsB[3]);
            mainBoard.addTextFull("0", boundsD[0], boundsD[1], boundsD[2], boundsD[3]);
            mainBoard.addTextFull("0", boundsE[0], boundsE[1], boundsE[2], boundsE[3]);
            mainBoard.addTextFull("0", boundsF[0], boundsF[1], boundsF[2], boundsF[3]);
            mainBoard.setSlot(0, 2);
            mainBoard.setSlot(1, 2);
            for (int i = 2; i < 6; i++) {
                mainBoard.setSlot(i, 1);
            }
            int[] playerLabelBounds = getRect(0, 6);
            int[] targetBounds = getRect(0, 7);
            int[] stageBounds = getRect(0, 14);
            sideBoard = new TextView();
            sideBoard.setCapacity(3);
            sideBoard.addTextId(116, playerLabelBounds[0], playerLabelBounds[1]);
            if (GameBoard.isReady) {
                if (GameBoard.stage <= 14) {
                    sideBoard.addTextId(122, stageBounds[0], stageBounds[1]);
                } else {
                    sideBoard.addTextId(123, stageBounds[0], stageBounds[1]);
                }
            } else {
                sideBoard.addTextId(121, stageBounds[0], stageBounds[1]);
            }
            sideBoard.addTextFull(renderer.getString(120), targetBounds[0], targetBounds[1], targetBounds[2], targetBounds[3]);
            sideBoard.setLayer(getLayer() + 1);
            sideBoard.setSlot(0, 1);
            sideBoard.setSlot(1, 1);
            sideBoard.setSlot(2, 1);
        } else {
            setCapacity(1);
            switch (LabelTable.countA) {
                case 0:
                case 1:
                case 2:
                    addSprite(11266, 11264, 6, 640, 0);
                    boundsA = getRect(0, 0);
                    boundsC = getRect(0, 1);
                    boundsB = getRect(0, 2);
                    boundsD = getRect(0, 3);
                    mainBoard.setCapacity(4);
                    mainBoard.addTextFull("", boundsA[0], boundsA[1], boundsA[2], boundsA[3]);
                    mainBoard.addTextFull("", boundsC[0], boundsC[1], boundsC[2], boundsC[3]);
                    mainBoard.addTextFull("0", boundsB[0], boundsB[1], boundsB[2], boundsB[3]);
                    mainBoard.addTextFull("0", boundsD[0], boundsD[1], boundsD[2], boundsD[3]);
                    for (int i = 0; i < 4; i++) {
                        mainBoard.setSlot(i, 1);
                    }
                    break;
                case 3:
                    addSprite(11266, 11264, 6, 640, 0);
                    boundsA = getRect(0, 0);
                    boundsC = getRect(0, 1);
                    boundsB = getRect(0, 2);
                    boundsD = getRect(0, 3);
                    mainBoard.setCapacity(4);
                    mainBoard.addTextFull("", boundsA[0], boundsA[1], boundsA[2], boundsA[3]);
                    mainBoard.addTextFull("", boundsC[0], boundsC[1], boundsC[2], boundsC[3]);
                    mainBoard.addTextFull("0", boundsB[0], boundsB[1], boundsB[2], boundsB[3]);
                    mainBoard.addTextFull("0", boundsD[0], boundsD[1], boundsD[2], boundsD[3]);
                    for (int i = 0; i < 4; i++) {
                        mainBoard.setSlot(i, 1);
                    }
                    break;
                case 4:
                    addSprite(11266, 11264, 5, 640, 0);
                    boundsA = getRect(0, 0);
                    boundsC = getRect(0, 1);
                    boundsB = getRect(0, 2);
                    boundsD = getRect(0, 3);
                    boundsE = getRect(0, 4);

                    boundsF = getRect(0, 5);
                    mainBoard.setCapacity(6);
                    mainBoard.addTextFull("", boundsA[0], boundsA[1], boundsA[2], boundsA[3]);
                    mainBoard.addTextFull("", boundsC[0], boundsC[1], boundsC[2], boundsC[3]);
                    mainBoard.addTextFull("0", boundsB[0], boundsB[1], boundsB[2], boundsB[3]);
                    mainBoard.addTextFull("0", boundsD[0], boundsD[1], boundsD[2], boundsD[3]);
                    mainBoard.addTextFull("0", boundsE[0], boundsE[1], boundsE[2], boundsE[3]);
                    mainBoard.addTextFull("0", boundsF[0], boundsF[1], boundsF[2], boundsF[3]);
                    for (int i = 0; i < 6; i++) {
                        mainBoard.setSlot(i, 1);
                    }
                    break;
                case 5:
                    addSprite(11266, 11264, 7, 640, 0);
                    boundsA = getRect(0, 0);
                    boundsC = getRect(0, 1);
                    boundsB = getRect(0, 2);
                    boundsD = getRect(0, 3);
                    boundsE = getRect(0, 4);

                    boundsF = getRect(0, 5);

                    boundsG = getRect(0, 6);
                    boundsH = getRect(0, 7);
                    mainBoard.setCapacity(8);
                    mainBoard.addTextFull("", boundsA[0], boundsA[1], boundsA[2], boundsA[3]);
                    mainBoard.addTextFull("", boundsC[0], boundsC[1], boundsC[2], boundsC[3]);
                    mainBoard.addTextFull("0", boundsB[0], boundsB[1], boundsB[2], boundsB[3]);
                    mainBoard.addTextFull("0", boundsD[0], boundsD[1], boundsD[2], boundsD[3]);
                    mainBoard.addTextFull("0", boundsE[0], boundsE[1], boundsE[2], boundsE[3]);
                    mainBoard.addTextFull("0", boundsF[0], boundsF[1], boundsF[2], boundsF[3]);
                    mainBoard.addTextFull("0", boundsG[0], boundsG[1], boundsG[2], boundsG[3]);
                    mainBoard.addTextFull("0", boundsH[0], boundsH[1], boundsH[2], boundsH[3]);
                    for (int i = 0; i < 8; i++) {
                        mainBoard.setSlot(i, 1);
                    }
                    break;

            }
        }
        mainBoard.setLayer(getLayer() + 1);
        mainBoard.setTextPos(0, LabelTable.labels[LabelTable.indexA], boundsA[0], boundsA[1]);
        mainBoard.setTextPos(1, LabelTable.labels[LabelTable.indexB], boundsC[0], boundsC[1]);
    }

    public void setValues(int primary, int secondary) {
        mainBoard.setTextPosAll(2, new StringBuffer().append(primary).toString(), boundsB[0], boundsB[1], boundsB[2], boundsB[3]);
        mainBoard.setTextPosAll(3, new StringBuffer().append(secondary).toString(), boundsD[0], boundsD[1], boundsD[2], boundsD[3]);
    }

    public void setTotals(int totalA, int totalB) {

        mainBoard.setTextPosAll(2, new StringBuffer().append(totalA).toString(), boundsB[0], boundsB[1], boundsB[2], boundsB[3]);
        mainBoard.setTextPosAll(3, new StringBuffer().append(totalB).toString(), boundsD[0], boundsD[1], boundsD[2], boundsD[3]);
    }

    public void setFourValues(int v1, int v2, int v3, int v4) {
        mainBoard.setTextPosAll(2, new StringBuffer().append(v1).toString(), boundsB[0], boundsB[1], boundsB[2], boundsB[3]);
        mainBoard.setTextPosAll(3, new StringBuffer().append(v2).toString(), boundsD[0], boundsD[1], boundsD[2], boundsD[3]);
        mainBoard.setTextPosAll(4, new StringBuffer().append("$").append(v3).toString(), boundsE[0], boundsE[1], boundsE[2], boundsE[3]);
        mainBoard.setTextPosAll(5, new StringBuffer().append("$").append(v4).toString(), boundsF[0], boundsF[1], boundsF[2], boundsF[3]);
    }

    public void setSixValues(int v1, int v2, int v3, int v4, int v5, int v6) {
        mainBoard.setTextPosAll(2, new StringBuffer().append(v1).toString(), boundsB[0], boundsB[1], boundsB[2], boundsB[3]);
        mainBoard.setTextPosAll(3, new StringBuffer().append(v2).toString(), boundsD[0], boundsD[1], boundsD[2], boundsD[3]);
        mainBoard.setTextPosAll(4, new StringBuffer().append("$").append(v3).toString(), boundsE[0], boundsE[1], boundsE[2], boundsE[3]);
        mainBoard.setTextPosAll(5, new StringBuffer().append("$").append(v4).toString(), boundsF[0], boundsF[1], boundsF[2], boundsF[3]);
        mainBoard.setTextPosAll(6, new StringBuffer().append(v5).toString(), boundsG[0], boundsG[1], boundsG[2], boundsG[3]);
        mainBoard.setTextPosAll(7, new StringBuffer().append(v6).toString(), boundsH[0], boundsH[1], boundsH[2], boundsH[3]);
    }

    public void setFourTotals(int legsA, int legsB, int setsA, int setsB) {
        mainBoard.setTextPosAll(2, new StringBuffer().append(legsA).toString(), boundsB[0], boundsB[1], boundsB[2], boundsB[3]);
        mainBoard.setTextPosAll(3, new StringBuffer().append(legsB).toString(), boundsD[0], boundsD[1], boundsD[2], boundsD[3]);
        mainBoard.setTextPosAll(4, new StringBuffer().append(setsA).toString(), boundsE[0], boundsE[1], boundsE[2], boundsE[3]);
        mainBoard.setTextPosAll(5, new StringBuffer().append(setsB).toString(), boundsF[0], boundsF[1], boundsF[2], boundsF[3]);
    }

    public void showFirstMark() {
        setPosition(1, boundsI[0], boundsI[1]);
    }

    public void showSecondMark() {
        setPosition(1, boundsJ[0], boundsJ[1]);
    }

    public void showThirdMark() {
        setFrame(2, 3);
        setPosition(2, boundsK[0], boundsK[1]);
    }

    public void showFourthMark() {
        setFrame(2, 3);
        setPosition(2, boundsL[0], boundsL[1]);
    }

    public void draw(Graphics g) {
        super.draw(g);
        mainBoard.paintItems(g);
        if (GameBoard.isReady || RoundManager.paused) {
            sideBoard.paintItems(g);
        }
    }
}
