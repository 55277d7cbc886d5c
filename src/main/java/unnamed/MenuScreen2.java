/*
 * Shows a ranking screen: row sprites stacked below a given menu rect, rank labels 1 to 6 beside
 * the six SaveState.topScores values, a title text and a back arrow. draw paints the sprites, then
 * the texts, then the arrow on top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MenuScreen2 extends Panel{
    int spacing = 18;
    int margin = 5;
    int[] titleBounds;
    int[] backArrowPos;
    Panel backArrow;

    TextView titleText;
    TextView rankItems;
    TextView statItems;

    public MenuScreen2(int[] topMenuBounds) {  
        
        // Seven sprites follow: a header, sprite 1 below it, and five rows from the loop.
        setCapacity(7);

        // Top is the passed rect's y (index 1) plus its height (index 3) plus spacing.
        addSprite(8205, 8198, 1, 320, topMenuBounds[1] + topMenuBounds[3] + spacing);

        titleBounds = getRect(0, 0);
        addSprite(8205, 8198, 2, 320, titleBounds[1] + titleBounds[3]);


        int[] firstRowBounds = getRect(1, 0);
        // Row i starts at sprite 1's y plus i times its height, so i = 2 sits two heights down;
        // odd i uses frame 3, even i frame 2.
        for(int i = 1; i < 6; i++){
            if(i % 2 == 0){
                addSprite(8205, 8198, 2, 320, firstRowBounds[1] + i * firstRowBounds[3]);
            }else{
                addSprite(8205, 8198, 3, 320, firstRowBounds[1] + i * firstRowBounds[3]);
            }
        }

        backArrow = new Panel();
        backArrow.setCapacity(1);
        backArrow.addSprite(8199, 8192, 0, 0, 0);
        backArrowPos = getRect(0, 0);
        // Centres the arrow on sprite 0's left edge: x 20 and arrow width 30 give 5.
        backArrowPos[0] = titleBounds[0] - backArrow.getWidth(0) / 2;
        backArrowPos[1] = 180;
        backArrow.setPosition(0, backArrowPos[0], backArrowPos[1]);

        titleText = new TextView();
        titleText.setCapacity(1);
        int[] titleTextBounds = getRect(0, 0);
        titleText.addTextFullId(112, titleTextBounds[0], titleTextBounds[1], titleTextBounds[2], titleTextBounds[3]);
        titleText.setItemFont(0, 1);

        rankItems = new TextView();
        rankItems.setCapacity(6);
        int[] rowBounds;
        for(int i = 0; i < 6; i++){
            rowBounds = getRect(i + 1, 1);
            rankItems.addTextFull(i + 1 + "", rowBounds[0], rowBounds[1], rowBounds[2], rowBounds[3]);
            // Text i lies on sprite i + 1, so frame-2 rows get font 1 and frame-3 rows font 2.
            if(i % 2 == 0){
                rankItems.setItemFont(i, 1);
            }else{
                rankItems.setItemFont(i, 2);
            }
        }

        statItems = new TextView();
        statItems.setCapacity(6);
        for(int i = 0; i < 6; i++){
            rowBounds = getRect(i + 1, 2);
            // Scores become strings once, so SaveState must have filled topScores before this
            // screen is built.
            statItems.addTextFull(SaveState.topScores[i] + "", rowBounds[0], rowBounds[1], rowBounds[2], rowBounds[3]);
            if(i % 2 == 0){
                statItems.setItemFont(i, 1);
            }else{
                statItems.setItemFont(i, 2);
            }
        }
    }

    @Override
    public void draw(Graphics g){
        super.draw(g);
        titleText.paintItems(g);
        rankItems.paintItems(g);
        statItems.paintItems(g);
        backArrow.draw(g);
    }

    @Override
    public void update(){
        super.update();
        backArrow.update();
    }

    public int[] getBackArrowRect(){
        return backArrow.getRect(0, 0);
    }
}
