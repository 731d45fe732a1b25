/*
 * Voice diary entry with display name, date text and recording path; the voice list shows name and
 * date and plays the file at path.
 */
package com.lorvara.android.evdhappy.db;

/**
 * 
 * 语音日记
 * 
 */
public class DbMyJournalVoiceModel {
	public int id;
	public String date;
	public String name;
	public String path;
	/**
	 * Stamped when the object is built, not when it is saved.
	 */
	public long dtTime = System.currentTimeMillis();

	public void setDate(String date) {
		this.date = date;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
}
