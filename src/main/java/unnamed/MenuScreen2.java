package unnamed;

import javax.microedition.lcdui.Graphics;

public class MenuScreen2 extends Panel{
    int spacing = 18;
    int margin = 5;
    int[] titleBounds;
    int[] labelBounds;
    Panel titleLabel;

    TextView backButton;
    TextView menuItems;
    TextView statItems;

    public MenuScreen2(int[] topMenuBounds) {  
        
        setCapacity(7);

        addSprite(8205, 8198, 1, 320, topMenuBounds[1] + topMenuBounds[3] + spacing);

        titleBounds = getRect(0, 0);
        addSprite(8205, 8198, 2, 320, titleBounds[1] + titleBounds[3]);


        int[] firstRowBounds = getRect(1, 0);
        for(int i = 1; i < 6; i++){
            if(i % 2 == 0){
                addSprite(8205, 8198, 2, 320, firstRowBounds[1] + i * firstRowBounds[3]);
            }else{
                addSprite(8205, 8198, 3, 320, firstRowBounds[1] + i * firstRowBounds[3]);
            }
        }

        titleLabel = new Panel();
        titleLabel.setCapacity(1);
        titleLabel.addSprite(8199, 8192, 0, 0, 0);
        labelBounds = getRect(0, 0);
        labelBounds[0] = titleBounds[0] - titleLabel.getWidth(0) / 2;
        labelBounds[1] = 180;
        titleLabel.setPosition(0, labelBounds[0], labelBounds[1]);

        backButton = new TextView();
        backButton.setCapacity(1);
        int[] backButtonBounds = getRect(0, 0);
        backButton.addTextFullId(112, backButtonBounds[0], backButtonBounds[1], backButtonBounds[2], backButtonBounds[3]);
        backButton.setSlot(0, 1);

        menuItems = new TextView();
        menuItems.setCapacity(6);
        int[] rowBounds;
        for(int i = 0; i < 6; i++){
            rowBounds = getRect(i + 1, 1);
            menuItems.addTextFull(i + 1 + "", rowBounds[0], rowBounds[1], rowBounds[2], rowBounds[3]);
            if(i % 2 == 0){
                menuItems.setSlot(i, 1);
            }else{
                menuItems.setSlot(i, 2);
            }
        }

        statItems = new TextView();
        statItems.setCapacity(6);
        for(int i = 0; i < 6; i++){
            rowBounds = getRect(i + 1, 2);
            statItems.addTextFull(SaveState.statValues[i] + "", rowBounds[0], rowBounds[1], rowBounds[2], rowBounds[3]);
            if(i % 2 == 0){
                statItems.setSlot(i, 1);
            }else{
                statItems.setSlot(i, 2);
            }
        }
    }

    @Override
    public void draw(Graphics g){
        super.draw(g);
        backButton.paintItems(g);
        menuItems.paintItems(g);
        statItems.paintItems(g);
        titleLabel.draw(g);
    }

    @Override
    public void update(){
        super.update();
        titleLabel.update();
    }

    public int[] getBounds(){
        return titleLabel.getRect(0, 0);
    }
}
