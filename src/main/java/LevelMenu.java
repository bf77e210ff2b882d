import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelMenu {

	private GameCanvas game;

	private Image background;

	private BitmapFont font;

	private IdleSprite[] lockedIcons;

	private IdleSprite[] unlockedIcons;

	private int unlockedCount;

	public boolean active;

	//the cursor
	private int cursor = 0;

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

		lockedIcons = new IdleSprite[5];
		unlockedIcons = new IdleSprite[5];

		for (int i = 0;i < 5;i++) {
			lockedIcons[i] = new IdleSprite(game,levelIcon);
			lockedIcons[i].setRow(0);
			lockedIcons[i].setColumn(i);
			lockedIcons[i].setPosition(originX + positions[i][0],originY + positions[i][1]);

			unlockedIcons[i] = new IdleSprite(game,levelIcon);
			unlockedIcons[i].setRow(3);
			unlockedIcons[i].setColumn(i);
			unlockedIcons[i].setPosition(originX + positions[i][0],originY + positions[i][1]);
		}

		setLevelState(true,1,0);
	}

	public final void setLevelState(boolean menuActive,int unlockedLevels,int initialCursor) {
		//reset the keys (up, down, select)
		game.keyStates[2] = false;
		game.keyStates[3] = false;
		game.keyStates[6] = false;

		active = menuActive;

		unlockedCount = unlockedLevels;

		cursor = initialCursor;

		for (int i = 0;i < 5;i++) {
			if (i <= unlockedCount) unlockedIcons[i].setRow(1);
			else unlockedIcons[i].setRow(3);

			if (active) lockedIcons[i].setRow(0);
			else lockedIcons[i].setRow(2);
		}
	}

	public final void handleInput() {
		if (active) {
			//up key
			if (game.keyStates[2]) {
				game.keyStates[2] = false;

				cursor -= 1;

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
			game.keyStates[6] = false;

			if (cursor <= unlockedCount) { //selected level
				game.selectLevel(cursor); //start the level
			}
		}
	}

	public final void paint(Graphics g) {
		//draw the background
		g.drawImage(background,originX,originY,Graphics.TOP | Graphics.LEFT );

		//draw the level icons
		for (int i = 0;i < 5;i++) {
			if (i == cursor) unlockedIcons[i].paint(g);
			else if (i <= unlockedCount) lockedIcons[i].paint(g);
		}

		//write the name of the level
		//set the label
			String label = "\u00AB Locked \u00BB";
			if (cursor <= unlockedCount) label = "\u00AB " + game.levelNames[cursor] + " \u00BB";

			if (!active) {
				label = "Locked";
				if (cursor <= unlockedCount) label = game.levelNames[cursor];
			}

			int x = originX + 120;
			int y = originY + 301;

			font.drawString(g,label,x,y,3);
	}
}
