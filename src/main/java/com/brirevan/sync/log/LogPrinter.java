/*
 * Logger that, on each call, can print to Logcat, append to dated per-level files, and hand a
 * LogStruct to a reporter. The constructor loads saveFile and the five per-level flags from a
 * properties asset (default sync_log.properties); setters can override them afterwards. Each
 * v/d/i/w/e call prints only when debug is on, saves only when saveFile and that level's flag are
 * both true, and reports only when report is true. File writes go through one static LogAsyncTask
 * shared by all instances, so they run in submission order off the caller's thread; that task also
 * prunes files older than three days, at most once every five minutes.
 */
package com.brirevan.sync.log;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class LogPrinter implements ILog {
	//测试环境日志保存地址
	public static String testUrl = Environment.getExternalStorageDirectory()+"/xtcdata/logs/test/";
	
	/**
	 * Static, so every LogPrinter shares one serial queue and file writes from all instances keep
	 * their call order.
	 */
	private static LogAsyncTask logSaverAsyncTask = new LogAsyncTask();
	
	/**
	 * Time of the last expired-file sweep in ms. It starts at 0, so the first save always sweeps.
	 * It is read and written only inside queued runnables, which may run on different pool
	 * threads.
	 */
	private volatile long checkTime;
	
	/**
	 * Filled by initProperties. It stays empty if the asset can't be read, and the default flags
	 * below are then kept.
	 */
	private Properties properties = new Properties();
	
	/**
	 * Read only by initProperties in the constructor, so calling setLogConfigFileName afterwards
	 * does not change what was loaded.
	 */
	private String propertiesName = "sync_log.properties";
	
	//是否保存文件
	private boolean saveFile;
	
	//是否保存5个级别日志，只有saveFile=true时候才会起作用
	private boolean verboseEnabled = false;
	/**
	 * These defaults apply when the properties have no matching key. initVar overwrites them from
	 * the keys v, d, i, w and e.
	 */
	private boolean debugEnabled = true;
	private boolean infoEnabled = true;
	private boolean warnEnabled = true;
	private boolean errorEnabled = true;
		
	//日志保存地址
	public  String saveUrl = Environment.getExternalStorageDirectory()+"/xtcdata/logs/sync/";
		
	//是否debug模式
	private boolean debug;
	
	//是否上报到日志服务器
	private boolean report;
	
    //日志保存实现类
    private BaseLogSaver logSaver;
    
    //日志上报实现类
    private BaseLogReporter logReporter;
    
    //包名
    private String pckName;
    
    /**
     * The application context when there is one; passed on to LogReporter.
     */
    private Context context;
	
	/**
	 * The names are used as the level subfolder, the file-name suffix and the LogStruct level
	 * string; for example, warn gives <saveUrl>warn/yyyyMMdd_warn.txt.
	 */
	enum LEVEL {  
	    verbose,  
	    debug,  
	    info,  
	    warn, 
	    error
	}
	
	/**
	 * Properties are loaded from the passed context's assets before initVar reads them.
	 */
	public LogPrinter(Context context) {
		this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
		initProperties(context);
		initVar();
		pckName = context.getPackageName();
	}
	
	/**
	 * A missing or unreadable asset only prints a stack trace, leaving properties empty.
	 */
	private void initProperties(Context context) {
		InputStream is = null;
		try {
			is = context.getAssets().open(propertiesName);
			properties.load(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Each key is applied only when present. Boolean.parseBoolean returns true only for "true" (in
	 * any letter case), so any other value turns that flag off.
	 */
	private void initVar() {
		if (properties != null) {
			String saveFileString = properties.getProperty("saveFile");
			if (saveFileString != null) {
				saveFile = Boolean.parseBoolean(saveFileString);
			}
			
			 String infoEnabledString = properties.getProperty("i");
			 if (infoEnabledString != null) {
				 infoEnabled = Boolean.parseBoolean(infoEnabledString);
			 }
			 
			 String debugEnabledString = properties.getProperty("d");
			 if (debugEnabledString != null) {
				 debugEnabled = Boolean.parseBoolean(debugEnabledString);
			 }
			
			 String warnEnabledString = properties.getProperty("w");
			 if (warnEnabledString != null) {
				 warnEnabled = Boolean.parseBoolean(warnEnabledString);
			 }
			 
			 String verboseEnabledString = properties.getProperty("v");
			 if (verboseEnabledString != null) {
				 verboseEnabled = Boolean.parseBoolean(verboseEnabledString);
			 }
			 
			 String errorEnabledString = properties.getProperty("e");
			 if (errorEnabledString != null) {
				 errorEnabled = Boolean.parseBoolean(errorEnabledString);
			 }
		}
	}
	
	/**
	 * 设置日志配置文件名
	 * @param propertiesName
	 */
	@Override
	public void setLogConfigFileName(String propertiesName) {
		// Null or empty names are ignored and the previous name is kept.
		if (!TextUtils.isEmpty(propertiesName)) {
			this.propertiesName = propertiesName;
		}
	}
	
	/**
	 * 设置日志保存地址
	 * @param saveUrl
	 */
	@Override
	public void setSaveUrl(String saveUrl) {
		// Null or empty paths are ignored. The level name is appended directly to this path, so a
		// path without a trailing "/" runs into the folder name.
		if (!TextUtils.isEmpty(saveUrl)) {
			this.saveUrl = saveUrl;
		}
	}
	
	/**
	 * 设置日志保存到文件
	 * @param saveFile
	 */
	@Override
	public void setSaveMode(boolean saveFile) {
		// The default LogSaver is created on the first call even when saveFile is false; nothing
		// is saved while the flag stays false.
		this.saveFile = saveFile;
		if (logSaver == null)
			this.logSaver = new LogSaver();
	}
	
	/**
	 * 设置5个级别是否保存日志
	 * @param verboseEnabled
	 * @param debugEnabled
	 * @param infoEnabled
	 * @param warnEnabled
	 * @param errorEnabled
	 */
	@Override
	public void setSaveLevel(boolean verboseEnabled, boolean debugEnabled, boolean infoEnabled, boolean warnEnabled, boolean errorEnabled) {
		this.verboseEnabled = verboseEnabled;
		this.debugEnabled = debugEnabled;
		this.infoEnabled = infoEnabled;
		this.warnEnabled = warnEnabled;
		this.errorEnabled = errorEnabled;
	}
	
	/**
	 * 设置是否上报到服务器
	 * @param report
	 */
	@Override
	public void setReport(boolean report) {
		// The HTTP_SERVER reporter is created on the first call even when report is false.
		this.report = report;
		if (logReporter == null) {
			this.logReporter = new LogReporter(context, BaseLogReporter.HTTP_SERVER);
		}
	}

	@Override
	public boolean isDebug() {
		return debug;
	}
	
	@Override
	public void setDebug(boolean open) {
		this.debug = open;
	}

	/**
	 * Element 1 of the given trace supplies the source class, method and line. The class keeps
	 * only the part after the last dot: for "com.a.Foo", index is 6 and 6 < 8, giving "Foo". A
	 * last segment of one character, as in "a.B", fails the check and stays whole.
	 */
	private void log(LEVEL logLevel, StackTraceElement[] stackTrace, String msg) {
		if (debug) {
			String className = stackTrace[1].getClassName();
			int index = className.lastIndexOf(".")+1;
			if (index < className.length()-1) {
				className = className.substring(index, className.length());
			}
			print(logLevel, msg, className, stackTrace[1].getMethodName(), stackTrace[1].getLineNumber());
		} 
	}

	/**
	 * Maps each level to the matching android.util.Log call under the tag from formatTag.
	 */
	private void print(LEVEL level, String msg, String className, String methodName, int lineNumber) {
		String tag = formatTag(className, methodName, lineNumber);
		
		switch (level) {
		case debug:
			Log.d(tag, msg);
			break;
		case info:
			Log.i(tag, msg);
			break;
		case verbose:
			Log.v(tag, msg);
			break;
		case warn:
			Log.w(tag, msg);
			break;
		case error:
			Log.e(tag, msg);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 日志上报
	 * @param level
	 * @param logTag
	 * @param msg
	 * @param stackTraceElements
	 */
	private void reportLogToServer(final LEVEL level, String logTag, String msg, StackTraceElement[] stackTraceElements) {
		// Does nothing unless report is on. When no tag is given, one is built from element 1 of
		// the trace. A trace created here has reportLogToServer at element 0, so element 1 is the
		// method that called it, such as e(String, String), and not the original call site.
		if (report) {
			if (TextUtils.isEmpty(logTag)) {
				if (stackTraceElements == null) {
					stackTraceElements = new Throwable().getStackTrace();
				}
				String className = stackTraceElements[1].getClassName();
				int index = className.lastIndexOf(".")+1;
				if (index < className.length()-1) {
					className = className.substring(index, className.length());
				}
				logTag = formatTag(className,stackTraceElements[1].getMethodName(),stackTraceElements[1].getLineNumber());
			}
			LogStruct logStruct = new LogStruct(level.name(), logTag, msg, pckName);
			if (logReporter == null && report) {
				logReporter = new LogReporter(context, BaseLogReporter.HTTP_SERVER);
			}
			// The LogStruct carries the level name, tag, message and package name to the reporter.
			logReporter.reportLog(logStruct);
		}
	}
	
	/**
	 * 插入日志到文件
	 * @param level
	 * @param logTag
	 * @param msg
	 * @param stackTraceElements
	 */
	private void saveLogToFile(LEVEL level, String logTag, String msg, StackTraceElement[] stackTraceElements) {
		// Builds the directory as saveUrl + level + "/" and the file name as yyyyMMdd_level.txt,
		// then appends with fileReplace false. For info this gives
		// <saveUrl>info/yyyyMMdd_info.txt.
		String dateStr = new SimpleDateFormat("yyyyMMdd").format(new Date());
		StringBuilder dirPathBuilder = new StringBuilder(saveUrl);
		dirPathBuilder.append(level.name()).append("/");
		
		StringBuilder fileNameBuilder = new StringBuilder(dateStr);
		fileNameBuilder.append("_").append(level.name()).append(".txt");
		
		saveLogToFile(level, dirPathBuilder.toString(), fileNameBuilder.toString(), false, logTag, msg, stackTraceElements);
	}
	
	/**
	 * 插入日志到文件
	 * @param level
	 * @param dirPath
	 * @param fileName
	 * @param fileReplace
	 * @param logTag
	 * @param msg
	 * @param stackTraceElements
	 */
	private void saveLogToFile(LEVEL level, final String dirPath, final String fileName, final boolean fileReplace, String logTag, String msg, StackTraceElement[] stackTraceElements) {
		// The tag is fixed on the calling thread before queuing, so the Thread[...] part from
		// formatTag names the caller's thread, not the log thread.
		if (TextUtils.isEmpty(logTag)) {
			if (stackTraceElements == null) {
				stackTraceElements = new Throwable().getStackTrace();
			}
			String className = stackTraceElements[1].getClassName();
			int index = className.lastIndexOf(".")+1;
			if (index < className.length()-1) {
				className = className.substring(index, className.length());
			}
			logTag = formatTag(className,stackTraceElements[1].getMethodName(),stackTraceElements[1].getLineNumber());
		}
		
		// Built before queuing, so it holds the tag and message as they were at call time.
		final LogStruct logStruct = new LogStruct(level.name(), logTag, msg, pckName);
		
		 Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// Sweeps for expired files at most once per 300000 ms (five minutes). Only the
					// directory being written now is swept, so other level folders are pruned only
					// when they are written to.
					if (System.currentTimeMillis() - checkTime > 300000) {
						checkTime = System.currentTimeMillis();
						deleteExpireFiles(dirPath);
					} 
					
					// Creates the saver lazily when setSaveMode was never called.
					if (logSaver == null)
						logSaver = new LogSaver();
					logSaver.saveLog(dirPath, fileName, fileReplace, logStruct);
				}
			 };
			 
		// Queued on the shared static serial task, so writes happen in call order across all
		// levels and instances.
		logSaverAsyncTask.execute(runnable);
	}
	
	/**
	 * 删除过期的日志文件
	 * @param dirUrl
	 */
	private void deleteExpireFiles(String dirUrl) {
		// Looks only at direct children of the directory. Each child last modified more than
		// 259200000 ms (three days) ago is deleted, and the boolean result of delete is not
		// checked. The formatted time is used only for the debug message.
		File file = new File(dirUrl);
		
		if (file.exists()) {
			long tmpLong = 0;
			String time = "";
			String fileName = "";
			long fileSize = 0;
			File files[] = file.listFiles();
			if (files != null) {
				for (File f : files) {
					tmpLong = f.lastModified();
					
					if (System.currentTimeMillis() - tmpLong > 259200000) {//3 * 24 * 60 * 60 * 1000
						time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(tmpLong);
						fileName = f.getName();
						fileSize = f.length();
						f.delete();
						if (debug) {
							Log.d("LogPrinter", "delete file:" + fileName + ",size:" + fileSize + ",date:" + time);
						}
					}
				}
			}
		}
	}

	/**
	 * 检查是否可以记录日志
	 * 
	 * @param logTag
	 * @return true:可以记录，false：不可以记录
	 */
	private boolean check(String logTag) {
		// Returns false when properties is null; otherwise the answer comes from
		// LogPrintFilter.checkPrint with the loaded properties.
		boolean canRecord = false;
		if (properties == null) {
			if (debug) {
				Log.e("LogPrinter", "properties is null");
			}
		} else {
			canRecord = LogPrintFilter.checkPrint(properties, logTag);
		}
		return canRecord;
	}

	/**
	 * 格式化日志标签<br>
	 * 
	 * @param className
	 *            类名
	 * @param methodName
	 *            方法名
	 * @param lineNumber
	 *            行号
	 * @return 格式化好的内容
	 */
	private String formatTag(String className, String methodName, int lineNumber) {
		// Produces, for example, "Thread[main]Foo.bar:42": the current thread's name, then the
		// class with no separator before it.
		StringBuffer sb = new StringBuffer();
		sb.append("Thread[" + Thread.currentThread().getName() + "]").append(className).append(".").append(methodName).append(":").append(lineNumber);
		return sb.toString();
	}
	
	/**
	 * Logs as error but writes to testUrl/yyyyMMdd.txt with fileReplace true, whatever saveFile
	 * and errorEnabled say, then reports.
	 */
	@Override
	public void test(StackTraceElement[] stackTrace, String msg) {
		if (debug) {
			log(LEVEL.error, stackTrace, msg);
		} 
		
		String dateStr = new SimpleDateFormat("yyyyMMdd").format(new Date());
		StringBuilder fileNameBuilder = new StringBuilder(dateStr);
		fileNameBuilder.append(".txt");
		saveLogToFile(LEVEL.error, testUrl, fileNameBuilder.toString(), true, null, msg, stackTrace);
		
		//上报到服务器
		reportLogToServer(LEVEL.error, null, msg, stackTrace);
	}
	
	/**
	 * 保存LEVEL.verbose级别的日志
	 * @param stackTrace
	 * @param msg
	 */
	@Override
	public void v(StackTraceElement[] stackTrace, String msg)  {
		// Each stack-trace variant passes three independent gates: debug prints, saveFile plus the
		// level flag saves, and report sends. The given trace's element 1 supplies the tag for all
		// three.
		if (debug) {
			log(LEVEL.verbose, stackTrace, msg);
		} 
		
		if (saveFile && verboseEnabled) {
			saveLogToFile(LEVEL.verbose, null, msg, stackTrace);
		}
		
		//上报到服务器
		reportLogToServer(LEVEL.verbose, null, msg, stackTrace);
	}

	
	/**
	 * 保存LEVEL.debug级别的日志
	 * @param stackTrace
	 * @param msg
	 */
	@Override
	public void d(StackTraceElement[] stackTrace, String msg) {
		if (debug) {
			log(LEVEL.debug, stackTrace, msg);
		}
		
		if (saveFile && debugEnabled) {
			saveLogToFile(LEVEL.debug, null, msg, stackTrace);
		}
		
		//上报到服务器
		reportLogToServer(LEVEL.debug, null, msg, stackTrace);
	}

	/**
	 * 保存LEVEL.info级别的日志
	 * @param stackTrace
	 * @param msg
	 */
	@Override
	public void i(StackTraceElement[] stackTrace, String msg) {
		if (debug) {
			log(LEVEL.info, stackTrace, msg);
		} 
		
		if (saveFile && infoEnabled) {
			saveLogToFile(LEVEL.info, null, msg, stackTrace);
		}
		
		//上报到服务器
		reportLogToServer(LEVEL.info, null, msg, stackTrace);
	}

	/**
	 * 保存LEVEL.warn级别的日志
	 * @param stackTrace
	 * @param msg
	 */
	@Override
	public void w(StackTraceElement[] stackTrace, String msg) {
		if (debug) {
			log(LEVEL.warn, stackTrace, msg);
		} 
		
		if (saveFile && warnEnabled) {
			saveLogToFile(LEVEL.warn, null, msg, stackTrace);
		}
		
		//上报到服务器
		reportLogToServer(LEVEL.warn, null, msg, stackTrace);
	}

	/**
	 * 保存LEVEL.error级别的日志
	 * @param stackTrace
	 * @param msg
	 */
	@Override
	public void e(StackTraceElement[] stackTrace, String msg) {
		if (debug) {
			log(LEVEL.error, stackTrace, msg);
		}
		
		if (saveFile && errorEnabled) {
			saveLogToFile(LEVEL.error, null, msg, stackTrace);
		}
		
		//上报到服务器
		reportLogToServer(LEVEL.error, null, msg, stackTrace);
	}

	/**
	 * 保存LEVEL.error级别的日志
	 * @param stackTrace
	 * @param e
	 */
	@Override
	public void e(StackTraceElement[] stackTrace, Throwable e) {
		// The throwable's full printed stack trace becomes the message text for all three outputs.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		
		if (debug) {
			log(LEVEL.error, stackTrace, sw.toString());
		}
		
		if (saveFile && errorEnabled) {
			saveLogToFile(LEVEL.error, null, sw.toString(), stackTrace);
		}
		
		//上报到服务器
		reportLogToServer(LEVEL.error, null, sw.toString(), stackTrace);
	}
	
	/**
	 * 保存LEVEL.error级别的日志
	 * @param tag
	 * @param msg
	 */
	@Override
	public void e(String tag, String msg) {
		// The tag is used for printing and saving, but reporting gets null, so reportLogToServer
		// derives a tag whose location is this method.
		if (debug) {
			Log.e(tag, msg);
		}
		
		if (saveFile && errorEnabled) {
			saveLogToFile(LEVEL.error, tag, msg, null);
		}
		
		//上报到服务器
		reportLogToServer(LEVEL.error, null, msg, null);
	}
	
	/**
	 * 保存LEVEL.error级别的日志
	 * @param tag
	 * @param e
	 */
	@Override
	public void e(String tag, Throwable e) {
		if (debug) {
			// Only e.toString(), the class name and message, is kept here, not the stack trace.
			Log.e(tag, e.toString());
		}
		
		if (saveFile && errorEnabled) {
			saveLogToFile(LEVEL.error, tag, e.toString(), null);
		}
		
		//上报到服务器
		reportLogToServer(LEVEL.error, null, e.toString(), null);
	}
	
	@Override
	public void w(String tag, String msg) {
		// Unlike the e(String, ...) variants, the tag is passed through to the report as well.
		if (debug) {
			Log.w(tag, msg);
		}
		
		if (saveFile && warnEnabled) {
			saveLogToFile(LEVEL.warn, tag, msg, null);
		}
		
		//上报到服务器
		reportLogToServer(LEVEL.warn, tag, msg, null);
	}

	@Override
	public void i(String tag, String msg) {
		if (debug) {
			Log.i(tag, msg);
		}
		
		if (saveFile && infoEnabled) {
			saveLogToFile(LEVEL.info, tag, msg, null);
		}
		
		//上报到服务器
		reportLogToServer(LEVEL.info, tag, msg, null);
	}

	@Override
	public void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		} 
		
		if (saveFile && debugEnabled) {
			saveLogToFile(LEVEL.debug, tag, msg, null);
		}
		
		//上报到服务器
		reportLogToServer(LEVEL.debug, tag, msg, null);
	}

	@Override
	public void v(String tag, String msg) {
		if (debug) {
			Log.v(tag, msg);
		} 
		
		if (saveFile && verboseEnabled) {
			saveLogToFile(LEVEL.verbose, tag, msg, null);
		}
		
		//上报到服务器
		reportLogToServer(LEVEL.verbose, tag, msg, null);
	}

}
