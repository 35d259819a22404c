package com.brirevan.sync.log;

import java.io.File;

/**
 * Base for writers that persist one log record of type T to a file.
 */
public abstract class BaseLogSaver<T> {
	/**
	 * 日志保存
	 * @param dirPath
	 * @param fileName
	 * @param fileReplace
	 * @param data
	 */
	public abstract void saveLog(String dirPath, String fileName, boolean fileReplace, T data);
	
	/**
	 * 日志保存
	 * @param file
	 * @param data
	 * @param fileReplace
	 */
	public abstract void saveToFile(File file, T data, boolean fileReplace);
}
