/*
 * Empty class with no fields or methods in the model package.
 */
package com.zennorix.huijiao.music.karaoke_search_music.model;

public class ModelPlaceholder {
}
