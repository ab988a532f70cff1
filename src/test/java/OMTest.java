/*
 * Drives the OM MIDlet end to end from JUnit: one headless MicroEmulator run is started once and
 * kept in the static om, and each test reads and writes fields of om and its current screen
 * directly. The helpers press keys on om.canvas from the test thread, then poll with waitFor until
 * the MIDlet's own threads reach the expected state, so most checks are waits rather than
 * immediate asserts. Orders 1 to 12 pass control on through the menu and each leaves the menu
 * showing. Orders 20 to 25 build screens that no thread runs and put back the scores and kill
 * counts they change, so that order 99 still finds the menu and ends the MIDlet.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.*;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet once in MicroEmulator, with no window, and plays each job of the game
 * by pressing keys the way the phone does. The jobs follow each other from the menu,
 * so the tests run in their order; the last one ends the MIDlet.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OMTest {
    /**
     * The MIDlet shared by every test. It is set once by startMIDlet and read by all helpers.
     */
    static OM om;

    @BeforeAll
    static void startMIDlet() {
        // The guard keeps a second emulator from starting if this runs again in the same JVM,
        // since om is static.
        if (om == null) {
            Headless.main(new String[] {"--appclassloader", "system", "OM"});
            // Headless.main has made OM the current MIDlet. The cast fails the whole class if any
            // other MIDlet is current.
            om = (OM) MIDletBridge.getCurrentMIDlet();
        }
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Each wait gets 20 seconds. The condition is polled every 20 ms, and the assertTrue fails
        // the test with the message only after the deadline has passed and the condition is still
        // false.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    static void press(int key) {
        // Calls the canvas handler on the test thread, bypassing the emulator's event queue, so
        // its effects show up only through later waits.
        om.canvas.keyPressed(key);
    }

    static void type(String keys) {
        for (char c : keys.toCharArray()) {
            // A char widened to int is its character code, which MIDP uses as the key code of the
            // digit keys, so "0" presses the 0 key.
            press(c);
        }
    }

    /** Presses a key and waits until the screen that it opens has started. */
    static OMScreen pressFor(Class<? extends OMScreen> next, int key) throws InterruptedException {
        // The screen is captured before the press. A press that returns to a screen of the same
        // class, such as F1 on the menu, then counts only once a new instance has replaced the old
        // one.
        OMScreen before = om.screen;
        press(key);
        waitFor(next.getName(), () -> started(next) && om.screen != before);
        return om.screen;
    }

    static boolean started(Class<? extends OMScreen> type) {
        OMScreen screen = om.screen;
        // A screen counts as started only when it is current and its animationThread is set. Being
        // current is not enough.
        return type.isInstance(screen) && screen.animationThread != null;
    }

    static OMScreenGame challenge() throws InterruptedException {
        // The second soft key on the menu opens a challenge game, as orders 8 and 10 show by
        // contrast with the story start on key 1.
        return (OMScreenGame) pressFor(OMScreenGame.class, OMScreen.KEY_SOFTKEY2);
    }

    /** The window in which an enemy stands, past its appearing, or -1. */
    static int standing(OMScreenGame game) {
        for (int i = 0; i < game.events.length; i++) {
            Event event = game.events[i];
            // Returns the lowest window whose active enemy's action lies between ENEMY_WAIT and
            // ENEMY_FIRE2 inclusive, which skips enemies still appearing or already dying.
            if (event.bActive && event.nEnemyAction >= OMScreen.ENEMY_WAIT && event.nEnemyAction <= OMScreen.ENEMY_FIRE2) {
                return i;
            }
        }
        return -1;
    }

    /** Waits for an enemy, shoots it with its window's key and returns the window. */
    static int kill(OMScreenGame game, int nFirstKey) throws InterruptedException {
        // A one-element array lets the lambda below store the window it found.
        int[] window = {-1};
        // Waiting also requires nShootgunState to differ from 1, so no shot is pressed while that
        // state holds.
        waitFor("an enemy in a window", () -> game.nShootgunState != 1 && (window[0] = standing(game)) != -1);
        // Windows map to six consecutive key codes starting at nFirstKey. With nFirstKey at
        // KEY_NUM1, window 2 is shot with KEY_NUM3.
        press(nFirstKey + window[0]);
        waitFor("the enemy's death", () -> game.events[window[0]].nEnemyAction == OMScreen.ENEMY_DEATH);
        return window[0];
    }

    /** Takes the last life and follows the game over through the statistics to the menu. */
    static void endGame(OMScreenGame game) throws InterruptedException {
        // Setting the lives to zero from outside ends the game without waiting for enemy shots.
        game.nLifes = 0;
        waitFor("GAME OVER", () -> game.nGameState == OMScreen.GAME_STATE_LOSE);
        pressFor(OMScreenStat.class, OMScreen.KEY_NUM0);
        waitFor("the menu", () -> started(OMScreenMenu.class));
    }

    static String[] records(OMScreenHallOfFame hof) {
        // Each record entry is turned into a String so that assertArrayEquals compares text.
        // Entries alternate name then score, so index 2k is a name and 2k+1 its score.
        return Arrays.stream(hof.sRecords).map(String::new).toArray(String[]::new);
    }

    @Test
    @Order(1)
    void startShowsTheTitleAndAKeySkipsItToTheMenuThatRuns() throws Exception {
        waitFor("the title", () -> started(OMScreenSplash.class));
        OMScreen menu = pressFor(OMScreenMenu.class, OMScreen.KEY_NUM0);
        // A growing nDuration proves the menu's thread is ticking, not just that the screen was
        // set.
        int nDuration = menu.nDuration;
        waitFor("the menu to tick", () -> menu.nDuration > nDuration);
    }

    @Test
    @Order(2)
    void f1SwitchesTheSound() throws Exception {
        boolean bSound = om.bSound;
        pressFor(OMScreenMenu.class, OMScreen.KEY_SOFTKEY1);
        assertEquals(!bSound, om.bSound);
        pressFor(OMScreenMenu.class, OMScreen.KEY_SOFTKEY1);
        assertEquals(bSound, om.bSound);
    }

    @Test
    @Order(3)
    void key2SwitchesTheKeysThatTheGameShootsAndReloadsWith() throws Exception {
        pressFor(OMScreenMenu.class, OMScreen.KEY_NUM2);
        OMScreenGame game = challenge();
        // After one press of 2 the shot keys start at KEY_NUM1 and KEY_NUM8 reloads. One shot
        // leaves 5 of the 6 bullets, and a second press of 2 moves the first key to KEY_NUM4.
        kill(game, OMScreen.KEY_NUM1);
        assertEquals(5, game.nBullets);
        press(OMScreen.KEY_NUM8);
        waitFor("the reload", () -> game.nBullets == 6);
        endGame(game);
        pressFor(OMScreenMenu.class, OMScreen.KEY_NUM2);
        assertEquals(OMScreen.KEY_NUM4, om.nFirstKey);
    }

    @Test
    @Order(4)
    void helpShowsThreePagesThenTheMenu() throws Exception {
        OMScreenHelp help = (OMScreenHelp) pressFor(OMScreenHelp.class, OMScreen.KEY_NUM4);
        press(OMScreen.KEY_NUM0);
        waitFor("page 2", () -> help.nScreen == 1);
        press(OMScreen.KEY_NUM0);
        waitFor("page 3", () -> help.nScreen == 2);
        pressFor(OMScreenMenu.class, OMScreen.KEY_NUM0);
    }

    @Test
    @Order(5)
    void hallOfFameShowsTheDefaultRecordsUntilAKey() throws Exception {
        OMScreenHallOfFame hof = (OMScreenHallOfFame) pressFor(OMScreenHallOfFame.class, OMScreen.KEY_NUM3);
        // An nEditPos of -1 means no name is being typed, since no score was offered.
        assertEquals(-1, hof.nEditPos);
        assertArrayEquals(new String[] {"MRCASH", "5000", "GUARD", "4000", "JOHN", "3000", "CLERK", "2000", "ZOMBIE", "1000"},
                records(hof));
        pressFor(OMScreenMenu.class, OMScreen.KEY_NUM0);
    }

    @Test
    @Order(6)
    void shotsKillAndBreakObjectsTheReloadKeyRefillsAndSixKillsInAClipMakeACombo() throws Exception {
        OMScreenGame game = challenge();
        int window = kill(game, om.nFirstKey);
        assertEquals(1, om.nEnemiesKilled);
        assertEquals(100, om.nScore);
        // Picks the window after the kill, wrapping 5 to 0, and waits until it is empty so the
        // shot hits its object rather than an enemy.
        int empty = (window + 1) % 6;
        waitFor("an empty window", () -> !game.events[empty].bActive);
        press(om.nFirstKey + empty);
        waitFor("the object to break", () -> game.level.animations[empty].nState != OMScreen.ANIMATION_IDLE);
        assertEquals(1, om.nObjectsDestroed);
        assertEquals(200, om.nScore);
        // One kill and one object cost two of the six bullets, leaving 4.
        assertEquals(4, game.nBullets);
        press(om.nReloadKey);
        waitFor("the reload", () -> game.nBullets == 6);
        for (int i = 0; i < 6; i++) {
            kill(game, om.nFirstKey);
        }
        // Six kills after a full reload empty the clip with no misses, which counts one combo. The
        // expected score is 200 from before, 600 for the kills and 100 for the combo, which is
        // 900.
        assertEquals(1, game.nComboCnt);
        assertEquals(200 + 6 * 100 + 100, om.nScore);
        endGame(game);
    }

    @Test
    @Order(7)
    void whenThePhoneHidesTheGameItStopsAndWhenItShowsItAgainAKeyResumesIt() throws Exception {
        OMScreenGame game = challenge();
        waitFor("the play", () -> game.nDuration > 500);
        // the phone starts the MIDlet anew, as when its window comes back: the splash hides the canvas
        MIDletBridge.getMIDletAccess(om).startApp();
        waitFor("the pause", () -> om.bPaused && !game.bRunning);
        // The tick count at the pause is kept to check later that time did not run on while
        // hidden.
        int nDuration = game.nDuration;
        waitFor("the canvas shown again", () -> Display.getDisplay(om).getCurrent() == om.canvas && game.bRunning);
        // The short sleep gives the running game time to leave PAUSED on its own if it were going
        // to. The assert checks that it does not.
        Thread.sleep(200);
        assertTrue(om.bPaused, "PAUSED until a key");
        int nBullets = game.nBullets;
        press(OMScreen.KEY_NUM4);
        waitFor("the game to resume", () -> !om.bPaused);
        // The resume key is a game key, yet it must only unpause. The unchanged bullet count shows
        // it fired no shot.
        assertEquals(nBullets, game.nBullets);
        assertTrue(game.nDuration - nDuration < 500, "the game goes on where it stopped");
        endGame(game);
    }

    @Test
    @Order(8)
    void challengeIsAnEndlessFirstFloorUntilTheEnemiesTakeTheLastLife() throws Exception {
        OMScreenGame game = challenge();
        assertSame(om.levels[0], game.level);
        // Kills are set to the floor's quota, yet the challenge goes on. Only the shot at the
        // single remaining life can end it, and bGameOver is then set.
        om.nEnemiesKilled = game.level.nEnemiesToKill;
        game.nLifes = 1;
        waitFor("an enemy's shot at the last life", () -> game.nGameState == OMScreen.GAME_STATE_LOSE);
        assertTrue(om.bGameOver);
        pressFor(OMScreenStat.class, OMScreen.KEY_NUM0);
        waitFor("the menu", () -> started(OMScreenMenu.class));
    }

    @Test
    @Order(9)
    void aNewRecordIsNamedWithMultiTapAndSavedInTheRecordStore() throws Exception {
        OMScreenGame game = challenge();
        // A score of 1500 falls between the default 2000 and 1000. It takes the fifth row, whose
        // name sits at index 8, the nEditPos awaited below.
        om.nScore = 1500;
        game.nLifes = 0;
        waitFor("GAME OVER", () -> game.nGameState == OMScreen.GAME_STATE_LOSE);
        press(OMScreen.KEY_NUM0);
        waitFor("the name entry", () -> om.screen instanceof OMScreenHallOfFame && ((OMScreenHallOfFame) om.screen).nEditPos == 8);
        OMScreenHallOfFame hof = (OMScreenHallOfFame) om.screen;
        // K, then M, which F1 deletes, then A, D, G, D, G, D; the seventh letter fills the name,
        // so the G tapped after it is left out; F2 saves
        type("556");
        press(OMScreen.KEY_SOFTKEY1);
        type("2343434");
        press(OMScreen.KEY_SOFTKEY2);
        waitFor("the save", () -> hof.nEditPos == -1);
        RecordStore store = RecordStore.openRecordStore("OMHOF", false);
        // The name and score are read back from records 9 and 10 of the OMHOF store.
        assertEquals("KADGDGD", new String(store.getRecord(9)));
        assertEquals("1500", new String(store.getRecord(10)));
        store.closeRecordStore();
        pressFor(OMScreenMenu.class, OMScreen.KEY_NUM0);
        OMScreenHallOfFame view = (OMScreenHallOfFame) pressFor(OMScreenHallOfFame.class, OMScreen.KEY_NUM3);
        assertEquals("KADGDGD", new String(view.sRecords[8]));
        pressFor(OMScreenMenu.class, OMScreen.KEY_NUM0);
    }

    @Test
    @Order(10)
    void storyGameClearsAFloorByItsKillsAndGoesOnToTheNextFloorsStory() throws Exception {
        pressFor(OMScreenSplash.class, OMScreen.KEY_NUM1);
        // The story splash takes four presses of 0 before the next press starts the game on the
        // first floor.
        type("0000");
        OMScreenGame game = (OMScreenGame) pressFor(OMScreenGame.class, OMScreen.KEY_NUM0);
        assertSame(om.levels[0], game.level);
        waitFor("the floor's name to pass", () -> game.nGameState == OMScreen.GAME_STATE_ACTION);
        // Kills are set one short of the quota, so the single kill below reaches it and the floor
        // shows CLEAR.
        om.nEnemiesKilled = game.level.nEnemiesToKill - 1;
        kill(game, om.nFirstKey);
        waitFor("CLEAR", () -> game.nGameState == OMScreen.GAME_STATE_WIN);
        pressFor(OMScreenStat.class, OMScreen.KEY_NUM0);
        waitFor("the second floor's story", () -> om.screen instanceof OMScreenSplash && om.nCurrentLevel == 1);
        // The second floor's story takes a single press before the game starts on levels[1].
        type("0");
        OMScreenGame second = (OMScreenGame) pressFor(OMScreenGame.class, OMScreen.KEY_NUM0);
        assertSame(om.levels[1], second.level);
        endGame(second);
    }

    @Test
    @Order(11)
    void demoPlaysTheFirstFloorByItselfUntilAKey() throws Exception {
        // The menu's thread is stopped before menuDemo replaces the screen directly, with no key.
        om.screen.stop();
        om.menuDemo();
        waitFor("the demo's own kill", () -> om.nEnemiesKilled > 0);
        OMScreenGame demo = (OMScreenGame) om.screen;
        pressFor(OMScreenMenu.class, OMScreen.KEY_NUM0);
        // "Press any key" blinks in the middle of the screen's height
        Image image = Image.createImage(176, 220);
        // The demo, left by the key, is painted once more into an off-screen 176 by 220 image with
        // nDuration at 0, a tick at which the blinking prompt is drawn.
        demo.setCanvas(om.canvas);
        demo.g = image.getGraphics();
        demo.nDuration = 0;
        demo.paintScore();
        int[] rgb = new int[176 * 220];
        image.getRGB(rgb, 0, 176, 0, 0, 176, 220);
        // The scan starts at row 20, skipping the top rows, and stops at the first pixel whose RGB
        // is 0xffff00. first / 176 is its row, expected within 3 of 110, half of 220.
        int first = 20 * 176;
        while (first < rgb.length && (rgb[first] & 0xffffff) != 0xffff00) {
            first++;
        }
        assertEquals(110, first / 176, 3);
    }

    @Test
    @Order(12)
    void cheatCodesTypedInAGameSwitchWhatTheyName() throws Exception {
        OMScreenGame game = challenge();
        type("863323");
        waitFor("undead", () -> om.bCheatUndead);
        type("66546");
        waitFor("no reloads", () -> om.bCheatNoReloads);
        type("7569");
        waitFor("slow motion", () -> om.nCheatSlow == 10);
        type("843663");
        waitFor("the level skip", () -> om.nEnemiesKilled == game.level.nEnemiesToKill - 1);
        // Typing each of the three codes again switches its cheat back off. The level skip is not
        // retyped because it only sets the kill count.
        type("863323" + "66546" + "7569");
        waitFor("the cheats off", () -> !om.bCheatUndead && !om.bCheatNoReloads && om.nCheatSlow == 1);
        endGame(game);
    }

    @Test
    @Order(20)
    void loadShortTakesOneOrTwoBytesTheLevelFilesHoldTheFloorsAndAMissingResourceStopsTheLoad() throws Exception {
        assertEquals(100, om.loadShort(new ByteArrayInputStream(new byte[] {100})));
        // 300 equals (129 - 128) * 256 + 44, while the single byte 100 is read as 100.
        assertEquals(300, om.loadShort(new ByteArrayInputStream(new byte[] {(byte) 129, 44})));
        for (int i = 0; i < om.levels.length; i++) {
            assertEquals(6, om.levels[i].animations.length);
            // Each floor has six animations, and only the third floor, index 2, has a boss.
            assertEquals(i == 2, om.levels[i].bWithBoss);
            assertEquals(OMScreen.LEVEL_NAME1 + i, om.levels[i].name);
        }
        // Construction of a loader for level3.dat must throw, as must loading image 4.
        assertThrows(RuntimeException.class, () -> new OMLevelLoader(om, "level3.dat"));
        assertThrows(RuntimeException.class, () -> new OMScreenMenu(om).loadImage(4));
    }

    static OMScreenHallOfFame hallOfFameFor(int nScore) {
        // onStart reads om.nScore to decide where the score enters. The score is then set to -1, a
        // value that order 21 shows enters no row, so later code sees no pending score.
        om.nScore = nScore;
        OMScreenHallOfFame hof = new OMScreenHallOfFame(om);
        hof.onStart();
        om.nScore = -1;
        return hof;
    }

    @Test
    @Order(21)
    void aScoreEntersTheHallOfFameInTheMiddleOrAtTheTop() {
        String[] table = records(hallOfFameFor(-1));
        // table[3] is the second row's score, 4000 by default. One less, 3999, enters as the third
        // row at index 5, pushing the old rows 3 and 4 down and dropping the last.
        String score = String.valueOf(Integer.parseInt(table[3]) - 1);
        String[] middle = records(hallOfFameFor(Integer.parseInt(score)));
        assertArrayEquals(Arrays.copyOfRange(table, 0, 4), Arrays.copyOfRange(middle, 0, 4));
        assertEquals(score, middle[5]);
        assertArrayEquals(Arrays.copyOfRange(table, 4, 8), Arrays.copyOfRange(middle, 6, 10));
        // One more than the top score, 5001 by default, enters at row 0 with its name at nEditPos
        // 0. The first four old rows move down by one row, two array entries.
        OMScreenHallOfFame top = hallOfFameFor(Integer.parseInt(table[1]) + 1);
        assertEquals(0, top.nEditPos);
        assertArrayEquals(Arrays.copyOfRange(table, 0, 8), Arrays.copyOfRange(records(top), 2, 10));
    }

    /** A game on the boss floor, in play, that no thread runs. */
    static OMScreenGame bossFloorInPlay() {
        OMScreenGame game = new OMScreenGame(om.levels[2], om);
        // The level's init runs here because no thread starts this game, and the state is set
        // straight to play.
        game.level.init();
        game.nGameState = OMScreen.GAME_STATE_ACTION;
        return game;
    }

    /** The enemies, as type@window, that come into the boss floor's empty windows. */
    static Set<String> entering(OMScreenGame game, int nBossesCanAppear) {
        Set<String> entered = new TreeSet<>();
        // Each of the 300 rounds empties all windows and resets nNextEvent and the boss allowance
        // before one entryEvent call, so the set gathers every outcome seen over many tries.
        for (int n = 0; n < 300; n++) {
            for (Event event : game.events) {
                event.bActive = false;
            }
            game.nBossesCanAppear = nBossesCanAppear;
            game.nNextEvent = 0;
            game.entryEvent();
            for (int i = 0; i < game.events.length; i++) {
                if (game.events[i].bActive) {
                    entered.add(game.level.enemies[game.events[i].nEnemy].nType + "@" + i);
                    // The allowance must drop by one exactly when an enemy of a type other than 0,
                    // a boss, enters.
                    assertEquals(game.level.enemies[game.events[i].nEnemy].nType == 0 ? nBossesCanAppear : nBossesCanAppear - 1,
                            game.nBossesCanAppear);
                }
            }
        }
        return entered;
    }

    @Test
    @Order(22)
    void bossesEnterWindow4OnlyWhenACombosCalledThemTheFirstBossBeforeTheSecond() {
        OMScreenGame game = bossFloorInPlay();
        om.nEnemiesKilled = 0;
        om.nBossesKilled = 0;
        assertEquals(Set.of("0@0", "0@1", "0@2", "0@3", "0@4", "0@5"), entering(game, 0));
        // With one boss allowed and none killed, only type 1 enters, and only at window 4. Once
        // one boss is killed, only type 2 enters there.
        assertEquals(Set.of("1@4"), entering(game, 1));
        om.nBossesKilled = 1;
        assertEquals(Set.of("2@4"), entering(game, 1));
        om.nBossesKilled = 0;
    }

    @Test
    @Order(23)
    void theThirdAndSixthFullClipsInARowAreSuperAndMegaAndCallABossOnTheBossFloor() {
        OMScreenGame game = bossFloorInPlay();
        om.bChallenge = false;
        om.nScore = 0;
        for (int nComboCnt : new int[] {2, 5}) {
            game.nComboCnt = nComboCnt;
            // With nComboHits at 5, the shot below on a waiting enemy is the sixth hit in the
            // clip. nComboCnt at 2, then 5, makes the third and sixth combos in a row.
            game.nComboHits = 5;
            game.events[0].bActive = true;
            game.events[0].nEnemy = 0;
            game.events[0].nEnemyAction = OMScreen.ENEMY_WAIT;
            // A time well in the past keeps the enemy hittable now.
            game.events[0].nTimeEvent = -1000;
            game.processKey(om.nFirstKey);
        }
        assertEquals(OMScreen.COMBO_MEGA, game.nComboType);
        assertEquals(0, game.nComboCnt);
        assertEquals(2, game.nBossesCanAppear);
        // The expected score is two kills at 100 each plus 400 for the third combo and 1000 for
        // the sixth, 1600 in all. After the mega combo the count is back at 0, and two bosses may
        // appear.
        assertEquals(400 + 1000 + 2 * 100, om.nScore);
        om.nScore = -1;
    }

    @Test
    @Order(24)
    void aFloorEndsByItsKillsAndTheBossFloorByItsBosses() {
        om.bChallenge = false;
        om.bAutoCombat = false;
        OMScreenGame first = new OMScreenGame(om.levels[0], om);
        om.nEnemiesKilled = first.level.nEnemiesToKill - 1;
        first.updateGameStatus();
        assertNotEquals(OMScreen.GAME_STATE_WIN, first.nGameState);
        om.nEnemiesKilled++;
        first.updateGameStatus();
        assertEquals(OMScreen.GAME_STATE_WIN, first.nGameState);
        OMScreenGame last = new OMScreenGame(om.levels[2], om);
        // The kill count is far past any quota, yet the boss floor ends only when nBossesKilled
        // reaches its nEnemiesToKill.
        om.nEnemiesKilled = 100;
        om.nBossesKilled = last.level.nEnemiesToKill - 1;
        last.updateGameStatus();
        assertNotEquals(OMScreen.GAME_STATE_WIN, last.nGameState);
        om.nBossesKilled++;
        last.updateGameStatus();
        assertEquals(OMScreen.GAME_STATE_WIN, last.nGameState);
        om.nEnemiesKilled = 0;
        om.nBossesKilled = 0;
    }

    @Test
    @Order(25)
    void aKillAtAThresholdGivesThreeLivesUpToNine() {
        OMScreenGame game = new OMScreenGame(om.levels[0], om);
        game.nLifes = 4;
        om.nEnemiesKilled = 17;
        // At 17 kills no lives are added. At 18 the lives go from 4 to 7, and at 64 from 8 to 9,
        // capped at nine rather than 11.
        game.entryTwikle();
        assertEquals(4, game.nLifes);
        om.nEnemiesKilled = 18;
        game.entryTwikle();
        assertEquals(7, game.nLifes);
        game.nLifes = 8;
        om.nEnemiesKilled = 64;
        game.entryTwikle();
        assertEquals(9, game.nLifes);
        om.nEnemiesKilled = 0;
    }

    @Test
    @Order(99)
    void key5EndsTheMIDlet() throws Exception {
        // Ends from the menu, which every ordered game test leaves behind. Key 5 there ends the
        // MIDlet, after which the bridge no longer reports om as current.
        waitFor("the menu", () -> started(OMScreenMenu.class));
        press(OMScreen.KEY_NUM5);
        waitFor("the MIDlet's end", () -> MIDletBridge.getCurrentMIDlet() != om);
    }
}
