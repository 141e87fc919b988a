/*
 * UiMsg listing speaker ids. getSpeakers returns the stored array itself, not a copy, and toString
 * leaves out the base UiMsg fields.
 */
package com.renviren.ndk.dto;

import java.util.Arrays;

public class CurrentSpeakerMsg extends UiMsg {

	private int[] speakers;
	
	public int[] getSpeakers() {
		return speakers;
	}
	
	@Override
	public String toString() {
		return "CurrentSpeakerMsg [speakers=" + Arrays.toString(speakers) + "]";
	}
}
