/*
 * Installs a singleton as the process-wide default uncaught exception handler. For a non-null
 * exception it writes a report file and then kills the process. init must run before any crash is
 * handled, because it saves the previous handler and builds the directory used in report paths. A
 * report holds the time, the device model and the stack traces. prepareFile creates the directory,
 * replaces any file of the same name and creates the file, and writeToFile then fills it, ignoring
 * I/O errors.
 */
package com.app.nghia.downloadmanager.tasks;

import android.os.Build;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private String crashDirectory;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	private boolean writeCrashReport(Throwable exception) {
		if (exception == null) {
			return false;
		} else {
			// Any non-null exception returns true whether or not the write succeeds, so
			// uncaughtException then takes the kill path.
			StringBuffer sb = new StringBuffer();
			// hh is the 12-hour field and the pattern has no AM/PM marker. For example, a crash at
			// 14:05:09 shows hour 02, and the same stamp also names the file.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss",
					Locale.getDefault());
			String time_string = sdf.format(new Date(System.currentTimeMillis()));
			sb.append("Time: " + time_string);
			sb.append("\n");
			sb.append("Phone :" + Build.MODEL);
			sb.append("\n");
			sb.append("Exception: " + getStackTrace(exception));
			String absolute_file_path = crashDirectory
					+ "crash-" + time_string + ".txt";
			writeToFile(sb.toString(), absolute_file_path);
			return true;
		}
	}

	public String getStackTrace(Throwable exception) {
		StringWriter strWriter = null;
		PrintWriter writer = null;
		String message = null;
		try {
			strWriter = new StringWriter();
			writer = new PrintWriter(strWriter);
			// printStackTrace already includes the cause chain, so the loop below prints each
			// cause a second time as a full trace of its own.
			exception.printStackTrace(writer);
			Throwable cause = exception.getCause();
			while (cause != null) {
				cause.printStackTrace(writer);
				cause = cause.getCause();
			}
			// If anything above throws, message stays null and the report reads "Exception: null".
			message = strWriter.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(writer);
			closeQuietly(strWriter);
		}
		return message;
	}

	public void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Keeps the previous default handler for the case where no report is written. Reports go to
	 * <external storage>/<folderName>/error/.
	 */
	public void init(String folderName) {
		// The previous handler is saved before it is replaced, so uncaughtException can pass a
		// crash to it when no report is written.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		String storageDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		// For example, folderName "dm" gives <storage>/dm/error/ with a trailing separator, which
		// writeCrashReport relies on when it appends the file name.
		crashDirectory = storageDir + File.separator + folderName + File.separator + "error"
				+ File.separator;
	}


	public void writeToFile(String content, String absoluteFilePath) {
		boolean flag = prepareFile(absoluteFilePath);
		FileOutputStream fos = null;
		if (flag) {
			try {
				fos = new FileOutputStream(absoluteFilePath);
				// getBytes encodes with the platform default charset.
				fos.write(content.getBytes());
			} catch (Exception e) {
				/* ignore exception */
			} finally {
				closeQuietly(fos);
			}
		}
	}

	/**
	 * 这个函数主要是为了自动创建和删除文件
	 *
	 * 1、检查目录是否存在，如果不存在就创建对应的目录
	 *
	 * 2、检查文件是否存在，如果已经存在，就删除
	 *
	 * 3、最后创建文件
	 *
	 * @param absoluteFilePath 要操作的文件绝对路径
	 *
	 *
	 * @return 文件是否创建成功
	 */
	public boolean prepareFile(String absoluteFilePath) {
		boolean flag = false;
		File file = new File(absoluteFilePath);
		File parentDirectory = file.getParentFile();
		// The result of mkdirs is not checked. If the directory is still missing, createNewFile
		// throws an IOException, which is caught, and flag stays false, so writeToFile writes
		// nothing.
		if (parentDirectory != null && !parentDirectory.exists()) {
			parentDirectory.mkdirs();
		}
		if (file.exists()) {
			// The old file is deleted first so that createNewFile also succeeds for a name that
			// already exists. A report with the same stamp therefore replaces the earlier one.
			file.delete();
		}
		try {
			flag = file.createNewFile();
		} catch (IOException e) {
		}
		return flag;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		boolean result = writeCrashReport(exception);
		// Control passes to the previous handler only when no report was written and a handler was
		// saved. In every other case the process is killed and exits with status 0.
		if (!result && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, exception);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

}
