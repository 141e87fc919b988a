/*
 * Formats millisecond timestamps as time of day, by default HH:mm:ss.SSS. One Date and one
 * SimpleDateFormat are reused, so all calls share that state.
 */
package com.yy.logging.format;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

	private SimpleDateFormat formatter;
	private Date date = new Date();

	public TimeFormatter() {
		this(null);
	}

	public TimeFormatter(SimpleDateFormat formatter) {
		if (formatter == null) {
			this.formatter = new SimpleDateFormat("HH:mm:ss.SSS", Locale.SIMPLIFIED_CHINESE);
		} else {
			this.formatter = formatter;
		}
	}

	public String getDateAndTime(long currentTime) {
		date.setTime(currentTime);
		return formatter.format(date);
	}
}
