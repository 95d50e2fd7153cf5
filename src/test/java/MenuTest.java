/*
 * Checks the main menu screen by screen, and the tests run in name order because each starts where
 * the previous one left the cursor and screen. startPhone starts the phone once, and pick reaches
 * an entry by stepping the cursor down, which the wrap check makes possible from any position. The
 * later tests cover the briefing's wrapping and scrolling, the back keys, the sound switch shown
 * both in a painted pixel and in GameCanvas, and finally the Beenden entry that ends the MIDlet.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import com.nokia.mid.sound.Sound;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    static CWerner app;
    static MenuCanvas menu;

    @BeforeClass
    public static void startPhone() {
        app = Phone.start();
        menu = (MenuCanvas) app.display.getCurrent();
    }

    static void pick(int entry) throws InterruptedException {
        while (menu.selectedItem != entry)
            Phone.key(-2);
        Phone.key(-5);
    }

    @Test
    public void a_splashGivesWayToTheMenuOnAKey() throws Exception {
        // screenState -1 is the splash, and a key (here 5) leaves it once the images are loaded.
        assertEquals(-1, MenuCanvas.screenState);
        Phone.waitFor("menu images", () -> menu.images != null);
        Phone.key(53);
        assertEquals(0, MenuCanvas.screenState);
        assertSame(menu, app.display.getCurrent());
    }

    @Test
    public void b_cursorWrapsAround() throws Exception {
        // Up (-1) from entry 0 wraps to entry 5, and down (-2) from 5 wraps back to 0.
        Phone.key(-1);
        assertEquals(5, menu.selectedItem);
        Phone.key(-2);
        assertEquals(0, menu.selectedItem);
    }

    @Test
    public void c_anleitungScrollsTheWrappedBriefing() throws Exception {
        pick(3);
        assertEquals(3, MenuCanvas.screenState);
        String[] lines = MenuCanvas.wrappedText;
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            // Each line must fit in 80% of the menu width in the small system font; joining the
            // trimmed lines with single spaces must give back the whole briefing, so wrapping
            // drops nothing but the spaces at the breaks.
            assertTrue(lines[i], font.stringWidth(lines[i]) <= menu.width * 8 / 10);
            text.append(i == 0 ? "" : " ").append(lines[i].trim());
        }
        assertEquals(app.briefing, text.toString());
        assertTrue(lines.length > MenuCanvas.visibleRows);

        Phone.key(-1);
        assertEquals(0, MenuCanvas.scrollPos);
        for (int i = 0; i < lines.length; i++)
            Phone.key(-2);
        // scrollPos stops at 0 going up and at lines.length - visibleRows going down; with 20
        // lines and 8 visible rows it stops at 12.
        assertEquals(lines.length - MenuCanvas.visibleRows, MenuCanvas.scrollPos);
        Phone.key(-1);
        assertEquals(lines.length - MenuCanvas.visibleRows - 1, MenuCanvas.scrollPos);
        Phone.key(49);
        assertEquals(0, MenuCanvas.screenState);
        // The Java literal holds a backslash followed by n or r, and the assert shows wrapText
        // breaks lines at those two-character sequences too.
        assertArrayEquals(new String[] {"Erst Bier", "dann Pause", "dann Bier"},
                menu.wrapText("Erst Bier\\ndann Pause\\rdann Bier", font, menu.width));
    }

    @Test
    public void d_infoAndHighscoresGoBackOnAnyKey() throws Exception {
        pick(4);
        assertEquals(4, MenuCanvas.screenState);
        assertEquals("1.0.0", app.getAppProperty("MIDlet-Version"));
        // Painting into an offscreen image runs the info screen's paint code before the key leaves
        // it.
        Phone.pixel(menu, 0, 0);
        Phone.key(49);
        assertEquals(0, MenuCanvas.screenState);

        pick(1);
        assertEquals(1, MenuCanvas.screenState);
        Phone.pixel(menu, 0, 0);
        Phone.key(-5);
        assertEquals(0, MenuCanvas.screenState);
    }

    static class CountingSound extends Sound {
        int plays;

        CountingSound() {
            // The base constructor gets empty tone data; only play is overridden, so the test can
            // count how often it is called.
            super(new byte[0], 1);
        }

        public void play(int loop) {
            plays++;
        }
    }

    @Test
    public void e_soundSwitchesItsEntryAndTheGamesSound() throws Exception {
        CountingSound beam = new CountingSound();
        Field sounds = GameCanvas.class.getDeclaredField("sounds");
        sounds.setAccessible(true);
        ((Sound[]) sounds.get(app.gameScreen))[3] = beam;

        assertTrue(app.soundOn);
        // The pixel at 50, 105 lies on the sound entry and changes colour when sound is switched
        // off.
        assertEquals(0x00c864, Phone.pixel(menu, 50, 105));
        pick(2);
        assertFalse(app.soundOn);
        assertEquals(0x3c643c, Phone.pixel(menu, 50, 105));
        // With sound off, playSound leaves the sound untouched; after select switches it back on,
        // the same call plays it once.
        app.gameScreen.playSound(3, false);
        assertEquals(0, beam.plays);

        Phone.key(-5);
        assertTrue(app.soundOn);
        app.gameScreen.playSound(3, false);
        assertEquals(1, beam.plays);
    }

    @Test
    public void f_beendenEndsTheMidlet() throws Exception {
        while (menu.selectedItem != 5)
            Phone.key(-2);
        // The event thread ends with the MIDlet, so this key is not waited for.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(-5);
        // Polling for a different current MIDlet shows the exit has taken effect.
        Phone.waitFor("the MIDlet's end", () -> MIDletBridge.getCurrentMIDlet() != app);
    }
}
