/*
 * Runs a short blackjack-style round in which the player and the dealer each take up to three
 * cards, using the turn, total and round-count fields inherited from ArenaBattle. playCard turns a
 * (ring, slot) pair into a card through lookupTransition and stores it in the hand of the side
 * whose turn it is. It then rescores that hand with handTotal and passes the turn when the hand is
 * full, shows a blackjack pattern or reaches 21. After the second handover it calls settleRound,
 * which compares the totals, awards match points and records the result in the PlayStats table.
 * chooseAim suggests a (ring, slot) pair for the side to move, based on its current total, by
 * sending a random triple through lookupPair and leaving the pair in output. initialize has to run
 * before any card is played, clearHands between rounds, and resetMatch restarts the match score.
 */
package unnamed;

/**
 * turn 1 selects the player's side in every method here and turn 2 the dealer's. A turn of any
 * other value makes handTotal return 0 and chooseAim treat the total as 0, while playCard sends it
 * down the dealer branch.
 */
public class BlackjackGame extends ArenaBattle {
    /**
     * Collects one draw, win or loss for each settled round, plus the player's blackjacks from
     * playCard. resetMatch resets it and getTable hands out this same instance.
     */
    PlayStats table;

    /**
     * Match points for the player: 20 after initialize or resetMatch, then +10 for each round won
     * and +5 for each draw in settleRound.
     */
    public int playerScore;

    /**
     * Match points for the dealer, kept by the same rules as playerScore.
     */
    public int dealerScore;

    /**
     * Counts how many turns have ended in the current round. playCard settles the round when this
     * reaches exactly 2, and only initialize and clearHands set it back to 0.
     */
    int turnCount;

    /**
     * Holds the third lookupTransition value (the mark) of each player card, indexed by slot.
     * clearHands zeroes it.
     */
    public int[] playerFlags;

    /**
     * Dealer counterpart of playerFlags, written with the same mark value and zeroed by
     * clearHands.
     */
    public int[] dealerFlags;

    /**
     * Holds the first lookupTransition value of each player card, which is 0 to 3 for any matched
     * lookup. clearHands leaves it as it is.
     */
    public int[] playerKinds;

    /**
     * Dealer counterpart of playerKinds.
     */
    public int[] dealerKinds;

    /**
     * Holds the same mark as playerFlags. playCard reads it straight after writing it to decide
     * whether playerAces grows, so old entries from an earlier hand never affect the count.
     */
    public int[] playerMarks;

    /**
     * Dealer counterpart of playerMarks, which feeds dealerAces.
     */
    public int[] dealerMarks;

    /**
     * Counts the player cards whose mark is 1, which are the cards dealt from ring 3 or 5, and not
     * the cards of value 1. The count gates the blackjack check in playCard, picks the row used in
     * chooseAim and breaks equal totals in settleRound.
     */
    int playerAces;

    /**
     * Dealer counterpart of playerAces, used the same three ways.
     */
    int dealerAces;

    /**
     * Set when a blackjack pattern shows in the player's hand and kept until clearHands. The 21
     * check in playCard can therefore still see it on a later card of the same hand.
     */
    boolean playerBonus;

    /**
     * Set when a blackjack pattern shows in the dealer's hand, and cleared only by clearHands.
     */
    boolean dealerBonus;

    /**
     * Holds the result of chooseAim. It is cleared on every call and then holds two Integers, a
     * ring followed by a slot, or stays empty when no branch matches.
     */
    public ObjectVector output;

    /**
     * Picks which triple of a row chooseAim uses, and for a total of 11 which of four rows is
     * used.
     */
    RandomSource random;

    /**
     * Result of the last settleRound: 0 for a draw, 1 for a player win, 2 for a dealer win.
     */
    public int outcome;

    /**
     * Creates only the helpers. The per-hand arrays such as playerFlags stay null until initialize
     * runs, so playCard and clearHands would fail with a NullPointerException if called first.
     */
    public BlackjackGame() {
        output = new ObjectVector();
        random = new RandomSource();
        table = new PlayStats(2);
    }

    /**
     * Starts a match. Both sides are set to 20 points and zero totals, every per-hand array is
     * replaced with three fresh slots, the slot index and ace counts go to 0, and phase is set to
     * 1. turn is not set here, so the side that moves first is whatever turn already holds.
     */
    public void initialize() {
        timer = 1000;
        playerRemaining = 0;
        opponentRemaining = 0;
        // Each hand array has three slots, the most cards a hand can take. playCard indexes them
        // with shotIndex, which wraps back to 0 on reaching 3 and so stays between 0 and 2.
        playerScores = new int[3];
        playerFlags = new int[3];
        playerKinds = new int[3];
        dealerKinds = new int[3];
        playerMarks = new int[3];
        dealerMarks = new int[3];
        opponentScores = new int[3];
        dealerFlags = new int[3];
        playerAces = 0;
        dealerAces = 0;
        // The first card of each hand goes into slot 0.
        shotIndex = 0;
        // Both sides start level. settleRound only ever adds to these scores.
        playerScore = 20;
        dealerScore = 20;
        turnCount = 0;
        phase = 1;
    }

    /**
     * Returns the field itself rather than a copy, so a caller sees every later update made by
     * settleRound and playCard, and any change the caller makes affects this game.
     */
    public PlayStats getTable() {
        return table;
    }

    // Each row holds (type, situation, choice) triples for lookupPair; one triple is picked at random.
    public void chooseAim() {
        // Each pair of rows shares one array because the odd-numbered name is an alias of the even
        // one above it. Rows 0, 4, 8 up to 32 use type 0, which lookupPair turns into ring 2 or 4
        // (cards with mark 0). Rows 2, 6 up to 34 mainly use types 1 and 2, which give ring 3 or 5
        // (cards with mark 1). The situation value in a row equals the card value the pick
        // produces.
        int[] row0 = new int[12];
        row0[1] = 1;
        row0[4] = 1;
        row0[5] = 1;
        row0[7] = 1;
        row0[8] = 2;
        row0[10] = 1;
        row0[11] = 3;

        // row1 is the same array as row0, not a copy. The code below reads only the odd-numbered
        // names.
        int[] row1 = row0;
        // Types 1 and 2 both take lookupPair's non-zero branch. With situation 1, all four triples
        // resolve to slot 16 or slot 6, and both of those are value-1 cards.
        int[] row2 = new int[12];
        row2[0] = 2;
        row2[1] = 1;
        row2[2] = 1;
        row2[3] = 2;
        row2[4] = 1;
        row2[5] = 3;
        row2[6] = 1;
        row2[7] = 1;
        row2[8] = 2;
        row2[9] = 1;
        row2[10] = 1;

        int[] row3 = row2;
        // Situation 13 maps every choice to slot 4 or 14, both of which give value 13. This pair
        // of rows serves a total of 11, since handTotal counts 13 as 10.
        int[] row4 = new int[12];
        row4[1] = 13;
        row4[4] = 13;
        row4[5] = 1;
        row4[7] = 13;
        row4[8] = 2;
        row4[10] = 13;
        row4[11] = 3;

        int[] row5 = row4;
        int[] row6 = new int[12];
        row6[0] = 2;
        row6[1] = 13;
        row6[2] = 1;
        row6[3] = 2;
        row6[4] = 13;
        row6[5] = 3;
        row6[6] = 1;
        row6[7] = 13;
        row6[8] = 2;
        row6[9] = 1;
        row6[10] = 13;

        int[] row7 = row6;
        // Situation 12 maps to slots 18 and 8, both value 12, which is also counted as 10.
        int[] row8 = new int[12];
        row8[1] = 12;
        row8[4] = 12;
        row8[5] = 1;
        row8[7] = 12;
        row8[8] = 2;
        row8[10] = 12;
        row8[11] = 3;

        int[] row9 = row8;
        int[] row10 = new int[12];
        row10[0] = 2;
        row10[1] = 12;
        row10[2] = 1;
        row10[3] = 2;
        row10[4] = 12;
        row10[5] = 3;
        row10[6] = 1;
        row10[7] = 12;
        row10[8] = 2;
        row10[9] = 1;
        row10[10] = 12;

        int[] row11 = row10;
        // Situation 11 maps to slots 2 and 12, both value 11, which is counted as 10.
        int[] row12 = new int[12];
        row12[1] = 11;
        row12[4] = 11;
        row12[5] = 1;
        row12[7] = 11;
        row12[8] = 2;
        row12[10] = 11;
        row12[11] = 3;

        int[] row13 = row12;
        int[] row14 = new int[12];
        row14[0] = 2;
        row14[1] = 11;
        row14[2] = 1;
        row14[3] = 2;
        row14[4] = 11;
        row14[5] = 3;
        row14[6] = 1;
        row14[7] = 11;
        row14[8] = 2;
        row14[9] = 1;
        row14[10] = 11;

        int[] row15 = row14;
        // Situation 10 maps to slots 9 and 19, both value 10.
        int[] row16 = new int[12];
        row16[1] = 10;
        row16[4] = 10;
        row16[5] = 1;
        row16[7] = 10;
        row16[8] = 2;
        row16[10] = 10;
        row16[11] = 3;

        int[] row17 = row16;
        int[] row18 = new int[12];
        row18[0] = 2;
        row18[1] = 10;
        row18[2] = 2;
        row18[3] = 2;
        row18[4] = 10;
        row18[6] = 1;
        row18[7] = 10;
        row18[8] = 3;
        row18[9] = 1;
        row18[10] = 10;
        row18[11] = 1;

        int[] row19 = row18;
        // Situation 9 maps to slots 5 and 15, both value 9, which serves a total of 12.
        int[] row20 = new int[12];
        row20[1] = 9;
        row20[4] = 9;
        row20[5] = 1;
        row20[7] = 9;
        row20[8] = 2;
        row20[10] = 9;
        row20[11] = 3;

        int[] row21 = row20;
        int[] row22 = new int[12];
        row22[0] = 2;
        row22[1] = 9;
        row22[2] = 2;
        row22[3] = 2;
        row22[4] = 9;
        row22[6] = 1;
        row22[7] = 9;
        row22[8] = 3;
        row22[9] = 1;
        row22[10] = 9;
        row22[11] = 1;

        int[] row23 = row22;
        // Situation 8 maps to slots 13 and 3, both value 8, which serves a total of 13.
        int[] row24 = new int[12];
        row24[1] = 8;
        row24[4] = 8;
        row24[5] = 1;
        row24[7] = 8;
        row24[8] = 2;
        row24[10] = 8;
        row24[11] = 3;

        int[] row25 = row24;
        int[] row26 = new int[12];
        row26[0] = 2;
        row26[1] = 8;
        row26[2] = 2;
        row26[3] = 2;
        row26[4] = 8;
        row26[6] = 1;
        row26[7] = 8;
        row26[8] = 3;
        row26[9] = 1;
        row26[10] = 8;
        row26[11] = 1;

        int[] row27 = row26;
        // Situation 7 maps to slots 7 and 17, both value 7, which serves a total of 14.
        int[] row28 = new int[12];
        row28[1] = 7;
        row28[4] = 7;
        row28[5] = 1;
        row28[7] = 7;
        row28[8] = 2;
        row28[10] = 7;
        row28[11] = 3;

        int[] row29 = row28;
        int[] row30 = new int[12];
        row30[0] = 2;
        row30[1] = 7;
        row30[2] = 2;
        row30[3] = 2;
        row30[4] = 7;
        row30[6] = 1;
        row30[7] = 7;
        row30[8] = 3;
        row30[9] = 1;
        row30[10] = 7;
        row30[11] = 1;

        int[] row31 = row30;
        // Situation 6 maps to slots 11 and 1, both value 6, which serves a total of 15.
        int[] row32 = new int[12];
        row32[1] = 6;
        row32[4] = 6;
        row32[5] = 1;
        row32[7] = 6;
        row32[8] = 2;
        row32[10] = 6;
        row32[11] = 3;

        int[] row33 = row32;
        int[] row34 = new int[12];
        row34[0] = 2;
        row34[1] = 6;
        row34[2] = 2;
        row34[3] = 2;
        row34[4] = 6;
        row34[7] = 6;
        row34[8] = 3;
        row34[9] = 1;
        row34[10] = 6;
        row34[11] = 1;

        int[] row35 = row34;
        // Two-triple row. Types 1 and 0 give rings 5 and 4, and with slot 10 those rings give
        // value 5, which serves a total of 16.
        int[] row36 = new int[6];
        row36[0] = 1;
        row36[1] = 5;
        row36[2] = 2;
        row36[4] = 5;
        row36[5] = 2;

        int[] row37 = row36;
        // Two-triple row. Types 2 and 0 give rings 3 and 2, and with slot 10 those rings give
        // value 4, which serves a total of 17.
        int[] row38 = new int[6];
        row38[0] = 2;
        row38[1] = 4;
        row38[2] = 3;
        row38[4] = 4;
        row38[5] = 3;

        int[] row39 = row38;
        // Two-triple row. Rings 5 and 4 with slot 0 give value 3, which serves a total of 18.
        int[] row40 = new int[6];
        row40[0] = 1;
        row40[1] = 3;
        row40[4] = 3;

        int[] row41 = row40;
        // Two-triple row. Rings 3 and 2 with slot 0 give value 2, which serves a total of 19.
        int[] row42 = new int[6];
        row42[0] = 2;
        row42[1] = 2;
        row42[2] = 1;
        row42[4] = 2;
        row42[5] = 1;

        int[] row43 = row42;

        // Cleared first so that a call matching no branch leaves output empty instead of holding
        // the previous pick.
        output.clear();
        // aceFlag only records whether the side to move already holds a card with mark 1. Where a
        // total has two rows, it chooses between them.
        int aceFlag = 0;
        int total = 0;
        // The total is the stored remaining value for the side to move. Any turn other than 1 or 2
        // keeps total and aceFlag at 0. No branch below handles a total above 21 or below 0.
        switch (turn) {
            case 1:
                total = playerRemaining;
                if (playerAces > 0) {
                    aceFlag = 1;
                }
                break;
            case 2:
                total = opponentRemaining;
                if (dealerAces > 0) {
                    aceFlag = 1;
                }
                break;
            default:
                break;
        }
        // At 21 the pick is (0, 0). lookupTransition has no case for ring 0, so that pair would
        // deal a card of value 0, which handTotal ignores.
        if (total == 21) {
            output.add(new Integer(0));
            output.add(new Integer(0));
            return;
        }
        // Every triple in row1 and row3 resolves to slot 16 or 6, both value-1 cards. handTotal
        // counts that card as 1 because 20 + 11 exceeds 21, so the hand reaches 21. Without a
        // mark-1 card, row3 is used, which deals from ring 3 or 5; otherwise row1 is used, which
        // deals from ring 2 or 4.
        if (total == 20) {
            if (aceFlag == 0) {
                // Triple k starts at index 3k. choice must therefore lie between 0 and length / 3
                // − 1, which is 0 to 3 for the twelve-entry rows and 0 to 1 for the six-entry
                // rows, or the index goes past the row.
                int choice = random.nextInt(row3.length / 3);
                int[] entry = lookupPair(row3[choice * 3], row3[choice * 3 + 1], row3[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            } else {
                int choice = random.nextInt(row1.length / 3);
                int[] entry = lookupPair(row1[choice * 3], row1[choice * 3 + 1], row1[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            }
        }
        // row43 holds (2, 2, 1) and (0, 2, 1), which give (3, 0) or (2, 0). lookupTransition at
        // slot 0 with ring 2 or 3 gives value 2, and 19 + 2 = 21. aceFlag is not consulted for
        // totals 16 to 19.
        if (total == 19) {
            int choice = random.nextInt(row43.length / 3);
            int[] entry = lookupPair(row43[choice * 3], row43[choice * 3 + 1], row43[choice * 3 + 2]);
            output.add(new Integer(entry[0]));
            output.add(new Integer(entry[1]));
            return;
        }
        // row41 gives (5, 0) or (4, 0). Slot 0 with ring 4 or 5 gives value 3, and 18 + 3 = 21.
        if (total == 18) {
            int choice = random.nextInt(row41.length / 3);

            int[] entry = lookupPair(row41[choice * 3], row41[choice * 3 + 1], row41[choice * 3 + 2]);
            output.add(new Integer(entry[0]));
            output.add(new Integer(entry[1]));
            return;
        }
        // For example, row39 holds (2, 4, 3) and (0, 4, 3). The first triple becomes ring 3, slot
        // 10, and lookupTransition(3, 10) gives {3, 4, 1}, a 4 with mark 1, so 17 + 4 = 21. The
        // second triple gives ring 2, also value 4, with mark 0.
        if (total == 17) {
            int choice = random.nextInt(row39.length / 3);
            int[] entry = lookupPair(row39[choice * 3], row39[choice * 3 + 1], row39[choice * 3 + 2]);
            output.add(new Integer(entry[0]));
            output.add(new Integer(entry[1]));
            return;
        }
        // row37 gives (5, 10) or (4, 10). Slot 10 with ring 4 or 5 gives value 5, and 16 + 5 = 21.
        if (total == 16) {
            int choice = random.nextInt(row37.length / 3);
            int[] entry = lookupPair(row37[choice * 3], row37[choice * 3 + 1], row37[choice * 3 + 2]);
            output.add(new Integer(entry[0]));
            output.add(new Integer(entry[1]));
            return;
        }
        // Situation 6 gives slot 11 or slot 1, both value 6, so 15 + 6 = 21. Without a mark-1 card
        // row35 is used, otherwise row33.
        if (total == 15) {
            if (aceFlag == 0) {
                int choice = random.nextInt(row35.length / 3);
                int[] entry = lookupPair(row35[choice * 3], row35[choice * 3 + 1], row35[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            } else {
                int choice = random.nextInt(row33.length / 3);
                int[] entry = lookupPair(row33[choice * 3], row33[choice * 3 + 1], row33[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            }
        }
        // Situation 7 gives a 7 from slot 7 or 17, so 14 + 7 = 21.
        if (total == 14) {
            if (aceFlag == 0) {
                int choice = random.nextInt(row31.length / 3);
                int[] entry = lookupPair(row31[choice * 3], row31[choice * 3 + 1], row31[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            } else {
                int choice = random.nextInt(row29.length / 3);
                int[] entry = lookupPair(row29[choice * 3], row29[choice * 3 + 1], row29[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            }
        }
        // Situation 8 gives an 8 from slot 13 or 3, so 13 + 8 = 21.
        if (total == 13) {
            if (aceFlag == 0) {
                int choice = random.nextInt(row27.length / 3);
                int[] entry = lookupPair(row27[choice * 3], row27[choice * 3 + 1], row27[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            } else {
                int choice = random.nextInt(row25.length / 3);
                int[] entry = lookupPair(row25[choice * 3], row25[choice * 3 + 1], row25[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            }
        }
        // Situation 9 gives a 9 from slot 5 or 15, so 12 + 9 = 21. Two value-1 cards also total 12
        // (11 + 1), and adding 9 gives 11 + 1 + 9 = 21.
        if (total == 12) {
            if (aceFlag == 0) {
                int choice = random.nextInt(row23.length / 3);
                int[] entry = lookupPair(row23[choice * 3], row23[choice * 3 + 1], row23[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            } else {
                int choice = random.nextInt(row21.length / 3);
                int[] entry = lookupPair(row21[choice * 3], row21[choice * 3 + 1], row21[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            }
        }
        // A total of 11 chooses one of four rows, for values 10, 11, 12 or 13. handTotal counts
        // each of these as 10, so any of them brings the hand to 21.
        if (total == 11) {
            if (aceFlag == 0) {
                // The cases cover 10 to 13, which nextInt(4) + 10 yields for results 0 to 3. Any
                // other value reaches default and leaves output empty.
                switch (random.nextInt(4) + 10) {
                    case 10:
                        int choice = random.nextInt(row19.length / 3);
                        int[] entry = lookupPair(row19[choice * 3], row19[choice * 3 + 1], row19[choice * 3 + 2]);
                        output.add(new Integer(entry[0]));
                        output.add(new Integer(entry[1]));
                        break;
                    case 11:
                        choice = random.nextInt(row15.length / 3);
                        entry = lookupPair(row15[choice * 3], row15[choice * 3 + 1], row15[choice * 3 + 2]);
                        output.add(new Integer(entry[0]));
                        output.add(new Integer(entry[1]));
                        break;
                    case 12:
                        choice = random.nextInt(row11.length / 3);
                        entry = lookupPair(row11[choice * 3], row11[choice * 3 + 1], row11[choice * 3 + 2]);
                        output.add(new Integer(entry[0]));
                        output.add(new Integer(entry[1]));
                        break;
                    case 13:
                        choice = random.nextInt(row7.length / 3);
                        entry = lookupPair(row7[choice * 3], row7[choice * 3 + 1], row7[choice * 3 + 2]);
                        output.add(new Integer(entry[0]));
                        output.add(new Integer(entry[1]));
                        break;
                    default:
                        break;
                }
                return;
            } else {
                switch (random.nextInt(4) + 10) {
                    case 10:
                        int choice = random.nextInt(row17.length / 3);
                        int[] entry = lookupPair(row17[choice * 3], row17[choice * 3 + 1], row17[choice * 3 + 2]);
                        output.add(new Integer(entry[0]));
                        output.add(new Integer(entry[1]));
                        break;
                    case 11:
                        choice = random.nextInt(row13.length / 3);
                        entry = lookupPair(row13[choice * 3], row13[choice * 3 + 1], row13[choice * 3 + 2]);
                        output.add(new Integer(entry[0]));
                        output.add(new Integer(entry[1]));
                        break;
                    case 12:
                        choice = random.nextInt(row9.length / 3);
                        entry = lookupPair(row9[choice * 3], row9[choice * 3 + 1], row9[choice * 3 + 2]);
                        output.add(new Integer(entry[0]));
                        output.add(new Integer(entry[1]));
                        break;
                    case 13:
                        choice = random.nextInt(row5.length / 3);
                        entry = lookupPair(row5[choice * 3], row5[choice * 3 + 1], row5[choice * 3 + 2]);
                        output.add(new Integer(entry[0]));
                        output.add(new Integer(entry[1]));
                        break;
                    default:
                        break;
                }
                return;
            }
        }
        // From 10 down, the pick is a value-1 card, which counts 11 while that fits. So 10 + 11 =
        // 21.
        if (total == 10) {
            if (aceFlag == 0) {
                int choice = random.nextInt(row3.length / 3);
                int[] entry = lookupPair(row3[choice * 3], row3[choice * 3 + 1], row3[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            } else {
                int choice = random.nextInt(row1.length / 3);
                int[] entry = lookupPair(row1[choice * 3], row1[choice * 3 + 1], row1[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            }
        }
        // Both branches read row1, so at 9 the card always comes from ring 2 or 4, whether or not
        // a mark-1 card is held. It counts 11, giving 20.
        if (total == 9) {
            if (aceFlag == 0) {
                int choice = random.nextInt(row1.length / 3);
                int[] entry = lookupPair(row1[choice * 3], row1[choice * 3 + 1], row1[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            } else {
                int choice = random.nextInt(row1.length / 3);
                int[] entry = lookupPair(row1[choice * 3], row1[choice * 3 + 1], row1[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            }
        }
        // Totals 8 down to 1 repeat the choice made at total 10: a value-1 card from row3 when no
        // mark-1 card is held, or from row1 when one is. For example, 8 + 11 gives 19.
        if (total == 8) {
            if (aceFlag == 0) {
                int choice = random.nextInt(row3.length / 3);
                int[] entry = lookupPair(row3[choice * 3], row3[choice * 3 + 1], row3[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            } else {
                int choice = random.nextInt(row1.length / 3);
                int[] entry = lookupPair(row1[choice * 3], row1[choice * 3 + 1], row1[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            }
        }
        if (total == 7) {
            if (aceFlag == 0) {
                int choice = random.nextInt(row3.length / 3);
                int[] entry = lookupPair(row3[choice * 3], row3[choice * 3 + 1], row3[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            } else {
                int choice = random.nextInt(row1.length / 3);
                int[] entry = lookupPair(row1[choice * 3], row1[choice * 3 + 1], row1[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            }
        }
        if (total == 6) {
            if (aceFlag == 0) {
                int choice = random.nextInt(row3.length / 3);
                int[] entry = lookupPair(row3[choice * 3], row3[choice * 3 + 1], row3[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            } else {
                int choice = random.nextInt(row1.length / 3);
                int[] entry = lookupPair(row1[choice * 3], row1[choice * 3 + 1], row1[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            }
        }
        if (total == 5) {
            if (aceFlag == 0) {
                int choice = random.nextInt(row3.length / 3);
                int[] entry = lookupPair(row3[choice * 3], row3[choice * 3 + 1], row3[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            } else {
                int choice = random.nextInt(row1.length / 3);
                int[] entry = lookupPair(row1[choice * 3], row1[choice * 3 + 1], row1[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            }
        }
        if (total == 4) {
            if (aceFlag == 0) {
                int choice = random.nextInt(row3.length / 3);
                int[] entry = lookupPair(row3[choice * 3], row3[choice * 3 + 1], row3[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            } else {
                int choice = random.nextInt(row1.length / 3);
                int[] entry = lookupPair(row1[choice * 3], row1[choice * 3 + 1], row1[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            }
        }
        if (total == 3) {
            if (aceFlag == 0) {
                int choice = random.nextInt(row3.length / 3);
                int[] entry = lookupPair(row3[choice * 3], row3[choice * 3 + 1], row3[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            } else {
                int choice = random.nextInt(row1.length / 3);
                int[] entry = lookupPair(row1[choice * 3], row1[choice * 3 + 1], row1[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            }
        }
        if (total == 2) {
            if (aceFlag == 0) {
                int choice = random.nextInt(row3.length / 3);
                int[] entry = lookupPair(row3[choice * 3], row3[choice * 3 + 1], row3[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            } else {
                int choice = random.nextInt(row1.length / 3);
                int[] entry = lookupPair(row1[choice * 3], row1[choice * 3 + 1], row1[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            }
        }
        if (total == 1) {
            if (aceFlag == 0) {
                int choice = random.nextInt(row3.length / 3);
                int[] entry = lookupPair(row3[choice * 3], row3[choice * 3 + 1], row3[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            } else {
                int choice = random.nextInt(row1.length / 3);
                int[] entry = lookupPair(row1[choice * 3], row1[choice * 3 + 1], row1[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            }
        }
        // playCard and settleRound store a bust as 0, so a busted hand lands here, as does an
        // empty hand or a turn that is neither 1 nor 2.
        if (total == 0) {
            if (aceFlag == 0) {
                int choice = random.nextInt(row3.length / 3);
                int[] entry = lookupPair(row3[choice * 3], row3[choice * 3 + 1], row3[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            } else {
                int choice = random.nextInt(row1.length / 3);
                int[] entry = lookupPair(row1[choice * 3], row1[choice * 3 + 1], row1[choice * 3 + 2]);
                output.add(new Integer(entry[0]));
                output.add(new Integer(entry[1]));
                return;
            }
        }
    }

    /**
     * Turns a (type, situation, choice) triple into {ring, slot} for lookupTransition. type only
     * matters as zero or non-zero: zero gives ring 2 or 4, anything else gives ring 3 or 5, and
     * only rings 3 and 5 give mark 1. situation equals the value of the card the slot produces.
     * choice switches between two slots of that value and between the two rings. Any combination
     * without a case, such as situation 2 with choice 0, returns {0, 0}.
     */
    public int[] lookupPair(int type, int situation, int choice) {
        int[] entry = new int[2];
        // For example, (1, 1, 2) reaches situation 1, choice 2 with a non-zero type and gives {5,
        // 6}. lookupTransition(5, 6) is {2, 1, 1}, a value-1 card with mark 1.
        switch (situation) {
            case 1:
                switch (choice) {
                    case 0:
                        if (type == 0) {
                            entry[0] = 4;
                        } else {
                            entry[0] = 5;
                        }
                        entry[1] = 16;
                        break;
                    case 1:
                        if (type == 0) {
                            entry[0] = 2;
                        } else {
                            entry[0] = 3;
                        }
                        entry[1] = 16;
                        break;
                    case 2:
                        if (type == 0) {
                            entry[0] = 4;
                        } else {
                            entry[0] = 5;
                        }
                        entry[1] = 6;
                        break;
                    case 3:
                        if (type == 0) {
                            entry[0] = 2;
                        } else {
                            entry[0] = 3;
                        }
                        entry[1] = 6;
                        break;
                    default:
                        break;
                }
                break;
            // Situations 2 to 5 each have a single choice. Values 2 to 5 exist only at slots 0 and
            // 10, where the ring pair (2 and 3, or 4 and 5) decides which of the two values the
            // slot gives.
            case 2:
                switch (choice) {
                    case 1:
                        if (type == 0) {
                            entry[0] = 2;
                        } else {
                            entry[0] = 3;
                        }
                        entry[1] = 0;
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                switch (choice) {
                    case 0:
                        if (type == 0) {
                            entry[0] = 4;
                        } else {
                            entry[0] = 5;
                        }
                        entry[1] = 0;
                        break;
                    default:
                        break;
                }
                break;
            case 4:
                switch (choice) {
                    case 3:
                        if (type == 0) {
                            entry[0] = 2;
                        } else {
                            entry[0] = 3;
                        }
                        entry[1] = 10;
                        break;
                    default:
                        break;
                }
                break;
            case 5:
                switch (choice) {
                    case 2:
                        if (type == 0) {
                            entry[0] = 4;
                        } else {
                            entry[0] = 5;
                        }
                        entry[1] = 10;
                        break;
                    default:
                        break;
                }
                break;
            case 6:
                switch (choice) {
                    case 0:
                        if (type == 0) {
                            entry[0] = 2;
                        } else {
                            entry[0] = 3;
                        }
                        entry[1] = 11;
                        break;
                    case 1:
                        if (type == 0) {
                            entry[0] = 4;
                        } else {
                            entry[0] = 5;
                        }
                        entry[1] = 11;
                        break;
                    case 2:
                        if (type == 0) {
                            entry[0] = 2;
                        } else {
                            entry[0] = 3;
                        }
                        entry[1] = 1;
                        break;
                    case 3:
                        if (type == 0) {
                            entry[0] = 4;
                        } else {
                            entry[0] = 5;
                        }
                        entry[1] = 1;
                        break;
                    default:
                        break;
                }
                break;
            case 7:
                switch (choice) {
                    case 0:
                        if (type == 0) {
                            entry[0] = 2;
                        } else {
                            entry[0] = 3;
                        }
                        entry[1] = 7;
                        break;
                    case 1:
                        if (type == 0) {
                            entry[0] = 4;
                        } else {
                            entry[0] = 5;
                        }
                        entry[1] = 7;
                        break;
                    case 2:
                        if (type == 0) {
                            entry[0] = 2;
                        } else {
                            entry[0] = 3;
                        }
                        entry[1] = 17;
                        break;
                    case 3:
                        if (type == 0) {
                            entry[0] = 4;
                        } else {
                            entry[0] = 5;
                        }
                        entry[1] = 17;
                        break;
                    default:
                        break;
                }
                break;
            case 8:
                switch (choice) {
                    case 0:
                        if (type == 0) {
                            entry[0] = 2;
                        } else {
                            entry[0] = 3;
                        }
                        entry[1] = 13;
                        break;
                    case 1:
                        if (type == 0) {
                            entry[0] = 4;
                        } else {
                            entry[0] = 5;
                        }
                        entry[1] = 13;
                        break;
                    case 2:
                        if (type == 0) {
                            entry[0] = 2;
                        } else {
                            entry[0] = 3;
                        }
                        entry[1] = 3;
                        break;
                    case 3:
                        if (type == 0) {
                            entry[0] = 4;
                        } else {
                            entry[0] = 5;
                        }
                        entry[1] = 3;
                        break;
                    default:
                        break;
                }
                break;
            case 9:
                switch (choice) {
                    case 0:
                        if (type == 0) {
                            entry[0] = 2;
                        } else {
                            entry[0] = 3;
                        }
                        entry[1] = 5;
                        break;
                    case 1:
                        if (type == 0) {
                            entry[0] = 4;
                        } else {
                            entry[0] = 5;
                        }
                        entry[1] = 5;
                        break;
                    case 2:
                        if (type == 0) {
                            entry[0] = 2;
                        } else {
                            entry[0] = 3;
                        }
                        entry[1] = 15;
                        break;
                    case 3:
                        if (type == 0) {
                            entry[0] = 4;
                        } else {
                            entry[0] = 5;
                        }
                        entry[1] = 15;
                        break;
                    default:
                        break;
                }
                break;
            case 10:
                switch (choice) {
                    case 0:
                        if (type == 0) {
                            entry[0] = 2;
                        } else {
                            entry[0] = 3;
                        }
                        entry[1] = 9;
                        break;
                    case 1:
                        if (type == 0) {
                            entry[0] = 4;
                        } else {
                            entry[0] = 5;
                        }
                        entry[1] = 9;
                        break;
                    case 2:
                        if (type == 0) {
                            entry[0] = 2;
                        } else {
                            entry[0] = 3;
                        }
                        entry[1] = 19;
                        break;
                    case 3:
                        if (type == 0) {
                            entry[0] = 4;
                        } else {
                            entry[0] = 5;
                        }
                        entry[1] = 19;
                        break;
                    default:
                        break;
                }
                break;
            case 11:
                switch (choice) {
                    case 0:
                        if (type == 0) {
                            entry[0] = 4;
                        } else {
                            entry[0] = 5;
                        }
                        entry[1] = 2;
                        break;
                    case 1:
                        if (type == 0) {
                            entry[0] = 2;
                        } else {
                            entry[0] = 3;
                        }
                        entry[1] = 2;
                        break;
                    case 2:
                        if (type == 0) {
                            entry[0] = 4;
                        } else {
                            entry[0] = 5;
                        }
                        entry[1] = 12;
                        break;
                    case 3:
                        if (type == 0) {
                            entry[0] = 2;
                        } else {
                            entry[0] = 3;
                        }
                        entry[1] = 12;
                        break;
                    default:
                        break;
                }
                break;
            case 12:
                switch (choice) {
                    case 0:
                        if (type == 0) {
                            entry[0] = 4;
                        } else {
                            entry[0] = 5;
                        }
                        entry[1] = 18;
                        break;
                    case 1:
                        if (type == 0) {
                            entry[0] = 2;
                        } else {
                            entry[0] = 3;
                        }
                        entry[1] = 18;
                        break;
                    case 2:
                        if (type == 0) {
                            entry[0] = 4;
                        } else {
                            entry[0] = 5;
                        }
                        entry[1] = 8;
                        break;
                    case 3:
                        if (type == 0) {
                            entry[0] = 2;
                        } else {
                            entry[0] = 3;
                        }
                        entry[1] = 8;
                        break;
                    default:
                        break;
                }
                break;
            case 13:
                switch (choice) {
                    case 0:
                        if (type == 0) {
                            entry[0] = 4;
                        } else {
                            entry[0] = 5;
                        }
                        entry[1] = 4;
                        break;
                    case 1:
                        if (type == 0) {
                            entry[0] = 2;
                        } else {
                            entry[0] = 3;
                        }
                        entry[1] = 4;
                        break;
                    case 2:
                        if (type == 0) {
                            entry[0] = 4;
                        } else {
                            entry[0] = 5;
                        }
                        entry[1] = 14;
                        break;
                    case 3:
                        if (type == 0) {
                            entry[0] = 2;
                        } else {
                            entry[0] = 3;
                        }
                        entry[1] = 14;
                        break;
                    default:
                        break;
                }
                break;
            // Any situation outside 1 to 13 leaves both entries at 0. chooseAim passes situations
            // 1 to 13 only.
            default:
                break;
        }
        return entry;
    }

    /**
     * Turns a ring (2 to 5) and a slot (0 to 19) into {kind, value, mark}. Slots s and s + 10 give
     * the same value (for example 6 and 16 both give 1), except slot 0, which gives 2 for rings 2
     * and 3 and 3 for rings 4 and 5, and slot 10, which gives 4 or 5 on the same split. The mark
     * is 1 for rings 3 and 5 and 0 for rings 2 and 4. The kind, 0 to 3, is shared by rings 2 and 3
     * and by rings 4 and 5. Any other input returns {0, 0, 0}.
     */
    public int[] lookupTransition(int ring, int slot) {
        int[] entry = new int[3];

        // For example, (3, 10) gives {3, 4, 1}, a 4 with mark 1, and (4, 10) gives {2, 5, 0}, a 5
        // with mark 0.
        switch (slot) {
            case 0:
                switch (ring) {
                    case 2:
                        entry[0] = 1;
                        entry[1] = 2;
                        entry[2] = 0;
                        break;
                    case 3:
                        entry[0] = 1;
                        entry[1] = 2;
                        entry[2] = 1;
                        break;
                    case 4:
                        entry[0] = 0;
                        entry[1] = 3;
                        entry[2] = 0;
                        break;
                    case 5:
                        entry[0] = 0;
                        entry[1] = 3;
                        entry[2] = 1;
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                switch (ring) {
                    case 2:
                        entry[0] = 2;
                        entry[1] = 6;
                        entry[2] = 0;
                        break;
                    case 3:
                        entry[0] = 2;
                        entry[1] = 6;
                        entry[2] = 1;
                        break;
                    case 4:
                        entry[0] = 3;
                        entry[1] = 6;
                        entry[2] = 0;
                        break;
                    case 5:
                        entry[0] = 3;
                        entry[1] = 6;
                        entry[2] = 1;
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (ring) {
                    case 2:
                        entry[0] = 1;
                        entry[1] = 11;
                        entry[2] = 0;
                        break;
                    case 3:
                        entry[0] = 1;
                        entry[1] = 11;
                        entry[2] = 1;
                        break;
                    case 4:
                        entry[0] = 0;
                        entry[1] = 11;
                        entry[2] = 0;
                        break;
                    case 5:
                        entry[0] = 0;
                        entry[1] = 11;
                        entry[2] = 1;
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                switch (ring) {
                    case 2:
                        entry[0] = 2;
                        entry[1] = 8;
                        entry[2] = 0;
                        break;
                    case 3:
                        entry[0] = 2;
                        entry[1] = 8;
                        entry[2] = 1;
                        break;
                    case 4:
                        entry[0] = 3;
                        entry[1] = 8;
                        entry[2] = 0;
                        break;
                    case 5:
                        entry[0] = 3;
                        entry[1] = 8;
                        entry[2] = 1;
                        break;
                    default:
                        break;
                }
                break;
            case 4:
                switch (ring) {
                    case 2:
                        entry[0] = 1;
                        entry[1] = 13;
                        entry[2] = 0;
                        break;
                    case 3:
                        entry[0] = 1;
                        entry[1] = 13;
                        entry[2] = 1;
                        break;
                    case 4:
                        entry[0] = 0;
                        entry[1] = 13;
                        entry[2] = 0;
                        break;
                    case 5:
                        entry[0] = 0;
                        entry[1] = 13;
                        entry[2] = 1;
                        break;
                    default:
                        break;
                }
                break;
            case 5:
                switch (ring) {
                    case 2:
                        entry[0] = 0;
                        entry[1] = 9;
                        entry[2] = 0;
                        break;
                    case 3:
                        entry[0] = 0;
                        entry[1] = 9;
                        entry[2] = 1;
                        break;
                    case 4:
                        entry[0] = 1;
                        entry[1] = 9;
                        entry[2] = 0;
                        break;
                    case 5:
                        entry[0] = 1;
                        entry[1] = 9;
                        entry[2] = 1;
                        break;
                    default:
                        break;
                }
                break;
            case 6:
                switch (ring) {
                    case 2:
                        entry[0] = 3;
                        entry[1] = 1;
                        entry[2] = 0;
                        break;
                    case 3:
                        entry[0] = 3;
                        entry[1] = 1;
                        entry[2] = 1;
                        break;
                    case 4:
                        entry[0] = 2;
                        entry[1] = 1;
                        entry[2] = 0;
                        break;
                    case 5:
                        entry[0] = 2;
                        entry[1] = 1;
                        entry[2] = 1;
                        break;
                    default:
                        break;
                }
                break;
            case 7:
                switch (ring) {
                    case 2:
                        entry[0] = 0;
                        entry[1] = 7;
                        entry[2] = 0;
                        break;
                    case 3:
                        entry[0] = 0;
                        entry[1] = 7;
                        entry[2] = 1;
                        break;
                    case 4:
                        entry[0] = 1;
                        entry[1] = 7;
                        entry[2] = 0;
                        break;
                    case 5:
                        entry[0] = 1;
                        entry[1] = 7;
                        entry[2] = 1;
                        break;
                    default:
                        break;
                }
                break;
            case 8:
                switch (ring) {
                    case 2:
                        entry[0] = 3;
                        entry[1] = 12;
                        entry[2] = 0;
                        break;
                    case 3:
                        entry[0] = 3;
                        entry[1] = 12;
                        entry[2] = 1;
                        break;
                    case 4:
                        entry[0] = 2;
                        entry[1] = 12;
                        entry[2] = 0;
                        break;
                    case 5:
                        entry[0] = 2;
                        entry[1] = 12;
                        entry[2] = 1;
                        break;
                    default:
                        break;
                }
                break;
            case 9:
                switch (ring) {
                    case 2:
                        entry[0] = 0;
                        entry[1] = 10;
                        entry[2] = 0;
                        break;
                    case 3:
                        entry[0] = 0;
                        entry[1] = 10;
                        entry[2] = 1;
                        break;
                    case 4:
                        entry[0] = 1;
                        entry[1] = 10;
                        entry[2] = 0;
                        break;
                    case 5:
                        entry[0] = 1;
                        entry[1] = 10;
                        entry[2] = 1;
                        break;
                    default:
                        break;
                }
                break;
            case 10:
                switch (ring) {
                    case 2:
                        entry[0] = 3;
                        entry[1] = 4;
                        entry[2] = 0;
                        break;
                    case 3:
                        entry[0] = 3;
                        entry[1] = 4;
                        entry[2] = 1;
                        break;
                    case 4:
                        entry[0] = 2;
                        entry[1] = 5;
                        entry[2] = 0;
                        break;
                    case 5:
                        entry[0] = 2;
                        entry[1] = 5;
                        entry[2] = 1;
                        break;
                    default:
                        break;
                }
                break;
            case 11:
                switch (ring) {
                    case 2:
                        entry[0] = 0;
                        entry[1] = 6;
                        entry[2] = 0;
                        break;
                    case 3:
                        entry[0] = 0;
                        entry[1] = 6;
                        entry[2] = 1;
                        break;
                    case 4:
                        entry[0] = 1;
                        entry[1] = 6;
                        entry[2] = 0;
                        break;
                    case 5:
                        entry[0] = 1;
                        entry[1] = 6;
                        entry[2] = 1;
                        break;
                    default:
                        break;
                }
                break;
            case 12:
                switch (ring) {
                    case 2:
                        entry[0] = 3;
                        entry[1] = 11;
                        entry[2] = 0;
                        break;
                    case 3:
                        entry[0] = 3;
                        entry[1] = 11;
                        entry[2] = 1;
                        break;
                    case 4:
                        entry[0] = 2;
                        entry[1] = 11;
                        entry[2] = 0;
                        break;
                    case 5:
                        entry[0] = 2;
                        entry[1] = 11;
                        entry[2] = 1;
                        break;
                    default:
                        break;
                }
                break;
            case 13:
                switch (ring) {
                    case 2:
                        entry[0] = 0;
                        entry[1] = 8;
                        entry[2] = 0;
                        break;
                    case 3:
                        entry[0] = 0;
                        entry[1] = 8;
                        entry[2] = 1;
                        break;
                    case 4:
                        entry[0] = 1;
                        entry[1] = 8;
                        entry[2] = 0;
                        break;
                    case 5:
                        entry[0] = 1;
                        entry[1] = 8;
                        entry[2] = 1;
                        break;
                    default:
                        break;
                }
                break;
            case 14:
                switch (ring) {
                    case 2:
                        entry[0] = 0;
                        entry[1] = 13;
                        entry[2] = 0;
                        break;
                    case 3:
                        entry[0] = 0;
                        entry[1] = 13;
                        entry[2] = 1;
                        break;
                    case 4:
                        entry[0] = 1;
                        entry[1] = 13;
                        entry[2] = 0;
                        break;
                    case 5:
                        entry[0] = 1;
                        entry[1] = 13;
                        entry[2] = 1;
                        break;
                    default:
                        break;
                }
                break;
            case 15:
                switch (ring) {
                    case 2:
                        entry[0] = 2;
                        entry[1] = 9;
                        entry[2] = 0;
                        break;
                    case 3:
                        entry[0] = 2;
                        entry[1] = 9;
                        entry[2] = 1;
                        break;
                    case 4:
                        entry[0] = 3;
                        entry[1] = 9;
                        entry[2] = 0;
                        break;
                    case 5:
                        entry[0] = 3;
                        entry[1] = 9;
                        entry[2] = 1;
                        break;
                    default:
                        break;
                }
                break;
            case 16:
                switch (ring) {
                    case 2:
                        entry[0] = 1;
                        entry[1] = 1;
                        entry[2] = 0;
                        break;
                    case 3:
                        entry[0] = 1;
                        entry[1] = 1;
                        entry[2] = 1;
                        break;
                    case 4:
                        entry[0] = 0;
                        entry[1] = 1;
                        entry[2] = 0;
                        break;
                    case 5:
                        entry[0] = 0;
                        entry[1] = 1;
                        entry[2] = 1;
                        break;
                    default:
                        break;
                }
                break;
            case 17:
                switch (ring) {
                    case 2:
                        entry[0] = 2;
                        entry[1] = 7;
                        entry[2] = 0;
                        break;
                    case 3:
                        entry[0] = 2;
                        entry[1] = 7;
                        entry[2] = 1;
                        break;
                    case 4:
                        entry[0] = 3;
                        entry[1] = 7;
                        entry[2] = 0;
                        break;
                    case 5:
                        entry[0] = 3;
                        entry[1] = 7;
                        entry[2] = 1;
                        break;
                    default:
                        break;
                }
                break;
            case 18:
                switch (ring) {
                    case 2:
                        entry[0] = 1;
                        entry[1] = 12;
                        entry[2] = 0;
                        break;
                    case 3:
                        entry[0] = 1;
                        entry[1] = 12;
                        entry[2] = 1;
                        break;
                    case 4:
                        entry[0] = 0;
                        entry[1] = 12;
                        entry[2] = 0;
                        break;
                    case 5:
                        entry[0] = 0;
                        entry[1] = 12;
                        entry[2] = 1;
                        break;
                    default:
                        break;
                }
                break;
            case 19:
                switch (ring) {
                    case 2:
                        entry[0] = 2;
                        entry[1] = 10;
                        entry[2] = 0;
                        break;
                    case 3:
                        entry[0] = 2;
                        entry[1] = 10;
                        entry[2] = 1;
                        break;
                    case 4:
                        entry[0] = 3;
                        entry[1] = 10;
                        entry[2] = 0;
                        break;
                    case 5:
                        entry[0] = 3;
                        entry[1] = 10;
                        entry[2] = 1;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return entry;
    }

    /**
     * Deals one card into the next slot of the side whose turn it is and rescores that hand. The
     * turn ends after the third card, on a total of 21 or more, or on a blackjack pattern; for the
     * player, only the patterns in slots 0 and 1 end it directly. The second turn to end in a
     * round triggers settleRound.
     */
    public void playCard(int ring, int slot) {
        boolean handDone = false;
        int[] entry;
        // turn 1 is the player. Every other value, not just 2, goes to the dealer branch.
        if (turn == 1) {
            entry = lookupTransition(ring, slot);
            // entry is {kind, value, mark}. The value goes to handTotal, and a mark of 1 adds to
            // playerAces.
            playerScores[shotIndex] = entry[1];
            playerFlags[shotIndex] = entry[2];
            playerKinds[shotIndex] = entry[0];
            playerMarks[shotIndex] = entry[2];
            if (playerMarks[shotIndex] == 1) {
                playerAces++;
            }
            // Only player cards are counted in Stats.cardsDrawn.
            Stats.cardsDrawn++;
            // Checked only once a mark-1 card is in the hand, and the test uses card values, not
            // marks: one slot must hold value 1 and another a value of 10 or more. For example,
            // slots 12 and 1 match the second pattern, and handTotal scores them 10 + 11 = 21.
            // Because this is an else-if chain, each call records at most one blackjack.
            if (playerAces > 0) {
                if (playerScores[0] == 1 && playerScores[1] >= 10) {
                    table.addBlackjack();
                    playerBonus = true;
                    Stats.blackjacks++;
                    handDone = true;
                } else if (playerScores[0] >= 10 && playerScores[1] == 1) {
                    table.addBlackjack();
                    playerBonus = true;
                    Stats.blackjacks++;
                    handDone = true;
                } else if (playerScores[0] >= 10 && playerScores[2] == 1) {
                    table.addBlackjack();
                    playerBonus = true;
                    Stats.blackjacks++;
                } else if (playerScores[2] >= 10 && playerScores[0] == 1) {
                    table.addBlackjack();
                    playerBonus = true;
                    Stats.blackjacks++;
                } else if (playerScores[1] >= 10 && playerScores[2] == 1) {
                    table.addBlackjack();
                    playerBonus = true;
                    Stats.blackjacks++;
                } else if (playerScores[2] >= 10 && playerScores[1] == 1) {
                    table.addBlackjack();
                    playerBonus = true;
                    Stats.blackjacks++;
                }
            }
            // turn is still 1 at this point because the switch happens below, so handTotal returns
            // the player's total.
            playerRemaining = handTotal();
            // Needs a mark-1 card, a recorded blackjack and a total of exactly 21. Nothing in this
            // class resets Flags.count1, and entry 15 of Flags.unlocked is set on any player card
            // once the count is 9 or more.
            if (playerAces > 0 && playerBonus && playerRemaining == 21) {
                Flags.count1++;
            }
            if (Flags.count1 >= 9) {
                Flags.unlocked[15] = true;
            }
            // A bust is stored as 0, so chooseAim treats it like an empty hand. Reaching 21 also
            // ends the turn.
            if (playerRemaining >= 21) {
                if (playerRemaining > 21) {
                    playerRemaining = 0;
                }
                handDone = true;
            }
        } else {
            // Mirrors the player branch, except that nothing is counted in Stats, table or Flags.
            entry = lookupTransition(ring, slot);
            opponentScores[shotIndex] = entry[1];
            dealerFlags[shotIndex] = entry[2];
            dealerKinds[shotIndex] = entry[0];
            dealerMarks[shotIndex] = entry[2];
            if (dealerMarks[shotIndex] == 1) {
                dealerAces++;
            }
            // All six patterns end the dealer's turn, and dealerBonus is the only record kept.
            // Patterns involving slot 2 can only match on the third card, since that slot is 0
            // until then.
            if (dealerAces > 0) {
                if (opponentScores[0] == 1 && opponentScores[1] >= 10) {
                    dealerBonus = true;
                    handDone = true;
                } else if (opponentScores[0] >= 10 && opponentScores[1] == 1) {
                    dealerBonus = true;
                    handDone = true;
                } else if (opponentScores[0] >= 10 && opponentScores[2] == 1) {
                    dealerBonus = true;
                    handDone = true;
                } else if (opponentScores[2] >= 10 && opponentScores[0] == 1) {
                    dealerBonus = true;
                    handDone = true;
                } else if (opponentScores[1] >= 10 && opponentScores[2] == 1) {
                    dealerBonus = true;
                    handDone = true;
                } else if (opponentScores[2] >= 10 && opponentScores[1] == 1) {
                    dealerBonus = true;
                    handDone = true;
                }
            }
            // handTotal returns the dealer's total only when turn is 2. The dealer branch also
            // runs for other turn values, and in that case handTotal returns 0.
            opponentRemaining = handTotal();
            if (opponentRemaining >= 21) {
                if (opponentRemaining > 21) {
                    opponentRemaining = 0;
                }
                handDone = true;
            }
        }
        // shotIndex advances before the check, so a value of 3 means the hand is full. The turn
        // passes to the other side, and the slot index restarts at 0 for that side's first card.
        shotIndex++;
        if (shotIndex == 3 || handDone == true) {
            if (turn == 1) {
                turn = 2;
            } else {
                turn = 1;
            }
            shotIndex = 0;
            // The round settles only when turnCount is exactly 2, and it is not reset here, so
            // clearHands has to run before the next round. Two switches also hand the turn back to
            // the side that started the round.
            turnCount++;
            if (turnCount == 2) {
                settleRound();
            }
        }
    }

    /**
     * Scores both hands from scratch over all three slots and returns one of them, chosen by turn:
     * the player's for 1, the dealer's for 2, and 0 otherwise. A value of 1 counts 11 while the
     * running total stays at 21 or less, and 1 otherwise. Values 2 to 10 count their face value,
     * values above 10 count 10, and 0 (an empty slot) counts nothing.
     */
    public int handTotal() {
        int total = 0;
        int dealerTotal = 0;
        int playerSoft = 0;
        int dealerSoft = 0;
        // For example, 1, 1, 10 runs 11, then 12 (since 22 would exceed 21), then 22, and the soft
        // 10 comes off to leave 12. For 10, 5, 1 the ace counts 1 because 26 is too high, giving
        // 16.
        for (int i = 0; i < 3; i++) {
            if (playerScores[i] == 1) {
                if (total + 11 > 21) {
                    total++;
                } else {
                    total += 11;
                    playerSoft = 10;
                }
            } else if (playerScores[i] >= 2 && playerScores[i] <= 10) {
                total += playerScores[i];
            } else if (playerScores[i] > 10) {
                total += 10;
            }
            if (opponentScores[i] == 1) {
                if (dealerTotal + 11 > 21) {
                    dealerTotal++;
                } else {
                    dealerTotal += 11;
                    dealerSoft = 10;
                }
            } else if (opponentScores[i] >= 2 && opponentScores[i] <= 10) {
                dealerTotal += opponentScores[i];
            } else if (opponentScores[i] > 10) {
                dealerTotal += 10;
            }
        }
        // an ace counted as 11 counts as 1 once later cards take the hand past 21
        if (total > 21) {
            // At most 10 comes off, and only once, so 10, 10, 10 stays at 30. playCard then stores
            // any total above 21 as 0.
            total -= playerSoft;
        }
        if (dealerTotal > 21) {
            dealerTotal -= dealerSoft;
        }
        // Both totals are computed but only one is returned, so callers must call this before turn
        // is switched.
        switch (turn) {
            case 1:
                return total;
            case 2:
                return dealerTotal;
            default:
                return 0;
        }
    }

    /**
     * Ends a round once playCard has seen two turns end. It rescores both hands with the same
     * rules as handTotal, counts a bust as 0, and sets outcome. It then awards points and round
     * counts, reports the result to table, leaves the final totals in playerRemaining and
     * opponentRemaining, and sets phase to 4.
     */
    public void settleRound() {
        int total = 0;
        int dealerTotal = 0;
        int playerSoft = 0;
        int dealerSoft = 0;
        for (int i = 0; i < 3; i++) {
            if (playerScores[i] == 1) {
                if (total + 11 > 21) {
                    total++;
                } else {
                    total += 11;
                    playerSoft = 10;
                }
            } else if (playerScores[i] >= 2 && playerScores[i] <= 10) {
                total += playerScores[i];
            } else if (playerScores[i] > 10) {
                total += 10;
            }
            if (opponentScores[i] == 1) {
                if (dealerTotal + 11 > 21) {
                    dealerTotal++;
                } else {
                    dealerTotal += 11;
                    dealerSoft = 10;
                }
            } else if (opponentScores[i] >= 2 && opponentScores[i] <= 10) {
                dealerTotal += opponentScores[i];
            } else if (opponentScores[i] > 10) {
                dealerTotal += 10;
            }
        }
        // an ace counted as 11 counts as 1 once later cards take the hand past 21
        if (total > 21) {
            total -= playerSoft;
        }
        if (dealerTotal > 21) {
            dealerTotal -= dealerSoft;
        }
        // A bust becomes 0, so it loses to any hand that did not bust and ties with another bust.
        if (total > 21) {
            total = 0;
        }
        if (dealerTotal > 21) {
            dealerTotal = 0;
        }
        // Equal totals are decided by the mark-1 card counts: more marks wins, and equal counts
        // leave the outcome at 0, a draw, even when neither side has any. For example, both sides
        // at 20 with playerAces 1 and dealerAces 0 gives outcome 1.
        outcome = 0;
        if (total > dealerTotal) {
            outcome = 1;
        } else if (total < dealerTotal) {
            outcome = 2;
        } else if (total == dealerTotal) {
            if (playerAces > dealerAces) {
                outcome = 1;
            } else if (playerAces < dealerAces) {
                outcome = 2;
            } else if (playerAces == dealerAces && playerAces != 0) {
                outcome = 0;
            }
        }
        // A draw gives both sides 5 points and a round, while a win gives 10 points and a round to
        // the winner only. For example, a player 21 against a dealer bust is 21 > 0, so outcome is
        // 1 and playerScore goes from 20 to 30.
        switch (outcome) {
            case 0:
                dealerScore += 5;
                playerScore += 5;
                playerRounds++;
                opponentRounds++;
                table.incrementTotal();
                break;
            case 1:
                playerScore += 10;
                playerRounds++;
                table.recordWin();
                break;
            case 2:
                dealerScore += 10;
                opponentRounds++;
                table.recordLoss();
                break;
            default:
                break;
        }
        // Written after the bust handling, so a settled hand that busted shows 0 here.
        playerRemaining = total;
        opponentRemaining = dealerTotal;
        phase = 4;
    }

    /**
     * Readies the next round. It empties both hands and totals and resets the ace counts,
     * blackjack flags, slot index and turnCount. It keeps match points, rounds won, outcome and
     * turn.
     */
    public void clearHands() {
        playerRemaining = 0;
        opponentRemaining = 0;
        // Kinds and marks are not cleared here. Each card overwrites its slot before playCard
        // reads that slot.
        for (int i = 0; i < 3; i++) {
            playerScores[i] = 0;
            playerFlags[i] = 0;
            opponentScores[i] = 0;
            dealerFlags[i] = 0;
        }
        playerAces = 0;
        dealerAces = 0;
        shotIndex = 0;
        playerBonus = false;
        dealerBonus = false;
        turnCount = 0;
    }

    /**
     * Restarts the match score and the table without touching the cards in hand. It does not run
     * clearHands, so a fresh round needs both calls.
     */
    public void resetMatch() {
        playerScore = 20;
        dealerScore = 20;
        playerRounds = 0;
        opponentRounds = 0;
        table.reset();
    }
}
