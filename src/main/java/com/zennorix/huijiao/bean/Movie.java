/*
 * Holds one film's details and fills itself from one of two JSON shapes. parseMovie reads a
 * remote-style record (id, images.medium, a genres array and a directors array) and flattens it
 * into strings. parseMovieFromDatabaseJson reads keys named after the fields themselves. Both
 * change this instance and return it, so parsing can be chained onto construction. equals and
 * hashCode both depend on otherId alone.
 */
package com.zennorix.huijiao.bean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class Movie implements Serializable {

	private static final long serialVersionUID = 1L;
	private String image;//影片图片
	private String bilinId;
	private String otherId;//影片的otherId
	private String title;//影片名字
	private String director;//导演
	private String genres;//影片类别
	private String year;//年份
	
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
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
	public String getDirector() {
		return director;
	}
	public void setDirector(String director) {
		this.director = director;
	}
	public String getGenres() {
		return genres;
	}
	public void setGenres(String genres) {
		this.genres = genres;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	/**
	 * Expects "images" to be an object and "genres" and "directors" to be arrays, because the
	 * helpers use them directly; any missing text key becomes "" through optString. bilinId is
	 * fixed at "0" here, while the database variant reads it from the record.
	 */
	public Movie parseMovie(JSONObject object){
		
		setOtherId(object.optString("id"));
		setTitle(object.optString("title"));
		setYear(object.optString("year"));
		setImage(getMediumImage(object.optJSONObject("images")));
		
		setGenres(getStringGenres(object.optJSONArray("genres")));
		setDirector(getStringDirector(object.optJSONArray("directors")));
		setBilinId("0");
		return this;
		
	}
	public Movie parseMovieFromDatabaseJson(JSONObject object){
		
		setOtherId(object.optString("otherId"));
		setTitle(object.optString("title"));
		setYear(object.optString("year"));
		setImage(object.optString("image"));
		setGenres(object.optString("genres"));
		setDirector(object.optString("director"));
		setBilinId(object.optString("bilinId"));
		return this;
		
	}
	/**
	 * Keeps only the first director's name; an empty array gives "".
	 */
	private String getStringDirector(JSONArray array){
		String director="";
		JSONObject object = array.optJSONObject(0);
		if(object!=null){
			director=object.optString("name");
		}
		return director;
	}
	
	/**
	 * Appends each genre followed by "/" and then removes the final separator, so
	 * ["Drama","Crime"] builds "Drama/Crime/" and returns "Drama/Crime"; an empty array leaves the
	 * builder empty and returns "".
	 */
	private String getStringGenres(JSONArray array){
		StringBuilder sb=new StringBuilder();
		
		for(int i=0,len=array.length();i<len;i++){
			
			sb.append(array.optString(i)).append("/");
		}
		if(sb.length()!=0){
			sb.deleteCharAt(sb.lastIndexOf("/"));
		}
		
		return sb.toString();
		
	}
	private String getMediumImage(JSONObject object){
		return object.optString("medium");
	}
	
	@Override
	public boolean equals(Object o) {
		if(o==null){
			return false;
		}
		if(this==o){
			return true;
		}
		if(o instanceof Movie){
			return ((Movie)o).otherId.equals(this.otherId);
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return otherId == null ? 0 : otherId.hashCode();
	}
	
}
