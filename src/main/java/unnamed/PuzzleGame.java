/*
 * Scores a turn-based potting game for two sides, turn 1 and turn 2, through a state machine.
 * State 1 accepts any free slot ball for 1 point and moves to state 9, where a nominated ball
 * scores before play returns to state 1, or to state 2 once the 15 slots are gone. States 2 to 7
 * then demand one fixed ball each. handleInput turns a hit (ring, segment) into a ball with
 * toBall, adds points or penalties to the shooter's total, and keeps PlayStats for turn 1.
 * buildCommands lists the scoring shot for the current state.
 */
package unnamed;

public class PuzzleGame extends ArenaBattle {
    /**
     * Starts at 15 and drops by one each time a slot is claimed in state 1; at 0, state 9 hands
     * over to state 2.
     */
    int remaining; //how many free slots are left
    /**
     * 1 means free slots, 2 to 7 the fixed balls in order, and 9 the shot after a slot ball;
     * buildCommands and handleInput both switch on it.
     */
    public int state = 0;
    /**
     * Filled by buildCommands with a pair of Integers, ring then segment.
     */
    public ObjectVector commands = new ObjectVector();
    public int leftWins; 
    public int rightWins;
    //states of each card
    boolean stage2Open; 
    boolean stage3Open;
    boolean stage4Open;
    boolean stage5Open;
    boolean stage6Open;
    boolean stage7Open;
    /**
     * Incremented only when turn 2 pots the 21 ball, either in state 7 or as the nominated ball in
     * state 9.
     */
    public int completions;
    PlayStats stats;
    /**
     * Zero-based: a state 9 shot on ball b scores only if nominated + 1 == b, the same offset that
     * is passed to LevelScreen.setSelected(ball - 1).
     */
    public int nominated;
    public int score = 0;
    /**
     * Indexed through toSlot(ball); it is allocated only in initGame, so resetGame needs initGame
     * to have run first.
     */
    boolean[] slotFree;

    public PuzzleGame() {
        this.stats = new PlayStats(1);
    }
    
    /**
     * Unlike resetGame, this allocates slotFree and sets startingTotal to 4, but leaves stats
     * untouched.
     */
    public void initGame() {
        startingTotal = 4;
        playerRemaining = 0;
        opponentRemaining = 0;
        shotIndex = 0;
        remaining = 15;
        phase = 1;
        
        slotFree = new boolean[15];
        for (int i = 0; i < slotFree.length; i++) { //free slot in boolean array
            slotFree[i] = true;
        }
        
        stage2Open = true;
        stage3Open = true;
        stage4Open = true;
        stage5Open = true;
        stage6Open = true;
        stage7Open = true;
        state = 1;
        completions = 0; 
    }

    public PlayStats getStats() {return this.stats;}
    
    /**
     * Each pair is a (ring, segment) that toBall turns into the ball that scores in the current
     * state.
     */
    public void buildCommands() {
        commands.clear();
        switch (state) {
            case 1: {
                // Targets the lowest free slot; the segment is toValue(i) - 1 because toBall on
                // ring 4 adds 1 back. For example, slot 0 free gives value 2, segment 1, and
                // toBall(4, 1) = 2. With no free slot the list stays empty.
                for (int i = 0; i < slotFree.length; i++) {
                    if (slotFree[i]) {
                        commands.add(new Integer(4));
                        commands.add(new Integer(toValue(i)-1));
                        return;
                    }
                }
                return;
            }
            case 2: {
                // (4, 13) yields ball 14, the ball state 2 needs; states 3 to 6 likewise yield 10,
                // 3, 12 and 1.
                commands.add(new Integer(4));
                commands.add(new Integer(13));
                return;
            }
            case 3: {
                commands.add(new Integer(4));
                commands.add(new Integer(9));
                return; 
            }
            case 4: {
                commands.add(new Integer(4));
                commands.add(new Integer(2));
                return;
            } 
            case 5: {
                commands.add(new Integer(4));
                commands.add(new Integer(11));
                return;
            }
            case 6: {
                commands.add(new Integer(4));
                commands.add(new Integer(0));
                return;
            }
            case 7: {
                // Ring 0 is below 2, so toBall returns 21, the ball state 7 needs.
                commands.add(new Integer(0));
                commands.add(new Integer(0));
                break;
            }
            case 9: {
                // Aims at ball 1, which scores in state 9 only when nominated is 0.
                commands.add(new Integer(4));
                commands.add(new Integer(0));
                return;
            }
        }
    }
    
    public void handleInput(int ring, int segment) {
        // delta collects this shot's points, negative for penalties, and advanceTurn decides
        // whether the shooter changes; both are applied after the state switch.
        boolean advanceTurn = false;
        int delta = 0;
        int ball = toBall(ring, segment);
        if(turn == 1) {
            // Counts every input made while turn 1 shoots, not once per turn.
            Stats.turnCount++;
        }
        // Ball 0 (rings 2, 3 and above 4) and -1 (ring -1) are handled before the state switch, so
        // they mean the same in every state.
        if(ball == 0 || ball == -1) {
            if(ball == -1) {
                // A -1 costs 4 points; a 0 costs nothing but still ends the turn.
                delta -= 4;
                advanceTurn = true;
                if(turn == 1) {
                    this.stats.addSample(-4);
                }
            }
                // Picks the next state in stage order; for example, with remaining 0, stage2Open
                // false and stage3Open true, the state becomes 3. With every stage closed, state
                // keeps its value.
                if(this.remaining > 0) {state = 1;}
                else
                if(this.stage2Open) {state = 2;}    
                else
                if(this.stage3Open) {state = 3;}
                else
                if(this.stage4Open) {state = 4;}    
                else
                if(this.stage5Open) {state = 5;}
                else
                if(this.stage6Open) {state = 6;}    
                else
                if(this.stage7Open) {state = 7;}
                advanceTurn = true;
                if(turn == 1) {
                    this.stats.endSample(); 
                }
        } else {
            switch(state) {
                case 1: {
                        // Potting a fixed-stage ball while slots remain is a foul whose cost
                        // depends on the ball; for example, 12 costs 5.
                        if(ball == -1 || ball == 1 || ball == 3 || ball == 10 || ball == 14 || ball == 12 || ball == 21) {
                            int penalty = 0;
                            switch (ball) {
                                case 1: penalty = 6;
                                    break;
                                case 3: penalty = 4;
                                    break;
                                case 10: penalty = 4;
                                    break;
                                case 12: penalty = 5;
                                    break;
                                case 14: penalty = 4;
                                    break;
                                case 21: penalty = 7;
                                    break;
                            };
                            delta -= penalty;
                            advanceTurn = true;
                            if(turn == 1) {
                                this.stats.addSample(-penalty);
                                this.stats.endSample();
                            }
                        } else
                        if(this.slotFree[toSlot(ball)]) {
                            delta++;
                            LevelScreen.setSelected(ball-1); 
                            slotFree[toSlot(ball)] = false;
                            this.remaining--;
                            state = 9; 
                            {
                                if(turn == 1) {
                                    this.stats.addSample(1);
                                }
                            }
                        }    
                        else {
                            // A slot that was already claimed ends the turn with no points.
                            advanceTurn = true;  
                            if(turn == 1)
                                this.stats.endSample();  
                        }
                    
                    break;
                    
                }
                case 2: {
                    // The correct ball scores 2, closes stage 2 and moves to state 3 with the same
                    // shooter.
                    if(ball == 14) {
                        delta += 2;
                        stage2Open = false;
                        state = 3; 
                        LevelScreen.setSelected(13); 
                        if(turn == 1) {
                            this.stats.addSample(2);
                            this.stats.addYellow();
                        }
                    } else 
                    {
                        int penalty = 0;
                        // Only later-stage balls are listed, so an unlisted ball such as a slot
                        // ball costs 0 but still ends the turn.
                        switch (ball) {
                            case 1: penalty = 6;
                                break;
                            case 3: penalty = 4;
                                break;
                            case 10: penalty = 4;
                                break;
                            case 12: penalty = 5;
                                break;
                            case 21: penalty = 7;
                                break;
                        };
                        delta -= penalty;
                        advanceTurn = true;
                        if(turn == 1) {
                            this.stats.addSample(-penalty);
                            this.stats.endSample();
                        }
                    } 
                    break;
                }

                case 3: {
                    // States 3 to 6 follow the state 2 pattern with ball and points 10/3, 3/4,
                    // 12/5 and 1/6; each foul switch lists only balls of that stage and later
                    // ones.
                    if(ball == 10) {
                        delta += 3;
                        stage3Open = false;
                        state = 4;
                        LevelScreen.setSelected(9); 
                        if(turn == 1) {
                            this.stats.addSample(3);
                            this.stats.addGreen();
                        }
                    } else 
                    {
                        int penalty = 0;
                        // Here ball 14 is not listed, so hitting it in state 3 ends the turn for
                        // 0.
                        switch (ball) {
                            case 1: penalty = 6;
                                break;
                            case 3: penalty = 4;
                                break;
                            case 12: penalty = 5;
                                break;
                            case 21: penalty = 7;
                                break;
                        };
                        delta -= penalty;
                        advanceTurn = true;
                        if(turn == 1) {
                            this.stats.addSample(-penalty);
                            this.stats.endSample();
                        }
                    } 
                    break; 
                }

                case 4: {
                    if(ball == 3) {
                        delta += 4;
                        stage4Open = false;
                        state = 5;
                        LevelScreen.setSelected(2); 
                        if(turn == 1) {
                            this.stats.addSample(4);
                            this.stats.addBrown();
                        }
                    } else 
                    {
                        int penalty = 0;
                        switch (ball) {
                            case 1: penalty = 6;
                                break;
                            case 12: penalty = 5;
                                break;
                            case 21: penalty = 7;
                                break;
                        };
                        delta -= penalty;
                        advanceTurn = true;
                        if(turn == 1) {
                            this.stats.addSample(-penalty);
                            this.stats.endSample();
                        }
                    } 
                    break; 
                }

                case 5: {
                    if(ball == 12) {
                        delta += 5;
                        stage5Open = false;
                        state = 6;
                        LevelScreen.setSelected(11); 
                        if(turn == 1) {
                            this.stats.addSample(5);
                            this.stats.addBlue();
                        }
                    } else 
                    {
                        int penalty = 0;
                        switch (ball) {
                            case 1: penalty = 6;
                                break;
                            case 21: penalty = 7;
                                break;
                        };
                        delta -= penalty;
                        advanceTurn = true;
                        if(turn == 1) {
                            this.stats.addSample(-penalty);
                            this.stats.endSample();
                        }
                    } 
                    break; 
                }

                case 6: {
                    if(ball == 1) {
                        delta += 6;
                        stage6Open = false;
                        state = 7;
                        LevelScreen.setSelected(0); 
                        if(turn == 1) {
                            this.stats.addSample(6);
                            this.stats.addPink();
                        }
                    } else 
                    {
                        int penalty = 0;
                        switch (ball) {
                            case 21: penalty = 7;
                                break;
                        };
                        delta -= penalty;
                        advanceTurn = true;
                        if(turn == 1) {
                            this.stats.addSample(-penalty);
                            this.stats.endSample();
                        }
                    } 
                    break; 
                }

                case 7: {
                    // Potting 21 sets phase to 4 without passing the turn, so the end of this
                    // method reaches recordResult.
                    if(ball == 21) {
                        delta += 7;
                        stage7Open = false;
                        phase = 4; 
                        LevelScreen.setSelected(20); 
                        if(turn == 1) {
                            this.stats.addSample(7);
                            this.stats.addBlack();
                            this.stats.endSample();
                            Stats.bonusCount++;
                        } else {
                            // Turn 2 has no PlayStats, so its final pots are counted here instead.
                            completions++;
                        }
                    } else 
                    {
                        // Missing the last ball carries no penalty, but the turn passes.
                        delta += 0; 
                        advanceTurn = true;  
                        if(turn == 1) {
                            this.stats.addSample(0);
                            this.stats.endSample();
                        }   
                    } 
                    break; 
                }
                case 9:{ 
                    
                    // A correct nominated ball scores its stage value; a wrong one costs that
                    // value or 4, whichever is larger. For example, a wrong 14 costs 4 although a
                    // right one scores 2.
                    switch (ball) {
                        case 1: {
                            if(nominated + 1 == 1 ) { //check add up
                                delta += 6;
                                if(turn == 1) {
                                    this.stats.addSample(6);
                                    this.stats.addPink();
                                }
                            } else {
                                delta -= 6;
                                advanceTurn = true;
                                if(turn == 1) {
                                    this.stats.addSample(-6);
                                    this.stats.endSample();
                                }             
                            }
                            break;
                        }

                        case 3: {
                            if(nominated + 1 == 3 ) { //check add up
                                delta += 4;
                                if(turn == 1) {
                                    this.stats.addSample(4);
                                    this.stats.addBrown();
                                }
                            } else {
                                delta -= 4;
                                advanceTurn = true;
                                if(turn == 1) {
                                    this.stats.addSample(-4);
                                    this.stats.endSample();
                                }             
                            }
                            break;
                        }

                        case 10: {
                            if(nominated + 1 == 10 ) { //check add up
                                delta += 3;
                                if(turn == 1) {
                                    this.stats.addSample(3);
                                    this.stats.addGreen();
                                }
                            } else {
                                delta -= 4;
                                advanceTurn = true;
                                if(turn == 1) {
                                    this.stats.addSample(-4);
                                    this.stats.endSample();
                                }           
                            }
                            break;
                        }

                        case 12: {
                            if(nominated + 1 == 12 ) { //check add up
                                delta += 5;
                                if(turn == 1) {
                                    this.stats.addSample(5);
                                    this.stats.addBlue();
                                }
                            } else {
                                delta -= 5;
                                advanceTurn = true;
                                if(turn == 1) {
                                    this.stats.addSample(-5);
                                    this.stats.endSample();
                                }           
                            }
                            break;
                        }
                        case 14: {
                            if(nominated + 1 == 14 ) { //check add up
                                delta += 2;
                                if(turn == 1) {
                                    this.stats.addSample(2);
                                    this.stats.addYellow();
                                }
                            } else {
                                delta -= 4;
                                advanceTurn = true;
                                if(turn == 1) {
                                    this.stats.addSample(-4);
                                    this.stats.endSample();
                                }           
                            }
                            break;
                        }
                        case 21:{
                            if(nominated + 1 == 21 ) { //check add up
                                delta += 7;
                                if(turn == 1) {
                                    this.stats.addSample(7);
                                    this.stats.addBlack();
                                } else {
                                    completions++;
                                }
                            } else {
                                delta -= 7;
                                advanceTurn = true;
                                if(turn == 1) {
                                    this.stats.addSample(-7);
                                    this.stats.endSample();
                                }           
                            }
                            break;
                        }

                        // Any other ball, such as a slot ball, ends the turn with no points.
                        default:
                            advanceTurn = true;
                            break;
                    }
                    
                // Whatever the outcome, state 9 lasts exactly one shot.
                if(remaining == 0) {state = 2;} 
                else {state = 1;}    
                break;
            }
        }
        }
        // When the shooter changes, delta goes to the side that just shot, and the early return
        // skips recordResult.
        if (advanceTurn) {
            switch (turn) {
                case 1:
                    playerRemaining += delta;
                    turn = 2;
                    break;
                case 2:
                    opponentRemaining += delta;
                    turn = 1;
                    break;
            }
            return;
        }
        switch (turn) {
            case 1:
                // playerRemaining and opponentRemaining work as running totals: each shot's delta,
                // positive or negative, is added to them.
                playerRemaining += delta;
                break;
            case 2:
                opponentRemaining += delta;
                break;
        }
        // the frame ends on the final black, whose points count in the result
        if (phase == 4) {
            recordResult();
        }
    }

    public void recordResult() {
        // Equal totals change neither win count.
        if (playerRemaining > opponentRemaining) {
            leftWins++;
        } else if (playerRemaining < opponentRemaining) {
            rightWins++;
        }
        // 147 is what a side reaches by taking all 15 slots at 1 point, each followed by the 21
        // ball at 7 (15 × 8 = 120), plus stages 2 to 7 (2+3+4+5+6+7 = 27).
        if (playerRemaining == 147) {
            Flags.unlocked[14] = true;
        }
    }

    /**
     * Ring 4 returns segment + 1 on every branch, so (4, 13) gives 14. Ring -1 gives -1, any other
     * ring below 2 gives 21, and rings 2, 3 and above 4 give 0.
     */
    public int toBall(int ring, int segment) {
        if (ring == -1) {
            return -1;
        }
        if (ring == 4) {
            if (segment == 0) {
                return segment + 1;
            }
            if (segment == 13) {
                return segment + 1;
            }
            if (segment == 9) {
                return segment + 1;
            }
            if (segment == 2) {
                return segment + 1;
            }

            if (segment == 11) {
                return segment + 1;
            } else {
                return segment + 1;
            }
        } else if (ring < 2) {
            return 21;
        } else {
            return 0;
        }
    }
    
    public int toSlot(int ball) {
        // Maps the 15 slot ball numbers onto indices 0–14 as the inverse of toValue; any other
        // number is returned unchanged.
        switch (ball) { 
            case 2: return 0;
            case 4: return 1;
            case 5: return 2;
            case 6: return 3;
            case 7: return 4;
            case 8: return 5;
            case 9: return 6;
            case 11: return 7;
            case 13: return 8;
            case 15: return 9;
            case 16: return 10;
            case 17: return 11;
            case 18: return 12;
            case 19: return 13;
            case 20: return 14;
            default: return ball;
        }
    }
            
     public int toValue(int slot) {
        // For example, slot 7 maps to ball 11 and toSlot(11) maps back to 7.
        switch (slot) {
            case 0: return 2;
            case 1: return 4;
            case 2: return 5;
            case 3: return 6;
            case 4: return 7;
            case 5: return 8;
            case 6: return 9;
            case 7: return 11;
            case 8: return 13;
            case 9: return 15;
            case 10: return 16;
            case 11: return 17;
            case 12: return 18;
            case 13: return 19;
            case 14: return 20;
            default: return slot;
        }
    }

    /**
     * Restarts the frame and clears stats, but keeps leftWins, rightWins, completions' history
     * aside from the reset here, and startingTotal.
     */
    public void resetGame() { 
        playerRemaining = 0;
        opponentRemaining = 0;
        shotIndex = 0;
        remaining = 15;
        phase = 1;
        for (int i = 0; i < slotFree.length; i++) {
            slotFree[i] = true;
        }
        stage2Open = true;
        stage3Open = true;
        stage4Open = true;
        stage5Open = true;
        stage6Open = true;
        stage7Open = true; 
        stats.reset();
        state = 1;
        completions = 0;
    }
}
