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
    private int pending;
    private boolean topSide;
    private int kinds[];
    private int ranks[];
    private boolean flipped[];
    private boolean hidden[];
    public SpriteFrame cardsA[];
    public SpriteFrame cardsB[];

    public HandView(int i, int j, int k, int l)
    {
        setCapacity(6);
        setLayer(i);
        baseX = j;
        baseY = k;
        spread = l;
        pending = 0;
    }

    private void copyRange(SpriteFrame[] dest, SpriteFrame[] src, int from, int to)
    {
        for (int i = 0; i < src.length && i + from <= to; i++)
        {
            dest[i + from] = src[i];
        }
    }

    private void copyRangeFrom(SpriteFrame[] dest, SpriteFrame[] src, int from, int to, int srcOffset)
    {
        for (int i = 0; i < src.length && i + from <= to && i + srcOffset <= src.length - 1; i++)
        {
            dest[i + from] = src[i + srcOffset];
        }
    }

    public void build(int i, int j, int k, int l)
    {
        SlotCache.acquireWithData(7181, 7170, 7196);
        SlotCache.acquireWithData(7181, 7170, 7194);
        SlotCache.acquireWithData(7181, 7170, 7193);
        cardsA = new SpriteFrame[24 * 10 + 6];
        int m = SlotCache.getLastSlotA();
        m = SlotCache.getLastSlotA();
        int i1 = SlotCache.getLastSlotA() - 2;
        int j1 = SlotCache.getLastSlotA() - 1;
        int k1 = SlotCache.getLastSlotA();
        copyRange(cardsA, SlotCache.entries[i1], 0, 79);
        copyRange(cardsA, SlotCache.entries[j1], 80, 159);
        copyRange(cardsA, SlotCache.entries[k1], 160, 239);
        copyRangeFrom(cardsA, SlotCache.entries[i1], 240, 242, 80);
        copyRangeFrom(cardsA, SlotCache.entries[k1], 243, 245, 80);
        startA = itemCount;
        for (i1 = 0; i1 < 3; i1++)
        {
            m = SlotCache.getLastSlotA();
            SlotCache.entries[m] = cardsA;
            addSprite(i, j, 82, 0, 0);
        }

        SlotCache.acquireWithData(7182, 7171, 7200);
        SlotCache.acquireWithData(7182, 7171, 7198);
        SlotCache.acquireWithData(7182, 7171, 7197);
        cardsB = new SpriteFrame[24 * 10 + 6];
        i1 = SlotCache.getLastSlotA() - 2;
        j1 = SlotCache.getLastSlotA() - 1;
        k1 = SlotCache.getLastSlotA();
        copyRange(cardsB, SlotCache.entries[i1], 0, 79);
        copyRange(cardsB, SlotCache.entries[j1], 80, 159);
        copyRange(cardsB, SlotCache.entries[k1], 160, 239);
        copyRangeFrom(cardsB, SlotCache.entries[i1], 240, 242, 80);
        copyRangeFrom(cardsB, SlotCache.entries[k1], 243, 245, 80);
        startB = itemCount;
        for (i1 = startB; i1 < startB + 3; i1++)
        {
            m = SlotCache.getLastSlotA();
            SlotCache.entries[m] = cardsB;
            addSprite(k, l, 82, 0, 0);
        }

        layoutCards();
        layout(true);
    }

    public void rebuild(int i, int j, int k, int l)
    {
        startA = itemCount;
        int i1 = 0;
        do
        {
            if (i1 >= 3)
            {
                break;
            }
            addSprite(i, j, 1, 0, 0);
            i1++;
        } while (true);
        startB = itemCount;
        for (int j1 = startB; j1 < startB + 3; j1++)
        {
            addSprite(k, l, 82, 0, 0);
        }

        layoutCards();
        layout(true);
    }

    public void setCapacity(int i)
    {
        super.setCapacity(i);
        kinds = new int[i];
        ranks = new int[i];
        flipped = new boolean[i];
        hidden = new boolean[i];
        for (int j = 0; j < i; j++)
        {
            kinds[j] = -1;
            ranks[j] = -1;
            flipped[j] = false;
            hidden[j] = true;
        }

    }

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
            int j = startB;
            do
            {
                if (j >= startB + 3)
                {
                    break;
                }
                setFrame(j, 0);
                j++;
            } while (true);
        } else
        {
            int k = startA;
            do
            {
                if (k >= startA + 3)
                {
                    break;
                }
                setFrame(k, 0);
                k++;
            } while (true);
        }
    }

    public void addCard(int i, int j, boolean flag)
    {
        if (pending >= 3)
        {
            return;
        }
        kinds[pending] = i;
        ranks[pending] = j;
        flipped[pending] = flag;
        hidden[pending] = false;
        int k = 0;
        if (flag)
        {
            k = 160;
        }
        if (i == 1)
        {
            setFrame(startA + pending, 73 + k + j * 2);
        } else
        if (i == 2)
        {
            setFrame(startA + pending, 1 + k);
        } else
        if (i == 3)
        {
            setFrame(startA + pending, 3 + k);
        } else
        if (i == 4)
        {
            setFrame(startA + pending, 5 + k);
        } else
        if (i == 5)
        {
            setFrame(startA + pending, 7 + k);
        } else
        {
            setFrame(startA + pending, 9 + (i - 6) * 8 + k + j * 2);
        }
        pending++;
    }

    public void addHidden()
    {
        if (pending >= 3)
        {
            return;
        } else
        {
            hidden[pending] = true;
            pending++;
            return;
        }
    }

    public void flushCards()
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
                int l = 0;
                if (flipped[i])
                {
                    l = 160;
                }
                if (kinds[i] == 1)
                {
                    setFrame(startA + i, 153 + l + ranks[i] * 2);
                } else
                if (kinds[i] == 2)
                {
                    setFrame(startA + i, 81 + l);
                } else
                if (kinds[i] == 3)
                {
                    setFrame(startA + i, 83 + l);
                } else
                if (kinds[i] == 4)
                {
                    setFrame(startA + i, 85 + l);
                } else
                if (kinds[i] == 5)
                {
                    setFrame(startA + i, 87 + l);
                } else
                {
                    setFrame(startA + i, 89 + (kinds[i] - 6) * 8 + l + ranks[i] * 2);
                }
            }

        } else
        {
            for (int j = startB; j < startB + 3; j++)
            {
                if (hidden[j - startB])
                {
                    continue;
                }
                hidden[j - startB] = true;
                int i1 = 0;
                if (flipped[j - startB])
                {
                    i1 = 80;
                }
                if (kinds[j - startB] == 1)
                {
                    setFrame(j, 153 + i1 + ranks[j - startB] * 2);
                } else
                if (kinds[j - startB] == 2)
                {
                    setFrame(j, 81 + i1);
                } else
                if (kinds[j - startB] == 3)
                {
                    setFrame(j, 83 + i1);
                } else
                if (kinds[j - startB] == 4)
                {
                    setFrame(j, 85 + i1);
                } else
                if (kinds[j - startB] == 5)
                {
                    setFrame(j, 87 + i1);
                } else
                {
                    setFrame(j, 89 + (kinds[j - startB] - 6) * 8 + i1 + ranks[j - startB] * 2);
                }
            }

        }
        pending = 0;
    }

    private void layoutCards()
    {
        int i1 = 0;
        for (int i = 0; i < 3; i++)
        {
            updateSlot(i);
        }

        for (int j = startA; j < startA + 3; j++)
        {
            int j1 = getWidth(j) * (spread + 100) / 100 * j;
            setPosition(j, baseX + j1, baseY);
        }

        int k1 = 0;
        int l = startB;
        do
        {
            if (l >= startB + 3)
            {
                break;
            }
            int l1 = getWidth(l) * (spread + 100) / 100 * (l - startB);
            setPosition(l, baseX + l1, baseY);
            l++;
        } while (true);
    }

    private void updateSlot(int i)
    {
        int j = 0;
        int k = 0;
        if (hidden[i])
        {
            setFrame(startA + i, 320);
            setFrame(startB + i, 82);
        } else
        {
            if (flipped[i])
            {
                j = 160;
                k = 40;
            }
            if (kinds[i] == 1)
            {
                setFrame(startA + i, 72 + 2 + j + ranks[i] * 2);
                setFrame(startB + i, 37 + k + ranks[i]);
            } else
            if (kinds[i] == 2)
            {
                setFrame(startA + i, 2 + j);
                setFrame(startB + i, 1 + k);
            } else
            if (kinds[i] == 3)
            {
                setFrame(startA + i, 4 + j);
                setFrame(startB + i, 2 + k);
            } else
            if (kinds[i] == 4)
            {
                setFrame(startA + i, 6 + j);
                setFrame(startB + i, 3 + k);
            } else
            if (kinds[i] == 5)
            {
                setFrame(startA + i, 8 + j);
                setFrame(startB + i, 4 + k);
            } else
            {
                setFrame(startA + i, 10 + (kinds[i] - 6) * 8 + j + ranks[i] * 2);
                setFrame(startB + i, 5 + (kinds[i] - 6) * 4 + k + ranks[i]);
            }
        }
    }
}
