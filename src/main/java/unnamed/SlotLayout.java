/*
 * Holds two sprite slots at (480, 360), one picked from the player index and one from the opponent
 * index. Each setter repositions a slot, shows a frame and records the same number as that slot's
 * mode. update returns transient modes 1 to 3 to frame 0 once the shown frame differs from the
 * mode. Slot 0 starts in mode 0 and slot 1 in mode 4.
 */
package unnamed;

public class SlotLayout extends Panel
{
	int slot0Mode;
	int slot1Mode;

	public SlotLayout()
	{
		setCapacity(2);
		// Indexes 0 to 7 each select one sprite pair; the opponent switch below uses the same
		// table.
		switch (LabelTable.playerIndex)
		{
		case 0:
			addSprite(0x7C01, 0x7C00, 0, 0, 0);
			break;

		case 1:
			addSprite(0x8001, 0x8000, 0, 0, 0);
			break;

		case 2:
			addSprite(0x5C01, 0x5C00, 0, 0, 0);
			break;

		case 3:
			addSprite(0x6001, 0x6000, 0, 0, 0);
			break;

		case 4:
			addSprite(0x6401, 0x6400, 0, 0, 0);
			break;

		case 5:
			addSprite(0x6801, 0x6800, 0, 0, 0);
			break;

		case 6:
			addSprite(0x6C01, 0x6C00, 0, 0, 0);
			break;

		case 7:
			addSprite(0x7001, 0x7000, 0, 0, 0);
			break;
		}
		switch (LabelTable.opponentIndex)
		{
		case 0:
			addSprite(0x7C01, 0x7C00, 0, 0, 0);
			break;

		case 1:
			addSprite(0x8001, 0x8000, 0, 0, 0);
			break;

		case 2:
			addSprite(0x5C01, 0x5C00, 0, 0, 0);
			break;

		case 3:
			addSprite(0x6001, 0x6000, 0, 0, 0);
			break;

		case 4:
			addSprite(0x6401, 0x6400, 0, 0, 0);
			break;

		case 5:
			addSprite(0x6801, 0x6800, 0, 0, 0);
			break;

		case 6:
			addSprite(0x6C01, 0x6C00, 0, 0, 0);
			break;

		case 7:
			addSprite(0x7001, 0x7000, 0, 0, 0);
			break;
		}
		setPosition(0, 480, 360);
		setPosition(1, 480, 360);
		// Slot 1 starts on frame 4 and mode 4, so update's fallback does not apply to it.
		setFrame(1, 4);
		slot0Mode = 0;
		slot1Mode = 4;
	}

	public void resetSlot0()
	{
		setPosition(0, 480, 360);
		setFrame(0, 0);
		slot0Mode = 0;
	}

	public void resetSlot1()
	{
		setPosition(1, 480, 360);
		setFrame(1, 0);
		slot1Mode = 0;
	}

	public void setSlot0Mode1()
	{
		setPosition(0, 480, 360);
		setFrame(0, 1);
		slot0Mode = 1;
	}

	public void setSlot1Mode1()
	{
		setPosition(1, 480, 360);
		setFrame(1, 1);
		slot1Mode = 1;
	}

	public void setSlot0Mode2()
	{
		setPosition(0, 480, 360);
		setFrame(0, 2);
		slot0Mode = 2;
	}

	public void setSlot0Mode3()
	{
		setPosition(0, 480, 360);
		setFrame(0, 3);
		slot0Mode = 3;
	}

	public void setSlot0Mode4()
	{
		setPosition(0, 480, 360);
		setFrame(0, 4);
		slot0Mode = 4;
	}

	public void setSlot1Mode4()
	{
		setPosition(1, 480, 360);
		setFrame(1, 4);
		slot1Mode = 4;
	}

	public void update()
	{
		super.update();
		// a transient mode (1..3) falls back to the default once its animation moved on
		if (slot0Mode > 0 && slot0Mode < 4 && getFrame(0) != slot0Mode)
		{
			resetSlot0();
		}
		if (slot1Mode > 0 && slot1Mode < 4 && getFrame(1) != slot1Mode)
		{
			resetSlot1();
		}
	}

	public boolean isDefaultMode()
	{
		// True only when both slots show frame 0 or 4; for example frames 0 and 4 give true,
		// frames 0 and 2 give false.
		if (getFrame(0) != 0 && getFrame(0) != 4 || getFrame(1) != 0 && getFrame(1) != 4)
		{
			return false;
		}
		return true;
	}
}
