/*
 * Static logging front end gated by a single debug flag. Every public log call returns at once
 * unless debugEnabled is set; otherwise it passes the tag, format and arguments to the printer
 * held in the printers array. The untagged variants use a fixed SDK tag. setDebugEnabled cannot
 * turn logging off while isDevelopMode reports true, and that answer comes from a one-time check
 * for a marker file on external storage, cached for the life of the process.
 */
package com.brimemex.pinchface.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public class SdkLog {

  /**
   * Plain static field that stays false until setDebugEnabled is called, so logging is silent by
   * default.
   */
  private static boolean debugEnabled;
  /**
   * Null means the marker file has not been checked yet; after the first isDevelopMode call it
   * holds the cached answer.
   */
  private static final AtomicReference<Boolean> cachedDevelopFlag = new AtomicReference<>(null);

  private static final LogPrinter defaultPrinter = new LogPrinter() {
    @Override
    public void warning(String tag, String format, Object... args) {
      if (args != null && args.length != 0) {
        format = String.format(format, args);
      }
    }

    @Override
    public void exception(String tag, Throwable error, String format, Object... args) {
      if (args != null && args.length != 0) {
        format = String.format(format, args);
      }
      if (format == null) {
        format = "";
      }
      // Two spaces separate the message from the stack trace text; a null format is first replaced
      // by an empty string so it is not printed as the word null.
      format = format + "  " + Log.getStackTraceString(error);
      Log.e(tag, format);
    }

    @Override
    public void debug(String tag, String format, Object... args) {
      if (args != null && args.length != 0) {
        format = String.format(format, args);
      }
    }

    @Override
    public void info(String tag, String format, Object... args) {
      if (args != null && args.length != 0) {
        format = String.format(format, args);
      }
      // Info messages go out through Log.e, at error priority.
      Log.e(tag, format);
    }

    @Override
    public void verbose(String tag, String format, Object... args) {
      if (args != null && args.length != 0) {
        format = String.format(format, args);
      }
    }
  };

  /**
   * A one-element array that getPrinter synchronizes on; slot 0 holds the printer that every log
   * call uses.
   */
  private static final LogPrinter[] printers = new LogPrinter[]{defaultPrinter};

  public static LogPrinter getPrinter() {
    synchronized (printers) {
      return printers[0];
    }
  }

  public static void debugTagged(String tag, String format, Object... args) {
    if (!debugEnabled) {
      return;
    }
    LogPrinter printer = getPrinter();
    printer.debug(tag, format, args);
  }

  public static void exceptionTagged(String tag, Throwable error, String format, Object... args) {
    if (!debugEnabled) {
      return;
    }
    LogPrinter printer = getPrinter();
    printer.exception(tag, error, format, args);
  }

  public static void debug(String format, Object... args) {
    debugTagged("One_PinchFaceSDK", format, args);
  }

  public static void exception(Throwable error, String format, Object... args) {
    exceptionTagged("One_PinchFaceSDK", error, format, args);
  }

  public static void setDebugEnabled(boolean enable) {
    // The marker file is consulted only when disabling: on a device that has the file,
    // setDebugEnabled(false) leaves debugEnabled true.
    if (!enable && SdkLog.isDevelopMode()) {
      enable = true;
    }
    debugEnabled = enable;
  }

  public static void infoTagged(String tag, String format, Object... args) {
    if (!debugEnabled) {
      return;
    }
    LogPrinter printer = getPrinter();
    printer.info(tag, format, args);
  }

  public static void info(String format, Object... args) {
    infoTagged("One_PinchFaceSDK", format, args);
  }

  public static void warningTagged(String tag, String format, Object... args) {
    if (!debugEnabled) {
      return;
    }
    LogPrinter printer = getPrinter();
    printer.warning(tag, format, args);
  }

  public static void warning(String format, Object... args) {
    warningTagged("One_PinchFaceSDK", format, args);
  }

  public static void verboseTagged(String tag, String format, Object... args) {
    if (!debugEnabled) {
      return;
    }
    LogPrinter printer = getPrinter();
    printer.verbose(tag, format, args);
  }

  public static void verbose(String format, Object... args) {
    verboseTagged("One_PinchFaceSDK", format, args);
  }

  public static synchronized boolean isDevelopMode() {
    if (cachedDevelopFlag.get() != null) {
      return cachedDevelopFlag.get();
    }
    boolean isDevelop = false;
    String filePath;
    try {
      // Only mounted external storage is checked; any other state, or an exception, caches false,
      // so a later mount is not noticed.
      String storageState = Environment.getExternalStorageState();
      if (storageState.equals(Environment.MEDIA_MOUNTED)) {
        filePath =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "onesdk_develop.properties";
        isDevelop = new File(filePath).exists();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    cachedDevelopFlag.set(isDevelop);
    return isDevelop;
  }

}
