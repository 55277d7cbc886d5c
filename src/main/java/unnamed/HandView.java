/*
 * Shows three card positions as two parallel sprite sets, A and B, of three items each in one
 * panel. build assembles a combined frame table per set from three cache entries, adds the sprites
 * and lays them out. addCard and addHidden then fill positions 0 to 2 in order, greyCards moves
 * each shown card to its alternate frame and rewinds dealing, and updateSlot redraws both sets
 * from the stored rank, suit, flagged and hidden arrays. startA and startB hold where each set's
 * items begin, and every frame change is addressed as start plus position.
 */
package unnamed;

public class HandView extends Panel
{

    private final int panelWidth = 160;
    private final int panelHeight = 40;
    private int baseX;
    private int baseY;
    private int spread;
    private int startB;
    private int startA;
    /**
     * Next position to fill, from 0 to 3; greyCards resets it.
     */
    private int dealt;
    /**
     * Written by layout and read by greyCards to choose the set.
     */
    private boolean topSide;
    private int cardRanks[];
    private int cardSuits[];
    private boolean flagged[];
    private boolean hidden[];
    public SpriteFrame cardsA[];
    public SpriteFrame cardsB[];

    /**
     * spacing is a percentage added to each card's width when layoutCards spaces the cards.
     */
    public HandView(int layer, int x, int y, int spacing)
    {
        setCapacity(6);
        setLayer(layer);
        baseX = x;
        baseY = y;
        spread = spacing;
        dealt = 0;
    }

    /**
     * Copies src from index 0 into dest from index from, stopping at the end of src or after dest
     * index to, whichever comes first.
     */
    private void copyRange(SpriteFrame[] dest, SpriteFrame[] src, int from, int to)
    {
        for (int i = 0; i < src.length && i + from <= to; i++)
        {
            dest[i + from] = src[i];
        }
    }

    /**
     * Like copyRange, but reads from srcOffset and also stops at the end of src; from 240, to 242
     * and offset 80 copy src 80 to 82 into dest 240 to 242.
     */
    private void copyRangeFrom(SpriteFrame[] dest, SpriteFrame[] src, int from, int to, int srcOffset)
    {
        for (int i = 0; i < src.length && i + from <= to && i + srcOffset <= src.length - 1; i++)
        {
            dest[i + from] = src[i + srcOffset];
        }
    }

    public void build(int defsA, int sheetA, int defsB, int sheetB)
    {
        // Each trio of acquire calls leaves its entries in the last three cache slots, so
        // getLastSlotA minus 2, minus 1 and itself address them in call order.
        SlotCache.acquireWithData(7181, 7170, 7196);
        SlotCache.acquireWithData(7181, 7170, 7194);
        SlotCache.acquireWithData(7181, 7170, 7193);
        cardsA = new SpriteFrame[24 * 10 + 6];
        int lastSlot = SlotCache.getLastSlotA();
        lastSlot = SlotCache.getLastSlotA();
        int slot = SlotCache.getLastSlotA() - 2;
        int greySlot = SlotCache.getLastSlotA() - 1;
        int flaggedSlot = SlotCache.getLastSlotA();
        // Resulting table: frames 0 to 79, 80 to 159 and 160 to 239 come from the three entries in
        // turn, and 240 to 242 and 243 to 245 come from frames 80 to 82 of the first and third
        // entries.
        copyRange(cardsA, SlotCache.entries[slot], 0, 79);
        copyRange(cardsA, SlotCache.entries[greySlot], 80, 159);
        copyRange(cardsA, SlotCache.entries[flaggedSlot], 160, 239);
        copyRangeFrom(cardsA, SlotCache.entries[slot], 240, 242, 80);
        copyRangeFrom(cardsA, SlotCache.entries[flaggedSlot], 243, 245, 80);
        startA = itemCount;
        for (slot = 0; slot < 3; slot++)
        {
            lastSlot = SlotCache.getLastSlotA();
            // Writing the combined table into the current last slot before addSprite makes the new
            // sprite use cardsA; 82 is its starting frame.
            SlotCache.entries[lastSlot] = cardsA;
            addSprite(defsA, sheetA, 82, 0, 0);
        }

        SlotCache.acquireWithData(7182, 7171, 7200);
        SlotCache.acquireWithData(7182, 7171, 7198);
        SlotCache.acquireWithData(7182, 7171, 7197);
        cardsB = new SpriteFrame[24 * 10 + 6];
        slot = SlotCache.getLastSlotA() - 2;
        greySlot = SlotCache.getLastSlotA() - 1;
        flaggedSlot = SlotCache.getLastSlotA();
        copyRange(cardsB, SlotCache.entries[slot], 0, 79);
        copyRange(cardsB, SlotCache.entries[greySlot], 80, 159);
        copyRange(cardsB, SlotCache.entries[flaggedSlot], 160, 239);
        copyRangeFrom(cardsB, SlotCache.entries[slot], 240, 242, 80);
        copyRangeFrom(cardsB, SlotCache.entries[flaggedSlot], 243, 245, 80);
        // Taken after set A is added, so set B's items follow A's.
        startB = itemCount;
        for (slot = startB; slot < startB + 3; slot++)
        {
            lastSlot = SlotCache.getLastSlotA();
            SlotCache.entries[lastSlot] = cardsB;
            addSprite(defsB, sheetB, 82, 0, 0);
        }

        layoutCards();
        layout(true);
    }

    /**
     * Appends three more sprites per set from the given definitions without touching the cache,
     * and points startA and startB at them.
     */
    public void rebuild(int defsA, int sheetA, int defsB, int sheetB)
    {
        startA = itemCount;
        int slot = 0;
        do
        {
            if (slot >= 3)
            {
                break;
            }
            addSprite(defsA, sheetA, 1, 0, 0);
            slot++;
        } while (true);
        startB = itemCount;
        for (int item = startB; item < startB + 3; item++)
        {
            addSprite(defsB, sheetB, 82, 0, 0);
        }

        layoutCards();
        layout(true);
    }

    /**
     * Each position starts hidden with rank and suit -1 and no flag, so updateSlot shows the
     * hidden frames until a card is dealt.
     */
    public void setCapacity(int size)
    {
        super.setCapacity(size);
        cardRanks = new int[size];
        cardSuits = new int[size];
        flagged = new boolean[size];
        hidden = new boolean[size];
        for (int slot = 0; slot < size; slot++)
        {
            cardRanks[slot] = -1;
            cardSuits[slot] = -1;
            flagged[slot] = false;
            hidden[slot] = true;
        }

    }

    /**
     * After the three positions are redrawn, three items are put to frame 0: those of set B when
     * flag is true, those of set A otherwise.
     */
    public void layout(boolean flag)
    {
        topSide = flag;
        int i = 0;
        do
        {
            if (i >= 3)
            {
                break;
            }
            updateSlot(i);
            i++;
        } while (true);
        if (flag)
        {
            int item = startB;
            do
            {
                if (item >= startB + 3)
                {
                    break;
                }
                setFrame(item, 0);
                item++;
            } while (true);
        } else
        {
            int item = startA;
            do
            {
                if (item >= startA + 3)
                {
                    break;
                }
                setFrame(item, 0);
                item++;
            } while (true);
        }
    }

    /**
     * Sets only the set A frame; calls past the third position are ignored.
     */
    public void addCard(int rank, int suit, boolean flag)
    {
        if (dealt >= 3)
        {
            return;
        }
        cardRanks[dealt] = rank;
        cardSuits[dealt] = suit;
        flagged[dealt] = flag;
        hidden[dealt] = false;
        int flagOffset = 0;
        if (flag)
        {
            flagOffset = 160;
        }
        // Rank 1 uses 73 plus two per suit, ranks 2 to 5 one odd frame each, and ranks 6 and up 9
        // plus eight per rank and two per suit; a flag adds 160 to reach the third block. Rank 7,
        // suit 2, flagged: 9 + 8 + 160 + 4 = 181.
        if (rank == 1)
        {
            setFrame(startA + dealt, 73 + flagOffset + suit * 2);
        } else
        if (rank == 2)
        {
            setFrame(startA + dealt, 1 + flagOffset);
        } else
        if (rank == 3)
        {
            setFrame(startA + dealt, 3 + flagOffset);
        } else
        if (rank == 4)
        {
            setFrame(startA + dealt, 5 + flagOffset);
        } else
        if (rank == 5)
        {
            setFrame(startA + dealt, 7 + flagOffset);
        } else
        {
            setFrame(startA + dealt, 9 + (rank - 6) * 8 + flagOffset + suit * 2);
        }
        dealt++;
    }

    /**
     * Reserves the next position without changing any frame.
     */
    public void addHidden()
    {
        if (dealt >= 3)
        {
            return;
        } else
        {
            hidden[dealt] = true;
            dealt++;
            return;
        }
    }

    /**
     * Each shown card is marked hidden and gets the frame 80 above addCard's, in the second block,
     * so rank 2 unflagged moves from 1 to 81. Set A adds 160 for a flag and set B adds 80.
     * Positions already hidden are skipped.
     */
    public void greyCards()
    {
        if (topSide)
        {
            for (int i = 0; i < 3; i++)
            {
                if (hidden[i])
                {
                    continue;
                }
                hidden[i] = true;
                int flagOffset = 0;
                if (flagged[i])
                {
                    flagOffset = 160;
                }
                if (cardRanks[i] == 1)
                {
                    setFrame(startA + i, 153 + flagOffset + cardSuits[i] * 2);
                } else
                if (cardRanks[i] == 2)
                {
                    setFrame(startA + i, 81 + flagOffset);
                } else
                if (cardRanks[i] == 3)
                {
                    setFrame(startA + i, 83 + flagOffset);
                } else
                if (cardRanks[i] == 4)
                {
                    setFrame(startA + i, 85 + flagOffset);
                } else
                if (cardRanks[i] == 5)
                {
                    setFrame(startA + i, 87 + flagOffset);
                } else
                {
                    setFrame(startA + i, 89 + (cardRanks[i] - 6) * 8 + flagOffset + cardSuits[i] * 2);
                }
            }

        } else
        {
            for (int item = startB; item < startB + 3; item++)
            {
                if (hidden[item - startB])
                {
                    continue;
                }
                hidden[item - startB] = true;
                int flagOffset = 0;
                if (flagged[item - startB])
                {
                    flagOffset = 80;
                }
                if (cardRanks[item - startB] == 1)
                {
                    setFrame(item, 153 + flagOffset + cardSuits[item - startB] * 2);
                } else
                if (cardRanks[item - startB] == 2)
                {
                    setFrame(item, 81 + flagOffset);
                } else
                if (cardRanks[item - startB] == 3)
                {
                    setFrame(item, 83 + flagOffset);
                } else
                if (cardRanks[item - startB] == 4)
                {
                    setFrame(item, 85 + flagOffset);
                } else
                if (cardRanks[item - startB] == 5)
                {
                    setFrame(item, 87 + flagOffset);
                } else
                {
                    setFrame(item, 89 + (cardRanks[item - startB] - 6) * 8 + flagOffset + cardSuits[item - startB] * 2);
                }
            }

        }
        // Dealing restarts at position 0; ranks and suits stay stored.
        dealt = 0;
    }

    private void layoutCards()
    {
        for (int i = 0; i < 3; i++)
        {
            updateSlot(i);
        }

        for (int item = startA; item < startA + 3; item++)
        {
            // The integer division happens before the multiply by index: width 40 and spread 10
            // give 40 * 110 / 100 = 44, so the cards sit at baseX, +44 and +88. Set A multiplies
            // by the item index itself, while set B below uses the index relative to startB.
            int dx = getWidth(item) * (spread + 100) / 100 * item;
            setPosition(item, baseX + dx, baseY);
        }

        int item = startB;
        do
        {
            if (item >= startB + 3)
            {
                break;
            }
            int dx = getWidth(item) * (spread + 100) / 100 * (item - startB);
            setPosition(item, baseX + dx, baseY);
            item++;
        } while (true);
    }

    /**
     * A hidden position shows frame 320 on set A and 82 on set B. A shown card takes the even
     * frame just above addCard's on set A, while set B packs four frames per rank and one per
     * suit, with a flag adding 40; rank 8, suit 3, unflagged gives A 10 + 16 + 6 = 32 and B 5 + 8
     * + 3 = 16.
     */
    private void updateSlot(int i)
    {
        int flagOffsetA = 0;
        int flagOffsetB = 0;
        if (hidden[i])
        {
            setFrame(startA + i, 320);
            setFrame(startB + i, 82);
        } else
        {
            if (flagged[i])
            {
                flagOffsetA = 160;
                flagOffsetB = 40;
            }
            if (cardRanks[i] == 1)
            {
                setFrame(startA + i, 72 + 2 + flagOffsetA + cardSuits[i] * 2);
                setFrame(startB + i, 37 + flagOffsetB + cardSuits[i]);
            } else
            if (cardRanks[i] == 2)
            {
                setFrame(startA + i, 2 + flagOffsetA);
                setFrame(startB + i, 1 + flagOffsetB);
            } else
            if (cardRanks[i] == 3)
            {
                setFrame(startA + i, 4 + flagOffsetA);
                setFrame(startB + i, 2 + flagOffsetB);
            } else
            if (cardRanks[i] == 4)
            {
                setFrame(startA + i, 6 + flagOffsetA);
                setFrame(startB + i, 3 + flagOffsetB);
            } else
            if (cardRanks[i] == 5)
            {
                setFrame(startA + i, 8 + flagOffsetA);
                setFrame(startB + i, 4 + flagOffsetB);
            } else
            {
                setFrame(startA + i, 10 + (cardRanks[i] - 6) * 8 + flagOffsetA + cardSuits[i] * 2);
                setFrame(startB + i, 5 + (cardRanks[i] - 6) * 4 + flagOffsetB + cardSuits[i]);
            }
        }
    }
}
