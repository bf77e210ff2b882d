import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {

	//the screens
	static final int MAIN_MENU = 0;
	static final int LEVEL_MAP = 1;
	static final int HIGH_SCORES = 2;
	static final int LEVEL_PLAY = 3;
	static final int LEVEL_END = 4;

	//the board's size in cells
	static final int COLUMNS = 6;
	static final int ROWS = 12;

	//the gems to clear to complete a level
	private static final int LEVEL_GEMS = 30;

	//the music resource
	private static final String MUSIC = "/music.mid";

	//every character the game draws, in the order of the font strips
	private static final String FONT_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.!+\u00AB\u00BB";

	public String[] levelNames = {"Business","Country","Island","A. Egypt","Night Life"};

	//menu keys: 0 back, 4 previous, 5 next, 6 select
	public boolean[] keys = new boolean[7];

	//level keys: 0 left, 1 right, 2 up, 3 down, 6 select
	public boolean[] keyStates = new boolean[7];

	private WTHDMIDlet midlet;

	private boolean running;

	private Random random = new Random();

	private GameSave save;

	private BitmapFont font;

	private BitmapFont selectedFont;

	//the main menu and its items
	private Menu menu;

	private String[] menuItems;

	private LevelMenu levelMenu;

	private HighScoreTable highScores;

	private MidiPlayer midiPlayer;

	//the current screen, none until the game starts
	int screen = -1;

	//the highest open level
	int unlocked = 1;

	//the level being played
	int level;

	//the level's images
	private Image gemImage;

	private Image clearImage;

	private Image burstImage;

	private Image sparkImage;

	//the level start animation
	private CycleTimer startTimer;

	//the board's top left corner and the size of its cells
	private int boardX;

	private int boardY;

	private int cellWidth;

	private int cellHeight;

	//the gems on the board, by column and row
	ActorSprite[][] board;

	//the falling piece, top to bottom, and the cell of its top gem
	ActorSprite[] piece;

	int pieceColumn;

	int pieceRow;

	private long fallTime;

	//the gems being cleared
	private Vector clearing = new Vector();

	//the rising points
	private Vector texts = new Vector();

	int points;

	int gemsCleared;

	//the message at the end of the level
	int message;

	public GameCanvas(WTHDMIDlet midlet,Display display) {
		this.midlet = midlet;

		setFullScreenMode(true);
	}

	//loads the settings, builds the screens and starts the game loop
	public final void startGame() {
		save = new GameSave();

		font = createFont("font");
		selectedFont = createFont("fontsel");

		menuItems = new String[5];
		menuItems[0] = StringTable.getString(0);
		menuItems[1] = StringTable.getString(1);
		menuItems[2] = StringTable.getString(2);
		// The same choice of label is made when music is toggled.
		menuItems[3] = StringTable.getString(save.musicOn ? 29 : 30);
		menuItems[4] = StringTable.getString(6);
		menu = new Menu(MAIN_MENU,menuItems,menuItems.length,new Rectangle(0,0,getWidth(),getHeight()),font,selectedFont);

		Image map = WTHDMIDlet.loadImage("map");
		levelMenu = new LevelMenu(this,font,map,WTHDMIDlet.loadImage("levels"),(getWidth() - map.getWidth()) / 2,(getHeight() - map.getHeight()) / 2);

		highScores = new HighScoreTable("",getWidth(),getHeight(),font,selectedFont);

		gemImage = WTHDMIDlet.loadImage("gem");
		clearImage = WTHDMIDlet.loadImage("clear");
		burstImage = WTHDMIDlet.loadImage("burst");
		sparkImage = WTHDMIDlet.loadImage("spark");
		startTimer = new CycleTimer(this,WTHDMIDlet.loadImages("start",0),0,0);

		//the board is centred below the line of the level's name and points
		cellWidth = gemImage.getWidth() / 7;
		cellHeight = gemImage.getHeight() / 7;
		boardX = (getWidth() - COLUMNS * cellWidth) / 2;
		boardY = font.getHeight() + 4;
		// The space below the header is split above and below the board. A 10-pixel font, 20-pixel
		// cells and a 320-pixel screen give 14 + (320 - 14 - 240) / 2 = 47.
		boardY += (getHeight() - boardY - ROWS * cellHeight) / 2;

		midiPlayer = new MidiPlayer();
		if (save.musicOn) playMusic();

		showScreen(MAIN_MENU);

		running = true;
		// The loop starts only after everything it updates and paints is built.
		new Thread(this).start();
	}

	//ends the game loop, saves the settings and releases the music
	public final void stopGame() {
		// The loop sees this flag at its next tick, so one more update and repaint may follow.
		running = false;

		save.save();

		midiPlayer.release();
	}

	//the font strip holds every character in the same width
	private final BitmapFont createFont(String fileName) {
		Image strip = WTHDMIDlet.loadImage(fileName);

		char[] chars = FONT_CHARS.toCharArray();
		int[] widths = new int[chars.length];
		// Every character gets the strip's width over 67 characters. A 670-pixel strip gives 10
		// each, and any remainder is unused.
		for (int i = 0;i < chars.length;i++) widths[i] = strip.getWidth() / chars.length;

		return new BitmapFont(strip,chars,widths,1);
	}

	private final void playMusic() {
		midiPlayer.play(MUSIC);
		midiPlayer.loop(true);
	}

	//returns a random number from 0 to max
	public final int getRandom(int max) {
		// nextInt excludes its bound, so max + 1 makes max itself possible. max must be 0 or more.
		return random.nextInt(max + 1);
	}

	//the game loop
	public final void run() {
		long lastTime = System.currentTimeMillis();

		while (running) {
			long time = System.currentTimeMillis();
			// deltaT is the real time since the last tick, sleep included, so falling speed does
			// not depend on the tick rate.
			update(time - lastTime);
			lastTime = time;

			repaint();

			try {
				Thread.sleep(40);
			}
			catch (InterruptedException ex) {
			}
		}
	}

	//switches to the screen with no key left pressed
	private final void showScreen(int newScreen) {
		// Both key sets are cleared, so a press meant for the old screen does not act on the new
		// one.
		for (int i = 0;i < 7;i++) {
			keys[i] = false;
			keyStates[i] = false;
		}
		screen = newScreen;
	}

	/**
	 * Synchronized with paint, so a frame never shows a screen or board half changed.
	 */
	private final synchronized void update(long deltaT) {
		switch (screen) {
			case MAIN_MENU:
				menu.handleInput(this);
				break;
			case LEVEL_MAP:
				if (keys[0]) showScreen(MAIN_MENU);
				else levelMenu.handleInput();
				break;
			case HIGH_SCORES:
				if (keys[6]) showScreen(MAIN_MENU);
				break;
			case LEVEL_PLAY:
				if (keys[0]) pause();
				else updateLevel(deltaT);
				break;
			case LEVEL_END:
				if (keys[6]) {
					//a completed level leads to the next one on the map, else the scores
					if (message == 12) {
						levelMenu.setLevelState(false,unlocked,level + 1);
						showScreen(LEVEL_MAP);
					}
					else showScreen(HIGH_SCORES);
				}
				break;
		}
	}

	//the level pauses in the main menu, which then shows Resume
	private final void pause() {
		setPaused(true);
		showScreen(MAIN_MENU);
	}

	private final void setPaused(boolean paused) {
		midlet.paused = paused;
		// The first item, Resume, is offered only while a level is paused.
		menu.firstItemShown = paused;
		menu.resetSelection();
	}

	/**
	 * Synchronized with update, so the screen does not change mid-tick.
	 */
	protected final synchronized void hideNotify() {
		if (screen == LEVEL_PLAY) pause();
	}

	//a main menu item was chosen
	public final void onSelect(int menuId,int item) {
		switch (item) {
			// The board, piece and points were kept, so play goes on where it stopped.
			case 0: //resume the paused level
				setPaused(false);
				showScreen(LEVEL_PLAY);
				break;
			case 1: //new game
				setPaused(false);
				levelMenu.setLevelState(true,unlocked,0);
				showScreen(LEVEL_MAP);
				break;
			case 2:
				showScreen(HIGH_SCORES);
				break;
			case 3: //music on or off
				save.musicOn = !save.musicOn;
				menuItems[3] = StringTable.getString(save.musicOn ? 29 : 30);
				if (save.musicOn) playMusic();
				else midiPlayer.stop();
				// Saved at once, so the setting holds even if stopGame never runs.
				save.save();
				break;
			case 4:
				midlet.tryDestroy(true);
				break;
		}
	}

	//starts the level's play on an empty board
	public final void selectLevel(int level) {
		this.level = level;

		points = 0;
		gemsCleared = 0;
		board = new ActorSprite[COLUMNS][ROWS];
		clearing.removeAllElements();
		texts.removeAllElements();
		fallTime = 0;

		startTimer.setPosition(boardX + (COLUMNS * cellWidth - startTimer.getWidth()) / 2,boardY + (ROWS * cellHeight - startTimer.getHeight()) / 2);
		startTimer.reset();

		// The screen must change before newPiece, since a piece with no room switches to LEVEL_END
		// and that must not be overwritten.
		showScreen(LEVEL_PLAY);

		newPiece();
	}

	//a new piece enters at the top middle; the level is lost when it has no room
	private final void newPiece() {
		piece = new ActorSprite[3];
		for (int i = 0;i < 3;i++) {
			piece[i] = new ActorSprite(this,gemImage,clearImage,burstImage,sparkImage);
			piece[i].setVisible(true);
		}
		// COLUMNS / 2 is 3, the right of the two middle columns.
		pieceColumn = COLUMNS / 2;
		pieceRow = 0;
		// Placed before the check, so a lost piece is drawn where it had no room.
		placePiece();

		if (!fits(pieceColumn,pieceRow)) {
			midlet.vibrate(500);
			endLevel(10); //game over
		}
	}

	//whether the piece fits with its top gem in the cell
	private final boolean fits(int column,int row) {
		// The piece is three cells tall, so its top row is at most 9. Row is never below 0, since
		// pieceRow starts at 0 and only grows.
		if (column < 0 || column >= COLUMNS || row + 3 > ROWS) return false;

		for (int i = 0;i < 3;i++) {
			if (board[column][row + i] != null) return false;
		}
		return true;
	}

	private final void placePiece() {
		for (int i = 0;i < 3;i++) piece[i].setPosition(boardX + pieceColumn * cellWidth,boardY + (pieceRow + i) * cellHeight);
	}

	private final void updateLevel(long deltaT) {
		startTimer.update(deltaT);

		for (int column = 0;column < COLUMNS;column++) {
			for (int row = 0;row < ROWS;row++) {
				if (board[column][row] != null) board[column][row].update(deltaT);
			}
		}

		// Backwards, so removing a finished text does not skip the next one.
		for (int i = texts.size() - 1;i >= 0;i--) {
			ScrollingText text = (ScrollingText)texts.elementAt(i);
			text.update(deltaT);
			if (!text.isEnabled()) texts.removeElementAt(i);
		}

		//the cleared gems leave the board once they have burst
		if (clearing.size() > 0) {
			for (int i = 0;i < clearing.size();i++) {
				// A clearing gem counts as burst once it is no longer visible. All of them must
				// have burst before any leaves the board.
				if (((ActorSprite)clearing.elementAt(i)).isVisible()) return;
			}
			removeCleared();
			return;
		}

		for (int i = 0;i < 3;i++) piece[i].update(deltaT);

		//move left, move right
		if (keyStates[0]) {
			keyStates[0] = false;
			if (fits(pieceColumn - 1,pieceRow)) pieceColumn--;
		}
		if (keyStates[1]) {
			keyStates[1] = false;
			if (fits(pieceColumn + 1,pieceRow)) pieceColumn++;
		}

		//rotate: the bottom colour goes to the top
		if (keyStates[2] || keyStates[6]) {
			keyStates[2] = false;
			keyStates[6] = false;

			ActorSprite bottom = piece[2];
			piece[2] = piece[1];
			piece[1] = piece[0];
			piece[0] = bottom;
		}

		//fall one cell a step, fast while down is held
		fallTime += deltaT;
		// Level 0 steps every 500 ms and level 4 every 300 ms. Held down, the piece steps every 40
		// ms, about once a tick. Time past the step is dropped, not carried.
		if (fallTime >= (keyStates[3] ? 40 : 500 - 50 * level)) {
			fallTime = 0;

			if (fits(pieceColumn,pieceRow + 1)) pieceRow++;
			else {
				land();
				// The piece is null now, so placePiece must be skipped.
				return;
			}
		}
		placePiece();
	}

	//the piece's gems stay in their cells
	private final void land() {
		// Moves made earlier this tick are placed first, so the gems are drawn in the cells they
		// are stored in.
		placePiece();
		for (int i = 0;i < 3;i++) board[pieceColumn][pieceRow + i] = piece[i];
		piece = null;

		clearLines();
		// When gems clear, removeCleared makes the next piece once they have burst.
		if (clearing.size() == 0) newPiece();
	}

	//every line of three or more gems of one colour, across, down or diagonal, starts clearing
	private final void clearLines() {
		// Right, down, down-right and up-right: with every cell as a start, these reach every
		// straight line.
		int[][] directions = { {1,0},{0,1},{1,1},{1,-1} };

		for (int column = 0;column < COLUMNS;column++) {
			for (int row = 0;row < ROWS;row++) {
				for (int d = 0;d < 4;d++) {
					int length = lineLength(column,row,directions[d][0],directions[d][1]);

					for (int i = 0;length >= 3 && i < length;i++) {
						ActorSprite gem = board[column + i * directions[d][0]][row + i * directions[d][1]];
						// Each cell starts a scan in every direction, so a run of 4 is found from
						// its first and second gem. A gem on crossing or overlapping lines is
						// added and scored once.
						if (!clearing.contains(gem)) {
							gem.setAnimating(true);
							clearing.addElement(gem);
						}
					}
				}
			}
		}

		//10 points a gem, shown rising where the clearing happened
		if (clearing.size() > 0) {
			// 10 points a gem each round: a run of 4 scores 40, and each round of a chain scores
			// on its own.
			points += 10 * clearing.size();
			gemsCleared += clearing.size();

			// The text rises from the first gem found, in the leftmost column and highest row.
			ActorSprite gem = (ActorSprite)clearing.elementAt(0);
			ScrollingText text = new ScrollingText(this,font,"+" + 10 * clearing.size());
			text.setPosition(gem.getX(),gem.getY());
			text.reset();
			texts.addElement(text);
		}
	}

	//the number of gems of the first one's colour in a line from the cell
	private final int lineLength(int column,int row,int dx,int dy) {
		// Gems match when getColumn is equal. An empty start cell gives 0.
		ActorSprite first = board[column][row];

		int length = 0;
		while (first != null && column >= 0 && column < COLUMNS && row >= 0 && row < ROWS && board[column][row] != null && board[column][row].getColumn() == first.getColumn()) {
			length++;
			column += dx;
			row += dy;
		}
		return length;
	}

	//the cleared gems leave the board, the gems above fall into the gaps and the lines they make clear in turn
	private final void removeCleared() {
		for (int column = 0;column < COLUMNS;column++) {
			int bottom = ROWS - 1;
			for (int row = ROWS - 1;row >= 0;row--) {
				ActorSprite gem = board[column][row];
				// Every cell is emptied before a kept gem is written lower. Bottom never rises
				// above row, so no gem yet to be read is overwritten; a kept gem in row 10 above a
				// cleared one in row 11 ends in row 11.
				board[column][row] = null;

				if (gem != null && !clearing.contains(gem)) {
					board[column][bottom] = gem;
					gem.setPosition(boardX + column * cellWidth,boardY + bottom * cellHeight);
					bottom--;
				}
			}
		}
		clearing.removeAllElements();

		// Gems that fell may form new lines. Those burst and come back here, and the next piece or
		// the level's end waits until nothing clears.
		clearLines();
		if (clearing.size() > 0) return;

		// gemsCleared may pass LEVEL_GEMS in one round. The level ends only after the chain is
		// done.
		if (gemsCleared < LEVEL_GEMS) newPiece();
		else if (level < 4) {
			//the next level opens
			if (unlocked < level + 1) unlocked = level + 1;
			endLevel(12); //level completed
		}
		else endLevel(11); //you win
	}

	//the level's points go to the best scores and the message shows until select
	private final void endLevel(int endMessage) {
		message = endMessage;

		// The entry is named by the level, so each level keeps its own score.
		highScores.playerName = levelNames[level];
		highScores.submitScore(points);
		highScores.saveScores();

		save.score = points;
		save.save();

		showScreen(LEVEL_END);
	}

	protected final void keyPressed(int keyCode) {
		//the number keys as game actions
		int action;
		// The keypad numbers act the same whatever getGameAction maps them to.
		switch (keyCode) {
			case KEY_NUM2: action = UP; break;
			case KEY_NUM4: action = LEFT; break;
			case KEY_NUM5: action = FIRE; break;
			case KEY_NUM6: action = RIGHT; break;
			case KEY_NUM8: action = DOWN; break;
			default: action = getGameAction(keyCode);
		}

		switch (action) {
			case UP: keys[4] = true; keyStates[2] = true; break;
			case DOWN: keys[5] = true; keyStates[3] = true; break;
			case LEFT: keys[4] = true; keyStates[0] = true; break;
			case RIGHT: keys[5] = true; keyStates[1] = true; break;
			case FIRE: keys[6] = true; keyStates[6] = true; break;
			default:
				//the back key: star or a soft key
				if (keyCode == KEY_STAR || keyCode < 0) keys[0] = true;
		}
	}

	protected final void keyReleased(int keyCode) {
		//down is held to speed up
		if (keyCode == KEY_NUM8 || getGameAction(keyCode) == DOWN) keyStates[3] = false;
	}

	protected final synchronized void paint(Graphics g) {
		g.setClip(0,0,getWidth(),getHeight());
		g.setColor(0);
		g.fillRect(0,0,getWidth(),getHeight());

		switch (screen) {
			case MAIN_MENU:
				menu.paint(g);
				break;
			case LEVEL_MAP:
				levelMenu.paint(g);
				break;
			case HIGH_SCORES:
				highScores.paint(g);
				break;
			case LEVEL_PLAY:
			case LEVEL_END:
				paintLevel(g);
				break;
		}
	}

	private final void paintLevel(Graphics g) {
		font.drawString(g,levelNames[level],2,2,Graphics.TOP | Graphics.LEFT);
		font.drawString(g,StringTable.getString(28) + " " + points,getWidth() - 2,2,Graphics.TOP | Graphics.RIGHT);

		g.setColor(0x202040);
		g.fillRect(boardX,boardY,COLUMNS * cellWidth,ROWS * cellHeight);

		for (int column = 0;column < COLUMNS;column++) {
			for (int row = 0;row < ROWS;row++) {
				if (board[column][row] != null) board[column][row].paint(g);
			}
		}

		if (piece != null) {
			for (int i = 0;i < 3;i++) piece[i].paint(g);
		}

		for (int i = 0;i < texts.size();i++) ((ScrollingText)texts.elementAt(i)).paint(g);

		startTimer.paint(g);

		if (screen == LEVEL_END) {
			font.drawString(g,StringTable.getString(message),getWidth() / 2,getHeight() / 2 - font.getHeight() - 4,Graphics.TOP | Graphics.HCENTER);
			selectedFont.drawString(g,StringTable.getString(38),getWidth() / 2,getHeight() / 2 + 4,Graphics.TOP | Graphics.HCENTER);
		}
	}
}
