/**
 * Runs the game in a single background thread at a fixed frame pace: each frame updates the game
 * canvas, repaints it and waits for the paint to finish. requestStop ends the loop and, after a
 * pause, lets the canvas change state; stopAndWait ends it without that callback and blocks the
 * caller until the thread is done. Static flags shared with the caller track whether a loop is
 * running.
 */
public class GameLoop implements Runnable {

    public static final GameLoop instance = new GameLoop();

    private static GameCanvas gameCanvas;
    public static boolean done;
    public static boolean gameStop;
    public static boolean loopFinished;

    public GameLoop() {
        done = false;
        gameStop = false;
        loopFinished = true;
    }

    /**
     * Does nothing while a loop is still running, so at most one loop thread runs at a time.
     */
    public static final void start(GameCanvas gameCanvas) {
        if (loopFinished == false)
            return;
        GameLoop.gameCanvas = gameCanvas;
        new Thread(instance).start();
    }

    public static final void requestStop()
    {
        gameStop = true;
    }

    /**
     * Polls every 50 ms, so the caller blocks until the frame in progress and its sleep have
     * ended.
     */
    public static final void stopAndWait()
    {
        gameStop = true;
        done = true;

        // wait until the loop thread has finished
        while (loopFinished == false)
        {
            try { Thread.sleep(50); }
            catch (Exception e) { }
        }
    }

    public void run() {
        loopFinished = false;
        gameStop = false;
        done = false;

        long millis = System.currentTimeMillis();
        long wait;

        do {
            gameCanvas.updateGame();
            gameCanvas.repaint();
            gameCanvas.serviceRepaints();

            // Pads each frame to 370 ms; for example, a frame that took 120 ms sleeps 250 ms, and
            // a frame of 370 ms or more does not sleep.
            wait = System.currentTimeMillis()-millis;
            if (wait < 370L) {
                sleep(370L-wait);
            }

            millis = System.currentTimeMillis();
        } while (gameStop==false);

        // After a plain stop, waits 800 ms and marks the loop finished first, so change_state can
        // start a new one.
        if (done==false)
        {
            sleep(800);

            loopFinished = true;
            // Passes the current state back to the canvas, which may call start again; this works
            // because loopFinished is already true.
            gameCanvas.change_state(gameCanvas.state);
        } else
        loopFinished = true;
    }

    public static final void sleep(long millis) {
        try { Thread.sleep(millis); } catch(Exception e) { }
    }

}
