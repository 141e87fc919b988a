/*
 * Holds one song's details, filled either from a remote-style record by parseMusic or from a flat
 * record whose keys match the field names by parseMusicFromDatabaseJson. Both overwrite this
 * instance and return it. equals and hashCode use otherId only, so two Music objects with the same
 * otherId count as one in sets and maps.
 */
package com.zennorix.huijiao.bean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class Music implements Serializable{

	private static final long serialVersionUID = 1L;
	private String bilinId;
	private String otherId;//歌曲的id
	private String title;//歌曲名字
	private String image;//歌曲图片
	private String singer;//歌手
	private String album;//专辑
	private String playUrl;   //播放链接
	
	public String getBilinId() {
		return bilinId;
	}
	public void setBilinId(String bilinId) {
		this.bilinId = bilinId;
	}
	public String getOtherId() {
		return otherId;
	}
	public void setOtherId(String otherId) {
		this.otherId = otherId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getSinger() {
		return singer;
	}
	public void setSinger(String singer) {
		this.singer = singer;
	}
	public String getAlbum() {
		return album;
	}
	//获取播放地址	
	public String getPlayUrl() {
		return playUrl;
	}
	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
	public void setAlbum(String album) {
		this.album = album;
	}
	/**
	 * The album comes from "alt_title" and the singer from the nested "attrs" object, which must
	 * be present because getStringSinger reads it directly. bilinId is set to "0" and playUrl to
	 * "", so the play link has to be supplied later through setPlayUrl.
	 */
	public Music parseMusic(JSONObject object){
		
		setOtherId(object.optString("id"));
		setImage(object.optString("image"));
		setTitle(object.optString("title"));
		setAlbum(object.optString("alt_title"));
		setSinger(getStringSinger(object.optJSONObject("attrs")));
		setBilinId("0");
		setPlayUrl("");
		return this;
		
	}
	public Music parseMusicFromDatabaseJson(JSONObject object){
		
		setOtherId(object.optString("otherId"));
		setImage(object.optString("image"));
		setTitle(object.optString("title"));
		setAlbum(object.optString("album"));
		setSinger(object.optString("singer"));
		setBilinId(object.optString("bilinId"));
		setPlayUrl(object.optString("playUrl"));
		return this;
		
	}
	/**
	 * Each singer is followed by a space, so ["A","B"] gives "A B " with the trailing space kept;
	 * a missing "singer" array returns "".
	 */
	private String getStringSinger(JSONObject object){
		
		StringBuilder sb=new StringBuilder();
		JSONArray array=object.optJSONArray("singer");
		if(array!=null){
			for(int i=0,len=array.length();i<len;i++){
				
				sb.append(array.optString(i)).append(" ");
			}
			
			
			return sb.toString();
		}else{
			
			return "";
			
		}
		
		
		
	}
	@Override
	public String toString() {
		return "Music [bilinId=" + bilinId + ", otherId=" + otherId
				+ ", title=" + title + ", image=" + image
				+ ", singer=" + singer + ", album=" + album
				+ ", playUrl=" + playUrl + "]";
	}
	@Override
	public boolean equals(Object o) {
		if(o==null){
			return false;
		}
		if(this==o){
			return true;
		}
		if(o instanceof Music){
			return ((Music)o).otherId.equals(this.otherId);
		}
		return false;
	}
	@Override
	public int hashCode() {
		return otherId==null?0:otherId.hashCode();
	}
	

	
	
}
