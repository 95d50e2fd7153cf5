import javax.microedition.lcdui.Image;

public class StageAnimator implements Runnable {

    public static final StageAnimator instance = new StageAnimator();

    private static GameCanvas gameCanvas;
    public static boolean cancelled;

    public static final void startStageThread(GameCanvas gameCanvas) {
        StageAnimator.gameCanvas = gameCanvas;
        cancelled = false;
        new Thread(instance).start();
    }

    public static final void cancel() {
        cancelled = true;
    }

    public void run() {

        // check if assets exist

        // The first run only loads assets 0 to 11, re-enters the current state and returns,
        // skipping the screens and the image cleanup.
        if (!gameCanvas.loadedStaticAssets) {
            for (int i = 0; i <= 11; i++)
                gameCanvas.loadStaticAssets(i);
            gameCanvas.change_state(gameCanvas.state);
            return;
        }

        // show the stage clear screen
        if (gameCanvas.stageCleared > 0)
        {
            // Shows the stage clear screen for 4 s; if loading fails the wait is skipped. The main
            // loop starts before stageCleared is reset.
            try {
                gameCanvas.cachedImg = Image.createImage("/stage_clear.png");

                gameCanvas.drawBufImage(gameCanvas.cachedImg);

                sleepMillis(4000);
             } catch (Exception e) { }
            gameCanvas.playEndRound();
            gameCanvas.stageCleared = 0;
        }

        // alternate between the two images
        else if (gameCanvas.cachedImg != null && gameCanvas.tempImg != null) {
            // Six frames of 300 ms alternate the two images, about 1.8 s, ending on tempImg.
            for (int i = 0; i < 6; i ++)
            {
                if (i % 2 == 0)
                    gameCanvas.drawBufImage(gameCanvas.cachedImg);
                else
                    gameCanvas.drawBufImage(gameCanvas.tempImg);

                sleepMillis(300);
            }
        }
        else if (gameCanvas.cachedImg != null && gameCanvas.tempImg == null) {
            try {
                // imgBufFinish gets 500 ms before and 3 s after, 6.5 s in all versus 3 s for other
                // images.
                if (gameCanvas.cachedImg == gameCanvas.imgBufFinish)
                    Thread.sleep(500);
                
                gameCanvas.drawBufImage(gameCanvas.cachedImg);
                
                Thread.sleep(3000);

                if (gameCanvas.cachedImg == gameCanvas.imgBufFinish)
                    Thread.sleep(3000);
            }
            catch (InterruptedException e) { }
        }
   
        
        else
            sleepMillis(3000);

        
        // Both images are dropped on every remaining path so they can be collected.
        gameCanvas.cachedImg = null; 
        // clearing dynamic caches
        gameCanvas.tempImg = null;
        System.gc();

        if (!cancelled)
            gameCanvas.change_state(gameCanvas.state);
    }

    public void sleepMillis(int m)
    {
        try { Thread.sleep(m); }
        catch (InterruptedException e) { }
    }
}
