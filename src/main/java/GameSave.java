import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Game progress and settings, kept as a single record in the record store named by recordName.
 * Writes and reads must use the same field order.
 */
public final class GameSave {

	//game state
	public byte state = 0;
	public int score = 0;
	private int level = 1;
	private int progress = 0;

	public boolean musicOn = false;
	public boolean soundOn = false;

	private String recordName;
	private int recordId;

	//load the previous game save or if there is no previous save, create the record
	public GameSave() {
		state = 0;
		score = 0;
		level = 1;
		progress = 0;

		//by default music off and sound on
		musicOn = false;
		soundOn = true;

		// The constructor, load() and save() all open the store by this name.
		recordName = "wthd.dat";

	// try to load game save from record
		if (!load()) {
		//create new record
			RecordStore recordStore = null;
		//create a file output stream
			ByteArrayOutputStream ostream = new ByteArrayOutputStream();
			DataOutputStream outputStream = new DataOutputStream(ostream);

		//open the record store
			int newRecordId = 0;
			try {
				 recordStore = RecordStore.openRecordStore(recordName,true);
			}
			catch (RecordStoreException ex) {
				 System.out.println(ex);
				 ex.printStackTrace();
			}
		//get the new record's id
			try {
				 newRecordId = recordStore.getNextRecordID();
			}
			catch (RecordStoreException ex) {
				 System.out.println(ex);
				 ex.printStackTrace();
			}
			// This id is fetched before addRecord, so it is the id the new record receives; save()
			// later overwrites that id with setRecord.
			recordId = newRecordId;
			try {
			//store the data into the outputStream
				 outputStream.writeByte(state);
				 outputStream.writeInt(score);
				 outputStream.writeInt(level);
				 outputStream.writeInt(progress);
				 outputStream.writeBoolean(musicOn);
				 outputStream.writeBoolean(soundOn);

				 outputStream.flush();
			}
			catch (IOException ex) {
				 System.out.println(ex);
				 ex.printStackTrace();
			}

		//convert the data to the byte array
			byte[] data = ostream.toByteArray();

		//add the data as a record into the recordStore
			try {
				 recordStore.addRecord(data, 0, data.length);
				 ostream.reset();
			}
			catch (RecordStoreException ex) {
				 System.out.println(ex);
				 ex.printStackTrace();
			}

		//close the record store
			try {
				 recordStore.closeRecordStore();
			}
			catch (RecordStoreException ex) {
				 System.out.println(ex);
				 ex.printStackTrace();
			}
		}
	}

	//opens the record store and tries to load game save from it, if a record store exists
	private boolean load() {
		//the record store
		RecordStore recordStore = null;

		//the enumeration of the records
		RecordEnumeration recordEnumeration = null;

		//read from the recordStore
			boolean success = true;

		//open the record store
			try {
				 // The create flag is true, so a missing store is created empty. Zero records then
				 // makes load() return false, and the constructor writes the first record.
				 recordStore = RecordStore.openRecordStore(recordName,true);
			}
			catch (RecordStoreException ex) {
				 System.out.println(ex);
				 ex.printStackTrace();
				 success = false;
			}

			int numRecords = 0;
			try {
				 numRecords = recordStore.getNumRecords();
			}
			catch (RecordStoreException ex) {
				 System.out.println(ex);
				 ex.printStackTrace();
			}

			if (numRecords > 0) {
			//create the enumeration
				try {
					 recordEnumeration = recordStore.enumerateRecords(null,null,false);
				}
				catch (RecordStoreException ex) {
					 System.out.println(ex);
					 ex.printStackTrace();
					 success = false;
				}

				try {
					 int recordId;

				//iterate through the enumeration and load each record via its id
					 while (recordEnumeration.hasNextElement()) {
						 recordId = recordEnumeration.nextRecordId();
					//store the record data as an input stream
						 ByteArrayInputStream iStream = new ByteArrayInputStream(recordStore.getRecord(recordId));
					//convert the input stream to a data input stream
						 DataInputStream inputStream = new DataInputStream(iStream);
						 try {
						//load the record
							 this.recordId = recordId;

							 state = inputStream.readByte();
							 score = inputStream.readInt();
							 level = inputStream.readInt();
							 progress = inputStream.readInt();
							 musicOn = inputStream.readBoolean();
							 soundOn = inputStream.readBoolean();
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
			}
			else success = false;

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
	} //</load>

	//saves the game configuration data into the record store
	public final void save() {
		//game save variables
			int recordId = this.recordId;

		//the record store
			RecordStore recordStore = null;

		//create a file output stream
			ByteArrayOutputStream ostream = new ByteArrayOutputStream();
			DataOutputStream outputStream = new DataOutputStream(ostream);

		//open the record store
			try {
				 recordStore = RecordStore.openRecordStore(recordName,true);
			}
			catch (RecordStoreException ex) {
				 System.out.println(ex);
				 ex.printStackTrace();
			}

			try {
			 //store the data into the outputStream
				 state = 1;
				 outputStream.writeByte(state);
				 outputStream.writeInt(score);
				 outputStream.writeInt(level);
				 outputStream.writeInt(progress);
				 outputStream.writeBoolean(musicOn);
				 outputStream.writeBoolean(soundOn);

				 outputStream.flush();
			}
			catch (IOException ex) {
				 System.out.println(ex);
				 ex.printStackTrace();
			}

		//convert the data to byte array
			byte[] data = ostream.toByteArray();

		//overwrite the existing record with the data
			try {
				 // Replaces the record found by load() or created by the constructor; no new
				 // record is added.
				 recordStore.setRecord(recordId,data,0,data.length);
				 ostream.reset();
			}
			catch (RecordStoreException ex) {
				 System.out.println(ex);
				 ex.printStackTrace();
			}

		//close the record store
			try {
				 recordStore.closeRecordStore();
			}
			catch (RecordStoreException ex) {
				 System.out.println(ex);
				 ex.printStackTrace();
			}
	}
}
