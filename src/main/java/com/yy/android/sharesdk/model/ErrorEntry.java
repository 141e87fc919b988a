package com.yy.android.sharesdk.model;

/**
 * An error text for a ShareErrors code, kept by the token store over the built-in table.
 */
public class ErrorEntry {
    public int code;
    public String description;
}
