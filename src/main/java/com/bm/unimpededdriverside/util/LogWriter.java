/*
 * Appends timestamped lines, one per print, to a file that the caller opens and must close.
 */
package com.bm.unimpededdriverside.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 把日志追加写入文件
 */
public class LogWriter {
	private final Writer writer;

	private LogWriter(String path) throws IOException {
		writer = new FileWriter(path, true);
	}

	public static LogWriter open(String path) throws IOException {
		return new LogWriter(path);
	}

	public void print(Class<?> cls, String msg) throws IOException {
		writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + cls.getSimpleName()
				+ ": " + msg + "\n");
		// Flushing after each line puts it in the file at once rather than waiting for close.
		writer.flush();
	}

	public void close() throws IOException {
		writer.close();
	}
}
