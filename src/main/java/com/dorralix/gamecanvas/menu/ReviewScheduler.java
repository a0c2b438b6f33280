package com.dorralix.gamecanvas.menu;

import com.dorralix.language.LexiconException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A simple spaced repetition scheduler which allows users to review items of
 * a lexicon.<br></br>
 * 
 * This class uses a simple model which starts out with a small review interval
 * for new items and increases this interval each time a user reviews
 * the item. The relative interval growth is by default 2, meaning that every
 * review takes twice as long space as the previous one. The default interval
 * for a new item is 30 seconds.<br></br>
 * 
 * The main uses of this class are retrieving the next item and providing
 * feedback on item quality. Always retrieve items from the scheduler by
 * calling <em>next()</em> rather than keeping a copy of the scheduler's list
 * of items.
 */
public class ReviewScheduler {
	/**
	 * Words in descending frequency order. Records take words from this list by position.
	 */
	private List words;
	/**
	 * Records are only ever appended, so record i belongs to words.get(i).
	 */
	private ArrayList records;
	private int growthFactor;
	private int initialInterval;

	/**
	 * Creates a scheduler that reviews items in the given lexicon. The
	 * database file is where the scheduler maintains its list of reviewed
	 * items and persistent schedule between uses. The initial database file
	 * does not need to exist before instantiating the scheduler, as will
	 * happen if instantiating for first use.
	 * 
	 * @param lexInputStream
	 * @param databaseFile file saved as state for the schedule.
	 * @throws LexiconException
	 */
	public ReviewScheduler(InputStream lexInputStream, String databaseFile) throws LexiconException {
		words = new ArrayList();		
		growthFactor = 2;
		initialInterval = 30;
		if (lexInputStream == null)
			throw new NullPointerException("lexInputStream cannot be null");
		// Must run before loadRecords, which throws IllegalStateException on an empty word list.
		loadLexicon(lexInputStream);
		loadRecords(databaseFile);
	}
	
	/**
	 * Saves the scheduler's current state to the given database file. The
	 * scheduler does not auto-save its state. This method
	 * should be called to persist any changes to the schedule. Any previous
	 * file will be overwritten.
	 * 
	 * @param databaseFile a target file
	 */
	public void save(String databaseFile) {
		try (FileOutputStream fileOut = new FileOutputStream(databaseFile);
			ObjectOutputStream out = new ObjectOutputStream(fileOut)) {
			// Writes the whole record list with Java serialization, and write errors are
			// swallowed.
			out.writeObject(records);
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
	}
	
	private void loadLexicon(InputStream lexisource) throws LexiconException {
		com.dorralix.language.Lexicon lexicon =
			new com.dorralix.language.Lexicon(lexisource);
		words = GraphicsUtil.loadWords(lexicon);
	}
	
	private void loadRecords(String databaseFile) {
		if (words.size() == 0)
			throw new IllegalStateException("Lexicon list must be initialized before this method is called");
		File file = new File(databaseFile);
		boolean isSuccess = false;
		if (file.exists()) {
			try (FileInputStream fileIn = new FileInputStream(file);
				ObjectInputStream in = new ObjectInputStream(fileIn)) {
				records = (ArrayList) in.readObject();
				isSuccess = true;
			} catch (FileNotFoundException e) {
				// see below
			} catch (IOException e) {
				// see below
			} catch (ClassNotFoundException e) {
				// see below
			}
		}
		// Any read or class-loading failure falls back to an empty list, so the schedule restarts
		// from the most frequent word.
		if (!isSuccess) {
			records = new ArrayList(0);
		}
	}
	
	/**
	 * Returns the next item to review. For a new item, this method returns
	 * the most commonly used unreviewed item of the lexicon. For a reviewed
	 * item, it returns one that is due, or returns a new item if no items are
	 * currently due. This method then starts a new interval for return items.
	 * 
	 * @return an <em>ItemRecord</em> of the most common unreviewed word, or
	 * <code>null</code> if all items have been reviewed
	 */
	public ItemRecord next() {
		if (records.size() == 0) { // first use
			// return first item
			ItemRecord record = createRecord();
			records.add(record);
			return record;
		} else {
			// A due record wins over a new word. When none is due and every word already has a
			// record, createRecord gives null, and that null is returned.
			ItemRecord record = findDue();
			if (record == null) { // create a new record if none are due
				ItemRecord record2 = createRecord();
				if (record2 != null)
					records.add(record2);
				return record2;
			} else { // adjust time stamp of item and return it
				// Restarting the clock means the returned record is not due again until its full
				// interval passes anew.
				record.setTime(System.currentTimeMillis());
				return record;
			}
		}
	}
	
	/**
	 * Marks the item as reviewed. Each time this method is called with a given
	 * item, the next return interval for that item is two times the interval
	 * returned the previous time, according to the default growth factor of
	 * <em>2</em>.
	 * 
	 * @param item the reviewed item
	 */
	public void markReviewed(ItemRecord item) {
		// The count is the interval in seconds and doubles on each call: 30, 60, 120, 240.
		// Starting from 30, the int overflows on the 27th doubling.
		int newInterval = item.getCount() * growthFactor;
		item.setCount(newInterval);
		item.setTime(System.currentTimeMillis());
	}
	
	private ItemRecord findDue() {
		long currentTime = System.currentTimeMillis();
		Iterator it = records.iterator();
		ItemRecord record;
		while (it.hasNext()) {
			record = (ItemRecord) it.next();
			// A record is due once whole elapsed seconds strictly exceed its interval, so with 30
			// it becomes due after 31 full seconds. The first match in list order wins.
			if ((currentTime - record.getTime()) / 1000 > record.getCount()) {
				return record;
			}
		}
		return null;
	}
	
	private ItemRecord createRecord() {
		String wordName;
		// Using the record count as the index hands out words in list order, most frequent first.
		int index = records.size();
		if (index >= words.size()) {
			return null;
		}
		wordName = (String) words.get(index);
		ItemRecord record = new ItemRecord();
		record.setName(wordName);
		record.setCount(initialInterval);
		record.setTime(System.currentTimeMillis());
		return record;
	}
	
}
