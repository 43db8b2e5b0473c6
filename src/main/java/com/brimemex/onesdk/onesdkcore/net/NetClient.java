/*
 * Sends each OneSDK request as a form POST signed with the app key and returns the parsed JSON
 * answer. The body and the signed text are built in one pass over the caller's map, so the server
 * hashes the values in the order that map yields them; the requests use LinkedHashMap for that
 * reason.
 */
package com.brimemex.onesdk.onesdkcore.net;

import com.brimemex.onesdk.onesdkcore.framework.OneSDKFramework;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts forms to the OneSDK server. Each form carries the app id and is signed: "sign" is the MD5
 * of the form's values in their order, followed by the app key.
 */
public class NetClient {
  /**
   * Shared by all posts and read again at each call, so setTimeout affects only posts that start
   * later.
   */
  private static int timeoutSeconds = 15;

  public static void setTimeout(int seconds) {
    timeoutSeconds = seconds;
  }

  /**
   * Returns the server's JSON answer; its "code" is 0 when the server accepted the form.
   */
  public static JSONObject post(String path, Map<String, String> form)
      throws IOException, JSONException {
    OneSDKFramework framework = OneSDKFramework.getInstance();
    FormBody.Builder body = new FormBody.Builder().add("app_id", String.valueOf(framework.getAppId()));
    // For app id 7, values "x" and "y" and app key "k", the sign is the MD5 of "7xyk".
    StringBuilder signed = new StringBuilder().append(framework.getAppId());
    for (Map.Entry<String, String> field : form.entrySet()) {
      // A null value goes out as an empty field and adds nothing to the signed text.
      String value = field.getValue() == null ? "" : field.getValue();
      body.add(field.getKey(), value);
      signed.append(value);
    }
    body.add("sign", md5(signed.append(framework.getAppKey()).toString()));
    OkHttpClient client = new OkHttpClient.Builder()
        .callTimeout(timeoutSeconds, TimeUnit.SECONDS).build();
    Request request = new Request.Builder().url(DownloadParams.getServerUrl() + path)
        .post(body.build()).build();
    // A non-2xx status becomes an IOException and a body that is not JSON becomes a JSONException;
    // the response is closed either way.
    try (Response response = client.newCall(request).execute()) {
      if (!response.isSuccessful()) {
        throw new IOException("HTTP " + response.code());
      }
      return new JSONObject(response.body().string());
    }
  }

  static String md5(String text) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
      // Signum 1 keeps the number positive and %032x restores leading zeros, so the result is
      // always 32 lower-case hex digits.
      return String.format("%032x", new BigInteger(1, digest));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
