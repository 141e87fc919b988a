package com.zennorix.huijiao.support.widget;

/**
 * Maps list positions to alphabet sections and back (the country list's groups).
 */
public interface SectionIndexer extends android.widget.SectionIndexer {
}
