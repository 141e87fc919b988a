/*
 * Holds the data for one photo album: its name, its picture count, a picture path and the path of
 * its parent folder.
 */
package com.zennorix.huijiao.bean;

public class Album 
{
	private String albumName;
	/**
	 * Only stored here; nothing in this class keeps it in step with any list of pictures.
	 */
	private int albumPictureNumber;
	private String albumPicturePath;
	private String parentPath;
	public String getAlbumName() {
		return albumName;
	}
	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}
	public int getAlbumPictureNumber() {
		return albumPictureNumber;
	}
	public void setAlbumPictureNumber(int albumPictureNumber) {
		this.albumPictureNumber = albumPictureNumber;
	}
	public String getAlbumPicturePath() {
		return albumPicturePath;
	}
	public void setAlbumPicturePath(String albumPicturePath) {
		this.albumPicturePath = albumPicturePath;
	}
	public String getParentPath() {
		return parentPath;
	}
	public void setParentPath(String parentPath) {
		this.parentPath = parentPath;
	}
	
}
