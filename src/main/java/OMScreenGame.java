/*
 * Runs one level of a shooting-gallery game, in which enemies pop up in a fixed set of window
 * slots and the player shoots them with a six-shot gun. Each unpaused onTick spawns enemies,
 * advances the gun, enemy and background-animation timers, then moves the game between splash,
 * action, win and lose states. The Event array holds one entry per window, parallel to the level's
 * per-slot data, so the key om.nFirstKey+i always addresses slot i. Input goes from onKeyPressed
 * to processKey, which reloads, fires, kills, builds combos and scores; auto-combat mode feeds the
 * same method synthetic keys. onPaint redraws every frame from the same timers, back to front.
 */
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

final public class OMScreenGame extends OMScreen
{
/**
 * Time of the last synthetic key press in auto-combat; zero means none has happened yet.
 */
public int nTestTime = 0;
/**
 * The wait between synthetic presses is nTestPauseMin plus random(nTestPause), so it falls between
 * 200 and 499 ms.
 */
public final int    nTestPause=300,nTestPauseMin=200; // Milliseconds
public int     nNextTestPause = nTestPause;

/**
 * During the first nTestSplash ms of auto-combat the splash is painted and no synthetic keys are
 * sent.
 */
public final int nTestSplash=1000; // Milliseconds

/**
 * Enemy phase lengths in ms; every timing check multiplies them by om.nCheatSlow, and the wait
 * phase is shortened by getEnemyWaitDuration.
 */
final int
  nEnemyAppearDuration=500,
  nEnemyWaitDuration=1500,
  nEnemyFireDuration=800,
  nEnemyDeathDuration=800;

/**
 * Also delays the first spawn in onStart, and the level-name fade-in runs over its first quarter
 * (1250 ms).
 */
final int nTimeSplashScreen=5000;

// Shotgun constants
final int
 nMaxBullets=6,
 nShootAnimationDur=600,
 nShotgunReloadDuration=1000;

/**
 * processKey sets RELOAD or SHOOT1 and stamps nShootgunTime. updateObjectsStatus moves SHOOT1 to
 * SHOOT2 at 300 ms, SHOOT2 to IDLE at 600 ms, and RELOAD to IDLE after 1000 ms.
 */
int nShootgunState = SHOOTGUN_IDLE; // 0-idle, 1-reloading, 2-shot, 3-shot recoil

// HUD related
final int
  clMsgBackground=0xff0000,
  clMsgBorder    =0xffffff,
  clMsgText      =0xffffff,
  clLife1        =0xf56a6a,
  clLife2        =0xa31313,
  clTwinkle      =0xffff00,
  clScore        =0xff0000,
  clScoreShadow  =0x000000,
  nMsgBorder     =1,
  nMsgPadding    =10,
  nMaxLifes      =9;

/**
 * Kill counts at which difficulty rises. The getters use the highest threshold reached: at 70
 * kills index 1 applies, giving a 1300 ms wait, a quarter of the nominal frequency and up to 3
 * enemies.
 */
final int[] nEnemyThresholds = {18,64,128,200,300,450};

/**
 * Hits since the last reload or the last damage taken; reaching nMaxBullets completes one combo.
 */
protected int nComboHits=0;
/**
 * Completed combos in a row; cleared by a reload that did not follow a full combo, and wrapped to
 * zero at 6.
 */
protected int nComboCnt=0;
protected int nComboTwinkStart=0;
/**
 * Banner kind, cleared by updateGameStatus once its twinkle duration (2000, 3000 or 5000 ms) has
 * passed since nComboTwinkStart.
 */
protected int nComboType=COMBO_NONE;
protected final int nComboTwinkDuration1=2000,nComboTwinkDuration2=3000,nComboTwinkDuration3=5000;

protected final int nPauseBetweenEnemies=5000;
/**
 * Boss tickets granted by SUPER and MEGA combos on boss levels. While any are pending, entryEvent
 * places only non-simple enemies, and each such spawn uses one up.
 */
protected int nBossesCanAppear=0;
protected int nBossesKilled=0;
/**
 * Spawns since the last wave break; entryEvent uses it to decide when to add nPauseBetweenEnemies.
 */
protected int nEnemiesInWave=0;

protected int nGameState=GAME_STATE_SPLASH;// 0-Splashscreen(and start after it) 1-normal game 2-level cleared 3-game over

/**
 * Rolling history of the last 16 key codes, newest at the end, used by testCheats.
 */
protected char cKeysBuffer[] = new char[16];

OMLevelLoader 	level;
protected static final Random random = new Random();


/**
 * Only the reload and fire ids are dispatched; any other sound id falls through the switch and
 * plays nothing.
 */
public void playSound(int sound)
	{
		switch(sound)
		{
		case RELOAD_SOUND:om.playReloadSound();break;
		case FIRE_SOUND:om.playShootSound();break;
		}
	}

/**
 * Reads level.getRequiredImages and level.bWithBoss, so it relies on the level set in the
 * constructor. Tiles are then cut as sub-rectangles of the loaded images.
 */
public void onLoadResources()
	{
	   int requiredImages[];
	   loadImage(IMAGE_SHOTGUN);	// Bullets+Shotgun(frames)+/ShotgunParts
	   loadImage(IMAGE_HEAD_K);	// Enemy head
	   loadImage(IMAGE_HEAD_B);	// Boss head
	   loadImage(IMAGE_SPLASH); // Challenge

	   requiredImages = level.getRequiredImages();
	       for(int   i=0;i<requiredImages.length;i++)
		   	loadImage( requiredImages[i]);

	   // ...Defining customs sprites
	   tileBullet1=new Tile(IMAGE_SHOTGUN,111,19,7,16,0,0);
	   // The spent-cartridge icon that paintBullets draws for slots beyond nBullets.
	   tileBullet2=new Tile(IMAGE_SHOTGUN,118,19,7,16,0,0);
	   tileShot1  =new Tile(IMAGE_SHOTGUN,0,0,37,35,0,0);
	   tileShot2  =new Tile(IMAGE_SHOTGUN,37,0,37,35,0,0);
	   tileShot3  =new Tile(IMAGE_SHOTGUN,74,0,37,35,0,0);
	   // A 56-pixel frame; paintLife fills up to 53 pixels inside it.
	   tileLife   =new Tile(IMAGE_SHOTGUN,0,35,56,5,0,0);
	   // Boss levels show the boss head, because the counter then counts bosses.
	   tileHead   =new Tile(level.bWithBoss?IMAGE_HEAD_B:IMAGE_HEAD_K,0,0,getImageWidth(level.bWithBoss?IMAGE_HEAD_B:IMAGE_HEAD_K),getImageHeight(level.bWithBoss?IMAGE_HEAD_B:IMAGE_HEAD_K),0,0);
	   tileChallenge=new Tile(IMAGE_SPLASH,0,0,getImageWidth(IMAGE_SPLASH),getImageHeight(IMAGE_SPLASH),0,0);

	   return;
	}

Tile tileBullet1,tileBullet2,tileShot1,tileShot2,tileShot3,tileLife,tileHead,tileChallenge;
/**
 * One entry per window slot; index i is also the key offset from om.nFirstKey.
 */
Event[] events;
                /**
                 * nNextEvent is the earliest time of the next spawn. nLastEvent is the scheduling
                 * baseline, advanced by one enemy-frequency interval per spawn.
                 */
                int nShootgunTime, nLifes=nMaxLifes, nBullets=nMaxBullets, nNextEvent ,nLastEvent;
final           int nTwinkleDuration=2000;
	    int nTwinkleStartTime=0;
	    boolean bTwinkle=false;

	/**
	 * Called after each kill. nEnemiesKilled rises by one per kill, so each threshold matches at
	 * most once. Adds three lives capped at nMaxLifes (7 becomes 9, not 10) and starts the HUD
	 * twinkle.
	 */
	void entryTwikle()
	{
		for(int i=0;i<nEnemyThresholds.length;++i)
			if ( om.nEnemiesKilled == nEnemyThresholds[i])
			{
				nTwinkleStartTime=nDuration;
				bTwinkle=true;

				// Give extra life to player
				nLifes=nLifes+3>nMaxLifes?nMaxLifes:nLifes+3;
			}
	}

	/**
	 * Scans from the highest threshold down, so the first match is the highest reached, and each
	 * step removes 100 ms. At 300 kills index 4 gives 1500-500=1000; below 18 kills the full 1500
	 * is used.
	 */
	public int getEnemyWaitDuration()
	{
		for(int i=nEnemyThresholds.length-1;i>=0;--i)
			if ( om.nEnemiesKilled >= nEnemyThresholds[i])
				return nEnemyWaitDuration-(i+1)*100;

		return	nEnemyWaitDuration;
	}

	/**
	 * Divides the nominal interval by 2, 4, ... 12 as thresholds are reached, using integer
	 * division. At 200 kills index 3 gives nominal/8.
	 */
	public int getEnemyFrequency()
	{
		for(int i=nEnemyThresholds.length-1;i>=0;--i)
			if ( om.nEnemiesKilled >= nEnemyThresholds[i])
				return level.nNominalEnemyFrequency/((i+1)*2);

		return	level.nNominalEnemyFrequency;
	}

	/**
	 * One enemy at a time below 18 kills, then i+2 capped at 4: two from 18 kills, three from 64,
	 * four from 128 on.
	 */
	public int getMaxEnemies()
	{
		for(int i=nEnemyThresholds.length-1;i>=0;--i)
			if ( om.nEnemiesKilled >= nEnemyThresholds[i])
				return i+2>4?4:i+2;

		return 1;
	}

    /**
     * Fills every window slot with a fresh Event, so slot lookups elsewhere do not meet null
     * entries.
     */
    OMScreenGame( OMLevelLoader levelloader, OM o )
	{
		super( o, SCREEN_GAME );
    	level=levelloader;

		events=new Event[WINDOWS_COUNT];

		if ( events!=null )
		for(int i=0;i<events.length;++i)
			events[i]=new Event(0,0,0);
	}

/**
 * Draws one layer of the level's static tiles from parallel arrays. onPaint draws layer 0 behind
 * everything and layer 1 between the two enemy passes.
 */
public void paintStatic(int nLayer)
	{
		for(int i=0;i<level.staticPositionsX[nLayer].length;++i)
			drawTile(level.staticTiles[nLayer][i],level.staticPositionsX[nLayer][i],level.staticPositionsY[nLayer][i]);
	}

/**
 * Maps elapsed time to a frame proportionally and clamps to the last frame once time reaches the
 * total. With 4 frames, 300 of 800 ms gives 300*4/800=1; at 800 ms or later it gives 3. nTotalTime
 * must not be zero.
 */
public int indexByTime(int nLables,int nPassedTime,int nTotalTime)
	{
		return nPassedTime<nTotalTime?nPassedTime*nLables/nTotalTime:nLables-1;
	}

/**
 * Chooses a frame by animation state and draws only the tiles tagged with the requested layer. One
 * animation can therefore span the three layer passes in onPaint.
 */
public void paintAnimations(int nLayer)
	{
		if (level.animations==null)
			return;

		for(int i=0;i<level.animations.length;++i)
		{
			Animation anim=level.animations[i];
			if ( anim!=null )
			{
				int ind=0;
				switch(anim.nState)
				{
					case ANIMATION_IDLE:	ind=0;break; // idle
					case ANIMATION_PLAY: ind=indexByTime(anim.tiles.length,nDuration-anim.nInitiatedMoment,anim.nDuration);break; // running
					case ANIMATION_ENDS: ind=anim.tiles.length-1;break; // gone
				}

				for(int j=0;j<anim.tiles[ind].length;++j)
				{
					final Tile tile=anim.tiles[ind][j];
					if ( tile.n3DLayer == nLayer )
						drawTile(tile,anim.xLeft,anim.yTop);
				}
			}
		}
	}

/**
 * Draws the active enemies whose placement in this slot matches bLayer. onPaint calls it twice,
 * around static layer 1, so enemies can stand behind or in front of that scenery.
 */
public void paintEnemies(boolean bLayer)
	{
		if ( events == null )
			return;

		for(int i=events.length-1;i>=0;--i)
		{
			final Event event=events[i];
			final Enemy enemy=level.enemies[event.nEnemy];
			if ( event.bActive && (enemy.bTopMost[i]==bLayer) )
			{
				int ind=0;
				int type=0,time=0,lastFrame=0;
				switch(event.nEnemyAction)
				{
				case ENEMY_APPEAR: type=0;time=nEnemyAppearDuration;break; // Appearing
				case ENEMY_WAIT: type=0;lastFrame=1;break; // Waiting
				case ENEMY_FIRE1:
				case ENEMY_FIRE2: if (nGameState!=GAME_STATE_WIN) type=1; else {type=0;lastFrame=1;} time=nEnemyFireDuration;break;// Firing; once the level is cleared show the last appear frame
				// The boss-death set 3 is used only when the boss kill count equals half or all of
				// nEnemiesToKill; processKey has already counted this kill. With nEnemiesToKill 4,
				// the deaths at counts 2 and 4 use set 3.
				case ENEMY_DEATH: type=(enemy.nType!=ENEMY_SIMPLE) && ((om.nBossesKilled==level.nEnemiesToKill/2) || (om.nBossesKilled==level.nEnemiesToKill))?3:2;time=nEnemyDeathDuration;break; // Death
				}
				// Tile sets:
				// 0-appear
				// 1-fire
				// 2-death
				// 3-boss death

				if ( lastFrame > 0 )
					ind=enemy.tiles[type].length-1;
				else
					ind=indexByTime(enemy.tiles[type].length, nDuration-event.nTimeEvent, time*om.nCheatSlow);

    			// Waiting enemies, and firing ones after a win, hold the last frame of their set;
    			// other phases are timed against the phase length scaled by nCheatSlow.
    			Tile tile=enemy.tiles[type][ind];

    			drawTile(tile,enemy.xLeft[i],enemy.yTop[i]);
			}
		}
	}

/**
 * Six slots along the bottom edge, one pixel apart; the first nBullets are drawn filled.
 */
public void paintBullets()
	{
		for(int i=0;i<nMaxBullets;++i)
			drawTile(nBullets>i?tileBullet1:tileBullet2,3+(tileBullet1.w+1)*i,getCanvasHeight()-tileBullet1.h);
	}

/**
 * The bar is 53*nLifes/nMaxLifes pixels long, so 6 lives give 35. The top line uses the light red,
 * the two lower lines the dark red, and all flash yellow for 50 of every 100 ms while twinkling.
 */
public void paintLife()
	{
		drawTile(tileLife,3,3);
		setColor(bTwinkle && (nDuration-nTwinkleStartTime)%100<50?clTwinkle:clLife1); drawLine(3+1,3+1,3+1+53*nLifes/nMaxLifes,3+1);
		setColor(bTwinkle && (nDuration-nTwinkleStartTime)%100<50?clTwinkle:clLife2); drawLine(3+1,3+2,3+1+53*nLifes/nMaxLifes,3+2);
		drawLine(3+1,3+3,3+1+53*nLifes/nMaxLifes,3+3);
	}

/**
 * Idle and shot frames sit at a fixed spot. During reload indexByTime runs 0..2h, so abs(x-h) goes
 * h, 0, h: the gun dips fully below the bottom edge at mid-reload and rises back.
 */
public void paintShotgun()
	{
		switch(nShootgunState)
		{
		case SHOOTGUN_IDLE:drawTile(tileShot1,139,173);break;
		case SHOOTGUN_RELOAD:drawTile(tileShot1,getCanvasWidth()-tileShot1.w, getCanvasHeight()-Math.abs(indexByTime(2*tileShot1.h, nDuration-nShootgunTime,nShotgunReloadDuration)-tileShot1.h) );
			break;
		case SHOOTGUN_SHOOT1:drawTile(tileShot2,139,173);break;
		case SHOOTGUN_SHOOT2:drawTile(tileShot3,139,173);break;
		}
	}

/**
 * The score is right-aligned over a one-pixel shadow. In auto-combat a press-any-key prompt shows
 * for 1 s of every 2.
 */
public void paintScore()
	{
		setMenuFont();

		// Shadow
		setColor(clScoreShadow);
		drawString(itos(om.nScore),getCanvasWidth()-2,3+1,Graphics.RIGHT|Graphics.TOP);

		// Real score
		setColor(bTwinkle && (nDuration-nTwinkleStartTime)%100<50?clTwinkle:clScore);
		drawString(itos(om.nScore),getCanvasWidth()-3,3,Graphics.RIGHT|Graphics.TOP);
		if (om.bAutoCombat && nDuration%2000<1000) {
				setColor(clScoreShadow);
				drawString(LABEL_PRESSANYKEY, getCanvasWidth()/2+1, getCanvasHeight()/2+1, Graphics.TOP|Graphics.HCENTER);
				setColor(clTwinkle);
				drawString(LABEL_PRESSANYKEY, getCanvasWidth()/2, getCanvasHeight()/2, Graphics.TOP|Graphics.HCENTER);
		}
	}

/**
 * Challenge mode shows a title, the centred challenge image and two key-hint lines chosen by
 * whether the first key is KEY_NUM4. Otherwise the level name's red channel ramps up over 1250 ms:
 * at 625 ms alpha is 255*625/1250=127.
 */
public void paintSplashScreen()
	{
		    if ( om.bChallenge )
			{
				setColor(clScore);
					setDefaultFont();
					drawString(om.bChallenge?LABEL_GETREADY:level.name, getCanvasWidth()/2, 10, Graphics.TOP|Graphics.HCENTER);

					drawTile(tileChallenge,getCanvasWidth()/2-tileChallenge.w/2,getCanvasHeight()/2-tileChallenge.h/2);

				setMenuFont();
				drawString(concat(cs[LABEL_GAMESPL1], cs[om.nFirstKey==KEY_NUM4?LABEL_GAMEKEY1:LABEL_GAMEKEY2]), getCanvasWidth()/2,                 getCanvasHeight()-2*getMenuFontHeight(), Graphics.TOP|Graphics.HCENTER);
				drawString(concat(cs[LABEL_GAMESPL2], cs[om.nFirstKey==KEY_NUM4?LABEL_GAMEKEY3:LABEL_GAMEKEY4]), getCanvasWidth()/2, getCanvasHeight()-  getMenuFontHeight(), Graphics.TOP|Graphics.HCENTER);
			}
			else
			{
				int alpha=255;
				// Fade in the level name
				if (nDuration<nTimeSplashScreen/4) alpha=255*nDuration/(nTimeSplashScreen/4);
				setColor(alpha,0,0);
			
					setDefaultFont();
					drawString(level.name, getCanvasWidth()/2, getCanvasHeight()/2,    Graphics.BASELINE|Graphics.HCENTER);

			}			
	}

/**
 * Remaining count is nEnemiesToKill minus bosses killed on boss levels, or minus all kills
 * otherwise; it is hidden in challenge mode.
 */
public void paintEnemiesCounter()
	{
		if (!om.bChallenge) {
		// Draw head
		drawTile(tileHead,getCanvasWidth()/2-tileHead.w,2);

		setMenuFont();
		setColor(clScoreShadow);
	 	drawString(itos(level.nEnemiesToKill-(level.bWithBoss?om.nBossesKilled:om.nEnemiesKilled)),getCanvasWidth()/2+1+1,3+1,Graphics.LEFT|Graphics.TOP);

		setColor(clScore);
	 	drawString(itos(level.nEnemiesToKill-(level.bWithBoss?om.nBossesKilled:om.nEnemiesKilled)),getCanvasWidth()/2+1,3,Graphics.LEFT|Graphics.TOP);
		}
	}

/**
 * Text appears only in the first 50 ms of each 100 ms after the combo started. The second line
 * uses the label id 20 above the first.
 */
public void paintCombo()
	{
		int lable;

		// Display text only durring combo twinkle
		if (nComboType == COMBO_NONE || (nDuration-nComboTwinkStart)%100 >= 50)
			return;

		switch(nComboType)
		{
		                        case COMBO_SUPER: lable=LABEL_COMBO_SUPER; break;
		                        case COMBO_MEGA: lable=LABEL_COMBO_MEGA; break;
		default: lable = LABEL_COMBO_SIMPLE; break;
		}
		setDefaultFont();

		// Up
		setColor(clScoreShadow);
		drawString(lable,getCanvasWidth()/2+1,getCanvasHeight()-1-getFontHeight(),Graphics.BOTTOM|Graphics.HCENTER);

		setColor(clTwinkle);
		drawString(lable,getCanvasWidth()/2,getCanvasHeight()-2-getFontHeight(),Graphics.BOTTOM|Graphics.HCENTER);

		// Down
		setColor(clScoreShadow);
		drawString(lable+20,getCanvasWidth()/2+1,getCanvasHeight()-1                  ,Graphics.BOTTOM|Graphics.HCENTER);

		setColor(clTwinkle);
		drawString(lable+20,getCanvasWidth()/2  ,getCanvasHeight()-2                  ,Graphics.BOTTOM|Graphics.HCENTER);
	}

/**
 * Win takes precedence over lose, and lose over pause. A boss-level win shows only the prompt,
 * with no boxed message.
 */
public void paintGameOverMessage()
	{
	int msg = -1;
	boolean blurr = false;

		if (nGameState == GAME_STATE_WIN)
			{msg=level.bWithBoss? -1:LABEL_CLEAR;blurr=true;/*Mission complete*/}
		else if (nGameState == GAME_STATE_LOSE)
			{msg=LABEL_GAMEOVER; blurr=true;}
		else if (om.bPaused)
			{msg=LABEL_PAUSED;blurr=true;}

	   if ( blurr ) {
			setMenuFont();
			setColor(clScore);
			drawString(LABEL_PRESSANYKEY, getCanvasWidth()/2, getCanvasHeight()-1, Graphics.BOTTOM|Graphics.HCENTER);
	   }
		if ( msg != -1 ) {
			final int
			top=getCanvasHeight()/2-nMsgPadding,
			bottom=getCanvasHeight()/2+getFontHeight()+nMsgPadding/2,
			left=getCanvasWidth()/2-getStringWidth(msg)/2-nMsgPadding,
			right=getCanvasWidth()/2+getStringWidth(msg)/2+nMsgPadding;


			setColor(clMsgBackground);
			// BackGround
			g.setClip(left,top,right-left,bottom-top);
			int i;
			for( i=-getCanvasHeight();i<getCanvasHeight();i+=2) drawLine(i,0,i+getCanvasHeight(),getCanvasHeight());

			// Restores the full canvas so the border and later drawing are not cut to the box.
			g.setClip(0,0,getCanvasWidth(),getCanvasHeight());

			drawLine(left,top,right,top);
			drawLine(right,top,right,bottom);
			drawLine(right,bottom,left,bottom);
			drawLine(left,bottom,left,top);

			setDefaultFont();
			setColor(0x000000);
			drawString(msg, getCanvasWidth()/2+1, getCanvasHeight()/2+1, Graphics.TOP|Graphics.HCENTER);
			setColor(0xffff00);
			drawString(msg, getCanvasWidth()/2, getCanvasHeight()/2, Graphics.TOP|Graphics.HCENTER);
		}
	}



/**
 * Clears to black. The splash is drawn alone in splash state outside auto-combat, or in
 * auto-combat's first nTestSplash ms, and never in challenge mode. The later calls paint back to
 * front.
 */
public void onPaint()
	{
		setColor(0);
		fillRect(0,0,getCanvasWidth(),getCanvasHeight()); //cls
		if (
			(
				(nGameState == GAME_STATE_SPLASH && !om.bAutoCombat)
				|| (om.bAutoCombat && (nDuration<nTestSplash))
			)
			&& !om.bChallenge
		)
	   	{
		   	paintSplashScreen();
		   	return;
		}
		paintStatic(0);
		paintAnimations(LAYER_BACKGROUND);
		paintAnimations(LAYER_BEHIND_ENEMIES);
		paintEnemies(false);
		paintStatic(1);
		paintAnimations(LAYER_TOPMOST);
		paintEnemies(true);
		paintScore();
		paintLife();
		paintBullets();
		paintShotgun();
		paintCombo();
		paintEnemiesCounter();
		paintGameOverMessage();
		return;
	}

/**
 * Expires combo banners first.
 */
public void updateGameStatus()
	{
		if(nComboType==COMBO_SIMPLE && nDuration-nComboTwinkStart>=nComboTwinkDuration1) nComboType=COMBO_NONE;
		if(nComboType==COMBO_SUPER && nDuration-nComboTwinkStart>=nComboTwinkDuration2) nComboType=COMBO_NONE;
		if(nComboType==COMBO_MEGA && nDuration-nComboTwinkStart>=nComboTwinkDuration3) nComboType=COMBO_NONE;
		// Splashscreen
		if (   (nGameState==GAME_STATE_SPLASH && nDuration>=nTimeSplashScreen)
		           || om.bAutoCombat
			   || om.bChallenge
		   )
		{
			// In auto-combat or challenge mode this branch runs every tick, so the state returns
			// to ACTION each tick before the loss and win checks below set it again.
			nGameState = GAME_STATE_ACTION;
			bWaitKeyAfterPause = true;
		}

		// Twinkling
		if(bTwinkle && nDuration-nTwinkleStartTime>=nTwinkleDuration) bTwinkle=false;

		// Death
		if(nLifes<=0)
		{
			// In auto-combat a loss also leaves the screen at once.
			om.bGameOver=true;
			playSound(DEFEAT_SOUND); // Game over
			nGameState=GAME_STATE_LOSE;
			if(om.bAutoCombat){
				stop();
				om.setNextScreen( this );
			}
		}
		// Level cleared
		if (!om.bChallenge && level.isLevelPassed(level.bWithBoss?om.nBossesKilled:om.nEnemiesKilled))
			{
				playSound(WIN_SOUND); // Success
				nGameState=GAME_STATE_WIN;
			}
	}

/**
 * Advances the gun states and ends background animations once their duration has passed.
 */
public void updateObjectsStatus()
	{
		switch(nShootgunState)
			{
			case SHOOTGUN_RELOAD:
				 if (nDuration-nShootgunTime>nShotgunReloadDuration)
						nShootgunState=SHOOTGUN_IDLE;
					break;
			case SHOOTGUN_SHOOT1:
				 if (nDuration-nShootgunTime>=nShootAnimationDur/2)
						nShootgunState=SHOOTGUN_SHOOT2;
					break;
			case SHOOTGUN_SHOOT2:
				 if (nDuration-nShootgunTime>=nShootAnimationDur)
						nShootgunState=SHOOTGUN_IDLE;
					break;
			}

		// Update animations
		if (level.animations!=null)
			for(int i=level.animations.length-1;i>=0;--i)
    		{
    			final Animation anim=level.animations[i];
    			if (anim!=null && anim.nState==ANIMATION_PLAY &&
    			    nDuration-anim.nInitiatedMoment>=anim.nDuration )
    			{
    				anim.nState=ANIMATION_ENDS;
    			}
			}

		// Enemy cycle: APPEAR for 500 ms, WAIT for getEnemyWaitDuration, then alternating FIRE1
		// and FIRE2 inside an 800 ms cycle, all scaled by nCheatSlow.
		if ( events != null )
		{
			// MiniFSM always checks existing events (if any) to control their life cycle.
			for(int i=events.length-1;i>=0;--i)
			{
				// if nonactive do not do anything
				if (!events[i].bActive) continue;

				switch(events[i].nEnemyAction)
				{
				case ENEMY_APPEAR: // Appearing
					if (nDuration-events[i].nTimeEvent>nEnemyAppearDuration*om.nCheatSlow)
					{
						events[i].nEnemyAction=ENEMY_WAIT;
						events[i].nTimeEvent=nDuration;
					}
				break;
				case ENEMY_WAIT: // Waiting
					if (nDuration-events[i].nTimeEvent>getEnemyWaitDuration()*om.nCheatSlow)
					{
						events[i].nEnemyAction=ENEMY_FIRE1;
						events[i].nTimeEvent=nDuration;
					}
				break;
				case ENEMY_FIRE1:
					if (nDuration-events[i].nTimeEvent>nEnemyFireDuration*om.nCheatSlow/2)
					{
						// nTimeEvent is not reset, so FIRE2 is measured from the same stamp and
						// lasts the second half of the cycle.
						events[i].nEnemyAction=ENEMY_FIRE2;
						// Calculate lifes left
						if (nGameState==GAME_STATE_ACTION)
                                                if(level.enemies[events[i].nEnemy].nType == ENEMY_BOSS1 && (!om.bCheatUndead) ) {
							// BOSS1 also hits on the FIRE1 to FIRE2 step, so it deals damage twice
							// per cycle. Lives clamp at zero: 2 lives against 3 hit points gives
							// 0.
							nLifes=nLifes<level.enemies[events[i].nEnemy].nHitPoints?0:nLifes-level.enemies[events[i].nEnemy].nHitPoints;
							nComboHits=0;
							Display.getDisplay(om).vibrate(100); // Buzz
                                                 }
					}
				break;
				case ENEMY_FIRE2:
					if (nDuration-events[i].nTimeEvent>nEnemyFireDuration*om.nCheatSlow)
					{
						events[i].nEnemyAction=ENEMY_FIRE1;
						events[i].nTimeEvent=nDuration;
						// Calculate lifes left
						if(nGameState==GAME_STATE_ACTION) if(!om.bCheatUndead) {
							nLifes=nLifes<level.enemies[events[i].nEnemy].nHitPoints?
								0:nLifes-level.enemies[events[i].nEnemy].nHitPoints;
							nComboHits=0;
							Display.getDisplay(om).vibrate(100); // Buzz
						}
					}
				break;
				case ENEMY_DEATH: // Death
					if (nDuration-events[i].nTimeEvent>nEnemyDeathDuration*om.nCheatSlow)
					{
						// Frees the slot for entryEvent.
						events[i].bActive=false;
					}
				break;
				}
			}
		}

	}

/**
 * Tries at most one spawn per call; a failed try just returns and is retried on later ticks.
 */
public void entryEvent()
	{
	int nActive=0,nPlace=0,nActionType=0;

		// Not time yet dude
		if (nDuration<nNextEvent) return;

		// Disable events if gameOver & levelCleared
		if (nGameState!=GAME_STATE_ACTION) return;

		if ( events != null )
		for(int i=events.length-1;i>=0;--i)
		{
			if (events[i].bActive) ++nActive;
			// Returns once the active count reaches the limit; with a limit of 1, any active slot
			// blocks spawning.
			if (nActive>=getMaxEnemies())
			    return; // No free place
		}

		nActionType=ENEMY_APPEAR;
		nPlace=random(WINDOWS_COUNT);
		int nEnemy=level.enemies==null?0:random(level.enemies.length);

		// Non-simple enemies always use window 4.
		if(level.enemies[nEnemy].nType != ENEMY_SIMPLE) nPlace=4;

		// Is it free?
		if ( events != null )
		if ( level.enemies != null )
		if (!events[nPlace].bActive)
			// Enemy can appear here?
			if( level.enemies[nEnemy].bAllowedWindows[nPlace] )
				// Does the animation region is OK?(Allowed + SpaceFree)
				if ( level.animations == null || (level.animations[nPlace] == null)
				     || (level.animations[nPlace].nState!=ANIMATION_PLAY) )
				{
					// Boss allowed to appear?
					boolean bBossAllowed=true;

					// BOSS1 may come only before half the target is killed, BOSS2 only after, and
					// neither without a pending ticket.
					if (nBossesCanAppear<=0) {
						bBossAllowed = false;
					}
					if (level.enemies[nEnemy].nType==ENEMY_BOSS1 && om.nBossesKilled>=level.nEnemiesToKill/2) {
						bBossAllowed=false;
					}
					if (level.enemies[nEnemy].nType==ENEMY_BOSS2   && om.nBossesKilled<level.nEnemiesToKill/2) {
						bBossAllowed=false;
					}

					// Regular Game
					if( nBossesCanAppear>0 && bBossAllowed && (level.enemies[nEnemy].nType!=ENEMY_SIMPLE) ||
					    (nBossesCanAppear<=0 && (level.enemies[nEnemy].nType==ENEMY_SIMPLE)) ) {
					    	    // With tickets pending only permitted non-simple enemies are
					    	    // placed; without them only simple ones.
					    	    if(level.enemies[nEnemy].nType != ENEMY_SIMPLE) --nBossesCanAppear;
							events[nPlace].nEnemy=nEnemy;
							events[nPlace].nTimeEvent=nDuration;
							events[nPlace].nEnemyAction=nActionType;
							events[nPlace].bActive=true;
							// Entry is completed!!!
							// Update wave counter
							++nEnemiesInWave;
							// Update time of next event
							final int nHaveTime=getEnemyFrequency()-(nDuration-nLastEvent)>0?getEnemyFrequency()-(nDuration-nLastEvent):0;
							nNextEvent=nLastEvent+(
								 nHaveTime>0?random(nHaveTime):0
								);

							// Add required delay
							nLastEvent+=getEnemyFrequency();
							// Reset wave counter & apply extra pause
							if (nEnemiesInWave==events.length || ((nEnemiesInWave>1) && random(100)>70) )
							{
								nEnemiesInWave=0;
								nNextEvent+=nPauseBetweenEnemies;
							}
						}
				}
	}

/**
 * While paused no timer-driven state advances. Spawning runs before status updates, and synthetic
 * keys come last.
 */
public void onTick()
	{
		// Pause
		if( om.bPaused ) {} // nothing
		else {
		entryEvent();
		updateObjectsStatus();
		updateGameStatus();
		generateTestEvents();
		}
		return;
	}

/**
 * Auto-combat acts only after the splash and then every 200–499 ms, reloading when empty.
 */
public void generateTestEvents()
	{
		if (!om.bAutoCombat) return;

		if (nDuration<=nTestSplash) return;

		// Not ready yet(wait for it)
		if ( nTestTime > 0 && (nDuration-nTestTime) < nNextTestPause ) return;
		nNextTestPause = nTestPauseMin + random(nTestPause);
		nTestTime = nDuration;
			// Emulation of key presses

		if (nBullets==0)
		{
			//Reload if no bullets
			processKey(om.nReloadKey);
			return;
		}

		if( events!=null ) {
		// Longest waiting enemies have the priority
		int nMax=-1,nTime=0;
		for(int i=0;i<events.length;++i)
			if (events[i].bActive &&(
				(events[i].nEnemyAction==ENEMY_WAIT) ||
				(events[i].nEnemyAction==ENEMY_FIRE1) ||
				(events[i].nEnemyAction==ENEMY_FIRE2)
				))
		{
			// Firing enemies get a 500 ms bonus, so a 500 ms firer (1000) beats a 900 ms waiter;
			// appearing and dying enemies are skipped.
			final int nNewTime=nDuration-events[i].nTimeEvent+
					       ((	(events[i].nEnemyAction==ENEMY_FIRE1)
					        ||(events[i].nEnemyAction==ENEMY_FIRE2)
					       )?500:0);
			if (nMax==-1 || nNewTime>nTime)
			{
				nMax=i;
				nTime=nNewTime;
			}
		}

		if ( nMax != -1 )
		{
			processKey(om.nFirstKey+nMax);
			return;
		}
		}

		// Handle animated objects
		if( level.animations!=null )
			for(int   i=0;i<level.animations.length;i++)
			{
				Animation anim=level.animations[i];
				// With no target, each idle object over an empty slot is shot with chance 1 in 15
				// (only random(15)=14), first match winning.
				if (anim!=null && anim.nState==ANIMATION_IDLE &&
					!events[i].bActive )
					if (random(15)>13)
				{
					processKey(om.nFirstKey+i);
					return;
				}
			}

		return;
	}

/*
 * Процедура обработки кода нажатой клавиши
 */
public void testCheats(int nKeyCode)
	{
	   // Processing cheat-codes

	   int     i;
	   // Shifts the history left and appends the key, then compares the newest entries with fixed
	   // digit sequences. Four sequences toggle invulnerability, toggle free shooting, set both
	   // kill counters one short of the target, and switch nCheatSlow between 1 and 10.
	   int     j = cKeysBuffer.length;

	   for(i=1;i<j;i++) cKeysBuffer[i-1] = cKeysBuffer[i];
	   cKeysBuffer[j-1] = (char)nKeyCode;

	   //om.bCheatUndead
	   if (  cKeysBuffer[j-1]=='3' && cKeysBuffer[j-2]=='2' && cKeysBuffer[j-3]=='3' && cKeysBuffer[j-4]=='3' && cKeysBuffer[j-5]=='6' && cKeysBuffer[j-6]=='8'  )
	   	{
		   	om.bCheatUndead= !om.bCheatUndead;
	   	}

	   //om.bCheatNoReloads
	   if (  cKeysBuffer[j-1]=='6' && cKeysBuffer[j-2]=='4' && cKeysBuffer[j-3]=='5' && cKeysBuffer[j-4]=='6' && cKeysBuffer[j-5]=='6'  )
	   	{
		   	om.bCheatNoReloads= !om.bCheatNoReloads;
	   	}

	   //!!!!!!!!Cheat!!!!!!!!
	   if (  cKeysBuffer[j-1]=='3' && cKeysBuffer[j-2]=='6' && cKeysBuffer[j-3]=='6' && cKeysBuffer[j-4]=='3' && cKeysBuffer[j-5]=='4' && cKeysBuffer[j-6]=='8'  )
	   	{
		   	om.nEnemiesKilled=level.nEnemiesToKill-1;
		   	om.nBossesKilled=level.nEnemiesToKill-1;
	   	}

	   //!!!!!!!!Cheat!!!!!!!!
	   if (  cKeysBuffer[j-1]=='9' && cKeysBuffer[j-2]=='6' && cKeysBuffer[j-3]=='5' && cKeysBuffer[j-4]=='7'  )
	   	{
		   	om.nCheatSlow = om.nCheatSlow==1?10:1;
	   	}
	}

public void onKeyPressed(int key)
	{
	// Cheat keys are recorded before any other handling. In auto-combat any key after the splash
	// ends the demo, and after a win or loss any key leaves the screen.
	testCheats(key);
	if ( om.bAutoCombat && nDuration >= nTestSplash){
		om.bGameOver=true;
		stop();
		om.setNextScreen( this );
		return;
	}

		if (nGameState == GAME_STATE_WIN || nGameState == GAME_STATE_LOSE)
		{
			// Return to Main Menu
			om.playReloadSound();
			stop();
			om.setNextScreen( this );
			return;
		}

		processKey( key );

		return;
	}

/**
 * Also reached from generateTestEvents, bypassing the checks in onKeyPressed.
 */
public void processKey(int key)
	{
	 // Splashscreen disabled all keys
		if (nGameState == GAME_STATE_SPLASH) return;

		// Keys are disabled during reloading
		if(nShootgunState == SHOOTGUN_RELOAD) return;

		// Reload
		if ( (key==om.nReloadKey&&nBullets<nMaxBullets) ||
		     (key>=om.nFirstKey&&key<=om.nLastKey&&nBullets==0) )

		{

			// The combo chain survives only a reload-key press made right after a full combo;
			// firing on an empty gun also reloads and breaks it.
			if(key!=om.nReloadKey||nComboHits!=nMaxBullets) nComboCnt=0;
			if(key!=om.nReloadKey) System.out.println("nKeyCode!=om.nReloadKey");
			if(nComboHits!=nMaxBullets) System.out.println("nComboHits!=nMaxBullets");
			nComboHits=0;


			nBullets=nMaxBullets;

			nShootgunTime=nDuration;
			nShootgunState=SHOOTGUN_RELOAD;
			playSound(RELOAD_SOUND); // Reload

			return;
		}

		// Continue to activate enemy targets
		if( key>=om.nFirstKey&&key<=om.nLastKey) {
			// Assumes keys nFirstKey..nLastKey map one to one onto slot indices.
			Event event=events==null?null:events[key-om.nFirstKey];
			Animation animation=level.animations==null?null:level.animations[key-om.nFirstKey];


			// Fire
			if (!om.bCheatNoReloads) --nBullets;
				nShootgunTime=nDuration;
				nShootgunState=SHOOTGUN_SHOOT1;

			playSound(FIRE_SOUND); // Shoot


			// Enemy is already dying
			if( event.bActive &&
			    event.nEnemyAction==ENEMY_DEATH )
			   return;

			// We cannot shoot at object which just appears
			if( event.bActive &&
			    event.nEnemyAction==ENEMY_APPEAR && nDuration-event.nTimeEvent<nEnemyAppearDuration/2)
			    {
			    	    return;
			    }

			// Shoot at Background items
			if (animation!=null && animation.nState==ANIMATION_PLAY)
			{
				return;
			}

			if( event.bActive )
			{
				// Combination counter handle
				if( ++nComboHits==nMaxBullets )
				{
				   	//Combination & Bonus
				   	++nComboCnt;
			           	switch(nComboCnt)
	   	                     	{
			           	case 3: nComboType=COMBO_SUPER;if(level.bWithBoss && !om.bChallenge) ++nBossesCanAppear;om.nScore+=400; break;
	                                case 6: nComboType=COMBO_MEGA;if(level.bWithBoss && !om.bChallenge) ++nBossesCanAppear;om.nScore+=1000; nComboCnt = 0; break;
                                        default:nComboType=COMBO_SIMPLE;                      om.nScore+=100; break;
					}
					nComboTwinkStart=nDuration;
				}

				// Enemy death
				event.nTimeEvent=nDuration;
				event.nEnemyAction=ENEMY_DEATH;

				// Calculate score
				om.nScore+=level.enemies[events[key-om.nFirstKey].nEnemy].nGivenScore;
				++om.nEnemiesKilled;
				om.nBossesKilled+=level.enemies[events[key-om.nFirstKey].nEnemy].nType==ENEMY_SIMPLE?0:1;
				entryTwikle();
			}
			else
			{
				// Hitting an empty slot starts its idle object. It scores 100 plus 20 per earlier
				// object, so the third gives 140.
				if (animation!=null && animation.nState==ANIMATION_IDLE)
				{
					playSound(CRASH_SOUND); // Object destruction
					animation.nState=ANIMATION_PLAY;
					animation.nInitiatedMoment=nDuration;

					//Calculate score
					int defObjectCost = 100;
					om.nScore += defObjectCost + om.nObjectsDestroed*20;
					++om.nObjectsDestroed;
				}
			}
		}
		return;
	}

public void onStart()
	{
		// Counters are reset before scheduling, because getEnemyFrequency reads nEnemiesKilled.
		om.nScore          = 0;
		om.nObjectsDestroed= 0;
		om.nEnemiesKilled  = 0;
		om.nBossesKilled   = 0;

		// Outside the challenge the first enemy comes after the splash screen
		if (om.bChallenge) {
			nLastEvent=getEnemyFrequency();
			nNextEvent=getEnemyFrequency();
		} else {
			nLastEvent=nTimeSplashScreen+getEnemyFrequency();
			nNextEvent=nTimeSplashScreen+getEnemyFrequency();
		}
		level.init();

		return;
	}

    /**
     * Masking the sign bit keeps the result in 0..x-1; x must be positive.
     */
    static int random(int x) {
	return ((random.nextInt() & 0x7FFFFFFF) % (x));
    }
}
