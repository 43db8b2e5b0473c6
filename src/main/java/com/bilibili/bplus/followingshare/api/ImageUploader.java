/*
 * Uploads one file, plus optional text fields, as a multipart/form-data POST to a fixed
 * image-upload endpoint and turns the JSON reply into an ImageInfo. upload writes each params
 * entry as its own part, then the file part, and then the closing boundary. Only after that does
 * it read the status code, and a 200 body goes to parseResponse. A non-200 status, an IOException
 * or a reply that does not parse gives null rather than a thrown exception.
 */
package com.bilibili.bplus.followingshare.api;

import android.text.TextUtils;

import com.bilibili.bplus.followingshare.api.entity.ImageInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploader {
    public static ImageInfo upload(File file, String fieldName, Map<String, String> params) {
        new Random().nextBytes(new byte[16]);
        // The random UUID is the multipart boundary. Each part opens with "--" plus this string,
        // and the body ends with "--" plus this string plus "--".
        String boundary = UUID.randomUUID().toString();
        try {
            URL url = new URL("https://api.vc.bilibili.com/api/v1/image/upload");
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            // 10 seconds, both for reading and for connecting.
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("connection", "keep-alive");
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            // Opening the output stream starts the request, so the method, the timeouts and the
            // headers must all be set before this line.
            DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            // Plain form fields first, then the file part
            if (params != null && params.size() > 0) {
                StringBuffer stringBuffer;
                String value;
                for (String key : params.keySet()) {
                    stringBuffer = new StringBuffer();
                    value = params.get(key);
                    // Key "type" with value "2" is written as "--<boundary>", CRLF, the
                    // Content-Disposition line naming "type", an empty line, "2", CRLF.
                    dataOutputStream.write(stringBuffer.append("--").append(boundary)
                            .append("\r\n").append("Content-Disposition: form-data; name=\"")
                            .append(key).append("\"").append("\r\n").append("\r\n").append(value)
                            .append("\r\n").toString().getBytes());
                }
            }
            StringBuffer headerBuffer = (new StringBuffer()).append("--").append(boundary);
            // The empty line after Content-Type separates this part's headers from the raw file
            // bytes that follow. The filename sent is the file's bare name.
            dataOutputStream.write(headerBuffer.append("\r\n")
                    .append("Content-Disposition:form-data; name=\"")
                    .append(fieldName).append("\"; ")
                    .append("filename=\"")
                    .append(file.getName()).append("\"")
                    .append("\r\n").append("Content-Type:")
                    .append(getMimeType(file)).append("\r\n").append("\r\n").toString().getBytes());
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    fileInputStream.close();
                    // The file bytes must be followed by this CRLF and the "--"-suffixed boundary
                    // before the stream is closed and the status is requested.
                    dataOutputStream.write("\r\n".getBytes());
                    dataOutputStream.write(("--" + boundary + "--" + "\r\n").getBytes());
                    dataOutputStream.close();
                    if (httpURLConnection.getResponseCode() == 200) {
                        StringBuffer responseBuffer = new StringBuffer();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) {
                                reader.close();
                                return parseResponse(responseBuffer.toString());
                            }
                            responseBuffer.append(line);
                        }
                    }
                    // On a non-200 status the body is not read and the connection is dropped.
                    httpURLConnection.disconnect();
                    return null;
                }
                // Only the bytes actually read are written. A 2500-byte file goes out as 1024,
                // 1024 and 452 bytes, with nothing left over from the previous chunk.
                dataOutputStream.write(buffer, 0, read);

            }
        }catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }catch (IOException e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gives null for a null or empty string, for JSON that does not parse, when "code" is missing
     * or not 0, or when "data" is missing or lacks a field. Only code 0 with a complete data
     * object yields an ImageInfo.
     */
    public static ImageInfo parseResponse(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);

                if (jsonObject.getInt("code") == 0) {
                    return ImageInfo.fromJson(jsonObject.getJSONObject("data"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * The name is lower-cased before matching, so "Cat.PNG" gives image/png. Names that match
     * neither test, such as .jpeg or .webp, fall through to image/jpg.
     */
    private static String getMimeType(File file) {
        String name = file.getName();
        if (name.toLowerCase().endsWith("png")) {
            return "image/png";
        } else if (name.toLowerCase().endsWith(".gif")) {
            return "image/gif";
        } else {
            return "image/jpg";
        }
    }

    class UploadException extends Exception {
    }
}
