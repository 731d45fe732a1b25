/*
 * Text diary entry with title and content; dtTime, stamped when the object is built, is the time
 * the text list shows.
 */
package com.lorvara.android.evdhappy.db;

/**
 * 
 * 文字日记
 * 
 */
public class DbMyJournalWenZiModel {
	public int id;
	public String title;
	public String content;
	public long dtTime = System.currentTimeMillis();

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
