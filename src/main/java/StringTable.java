/**
 * Keeps the game's fixed interface texts in the only row of a two-dimensional array and hands one
 * back by position, so callers choose text by a numeric id rather than by name. For example, id 2
 * gives "High Scores", the title HighScoreTable.paint draws. "Actions" appears twice, at ids 16
 * and 27, so either id yields the same text.
 */
public final class StringTable {

	//list of strings
		private static final String[][] TEXTS = { {"Resume",
	                                				"New Game",
	                                				"High Scores",
	                                				"Game Controls",
	                                				"How to play",
	                                				"Credits",
	                                				"Quit",
	                                				"Loading...",
	                                				"Presents",
	                                				"Level",
	                                				"Game Over",
	                                				"Great! You Win",
	                                				"Level Completed",
	                                				"Press 5 to Start",
	                                				"Controls",
	                                				"Keys",
	                                				"Actions",
	                                				"Rotate",
	                                				"Speed Up",
	                                				"Move Left",
	                                				"Move Right",
	                                				"Enter",
	                                				"Menu",
	                                				"Pause",
	                                				"Paused",
	                                				"Enter Your Name",
	                                				"OK",
	                                				"Actions",
	                                				"Score",
	                                				"Music On",
	                                				"Music Off",
	                                				"Sound On",
	                                				"Sound Off",

													"High Score",

													"Back",

													"Career Mode",
													"Continue",
													"Instant Play",

													"Press 5 to Continue" },
	                            };

		//returns the string with the given id
		public static String getString(int id) {
			// The row holds 39 strings, so valid ids run from 0 to 38, with 13 giving "Press 5 to
			// Start"; an id outside that range throws ArrayIndexOutOfBoundsException.
			return TEXTS[0][id];
		} //</getString>

	//StringTable class
}
