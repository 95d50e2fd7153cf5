/*
 * Plays the game through the emulated phone's keys, and the tests must run in name order because
 * each one goes on from the screen, level and board that the one before left behind. startPhone
 * sets the three shared statics once for the whole class. Most helpers press a key and then poll a
 * game field through Phone.waitFor until the event or game thread has acted on it. Tests a and b
 * play and pause level one. Test c calls updateGame directly while paused. Tests d to g restart,
 * win and lose end rounds, ending on the name form.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Random;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
    static CWerner app;
    static MenuCanvas menu;
    static GameCanvas game;

    @BeforeClass
    public static void startPhone() throws Exception {
        app = Phone.start();
        menu = (MenuCanvas) app.display.getCurrent();
        game = app.gameScreen;
        // The images must be loaded before the first key, which takes the menu past its splash
        // screen.
        Phone.waitFor("menu images", () -> menu.images != null);
        Phone.key(-5);
    }

    static void startGame() throws Exception {
        // Select (-5) starts a game only from the menu's first entry, so a test that leaves
        // another screen or entry fails here instead of later.
        assertSame(menu, app.display.getCurrent());
        assertEquals(0, menu.selectedItem);
        Phone.key(-5);
        Phone.waitFor("play", () -> app.display.getCurrent() == game && game.stateId == 2
                && !GameLoop.loopFinished);
    }

    /**
     * Presses the soft key while the loop sleeps between frames: a pause that comes while a frame is
     * being drawn hangs the phone, as GameLoop's serviceRepaints waits for the event thread.
     */
    static void pause() throws Exception {
        int frame = game.framecount;
        // A changed counter means a frame has just ended, and the 100 ms sleep then puts the key
        // into the gap before the next frame.
        Phone.waitFor("a frame", () -> game.framecount != frame);
        Thread.sleep(100);
        Phone.key(-6);
    }

    static void move(int key) throws Exception {
        int row = game.row, col = game.col;
        Phone.key(key);
        // Only a change of row or column ends the wait, so a key that moves nothing times out
        // after 600 polls of 50 ms, about 30 seconds.
        Phone.waitFor("a step", () -> game.row != row || game.col != col);
    }

    /** With every roll at 40 the board holds only +2 beer and the end round always shows 4. */
    static void fixTheRolls() {
        // Only the no-argument nextInt is overridden, so any other Random method the game calls
        // still varies.
        game.random = new Random() {
            public int nextInt() {
                return 40;
            }
        };
        // The grid is rolled again so that the board already uses the fixed generator.
        game.randomizeGrid();
    }

    /** Opens every field of the board, so the walk up, left and up again fits any level. */
    static void walkToTheGoal() throws Exception {
        for (int i = 0; i < game.gridRows; i++)
            Arrays.fill(game.mask[i], true);
        fixTheRolls();
        // Up (50) once, left (52) eight times, then up (50) seven times takes the player from row
        // 8, column 8 through row 7, column 8 and row 7, column 0 to row 0, column 0.
        move(50);
        for (int i = 0; i < 8; i++)
            move(52);
        for (int i = 0; i < 7; i++)
            move(50);
        Phone.waitFor("the end round", () -> game.gameRunning);
    }

    static void keyDigits(int key, int count) throws Exception {
        for (int i = 0; i < count; i++) {
            Phone.key(key);
            // Waiting until pressedDigit is back at -1 lets the game take each digit before the
            // next press, so no press is lost.
            Phone.waitFor("the digit taken", () -> game.pressedDigit == -1);
        }
    }

    static Form nameForm() throws Exception {
        Phone.waitFor("the name form", () -> app.display.getCurrent() instanceof Form);
        return (Form) app.display.getCurrent();
    }

    @Test
    public void a_startShowsLevelOneWithThePlayerBottomRight() throws Exception {
        startGame();
        assertEquals(1, game.level);
        assertEquals(8, game.row);
        assertEquals(8, game.col);
        // posX is col * 19 - 1, as test c checks: column 8 gives 151 and column 7 gives 132.
        assertEquals(151, game.posX);
        assertEquals(124, game.posY);

        // With fixed rolls, the field stepped onto holds only the harmless +2 beer.
        fixTheRolls();
        move(50);
        assertEquals(7, game.row);
        move(-3);
        assertEquals(7, game.col);
        assertEquals(132, game.posX);
    }

    @Test
    public void b_pauseMenuResumesWhereTheGameStood() throws Exception {
        int row = game.row, col = game.col;
        pause();
        assertTrue(game.isMenuMode);
        assertTrue(GameLoop.loopFinished);
        // 5 resumes from the pause menu, and the game loop then starts again at the same row and
        // column.
        Phone.key(53);
        assertFalse(game.isMenuMode);
        Phone.waitFor("play", () -> !GameLoop.loopFinished);
        assertEquals(row, game.row);
        assertEquals(col, game.col);
    }

    /**
     * Writes the code into the field directly above the player and sets dY to -16, so a single
     * updateGame call moves the player one row up onto it.
     */
    static void step(int code, int beerBefore) {
        game.itemCount = beerBefore;
        game.grid[game.row - 1][game.col] = code;
        game.dY = -16;
        game.updateGame();
    }

    @Test
    public void c_updateGameAppliesTheFields() throws Exception {
        pause();
        assertTrue(game.isMenuMode);
        // Puts back a real generator in place of the fixed one that test a left in the game.
        game.random = new Random();
        game.row = 8;
        game.col = 4;

        // Each step moves the player up a row, from 8 down to 3 over these five calls; code 3 adds
        // one beer and becomes field 8, 4 leaves the count, 5 and 6 empty 1 to 0, and 11 empties
        // 20 to 0.
        step(3, 23);
        assertEquals(24, game.itemCount);
        assertEquals(7, game.row);
        assertEquals(8, game.grid[7][4]);
        step(4, 24);
        assertEquals(24, game.itemCount);
        step(5, 1);
        assertEquals(0, game.itemCount);
        step(6, 1);
        assertEquals(0, game.itemCount);
        step(11, 20);
        assertEquals(0, game.itemCount);

        step(2, 0);
        assertEquals(1, game.beamFlash);
        // The beam shows for one update; the next update lands the player on an 8 field with posX
        // recomputed from the column.
        game.updateGame();
        assertEquals(0, game.beamFlash);
        assertEquals(8, game.grid[game.row][game.col]);
        assertEquals(game.col * 19 - 1, game.posX);

        // gameStop is cleared first so that the assert sees only what this step sets.
        GameLoop.gameStop = false;
        game.row = 5;
        step(8, 0);
        assertTrue(GameLoop.gameStop);

        GameLoop.gameStop = false;
        game.item = 4;
        game.grid[4][game.col] = 4;
        // With the fuse at 1, a single update makes the item at row 4 stop the game and turns its
        // field into 8.
        game.fuseTimer = 1;
        game.updateGame();
        assertTrue(GameLoop.gameStop);
        assertEquals(8, game.grid[4][game.col]);

        game.row = 1;
        game.col = 0;
        step(1, 0);
        assertEquals(4, game.state);

        game.mask[5][5] = true;
        game.grid[5][5] = 10;
        game.framecount = game.fireDelay - 2;
        game.updateGame();
        assertTrue(game.grid[5][5] != 10 && game.grid[5][5] != 8);

        // getLevelLayout also sets fireDelay and fuseReset, and arguments are evaluated left to
        // right, so the asserts that follow see level 14's 5 and 3; the extra call for level 1
        // restores 11 and 8.
        assertArrayEquals(game.getLevelLayout(1), game.getLevelLayout(14));
        assertEquals(5, game.fireDelay);
        assertEquals(3, game.fuseReset);
        game.getLevelLayout(1);
        assertEquals(11, game.fireDelay);
        assertEquals(8, game.fuseReset);

        // -2 moves to the pause menu's next entry and 5 picks it, which leads back to the main
        // menu.
        Phone.key(-2);
        Phone.key(53);
        Phone.waitFor("the menu", () -> app.display.getCurrent() == menu);
        assertEquals(0, MenuCanvas.screenState);
    }

    @Test
    public void d_standingStillOnAnItemRestartsTheLevel() throws Exception {
        startGame();
        // An item is placed on the field just above the start, so the single step up stands on it.
        game.grid[7][8] = 4;
        move(50);
        Phone.waitFor("the restart", () -> game.row == 8 && game.col == 8);
        assertEquals(0, game.itemCount);
    }

    @Test
    public void e_winningTheEndRoundCountsTheBonusAndStartsLevelTwo() throws Exception {
        walkToTheGoal();
        // The asserts show the walk ends with 24 beer; nine presses of the 4 key win the end
        // round, split here by a pause and resume.
        assertEquals(24, game.itemCount);
        keyDigits(52, 4);

        Phone.key(-7);
        // Soft key 2 (-7) opens the menu during the end round, and 5 resumes it.
        assertTrue(game.isMenuMode);
        Phone.key(53);
        assertFalse(game.isPaused);

        keyDigits(52, 5);
        Phone.waitFor("level 2", () -> game.level == 2 && game.stateId == 2);
        assertTrue(game.score > 1000);
    }

    @Test
    public void f_winningLevelTwelveEndsTheGameWithANameForm() throws Exception {
        // Setting level 12 before the walk makes the win the last one, so the name form follows
        // instead of a new level.
        game.level = 12;
        walkToTheGoal();
        keyDigits(52, 9);
        Form form = nameForm();
        int score = game.score;
        ((TextField) form.get(0)).setString("Anna");
        // OK is sent through the emulator's display access, since no key stands for the form's
        // command.
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(app.okCommand, form);
        Phone.waitFor("the menu", () -> app.display.getCurrent() == menu);
        assertEquals("Anna", app.highscores.entries[0].name);
        assertEquals(score, app.highscores.entries[0].score);
    }

    @Test
    public void g_losingTheEndRoundEndsTheGame() throws Exception {
        startGame();
        walkToTheGoal();
        // Eight presses of 1 lose the end round with a score of 0, and submitting the form with no
        // name is checked to store " " in place 1, below the name from test f.
        keyDigits(49, 8);
        Form form = nameForm();
        assertEquals(0, game.score);
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(app.okCommand, form);
        Phone.waitFor("the menu", () -> app.display.getCurrent() == menu);
        assertEquals(" ", app.highscores.entries[1].name);
    }
}
