/*
 * Photo diary entry holding the picked image's file path; dtTime is stamped when the object is
 * built.
 */
package com.lorvara.android.evdhappy.db;

/**
 * 
 * 图片日记
 * 
 */
public class DbMyJournalPhotoModel {
	public int id;
	public String photo_path;
	public long dtTime = System.currentTimeMillis();

	public String getPhoto_path() {
		return photo_path;
	}
	public void setPhoto_path(String photo_path) {
		this.photo_path = photo_path;
	}
}
