/*
 * Event carrying a final list of integer ids, holding the list reference it was given.
 */
package com.zennorix.huijiao.hotline.eventbus;

import java.util.List;

public class IdListEvent {
	public final List<Integer> ids;

	public IdListEvent(List<Integer> ids) {
		this.ids = ids;
	}

}
