/*
 * Builds the writer chain and decides when it is flushed. createWrite opens the file for appending
 * through FileSyncWriter, an OutputStreamWriter whose flush also syncs the file descriptor, and
 * wraps it in a 4096-char BufferedCharWriter. After each write, flushIfDue flushes at most once
 * per 2000 ms of log time in buffered mode, or on every write when unbuffered. Turning buffering
 * off sets pendingSync, so the next write also runs a forced sync.
 */
package com.yy.logging.writer;

import com.yy.logging.Logger2;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class BufferedFileWriter extends AbstractFileWriter {

	public BufferedFileWriter(Writer writer) {
		super(writer);
	}

	public BufferedFileWriter() {
		this(null);
	}

	private long lastFlushTime = -1;

	private long currentTime = 0;
	private volatile boolean pendingSync = false;

	@Override
	public void writer(String log, long currentTime) throws IOException {
		if (log == null) {
			return;
		}
		super.writer(log, currentTime);
		flushIfDue(currentTime);
	}

	@Override
	public void writer(String log) throws IOException {
		if (log == null) {
			return;
		}
		super.writer(log);
		flushIfDue(System.currentTimeMillis());
	}

	@Override
	public void update(Writer writer) {
		// Runs the due-flush check right after the swap. An IOException from it is ignored.
		super.update(writer);
		try {
			flushIfDue(System.currentTimeMillis());
		} catch (IOException e) {

		}
	}

	@Override
	public Writer createWrite(File file) throws IOException {
		// Append mode, so a reopened file keeps its earlier lines.
		FileSyncWriter fileSyncWriter = new FileSyncWriter(new FileOutputStream(file, true));
		BufferedCharWriter bufferedWriter = null;
		try {
			bufferedWriter = new BufferedCharWriter(fileSyncWriter, 4096, null);
		} catch (Exception e) {
			// Closes the stream opened above when wrapping fails, then reports the failure as an
			// IOException.
			fileSyncWriter.close();
			throw new IOException("createWrite error");
		}
		return bufferedWriter;
	}

	// 缓冲模式下每隔2秒刷新一次；非缓冲模式下每次都刷新
	private void flushIfDue(long currentTime) throws IOException {
		if (!buffered) {
			flush();
			if (pendingSync) {
				flush(true);
				pendingSync = false;
			}
			return;
		}

		// A negative time falls back to the wall clock, and the first call only starts the clock.
		this.currentTime = currentTime < 0 ? System.currentTimeMillis() : currentTime;
		if (lastFlushTime == -1) {
			lastFlushTime = this.currentTime;
		}
		// For example, with the last flush at 10,000 ms, a time of 12,001 flushes (gap 2,001 >
		// 2,000) but 12,000 does not. A negative gap, from a clock moved back, flushes and
		// restarts the count.
		if ((this.currentTime - lastFlushTime > 2000) || (this.currentTime - lastFlushTime < 0)) {
			lastFlushTime = this.currentTime;
			flush();
		}
	}

	@Override
	public void setBuffered(boolean isBuffered) {
		super.setBuffered(isBuffered);
		if (!isBuffered) {
			pendingSync = true;
		}
	}

	@Override
	public void flush() throws IOException {
		super.flush();
	}

	@Override
	public void flush(boolean createNew) throws IOException {
		// flushFroce syncs only what has already reached FileSyncWriter. Chars still held in
		// BufferedCharWriter are written when it is next flushed or closed.
		if (createNew) {
			if (writer instanceof BufferedCharWriter) {
				((BufferedCharWriter) writer).flushFroce();
			}
		} else {
			flush();
		}
	}

	public class FileSyncWriter extends OutputStreamWriter {
		private FileOutputStream fileOutPutStream;

		public FileSyncWriter(FileOutputStream out) throws IOException {
			super(out);
			this.fileOutPutStream = out;
		}

		@Override
		public void flush() throws IOException {
			// Every flush also syncs to disk, so in unbuffered mode each log line pays for a sync.
			super.flush();
			if (fileOutPutStream != null) {
				FileDescriptor fileDescriptor = fileOutPutStream.getFD();
				if (fileDescriptor != null) {
					fileDescriptor.sync();
				}
			}
		}

		public void flushForce() throws IOException {
			super.flush();
			if (fileOutPutStream != null) {
				FileDescriptor fileDescriptor = fileOutPutStream.getFD();
				if (fileDescriptor != null) {
					fileDescriptor.sync();
				}
			}
		}

		@Override
		public void close() throws IOException {
			// An IOException passes through, while an IllegalStateException from closing is only
			// logged.
			try {
				super.close();
			} catch (IOException e) {
				throw e;
			} catch (IllegalStateException e) {
				Logger2.log("E/:", "MyFileWriter", e, " close error");
			}
		}
	}

	/**
	 * A char buffer in front of FileSyncWriter. count is the number of pending chars, kept between
	 * 0 and bufferSize.
	 */
	private static class BufferedCharWriter extends Writer {
		private FileSyncWriter out;

		private char buffer[];

		private static int DEFAULT_BUFFER_SIZE = 4096;

		private int bufferSize;

		private int count;

		public BufferedCharWriter(FileSyncWriter out) {
			this(out, DEFAULT_BUFFER_SIZE, null);
		}

		public BufferedCharWriter(FileSyncWriter out, int size, FlushListener listener) {
			if (size <= 0) {
				throw new IllegalArgumentException("Buffer size <= 0");
			}
			this.out = out;
			buffer = new char[size];
			bufferSize = size;
			count = 0;
		}

		public void flushFroce() throws IOException {
			out.flushForce();
		}

		void flushBuffer() throws IOException {
			// Hands pending chars to the stream writer without syncing. flush() below adds the
			// sync.
			if (count == 0) {
				return;
			}
			out.write(buffer, 0, count);
			count = 0;
		}

		@Override
		public void write(int c) throws IOException {
			if (count >= bufferSize) {
				flushBuffer();
			}
			buffer[count++] = (char) c;
		}

		@Override
		public void write(char cbuf[], int offset, int lengthToWrite) throws IOException {
			if ((offset < 0) || (offset > cbuf.length) || (lengthToWrite < 0) || ((offset + lengthToWrite) > cbuf.length) || ((offset + lengthToWrite) < 0)) {
				throw new IndexOutOfBoundsException();
			} else if (lengthToWrite == 0) {
				return;
			}

			// A block at least as large as the buffer first drains the pending chars, keeping
			// their order, then goes straight to out.
			if (lengthToWrite >= bufferSize) {
				flushBuffer();
				out.write(cbuf, offset, lengthToWrite);
				return;
			}
			int end = offset + lengthToWrite;
			// Fills the buffer in chunks. With 4096 capacity and 4,000 chars pending, a 200-char
			// write goes as 96 chars, a flush, then 104.
			while (offset < end) {
				int writeEnd = min(bufferSize - count, end - offset);
				System.arraycopy(cbuf, offset, buffer, count, writeEnd);
				offset += writeEnd;
				count += writeEnd;
				if (count >= bufferSize) {
					flushBuffer();
				}
			}
		}

		@Override
		public void write(String str, int offset, int count) throws IOException {
			// Same chunking as the char-array write, but every string passes through the buffer
			// whatever its length.
			int end = offset + count;
			while (offset < end) {
				int writeEnd = min(bufferSize - this.count, end - offset);
				int oldEnd = offset + writeEnd;
				str.getChars(offset, oldEnd, buffer, this.count);
				this.count += writeEnd;
				if (this.count >= bufferSize) {
					flushBuffer();
				}
				offset = oldEnd;
			}
		}

		public void newLine() throws IOException {
			write('\n');
		}

		@Override
		public void flush() throws IOException {
			flushBuffer();
			out.flush();
		}

		@Override
		public void close() throws IOException {
			if (out == null) {
				return;
			}
			// finally closes out even if draining fails. Setting out to null makes a second close
			// return early.
			try {
				flushBuffer();
			} finally {
				out.close();
				out = null;
				buffer = null;
			}
		}

		private int min(int a, int b) {
			if (a < b) {
				return a;
			}
			return b;
		}

		interface FlushListener {
			void onFlushed();
		}
	}
}
