/*
 * Holds the current Writer and gives write, flush and close one retry: the first IOException is
 * caught and the call repeated, and a second one propagates. update swaps in a new Writer after
 * closing the old one. The buffered flag and flush(boolean) are left for subclasses to act on.
 */
package com.yy.logging.writer;

import com.yy.logging.Logger2;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

public abstract class AbstractFileWriter {

	protected Writer writer;

	public AbstractFileWriter(Writer writer) {
		this.writer = writer;
	}

	public AbstractFileWriter() {
		this(null);
	}

	protected volatile boolean buffered = true;

	public abstract Writer createWrite(File newFile) throws IOException;

	public void writer(String log, long currentTime) throws IOException {
		if (log == null || writer == null) {
			return;
		}
		try {
			writer.write(log);
		} catch (IOException e) {
			writer.write(log);
		}
	}

	public void writer(String log) throws IOException {
		if (log == null || writer == null) {
			return;
		}
		try {
			writer.write(log);
		} catch (IOException e) {
			writer.write(log);
		}
	}

	public void flush() throws IOException {
		if (writer == null) {
			return;
		}
		try {
			writer.flush();
		} catch (IOException e) {
			writer.flush();
		}
	}

	public void close() throws IOException {
		if (writer == null) {
			return;
		}
		try {
			writer.flush();
			writer.close();
		} catch (IOException e) {
			writer.close();
		}
	}

	/**
	 * A null argument is ignored and the current writer kept. A failure while closing the old
	 * writer is only logged, and the swap still happens.
	 */
	public void update(Writer writer) {
		if (writer == null) {
			return;
		}
		if (this.writer != null) {
			try {
				close();
			} catch (IOException e) {
				Logger2.log("E/:", "AbstractFileWriter", e, " close error");
			}
		}
		this.writer = writer;
	}

	public  void flush(boolean createNew) throws IOException {
		
	}

	public void setBuffered(boolean isBuffered) {
		buffered = isBuffered;
	}
}
