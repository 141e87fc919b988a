// Stand-in for Flexbox's AlignItems values.
package com.google.android.flexbox;

public interface AlignItems {
    int FLEX_START = 0;
    int STRETCH = 4;
}
