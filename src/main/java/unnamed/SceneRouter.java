/*
 * GameCore subclass that registers itself as the shared instance and supplies startup
 * configuration plus the mapping from state numbers to scenes. The create methods load strings and
 * frame ids, style the table renderer and create the SaveState records object. onHide decides from
 * pendingState whether sound stops. enterState builds and starts the scene for pendingState, first
 * setting static mode flags on LabelTable, RoundManager and GameBoard.
 */
package unnamed;

public class SceneRouter extends GameCore
{
	public SceneRouter()
	{
		GameCore.instance = this;
	}
	
	public void createLayers()
	{
		FrameManager frameManager = FrameManager.getInstance();
		frameManager.loadStrings( 0x4C00 );
		frameManager.setFrameIds( new int[]{0x800, 0x802, 0x803, 0x801} );
	}
	
	public void createResources()
	{
		TableRenderer renderer = TableRenderer.getInstance();
		renderer.setColor( 0 );
		renderer.setLogo( 0x4401, 0x4400 );
		renderer.setCaption( 1, 41 );
		renderer.setBarColors( 0x2E4763, 0x92DDE2 );
		renderer.setSegments( 0 );
		renderer.setModeCount( 1 );
		renderer.setFlags( 0, false, true, true, false, true );
	}
	
	public void createListeners()
	{
		// MainMenu.addHighScore saves through this object, so it must exist before any score is
		// added.
		GameEngine.records = new SaveState();
	}
	
	public void onHide()
	{
		// States 10 to 18 keep sound playing while the current scene is ready; every other state
		// stops it.
		switch ( pendingState )
		{
			case 15:
			case 18:
			case 17:
			case 16:
			case 14:
			case 13:
			case 12:
			case 11:
			case 10:
			{
				if ( !scene.ready )
				{
					sound.stop();
				}
			}
			break;
			default:
			{
				sound.stop();
			}
		}
	}
	
	public void enterState()
	{
		// Cleared on every entry; only state 25 turns it back on.
		LabelTable.enabled = false;
		switch ( pendingState )
		{
			// State 0 alone starts its scene with mode -1 and switches sound on.
			case 0:
			{
				scene = new IntroScreen();
				scene.startMode( -1 );
				sound.setSoundOn( true );
			}
			break;
			case 21:
			{
				scene = new TimedScreen();
				scene.startMode( 0 );
			}
			break;
			case 4:
			{
				scene = new AboutScreen();
				scene.startMode( 0 );
			}
			break;
			case 3:
			{
				scene = new TitleScene();
				scene.startMode( 0 );
			}
			break;
			case 25:
			{
				LabelTable.enabled = true;
				scene = new TimedScreen();
				scene.startMode( 0 );
			}
			break;
			case 2:
			{
				scene = new MainMenuScreen2();
				scene.startMode( 0 );
			}
			break;
			case 6:
			{
				scene = new MainMenuScreen2();
				scene.startMode( 0 );
			}
			break;
			// State 9 builds no new scene and only restarts the current one, so a scene must
			// already exist; states with no case leave scene untouched.
			case 9:
			{
				LabelTable.countA = 1;
				scene.startMode( 0 );
			}
			break;
			case 27:
			{
				scene = new StatsScreen();
				scene.startMode( 0 );
			}
			break;
			case 24:
			{
				scene = new MainMenuScreen();
				scene.startMode( 0 );
			}
			break;
			case 26:
			{
				RoundManager.cupMode = false;
				GameBoard.leagueMode = true;
				scene = new OptionsScreen2();
				scene.startMode( 0 );
			}
			break;
			case 22:
			{
				scene = new ModeSelectScreen();
				scene.startMode( 0 );
			}
			break;
			case 1:
			{
				LabelTable.countB = 1;
				LabelTable.countA = 1;
				scene = new StageSelect();
				scene.startMode( 0 );
			}
			break;
			case 7:
			{
				LabelTable.countB = 1;
				LabelTable.countA = 1;
				scene = new StageSelect();
				scene.startMode( 0 );
			}
			break;
			// State 18 sets countB 2 and countA 6 before building the game screen.
			case 18:
			{
				LabelTable.countB = 2;
				LabelTable.countA = 6;
				scene = new GameScreen();
				scene.startMode( 0 );
			}
			break;
			case 20:
			{
				LabelTable.countB = 1;
				scene = new GameScreen2();
				scene.startMode( 0 );
			}
			break;
			case 28:
			{
				scene = new SliderScreen();
				scene.startMode( 0 );
			}
			break;
			case 10:
			{
				RoundManager.cupMode = false;
				GameBoard.leagueMode = false;
				LabelTable.countA = 0;
				scene = new BattleScene();
				scene.startMode( 0 );
			}
			break;
			// Cup mode is set only here; states 17 and 26 set league mode, and 10, 11, 12 and 23
			// clear both flags.
			case 16:
			{
				RoundManager.cupMode = true;
				GameBoard.leagueMode = false;
				LabelTable.countA = 1;
				scene = new HudScene();
				scene.startMode( 0 );
			}
			break;
			case 17:
			{
				// Board data is built only when standings is null, so existing standings carry
				// across entries.
				if ( GameBoard.standings == null )
				{
					GameBoard.init();
					GameBoard.resetBoard();
				}
				RoundManager.cupMode = false;
				GameBoard.leagueMode = true;
				LabelTable.countA = 1;
				scene = new HudScene();
				scene.startMode( 0 );
			}
			break;
			case 23:
			{
				LabelTable.countB = 0;
				RoundManager.cupMode = false;
				GameBoard.leagueMode = false;
				scene = new MainScreen();
				scene.startMode( 0 );
			}
			break;
			case 12:
			{
				RoundManager.cupMode = false;
				GameBoard.leagueMode = false;
				LabelTable.countA = 2;
				scene = new StartScreen();
				scene.startMode( 0 );
			}
			break;
			case 13:
			{
				LabelTable.countA = 3;
				scene = new LevelScreen();
				scene.startMode( 0 );
			}
			break;
			case 14:
			{
				LabelTable.countA = 4;
				scene = new CardTableScreen();
				scene.startMode( 0 );
			}
			break;
			case 15:
			{
				LabelTable.countA = 5;
				scene = new BattleScene2();
				scene.startMode( 0 );
			}
			break;
			case 11:
			{
				RoundManager.cupMode = false;
				GameBoard.leagueMode = false;
				LabelTable.countA = 1;
				scene = new HudScene();
				scene.startMode( 0 );
			}
			break;
		}
	}
}
