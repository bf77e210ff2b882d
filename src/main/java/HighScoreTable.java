import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * High scores kept in descending order. They are stored one entry per record in the wthd.hsc
 * record store and drawn centred on screen.
 */
public final class HighScoreTable {

	private BitmapFont font;

	private BitmapFont highlightFont;

	//the list of high score entries
	private Vector/*<HighScoreEntry>*/ entries;

	public String playerName;

	private int width,height;

	public HighScoreTable(String name,int screenWidth,int screenHeight,BitmapFont bitmapFont,BitmapFont selectedFont) {
		playerName = name;

		font = bitmapFont;

		highlightFont = selectedFont;

		width = screenWidth;
		height = screenHeight;

		entries = new Vector();

		//try loading the high scores
		boolean success = loadScores();

		//if loading high scores failed, create them
		if (!success || entries.size() <= 0) {
			entries.removeAllElements();

		//create some default scores
			entries.addElement(new HighScoreEntry("Business",0));
			entries.addElement(new HighScoreEntry("Country",0));
			entries.addElement(new HighScoreEntry("Island",0));
			entries.addElement(new HighScoreEntry("A. Egypt",0));
			entries.addElement(new HighScoreEntry("Night Life",0));
		}
	} //</HighScoreTable>

	//loads the high scores from record store, returns true on success
	private boolean loadScores() {
		//the record store
		RecordStore recordStore = null;

		//the enumeration of the records
		RecordEnumeration recordEnumeration = null;

		//read from the recordStore
			boolean success = true;

		//open the record store
			try {
				// On first run the store is created empty. The read loop does nothing and success
				// stays true, but the empty list triggers the defaults.
				recordStore = RecordStore.openRecordStore("wthd.hsc",true);
			}
			catch (RecordStoreException ex) {
				System.out.println(ex);
				ex.printStackTrace();
				success = false;
			}

		//create the enumeration
			try {
				recordEnumeration = recordStore.enumerateRecords(null,null,false);
			}
			catch (RecordStoreException ex) {
				System.out.println(ex);
				ex.printStackTrace();
				success = false;
			}

			// The list is cleared before reading. insertEntry sorts the entries whatever order the
			// records come in.
			entries.removeAllElements();

			try {
				int recordId;

		 		while (recordEnumeration.hasNextElement()) {
					recordId = recordEnumeration.nextRecordId();
			//store the record data as an input stream
					ByteArrayInputStream iStream = new ByteArrayInputStream(recordStore.getRecord(recordId));
			//convert the input stream to a data input stream
					DataInputStream inputStream = new DataInputStream(iStream);
					try {
						String playerName = inputStream.readUTF();
						int highScore = inputStream.readInt();

						insertEntry(new HighScoreEntry(playerName,highScore));
					}
					catch (EOFException ex) {
						System.out.println(ex);
						ex.printStackTrace();
						success = false;
					}
				}
			}
			catch (RecordStoreException ex) {
				System.out.println(ex);
				ex.printStackTrace();
				success = false;
			}
			catch (IOException ex) {
				System.out.println(ex);
				ex.printStackTrace();
				success = false;
			}

		//close the record store
			try {
				recordStore.closeRecordStore();
			}
			catch (RecordStoreException ex) {
				System.out.println(ex);
				ex.printStackTrace();
				success = false;
			}

		return success;
	} //</loadScores>

	//saves the high scores into the record store
	public final void saveScores() {
		int recordStoreId = 0;

		//the record store
		RecordStore recordStore = null;

		//the enumeration of the records
		RecordEnumeration recordEnumeration = null;

		//create a file output stream
			ByteArrayOutputStream ostream = new ByteArrayOutputStream();
			DataOutputStream outputStream = new DataOutputStream(ostream);

		//open the record store
			try {
				 recordStore = RecordStore.openRecordStore("wthd.hsc",true);
			}
			catch (RecordStoreException ex) {
				 System.out.println(ex);
				 ex.printStackTrace();
			}

		//create the enumeration
			try {
				recordEnumeration = recordStore.enumerateRecords(null,null,false);
			}
			catch (RecordStoreException ex) {
				System.out.println(ex);
				ex.printStackTrace();
			}

		//delete all the records from the store
			try {
				int recordId;

		 		while (recordEnumeration.hasNextElement()) {
					recordId = recordEnumeration.nextRecordId();
					try {
			 			recordStore.deleteRecord(recordId);
					}
					catch (RecordStoreException ex) {
						System.out.println(ex);
						ex.printStackTrace();
					}
				}
			}
			catch (RecordStoreException ex) {
				System.out.println(ex);
				ex.printStackTrace();
			}

		//write the new data to the record store
			for (int i = 0;i < entries.size();i++) {

				//get the high score entry
				HighScoreEntry entry = (HighScoreEntry)entries.elementAt(i);

			//store the data into the outputStream
				try {
					outputStream.writeUTF(entry.name);
					outputStream.writeInt(entry.score);

					outputStream.flush();
				}
				catch (IOException ex) {
					System.out.println(ex);
					ex.printStackTrace();
				}

			//convert the data to byte array
				byte[] data = ostream.toByteArray();

			//add the data as a record into the recordStore
				try {
					recordStore.addRecord(data,0,data.length);
					// The reset makes the next record hold only its own entry.
					ostream.reset();
				}
				catch (RecordStoreException ex) {
					System.out.println(ex);
					ex.printStackTrace();
				}
			}

		//close the record store
			try {
			 	recordStore.closeRecordStore();
			}
			catch (RecordStoreException ex) {
			 	System.out.println(ex);
			 	ex.printStackTrace();
			}
	} //</saveScores>

	//submits the user's score to the high score list
	public final void submitScore(int newScore) {
		//record a score only if it's bigger than the lowest score

		HighScoreEntry score = new HighScoreEntry(playerName,newScore);
		HighScoreEntry highScore;

		//if the current player exists in the list, then update the score only if the new one is greater
		int playerIndex = findPlayerIndex();
		// A player already listed is replaced only by a strictly higher score; a lower or equal
		// score leaves the table unchanged.
		if (playerIndex != -1) {
			highScore = (HighScoreEntry)entries.elementAt(playerIndex);
			if (score.score > highScore.score) {
				//replace the old score
				entries.removeElementAt(playerIndex);

				insertEntry(score);
			}
		}
		else { //no such player exists in the high score list, so insert
			// The last entry is the lowest, since the list is sorted descending. A new player must
			// beat it strictly to enter.
			if (score.score > ((HighScoreEntry)entries.elementAt(entries.size() - 1)).score) {
				// Insert first, then drop the last entry, so the size stays the same. Example:
				// five entries, lowest 10, new score 15 gives six entries, and then the 10 is
				// removed.
				insertEntry(score);

				//remove the lowest score
				entries.removeElementAt(entries.size() - 1);
			}
		}
	} //</submitScore>

	//inserts the entry into the high scores table
	private void insertEntry(HighScoreEntry score) {
		//place it
		Enumeration elements = entries.elements();

		// The new entry goes before the first entry with a strictly lower score, so on equal
		// scores the older entry stays ahead. Changing the Vector mid-enumeration works only
		// because the method returns at once.
		while (elements.hasMoreElements()) {
			HighScoreEntry currentScore = (HighScoreEntry)elements.nextElement();

			if (currentScore.score < score.score) {
				entries.insertElementAt(score,entries.indexOf(currentScore));
				return;
			}
		}
		//if it couldn't be placed, then place it at the end of the list
		entries.addElement(score);
	}

	//returns the index of the player in the high scores table, or -1 if it was not found
	public final int findPlayerIndex() {
		// Names match case-insensitively; the first match wins.
		String currentPlayer = playerName.toUpperCase();

		for (int i = 0;i < entries.size();i++) {
			if (currentPlayer.compareTo(((HighScoreEntry)entries.elementAt(i)).name.toUpperCase()) == 0) return i;
		}
		return -1;
	}

	public final void paint(Graphics g) {
		String title = StringTable.getString(2);

		// The box holds the title, one blank line and the entries. Example: 5 entries give 7
		// lines, so boxHeight is 7 times the font height plus 6 × 8.
		int lineNo = 1 + entries.size() + 1; //there are some empty lines
		int lineSpacing = 8;

		int boxHeight = lineNo * font.getHeight() + (lineNo - 1) * lineSpacing;
		int y = (height - boxHeight) / 2;

	//draw the title
		int x = (width - font.getStringWidth(title)) / 2;
		font.drawString(g,title,x,y,Graphics.TOP | Graphics.LEFT);

		y += (font.getHeight() + font.getHeight() + lineSpacing); //skip 2 lines

		// The sample string only sets the column width. Names are left-aligned at x, and scores
		// are right-aligned to scoreRightBorder.
		String nameSample = "Alex Carter   9999";
		x = (width - font.getStringWidth(nameSample)) / 2;
		int scoreRightBorder = x + font.getStringWidth(nameSample);

		String currentPlayer = playerName.toUpperCase();
		for (int i = 0;i < entries.size();i++) {
			HighScoreEntry score = (HighScoreEntry)entries.elementAt(i);

			// Uses the same case-insensitive match as findPlayerIndex.
			if (currentPlayer.compareTo(score.name.toUpperCase()) == 0) {
				//the current player's score being highlighted
				highlightFont.drawString(g,score.name,x,y,Graphics.TOP | Graphics.LEFT);

				String points = Integer.toString(score.score);
				highlightFont.drawString(g,points,scoreRightBorder - highlightFont.getStringWidth(points),y,Graphics.TOP | Graphics.LEFT);
			}
			else {
				//non—current player
				font.drawString(g,score.name,x,y,Graphics.TOP | Graphics.LEFT);

				String points = Integer.toString(score.score);
				font.drawString(g,points,scoreRightBorder - font.getStringWidth(points),y,Graphics.TOP | Graphics.LEFT);
			}

			y += (font.getHeight() + lineSpacing); //skip 1 line
		}
	}
}
