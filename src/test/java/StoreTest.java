/*
 * Checks that the sound setting and the highscore list are kept across a restart of the MIDlet in
 * the same emulated phone, whose in-memory record stores persist. The test writes the setting
 * straight into its store, fills and overflows the five-place table, restarts through
 * Phone.restart, and reads both back. It finally restarts with a jad whose name is changed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.app.Common;

public class StoreTest {

    @Test
    public void soundFlagAndHighscoresOutliveARestart() throws Exception {
        CWerner app = Phone.start();
        MenuCanvas menu = (MenuCanvas) app.display.getCurrent();
        Phone.waitFor("menu images", () -> menu.images != null);
        assertTrue(app.soundOn);
        assertNull(app.highscores.entries[0]);

        RecordStore settings = RecordStore.openRecordStore("Bierfeld_settings", false);
        // The settings record is a single byte, 1 while sound is on; writing 0 makes the restarted
        // MIDlet report sound off.
        assertEquals(1, settings.getRecord(1)[0]);
        settings.setRecord(1, new byte[] {0}, 0, 1);
        settings.closeRecordStore();

        short[] scores = {300, 500, 100, 400, 200};
        for (int i = 0; i < scores.length; i++) {
            assertTrue(app.highscores.isHighscore(scores[i]));
            // Every score qualifies while places are free; once full, the lowest is 100, so 100
            // fails and 101 passes. Adding 450 gives 500, 450, 400, 300, 200 and drops 100.
            app.highscores.addEntry("p" + scores[i], scores[i]);
        }
        assertFalse(app.highscores.isHighscore((short) 100));
        assertTrue(app.highscores.isHighscore((short) 101));
        app.highscores.addEntry("late", (short) 450);

        // A score of 50 is below the lowest entry of 200, so the game goes straight to the menu
        // without a name form.
        app.endGame(50);
        assertTrue(app.display.getCurrent() instanceof MenuCanvas);

        app = Phone.restart();
        assertFalse(app.soundOn);
        String[] names = {"p500", "late", "p400", "p300", "p200"};
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], app.highscores.entries[i].name);
        assertEquals(450, app.highscores.entries[1].score);

        File jad = new File("target/short-name.jad");
        String manifest = new String(Files.readAllBytes(Paths.get(Phone.ARGS[6])), "UTF-8");
        Files.write(jad.toPath(), manifest.replace("Bierfeld Handyspiel", "Bier").getBytes("UTF-8"));
        Field propertiesJad = Common.class.getDeclaredField("propertiesJad");
        propertiesJad.setAccessible(true);
        // With the MIDlet name changed in the jad, the restarted MIDlet reports sound on again
        // even though the stored byte is 0.
        propertiesJad.set(Phone.common(), jad.toURI().toString());
        app = Phone.restart();
        assertTrue(app.soundOn);
    }
}
