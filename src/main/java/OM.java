import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * This is the game main class, the MIDlet.
 */
public class OM extends MIDlet {
    protected OMCanvas       canvas;
    protected OMScreen       screen;
    /**
     * The levels data
     */
    protected OMLevelLoader[] levels;
    /**
     * The current active level
     */
    protected int                     nCurrentLevel;
    /**
     * The sounds, which player uses
     */
    protected Player                  playerShoot, playerReload;
    
    /**
     * Undead cheat mode
     */
    public boolean            bCheatUndead   = false;
    /**
     * No reloads cheat mode
     */
    public boolean            bCheatNoReloads   = false;
    /**
     * The slow speed cheat mode multiplier
     */
    public int                nCheatSlow  = 1;
    /**
     * The game is paused
     */
    public boolean            bPaused = false;
    public long                 nPaused = 0;

    /**
     * The first window key code
     */
    int              nFirstKey      = OMScreen.KEY_NUM4;
    /**
     * The last window key code
     */
    int              nLastKey       = OMScreen.KEY_NUM9;
    /**
     * The reload key code
     */
    int              nReloadKey     = OMScreen.KEY_NUM0;

    /**
     * Number of enemies killed
     */
    int              nEnemiesKilled = 0;
    /**
     * Number of bosses killed
     */
    int              nBossesKilled  = 0;
    /**
     * Number of objects destroyed
     */
    int              nObjectsDestroed  = 0;
    /**
     * The score, -1 when none
     */
    int              nScore         = -1;
    /**
     * Flag for the sound - on or off
     */
    boolean          bSound         = true;
    /**
     * Flag for auto play mode
     */
    boolean          bAutoCombat    = false;
    /**
     * Flag for the end of the game
     */
    boolean          bGameOver      = true;
    /**
     * Flag for challenge mode (no plot)
     */
    boolean          bChallenge     = false;
    /**
     * Array with strings for multilanguage support. First index selects a phrase 
     * and second the character in the phrase.
     */
    public char[][]              cs;

    public void startApp() {
        LoadStrings();
        levels = new OMLevelLoader[3];
        levels[0] = new OMLevelLoader(this, "level0.dat");
        levels[1] = new OMLevelLoader(this, "level1.dat");
        levels[2] = new OMLevelLoader(this, "level2.dat");

        // startApp can run again after pauseApp; these checks keep the already prefetched players,
        // while strings and levels are reloaded on each call.
        if (playerShoot == null) {
            playerShoot = createPlayer("/shot.wav", "audio/x-wav");
        }

        if (playerReload == null) {
            playerReload = createPlayer("/reload.wav", "audio/x-wav");
        }
        Display.getDisplay(this).setCurrent(new SplashScreen(this));
    }
    protected void pauseApp() {
    }
    
    /**
     * Used to exits the game
     */
    protected void exit() {
        destroyApp(false);
        notifyDestroyed();
    }

    /**
     * Used to destroy the game. Stops the current screen.
     */
    public void destroyApp(boolean bForce) {
        if (screen != null) {
            screen.stop();
        }
    }

    /**
     * Loads a short integer from a stream.
     * Values smaller than 128 take one byte, others take two.
     *
     * @param  stream, the stream to read from.
     *
     * @return the value
     */
    protected int loadShort(InputStream stream) throws Exception {
        // A first byte below 128 is the value itself; otherwise its low seven bits are the high
        // byte and the next byte is the low byte. Bytes 0x81 0x2C give 1*256+44 = 300. The range
        // is 0 to 32767, and at end of stream read gives -1, which is returned as is.
        int i = stream.read();
        return i >= 128? (i - 128) * 256 + stream.read(): i;
    }

    /**
     * Loads a string from a stream.
     *
     * @param  stream, the stream to read from.
     *
     * @return the string represented as array of chars.
     */
    protected char[] loadString(InputStream stream) throws Exception {
        // A length of -1 from end of stream makes this throw NegativeArraySizeException. Each char
        // comes from one byte, so only codes 0 to 255 can be stored.
        char[] a = new char[loadShort(stream)];
        for (int i = 0; i < a.length; i++) {
            a[i] = (char)stream.read();
        }
        return a;
    }

    /**
     * Loads the string for the multi language support
     */
    protected void LoadStrings() {
        try {
            InputStream stream = this.getClass().getResourceAsStream("strings.dat");
            // The file holds a count followed by that many strings. A missing resource gives a
            // null stream, which fails on the first read; every failure is rethrown as a
            // RuntimeException carrying only the message text.
            cs = new char[loadShort(stream)][];
            for (int i = 0; i < cs.length; i++) {
                cs[i] = loadString(stream);
            }
            stream.close();
        } catch (Exception exception) {
            throw new RuntimeException(exception.toString());
        }
    }

    /**
     * Sets the next screen, usually from another
     * @param screen the screen to be set
     */
    public void setNextScreen(OMScreen screen) {
        switch(screen.nScreenType) {
        case OMScreen.SCREEN_SPLASH:
            // After the final level nCurrentLevel equals levels.length, so the bound check sends
            // the splash to the menu instead of indexing past the array.
            if (bGameOver || nCurrentLevel >= levels.length)
                setScreen(new OMScreenMenu(this), false);
            else
                setScreen(new OMScreenGame(levels[nCurrentLevel], this), true);
            break;
        case OMScreen.SCREEN_GAME:
            if (bAutoCombat) {
                setScreen(new OMScreenMenu(this), false);
                break;
            }
            setScreen(new OMScreenStat(this), false);
            break;
        case OMScreen.SCREEN_STAT:
            setScreen(new OMScreenHallOfFame(this), false);
            break;
        case OMScreen.SCREEN_HOF:
            // Challenge, demo and finished games go back to the menu without advancing the level.
            if (bChallenge || bAutoCombat || bGameOver) {
                setScreen(new OMScreenMenu(this), false);
                break;
            }
            ++nCurrentLevel;
            if (nCurrentLevel < levels.length) {
                setScreen(new OMScreenSplash(this, OMScreen.SPLASH_LEVEL, OMScreen.IMAGE_SPLASH, levels[nCurrentLevel].text), false);
                break;
            }
            // The final story is the 19 strings starting at FINAL_SPLASH1, so cs must hold at
            // least FINAL_SPLASH1 + 19 entries.
            char[][] story = new char[19][];
            for (int i = 0; i < story.length; i++) {
                story[i] = cs[OMScreen.FINAL_SPLASH1 + i];
            }
            setScreen(new OMScreenSplash(this, OMScreen.SPLASH_FINAL, OMScreen.IMAGE_FINAL, story), false);
            // Marks the game over so the final splash, when it ends, leads to the menu.
            bGameOver = true;
            break;
        case OMScreen.SCREEN_HELP:
            setScreen(new OMScreenMenu(this), false);
            break;
        }
    }

    /**
     * Sets new screen
     * @param screen the new screen to be set
     * @param bLoading if the loading message is painted first
     */
    protected void setScreen(OMScreen screen, boolean bLoading) {
        // The old screen reference is dropped before the collection so its memory can be reclaimed
        // before the new screen is set up.
        this.screen = null;
        System.gc();
        // canvas must already exist, created by MainSplash. The delegate is switched before start
        // so key and paint events reach the new screen.
        screen.setCanvas(canvas);
        canvas.setDelegate(screen);
        this.screen = screen;
        if (bLoading) {
            canvas.paintLoading(cs[OMScreen.STRING_LOADING]);
        }
        screen.start();
        if (Display.getDisplay(this).getCurrent() != canvas) {
            Display.getDisplay(this).setCurrent(canvas);
        }
    }

    /**
     * Shows the Hall of Fame screen
     */
    public void menuHOF() {
        // -1 means there is no score, because this screen is opened from the menu and not after a
        // game.
        nScore = -1;
        setScreen(new OMScreenHallOfFame(this), false);
        playReloadSound();
    }

    /**
     * Shows a Help screen
     */
    public void menuHelp() {
        setScreen(new OMScreenHelp(this), false);
        playReloadSound();
    }

    /**
     * Shows a Challenge Game Screen
     */
    public void menuChallenge() {
        nCurrentLevel = 0;
        bGameOver = false;
        bAutoCombat = false;
        bChallenge = true;
        setScreen(new OMScreenGame(levels[nCurrentLevel], this), true);
        playReloadSound();
    }

    /**
     * Shows a screen for starting the plot game
     */
    public void menuPlot() {
        nCurrentLevel = 0;
        bGameOver = false;
        bAutoCombat = false;
        bChallenge = false;
        setScreen(new OMScreenSplash(this, OMScreen.SPLASH_LEVEL, OMScreen.IMAGE_SPLASH, levels[nCurrentLevel].text),
                  true);
        playReloadSound();
    }

    /**
     * Invokes the game demo
     */
    public void menuDemo() {
        nCurrentLevel = 0;
        bGameOver = false;
        bAutoCombat = true;
        bChallenge = true;
        setScreen(new OMScreenGame(levels[nCurrentLevel], this), true);
    }

    /**
     * Switches sound on or off
     */
    public void menuSound() {
        bSound = !bSound;
        playReloadSound();

        setScreen(new OMScreenMenu(this), false);
    }

    /**
     * Switches between the two key modes
     */
    public void menuSwitchKeys() {
        // Toggles between keys 4 to 9 with 0 to reload, and keys 1 to 6 with 8 to reload.
        if (nFirstKey == OMScreen.KEY_NUM1) {
            nFirstKey = OMScreen.KEY_NUM4;
            nLastKey = OMScreen.KEY_NUM9;
            nReloadKey = OMScreen.KEY_NUM0;
        } else {
            nFirstKey = OMScreen.KEY_NUM1;
            nLastKey = OMScreen.KEY_NUM6;
            nReloadKey = OMScreen.KEY_NUM8;
        }

        setScreen(new OMScreenMenu(this), false);

        if (bSound) {
            startPlayer(playerReload);
        }
    }

    /**
     * Exits the game
     */
    public void menuExit() {
        exit();
    }

    /**
     * Plays the shoot sound
     */
    public void playShootSound() {
        startPlayer(playerShoot);
    }

    /**
     * Plays the reload sound
     */
    public void playReloadSound() {
        startPlayer(playerReload);
    }

    /**
     * Creates the player of the specified format from the specified path.
     *
     * @param path
     * @param format
     *
     * @return the created player or null if an exception ocurred in the process.
     */
    protected Player createPlayer(String path, String format) {
        Player player = null;

        try {
            // Any failure, including a missing resource, leaves null, and startPlayer ignores null
            // players. Prefetching here saves acquiring resources on the first play.
            player = Manager.createPlayer(this.getClass().getResourceAsStream(path), format);
            player.prefetch();
        } catch (Exception exception) {
        }

        return player;
    }

    /**
     * Starts the specified player, or rewinds it if a sound is already playing.
     *
     * @param playerCurrent The the player to be started.
     */
    protected void startPlayer(Player playerCurrent) {
        if (playerCurrent != null && bSound) {
            try {
                // Only one sound plays at a time: while either sound is playing, a request for
                // that same sound rewinds it and any other request is dropped. This reads both
                // players, so it relies on both having been created.
                if (playerReload.getState() == Player.STARTED) {
                    if (playerCurrent == playerReload) {
                        playerCurrent.setMediaTime(0);
                    }
                    return;
                }
                if (playerShoot.getState() == Player.STARTED) {
                    if (playerCurrent == playerShoot) {
                        playerCurrent.setMediaTime(0);
                    }
                    return;
                }
                // Stop and rewind first so the sound always plays from its beginning.
                playerCurrent.stop();
                playerCurrent.setMediaTime(0);
                playerCurrent.start();
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Shows the splash
     */
    public void MainSplash() {
        // The canvas is created once and kept; later calls reshow it with the current screen
        // instead of restarting the splash.
        if (canvas == null) {
            canvas = new OMCanvas();
        }
        if (screen == null) {
            setScreen(new OMScreenSplash(this), false);
        } else {
            Display.getDisplay(this).setCurrent(canvas);
        }
    }
    public void Splash() {
        Display.getDisplay(this).setCurrent(new SplashScreen(this));
    }

    
}
