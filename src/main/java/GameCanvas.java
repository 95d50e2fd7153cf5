/*
 * Runs a full-screen grid game in which Werner walks cell by cell collecting or losing beer, plus
 * a separate digit-pressing round, all drawn into an off-screen buffer image that paint copies to
 * the screen. The grid holds one code per cell. It is filled from a per-level boolean mask and
 * rerolled every fireDelay frames. updateGame applies one queued step per call, changes the beer
 * count and draws the frame. change_state is a small state machine: state holds the state to enter
 * next and stateId the one entered last. It starts GameLoop and StageAnimator, which share this
 * object's public fields. playEndRound runs its own timed loop that turns beer into bonus points
 * and advances the level, while keyPressed and pause serve both modes and open a two-entry pause
 * menu.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas {
	public CWerner game;
	public Image bufImage;
	public Image backgroundImg;
	public Image movinImg;
	public Image stillImg;
	public Image beaminImg;
	public Image imgGameover;
	public Image imgBufFinish;
	public Image beerImg;
	/**
	 * Digit images indexed by value; loading step 5 replaces the whole array with the numbers.bin
	 * set, and paint also draws index 10.
	 */
	public Image[] imgNr = new Image[11];
	/**
	 * Cell sprites indexed by cell code 0 to 6, with index 7 drawn for code 11; change_state loads
	 * them on first use and playEndRound drops them to free memory.
	 */
	public Image[] imgItems = null;
	public Image cachedImg = null;
	public Image tempImg = null;
	public int screenWidth;
	public int screenHeight;
	/**
	 * Set only by the last loading step; it gates gameplay keys, pause handling and whether
	 * change_state starts the stage thread.
	 */
	public boolean loadedStaticAssets;
	public Image overlayImg = null;
	public boolean pulled = false;
	/**
	 * Holds the cell code read before the cell was emptied, so the fuse check in updateGame still
	 * sees what was stepped on.
	 */
	public int item;           /* Feld, auf dem Werner zuletzt stand */
	public int posX = 0;       /* position */
	public int posY = 0;
	/**
	 * col and row are the cell Werner occupies and stay within 0..gridCols-1 and 0..gridRows-1,
	 * because keyPressed checks the bounds before queuing a step.
	 */
	public int col;
	public int row;
	/**
	 * One pending step: keyPressed sets a cell-sized pixel delta (19 across, 16 down), and
	 * updateGame consumes it by moving col or row by one and clearing both.
	 */
	public int dX = 0;         /* bewegung */
	public int dY = 0;
	/**
	 * Counts frames while Werner is not blocked; 0 means the level is fresh, which makes
	 * updateGame put Werner on the start cell.
	 */
	public int framecount = 0;
	public boolean finishPossible = false;
	/**
	 * Number of progress steps the loading bar is scaled to; loadingProgress divides by
	 * loadingCount + 1.
	 */
	public int loadingCount = 14;
	public int imgSize = 6;
	/**
	 * End-round ticks per digit, indexed by level - 1; it has one entry per level, so it must keep
	 * countLevels entries.
	 */
	public int fuellGeschwindigkeit[] = {22, 18, 16, 15, 14, 13, 12, 11, 10, 10, 9, 9};
	public int itemCount = 0;  /* Anzahl Bier */
	/**
	 * Upper bound for itemCount; at 24 the beer row shows (24 + 1) / 2 = 12 bottles.
	 */
	public int maxItemCount = 24;
	/**
	 * True only while playEndRound's digit loop runs; keyPressed and pause then treat input as
	 * end-round input.
	 */
	public boolean gameRunning = false;
	/**
	 * Set by the pause menu's finish entry; playEndRound checks it once per tick and then leaves
	 * its loop.
	 */
	public boolean stopThread = false;
	public int pressedDigit = -1;   /* zuletzt gedrueckte Zifferntaste */
	public int countLevels = 12;
	public int gridCols = 9;
	public int gridRows = 9;
	public int itemTypes = 5;
	public int level = 1;
	public int players = 1;
	public int startMode;
	/**
	 * fireDelay is the reroll period in frames, fuseReset is how many idle frames Werner may spend
	 * on an item cell, and fuseTimer counts them down; getLevelLayout sets the first two.
	 */
	public int fireDelay;
	public int fuseReset;
	public int fuseTimer;
	public boolean drawItem = false;
	public boolean isPaused = false;
	/**
	 * state is the state change_state should enter next, while stateId records the one last
	 * entered; resume re-enters stateId.
	 */
	public int state = 1;
	public int stateId = 1;
	public Random random;
	public boolean wernerIsMoving = false;
	/**
	 * 0 when idle, 1 after stepping onto a beam cell, and 2 for the frame after the jump;
	 * updateGame draws the beam sprite while it is nonzero.
	 */
	public int beamFlash = 0;
	public int score;
	/**
	 * Cell codes: 0 start, 1 goal, 2 beam, 3 plus two beer, 4 plus one, 5 minus one, 6 minus two,
	 * 8 a used or masked-out cell that is not drawn and stops the loop when entered, 10 an item
	 * chosen on entry, 11 clears all beer.
	 */
	public int[][] grid = new int[gridRows][gridCols];
	/**
	 * True where randomizeGrid may place an item; it is cleared for every cell Werner uses up, so
	 * rerolls leave that cell at 8.
	 */
	public boolean[][] mask = new boolean[gridRows][gridCols];
	/**
	 * Indices follow the names loaded in the constructor: 0 theme, 1 gameover, 2 gamedone, 3 beam,
	 * 4 losepoints; a slot stays null if its file fails to load.
	 */
	private Sound[] sounds = new Sound[5];
	public boolean windowGetsPaused = false;
	public int stageCleared = 0;
	public boolean isMenuMode = false;
	/**
	 * Selected pause-menu entry, 0 for continue or 1 for finish.
	 */
	public int menuState = 0;
	public Graphics bufGraphics = null;


	public GameCanvas(CWerner game) {
		random = new Random();
		this.game = game;

		screenWidth = getWidth();
		screenHeight = getHeight();
		String[] sndNames = new String[] { "theme", "gameover",
				"gamedone", "beam", "losepoints" };
		// Each sound loads on its own, so a failure leaves only that slot null; playSound and
		// stopSound catch the exception a null slot raises.
		for(int soundIndex = 0; soundIndex < sndNames.length; soundIndex++) {
			try {
				sounds[soundIndex] = new Sound(
						readBytes(sndNames[soundIndex] + ".ott"), 1);
				sounds[soundIndex].setGain(255);
			}
			catch(Exception ex) {
			}
		}

	}


	public void start(CWerner _game, int mode) {
		// Drops the cached images and asks for garbage collection before the new game allocates
		// its own.
		cachedImg = null;
		tempImg = null;
		System.gc();

		isPaused = false;
		state = 1;
		startMode = mode;
		level = 1;
		score = 0;
		drawItem = false;
		stateId = 1;
		game = _game;
		// level is set to 1 first because the layout is read from the level field.
		loadMask(1);
		change_state(1);

	}

	public void resume() {
		isPaused = false;
		// Outside the end round, re-enter the state that was active so its thread starts again;
		// during the end round only the theme needs restarting, since that loop just waits on
		// isPaused.
		if(!gameRunning)
			change_state(stateId);
		else
			playSound(0, true);
		isMenuMode = false;
		menuState = 0;

	}


	public void change_state(int _state) {
		// Item sprites and the off-screen buffer are created on first use, because playEndRound
		// drops imgItems and every drawing path needs bufGraphics.
		if(imgItems == null)
			imgItems = loadImages("/items.bin");
		if(bufGraphics == null) {
			bufImage = Image.createImage(screenWidth, screenHeight);
			bufGraphics = bufImage.getGraphics();
			bufGraphics.setColor(0x000000);
			bufGraphics.fillRect(0, 0, screenWidth, screenHeight);
		}
		drawItem = false;
		System.gc();
		dX = 0;
		dY = 0;
		// Calls made while paused do nothing, which is how finishGame blocks any further
		// transitions.
		if(isPaused)
			return;
		switch(_state) {
		case 1: // Loading
			wernerIsMoving = true;

			stateId = 1;
			framecount = 0;
			item = 0;
			if(loadedStaticAssets && startMode > 1) {
				loadMask(level);
				fuseTimer = fuseReset;
			}
			else {
				loadMask(level);
			}

			// state names the next state. Either StageAnimator's thread is started, or, with
			// assets loaded and startMode of 1 or less, state 2 is entered at once by recursion.
			state = 2; // then play game

			if(startMode > 1 || !loadedStaticAssets) {
				StageAnimator.startStageThread(this);
			}
			else
				change_state(state);

			break;

		case 2: // SinglePlayer

			wernerIsMoving = false;

			stateId = 2;
			// State 3 is queued as the next state before GameLoop starts.
			state = 3;
			GameLoop.start(this);

			break;

		case 3:
			// Reloads the level, signals the player and blocks the calling thread for 800 ms
			// before restarting at state 1.
			stateId = 3;
			loadMask(level);
			playAlertSound();
			try {
				Thread.sleep(800);
			}
			catch(Exception e) {
			}

			state = 1;
			change_state(state);

			break;

		case 4: // goal reached
			stateId = 4;
			System.gc();
			// stageCleared is set and state 1 is queued before the stage thread starts.
			stageCleared = 1;

			state = 1; // LevelStart einleiten
			StageAnimator.startStageThread(this);

			break;

		case 5: // Pause
			stateId = 5;

			break;

		case 9: // Finish-Game
			clearBuf();
			stateId = 9;

			state = 10;
			StageAnimator.startStageThread(this);

			break;

		case 10: // Go Back
			finishGame();

			break;

		}

	}

	public void paint(Graphics g) {
		if(isMenuMode) {
			// Menu mode draws a fresh menu instead of the buffer; the background is loaded lazily
			// because playEndRound releases it.
			if(backgroundImg == null)
				try {
					backgroundImg = Image.createImage("/background.png");
				}
				catch(Exception e) {
				}
			g.drawImage(backgroundImg, screenWidth / 2, 0, Graphics.TOP
					| Graphics.HCENTER);
			g.drawImage(imgNr[10], 9, 4, Graphics.TOP | Graphics.LEFT);
			g.setColor(255, 255, 255);
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
					Font.SIZE_SMALL));

			g.drawString(game.currentLabels[8], 70, 80, Graphics.TOP
					| Graphics.LEFT);
			g.drawString(game.currentLabels[10], 70, 80 + 24, Graphics.TOP
					| Graphics.LEFT);

			// The cursor sits 4 pixels above the label it marks: y 76 for entry 0 and 100 for
			// entry 1, against labels at 80 and 104.
			g.drawImage(movinImg, 44, 76 + 24 * menuState, Graphics.TOP
					| Graphics.LEFT);
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
			return;
		}

		// Outside the menu the whole frame comes from bufImage, centred horizontally.
		g.drawImage(bufImage, screenWidth / 2, 0,
				Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Level end round: the shown digit has to be pressed in time to move
	 * Werner towards the toilet; afterwards the remaining bonus is counted.
	 */
	public void playEndRound() {
		// Both counters are drawn 56 pixels from the right edge.
		int levelCounterStartPos = screenWidth - 56;
		// wernerPos runs from 0 to 17 and starts at 8: reaching 17 wins the round and reaching 0
		// loses it.
		int wernerPos = 8;
		// Ticks allowed per digit; on level 1 this is 22 - 2 = 20, so a timeout fires on the 21st
		// tick of at least 80 ms, about 1.7 s.
		int meter = fuellGeschwindigkeit[level - 1] - 2;
		int ticks = 0;

		int wernerYpos = 82;
		int rahmenYpos = wernerYpos + 32;
		int kloDeckel = 37;
		int kloDeckelYpos = wernerYpos + 86;

		// Each beer is worth 50 bonus points, and the counter drops by one every tick, so slow
		// play costs points.
		int scoreCounter = itemCount * 50;
		// The remainder of a negative nextInt is negative, so the digit ranges over 0 to 8, not 4
		// to 8.
		int selectedDigit = random.nextInt() % 5 + 4;
		pressedDigit = -1;

		// Frees the gameplay background and sprites before the end-round images load; updateGame,
		// paint and change_state reload them on demand.
		backgroundImg = null;
		imgItems = null;

		System.gc();

		Image img1;
		Image imgOhWuah1;
		Image imgOhWuah2;
		Image imgRahmen;
		Image imgKlo1;

		/* files preload */
		try {
			img1 = Image.createImage("/kotz-background.png");
			imgOhWuah1 = Image.createImage("/kotz-werner1.png");
			imgOhWuah2 = Image.createImage("/kotz-werner2.png");
			imgRahmen = Image.createImage("/rahmen.png");
			imgKlo1 = Image.createImage("/kotz-wc1.png");
		}
		catch(Exception e) {
			// If any image is missing the round is skipped without changing level or score.
			return;
		}
		isPaused = false;
		gameRunning = true;
		stopThread = false;

		playSound(0, true);

		try {
			while(gameRunning) {

				// pause only sets flags in this mode, so the loop idles here until resume clears
				// isPaused.
				while(isPaused) {
					try {
						Thread.sleep(30);
					}
					catch(Exception ex) {
					}
				}

				// Set when the player finishes from the pause menu; the images are released and
				// the level stays unchanged.
				if(stopThread) {
					StageAnimator.cancel();
					gameRunning = false;
					img1 = null;
					imgOhWuah1 = null;
					imgOhWuah2 = null;
					imgRahmen = null;
					imgKlo1 = null;
					System.gc();
					return;
				}
				long timeStart = System.currentTimeMillis();

				ticks++;

				scoreCounter = scoreCounter - 1;
				if(scoreCounter < 0) {
					scoreCounter = 0;
				}

				/* Taste gedrueckt oder Zeit abgelaufen */
				if(pressedDigit != -1 || ticks > meter) {
					// A matching digit moves Werner one step right, while a wrong digit or a
					// timeout moves him one step left; starting at 8, nine correct answers in a
					// row reach 17.
					if(pressedDigit == selectedDigit) {
						wernerPos++;
						if(wernerPos >= 17) {
							gameRunning = false;
						}
					}
					else {
						wernerPos--;
						if(wernerPos <= 0) {
							gameRunning = false;
						}
					}
					ticks = 0;
					pressedDigit = -1;
					selectedDigit = random.nextInt() % 5 + 4;
					// The beer row shrinks as points run out: a counter of 480 at a decision shows
					// 480 / 50 = 9 beers.
					itemCount = scoreCounter / 50;
				}

				if(!gameRunning) {
					break;
				}

				bufGraphics.drawImage(img1, 0, 0, Graphics.LEFT | Graphics.TOP);

				// Bottles are 10 pixels apart, or 9 once more than 12 beers show, and the clip is
				// padding / 2 pixels per beer wide, so an odd count cuts the last bottle. For
				// example, 5 beers give a 27-pixel clip from x 7 and bottles at x 8, 18 and 28.
				int padding = 10;
				if(itemCount > 12)
					padding = 9;

				bufGraphics.setClip(8 - (11 - padding), 5, padding / 2 * itemCount + 2, 40);

				/* Bier malen */
				for(int i = 0; i < (itemCount + 1) / 2; i++) {
					bufGraphics.drawImage(beerImg, 8 - (10 - padding) + padding
							* i, 4, Graphics.LEFT | Graphics.TOP);
				}

				bufGraphics.setClip(0, 0, screenWidth, screenHeight);

				// Four pixels per step, so wernerPos 8 puts the sprite at x 21; the two sprites
				// alternate with each step.
				int wernerX = -11 + 8 * wernerPos / 2;

				if((wernerPos % 2) == 0) {
					bufGraphics.drawImage(imgOhWuah1, wernerX,
							wernerYpos, Graphics.LEFT | Graphics.TOP);
				}
				else {
					bufGraphics.drawImage(imgOhWuah2, wernerX,
							wernerYpos, Graphics.LEFT | Graphics.TOP);
				}

				/* Rahmen um den selektierten wert zeichnen */
				bufGraphics.drawImage(imgRahmen, wernerX - 12,
						rahmenYpos, Graphics.LEFT | Graphics.TOP);

				drawnumbers(bufGraphics, score, levelCounterStartPos, 6, 10);
				drawnumbers(bufGraphics, scoreCounter, levelCounterStartPos, 22, 10);

				bufGraphics.drawImage(imgNr[selectedDigit], wernerX + 5,
						rahmenYpos + 5, Graphics.LEFT | Graphics.TOP);

				bufGraphics.drawImage(imgKlo1, kloDeckel, kloDeckelYpos,
						Graphics.LEFT | Graphics.TOP);

				repaint();
				serviceRepaints();

				// Pads each tick to at least 80 ms; slower ticks are not made up.
				long timeCurrent = System.currentTimeMillis() - timeStart;
				if(timeCurrent < 80) {
					try {
						Thread.sleep(80 - timeCurrent);
					}
					catch(Exception e) {
					}
				}
			}
		}
		catch(Exception any) {
		}

		// Reached once the loop ends by winning, losing or an exception; the theme stops in every
		// case.
		stopSound(0);
		System.gc();

		try {
			// Losing path: three animation frames loaded one at a time and shown 1 s apart, then
			// the game-over screen for 3.5 s before the game ends.
			if(wernerPos <= 0) {
				System.gc();

				for(int ii = 0; ii < 3; ii++) {

					bufGraphics.drawImage(img1, 0, 0, Graphics.LEFT | Graphics.TOP);

					int padding = 10;
					if(itemCount > 12)
						padding = 9;

					bufGraphics.setClip(8 - (11 - padding), 5, padding / 2 * itemCount + 2, 40);

					for(int i = 0; i < (itemCount + 1) / 2; i++) {
						bufGraphics.drawImage(beerImg, 8 - (10 - padding) + padding
								* i, 4, Graphics.LEFT | Graphics.TOP);
					}

					bufGraphics.setClip(0, 0, screenWidth, screenHeight);

					drawnumbers(bufGraphics, score, levelCounterStartPos, 6, 10);
					drawnumbers(bufGraphics, scoreCounter, levelCounterStartPos, 22, 10);

					bufGraphics.drawImage(imgKlo1, kloDeckel, kloDeckelYpos,
							Graphics.LEFT | Graphics.TOP);

					/* In Einzelbildern laden */
					Image oh = Image.createImage("/kotz-wuah" + (ii + 1) + ".png");
					bufGraphics.drawImage(oh, 1, wernerYpos + 14, Graphics.LEFT
							| Graphics.TOP);
					repaint();
					serviceRepaints();
					Thread.sleep(1000);
				}
				Thread.sleep(1500);
				System.gc();

				bufGraphics.setColor(100, 110, 130);
				bufGraphics.fillRect(0, 0, screenWidth, screenHeight);

				imgGameover = Image.createImage("/gameover.png");
				bufGraphics.drawImage(imgGameover, 0, 50, Graphics.LEFT
						| Graphics.TOP);
				repaint();
				serviceRepaints();

				Thread.sleep(3500);

				imgGameover = null;
				System.gc();
				finishGame();
				return;
			}

			// Winning path: 28 frames of 100 ms in which Werner walks 3 pixels further each frame,
			// 84 pixels in all.
			for(int ii = 0; ii < 28; ii++) {
				bufGraphics.drawImage(img1, 0, 0, Graphics.LEFT | Graphics.TOP);

				int padding = 10;
				if(itemCount > 12)
					padding = 9;

				bufGraphics.setClip(8 - (11 - padding), 5, padding / 2 * itemCount + 2, 40);

				/* Bier malen */
				for(int i = 0; i < (itemCount + 1) / 2; i++) {
					bufGraphics.drawImage(beerImg, 8 - (10 - padding) + padding
							* i, 4, Graphics.LEFT | Graphics.TOP);
				}

				bufGraphics.setClip(0, 0, screenWidth, screenHeight);

				int wernerX = -10 + 8 * wernerPos / 2 + ii * 3;

				if((ii % 2) == 0) {
					bufGraphics.drawImage(imgOhWuah1, wernerX,
							wernerYpos, Graphics.LEFT | Graphics.TOP);
				}
				else {
					bufGraphics.drawImage(imgOhWuah2, wernerX,
							wernerYpos, Graphics.LEFT | Graphics.TOP);
				}

				drawnumbers(bufGraphics, score, levelCounterStartPos, 6, 10);
				drawnumbers(bufGraphics, scoreCounter, levelCounterStartPos, 22, 10);
				bufGraphics.drawImage(imgKlo1, kloDeckel, kloDeckelYpos,
						Graphics.LEFT | Graphics.TOP);
				repaint();
				serviceRepaints();
				Thread.sleep(100);
			}
			System.gc();

			// Bonusbild zeichnen
			Image bonusImg = Image.createImage("/bonus.png");
			int saveScoreCounter = scoreCounter;
			// Moves points into score in steps of 10 while more than 100 remain, then in steps of
			// 1; 230 takes 13 steps of 10 down to 100, then 100 single steps.
			while(scoreCounter > 0) {

				// scoreCounter runterzaehlen
				if(scoreCounter > 100) {
					score = score + 10;
					scoreCounter = scoreCounter - 10;
				}
				else {
					score = score + 1;
					scoreCounter = scoreCounter - 1;
				}
				bufGraphics.drawImage(bonusImg, 0, 0, Graphics.LEFT
						| Graphics.TOP);

				drawnumbers(bufGraphics, scoreCounter, 104, 15, 10);

				drawnumbers(bufGraphics, score, 106, 42, 10);

				repaint();
				serviceRepaints();
				Thread.sleep(12);
			}
			// Drawn once more so the screen also appears when the counter started at zero.
			bufGraphics.drawImage(bonusImg, 0, 0, Graphics.LEFT | Graphics.TOP);

			drawnumbers(bufGraphics, scoreCounter, 104, 15, 10);

			drawnumbers(bufGraphics, score, 106, 42, 10);

			repaint();
			serviceRepaints();

			Thread.sleep(2000);
			// Small bonuses get an extra 1.5 s on screen.
			if(saveScoreCounter < 80) {
				Thread.sleep(1500);
			}

			System.gc();

			// Past countLevels the end picture is shown and the game finishes; otherwise the next
			// level's layout is prepared here.
			level++;

			if(level > countLevels) {
				Image imgEnd = Image.createImage("/end.png");
				bufGraphics.drawImage(imgEnd, 0, 0, Graphics.LEFT
						| Graphics.TOP);
				repaint();
				serviceRepaints();

				Thread.sleep(4000);
				System.gc();
				finishGame();
				return;
			}

			loadMask(level);
			return;

		}
		catch(Exception any) {
		}

	}

	public Image[] loadImages(String path) {
		Image[] loadedImgs = null;
		try {
			// Reads a big-endian int count, then for each image an int byte length followed by
			// that many bytes of encoded image data.
			DataInputStream in = new DataInputStream(getClass()
					.getResourceAsStream(path));
			loadedImgs = new Image[in.readInt()];
			for(int i = 0; i < loadedImgs.length; i++) {
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				loadedImgs[i] = Image.createImage(data, 0, data.length);
			}
			in.close();
			return loadedImgs;
		}
		catch(Exception e) {
		}
		return loadedImgs;
	}

	/**
	 * Helper to draw a number as five digit pictures from a specific position,
	 * separated by width pixels. The max number possible therefore is 99999.
	 */
	public void drawnumbers(Graphics bufGraphics, int num, int x, int y, int width) {
		// Each digit is the quotient by the next lower power of ten, and the remainder carries on;
		// 1234 draws 0, 1, 2, 3 and 4 at x, x + width, up to x + 4 * width, and num must not be
		// negative.
		int nRest = num;
		bufGraphics.drawImage(imgNr[nRest / 10000], x + width * 0, y,
				Graphics.LEFT | Graphics.TOP);
		nRest = nRest % 10000;
		bufGraphics.drawImage(imgNr[nRest / 1000], x + width * 1, y,
				Graphics.LEFT | Graphics.TOP);
		nRest = nRest % 1000;
		bufGraphics.drawImage(imgNr[nRest / 100], x + width * 2, y,
				Graphics.LEFT | Graphics.TOP);
		nRest = nRest % 100;
		bufGraphics.drawImage(imgNr[nRest / 10], x + width * 3, y,
				Graphics.LEFT | Graphics.TOP);
		nRest = nRest % 10;
		bufGraphics.drawImage(imgNr[nRest], x + width * 4, y,
				Graphics.LEFT | Graphics.TOP);

	}

	public void clearBuf() {
		bufGraphics.setColor(0x000000);
		bufGraphics.fillRect(0, 0, screenWidth, screenHeight);
		repaint();
		serviceRepaints();
	}


	public void drawBufImage(Image bufFinish)
	{

		try
		{
			// Copies a full image to the buffer's top-left and shows it at once; drawing errors
			// are ignored.
			bufGraphics.drawImage( bufFinish,
					0,
					0,
					Graphics.LEFT | Graphics.TOP );
			repaint();

			serviceRepaints();
		}
		catch( Exception ex )
		{
		}

	}

	// loads the static assets step by step while showing the progress bar
	public void loadStaticAssets(int step) {

		System.gc();

		try {
			// Steps must come in order 0..11. Step 0 draws the screen the bar paints over, and
			// only step 11 sets loadedStaticAssets. Steps with nothing to load just move the bar.
			switch(step) {
			case 0: {
				// Step 0 clears the buffer, then draws the loading screen and a gray box at the
				// bottom-right before the first bar segment.
				Image loadingImg = Image.createImage("/loading.png");

				bufGraphics.setColor(0x000000);
				bufGraphics.fillRect(0, 0, screenWidth, screenHeight);

				bufGraphics.drawImage(loadingImg, 0, 0,
						Graphics.LEFT | Graphics.TOP);

				bufGraphics.setColor(80, 80, 80); // gray color
				bufGraphics.fillRect(screenWidth - 38, screenHeight
						- 8, 38, 10);
				loadingProgress(1);
				break;
			}
			case 1:
				loadingProgress(2);
				break;
			case 2:
				loadingProgress(3);
				break;
			case 3:
				loadingProgress(4);
				break;
			case 4:
				loadingProgress(5);
				break;
			case 5:
				// load numbers
				imgNr = loadImages("/numbers.bin");
				loadingProgress(6);
				break;
			case 6:
				loadingProgress(7);
				break;
			case 7:
				loadingProgress(8);
				break;
			case 8:
				movinImg = Image.createImage("/cj_movin.png");
				stillImg = Image.createImage("/cj_still.png");
				loadingProgress(9);
				break;
			case 9:
				beaminImg = Image.createImage("/cj_beamin.png");
				loadingProgress(10);
				break;
			case 10:
				// This loop loads nothing; it only advances the bar through 11 and 12 before 13.
				for(int ij = 0; ij <= 9; ij++) {
					if(ij == 3) loadingProgress(11);
					if(ij == 6) loadingProgress(12);
				}
				loadingProgress(13);
				break;
			case 11:
				beerImg = Image.createImage("/bierflasche.png");
				loadingProgress(14);
				// Set only after the beer image exists, since drawHud and playEndRound draw it.
				loadedStaticAssets = true;
				break;
			}
		}
		catch(Exception ee) {
		}

		System.gc();

	}

	public void loadingProgress(int loadingProgress) {

		int layer = 133;
		// Scales the step to the bar width: with loadingCount 14, step 1 gives 133 / 15 + 7 = 15
		// pixels and step 14 gives 1862 / 15 + 7 = 131.
		loadingProgress = layer * loadingProgress / (loadingCount + 1)
				+ 7;

		bufGraphics.setColor(240, 240, 20); // yellow
		bufGraphics.fillRect(22, 62, loadingProgress, 11);
		try {
			// Each of the 14 calls holds 200 ms, so a full load takes at least 2.8 s.
			Thread.sleep(200);
		}
		catch(Exception ex) {
		}
		repaint();
		serviceRepaints();
	}

	public void finishGame() {

		clearBuf();

		System.gc();

		// isPaused is set before the threads stop, so any change_state call they still make
		// returns early.
		isPaused = true;
		GameLoop.stopAndWait();
		StageAnimator.cancel();

		game.endGame(score);

	}

	public void hideNotify() {
		// The canvas being hidden is handled like a pause request.
		pause();
	}

	public void showNotify() {
		repaint();
		serviceRepaints();

	}


	public void pause() {
		// In the end round the loop keeps running but spins on isPaused, so only the menu flags
		// are set.
		if(gameRunning) {
			isPaused = true;
			isMenuMode = true;
			menuState = 0;
			repaint();
			serviceRepaints();
			return;
		}
		// In play, nothing happens before assets are loaded, while loading (state 1), or while
		// GameLoop.loopFinished is set.
		if(loadedStaticAssets && state != 1) {
			/* erst einmal die threads anhalten */
			if(GameLoop.loopFinished)
				return;
			isPaused = true;

			// Both worker threads are stopped before the menu is shown.
			GameLoop.stopAndWait();
			StageAnimator.cancel();

			isMenuMode = true;

			repaint();
			serviceRepaints();

		}
	}

	public void keyPressed(int keyCode) {
		int action = 0; // redundanter wert

		// getGameAction may throw IllegalArgumentException for a code it does not map; such keys
		// count as no action.
		try {
			action = getGameAction(keyCode);
		}
		catch(Exception ex)
		{
			action = 0;
		}

		if(isMenuMode) {
			// Keys 2 and 8 move the selection, which wraps between 0 and 1, and 5 selects.
			if(keyCode == KEY_NUM2 || action == UP) {
				menuState--;
				if(menuState < 0)
					menuState = 1;
			}
			else if(keyCode == KEY_NUM8 || action == DOWN) {
				menuState++;
				if(menuState > 1)
					menuState = 0;
			}
			if(keyCode == KEY_NUM5 || action == FIRE) {
				isMenuMode = false;
				switch(menuState) {
				case 0: // continue

					resume();
					break;

				case 1: // finish game
					// Finishing sets stopThread, which ends a running end round, and hands control
					// back to the CWerner object.
					isPaused = false;
					isMenuMode = false;
					stopThread = true;
					clearBuf();
					game.showCanvas();
					break;
				}
			}
			repaint();
			serviceRepaints();
			return;
		}

		// During the end round digits only set pressedDigit for the loop. The last key before a tick
		// counts.
		if(gameRunning) {
			switch(keyCode) {
			// The right softkey stops the theme and opens the menu; digits 0 to 9 only record the
			// key, and other keys are ignored.
			case KEY_SOFTKEY2:

				stopSound(0);
				pause();
				break;

			case KEY_NUM0:
				pressedDigit = 0;
				break;
			case KEY_NUM1:
				pressedDigit = 1;
				break;
			case KEY_NUM2:
				pressedDigit = 2;
				break;
			case KEY_NUM3:
				pressedDigit = 3;
				break;
			case KEY_NUM4:
				pressedDigit = 4;
				break;
			case KEY_NUM5:
				pressedDigit = 5;
				break;
			case KEY_NUM6:
				pressedDigit = 6;
				break;
			case KEY_NUM7:
				pressedDigit = 7;
				break;
			case KEY_NUM8:
				pressedDigit = 8;
				break;
			case KEY_NUM9:
				pressedDigit = 9;
				break;
			}
			return;
		}
		// Movement keys only queue dX or dY when the move stays on the grid, and updateGame makes
		// the step; keys are ignored while wernerIsMoving is true.
		if(loadedStaticAssets && state != 1) {
			if(wernerIsMoving)
				return;

			if(keyCode == KEY_NUM2 || getGameAction(keyCode) == UP) { /* UP */
				if(row > 0) {
					dY = -16;
				}
			}
			if(keyCode == KEY_NUM8 || getGameAction(keyCode) == DOWN) {
				/* DOWN */
				if(row < (gridRows - 1)) {
					dY = 16;
				}
			}
			if(keyCode == KEY_NUM4 || getGameAction(keyCode) == LEFT) {
				/* LEFT */
				if(col > 0)
					dX = -19;
			}
			if(keyCode == KEY_NUM6 || getGameAction(keyCode) == RIGHT) {
				/* RIGHT */
				if(col < (gridCols - 1)) {
					dX = 19;
				}
			}
			else if(keyCode == KEY_SOFTKEY1 || keyCode == KEY_SOFTKEY2) {
				/* softkeys */
				pause();
			}
		}

	}

	public void loadMask(int levelNum) {
		// Each new layout starts with no beer; the mask for the current level is then fetched and
		// filled with random items.
		itemCount = 0;

		mask = getLevelLayout(level);

		randomizeGrid();
	}

	public void updateGame() {
		// The first frame of a level puts Werner on the start cell in the bottom-right corner, col
		// 8 and row 8.
		if(framecount == 0) {
			posX = 151;
			posY = 124;
			col = gridCols - 1;
			row = gridRows - 1;
		}

		if(!wernerIsMoving) {
			framecount++;
		}

		// With no step queued this is the beam jump or idle time; a pending beam is handled first,
		// and any queued step is then dropped.
		if(dX == 0 && dY == 0 || beamFlash == 1) {

			if(beamFlash == 1) {

				// The landing cell is emptied without applying its item, and beamFlash 2 lets the
				// beam sprite show for one more frame.
				placeWernerRandomly();

				grid[row][col] = 8;
				mask[row][col] = false;
				beamFlash = 2;
				dX = 0;
				dY = 0;
			}
			else if(item != 0 && item != 1 && item != 6) {
				/* stehen bleiben kostet Zeit */
				fuseTimer--;

				if(fuseTimer <= 0) {
					GameLoop.requestStop();

					grid[row][col] = 8;
					mask[row][col] = false;
				}
			}
		}
		else {

			// Move one cell; keyPressed already checked the bounds.
			if(dX > 0) col++;
			if(dX < 0) col--;
			if(dY > 0) row++;
			if(dY < 0) row--;

			// Code 10 turns into one of the codes 2 to 5 before its effect applies below.
			if(grid[row][col] == 10) {
				// randomize a new item

				int pseudoRand = random.nextInt() % 4;
				if(pseudoRand < 0) {
					// nextInt() may be negative
					pseudoRand = pseudoRand * -1;
				}

				if(pseudoRand == 0) {
					grid[row][col] = 2;
				}
				else if(pseudoRand == 1) {
					grid[row][col] = 3;
				}
				else if(pseudoRand == 2) {
					grid[row][col] = 4;
				}
				else {
					grid[row][col] = 5;
				}

			}

			if(grid[row][col] == 11) {
				itemCount = 0;

			}
			// Entering a used cell stops the loop, but the rest of this frame still runs.
			if(grid[row][col] == 8) {
				GameLoop.requestStop();
			}

			// The goal queues state 4 before stopping the loop.
			if(grid[row][col] == 1) {
				state = 4;
				GameLoop.requestStop();
			}
			else if(grid[row][col] == 2) {

				playSound(3, false);

				beamFlash = 1;

			}
			else if(grid[row][col] == 3) {
				itemCount += 2;

				// Beer stays within 0..maxItemCount (24).
				if(itemCount > maxItemCount) itemCount = maxItemCount;
			}
			else if(grid[row][col] == 4) {
				itemCount += 1;
				if(itemCount > maxItemCount) itemCount = maxItemCount;
			}
			else if(grid[row][col] == 5) {
				itemCount -= 1;
				if(itemCount < 0) itemCount = 0;
			}
			else if(grid[row][col] == 6) {
				itemCount -= 2;
				if(itemCount < 0) itemCount = 0;
			}
			// Any step or beam refills the fuse.
			if(beamFlash > 0 || dX != 0 || dY != 0) {
				fuseTimer = fuseReset;
			}

			// item keeps the code stepped on, while the cell itself becomes 8 and leaves the mask;
			// start and goal cells are never used up.
			item = grid[row][col];
			if(grid[row][col] != 0 && grid[row][col] != 1 && (dX != 0 || dY != 0 || beamFlash > 0)) {
				grid[row][col] = 8;
				mask[row][col] = false;
			}

			// The pixel position moves by the same 19 by 16 cell size that drawGrid uses.
			posX += dX;
			posY += dY;

			dX = 0;
			dY = 0;
		}

		bufGraphics.setColor(0);
		bufGraphics.fillRect(0, 0, screenWidth, screenHeight);

		try {
			// The background is reloaded here when playEndRound has dropped it.
			if(backgroundImg == null) {
				System.gc();
				backgroundImg = Image.createImage("/background.png");
			}
			bufGraphics.drawImage(backgroundImg, 0, 0, Graphics.LEFT | Graphics.TOP);
		}
		catch(Exception ee) {
		}

		bufGraphics.setColor(255, 255, 255);

		// After the HUD the grid is rerolled once every fireDelay frames; with fireDelay 11 that
		// is frames 10, 21, 32 and so on.
		drawHud();

		// Spielfeld regelmaessig neu wuerfeln
		if(framecount % fireDelay == fireDelay - 1) randomizeGrid();

		int xOffset = 3;
		int yOffset = 26;

		drawGrid(xOffset, yOffset);
		// beamFlash 1 or 2 draws the beam sprite and 2 is cleared afterwards; otherwise the still
		// and moving sprites alternate by frame parity.
		if(beamFlash > 0) {
			bufGraphics.drawImage(beaminImg, posX + xOffset, posY + 6 + yOffset, Graphics.LEFT | Graphics.TOP);
			if(beamFlash > 1) beamFlash = 0;
		}
		else if(framecount % 2 == 0) {
			bufGraphics.drawImage(stillImg, posX + xOffset, posY + 6 + yOffset, Graphics.LEFT | Graphics.TOP);
		}
		else {
			bufGraphics.drawImage(movinImg, posX + xOffset, posY + 6 + yOffset, Graphics.LEFT | Graphics.TOP);
		}

	}

	public void drawGrid(int xOffset, int yOffset) {

		int gridPixelHeight = 16;
		int gridPixelWidth = 19;

		// Cells are 19 by 16 pixels, and row i is drawn one cell below its index at i * 16 + 16 +
		// yOffset. Codes below 7 use the sprite of the same index and code 11 uses sprite 7, while
		// codes 8 and 10 are not drawn.
		for(int i = 0; i < gridRows; i++) {
			for(int j = 0; j < gridCols; j++) {
				int column = j * gridPixelWidth + xOffset;
				int row = i * gridPixelHeight + gridPixelHeight + yOffset;
				if(grid[i][j] < 7) bufGraphics.drawImage(imgItems[grid[i][j]], column, row, Graphics.LEFT
						| Graphics.TOP);
				if(grid[i][j] == 11) bufGraphics.drawImage(imgItems[7], column, row, Graphics.LEFT | Graphics.TOP);
			}
		}

	}

	public void drawHud() {
		bufGraphics.setColor(100, 40, 40);
		bufGraphics.fillRect(3, 3, 15, 9);

		// Levels below 10 show one digit at x 9; two-digit levels split into tens at x 5 and units
		// at x 14.
		if(level < 10) bufGraphics.drawImage(imgNr[level], 9, 4, Graphics.TOP | Graphics.LEFT);
		else {
			bufGraphics.drawImage(imgNr[level / 10], 5, 4, Graphics.TOP | Graphics.LEFT);
			bufGraphics.drawImage(imgNr[level % 10], 14, 4, Graphics.TOP | Graphics.LEFT);
		}

		// The beer row starts at x 34 with bottles 11 pixels apart, each standing for two beers,
		// and the clip of 5 pixels per beer cuts the last bottle when the count is odd; 3 beers
		// give a 17-pixel clip and bottles at 34 and 45.
		int xOffset = 8 + 12 + 11 + 3;
		int yOffset = 4 + 12;
		int padding = 11;
		bufGraphics.setClip(xOffset, yOffset, padding / 2 * itemCount + 2, 40);

		/* Bier malen */
		for(int i = 0; i < (itemCount + 1) / 2; i++) {
			bufGraphics.drawImage(beerImg, xOffset + padding * i, yOffset,
					Graphics.LEFT | Graphics.TOP);
		}

		bufGraphics.setClip(0, 0, screenWidth, screenHeight);
	}

	public void randomizeGrid() {

		for(int i = 0; i < gridRows; i++) {
			for(int j = 0; j < gridCols; j++) {
				if(mask[i][j]) {
					// Taking the absolute remainder gives 0 to 99, so the thresholds yield roughly
					// 10% beam, 25% each for plus one, plus two and minus one, 5% for minus two
					// and 10% for clearing all beer.
					int pseudoRand = random.nextInt() % 100;
					if(pseudoRand < 0) {
						// nextInt() may be negative
						pseudoRand = pseudoRand * -1;
					}

					if(pseudoRand < 10) /* beamen */
						grid[i][j] = 2;
					else if(pseudoRand < 35) /* +1 Bier */
						grid[i][j] = 4;
					else if(pseudoRand < 60) /* +2 Bier */
						grid[i][j] = 3;
					else if(pseudoRand < 85) /* -1 Bier */
						grid[i][j] = 5;
					else if(pseudoRand < 90) /* -2 Bier */
						grid[i][j] = 6;
					else {
						/* Bier weg */
						grid[i][j] = 11;
					}

				}
				else {
					/* nope */
					grid[i][j] = 8;

				}
			}
		}
		// The corners are forced after the loop: top-left becomes the goal and bottom-right the
		// start, both kept in the mask whatever the layout says.
		grid[0][0] = 1;
		mask[0][0] = true;
		grid[gridRows - 1][gridCols - 1] = 0;
		mask[gridRows - 1][gridCols - 1] = true;
	}

	/**
	 * Randomly place Werner on a field that is not the start, the goal,
	 * an empty field or a beam field
	 */
	public void placeWernerRandomly() {

		boolean placed = false;
		int m = 0;
		int j = 0;
		while(!placed) {

			m = random.nextInt() % gridCols;
			if(m < 0) {
				m = m * -1;
			}
			j = random.nextInt() % gridRows;
			if(j < 0) {
				j = j * -1;
			}
			if(grid[j][m] != 0 && grid[j][m] != 1 && grid[j][m] != 8 && grid[j][m] != 2) placed = true;
		}

		// make visible on map
		posX = m * 19 - 1;
		posY = j * 16 - 5;

		col = m;
		row = j;
	}

	public void playAlertSound() {
		if(!game.vibrationOn)
			return;
		try {
			playSound(5, false);
		}
		catch(Exception any) {
		}
	}

	public void playSound(int idx, boolean isLoop) {
		if(!game.soundOn)
			return;
		try {
			// play(0) repeats until stopped, and play(1) plays once. Only playing is gated by
			// game.soundOn, so stopping always works.
			if(isLoop) sounds[idx].play(0);
			else sounds[idx].play(1);
		}
		catch(Exception ex) {
		}

	}

	public void stopSound(int idx) {
		try {
			sounds[idx].stop();
		}
		catch(Exception ex) {
		}

	}

	private byte[] readBytes(String path) throws IOException {
		InputStream is = this.getClass().getResourceAsStream(path);
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		byte buf[] = new byte[1024];
		int ret = -1;
		// Copies the resource in 1024-byte chunks until read returns -1, holding the whole file in
		// memory.
		while((ret = is.read(buf)) != -1)
			ba.write(buf, 0, ret);
		is.close();
		return ba.toByteArray();
	}

	public boolean[][] getLevelLayout(int levelNum) {
		boolean layout[][] = null;
		boolean fixed = false;

		// Levels past countLevels + 1 wrap modulo countLevels + 1 and use the fixed fast settings,
		// so level 14 uses layout 1 with fireDelay 5 and fuseReset 3.
		if(levelNum > countLevels + 1) {
			fixed = true;
			levelNum = levelNum % (countLevels + 1);
		}

		//set the grid delay
		if(levelNum <= 4) {
			fireDelay = 11;
			fuseReset = 8;
			if(fixed == true) {
				fireDelay = 5;
				fuseReset = 3;
			}
		}
		else if(levelNum <= 8) {
			fireDelay = 10;
			fuseReset = 6;
			if(fixed == true) {
				fireDelay = 5;
				fuseReset = 3;
			}
		}
		else if(levelNum <= 12) {
			fireDelay = 9;
			fuseReset = 6;
			if(fixed == true) {
				fireDelay = 5;
				fuseReset = 3;
			}
		}
		else {
			fireDelay = 8;
			fuseReset = 4;
			if(fixed == true) {
				fireDelay = 5;
				fuseReset = 3;
			}
		}

		// Each layout is 9 by 9, matching gridRows and gridCols; true marks cells that receive
		// items, and randomizeGrid overrides the two corners.
		switch(levelNum) {
		case 1:
			layout = new boolean[][] {
					{false,true,true,true,true,true,true,true,false},
					{true,true,true,true,true,true,true,true,true},
					{true,true,true,true,true,true,true,true,true},
					{true,true,true,true,true,true,true,true,true},
					{true,true,true,true,true,true,true,true,true},
					{true,true,true,true,true,true,true,true,true},
					{true,true,true,true,true,true,true,true,true},
					{true,true,true,true,true,true,true,true,true},
					{false,true,true,true,true,true,true,true,false}};
			break;

		case 2:
			layout = new boolean[][] {
					{false,true,true,true,true,true,true,false,false},
					{false,true,true,true,true,true,true,true,true},
					{false,true,true,true,true,true,true,true,true},
					{true,true,true,true,true,true,true,true,true},
					{true,true,true,true,true,true,true,true,false},
					{true,true,true,true,true,true,true,true,false},
					{true,true,true,true,true,true,true,true,false},
					{true,true,true,true,true,true,true,true,false},
					{false,false,true,true,true,true,true,true,false}};
			break;

		case 3:
			layout = new boolean[][] {
					{false,true,true,true,true,true,false,false,false},
					{true,true,true,true,true,true,true,true,true},
					{true,true,true,true,true,true,true,true,true},
					{true,true,true,true,true,true,true,true,true},
					{true,true,true,true,true,true,true,true,true},
					{true,true,true,true,true,true,true,true,true},
					{true,true,true,true,true,true,true,true,true},
					{true,true,true,true,true,true,true,true,true},
					{false,false,false,true,true,true,true,true,false}};
			break;

		case 4:
			layout = new boolean[][]{
					{false,true,true,false,true,false,false,false,false},
					{true,true,true,true,true,true,true,true,true},
					{true,true,false,true,true,true,false,true,true},
					{true,true,false,true,true,true,false,true,true},
					{true,true,false,true,true,true,false,true,true},
					{true,true,false,true,true,true,false,true,true},
					{true,true,false,false,true,true,false,true,true},
					{true,true,true,true,true,true,true,true,true},
					{false,false,false,false,false,true,true,true,false} };
			break;

		case 5:
			layout = new boolean[][]{
					{false,true,true,true,true,false,false,false,false},
					{true,true,true,true,true,true,true,true,true},
					{true,true,false,true,false,false,false,true,true},
					{true,true,false,true,false,false,false,true,true},
					{true,true,false,true,false,false,false,true,true},
					{true,true,false,true,false,false,false,true,true},
					{true,true,false,true,false,false,false,true,true},
					{true,true,true,true,true,true,true,true,true},
					{false,false,false,true,false,true,true,true,false}};
			break;

		case 6:
			layout = new boolean[][]{
					{false,true,true,true,true,false,false,false,false},
					{true,true,true,true,true,true,true,true,true},
					{true,false,false,false,true,true,false,false,true},
					{true,false,false,false,true,true,false,false,true},
					{true,false,false,false,true,true,false,false,true},
					{true,false,false,false,true,true,false,false,true},
					{true,false,false,false,true,true,false,false,true},
					{true,true,true,true,true,true,true,true,true},
					{false,false,false,false,false,true,true,true,false}};
			break;

		case 7:
			layout =new boolean[][] {
					{false,true,true,true,true,false,false,false,false},
					{false,true,true,true,true,true,false,false,false},
					{false,false,true,true,true,true,true,false,false},
					{false,false,false,true,true,true,true,true,false},
					{false,false,false,false,true,true,true,true,false},
					{false,false,false,false,true,false,true,true,true},
					{false,false,false,false,false,true,true,true,true},
					{false,false,false,false,false,false,true,true,true},
					{false,false,false,false,false,false,false,true,false} };
			break;

		case 8:
			layout = new boolean[][] {
					{false,true,true,true,false,false,false,false,false},
					{false,false,true,true,true,true,false,false,false},
					{true,true,true,true,true,true,true,true,true},
					{true,true,true,true,true,true,true,true,true},
					{true,true,true,true,true,true,true,true,true},
					{true,true,true,true,true,true,true,true,true},
					{true,true,true,true,true,true,true,true,true},
					{false,false,false,false,true,true,true,false,false},
					{false,false,false,false,false,false,true,true,false} };
			break;

		case 9:
			layout = new boolean[][] {
					{false,true,true,true,false,false,false,false,false},
					{true,true,false,false,false,false,true,false,false},
					{true,true,true,true,true,true,true,true,true},
					{true,true,true,true,true,true,true,true,true},
					{true,true,true,true,true,true,true,true,true},
					{true,true,true,true,true,true,true,true,true},
					{true,true,true,true,true,true,true,true,true},
					{false,false,true,false,false,false,false,true,true},
					{false,false,false,false,false,false,true,true,false} };
			break;

		case 10:
			layout = new boolean[][] {
					{false,true,true,true,true,true,true,true,true},
					{true,true,true,true,true,true,true,true,true},
					{false,false,false,false,false,false,false,false,false},
					{false,false,false,false,false,false,false,false,false},
					{false,false,false,false,false,false,false,false,false},
					{false,false,false,false,false,false,false,false,false},
					{false,false,false,false,false,false,false,false,false},
					{true,true,true,true,true,true,true,true,true},
					{true,true,true,true,true,true,true,true,false} };
			break;

		case 11:
			layout = new boolean[][] {
					{false,true,true,true,true,false,true,false,true},
					{true,false,true,true,true,true,true,true,true},
					{true,true,false,false,false,false,false,false,true},
					{false,true,true,true,true,false,true,true,true},
					{false,true,true,false,false,false,true,false,false},
					{false,true,true,true,true,true,true,true,true},
					{false,true,true,false,false,true,true,false,false},
					{false,true,true,true,true,false,true,false,true},
					{true,false,true,true,true,true,true,true,false} };
			break;

		case 12:
			layout = new boolean[][] {
					{false,true,true,true,true,true,false,false,false},
					{false,false,true,true,false,true,false,false,false},
					{false,false,false,false,true,true,false,false,false},
					{false,false,false,false,true,true,false,false,false},
					{false,false,false,false,true,true,false,false,false},
					{false,false,false,false,true,true,false,false,false},
					{false,false,false,false,true,true,false,false,false},
					{false,false,false,false,true,false,true,false,false},
					{false,false,false,false,true,true,true,true,false} };
			break;

		default:
			// Any other number yields null.
			layout = null;
		}
		return layout;
	}
}
