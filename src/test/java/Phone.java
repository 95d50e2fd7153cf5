import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/** Runs CWerner in MicroEmulator's headless mode and presses the phone's keys. */
public class Phone {
    public static final String[] ARGS = {"--rms", "memory", "--appclassloader", "system",
            "CWerner", "--propertiesjad", "target/classes/META-INF/MANIFEST.MF"};

    public interface Condition {
        boolean holds();
    }

    public static CWerner start() {
        Headless.main(ARGS);
        return (CWerner) MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the MIDlet anew in the same phone, whose record stores stay, on the splash as in a new VM. */
    public static CWerner restart() throws Exception {
        MenuCanvas.screenState = -1;
        common().initMIDlet(true);
        return (CWerner) MIDletBridge.getCurrentMIDlet();
    }

    /** MicroEmulator's one running phone. */
    public static Common common() throws Exception {
        Field instance = Common.class.getDeclaredField("instance");
        instance.setAccessible(true);
        return (Common) instance.get(null);
    }

    /** Presses the key and returns once the phone's event thread has handled it. */
    public static void key(int code) throws InterruptedException {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        CountDownLatch handled = new CountDownLatch(1);
        display.keyPressed(code);
        display.getDisplay().callSerially(handled::countDown);
        handled.await();
    }

    public static void waitFor(String what, Condition condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            if (condition.holds())
                return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Paints the menu as the phone would and returns the colour at x, y. */
    public static int pixel(MenuCanvas menu, int x, int y) {
        Image screen = Image.createImage(menu.getWidth(), menu.getHeight());
        menu.paint(screen.getGraphics());
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }
}
