/*
 * Runs the game application: startApp sets up the display, the game canvas, the labels, the
 * commands and the stored settings, then hands the screen to the menu canvas. The menu calls
 * startGame to show the game canvas, and the game reports back through endGame, which stores the
 * score and runs checkHighscore. If the score qualifies, a name form is shown and commandAction
 * records the entry before the menu resumes; otherwise the menu resumes at once. The canvases read
 * the public fields here for labels, commands, flags, the display and the high score table.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class CWerner extends MIDlet implements CommandListener {

    /**
     * Commands, forms and menu texts take their text from these labels by fixed index, for example
     * 6 for exit, 25 and 26 for the name form, 24 for the empty high score text and 30 and 31 for
     * pause and continue, so entries must keep their positions.
     */
    public final String[] labels = {"Start","Optionen","Anleitung",
            "Info","Sound","Vibration",
            "Beenden","OK","Weiter",
            "Zurück","Menü",
            "Licht","Auswahl","Spieler","Spieler",
            "Highscore","",
            "Tutorial","",
            "","","","",
            "Highscores", 
            "Es wurden noch keine Highscores abgelegt.", 
            "Spieler",
            "Dein Nickname:","",
            "",
            "Laden ...","Pause","Weiter"};

    /**
     * The menu canvas word-wraps this text into the scrolling briefing screen.
     */
    public final String intro = "So ein Mist. Erst planste 'nen ruhigen Tag in Sonne mit 'nem netten Kistchen Bier und dann sowas: Lauter Getränke die kein Mensch trinken kann: Kaffee, Mineralwasser. Echt zum kotzen ... Hilf Werner: Führe ihn vom Start- zum Endpunkt und sieh zu, daß Du auf dem Weg nur Bier trinkst. Was der andere Mist verursacht, wirst Du schon herausfinden. Umso mehr Bier Du trinkst, umso mehr Punkte kannst Du holen, wenn das Level geschafft ist und Du zur Kotzkontrolle mußt. Zeig, daß Du noch alles unter Kontrolle hast, indem Du die aufblinkenden Zahlen auf der Tastatur eingibst und damit verhinderst, daß Werner kotzen muß. Sieh zu, daß der arme Kerl sein Plätzchen in der Sonne bald findet...";

    public String briefing;
    public String[] currentLabels;
    
    private boolean started = false;

    private SettingsStore settings;

    private Form nameForm;
    
    public Command exitCommand;
    public Command okCommand;
    public Command backCommand;
    public Command menuCommand;
    public Command continueCommand;
    public Command pauseCommand;

    private MenuCanvas canvas;

    public HighscoreTable highscores = new HighscoreTable();
    public GameCanvas gameScreen;

    public Display display =null;

    public boolean soundOn;
    public boolean vibrationOn;
    
    /**
     * Chooses which of the two empty hooks startGame calls before the game starts.
     */
    public boolean inGame;
    private boolean checking=false;
    private int score;
    private boolean formShown = false;
    /**
     * Decides what checkHighscore does; endGame always sets it to 1.
     */
    private int phase;

    /**
     * Must run before the menu canvas is built, because that canvas copies currentLabels and wraps
     * the briefing when it is constructed.
     */
    public void initialize(String language) {
        currentLabels = labels; // if necessary switch to localized labels here
        briefing = intro; // if necessary switch to localized briefing here
        // The lower priority numbers rank the command higher when the device places them, so
        // okCommand (0) comes before back, menu, pause and continue (2), and exit (3) comes last.
        exitCommand = new Command(currentLabels[6], Command.EXIT, 3);
        backCommand = new Command(currentLabels[9], Command.OK, 2);
        menuCommand = new Command(currentLabels[10], Command.OK, 2);
        pauseCommand = new Command(currentLabels[30], Command.BACK, 2);
        continueCommand = new Command(currentLabels[31], Command.BACK, 2);
        okCommand = new Command(currentLabels[7], Command.BACK, 0);
        // Settings key 0 holds the sound flag; on a first run valueFor stores the default 1, so
        // sound starts switched on.
        settings = new SettingsStore(this, new int[] { 0,1,2 });
        soundOn = settings.valueFor(0, (byte)1) != 0;
        vibrationOn = false;

        inGame = false;
    }

        /**
         * Only the name form registers this listener, so any command here submits it.
         */
        public void commandAction(Command command, Displayable displayable) {
           // The form holds only the text field at index 0, which checkHighscore appended.
           String name = ((TextField)nameForm.get(0)).getString();
            
            // An empty name becomes a single space so that the table always gets a non-empty name.
            if ((name == null) || (name.length() == 0))
                name = " ";
            
            // The score is cast to short as in checkHighscore, so a score above 32767 wraps to a
            // negative value.
            highscores.addEntry(name,(short)score);
            
            showCanvas();
        }
        /**
         * Waits 100 ms before returning to the menu; an interrupt only cuts the wait short.
         */
        public void showCanvasDelayed() {
            try { Thread.sleep(100); }
            catch (Exception e) { }
            canvas.resumeMenu();
        }
        
        
        /**
         * Phases 1 and 2 ask for a name only when the score qualifies; phase 3 always returns to
         * the menu. Phase 2 moves to 3 once the form is up.
         */
        public void checkHighscore() {
            // Both flags are reset on every call, so formShown reflects only the form shown by
            // this call.
            checking = true;
            formShown=false;
            if ((phase == 1) && (highscores.isHighscore((short)score))) {
              // The title is label 25 followed by " 1", and the text field takes at most 12
              // characters with constraint 0, which is TextField.ANY.
              nameForm = new Form(currentLabels[25]+" 1");  
              nameForm.append(new TextField(currentLabels[26], "", 12, 0));
                nameForm.addCommand(okCommand);
                nameForm.setCommandListener(this);
                display.setCurrent(nameForm);
                formShown = true;
            }  
            else if (phase == 1 && ! highscores.isHighscore((short)score)) {
               showCanvas(); 
            } else if (phase == 3) {
                showCanvas();
            } else if (phase == 2) {
                if ((highscores.isHighscore((short)score))) {
              nameForm = new Form(currentLabels[25]+" 1");  
              nameForm.append(new TextField(currentLabels[26], "", 12, 0));
                nameForm.addCommand(okCommand);
                nameForm.setCommandListener(this);
                display.setCurrent(nameForm);
                phase = 3 ;
                formShown = true;
            }   else {
                showCanvas();
            }
            
        }
        
        }
    public void onTutorialEnd()
    {
    }
    public void onLevelEnd() {
    }


    public void showCanvas() {
            
           canvas.resumeMenu();
    }
    /**
     * Stores the score before checkHighscore reads it; that score is also the one commandAction
     * later saves.
     */
    public void endGame(int score) {
        this.score = score;
        phase = 1;
        checkHighscore();
    }

    /**
     * The chosen hook runs before gameScreen.start, then the game canvas replaces the menu on the
     * display.
     */
    public void startGame(int mode) {
        if (inGame)
            onTutorialEnd();
        else
            onLevelEnd();
        gameScreen.start(this, mode);
        display.setCurrent(gameScreen);
    }

    /**
     * The platform can call startApp again after a pause, so the started flag stops the objects
     * from being built a second time.
     */
    public void startApp() {
        if (started)
            return;

        started = true;

        if (display == null)
            display = Display.getDisplay(this);

        // The game canvas must exist before the menu canvas, whose constructor loads the menu
        // images through it.
        gameScreen = new GameCanvas(this);

        initialize(System.getProperty("microedition.locale"));
  
           // Built last because its constructor reads the display, the labels, the briefing and
           // the game canvas set up above, and it makes itself the current screen.
           canvas = new MenuCanvas(this);
            display.setCurrent(canvas);
        
    }

    public void pauseApp() { }

    public void destroyApp(boolean unconditional) { }
}
