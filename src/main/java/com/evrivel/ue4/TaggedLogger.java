/*
 * Wraps android.util.Log so each logger writes under a tag and an optional name, and mirrors every
 * message to a shared static callback. Static flags apply to all instances: disableLogging stops
 * Log output, and setFullTagEnabled moves the name from a "[name] " message prefix into the tag.
 */
package com.evrivel.ue4;

import android.text.TextUtils;
import android.util.Log;

/** Simplified Android Logger providing tagging and logging control */
public class TaggedLogger {
  private final String tag;
  private final String name;
  private String fullTag;
  private String prefix;

  private static boolean outputEnabled = true;
  private static boolean enabled = true;       // Set to false to disable logging
  private static boolean fullTagEnabled = false;
  private static boolean tagDirty = false;
  private boolean hasName = false;

  /**
   * Shared by all loggers; the last setCallback wins, and null stops forwarding.
   */
  private static LogCallback callback;

  public TaggedLogger(String tag) {
    this(tag, "");
  }

  public static void setCallback(LogCallback callback) {
    TaggedLogger.callback = callback;
  }

  /**
   * With tag "UE4" and name "Net", "hi" is logged by default as "[Net] hi" under "UE4", and with
   * full tags enabled as "hi" under "UE4-Net".
   */
  private String prefixMessage(String message) {
    if (hasName && !fullTagEnabled) {
      if (prefix == null || tagDirty) {
        prefix = "[" + this.name + "] ";
      }

      return prefix + message;
    }
    else {
      return message;
    }
  }

  /**
   * A null name is treated as empty, which leaves hasName false and turns off both naming forms.
   */
  public TaggedLogger(String tag, String loggerName) {
    this.tag = tag;

    if (loggerName == null) {
      this.name = "";
    }
    else {
      this.name = loggerName;
    }

    this.hasName = !TextUtils.isEmpty(this.name);
  }

  public static void disableLogging() {
    outputEnabled = false;
    enabled = false;
  }

  public static void setFullTagEnabled(boolean enabled) {
    fullTagEnabled = enabled;
    tagDirty = true;
  }

  public void debug(String message) {
    if (enabled) {
      Log.d(getTag(), prefixMessage(message));
    }

    // The callback still runs after disableLogging, since only Log output checks enabled.
    if (callback != null) {
      callback.LoggerCallback("D/", getTag(), prefixMessage(message));
    }
  }

  public void error(String message) {
    if (enabled) {
      Log.e(getTag(), prefixMessage(message));
    }

    if (callback != null) {
      callback.LoggerCallback("E/", getTag(), prefixMessage(message));
    }
  }

  public void errorWithException(String message, Throwable e) {
    if (enabled) {
      Log.e(getTag(), prefixMessage(message), e);
    }

    // The callback gets the message but not the throwable.
    if (callback != null) {
      callback.LoggerCallback("E/", getTag(), prefixMessage(message));
    }
  }

  public void warn(String message) {
    if (enabled) {
      Log.w(getTag(), prefixMessage(message));
    }

    if (callback != null) {
      callback.LoggerCallback("W/", getTag(), prefixMessage(message));
    }
  }

  public void verbose(String message) {
    if (enabled) {
      Log.v(getTag(), prefixMessage(message));
    }

    if (callback != null) {
      callback.LoggerCallback("V/", getTag(), prefixMessage(message));
    }
  }

  private String getTag() {
    // tagDirty stays set once setFullTagEnabled has run, as every logger must see the change
    if (fullTag == null || tagDirty) {
      if (hasName && fullTagEnabled) {
        fullTag = tag + "-" + name;
      }
      else {
        fullTag = tag;
      }
    }

    return fullTag;
  }

  public interface LogCallback {
    void LoggerCallback(String level, String tag, String message);
  }
}
