/*
 * Draws and drives the menu screens: first a splash image, then the main menu and its sub-screens
 * for high scores, a scrolling briefing and an info page, chosen by the static screenState. The
 * constructor shows the splash, loads the menu images and starts SplashTimer, which calls
 * clearSplash after a delay; a key press can clear it sooner. keyPressed moves the selection,
 * switches screens or calls back into the app, and paint draws whichever screen is current.
 * wrapText splits the briefing and other texts into lines that fit a pixel width.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuCanvas extends FullCanvas {

    public int width, height;
    public Image splash = null;
    public int lineGap = 10;
    public Display display;
    public Font font;
    public CWerner app;
    public static String[] texts;
    public static int defaultState = 1;
    public Image[] images = null;
    public Graphics graphics = null;

    /**
     * -1 is the splash, 0 the main menu, 1 high scores, 3 the briefing and 4 the info page; state
     * 2 ignores keys.
     */
    public static int screenState = -1;
    public Image backgroundImage = null;
    public int selectedItem = 0, leftMargin = 16, menuY = 45, offset = 0;
    public static String[] wrappedText;
    /**
     * scrollPos is the first briefing line shown, and visibleRows is how many lines fit in the box
     * at once.
     */
    public static int scrollPos = 0, visibleRows = 7;
 

    public MenuCanvas(CWerner app) {
         
        this.app = app;
        texts = app.currentLabels;
        width = getWidth();
        height = getHeight();

        display = app.display;
        // The splash is made current and painted before the menu images load, so it stays visible
        // while they load.
        display.setCurrent(this);

        font = Font.getFont(
                Font.FACE_SYSTEM,
                Font.STYLE_PLAIN,
                Font.SIZE_SMALL);

        try { backgroundImage = Image.createImage("/start.png"); }
        catch (Exception e) { }

        repaint();
        serviceRepaints();

        images = app.gameScreen.loadImages("/menu.bin");

        // The briefing is wrapped once, to 80% of the screen width; for example, a 176-pixel
        // screen gives 140 pixels.
        wrappedText = wrapText(app.briefing, font, width * 8
            / 10);

        SplashTimer.startSplash(this);

        repaint();
        serviceRepaints();
    }

    /**
     * Frees the splash image either way, but changes the screen only while the splash is still
     * showing. This means a timer that fires after a key press has already opened the menu does
     * not reset it.
     */
    public void clearSplash() {
        backgroundImage = null;
        System.gc();
        if (screenState == -1) {
            screenState = 0;
            repaint();
            serviceRepaints();
        }
    }

    /**
     * Resets the cursor to the first item and makes this canvas current again after the game or
     * the name form.
     */
    public void resumeMenu() {
        selectedItem = 0;
        screenState = 0;
        display.setCurrent(this);
        repaint();
        serviceRepaints();
    }

    public void keyPressed (int keyCode) {
        // A key clears the splash only once the menu images have loaded; before that no branch
        // below matches state -1, so the key only causes a repaint.
        if (screenState == -1)
            if (images != null)
            {
                clearSplash();
                return;
            }

        int actionKey = 0;
        // getGameAction may throw for codes it does not map, so such keys count as no action.
        try { actionKey = getGameAction(keyCode); }
        catch (Exception e) { }

        if (screenState == 0) {
            // The 5 key or fire selects.
            if ((keyCode == KEY_NUM5) || (actionKey == FIRE))
                switch (selectedItem) {
                    // Item order matches the rows drawn in paint: 0 starts the game, 1 shows high
                    // scores, 2 toggles sound, 3 shows the briefing, 4 shows the info page and 5
                    // exits.
                    case 0 :
                        app.startGame(1);
                        break;
                    case 1 :
                        screenState = 1;
                        break;
                    case 2 : 
                        if (app.soundOn == true)
                            app.soundOn = false;
                        else app.soundOn = true;

                        break;
                    
                    case 3 :
                        scrollPos = 0;
                        screenState = 3;
                        break;
                    case 4 :
                        screenState = 4;
                        break;
                    case 5:
                        app.notifyDestroyed();
                        break;
                }

            else if ((actionKey == UP) || (actionKey == DOWN)) {
                if (actionKey == UP) {
                    selectedItem --;
                    // The cursor wraps around, so UP on item 0 goes to item 5 and DOWN on item 5
                    // goes to item 0.
                    if (selectedItem < 0)
                        selectedItem = 5;
                }
                if (actionKey == DOWN) {
                    selectedItem ++;
                    if (selectedItem > 5)
                        selectedItem = 0;
                }
            }
        }
        else if (screenState == 1) {
            screenState = 0;
        }

        else if (screenState == 2) {
            // keys are ignored in this state
        }
        else if (screenState == 3) {
            if (actionKey == UP) {
                if (scrollPos > 0)
                    scrollPos --;
            }
            else if (actionKey == DOWN) {
                // Stops when the last line reaches the bottom row; for example, 10 lines with 7
                // rows allow scrollPos values 0 to 3.
                if (scrollPos < (wrappedText.length - visibleRows) )
                    scrollPos ++;
            }
            else
                screenState = 0;
        }
        else if (screenState == 4) {
            screenState = 0;
        }

        repaint();
        serviceRepaints();
    }



    public void paint(Graphics gr) {
        if (screenState == -1) {
            // The splash image is drawn only while it is still loaded; after clearSplash frees it,
            // the splash state draws nothing.
            if (backgroundImage != null)
                gr.drawImage(backgroundImage, 0, 0, Graphics.TOP
                    | Graphics.LEFT);
            return;
        }

        int x, y, i;

        x = 17;
        y = 26;


        if (screenState == 0) {
            // The menu uses images[0] as a full-screen background; the other screens instead draw
            // a framed box.
            gr.drawImage(images[0], 0, 0, Graphics.TOP | Graphics.LEFT);}
        else {
        Font menufont;
         menufont = Font.getFont(
                Font.FACE_PROPORTIONAL,
                        Font.STYLE_PLAIN,
                        Font.SIZE_SMALL);

            gr.setColor(0x000000);
            gr.setFont(menufont);
            // Three nested rectangles draw a black edge 2 pixels out, a white edge 1 pixel out and
            // a red box inside. For example, with x=17 on a 176-pixel width, the black fill starts
            // at 15 and is 146 pixels wide.
            gr.fillRect(x-2, y-2, width-(x-2)*2,
                    height-(y-2)*2);
            gr.setColor(0xffffff);
          
            gr.fillRect(x - 1, y - 1, width - (x - 1) * 2,
                    height - (y - 1) * 2);

        gr.setColor(220, 80, 80);
        gr.fillRect(x, y, width - x * 2, height - y * 2);
        // The title image index follows the state, so high scores use images[3], the briefing
        // images[5] and the info page images[6].
        gr.drawImage(images[2+screenState], width / 2, y + 6,
                    Graphics.TOP | Graphics.HCENTER);

        }
        gr.setColor(255, 255, 255);


        switch (screenState) {

            case 0:{
                int menutop = 49, menuleft= 46, menulinegap = 25;

                // images[1] is the cursor, placed 9 pixels left of the item; for example, item 3
                // sits at y = 49 + 25*3 = 124.
                gr.drawImage(images[1],menuleft-9,menutop+menulinegap*selectedItem,Graphics.TOP | Graphics.LEFT);
              
                for (i = 0; i < 6; i ++)
                {
                    
                    int imagetoblit;
                    
                    imagetoblit = i + 2;
                    // Rows draw images[2] to images[7], but the sound row switches to images[8]
                    // while sound is off.
                    if (i == 2 )
                      if (app.soundOn==false)
                          imagetoblit = 8;
                      
                    gr.drawImage(images[imagetoblit], menuleft, menutop+4 + menulinegap * i, Graphics.TOP | Graphics.LEFT);
                }
                
            }
            break;

            case 1:{ 
                y += 31;
                x += 8;

            HighscoreEntry[] entries = app.highscores.entries;
            boolean hasEntries = false;

            if (entries.length > 0) {
                // The row spacing shrinks as the table grows; for example, 5 entries give 21
                // pixels per row.
                int newy = 26-entries.length;
                for (i = 0; i < entries.length; i ++)
                {

                    // Empty slots are skipped but keep their place, because each row is positioned
                    // by its index i.
                    if (entries[i] == null)
                        continue;

                    hasEntries = true;
                    gr.drawString((i+1)+". "+entries[i].name+" "+entries[i].score, x, y+3+i*newy, 
                            Graphics.TOP | Graphics.LEFT);
                }
            }

              
            // When no slot holds an entry, label 24 is wrapped to six sevenths of the width and
            // drawn instead.
            if (hasEntries == false) {
                int newy = 22;
                String[] zeile = wrapText(texts[24],font,width*6/7);
                for (i =0;i<zeile.length;i++){
                   gr.drawString(zeile[i], x, y+5+newy*i, Graphics.TOP | Graphics.LEFT); } }
            }
                
            
            break;

            case 3:
                y += 26;
                x += 8;

                int dy = 17;

                for (i = 0; i < visibleRows; i ++)
                    if (scrollPos+i < wrappedText.length)
                    gr.drawString(wrappedText[scrollPos+i], width/2, y+3+i*dy, 
                        Graphics.TOP | Graphics.HCENTER);

                if (scrollPos != 0 && wrappedText.length>visibleRows) {
                    // Three shrinking lines form a small up-arrow above the first row whenever
                    // earlier lines are hidden.
                    gr.drawLine(width/2-2, y+8-2-7, width/2 + 3, y+8-2-7);
                    gr.drawLine(width/2-1, y+8-3-7, width/2 + 2, y+8-3-7);
                    gr.drawLine(width/2, y+8-4-7, width/2 + 1, y+8-4-7);                }
                if (scrollPos < (wrappedText.length - visibleRows) ) {
                    // A matching down-arrow below the last row, at y + 17*7 + 2, appears while
                    // more lines remain below.
                    gr.drawLine(width/2-2, y+dy*visibleRows+2, width/2+3, y+dy*visibleRows+2);
                    gr.drawLine(width/2-1, y+dy*visibleRows+3, width/2+2, y+dy*visibleRows+3);
                    gr.drawLine(width/2, y+dy*visibleRows+4, width/2+1, y+dy*visibleRows+4);
                }
                break;
            

            case 4:
            {
                y = 43;
                int dyy = 15;

                String[] items = new String[] { 
                    "Example Studio presents:", "Werner: Gekotz wird später",
                    "Version: "+app.getAppProperty("MIDlet-Version")+"de", 
                    "(c) 2003 Sample Artist", "Licensed by", "Demo Licensing Corp",
                    "Produced by", "Example Studio Ltd"};

                for (i = 0; i < items.length; i ++)
                {
                    // Lines alternate between white and pale yellow.
                    if (i % 2 == 0)
                        gr.setColor(255, 255, 255);
                    else
                        gr.setColor(255, 255, 200);

                    gr.drawString(items[i], width/2, y+12+i*dyy, 
                        Graphics.TOP | Graphics.HCENTER);
                }

                break;
            }

        }
    }

    /**
     * Splits the text in two passes. The first pass breaks at the two-character sequences
     * backslash-n and backslash-r, not at real newline characters. The second pass fills each
     * piece greedily with space-separated words up to maxwidth. A single word wider than maxwidth
     * still gets its own line, and an empty piece yields an empty line.
     */
    public String[] wrapText(String text,Font font,int maxwidth) {
        int i, j, k, l, m;

        l = text.length();
        j = 0;
        k = 0;
        Vector v = new Vector();
        String cl = "", cb = "";

        do
        {
            i = text.indexOf("\\n", j);
            k = text.indexOf("\\r", j);
            // Whichever marker comes first is used as the break.
            if ((k != -1) && ((i == -1) || (k < i))) {
                i = k;
            }
            if (i == -1)
            {
                break;
            }
            v.addElement(text.substring(j, i));
            // Skips both characters of the marker.
            j = i + 2;
        } while (true);
        v.addElement(text.substring(j, l));

        String lines[] = new String[v.size()];
        v.copyInto(lines);

        Vector nv = new Vector();

        for (m = 0; m < lines.length; m++)
        {
            j = 0;
            k = 0;
            cl = "";
            cb = "";

            l = lines[m].length();
            do
            {
                i = lines[m].indexOf(" ", j);
                if (i == -1)
                {
                    cb = lines[m].substring(j, l);
                    // A last word that does not fit goes on its own line, unless it is blank after
                    // trimming.
                    if ((j != 0) && (font.stringWidth(cl+" "+cb) > maxwidth))
                    {
                        nv.addElement(cl);
                        if ((cb != null) && (cb.trim().length() != 0))
                            nv.addElement(cb);
                    }
                    else
                    {
                        nv.addElement(cl+(j == 0 ? "" : " ")+cb);
                    }
                    break;
                } 
                cb = lines[m].substring(j, i);
                // The width test is skipped for the first word (j == 0), so a line never starts
                // empty; for example, with words that each fit but not in pairs, every word
                // becomes its own line.
                if ((j != 0) && (font.stringWidth(cl+" "+cb) > maxwidth))
                {
                    nv.addElement(cl);
                    cl = cb;
                }
                else
                    cl = cl+(j == 0 ? "" : " ")+cb;
                j = i+1;
            } while (true);
        }

        String[] newlines = new String[nv.size()];
        nv.copyInto(newlines);

        return newlines;
    }
}
