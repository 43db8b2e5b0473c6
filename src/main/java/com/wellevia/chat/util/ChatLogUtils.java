/*
 * Debug logger for the chat SDK, off until setDebuggable(true) is called. debug, info and verbose
 * format the message and pass it to doLog. doLog prefixes a timestamp and the calling file, line
 * and method, then appends the entry through the synchronized write to a per-day file under
 * ChatManager's log directory. Failures are caught, so a failed entry is dropped rather than
 * thrown.
 */
package com.wellevia.chat.util;

import android.text.TextUtils;
import android.util.Log;

import com.wellevia.chat.core.ChatManager;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ChatLogUtils {

  private static boolean sEnable = false;

  private static String TAG = "ChatSDK";

  /**
   * 10 * 1024 * 1024 = 10,485,760 bytes; write checks this before appending, so a file can grow
   * past it by one entry before it is reset.
   */
  private static long LOG_MAX_LENGTH = 10 * 1024 * 1024;

  private static String date() {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    Date curDate = new Date(System.currentTimeMillis());
    return "[" + formatter.format(curDate) + "]";
  }


  /**
   * 打印调试信息.
   *
   * @param msg 调试内容
   */
  public static void debug(String msg, Object... args) {
    if (sEnable) {
      try {
        // Formatting runs only when args are given, so "100%" with no args is logged as is; a
        // mismatch such as debug("%d", "x") throws and the entry is dropped.
        if (null != args && args.length > 0) {
          msg = String.format(msg, args);
        }

        doLog(1, msg);
      } catch (Exception e) {
        // ignore
      }
    }
  }

  private static void doLog(final int type, final String msg) {
    if (!sEnable) {
      return;
    }

    try {
      StackTraceElement[] traces = Thread.currentThread().getStackTrace();
      // The frame at fixed index 4 supplies the file, line and method shown; a shallower stack
      // throws, and the catch below turns that into a dropped entry.
      StackTraceElement caller = traces[4];
      String methodName = caller.getMethodName();
      int lineNumber = caller.getLineNumber();
      // Capitalizes the method name, so onCreate becomes OnCreate.
      String callerMethodName =
          methodName.substring(0, 1).toUpperCase() + methodName.substring(1);
      StringBuilder builder = new StringBuilder();
      builder.append(time());
      String fileName = TextUtils.isEmpty(caller.getFileName()) ? caller
          .getClassName() : caller.getFileName();
      builder.append("[(").append(fileName).append(":").append(lineNumber)
          .append(")#")
          .append(callerMethodName).append("]");
      builder.append(msg);

      // only type 2 goes to logcat; every entry is written to the log file
      switch (type) {
        case 1:
          builder.toString();
          break;
        case 2:
          Log.e(TAG, builder.toString());
          break;
        case 3:
        case 4:
          builder.toString();
          break;
      }

      write(builder.append("\n").toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 打印普通信息.
   *
   * @param msg 调试内容
   */
  public static void info(String msg, Object... args) {
    if (sEnable) {
      try {
        if (null != args && args.length > 0) {
          msg = String.format(msg, args);
        }
        doLog(1, msg);
      } catch (Exception e) {
      }
    }
  }

  /**
   * 是否打开调试.
   *
   * @return 是否打开调试
   */
  public static boolean isEnable() {
    return sEnable;
  }

  public static void setDebuggable(boolean enable) {
    sEnable = enable;
  }


  private static String time() {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date curDate = new Date(System.currentTimeMillis());
    return "[" + formatter.format(curDate) + "]";
  }

  /**
   * 打印调试信息.
   *
   * @param msg 调试内容
   */
  public static void verbose(String msg, Object... args) {
    if (sEnable) {
      try {
        if (null != args && args.length > 0) {
          msg = String.format(msg, args);
        }
        doLog(1, msg);
      } catch (Exception e) {
      }
    }
  }

  /**
   * Synchronized so that concurrent log calls do not interleave their appends to the file.
   */
  private synchronized static void write(String msg) {
    if (ChatManager.getInstance().getContext() == null) {
      return;
    }

    try {
      // date() yields the bracketed day, so each calendar day gets its own file.
      String filePath = ChatManager.getInstance().getLogDir() + "/ChatSdk_" + date() + ".txt";
      File file = new File(filePath);
      // A file over the cap is emptied by deleting and recreating it, which loses that day's
      // earlier entries.
      if (file.exists() && file.length() > LOG_MAX_LENGTH) {
        file.delete();
        file.createNewFile();
      }
      FileWriter writer = new FileWriter(filePath, true);
      writer.write(msg);
      writer.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
