// Stand-in for the native audio engine's TimeRange (a scored span of a song).
package com.yy.audioengine;

public class TimeRange {
}
