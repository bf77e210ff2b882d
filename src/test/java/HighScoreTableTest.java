import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

//the table of best scores, one a level, in the running game's record store
public class HighScoreTableTest {

	private final Phone phone = new Phone();

	@After
	public void quit() {
		phone.quit();
	}

	@Test
	public void keepsTheBestScoreOfEachLevelInOrderAcrossTables() {
		HighScoreTable table = new HighScoreTable("Island",240,320,null,null);
		table.submitScore(50);
		// The lower 20 does not replace Island's 50.
		table.submitScore(20);

		//Country's 40 goes below Island's kept 50
		table.playerName = "Country";
		table.submitScore(40);
		assertEquals(1,table.findPlayerIndex());

		table.saveScores();

		// A new table reads the saved order back from the record store.
		HighScoreTable loaded = new HighScoreTable("Island",240,320,null,null);
		assertEquals(0,loaded.findPlayerIndex());
		loaded.playerName = "Country";
		assertEquals(1,loaded.findPlayerIndex());
	}
}
