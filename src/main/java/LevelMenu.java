/*
 * Draws a level-selection screen and moves a cursor over five level icons, using key flags it
 * shares with the game canvas. setLevelState sets whether the cursor can move, how far levels are
 * unlocked and where the cursor starts, then picks sprite rows to match. handleInput reads and
 * clears the up, down and select flags, and starts a level through the canvas only when the cursor
 * is on an unlocked index. paint draws the background, the icons and a name or lock label under
 * them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelMenu {

	private GameCanvas game;

	private Image background;

	private BitmapFont font;

	private IdleSprite[] icons;

	private IdleSprite[] cursorIcons;

	/**
	 * Levels 0 through this index count as unlocked; the constructor starts it at 1, so two levels
	 * open.
	 */
	private int highestUnlocked;

	public boolean active;

	//the cursor
	private int cursor = 0;

	/**
	 * Top-left of the background; every icon and the label are offset from this point.
	 */
	private int originX;

	private int originY;

	//the level icon positions in the parchment
	private int[][] positions = { {44,185},
						{75,73},
						{149,36},
						{178,95},
						{189,230} };

	public LevelMenu(GameCanvas canvas,BitmapFont bitmapFont,Image bg,Image levelIcon,int x,int y) {
		game = canvas;

		font = bitmapFont;

		background = bg;

		originX = x;
		originY = y;

		icons = new IdleSprite[5];
		cursorIcons = new IdleSprite[5];

		for (int i = 0;i < 5;i++) {
			// Both sprite sets share one sheet, with column i for level i; rows are reassigned in
			// setLevelState.
			icons[i] = new IdleSprite(game,levelIcon);
			icons[i].setRow(0);
			icons[i].setColumn(i);
			icons[i].setPosition(originX + positions[i][0],originY + positions[i][1]);

			cursorIcons[i] = new IdleSprite(game,levelIcon);
			cursorIcons[i].setRow(3);
			cursorIcons[i].setColumn(i);
			cursorIcons[i].setPosition(originX + positions[i][0],originY + positions[i][1]);
		}

		setLevelState(true,1,0);
	}

	public final void setLevelState(boolean menuActive,int highestUnlockedLevel,int initialCursor) {
		//reset the keys (up, down, select)
		game.keyStates[2] = false;
		game.keyStates[3] = false;
		game.keyStates[6] = false;

		active = menuActive;

		highestUnlocked = highestUnlockedLevel;

		cursor = initialCursor;

		for (int i = 0;i < 5;i++) {
			// Cursor icons use row 1 when unlocked and row 3 when locked; plain icons switch from
			// row 0 to row 2 while inactive.
			if (i <= highestUnlocked) cursorIcons[i].setRow(1);
			else cursorIcons[i].setRow(3);

			if (active) icons[i].setRow(0);
			else icons[i].setRow(2);
		}
	}

	public final void handleInput() {
		if (active) {
			//up key
			if (game.keyStates[2]) {
				game.keyStates[2] = false;

				cursor -= 1;

				// From cursor 0, up gives -1 and wraps to 4.
				if (cursor < 0) cursor = 4; //wrap around
			}

			//down key
			if (game.keyStates[3]) {
				game.keyStates[3] = false;

				cursor += 1;

				if (cursor >= 5) cursor = 0; //wrap around
			}
		}

		//select key
		if (game.keyStates[6]) {
			// Select is read even while inactive, so a fixed cursor can still start its level.
			game.keyStates[6] = false;

			if (cursor <= highestUnlocked) { //selected level
				game.selectLevel(cursor); //start the level
			}
		}
	}

	public final void paint(Graphics g) {
		//draw the background
		g.drawImage(background,originX,originY,Graphics.TOP | Graphics.LEFT );

		//draw the level icons
		for (int i = 0;i < 5;i++) {
			if (i == cursor) cursorIcons[i].paint(g);
			else if (i <= highestUnlocked) icons[i].paint(g);
		}

		//write the name of the level
		//set the label
			String label = "\u00AB Locked \u00BB";
			// With cursor 1 and highestUnlocked 1 this shows the level name between guillemets;
			// inactive mode drops them.
			if (cursor <= highestUnlocked) label = "\u00AB " + game.levelNames[cursor] + " \u00BB";

			if (!active) {
				label = "Locked";
				if (cursor <= highestUnlocked) label = game.levelNames[cursor];
			}

			int x = originX + 120;
			int y = originY + 301;

			font.drawString(g,label,x,y,Graphics.HCENTER | Graphics.VCENTER);
	}
}
