/**
 * Holds one high score row: a player's name and score, defaulting to empty and zero.
 */
final class HighScoreEntry {

	public String name;

	public int score;

	public HighScoreEntry() {
		name = "";
		score = 0;
	}

	public HighScoreEntry(String playerName,int userScore) {
		this.name = playerName;
		this.score = userScore;
	}
}
