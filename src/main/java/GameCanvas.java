import java.util.Random;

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
		menuItems[3] = StringTable.getString(save.musicOn ? 29 : 30);
		menuItems[4] = StringTable.getString(6);
		menu = new Menu(MAIN_MENU,menuItems,menuItems.length,new Rectangle(0,0,getWidth(),getHeight()),font,selectedFont);

		Image map = WTHDMIDlet.loadImage("map");
		levelMenu = new LevelMenu(this,font,map,WTHDMIDlet.loadImage("levels"),(getWidth() - map.getWidth()) / 2,(getHeight() - map.getHeight()) / 2);

		highScores = new HighScoreTable("",getWidth(),getHeight(),font,selectedFont);

		midiPlayer = new MidiPlayer();
		if (save.musicOn) playMusic();

		showScreen(MAIN_MENU);

		running = true;
		new Thread(this).start();
	}

	//ends the game loop, saves the settings and releases the music
	public final void stopGame() {
		running = false;

		save.save();

		midiPlayer.release();
	}

	//the font strip holds every character in the same width
	private final BitmapFont createFont(String fileName) {
		Image strip = WTHDMIDlet.loadImage(fileName);

		char[] chars = FONT_CHARS.toCharArray();
		int[] widths = new int[chars.length];
		for (int i = 0;i < chars.length;i++) widths[i] = strip.getWidth() / chars.length;

		return new BitmapFont(strip,chars,widths,1);
	}

	private final void playMusic() {
		midiPlayer.play(MUSIC);
		midiPlayer.loop(true);
	}

	//returns a random number from 0 to max
	public final int getFrameCount(int max) {
		return random.nextInt(max + 1);
	}

	//the game loop
	public final void run() {
		long lastTime = System.currentTimeMillis();

		while (running) {
			long time = System.currentTimeMillis();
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
		for (int i = 0;i < 7;i++) {
			keys[i] = false;
			keyStates[i] = false;
		}
		screen = newScreen;
	}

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
		}
	}

	//a main menu item was chosen
	public final void onSelect(int menuId,int item) {
		switch (item) {
			case 1: //new game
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
				save.save();
				break;
			case 4:
				midlet.tryDestroy(true);
				break;
		}
	}

	//starts the level's play
	public final void selectLevel(int level) {
		this.level = level;
	}

	protected final void keyPressed(int keyCode) {
		//the number keys as game actions
		int action;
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
		}
	}
}
