/**
 * Clears the menu splash from a background thread after 5.5 seconds, unless the cancelled flag has
 * been set by the time the wait ends.
 */
public class SplashTimer implements Runnable {

    public static final SplashTimer instance = new SplashTimer();

    public static MenuCanvas canvas;
    public static boolean cancelled;
    public static boolean enabled = false;

    public static final void startSplash(MenuCanvas canvas) {
        SplashTimer.canvas = canvas;
        cancelled = false;
        new Thread(instance).start();
    }

    public void run() {
        try { Thread.sleep(5500); }
        catch (InterruptedException e) { }

        if (!cancelled)
            canvas.clearSplash();
    }
}
