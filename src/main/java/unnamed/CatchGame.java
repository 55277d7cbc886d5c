/*
 * Runs a small catch minigame over a fixed pool of three sprite items. setupItems creates the
 * sprites and brings the first into play. update, called each frame, moves active items by gravity
 * and velocity and retires any that drop below the hit zone. checkHits, called when the player
 * acts, scores items inside the zone and knocks them up and sideways. Per-item state lives in four
 * parallel arrays indexed like the panel's sprites, and more items enter play only through
 * spawnItem.
 */
package unnamed;

public class CatchGame extends Panel {
    private final int MAX_SPEED = 20;
    /**
     * Divisor for stepSize: movement per frame is velocity * stepSize / STEP_BASE, so a stepSize
     * of 36 moves 90% of the velocity.
     */
    private final int STEP_BASE = 40;
    private final int MIN_SPEED = 20;
    private final int BOUNCE_LIMIT = 20;
    private int[] velocityX;
    private int[] velocityY;
    private int gravity;
    private boolean[] active;
    private boolean[] scored;
    private int activeCount;
    private int zoneTop;
    private int zoneBottom;
    private int score;
    private int elapsedMs;
    private int activeMs;
    private int spawnCount;
    private int attempts;
    private int totalSpawned;
    private int stepSize;

    public CatchGame(int group) {
        this.setCapacity(3);
        this.setLayer(group);
        this.init();
    }

    /**
     * Keeps the per-item arrays the same size as the sprite slots; the constructor calls this
     * before init, and each call replaces any earlier item state.
     */
    public void setCapacity(int size) {
        super.setCapacity(size);
        this.active = new boolean[size];
        this.scored = new boolean[size];
        this.velocityX = new int[size];
        this.velocityY = new int[size];
    }

    private void init() {
        this.gravity = 2;
        this.activeCount = 0;
        this.score = 0;
        this.elapsedMs = 0;
        this.activeMs = 0;
        this.spawnCount = 0;
        this.totalSpawned = 0;
        // The hit zone is the open Y range from 144 to 324, both ends excluded.
        this.zoneTop = 144;
        this.zoneBottom = 324;
        this.stepSize = 36;
    }

    private void resetItem(int index) {
        this.active[index] = false;
        this.scored[index] = false;
        this.velocityX[index] = 0;
        this.velocityY[index] = 1;
    }

    /**
     * After each add, the slot at itemCount - 1 is the one just created, so its state is reset
     * before the next add; spawnItem then activates the first slot so play starts with one item.
     */
    public void setupItems() {
        for(int i = 0; i < this.capacity; ++i) {
            this.addSprite(20482, 20480, 0, 320, 180);
            this.resetItem(this.itemCount - 1);
        }

        this.spawnItem();
    }

    public int getActiveCount() {
        return this.activeCount;
    }

    public int getElapsedSeconds() {
        return this.elapsedMs / 1000;
    }

    public int getActiveSeconds() {
        return this.activeMs / 1000;
    }

    public int getAttempts() {
        return this.attempts;
    }

    public int getTotalSpawned() {
        return this.totalSpawned;
    }

    public void update() {
        if(!this.isPaused()) {
            super.update();
            this.elapsedMs += BaseRenderer.frameDelta;

            int i;
            for(i = 0; i < this.itemCount; ++i) {
                if(this.active[i]) {
                    this.applyGravity(i, this.gravity);
                    // Integer scaling truncates: with stepSize 36, a velocity of 20 moves 20*36/40
                    // = 18 pixels, a velocity of 1 moves 0, and -5 moves -4.
                    this.setPosition(i, this.getX(i) + this.velocityX[i] * this.stepSize / STEP_BASE, this.getY(i) + this.velocityY[i] * this.stepSize / STEP_BASE);
                    this.updateItem(i);
                }
            }

            // Time is only counted while three items are in play.
            if(this.activeCount == 3) {
                this.activeMs += BaseRenderer.frameDelta;
            }

        }
    }

    // Knocks back every item inside the hit zone; a miss costs points.
    public boolean checkHits() {
        boolean hit = false;

        for(int i = 0; i < this.itemCount; ++i) {
            // Scored items are skipped until they fall again, because updateItem clears the flag
            // once velocityY is positive, so one bounce scores once.
            if(this.active[i] && !this.scored[i] && this.getY(i) > this.zoneTop && this.getY(i) < this.zoneBottom) {
                this.scored[i] = true;
                this.pushUp(i, 50);
                this.shakeItem(i);
                this.score += 100;
                hit = true;
                this.setFrame(i, 1);
            }
        }

        // A call that hits several items gains 100 for each; a call that hits none costs 50, so
        // the score can go below zero.
        if(!hit) {
            this.score -= 50;
        }

        ++this.attempts;
        return hit;
    }

    /**
     * Activates only the first inactive slot, at (320, 0) with a downward speed of 1; when every
     * slot is active it changes nothing.
     */
    public void spawnItem() {
        for(int i = 0; i < this.itemCount; ++i) {
            if(!this.active[i]) {
                this.active[i] = true;
                this.setFrame(i, 2);
                this.setPosition(i, 320, 0);
                this.active[i] = true;
                this.scored[i] = false;
                this.velocityX[i] = 0;
                this.velocityY[i] = 1;
                ++this.activeCount;
                ++this.spawnCount;
                ++this.totalSpawned;
                return;
            }
        }

    }

    /**
     * Clears counters, including attempts, and the state of every capacity slot; sprite positions
     * and frames, stepSize and the zone are left as they are.
     */
    public void reset() {
        this.gravity = 2;
        this.activeCount = 0;
        this.score = 0;
        this.elapsedMs = 0;
        this.activeMs = 0;
        this.spawnCount = 0;
        this.totalSpawned = 0;
        this.attempts = 0;

        for(int i = 0; i < this.capacity; ++i) {
            this.active[i] = false;
            this.scored[i] = false;
            this.velocityX[i] = 0;
            this.velocityY[i] = 1;
        }

    }

    public int getScore() {
        return this.score;
    }

    private void updateItem(int index) {
        // A rising item becomes scorable again as soon as it starts moving down.
        if(this.velocityY[index] > 0 && this.scored[index]) {
            this.scored[index] = false;
        }

        // Retires an item once y minus its height passes zoneBottom; with height 20 that is y
        // above 344. The freed slot can be reused by spawnItem.
        if(this.getY(index) - this.getHeight(index) > this.zoneBottom) {
            this.active[index] = false;
            this.setFrame(index, 0);
            --this.activeCount;
        }

        if(this.velocityX[index] != 0) {
            // For speeds below 100 in size this drops the speed by one per frame: 30*99/100 = 29,
            // then 28, down to 1*99/100 = 0.
            this.velocityX[index] = this.velocityX[index] * 99 / 100;
        }

        // Bounces off the 0 and 640 edges by clamping x and reversing horizontal speed.
        if(this.getX(index) <= 0) {
            this.setPosition(index, 0, this.getY(index));
            this.velocityX[index] *= -1;
        } else if(this.getX(index) >= 640) {
            this.setPosition(index, 640, this.getY(index));
            this.velocityX[index] *= -1;
        }

    }

    private void shakeItem(int index) {
        // Values of nextRandom() % 10 above 4 kick left and the rest kick right; the kick strength
        // is 20 plus a second nextRandom() % 20.
        if(GameEngine.nextRandom() % 10 > 4) {
            this.pushLeft(index, 20 + GameEngine.nextRandom() % 20);
        } else {
            this.pushRight(index, 20 + GameEngine.nextRandom() % 20);
        }

    }

    private void applyGravity(int index, int amount) {
        // The cap is tested before adding, so speed can pass 20: with gravity 2, 19 becomes 21 and
        // then stops growing.
        if(this.velocityY[index] < 20) {
            this.velocityY[index] += amount;
        }

    }

    private void pushUp(int index, int amount) {
        // A push of 50 from a falling speed of 21 gives -29; the test only blocks pushing while
        // already rising faster than 20.
        if(this.velocityY[index] > -20) {
            this.velocityY[index] -= amount;
        }

    }

    private void pushLeft(int index, int amount) {
        // Same pre-add test as pushUp: a speed of 0 pushed left by 30 becomes -30.
        if(this.velocityX[index] > -20) {
            this.velocityX[index] -= amount;
        }

    }

    private void pushRight(int index, int amount) {
        if(this.velocityX[index] < 20) {
            this.velocityX[index] += amount;
        }

    }
}
