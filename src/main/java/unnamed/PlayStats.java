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
    public void incrementE() {
        pinks++;
    }

    /** Counts potted yellows. */
    public void incrementF() {
        yellows++;
    }

    /** Counts potted blues. */
    public void incrementG() {
        blues++;
    }

    /** Counts potted greens. */
    public void incrementH() {
        greens++;
    }

    /** Counts potted browns. */
    public void incrementI() {
        browns++;
    }

    /** Counts potted blacks. */
    public void incrementJ() {
        blacks++;
    }

    /** Counts hands won and the total. */
    public void recordK() {
        handsWon++;
        handsPlayed++;
    }

    /** Counts hands lost and the total. */
    public void recordL() {
        handsLost++;
        handsPlayed++;
    }

    /** Counts the total hands played. */
    public void incrementTotal() {
        handsPlayed++;
    }

    /** Counts scored blackjacks. */
    public void incrementM() {
        blackjacks++;
    }

    /** Counts ace triples. */
    public void incrementO() {
        aceTriples++;
    }

    /** @return potted blacks */
    public int getCountJ() {
        return blacks;
    }

    /** @return hands won */
    public int getCountK() {
        return handsWon;
    }

    /** @return hands lost */
    public int getCountL() {
        return handsLost;
    }

    /** @return scored blackjacks */
    public int getCountM() {
        return blackjacks;
    }

    /** @return ace triples */
    public int getCountO() {
        return aceTriples;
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

    /** @return total hands */
    public int getTotalHits() {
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
