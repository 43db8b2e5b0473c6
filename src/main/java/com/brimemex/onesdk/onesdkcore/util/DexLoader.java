/*
 * Calls must come in order: load copies the jar asset and builds a class loader, install finds the
 * channel class with it, and newInstance creates one. Each step stores its result in the shared
 * singleton. A failure is only logged, so the later steps return or store null.
 */
package com.brimemex.onesdk.onesdkcore.util;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loads the channel from a jar shipped as an asset, for builds whose classes do not hold it.
 */
public class DexLoader {
  private static final DexLoader INSTANCE = new DexLoader();
  private static final String CHANNEL = "com.brimemex.onesdk.onesdkcommon.onesdkchannel.OneSDKChannel";
  private ClassLoader loader;
  private Class<?> channelClass;

  public static DexLoader getInstance() {
    return INSTANCE;
  }

  /**
   * Copies the asset to the app's private code cache and opens it.
   */
  public void load(Context context, String assetName) {
    // The file name is the same each time, so a second load overwrites the first copy.
    File jar = new File(context.getCodeCacheDir(), assetName);
    try (InputStream in = context.getAssets().open(assetName);
        OutputStream out = new FileOutputStream(jar)) {
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) != -1; ) {
        out.write(buffer, 0, n);
      }
      jar.setReadOnly();
      // The parent is this SDK's loader, so the channel class can reach SDK classes; the null
      // means no native library path.
      loader = new DexClassLoader(jar.getPath(), context.getCodeCacheDir().getPath(), null,
          DexLoader.class.getClassLoader());
    } catch (IOException e) {
      LogUtil.e("OneSDKCore", "Cannot load " + assetName + ": " + e.getMessage());
    }
  }

  /**
   * Finds the channel class in the loaded jar.
   */
  public void install() {
    try {
      // With no loader, this sets null without throwing.
      channelClass = loader == null ? null : loader.loadClass(CHANNEL);
    } catch (ClassNotFoundException e) {
      LogUtil.e("OneSDKCore", "No " + CHANNEL + " in the loaded jar");
    }
  }

  /**
   * Returns null when no channel class was installed.
   */
  public <T> T newInstance(Class<T> type) {
    if (channelClass == null) {
      return null;
    }
    try {
      // The class needs a public no-argument constructor; a class that is not a T throws
      // ClassCastException, which is not caught.
      return type.cast(channelClass.newInstance());
    } catch (ReflectiveOperationException e) {
      LogUtil.e("OneSDKCore", "Cannot create " + CHANNEL + ": " + e.getMessage());
      return null;
    }
  }
}
