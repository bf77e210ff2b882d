/*
 * Starts the game through Phone, presses number keys and checks the canvas's screen field after
 * each press. Each test quits in quit, so the next one builds a fresh game. The last two tests
 * check the music player and the bitmap font outside the running menus.
 */
import static javax.microedition.lcdui.Canvas.KEY_NUM2;
import static javax.microedition.lcdui.Canvas.KEY_NUM5;
import static javax.microedition.lcdui.Canvas.KEY_NUM8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

//the screens of the running game, played through its keys
public class GameCanvasTest {

	private final Phone phone = new Phone();

	@After
	public void quit() {
		phone.quit();
	}

	@Test
	public void startsOnTheMainMenuAndQuitEndsIt() {
		assertEquals(GameCanvas.MAIN_MENU,phone.canvas.screen);

		// With Resume hidden the menu opens on New Game, so three nexts reach Quit, whose select
		// calls tryDestroy.
		phone.press(KEY_NUM8,KEY_NUM8,KEY_NUM8,KEY_NUM5);

		// The game has ended once the bridge's current midlet is no longer this one.
		Phone.waitFor(() -> !phone.isRunning());
	}

	@Test
	public void newGameOpensTheLevelMapWhereOnlyAnOpenLevelStarts() {
		phone.press(KEY_NUM5);
		assertEquals(GameCanvas.LEVEL_MAP,phone.canvas.screen);

		//level 2 is locked
		phone.press(KEY_NUM8,KEY_NUM8,KEY_NUM5);
		assertEquals(GameCanvas.LEVEL_MAP,phone.canvas.screen);

		// Up goes back to level 1, which is allowed because unlocked starts at 1.
		phone.press(KEY_NUM2,KEY_NUM5);
		assertEquals(GameCanvas.LEVEL_PLAY,phone.canvas.screen);
		assertEquals(1,phone.canvas.level);
	}

	@Test
	public void highScoresShowTheTableUntilSelect() {
		// One next from New Game reaches High Scores.
		phone.press(KEY_NUM8,KEY_NUM5);
		assertEquals(GameCanvas.HIGH_SCORES,phone.canvas.screen);

		phone.press(KEY_NUM5);
		assertEquals(GameCanvas.MAIN_MENU,phone.canvas.screen);
	}

	@Test
	public void theMusicSettingIsSaved() {
		assertFalse(new GameSave().musicOn);

		// Two nexts reach the music item, whose select flips musicOn and saves it.
		phone.press(KEY_NUM8,KEY_NUM8,KEY_NUM5);

		Phone.waitFor(() -> new GameSave().musicOn);
	}

	@Test
	public void theMainMenuWrapsAroundPastResume() {
		//from Quit, next is New Game
		phone.press(KEY_NUM8,KEY_NUM8,KEY_NUM8,KEY_NUM8,KEY_NUM5);

		assertEquals(GameCanvas.LEVEL_MAP,phone.canvas.screen);
	}

	@Test
	public void musicPlaysAgainAfterItsPlayerWasReleased() throws Exception {
		// Playing again after release must build a new player, so reflection checks the private
		// player field.
		MidiPlayer music = new MidiPlayer();
		music.play("/music.mid");
		music.release();
		music.play("/music.mid");

		Field player = MidiPlayer.class.getDeclaredField("player");
		player.setAccessible(true);
		assertNotNull(player.get(music));
	}

	@Test
	public void aCharacterOutsideTheFontTakesTheWidthOfASpace() {
		// The strip holds two characters, each 4 wide, and '/' is not among them.
		BitmapFont font = new BitmapFont(Image.createImage(8,4),"AB".toCharArray(),new int[] {4,4},1);
		assertEquals(font.getStringWidth("A B"),font.getStringWidth("A/B"));

		font.drawString(Image.createImage(20,4).getGraphics(),"A/B",0,0,Graphics.TOP | Graphics.LEFT);
	}
}
