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

        boolean redraw = false;
         

        // The first run only loads assets 0 to 11, re-enters the current state and returns,
        // skipping the screens and the image cleanup.
        if (!gameCanvas.bottlesLoaded) {
            redraw = true;
            for (int i = 0; i <= 11; i++)
                gameCanvas.loadAssets(i);
        }

        if (redraw) {
            gameCanvas.changeState(gameCanvas.state);
            return;
        }

        // show the stage clear screen
        if (gameCanvas.abortFlag > 0)
        {
            // Shows the stage clear screen for 4 s; if loading fails the wait is skipped. The main
            // loop starts before abortFlag is reset.
            try {
                gameCanvas.cachedImage = Image.createImage("/stage_clear.png");

                gameCanvas.drawScreen(gameCanvas.cachedImage);

                sleepMillis(4000);
             } catch (Exception e) { }
            gameCanvas.runMainLoop();
            gameCanvas.abortFlag = 0;
        }

        // alternate between the two images
        else if (gameCanvas.cachedImage != null && gameCanvas.menuImage != null) {
            // Six frames of 300 ms alternate the two images, about 1.8 s, ending on menuImage.
            for (int i = 0; i < 6; i ++)
            {
                if (i % 2 == 0)
                    gameCanvas.drawScreen(gameCanvas.cachedImage);
                else
                    gameCanvas.drawScreen(gameCanvas.menuImage);

                sleepMillis(300);
            }
        }
        else if (gameCanvas.cachedImage != null && gameCanvas.menuImage == null) {
            try {
                // spareImage gets 500 ms before and 3 s after, 6.5 s in all versus 3 s for other
                // images.
                if (gameCanvas.cachedImage == gameCanvas.spareImage)
                    Thread.sleep(500);
                
                gameCanvas.drawScreen(gameCanvas.cachedImage);
                
                Thread.sleep(3000);

                if (gameCanvas.cachedImage == gameCanvas.spareImage)
                    Thread.sleep(3000);
            }
            catch (InterruptedException e) { }
              gameCanvas.cachedImage = null; 
        }
   
        
        else
            sleepMillis(3000);

        
        // Both images are dropped on every remaining path so they can be collected.
        gameCanvas.cachedImage = null; 
        // clearing dynamic caches
        gameCanvas.menuImage = null;
        System.gc();

        if (!cancelled)
            gameCanvas.changeState(gameCanvas.state);
    }

    public void sleepMillis(int m)
    {
        try { Thread.sleep(m); }
        catch (InterruptedException e) { }
    }
}
