package unnamed;

public class OpeningScene extends Panel {
    boolean triggered;

    public OpeningScene() {
        this.setCapacity(2);
        this.addAnimatedSprite(7185, 7178, 3, 320, 180);
        this.addAnimatedSprite(7185, 7178, 5, 320, 180);
    }

    public void play() {
        this.setAnimation(0, 0);
    }

    public boolean isFinished() {
        if(this.getAnimation(0) == 3 && this.getAnimation(1) == 5) {
            this.setPosition(1, 320, 180);
            this.triggered = false;
            return true;
        } else {
            return false;
        }
    }

    public void update() {
        super.update();
        if(!this.triggered && this.getAnimation(0) == 1) {
            this.setPosition(1, 320, 180);
            this.setAnimation(1, 4);
            this.triggered = true;
        }

    }
}
