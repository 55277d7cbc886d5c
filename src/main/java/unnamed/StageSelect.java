/*
 * A menu screen with a five-slot wheel over items 1 to 7 that wraps at both ends. Arrow taps move
 * the selection, and tapping the selected slot starts a one-second confirm, after which update
 * routes to a controller state or, for item 1, opens an exit dialog. loadAssets, setupScene and
 * setupUi make seven advanceProgress calls in total, matching setProgressMax(7). state 1 takes
 * input; state 2 waits for the confirm deadline.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class StageSelect extends BaseScreen
{
	Panel upperSprites;
	Panel cursorSprites;
	Panel arrows;
	TextView stageLabels;
	MapScreen exitDialog;
	int[] stageRectA;
	int[] stageRectB;
	int[] stageRectC;
	int[] arrowUpRect;
	int[] stageRectD;
	int[] stageRectE;
	int[] arrowDownRect;
	int[] labelRect;
	int selectedIndex;
	int state;
	/**
	 * The literals 1 and 2 used in update and beginConfirm match these two values.
	 */
	final int stateIdle;
	final int stateConfirm;
	int confirmDeadline;
	protected TouchState input;
	protected AssetCache keys;
	
	public StageSelect()
	{
		stateIdle = 1;
		stateConfirm = 2;
		// Starts on item 4, whose string 51 setupUi shows as the first label.
		selectedIndex = 4;
		input = TouchState.getInstance();
		keys = AssetCache.getInstance();
		loadingScreen.setProgressMax( 7 );
	}
	
	protected void paint( Graphics g )
	{
	}
	
	protected void loadAssets()
	{
		overlay = new Panel();
		overlay.setCapacity( 1 );
		overlay.addSprite( 3075, 3073, 0, 320, 180 );
		addChild( overlay );
		loadingScreen.advanceProgress();
		// upper row panel with stage slots
		upperSprites = new Panel();
		upperSprites.setCapacity( 1 );
		upperSprites.addSprite( 10242, 10240, 0, 320, 360 );
		addChild( upperSprites );
		loadingScreen.advanceProgress();
		// All positions come from sub-rects 0 to 7 of the background sprite; slot A shows the
		// selected item and is the tap target for confirming.
		stageRectA = upperSprites.getRect( 0, 0 );
		stageRectB = upperSprites.getRect( 0, 1 );
		stageRectC = upperSprites.getRect( 0, 2 );
		stageRectD = upperSprites.getRect( 0, 3 );
		stageRectE = upperSprites.getRect( 0, 4 );
		arrowUpRect = upperSprites.getRect( 0, 5 );
		arrowDownRect = upperSprites.getRect( 0, 6 );
		labelRect = upperSprites.getRect( 0, 7 );
		// selector with five slots
		cursorSprites = new Panel();
		cursorSprites.setCapacity( 5 );
		// These frames match item 4: 4*3-2=10 selected, neighbours 3*3=9, 2*3=6, 5*3=15 and
		// 6*3=18.
		cursorSprites.addSprite( 10242, 10240, 10, stageRectA[0], stageRectA[1] );
		cursorSprites.addSprite( 10242, 10240, 9, stageRectB[0], stageRectB[1] );
		cursorSprites.addSprite( 10242, 10240, 6, stageRectC[0], stageRectC[1] );
		cursorSprites.addSprite( 10242, 10240, 15, stageRectD[0], stageRectD[1] );
		cursorSprites.addSprite( 10242, 10240, 18, stageRectE[0], stageRectE[1] );
		addChild( cursorSprites );
		loadingScreen.advanceProgress();
		arrows = new Panel();
		arrows.setCapacity( 2 );
		arrows.addSprite( 8199, 8192, 0, arrowUpRect[0], arrowUpRect[1] );
		arrows.addSprite( 8199, 8192, 1, arrowDownRect[0], arrowDownRect[1] );
		addChild( arrows );
		loadingScreen.advanceProgress();
		// Stays hidden until item 1 is confirmed.
		exitDialog = new MapScreen();
		exitDialog.setVisible( false );
		addChild( exitDialog );
		loadingScreen.advanceProgress();
	}
	
	protected void setupScene()
	{
		loadingScreen.advanceProgress();
	}
	
	protected void setupUi()
	{
		stageLabels = new TextView();
		stageLabels.setCapacity( 1 );
		stageLabels.addTextFullId( 51, labelRect[0], labelRect[1], labelRect[2], labelRect[3] );
		addChild( stageLabels );
		loadingScreen.advanceProgress();
	}
	
	public void update()
	{
		super.update();
		// No input or routing while assets are still loading.
		if ( loading )
		{
			return;
		}
		switch ( state )
		{
			case 2:
			{
				// Once the deadline passes each item hands off through setState, except item 1,
				// which shows the dialog and goes back to idle.
				if ( totalDelta > confirmDeadline )
				{
					switch ( selectedIndex )
					{
						case 4:
						{
							controller.setState( ( short ) 22 );
						}
						break;
						case 6:
						{
							controller.setState( ( short ) 28 );
						}
						break;
						case 5:
						{
							controller.setState( ( short ) 2 );
						}
						break;
						case 2:
						{
							controller.setState( ( short ) 27 );
						}
						break;
						case 3:
						{
							controller.setState( ( short ) 3 );
						}
						break;
						case 7:
						{
							controller.setState( ( short ) 4 );
						}
						break;
						case 1:
						{
							exitDialog.setVisible( true );
							state = 1;
						}
						break;
					}
				}
			}
			break;
			case 1:
			{
				handleInput();
			}
			break;
			// Any other state, such as the initial 0, falls to idle.
			default:
			{
				state = 1;
			}
			break;
		}
	}
	
	public void handleInput()
	{
		// A press only changes the dialog buttons' look; actions run on release, and the return
		// keeps one frame from handling both.
		if ( input.pressed[0] )
		{
			if ( exitDialog.isVisible() )
			{
				exitDialog.releaseYes();
				exitDialog.releaseNo();
				if ( input.hitTest( exitDialog.getYesRect(), 0 ) )
				{
					exitDialog.pressYes();
				}
				if ( input.hitTest( exitDialog.getNoRect(), 0 ) )
				{
					exitDialog.pressNo();
				}
			}
			return;
		}
		if ( input.released[0] )
		{
			if ( exitDialog.isVisible() )
			{
				exitDialog.releaseYes();
				exitDialog.releaseNo();
				if ( input.hitTest( exitDialog.getYesRect(), 0 ) )
				{
					// Choosing yes sends command 3 to the canvas.
					GameEngine.canvas.handleCommand( 3 );
				}
				else if ( input.hitTest( exitDialog.getNoRect(), 0 ) )
				{
					exitDialog.setVisible( false );
					cancelConfirm();
				}
			}
			else
			{
				// With the dialog hidden only the arrows and slot A respond, checked in that
				// order.
				if ( input.hitTest( arrowUpRect, 0 ) )
				{
					moveSelectionUp();
				}
				else if ( input.hitTest( arrowDownRect, 0 ) )
				{
					moveSelectionDown();
				}
				else if ( input.hitTest( stageRectA, 0 ) )
				{
					beginConfirm();
				}
			}
		}
	}
	
	public void moveSelectionUp()
	{
		// Wraps within 1 to 7: moving up from 1 gives 7.
		selectedIndex--;
		if ( selectedIndex == 0 )
		{
			selectedIndex = 7;
		}
		updateCursor();
		updateLabel();
	}
	
	public void moveSelectionDown()
	{
		selectedIndex++;
		if ( selectedIndex == 8 )
		{
			selectedIndex = 1;
		}
		updateCursor();
		updateLabel();
	}
	
	public void updateCursor()
	{
		// Neighbours wrap too: for item 1, prev 0 becomes 7 and prev2 -1 becomes 6; for item 7,
		// next becomes 1 and next2 becomes 2. Each item has three frames: i*3 as a neighbour,
		// i*3-2 selected, i*3-1 confirming.
		int prev = selectedIndex - 1;
		int prev2 = selectedIndex - 2;
		int next = selectedIndex + 1;
		int next2 = selectedIndex + 2;
		if ( prev == 0 )
		{
			prev = 7;
		}
		else if ( prev == -1 )
		{
			prev = 6;
		}
		if ( prev2 == 0 )
		{
			prev2 = 7;
		}
		else if ( prev2 == -1 )
		{
			prev2 = 6;
		}
		if ( next == 8 )
		{
			next = 1;
		}
		else if ( next == 9 )
		{
			next = 2;
		}
		if ( next2 == 8 )
		{
			next2 = 1;
		}
		else if ( next2 == 9 )
		{
			next2 = 2;
		}
		cursorSprites.setFrame( 0, selectedIndex * 3 - 2 );
		cursorSprites.setFrame( 1, prev * 3 );
		cursorSprites.setFrame( 2, prev2 * 3 );
		cursorSprites.setFrame( 3, next * 3 );
		cursorSprites.setFrame( 4, next2 * 3 );
	}
	
	public void updateLabel()
	{
		// Stays empty only outside 1 to 7, which the move methods prevent.
		String label = new String();
		switch ( selectedIndex )
		{
			case 1:
			{
				label = strings.getString( 43 );
			}
			break;
			case 2:
			{
				label = strings.getString( 62 );
			}
			break;
			case 3:
			{
				label = strings.getString( 27 );
			}
			break;
			case 4:
			{
				label = strings.getString( 51 );
			}
			break;
			case 5:
			{
				label = strings.getString( 30 );
			}
			break;
			case 6:
			{
				label = strings.getString( 25 );
			}
			break;
			case 7:
			{
				label = strings.getString( 26 );
			}
			break;
		}
		stageLabels.setTextPosAll( 0, label, labelRect[0], labelRect[1], labelRect[2], labelRect[3] );
	}
	
	public void beginConfirm()
	{
		cursorSprites.setFrame( 0, selectedIndex * 3 - 1 );
		state = 2;
		// Confirmation lasts 1000 units of totalDelta.
		confirmDeadline = totalDelta + 1000;
	}
	
	public void cancelConfirm()
	{
		// Restores the selected look that beginConfirm replaced.
		cursorSprites.setFrame( 0, selectedIndex * 3 - 2 );
		state = 1;
	}
}
