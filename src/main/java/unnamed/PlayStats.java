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
    private int highestBreak;
    private int pinks;
    private int yellows;
    private int blues;
    private int greens;
    private int browns;
    private int blacks;
    private int handsWon;
    private int handsLost;
    private int blackjacks;
    private int handsPlayed;
    private int aceTriples;
    private int mode;

    public PlayStats(int playMode) {
        mode = playMode;
        init();
    }

    /** Initializes counters according to the active mode. */
    private void init() {
        // Only the counters of the active mode are set. sampleList exists only in modes 0 and 1,
        // so addSample, clearSamples and endSample's summing are meant for those modes.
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
                highestBreak = 0;
                pinks = 0;
                yellows = 0;
                blues = 0;
                greens = 0;
                browns = 0;
                blacks = 0;
                break;
            case 2:
                handsPlayed = 0;
                handsWon = 0;
                handsLost = 0;
                blackjacks = 0;
                break;
            case 3:
                handsWon = 0;
                handsLost = 0;
                handsPlayed = 0;
                aceTriples = 0;
            default:
                break;
        }
    }

    /** Counts potted pinks. */
    public void addPink() {
        pinks++;
    }

    /** Counts potted yellows. */
    public void addYellow() {
        yellows++;
    }

    /** Counts potted blues. */
    public void addBlue() {
        blues++;
    }

    /** Counts potted greens. */
    public void addGreen() {
        greens++;
    }

    /** Counts potted browns. */
    public void addBrown() {
        browns++;
    }

    /** Counts potted blacks. */
    public void addBlack() {
        blacks++;
    }

    /** Counts hands won and the total. */
    public void recordWin() {
        handsWon++;
        handsPlayed++;
    }

    /** Counts hands lost and the total. */
    public void recordLoss() {
        handsLost++;
        handsPlayed++;
    }

    /** Counts the total hands played. */
    public void incrementTotal() {
        handsPlayed++;
    }

    /** Counts scored blackjacks. */
    public void addBlackjack() {
        blackjacks++;
    }

    /** Counts ace triples. */
    public void addAceTriple() {
        aceTriples++;
    }

    /** @return potted blacks */
    public int getBlacks() {
        return blacks;
    }

    /** @return hands won */
    public int getHandsWon() {
        return handsWon;
    }

    /** @return hands lost */
    public int getHandsLost() {
        return handsLost;
    }

    /** @return scored blackjacks */
    public int getBlackjacks() {
        return blackjacks;
    }

    /** @return ace triples */
    public int getAceTriples() {
        return aceTriples;
    }

    /** @return mean score of all samples */
    public int getAverage() {
        // Integer division truncates, so a sum of 301 over 4 samples gives 75. With no samples
        // recorded this throws ArithmeticException.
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

    /** @return total hands */
    public int getHandsPlayed() {
        return handsPlayed;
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
        highestBreak = 0;
        pinks = 0;
        yellows = 0;
        blues = 0;
        greens = 0;
        browns = 0;
        blacks = 0;
        handsWon = 0;
        handsLost = 0;
        blackjacks = 0;
        handsWon = 0;
        handsLost = 0;
        handsPlayed = 0;
        aceTriples = 0;
    }

    /** Removes all samples pending aggregation. */
    public void clearSamples() {
        sampleList.clear();
    }

    /** Finalizes the current sample updating counters based on the recorded points. */
    public void endSample() {
        if (mode == 0 || mode == 1) {
            int points = 0;
            // The pending samples are summed into one result and then dropped. Three samples of 60
            // give 180.
            for (int i = 0; i < sampleList.size(); i++) {
                points += ((Integer) sampleList.get(i)).intValue();
            }
            sampleList.clear();
            switch (mode) {
                case 0:
                    samples++;
                    if (points > max) {
                        max = points;
                    }
                    sum += points;
                    last = points;
                    // The buckets exclude each other. Exactly 180 counts only as 180, any other
                    // total of 140 or more counts as 140, and totals of 100 or more below that
                    // count as 100. Each hit is also added to the shared Stats totals.
                    if (points == 180) {
                        count180++;
                        Stats.count180++;
                    } else if (points >= 140) {
                        count140++;
                        Stats.count140++;
                    } else if (points >= 100) {
                        count100++;
                        Stats.count100++;
                    }
                    break;
                case 1:
                    // Mode 1 keeps only the highest summed break.
                    if (points > highestBreak) {
                        highestBreak = points;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** Adds a score to the pending list. */
    public void addSample(int points) {
        sampleList.add(new Integer(points));
    }
}
