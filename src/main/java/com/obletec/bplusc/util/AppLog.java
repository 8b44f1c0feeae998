package com.obletec.bplusc.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class AppLog {
	private static boolean enabled = false;
	private static boolean writeToFile = false;

    /**
     * Appends one line to obletec_Log.log on external storage, only when writeToFile is set and the
     * card is mounted. Each line is a medium date-time, then tag and message. The writer is opened
     * and closed on every call, so each line reaches the file at once.
     */
    private static void appendToLogFile(String tag, String msg) {
        if (writeToFile && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            final Date NOW = new Date();
            String strLog = DateFormat.getDateTimeInstance(
                    DateFormat.MEDIUM, DateFormat.MEDIUM).format(NOW);
            strLog += " " + tag + ": " + msg + "\n";
            // getMountedStoragePath returns null when the card is not mounted, so the mount check
            // above must stay ahead of this line.
            String logFilePath = StorageUtil.getMountedStoragePath() + "/obletec_Log.log";
            File f = new File(logFilePath);
            if (!f.exists()) {
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                BufferedWriter out = new BufferedWriter(new FileWriter(f, true), 512);
                out.write(strLog);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Prints a VERBOSE message to the log.
	 */
	public static int verbose(String tag, String msg) {
		int result = 0;
		if (enabled) {
			// A null tag or message skips both the file and Logcat, and returns 0 just as when
			// logging is disabled.
			if (tag == null || msg == null) {
				return 0;
			}
			appendToLogFile(tag, msg);
			result = Log.v(tag, msg);
		}
		return result;
	}

	/**
	 * Prints a DEBUG message to the log.
	 */
	public static int debug(String tag, String msg) {
		int result = 0;
		if (enabled) {
			if (tag == null || msg == null) {
				return 0;
			}
			appendToLogFile(tag, msg);
			result = Log.d(tag, msg);
		}
		return result;
	}

	/**
	 * Prints a INFO message to the log.
	 */
	public static int info(String tag, String msg) {
		int result = 0;
		if (enabled) {
			if (tag == null || msg == null) {
				return 0;
			}
			appendToLogFile(tag, msg);
			if("GexinSdkMsgReceiver".equals(tag)){ //个推消息另外写入文件
				// Messages with this tag go to a second file in CMReaderLog as well. The folder is
				// created on demand and write errors are ignored.
				String gexinPushLogPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/CMReaderLog/";
				File file = new File(gexinPushLogPath);
				if (!file.exists()) {
					file.mkdirs();
				}
				String gexinTxt = gexinPushLogPath+"GexinSdkMsgReceiver.txt";
				File gexinTxtFile = new File(gexinTxt);
				Date date = new Date();   
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String time = format.format(date);
				if(!gexinTxtFile.exists()){
					
				}
				try{
					FileWriter writer = new FileWriter(gexinTxtFile,true);
					writer.write(time+"  \t"+msg+"\n");
					writer.close();
				}catch (Exception e) {
				}
			}
			result = Log.i(tag, msg);
		}
		return result;
	}

	/**
	 * Prints a WARN message to the log.
	 */
	public static int warn(String tag, String msg) {
		int result = 0;
		if (enabled) {
			if (tag == null || msg == null) {
				return 0;
			}
			appendToLogFile(tag, msg);
			result = Log.w(tag, msg);
		}
		return result;
	}

	/**
	 * Prints a ERROR message to the log.
	 */
	public static int error(String tag, String msg) {
		int result = 0;
		if (enabled) {
			if (tag == null || msg == null) {
				return 0;
			}
			appendToLogFile(tag, msg);
			result = Log.e(tag, msg);
		}
		return result;
	}

	/**
	 * Prints a ERROR message to the log.
	 */
	public static int errorWithThrowable(String tag, String msg, Throwable tr) {
		int result = 0;
		if (enabled) {
			// Unlike the other methods, this has no null check, so tr must be non-null whenever
			// logging is enabled.
			appendToLogFile(tag, msg + " " + tr.getMessage());
			result = Log.e(tag, msg, tr);
		}
		return result;
	}

	/**
	 * Gets a stack trace in a String format.
	 */

	public static String getStackTraceString(Throwable tr) {
		// When disabled, this returns a single space rather than an empty string.
		return enabled ?
				Log.getStackTraceString(tr) : " ";
	}

	/**
	 * Logs each line of a UTF-8 text file at debug level under "newnet". A missing file or read
	 * error logs one notice line instead.
	 */
	public static void logFileContents(String filename) {
		if (enabled) {
			try {
				File file = new File(filename);
				if (file.isFile() && file.exists()) {
					InputStreamReader read = new InputStreamReader(
							new FileInputStream(file), "UTF-8");
					BufferedReader bufferedReader = new BufferedReader(read);
					String lineTxt = null;
					while ((lineTxt = bufferedReader.readLine()) != null) {
						debug("newnet", lineTxt);
					}
					read.close();
				} else {
					debug("newnet", "找不到指定的文件");
				}
			} catch (Exception e) {
				debug("newnet", "读取文件内容出错");
				e.printStackTrace();
			}
		}
	}
}
