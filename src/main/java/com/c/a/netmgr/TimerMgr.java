/*
 * Keeps periodic timers in a map ordered by a key that packs the link id and the timer id, and
 * reports the ones that are due. addTimer stamps a new timer with the current time. Each call to
 * check reports every timer whose interval has passed to the LinkEngine and restarts its period.
 * removeTimer drops one timer or all of a link's timers.
 */
package com.c.a.netmgr;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class TimerMgr {
	private LinkEngine	listener = null;
	private TreeMap<Long, TimerEntry> timers = new TreeMap<Long, TimerEntry>();
	
	public TimerMgr(LinkEngine listener) {
		this.listener = listener;
	}
	
	// link id in the high 32 bits, timer id in the low 32 bits
	private Long makeKey(int linkid, int id) {
		return (long)linkid << 32 | id;
	}
	
	public void addTimer(int linkid, int id, int interval) {
		TimerEntry timer;
		Long key = makeKey(linkid, id);
		timer = timers.get(key);
		if (timer != null) {
			NetLog.log("NetTimerMgr.addTimer, timer exist for linkid/id=" + linkid + "," + id);
			// A duplicate add is ignored, so the existing timer's timing is not reset.
			return;
		}
		timer = new TimerEntry();
		timer.linkId = linkid;
		timer.timerId = id;
		timer.interval = interval;
		timer.lastFire = System.currentTimeMillis();
		timers.put(key, timer);
	}
	
	public void removeTimer(int linkid) {
		Long keyStart = makeKey(linkid == 0 ? 0 : linkid, 0);
		// Keys of one link span from linkid<<32 up to (linkid+1)<<32. For link 3 that is
		// 12884901888 up to 17179869184, and the sorted walk stops at the first key past that
		// range.
		Long keyEnd = makeKey(linkid + 1, 0);
		Iterator<Long> it = timers.keySet().iterator();
		while (it.hasNext()) {
			Long key = it.next();
			if (key >= keyStart && key < keyEnd) {
				it.remove();
			}
			else if (key >= keyEnd) {
				break;
			}
		}
	}
	
	public void removeTimer(int linkid, int id) {
		Long key = makeKey(linkid, id);
		timers.remove(key);
	}
	
	public void check() {
		long now = System.currentTimeMillis();
		for (Map.Entry<Long,TimerEntry> entry : timers.entrySet()) {
			TimerEntry timer = entry.getValue();
			if (timer.lastFire + timer.interval <= now) {
				listener.timerDirect(timer.linkId, timer.timerId);
				timer.lastFire = now;
			}
		}
	}
}
