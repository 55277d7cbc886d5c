/*
 * Builds a backdrop panel whose layout depends on mode: outside league and cup modes, a background
 * sprite plus two more placed at its first two rects; in either mode, one different background
 * sprite.
 */
package unnamed;

public class BackdropScene extends Panel {
    public BackdropScene() {
        if(!GameBoard.leagueMode && !RoundManager.cupMode) {
            this.setCapacity(3);
            this.addSprite(4100, 4097, 0, 640, 180);
            int[] firstSlot = this.getRect(0, 0);
            int[] secondSlot = this.getRect(0, 1);
            this.addSprite(4099, 4096, LabelTable.countA, firstSlot[0], firstSlot[1]);
            this.addSprite(4099, 4096, LabelTable.countA, secondSlot[0], secondSlot[1]);
        } else {
            this.setCapacity(1);
            this.addSprite(4101, 4098, 0, 640, 180);
        }

    }
}
