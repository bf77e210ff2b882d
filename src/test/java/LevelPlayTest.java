/*
 * Plays levels through Phone's startLevel and drop, which colour each piece by its sprite column
 * and hold down until it lands. Results are read from the canvas's fields, waiting where the game
 * loop's own thread has to catch up.
 */
import static javax.microedition.lcdui.Canvas.KEY_NUM2;
import static javax.microedition.lcdui.Canvas.KEY_NUM4;
import static javax.microedition.lcdui.Canvas.KEY_NUM5;
import static javax.microedition.lcdui.Canvas.KEY_NUM8;
import static javax.microedition.lcdui.Canvas.KEY_STAR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

//the falling-gem level, played through the running game's keys
public class LevelPlayTest {

	private final Phone phone = new Phone();

	private final GameCanvas canvas = phone.canvas;

	@After
	public void quit() {
		phone.quit();
	}

	@Test
	public void aLandedLineOfThreeClearsLeavesTheBoardAndScores() {
		phone.startLevel(0);

		// One colour dropped in column 3 lands in rows 9 to 11 as a line down, giving 3 gems times
		// 10 points.
		phone.drop(3,2,2,2);

		Phone.waitFor(() -> canvas.points > 0);
		assertEquals(30,canvas.points);
		// Cleared gems leave the board only after their burst ends.
		Phone.waitFor(() -> canvas.board[3][11] == null);
		assertNull(canvas.board[3][9]);
	}

	@Test
	public void aFullBoardEndsInGameOverWithTheScoreSaved() {
		phone.startLevel(1);

		//one line scores, then the pieces pile up while down is held
		phone.drop(3,4,4,4);
		// With down held, pieces of random colours pile up in column 3 until a new one has no
		// room.
		canvas.keyPressed(KEY_NUM8);
		Phone.waitFor(() -> canvas.screen == GameCanvas.LEVEL_END);

		assertEquals(10,canvas.message);
		assertTrue(canvas.points >= 30);
		assertEquals(canvas.points,new GameSave().score);
		// endLevel submits the points as the level's name, so a table read back from the store
		// ranks Country first.
		assertEquals(0,new HighScoreTable("Country",240,320,null,null).findPlayerIndex());

		// A lost level leads to the scores, not the map.
		phone.press(KEY_NUM5);
		assertEquals(GameCanvas.HIGH_SCORES,canvas.screen);
	}

	@Test
	public void completingALevelOpensTheNext() {
		phone.startLevel(1);
		// 27 plus one line of three reaches the 30 gems that complete a level.
		canvas.gemsCleared = 27;

		phone.drop(3,1,1,1);
		Phone.waitFor(() -> canvas.screen == GameCanvas.LEVEL_END);
		assertEquals(12,canvas.message);
		assertEquals(2,canvas.unlocked);

		phone.press(KEY_NUM5);
		assertEquals(GameCanvas.LEVEL_MAP,canvas.screen);
		phone.press(KEY_NUM5);
		assertEquals(GameCanvas.LEVEL_PLAY,canvas.screen);
		assertEquals(2,canvas.level);
	}

	@Test
	public void linesClearAcrossAndDiagonally() {
		phone.startLevel(0);

		// Bottom row 11 reads 0 0 0 across columns 1 to 3.
		phone.drop(1,1,2,0);
		phone.drop(2,3,4,0);
		phone.drop(3,5,6,0);
		// piece stays null until removeCleared makes the next one, so a new piece means the
		// clearing is over.
		Phone.waitFor(() -> canvas.piece != null);
		assertEquals(30,canvas.points);

		//rows 7 to 9: 1 4 0, 2 0 2, 0 6 4
		phone.drop(1,1,2,0);
		phone.drop(2,4,0,6);
		// The 0s at column 1 row 9, column 2 row 8 and column 3 row 7 make a rising diagonal.
		phone.drop(3,0,2,4);
		Phone.waitFor(() -> canvas.piece != null);
		assertEquals(60,canvas.points);
	}

	@Test
	public void gemsThatFallIntoALineClearInAChain() {
		phone.startLevel(0);

		phone.drop(1,1,2,4);
		phone.drop(2,3,6,4);
		phone.drop(4,0,1,5);
		phone.drop(5,2,3,5);
		//5 5 5 across clears, the 4 above falls beside 4 4
		phone.drop(3,6,4,5);

		Phone.waitFor(() -> canvas.piece != null);
		// Two lines of three: the 5s, then the 4s left by the fall.
		assertEquals(60,canvas.points);
	}

	@Test
	public void thePieceMovesThroughNoWallAndNoGem() {
		phone.startLevel(0);

		phone.press(KEY_NUM4,KEY_NUM4,KEY_NUM4,KEY_NUM4);
		assertEquals(0,canvas.pieceColumn);
		phone.drop(0,1,2,3);

		//beside the gems in column 0 the next piece cannot move left
		Phone.waitFor(() -> canvas.piece != null);
		phone.press(KEY_NUM4,KEY_NUM4);
		assertEquals(1,canvas.pieceColumn);
		canvas.keyPressed(KEY_NUM8);
		// Down is released early so the piece does not land before the next left press.
		Phone.waitFor(() -> canvas.pieceRow >= 4);
		canvas.keyReleased(KEY_NUM8);
		// From row 7 the piece covers row 9, where column 0 is full, so fits refuses the move.
		Phone.waitFor(() -> canvas.pieceRow >= 7);
		phone.press(KEY_NUM4);
		assertEquals(1,canvas.pieceColumn);
	}

	@Test
	public void rotatingMovesTheBottomColourToTheTop() {
		phone.startLevel(0);
		ActorSprite[] piece = canvas.piece;
		// rotate changes the entries of the canvas's own array, so this reference sees each
		// rotation.
		for (int i = 0;i < 3;i++) piece[i].setColumn(i + 1);

		phone.press(KEY_NUM2);
		assertColours(piece,3,1,2);
		phone.press(KEY_NUM5);
		assertColours(piece,2,3,1);
	}

	private static void assertColours(ActorSprite[] piece,int top,int middle,int bottom) {
		assertEquals(top,piece[0].getColumn());
		assertEquals(middle,piece[1].getColumn());
		assertEquals(bottom,piece[2].getColumn());
	}

	@Test
	public void aPausedLevelStandsStillAndResumes() {
		phone.startLevel(0);
		ActorSprite[] piece = canvas.piece;

		phone.press(KEY_STAR);
		assertEquals(GameCanvas.MAIN_MENU,canvas.screen);
		int row = canvas.pieceRow;
		// Level 0 falls one row every 500 ms, so an unpaused piece would have moved in 600.
		Phone.sleep(600);
		assertEquals(row,canvas.pieceRow);

		//Resume is the first item of the pause menu
		phone.press(KEY_NUM5);
		assertEquals(GameCanvas.LEVEL_PLAY,canvas.screen);
		// The same array means the level went on where it stopped rather than restarting.
		assertSame(piece,canvas.piece);

		canvas.hideNotify();
		assertEquals(GameCanvas.MAIN_MENU,canvas.screen);
	}
}
