/*
 * Event object carrying one enabled flag, set by the constructor and left public.
 */
package com.zennorix.huijiao.model;

public class ToggleEvent {

	public boolean enabled;

	public ToggleEvent(boolean enabled) {
		this.enabled = enabled;
	}
}
