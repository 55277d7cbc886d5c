/*
 * Runs a two-sprite intro: update watches sprite 0, and once it shows frame 1, moves sprite 1 and
 * jumps it to frame 4, once per cycle; isFinished reports when both reach frames 3 and 5.
 */
package unnamed;

public class OpeningScene extends Panel {
    boolean triggered;

    public OpeningScene() {
        this.setCapacity(2);
        this.addSprite(7185, 7178, 3, 320, 180);
        this.addSprite(7185, 7178, 5, 320, 180);
    }

    public void play() {
        this.setFrame(0, 0);
    }

    public boolean isFinished() {
        if(this.getFrame(0) == 3 && this.getFrame(1) == 5) {
            this.setPosition(1, 320, 180);
            // Clearing the flag lets update trigger sprite 1 again in the next cycle.
            this.triggered = false;
            return true;
        } else {
            return false;
        }
    }

    public void update() {
        super.update();
        if(!this.triggered && this.getFrame(0) == 1) {
            this.setPosition(1, 320, 180);
            this.setFrame(1, 4);
            this.triggered = true;
        }

    }
}
