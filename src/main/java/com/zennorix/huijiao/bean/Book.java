/*
 * Holds one favourite book's details, filled either from a book search result by parseBook or from
 * a stored JSON whose keys are the field names by parseBookFromDatabaseJson. Both parsers return
 * this, so a call can chain straight after new Book(). The class is Serializable.
 */
package com.zennorix.huijiao.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/** A favourite book, read from the book search (parseBook) or from the stored list. */
public class Book implements java.io.Serializable {
    /**
     * Taken from the search result's "id" key, but stored and read back under the key "otherId".
     */
    private String otherId;
    private String image;
    private String title;
    private String author;
    private String publisher;
    private String pubdate;
    private String bilinId;

    /** Reads a search result: id, image, title, author (an array, joined), publisher, pubdate. */
    public Book parseBook(JSONObject object) {
        // optString gives an empty string, not null, when a key is missing, so every text field
        // ends up non-null after either parser.
        setOtherId(object.optString("id"));
        setImage(object.optString("image"));
        setTitle(object.optString("title"));
        // Each author is followed by a space, so ["A", "B"] gives "A B " with a trailing space. A
        // missing or non-array "author" gives "".
        StringBuilder sb = new StringBuilder();
        JSONArray array = object.optJSONArray("author");
        if (array != null) {
            for (int i = 0, len = array.length(); i < len; i++) {
                sb.append(array.optString(i)).append(" ");
            }
        }
        setAuthor(sb.toString());
        setPublisher(object.optString("publisher"));
        setPubdate(object.optString("pubdate"));
        // A search result carries no Bilin id, so it is set to "0" here; the stored form reads its
        // own value.
        setBilinId("0");
        return this;
    }

    /** Reads the stored form whose keys match the field names. */
    public Book parseBookFromDatabaseJson(JSONObject object) {
        setOtherId(object.optString("otherId"));
        setImage(object.optString("image"));
        setTitle(object.optString("title"));
        setAuthor(object.optString("author"));
        setPublisher(object.optString("publisher"));
        setPubdate(object.optString("pubdate"));
        setBilinId(object.optString("bilinId"));
        return this;
    }

    public String getOtherId() {
        return otherId;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public String getBilinId() {
        return bilinId;
    }

    public void setBilinId(String bilinId) {
        this.bilinId = bilinId;
    }
}
