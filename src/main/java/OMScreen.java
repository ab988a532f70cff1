/*
 * Base class for game screens that drives each screen on its own animation thread. Every 50 ms
 * tick the thread paints through the canvas, calls onTick, then delivers queued key codes to
 * onKeyPressed. start() loads resources and runs onStart before launching the thread. pause() and
 * resumePause() share pause state on om and shift nTimeStart by the paused interval so nDuration
 * leaves out paused time. The class also holds numeric ids for images, strings, sounds and states,
 * and wraps drawing on the Graphics captured in paint.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class OMScreen implements Runnable {
	/**
	 * Gives 20 ticks per second: run sleeps for whatever part of the 50 ms the tick's own work did
	 * not use.
	 */
	protected static final int MILLIS_PER_TICK = 50;
/*-----Перечисление картинок используемых игрой-------	*/
// фоны
static final short IMAGE_R_BG		= 1;
static final short IMAGE_R_PALM	= 2;
static final short IMAGE_R_WINDOWS	= 3;

// объекты верхнего плана изображения
static final short IMAGE_D_MONETS = 20;
static final short IMAGE_D_STORAGESRC = 21;
static final short IMAGE_D_GRADIENT = 24;
static final short IMAGE_D_MESHKI = 25;
static final short IMAGE_D_SAFESRC = 26;
static final short IMAGE_D_STOIKA = 27;
static final short IMAGE_D_BALKON = 28;
static final short IMAGE_D_SERVER = 29;
static final short IMAGE_D_PCSCR = 30;
static final short IMAGE_D_PC = 31;
static final short IMAGE_D_MONEY = 32;
static final short IMAGE_D_SERV1 = 33;
static final short IMAGE_D_SERV2 = 34;
static final short IMAGE_D_SAFE = 35;
static final short IMAGE_D_STORAGE = 36;
static final short IMAGE_D_BG = 37;


// объекты второго плана изображения
static final short IMAGE_E_BG = 40;
static final short IMAGE_E_VASE = 41;
static final short IMAGE_E_SOFA = 42;
static final short IMAGE_E_BAR = 43;
static final short IMAGE_E_TABLE = 44;
static final short IMAGE_E_STATUE = 45;

/*---&&&&&&&------Обитатели-------&&&&&&&---*/
/*--Средние--*/
static final short IMAGE_KLERK = 70;
static final short IMAGE_POLICE = 71;
static final short IMAGE_BOSS = 72;
/*---&&&&&&&--------------&&&&&&&---*/
static final short IMAGE_HEAD_K = 100;
static final short IMAGE_HEAD_B = 101;
static final short IMAGE_MENUTOP = 102;
static final short IMAGE_SPLASH = 103;
static final short IMAGE_FINAL = 104;
static final short IMAGE_SHOTGUN = 105;

/**
 * Size of the images array, so every IMAGE_ id must be below 200.
 */
static final short NUM_IDI = 200;

/* ----------------------------------------------  */
static public final short DEFEAT_SOUND =1;
static public final short RELOAD_SOUND = 2;
static public final short FIRE_SOUND = 3;
static public final short WIN_SOUND = 4;
static public final short CRASH_SOUND = 5;

// анимация Любого из захватчиков
static public final short ENEMY_APPEAR = 1;
static public final short ENEMY_WAIT = 2;
static public final short ENEMY_FIRE1 = 3;
static public final short ENEMY_FIRE2 = 4;
static public final short ENEMY_DEATH = 5;

static public final short SHOOTGUN_IDLE = 0;
static public final short SHOOTGUN_RELOAD = 1;
static public final short SHOOTGUN_SHOOT1 = 2;
static public final short SHOOTGUN_SHOOT2 = 3;

// Положения уровня
static public final short LAYER_BACKGROUND = 0;
static public final short LAYER_BEHIND_ENEMIES = 1;
static public final short LAYER_TOPMOST = 2;

// Анимация
static public final short ANIMATION_IDLE = 0;
static public final short ANIMATION_PLAY = 1;
static public final short ANIMATION_ENDS = 2;

// Состояния игры
static public final short GAME_STATE_SPLASH=0;
static public final short GAME_STATE_ACTION=1;
static public final short GAME_STATE_WIN=2;
static public final short GAME_STATE_LOSE=3;

// Комбо
static public final short COMBO_NONE=0;
static public final short COMBO_SIMPLE=1;
static public final short COMBO_SUPER=2;
static public final short COMBO_MEGA=3;

// Типы захватчиков
static public final short ENEMY_SIMPLE=0;
static public final short ENEMY_BOSS1=1;
static public final short ENEMY_BOSS2=2;

static public final short WINDOWS_COUNT = 6;

//Состояния сплэшскрина
static public final short SPLASH_START = 0;
static public final short SPLASH_LEVEL = 1;
static public final short SPLASH_FINAL = 2;

// виды экранов в игре, и кнопки
static public final short SCREEN_MENU=0;
static public final short SCREEN_SPLASH=1;
static public final short SCREEN_GAME=2;
static public final short SCREEN_STAT =3;
static public final short SCREEN_HOF =4;
static public final short SCREEN_HELP =5;
/**
 * These codes equal the character codes of '0' through '9'.
 */
public static final short KEY_NUM0 = 48;
public static final short KEY_NUM1 = 49;
public static final short KEY_NUM2 = 50;
public static final short KEY_NUM3 = 51;
public static final short KEY_NUM4 = 52;
public static final short KEY_NUM5 = 53;
public static final short KEY_NUM6 = 54;
public static final short KEY_NUM7 = 55;
public static final short KEY_NUM8 = 56;
public static final short KEY_NUM9 = 57;
public static final short KEY_SOFTKEY1 = -6;
public static final short KEY_SOFTKEY2 = -7;
public static final short KEY_SOFTKEY3 = -5;

/// константы для DrawString
public static final int FACE_SYSTEM = 0;
public static final int STYLE_BOLD = 1;
public static final int STYLE_PLAIN = 0;

public static final int SIZE_MEDIUM = 0;
public static final int SIZE_SMALL = 8;

public static final int VCENTER = 2;
public static final int HCENTER = 1;
public static final int TOP = 16;
public static final int BOTTOM = 32;
public static final int LEFT = 4;
public static final int RIGHT = 8;
public static final int BASELINE = 64;

public static final int DOTTED = 1;
public static final int SOLID = 0;

public static final int FLIP_HORIZONTAL = 8192;

/*--------------------------------------------------------------------------------------*/	
/* Индексы лейблов выбираемых из массива меню.*/	
static final short LABEL_ABOUT		= 0;
static final short LABEL_EXIT		= 1;
static final short LABEL_NEWGAME	= 2;
static final short LABEL_BACK		= 3;
static final short LABEL_CONTINUE	= 4;
static final short LABEL_GAMEOVER	= 5;
static final short STRING_WIN		= 6;
static final short STRING_CONTINUE1	= 7;
static final short STRING_CONTINUE2	= 8;
static final short LABEL_CHALLENGE	= 9;
static final short LABEL_SNDON =10;
static final short LABEL_SNDOFF  =11;
static final short LABEL_DEMO  =12;
static final short LABEL_PLOT = 13;
static final short LABEL_CONTROL1  =14;
static final short LABEL_CONTROL2 =15;
static final short LABEL_FAME  =16;
static final short LABEL_HELP = 17;
static final short LABEL_DELETE = 18;

static final short LABEL_OK = 19;

static final short LABEL_PRESSANYKEY = 20;

//---сплэш
static final short LABEL_RIP = 21;
static final short LABEL_COMPLETE = 22;
static final short LABEL_KILLS = 23;
static final short LABEL_DEVASTATION = 24;
static final short LABEL_SCORE = 25;
//-комбо
static final short LABEL_COMBO_SIMPLE = 26;
static final short LABEL_COMBO_SUPER = 27;
static final short LABEL_COMBO_MEGA = 28;

static final short LABEL_MENU_EXIT = 29;

static final short FINAL_SPLASH1 = 30;
static final short FINAL_SPLASH2 = 31;
static final short FINAL_SPLASH3 = 32;
static final short FINAL_SPLASH4 = 33;
static final short FINAL_SPLASH5 = 34;
static final short FINAL_SPLASH6 = 35;
static final short FINAL_SPLASH7 = 36;
static final short FINAL_SPLASH8 = 37;
static final short FINAL_SPLASH9 = 38;
static final short FINAL_SPLASH10 = 39;
static final short FINAL_SPLASH11 = 40;
static final short FINAL_SPLASH12 = 41;

static final short LABEL_GETREADY = 42;

static final short LEVEL_NAME1 = 43;
static final short LEVEL_NAME2 = 44;
static final short LEVEL_NAME3 = 45;

//---очки 
static final short LABEL_PLUS_100 = 46;
static final short LABEL_PLUS_400 = 47;
static final short LABEL_PLUS_1000 = 48;

static final short LABEL_CLEAR = 49;
static final short LABEL_PAUSED = 50;

/*------ High of fame -----------*/
static final short HOF_NAME1 = 51;
static final short HOF_SCORE1 = 52;
static final short HOF_NAME2 = 53;
static final short HOF_SCORE2 = 54;
static final short HOF_NAME3 = 55;
static final short HOF_SCORE3 = 56;
static final short HOF_NAME4 = 57;
static final short HOF_SCORE4 = 58;
static final short HOF_NAME5 = 59;
static final short HOF_SCORE5 = 60;

static final short CHARS_KEY2 = 61;
static final short CHARS_KEY3 = 62;
static final short CHARS_KEY4 = 63;
static final short CHARS_KEY5 = 64;
static final short CHARS_KEY6 = 65;
static final short CHARS_KEY7 = 66;
static final short CHARS_KEY8 = 67;
static final short CHARS_KEY9 = 68;

static final short STRING_HELP1 = 69;
static final short STRING_HELP2 = 70;
static final short STRING_HELP3 = 71;
static final short STRING_HELP4 = 72;
static final short STRING_HELP5 = 73;
static final short STRING_HELP6 = 74;
static final short STRING_HELP7 = 75;
static final short STRING_HELP8 = 76;
static final short STRING_HELP9 = 77;
static final short STRING_HELP10 = 78;
static final short STRING_HELP11 = 79;
static final short STRING_HELP12 = 80;
static final short STRING_HELP13 = 81;
static final short STRING_HELP14 = 82;
static final short STRING_HELP15 = 83;
static final short STRING_HELP16 = 84;
static final short STRING_HELP17 = 85; //end


static final short LABEL_GAMESPL1 = 86;
static final short LABEL_GAMESPL2 = 87;

static final short LABEL_GAMEKEY1 = 88;
static final short LABEL_GAMEKEY2 = 89;
static final short LABEL_GAMEKEY3 = 90;
static final short LABEL_GAMEKEY4 = 91;


static final short LABEL_OM = 92;

static final short STRING_DEMO = 93;
static final short STRING_LOADING = 94;

/**
 * One past the last string id, so it equals the number of ids.
 */
static final short NUM_IDS = 95;
	protected int nTick=200;
	protected OMCanvas canvas;
	/**
	 * run keeps looping only while this still equals its own thread, so setting it to null or to a
	 * new thread from elsewhere ends the old loop.
	 */
	protected volatile Thread animationThread;
	public Font fontDefault;
	public Font fontMenu;

	public Image []	images = new Image[NUM_IDI];

	/**
	 * Start of the timed interval behind nDuration. Zero means timing has not begun, and the
	 * unpause code then takes the pause timestamp as the start.
	 */
	protected long nTimeStart=0l;
	int nDuration=0;

	/**
	 * When true, resumePause leaves om paused and the next key press is used up unpausing instead
	 * of reaching onKeyPressed.
	 */
	boolean bWaitKeyAfterPause=false;

	/**
	 * bStop ends the loop for good, while bRunning false only makes each pass of the loop do
	 * nothing.
	 */
	protected boolean bStop=false;
	protected boolean bRunning=false;

  	/**
  	 * Set by paint(Graphics), and every drawing wrapper below uses it, so they work only after
  	 * paint has received a non-null Graphics.
  	 */
  	protected Graphics g;
	OM om;
	int nScreenType;

	/**
	 * Fixed 16-slot buffer filled by keyPressedQueue and emptied by run each tick. Keys beyond 16
	 * in one tick are dropped.
	 */
	int [] nKeyboardQueue=new int[16];
	int nKeyboardQueueLength=0;
	/**
	 * Taken from om in the constructor, so string lookups see that same array.
	 */
	char [][]cs;
/*----------------------------------------------*/
	OMScreen(){};
	/**
	 * om must be non-null because its cs is read here. The menu font differs from the default only
	 * in size.
	 */
	OMScreen(OM om,int nScreenType){
		this.om=om;
		this.nScreenType=nScreenType;
		fontDefault=Font.getFont(FACE_SYSTEM,STYLE_BOLD,SIZE_MEDIUM);
		fontMenu=Font.getFont(FACE_SYSTEM,STYLE_BOLD,SIZE_SMALL);
		cs = om.cs;
	}
/*----------------------------------------------*/
	public void loadImage(int nId){
		// Loads "/<id>.png" once and caches it by id, e.g. id 20 reads "/20.png". Later calls for
		// the same id do nothing, and any load failure is rethrown unchecked with the original
		// message.
		try{
			if(images[nId] == null)images[nId]=Image.createImage("/"+new String(itos(nId))+".png");
		}catch (Exception e){
			throw new RuntimeException(e.toString());
		}
	}
/*----------------------------------------------*/
	public void onTick(){   //Вызывается 20 раз в секунду
	}

	/**
	 * Called from paint only while bRunning is true.
	 */
	public void onPaint(){
	}

	/**
	 * Called by start before onStart and before the thread exists.
	 */
	public void onLoadResources(){
	}

	/**
	 * Receives keys on the animation thread, after that tick's paint and onTick.
	 */
	public void onKeyPressed(int keyCode){
	}

	public void onStart(){  //Вызывается при первом загрузки экрана
	}

	/**
	 * Each pass paints first, then advances state, then handles input, so a key's effect shows on
	 * the next tick's frame.
	 */
	public final void run(){
		Thread myThread = Thread.currentThread();
		for(int nCounterTick=0;myThread==animationThread && !bStop;){
			if (bRunning){
				long nMillsTick=System.currentTimeMillis();
				// Elapsed milliseconds since nTimeStart, refreshed before painting so onPaint and
				// onTick see the same value.
				nDuration=(int)(getTime()-nTimeStart);
				// canvas is null after stopThread, and nothing is drawn while the canvas is
				// hidden.
				if(canvas!=null && canvas.isShown()){
					canvas.paint();
					canvas.flushGraphics();
				}
				onTick();
				synchronized(this){
					// Holding this lock blocks keyPressedQueue during dispatch. If stop is called
					// mid-queue, the rest of the keys are skipped and then discarded when the
					// length is reset.
					for(int i=0; !bStop && i<nKeyboardQueueLength; i++ ){
						keyPressed(nKeyboardQueue[i]);
					}
					nKeyboardQueueLength=0;
				}
				// Example: a tick whose work takes 18 ms sleeps 32 ms. One that takes 60 ms only
				// yields, so the next tick starts late instead of catching up.
				long nWaitTick=System.currentTimeMillis()-nMillsTick;
				if(nWaitTick<MILLIS_PER_TICK){
					try {
						synchronized(animationThread) {
							Thread.sleep(MILLIS_PER_TICK-nWaitTick);
						}
					} catch (InterruptedException ie) {}
				}else{
					Thread.yield();
				}
			}
		}
		// Cleanup runs only when the loop ended through stop(), not when animationThread was
		// replaced.
		if(bStop){
			stopThread();
		}
	}

	/**
	 * Can be called from any thread. The lock pairs with the dispatch block in run, so a key is
	 * never added while the queue is being drained.
	 */
	public final synchronized void keyPressedQueue(int keyCode){
		if(nKeyboardQueueLength<16){
			nKeyboardQueue[nKeyboardQueueLength++]=keyCode;
		}
	}

	/**
	 * If om is paused and bWaitKeyAfterPause is set, this key only unpauses. Example: paused at
	 * 10000 with nTimeStart 4000 and a key at 13000 gives nTimeStart 7000, so nDuration is still
	 * 6000, the same as when paused.
	 */
	public final void keyPressed(int keyCode){
		if(om.bPaused){
			if(bWaitKeyAfterPause){
				long time=getTime();
				if(nTimeStart==0l){
					nTimeStart=om.nPaused;
				}else{
					nTimeStart+=time-om.nPaused;
				}
				nDuration=(int)(time-nTimeStart);
				om.bPaused=false;
				om.nPaused=0;
			}else{
				onKeyPressed(keyCode);
			}
		}else{
			onKeyPressed(keyCode);
		}
	}
	/**
	 * Order matters: resources and onStart must be ready before the thread's first paint. If om is
	 * already paused, timing is not started and nTimeStart stays 0.
	 */
	public final void start(){
		onLoadResources();
		onStart();
		animationThread=new Thread(this);
		bRunning=(!om.bPaused);
		if(bRunning){
			nTimeStart=getTime();
		}
		animationThread.start();
	}

	/**
	 * Applies the same pause shift as keyPressed unless bWaitKeyAfterPause defers it to the next
	 * key. bRunning becomes true either way, so the loop runs again while om may still be marked
	 * paused.
	 */
	public final void resumePause(){
		if(om.bPaused && !bWaitKeyAfterPause){
			long time=getTime();
			if(nTimeStart==0l){
				nTimeStart=om.nPaused;
			}else{
				nTimeStart+=time-om.nPaused;
			}
			nDuration=(int)(time-nTimeStart);
			om.bPaused=false;
			om.nPaused=0;
		}
		bRunning=true;
	}

	/**
	 * Keeps the first pause timestamp when already paused, so repeated pause calls do not shorten
	 * the shift applied on resume.
	 */
	final void pause(){
		if(om.nPaused==0){
			om.nPaused = getTime();
		}
		om.bPaused=true;
		bRunning=false;
	}
	/**
	 * Only sets a flag. run notices it at its next loop check and calls stopThread on the
	 * animation thread itself.
	 */
	public final void stop(){
		bStop=true;
	}

	/**
	 * Drops the canvas, the thread reference and every cached image, so loadImage must reload
	 * images before they are drawn again.
	 */
	public final void stopThread(){
		bRunning=false;
		canvas = null;
		Thread.yield();	
		animationThread=null;
		for(int i=0; i<images.length;i++ )
			{images[i] = null;}
	}

	public void setCanvas(OMCanvas canvas){
		this.canvas=canvas;
	}

	/**
	 * Keeps the last non-null Graphics so the wrappers can keep drawing on it. Screen drawing
	 * happens only while running.
	 */
	public void paint(Graphics g){
		if(g!=null){
			this.g=g;
		}
		if (bRunning) {
			onPaint();
		}
	}

/*----------------------------------------------*/
	public void setStrokeStyle(int nStrokeStyle){
		// Each of these wrappers forwards to g and needs it set by paint first.
		g.setStrokeStyle(nStrokeStyle);
	}
	public void setColor(int nColor){
		g.setColor(nColor);
	}
	public void setColor(int nRed, int nGreen, int nBlue){
		g.setColor(nRed,nGreen,nBlue);
	}
	public void fillRect(int nX, int nY, int nWidth,int nHeight){
		g.fillRect(nX,nY, nWidth,nHeight);
	}
/*----------------------------------------------*/
	public int getImageWidth(int nId){
		// Throws if the image id has not been loaded yet.
		return images[nId].getWidth();
	}

	public int getImageHeight(int nId){
		return images[nId].getHeight();
	}
/*-----------------------------------------------*/
	public void setDefaultFont(){
		g.setFont(fontDefault);
	}

	public void setMenuFont(){
		g.setFont(fontMenu);
	}

	public int getMenuFontHeight(){
		return fontMenu.getHeight();
	}
/*-----------------------------------------------*/
	public void drawString(int nId, int nX, int nY, int nFlags){
		// Help ids are printed from fixed text, not from cs. Some use two to four lines stacked 12
		// to 15 pixels apart with small x nudges, and HELP3 to HELP5 start 12 pixels below nY.
		if(nId>=STRING_HELP1 && nId<=STRING_HELP17){
			if(nId==STRING_HELP1){
			g.drawString("Press the number keys on ",nX, nY, nFlags);}
			else if(nId==STRING_HELP2){
			g.drawString("to shot different zones of the ",nX, nY, nFlags);
			g.drawString("screen / bank. ",nX, nY+13, nFlags);}
			else if(nId==STRING_HELP3){
			g.drawString("within the office areas , and ",nX, nY+12, nFlags);}
			else if(nId==STRING_HELP4){
			g.drawString("   Dont forget to reload  ",nX, nY+12, nFlags);}
			else if(nId==STRING_HELP5){
			g.drawString(" when your gun is empty. ",nX, nY+12, nFlags);}
			else if(nId==STRING_HELP6){
			g.drawString("Kill 6 Zombies with 6 shots ,",nX, nY, nFlags);}
			else if(nId==STRING_HELP7){
			g.drawString("     and damage the building  ",nX, nY, nFlags);}
			else if(nId==STRING_HELP8){
			g.drawString("as well without reloading and ",nX-2, nY, nFlags);}
			else if(nId==STRING_HELP9){
			g.drawString("    gain extra COMBO points!   ",nX-1, nY, nFlags);}
			else if(nId==STRING_HELP10){
			g.drawString(" Do this in succession ,  ",nX, nY, nFlags);}
			else if(nId==STRING_HELP11){
			g.drawString("without getting hit and",nX-2, nY, nFlags);}
			else if(nId==STRING_HELP12){
			g.drawString(" gain SUPER COMBO ,and MEGA ",nX, nY, nFlags);
			g.drawString("        COMBO points ! ",nX+3, nY+15, nFlags);}
			else if(nId==STRING_HELP13){
			g.drawString("Kill a certain number of ",nX, nY, nFlags);}
			else if(nId==STRING_HELP14){
			g.drawString("Zombies per level to progress   ",nX, nY, nFlags);}
			else if(nId==STRING_HELP15){
			g.drawString("to the next floor of the bank,",nX-2, nY, nFlags);}
			else if(nId==STRING_HELP16){
			g.drawString("looking for the source of the ",nX, nY, nFlags);}
			else if(nId==STRING_HELP17){
			g.drawString("     Virus , and try to also ",nX, nY, nFlags);
			g.drawString("  score as many points as  ",nX-4, nY+14, nFlags);
			g.drawString("      you can in the chellenge ",nX-2, nY+29, nFlags);
			g.drawString("                mode also !  ",nX+2, nY+44, nFlags);}
		}else{
			// nId must be a valid row of cs.
			g.drawString(new String(cs[nId]),nX, nY, nFlags);
		}
	}

public void drawString(String str, int nX, int nY, int nFlags){
			g.drawString(str,nX, nY, nFlags);
	}

public void drawString(char[] ch, int nX, int nY, int nFlags){
			g.drawString(new String(ch),nX, nY, nFlags);
	}	

	public int getFontHeight(){
		return fontDefault.getHeight();
	}

	public int getStringWidth(int nId){
		// Always measures with the default font, even if the menu font is currently set on g.
		return fontDefault.stringWidth(new String(cs[nId]));
	}

	public int getStringWidth(String str){
		return fontDefault.stringWidth(str);
	}

	public int getMenuStringWidth(String str){
		return fontMenu.stringWidth(str);
	}
/*-----------------------------------------------*/
	public static long getTime(){
		return System.currentTimeMillis();
	}
/*-----------------------------------------------*/
	public void drawTile(Tile tile,int nX, int nY){
		// Copies the tile's source rectangle from image tile.nResIdx with no transform, placed at
		// the given point plus the tile's shift. The image must already be loaded.
		g.drawRegion(images[tile.nResIdx],tile.x, tile.y,tile.w,tile.h, 0, nX+tile.shiftX, nY+tile.shiftY, Graphics.TOP | Graphics.LEFT);
	}
/*-----------------------------------------------*/
	public void drawLine(int x1, int y1, int x2, int y2){
		g.drawLine(x1, y1, x2, y2);
	}
/*-----------------------------------------------*/
	public int getCanvasWidth(){
		// Fails after stopThread because canvas is null then.
		return canvas.getWidth();
	}

	public int getCanvasHeight(){
		return canvas.getHeight();
	}
/*-----------------------------------------------*/
	public int stoi(char[] str){
	    // Throws NumberFormatException for text that is not a decimal integer, e.g. an empty
	    // array.
	    return Integer.valueOf(new String(str));
    }

	public int stoi(String str){
	    return Integer.valueOf(str);
    }

	public char[] itos(int n){
		// Example: 105 gives {'1','0','5'}, and a negative number keeps its leading '-'.
		String cur = String.valueOf(n);
			char[] w = new char[cur.length()];
			cur.getChars(0,w.length,w,0);
				return w;
	}
	
	public char[] concat(char[] first,char second[]){
		// Builds a new array with first followed by second, e.g. {'a','b'} and {'c'} give
		// {'a','b','c'}. Neither input is changed.
		char r[] = new char[first.length+second.length];
		for(int i=0; i<first.length; i++)
			r[i]  = first[i];	
		for(int j=0; j<second.length; j++)
			r[j+first.length] = second[j];
                         return r;
	}
	
	public char[] concat(char[] first,char second){
		// Appends one character into a new array one longer than first.
		char r[] = new char[first.length+1];
		for(int i=0; i<first.length; i++)
			r[i]  = first[i];	
			r[first.length] = second;
				return r;
	}
}
