package unnamed;

/**
 * Aggregates per-player statistics depending on the mode. Modes 0 and 1 collect
 * samples that are summed up in {@link #endSample()}.
 */
public class PlayStats {
    private int total;
    private int max;
    private int last;
    private int sum;
    private int samples;
    private ObjectVector sampleList;
    private int count180;
    private int count140;
    private int count100;
    private int maxBonus;
    private int hitsE;
    private int hitsF;
    private int hitsG;
    private int hitsH;
    private int hitsI;
    private int hitsJ;
    private int hitsK;
    private int hitsL;
    private int hitsM;
    private int totalHits;
    private int hitsO;
    private int mode;

    public PlayStats(int playMode) {
        mode = playMode;
        init();
    }

    /** Initializes counters according to the active mode. */
    private void init() {
        switch (mode) {
            case 0:
                total = 0;
                max = 0;
                last = 0;
                sum = 0;
                samples = 0;
                sampleList = new ObjectVector();
                count180 = 0;
                count140 = 0;
                count100 = 0;
                break;
            case 1:
                sampleList = new ObjectVector();
                maxBonus = 0;
                hitsE = 0;
                hitsF = 0;
                hitsG = 0;
                hitsH = 0;
                hitsI = 0;
                hitsJ = 0;
                break;
            case 2:
                totalHits = 0;
                hitsK = 0;
                hitsL = 0;
                hitsM = 0;
                break;
            case 3:
                hitsK = 0;
                hitsL = 0;
                totalHits = 0;
                hitsO = 0;
            default:
                break;
        }
    }

    /** Increments counter E. */
    public void incrementE() {
        hitsE++;
    }

    /** Increments counter F. */
    public void incrementF() {
        hitsF++;
    }

    /** Increments counter G. */
    public void incrementG() {
        hitsG++;
    }

    /** Increments counter H. */
    public void incrementH() {
        hitsH++;
    }

    /** Increments counter I. */
    public void incrementI() {
        hitsI++;
    }

    /** Increments counter J. */
    public void incrementJ() {
        hitsJ++;
    }

    /** Increments counter K and the total. */
    public void recordK() {
        hitsK++;
        totalHits++;
    }

    /** Increments counter L and the total. */
    public void recordL() {
        hitsL++;
        totalHits++;
    }

    /** Increments the total hit counter. */
    public void incrementTotal() {
        totalHits++;
    }

    /** Increments counter M. */
    public void incrementM() {
        hitsM++;
    }

    /** Increments counter O. */
    public void incrementO() {
        hitsO++;
    }

    /** @return counter J */
    public int getCountJ() {
        return hitsJ;
    }

    /** @return counter K */
    public int getCountK() {
        return hitsK;
    }

    /** @return counter L */
    public int getCountL() {
        return hitsL;
    }

    /** @return counter M */
    public int getCountM() {
        return hitsM;
    }

    /** @return counter O */
    public int getCountO() {
        return hitsO;
    }

    /** @return mean score of all samples */
    public int getAverage() {
        return sum / samples;
    }

    /** @return highest recorded score */
    public int getMax() {
        return max;
    }

    /** @return number of 180-point samples recorded */
    public int getCount180() {
        return count180;
    }

    /** @return number of 140+ samples recorded */
    public int getCount140() {
        return count140;
    }

    /** @return number of 100+ samples recorded */
    public int getCount100() {
        return count100;
    }

    /** @return total hits */
    public int getTotalHits() {
        return totalHits;
    }

    /** Sets all counters back to zero. */
    public void reset() {
        total = 0;
        max = 0;
        last = 0;
        sum = 0;
        samples = 0;
        count180 = 0;
        count140 = 0;
        count100 = 0;
        maxBonus = 0;
        hitsE = 0;
        hitsF = 0;
        hitsG = 0;
        hitsH = 0;
        hitsI = 0;
        hitsJ = 0;
        hitsK = 0;
        hitsL = 0;
        hitsM = 0;
        hitsK = 0;
        hitsL = 0;
        totalHits = 0;
        hitsO = 0;
    }

    /** Removes all samples pending aggregation. */
    public void clearSamples() {
        sampleList.clear();
    }

    /** Finalizes the current sample updating counters based on the recorded hits. */
    public void endSample() {
        boolean shouldProcess = mode == 0 || mode == 1;
        if (shouldProcess) {
            int sampleHits = 0;
            for (int i = 0; i < sampleList.size(); i++) {
                sampleHits += ((Integer) sampleList.get(i)).intValue();
            }
            sampleList.clear();
            switch (mode) {
                case 0:
                    samples++;
                    if (sampleHits > max) {
                        max = sampleHits;
                    }
                    sum += sampleHits;
                    last = sampleHits;
                    if (sampleHits == 180) {
                        count180++;
                        Stats.count180++;
                    } else if (sampleHits >= 140) {
                        count140++;
                        Stats.count140++;
                    } else if (sampleHits >= 100) {
                        count100++;
                        Stats.count100++;
                    }
                    break;
                case 1:
                    if (sampleHits > maxBonus) {
                        maxBonus = sampleHits;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** Adds a score to the pending list. */
    public void addSample(int hits) {
        Integer count = new Integer(hits);
        sampleList.add(count);
    }
}
