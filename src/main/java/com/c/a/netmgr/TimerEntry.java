/*
 * Holds one periodic timer: its link, its id, its period in milliseconds and the time it last
 * fired. Equality and hash use only the link and timer ids.
 */
package com.c.a.netmgr;

public class TimerEntry {
	public int linkId = 0;
	public int	timerId = 0;
	public int interval = 0;
	public long		lastFire = 0;
	
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if ((obj == null) || (obj.getClass() != this.getClass()))
            return false;
        // object must be a TimerEntry at this point
        TimerEntry test = (TimerEntry)obj;
        return
            linkId == test.linkId && timerId == test.timerId;
    }
    @Override
    public int hashCode() {
    	return linkId + timerId;
    }
}
