import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

final public class OMScreenGame extends OMScreen
{
public int nTestTime = 0;
public final int    nTestPause=300,nTestPauseMin=200; // Milliseconds
public int     nNextTestPause = nTestPause;

public final int nTestSplash=1000; // Milliseconds

final int
  nEnemyAppearDuration=500,
  nEnemyWaitDuration=1500,
  nEnemyFireDuration=800,
  nEnemyDeathDuration=800;

final int nTimeSplashScreen=5000;

// Shotgun constants
final int
 nMaxBullets=6,
 nShootAnimationDur=600,
 nShotgunReloadDuration=1000;

int nShootgunState = 0; // 0-idle, 1-reloading, 2-shot, 3-shot recoil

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

final int[] nEnemyThresholds = {18,64,128,200,300,450};

protected int nComboHits=0;
protected int nComboCnt=0;
protected int nComboTwinkStart=0;
protected int nComboType=0;
protected final int nComboTwinkDuration1=2000,nComboTwinkDuration2=3000,nComboTwinkDuration3=5000;

protected final int nPauseBetweenEnemies=5000;
protected int nBossesCanAppear=0;
protected int nBossesKilled=0;
protected int nEnemiesInWave=0;

protected int nGameState=0;// 0-Splashscreen(and start after it) 1-normal game 2-level cleared 3-game over

protected char cKeysBuffer[] = new char[16];

OMLevelLoader 	level;
protected static final Random random = new Random();


public void playSound(int sound)
	{
		switch(sound)
		{
		case 2:om.playReloadSound();break;
		case 3:om.playShootSound();break;
		}
	}

public void onLoadResources()
	{
	   int requiredImages[];
	   loadImage(105);	// Bullets+Shotgun(frames)+/ShotgunParts
	   loadImage(100);	// Enemy head
	   loadImage(101);	// Boss head
	   loadImage(103); // Challenge

	   requiredImages = level.getRequiredImages();
	       for(int   i=0;i<requiredImages.length;i++)
		   	loadImage( requiredImages[i]);

	   // ...Defining customs sprites
	   tileBullet1=new Tile(105,111,19,7,16,0,0);
	   tileBullet2=new Tile(105,118,19,7,16,0,0);
	   tileShot1  =new Tile(105,0,0,37,35,0,0);
	   tileShot2  =new Tile(105,37,0,37,35,0,0);
	   tileShot3  =new Tile(105,74,0,37,35,0,0);
	   tileLife   =new Tile(105,0,35,56,5,0,0);
	   tileHead   =new Tile(level.bWithBoss?101:100,0,0,getImageWidth(level.bWithBoss?101:100),getImageHeight(level.bWithBoss?101:100),0,0);
	   tileChallenge=new Tile(103,0,0,getImageWidth(103),getImageHeight(103),0,0);

	   return;
	}

Tile tileBullet1,tileBullet2,tileShot1,tileShot2,tileShot3,tileLife,tileHead,tileChallenge;
Event[] events;
                int nShootgunTime, nLifes=nMaxLifes, nBullets=nMaxBullets, nNextEvent ,nLastEvent;
final           int nTwinkleDuration=2000;
	    int nTwinkleStartTime=0;
	    boolean bTwinkle=false;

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

	public int getEnemyWaitDuration()
	{
		for(int i=nEnemyThresholds.length-1;i>=0;--i)
			if ( om.nEnemiesKilled >= nEnemyThresholds[i])
				return nEnemyWaitDuration-(i+1)*100;

		return	nEnemyWaitDuration;
	}

	public int getEnemyFrequency()
	{
		for(int i=nEnemyThresholds.length-1;i>=0;--i)
			if ( om.nEnemiesKilled >= nEnemyThresholds[i])
				return level.nNominalEnemyFrequency/((i+1)*2);

		return	level.nNominalEnemyFrequency;
	}

	public int getMaxEnemies()
	{
		for(int i=nEnemyThresholds.length-1;i>=0;--i)
			if ( om.nEnemiesKilled >= nEnemyThresholds[i])
				return i+2>4?4:i+2;

		return 1;
	}

    OMScreenGame( OMLevelLoader levelloader, OM o )
	{
		super( o, 2 );
    	level=levelloader;

		events=new Event[6];

		if ( events!=null )
		for(int i=0;i<events.length;++i)
			events[i]=new Event(0,0,0);
	}

public void paintStatic(int nLayer)
	{
		for(int i=0;i<level.staticPositionsX[nLayer].length;++i)
			drawTile(level.staticTiles[nLayer][i],level.staticPositionsX[nLayer][i],level.staticPositionsY[nLayer][i]);
	}

public int indexByTime(int nLables,int nPassedTime,int nTotalTime)
	{
		return nPassedTime<nTotalTime?nPassedTime*nLables/nTotalTime:nLables-1;
	}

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
					case 0:	ind=0;break; // idle
					case 1: ind=indexByTime(anim.tiles.length,nDuration-anim.nInitiatedMoment,anim.nDuration);break; // running
					case 2: ind=anim.tiles.length-1;break; // gone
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
				case 1: type=0;time=nEnemyAppearDuration;break; // Appearing
				case 2: type=0;lastFrame=1;break; // Waiting
				case 3:
				case 4: if (nGameState!=2) type=1; else {type=0;lastFrame=1;} time=nEnemyFireDuration;break;// Firing; once the level is cleared show the last appear frame
				case 5: type=(enemy.nType!=0) && ((om.nBossesKilled==level.nEnemiesToKill/2) || (om.nBossesKilled==level.nEnemiesToKill))?3:2;time=nEnemyDeathDuration;break; // Death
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

    			Tile tile=enemy.tiles[type][ind];

    			drawTile(tile,enemy.xLeft[i],enemy.yTop[i]);
			}
		}
	}

public void paintBullets()
	{
		for(int i=0;i<nMaxBullets;++i)
			drawTile(nBullets>i?tileBullet1:tileBullet2,3+(tileBullet1.w+1)*i,getCanvasHeight()-tileBullet1.h);
	}

public void paintLife()
	{
		drawTile(tileLife,3,3);
		setColor(bTwinkle && (nDuration-nTwinkleStartTime)%100<50?clTwinkle:clLife1); drawLine(3+1,3+1,3+1+53*nLifes/nMaxLifes,3+1);
		setColor(bTwinkle && (nDuration-nTwinkleStartTime)%100<50?clTwinkle:clLife2); drawLine(3+1,3+2,3+1+53*nLifes/nMaxLifes,3+2);
		drawLine(3+1,3+3,3+1+53*nLifes/nMaxLifes,3+3);
	}

public void paintShotgun()
	{
		switch(nShootgunState)
		{
		case 0:drawTile(tileShot1,139,173);break;
		case 1:drawTile(tileShot1,getCanvasWidth()-tileShot1.w, getCanvasHeight()-Math.abs(indexByTime(2*tileShot1.h, nDuration-nShootgunTime,nShotgunReloadDuration)-tileShot1.h) );
			break;
		case 2:drawTile(tileShot2,139,173);break;
		case 3:drawTile(tileShot3,139,173);break;
		}
	}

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
				drawString(20, getCanvasWidth()/2+1, getCanvasHeight()/2+1, Graphics.TOP|Graphics.HCENTER);
				setColor(clTwinkle);
				drawString(20, getCanvasWidth()/2, getCanvasHeight()/2, Graphics.TOP|Graphics.HCENTER);
		}
	}

public void paintSplashScreen()
	{
		    if ( om.bChallenge )
			{
				setColor(clScore);
					setDefaultFont();
					drawString(om.bChallenge?42:level.name, getCanvasWidth()/2, 10, Graphics.TOP|Graphics.HCENTER);

					drawTile(tileChallenge,getCanvasWidth()/2-tileChallenge.w/2,getCanvasHeight()/2-tileChallenge.h/2);

				setMenuFont();
				drawString(concat(cs[86], cs[om.nFirstKey==52?88:89]), getCanvasWidth()/2,                 getCanvasHeight()-2*getMenuFontHeight(), Graphics.TOP|Graphics.HCENTER);
				drawString(concat(cs[87], cs[om.nFirstKey==52?90:91]), getCanvasWidth()/2, getCanvasHeight()-  getMenuFontHeight(), Graphics.TOP|Graphics.HCENTER);
			}
			else
			{
				int alpha=255;
				// Fade in the level name
				if (nDuration<5000/4) alpha=255*nDuration/(5000/4);
				setColor(alpha,0,0);
			
					setDefaultFont();
					drawString(level.name, getCanvasWidth()/2, getCanvasHeight()/2,    Graphics.BASELINE|Graphics.HCENTER);

			}			
	}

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

public void paintCombo()
	{
		int lable;

		// Display text only durring combo twinkle
		if (nComboType == 0 || (nDuration-nComboTwinkStart)%100 >= 50)
			return;

		switch(nComboType)
		{
		                        case 2: lable=27; break;
		                        case 3: lable=28; break;
		default: lable = 26; break;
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

public void paintGameOverMessage()
	{
	int msg = -1;
	boolean blurr = false;

		if (nGameState == 2)
			{msg=level.bWithBoss? -1:49;blurr=true;/*Mission complete*/}
		else if (nGameState == 3)
			{msg=5; blurr=true;}
		else if (om.bPaused)
			{msg=50;blurr=true;}

	   if ( blurr ) {
			setMenuFont();
			setColor(clScore);
			drawString(20, getCanvasWidth()/2, getCanvasHeight()-1, Graphics.BOTTOM|Graphics.HCENTER);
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



public void onPaint()
	{
		setColor(0);
		fillRect(0,0,getCanvasWidth(),getCanvasHeight()); //cls
		if (
			(
				(nGameState == 0 && !om.bAutoCombat)
				|| (om.bAutoCombat && (nDuration<1000))
			)
			&& !om.bChallenge
		)
	   	{
		   	paintSplashScreen();
		   	return;
		}
		paintStatic(0);
		paintAnimations(0);
		paintAnimations(1);
		paintEnemies(false);
		paintStatic(1);
		paintAnimations(2);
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

public void updateGameStatus()
	{
		if(nComboType==1 && nDuration-nComboTwinkStart>=nComboTwinkDuration1) nComboType=0;
		if(nComboType==2 && nDuration-nComboTwinkStart>=nComboTwinkDuration2) nComboType=0;
		if(nComboType==3 && nDuration-nComboTwinkStart>=nComboTwinkDuration3) nComboType=0;
		// Splashscreen
		if (   (nGameState==0 && nDuration>=nTimeSplashScreen)
		           || om.bAutoCombat
			   || om.bChallenge
		   )
		{
			nGameState = 1;
			bWaitKeyAfterPause = true;
		}

		// Twinkling
		if(bTwinkle && nDuration-nTwinkleStartTime>=nTwinkleDuration) bTwinkle=false;

		// Death
		if(nLifes<=0)
		{
			om.bGameOver=true;
			playSound(1); // Game over
			nGameState=3;
			if(om.bAutoCombat){
				stop();
				om.setNextScreen( this );
			}
		}
		// Level cleared
		if (!om.bChallenge && level.isLevelPassed(level.bWithBoss?om.nBossesKilled:om.nEnemiesKilled))
			{
				playSound(4); // Success
				nGameState=2;
			}
	}

public void updateObjectsStatus()
	{
		switch(nShootgunState)
			{
			case 1:
				 if (nDuration-nShootgunTime>nShotgunReloadDuration)
						nShootgunState=0;
					break;
			case 2:
				 if (nDuration-nShootgunTime>=nShootAnimationDur/2)
						nShootgunState=3;
					break;
			case 3:
				 if (nDuration-nShootgunTime>=nShootAnimationDur)
						nShootgunState=0;
					break;
			}

		// Update animations
		if (level.animations!=null)
			for(int i=level.animations.length-1;i>=0;--i)
    		{
    			final Animation anim=level.animations[i];
    			if (anim!=null && anim.nState==1 &&
    			    nDuration-anim.nInitiatedMoment>=anim.nDuration )
    			{
    				anim.nState=2;
    			}
			}

		if ( events != null )
		{
			// MiniFSM always checks existing events (if any) to control their life cycle.
			for(int i=events.length-1;i>=0;--i)
			{
				// if nonactive do not do anything
				if (!events[i].bActive) continue;

				switch(events[i].nEnemyAction)
				{
				case 1: // Appearing
					if (nDuration-events[i].nTimeEvent>nEnemyAppearDuration*om.nCheatSlow)
					{
						events[i].nEnemyAction=2;
						events[i].nTimeEvent=nDuration;
					}
				break;
				case 2: // Waiting
					if (nDuration-events[i].nTimeEvent>getEnemyWaitDuration()*om.nCheatSlow)
					{
						events[i].nEnemyAction=3;
						events[i].nTimeEvent=nDuration;
					}
				break;
				case 3:
					if (nDuration-events[i].nTimeEvent>nEnemyFireDuration*om.nCheatSlow/2)
					{
						events[i].nEnemyAction=4;
						// Calculate lifes left
						if (nGameState==1)
                                                if(level.enemies[events[i].nEnemy].nType == 1 && (!om.bCheatUndead) ) {
							nLifes=nLifes<level.enemies[events[i].nEnemy].nHitPoints?0:nLifes-level.enemies[events[i].nEnemy].nHitPoints;
							nComboHits=0;
							Display.getDisplay(om).vibrate(100); // Buzz
                                                 }
					}
				break;
				case 4:
					if (nDuration-events[i].nTimeEvent>nEnemyFireDuration*om.nCheatSlow)
					{
						events[i].nEnemyAction=3;
						events[i].nTimeEvent=nDuration;
						// Calculate lifes left
						if(nGameState==1) if(!om.bCheatUndead) {
							nLifes=nLifes<level.enemies[events[i].nEnemy].nHitPoints?
								0:nLifes-level.enemies[events[i].nEnemy].nHitPoints;
							nComboHits=0;
							Display.getDisplay(om).vibrate(100); // Buzz
						}
					}
				break;
				case 5: // Death
					if (nDuration-events[i].nTimeEvent>nEnemyFireDuration*om.nCheatSlow)
					{
						events[i].bActive=false;
					}
				break;
				}
			}
		}

	}

public void entryEvent()
	{
	int nActive=0,nPlace=0,nActionType=0;

		// Not time yet dude
		if (nDuration<nNextEvent) return;

		// Disable events if gameOver & levelCleared
		if (nGameState!=1) return;

		if ( events != null )
		for(int i=events.length-1;i>=0;--i)
		{
			if (events[i].bActive) ++nActive;
			if (nActive>=getMaxEnemies())
			    return; // No free place
		}

		nActionType=1;
		nPlace=random(6);
		int nEnemy=level.enemies==null?0:random(level.enemies.length);

		if(level.enemies[nEnemy].nType != 0) nPlace=4;

		// Is it free?
		if ( events != null )
		if ( level.enemies != null )
		if (!events[nPlace].bActive)
			// Enemy can appear here?
			if( level.enemies[nEnemy].bAllowedWindows[nPlace] )
				// Does the animation region is OK?(Allowed + SpaceFree)
				if ( level.animations == null || (level.animations[nPlace] == null)
				     || (level.animations[nPlace].nState!=1) )
				{
					// Boss allowed to appear?
					boolean bBossAllowed=true;

					if (nBossesCanAppear<=0) {
						bBossAllowed = false;
					}
					if (level.enemies[nEnemy].nType==1 && om.nBossesKilled>=level.nEnemiesToKill/2) {
						bBossAllowed=false;
					}
					if (level.enemies[nEnemy].nType==2   && om.nBossesKilled<level.nEnemiesToKill/2) {
						bBossAllowed=false;
					}

					// Regular Game
					if( nBossesCanAppear>0 && bBossAllowed && (level.enemies[nEnemy].nType!=0) ||
					    (nBossesCanAppear<=0 && (level.enemies[nEnemy].nType==0)) ) {
					    	    if(level.enemies[nEnemy].nType != 0) --nBossesCanAppear;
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
				(events[i].nEnemyAction==2) ||
				(events[i].nEnemyAction==3) ||
				(events[i].nEnemyAction==4)
				))
		{
			final int nNewTime=nDuration-events[i].nTimeEvent+
					       ((	(events[i].nEnemyAction==3)
					        ||(events[i].nEnemyAction==4)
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
				if (anim!=null && anim.nState==0 &&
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
	testCheats(key);
	if ( om.bAutoCombat && nDuration >= 1000){
		om.bGameOver=true;
		stop();
		om.setNextScreen( this );
		return;
	}

		if (nGameState == 2 || nGameState == 3)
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

public void processKey(int key)
	{
	 // Splashscreen disabled all keys
		if (nGameState == 0) return;

		// Keys are disabled during reloading
		if(nShootgunState == 1) return;

		// Reload
		if ( (key==om.nReloadKey&&nBullets<nMaxBullets) ||
		     (key>=om.nFirstKey&&key<=om.nLastKey&&nBullets==0) )

		{

			if(key!=om.nReloadKey||nComboHits!=nMaxBullets) nComboCnt=0;
			if(key!=om.nReloadKey) System.out.println("nKeyCode!=om.nReloadKey");
			if(nComboHits!=nMaxBullets) System.out.println("nComboHits!=nMaxBullets");
			nComboHits=0;


			nBullets=nMaxBullets;

			nShootgunTime=nDuration;
			nShootgunState=1;
			playSound(2); // Reload

			return;
		}

		// Continue to activate enemy targets
		if( key>=om.nFirstKey&&key<=om.nLastKey) {
			Event event=events==null?null:events[key-om.nFirstKey];
			Animation animation=level.animations==null?null:level.animations[key-om.nFirstKey];


			// Fire
			if (!om.bCheatNoReloads) --nBullets;
				nShootgunTime=nDuration;
				nShootgunState=2;

			playSound(3); // Shoot


			// Enemy is already dying
			if( event.bActive &&
			    event.nEnemyAction==5 )
			   return;

			// We cannot shoot at object which just appears
			if( event.bActive &&
			    event.nEnemyAction==1 && nDuration-event.nTimeEvent<250) // 500/2
			    {
			    	    return;
			    }

			// Shoot at Background items
			if (animation!=null && animation.nState==1)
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
			           	case 3: nComboType=2;if(level.bWithBoss && !om.bChallenge) ++nBossesCanAppear;om.nScore+=400; break;
	                                case 6: nComboType=3;if(level.bWithBoss && !om.bChallenge) ++nBossesCanAppear;om.nScore+=1000; nComboCnt = 0; break;
                                        default:nComboType=1;                          om.nScore+=100; break;
					}
					nComboTwinkStart=nDuration;
				}

				// Enemy death
				event.nTimeEvent=nDuration;
				event.nEnemyAction=5;

				// Calculate score
				om.nScore+=level.enemies[events[key-om.nFirstKey].nEnemy].nGivenScore;
				++om.nEnemiesKilled;
				om.nBossesKilled+=level.enemies[events[key-om.nFirstKey].nEnemy].nType==0?0:1;
				entryTwikle();
			}
			else
			{
				if (animation!=null && animation.nState==0)
				{
					playSound(5); // Object destruction
					animation.nState=1;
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

    static int random(int x) {
	return ((random.nextInt() & 0x7FFFFFFF) % (x));
    }
}
