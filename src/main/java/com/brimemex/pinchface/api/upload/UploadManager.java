/*
 * Uploads a batch of local files to object storage one by one with HTTP PUT, using the host,
 * bucket, path and token held in CredentialStore. It records each file's download URL or error in
 * its MediaInfo. init must run first, to set the app id that every PUT sends as a header. All
 * batches share one worker thread, so batches queue up and files finish in list order. Listener
 * calls come from that thread.
 */
package com.brimemex.pinchface.api.upload;

import android.content.Context;

import com.brimemex.pinchface.api.upload.listener.MediaUploadListener;
import com.brimemex.pinchface.credential.CredentialStore;
import com.brimemex.pinchface.media.MediaResult;
import com.brimemex.pinchface.model.MediaInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Puts the face images into the object store with the credentials in CredentialStore, one object
 * per file under the store's face image path.
 */
public class UploadManager {

    private static final UploadManager instance = new UploadManager();

    /**
     * A single thread keeps batches, and the files within them, strictly sequential.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Null until init runs; upload checks it before doing anything.
     */
    private String appId;

    public static UploadManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String appKey, int sandboxAppId) {
        this.appId = appId;
    }

    /**
     * Uploads the files in order on a worker thread, sets each one's MediaResult and reports it,
     * then reports the whole batch.
     */
    public void upload(Context context, final List<MediaInfo> medias, final MediaUploadListener listener) {
        // Without init, the listener hears onFail and then onComplete with failed set. Both calls
        // come on the caller's thread, and no file is touched.
        if (appId == null) {
            listener.onFail(-1, "UploadManager is not initialized");
            listener.onComplete(true, medias);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean failed = false;
                for (MediaInfo media : medias) {
                    try {
                        // If a file is missing or its PUT fails, it gets a MediaResult holding the
                        // IOException instead, and the loop goes on to the next file.
                        media.setMediaResult(new MediaResult(put(new File(media.getCompressPath())), null));
                        listener.onItemSuccess(media);
                    } catch (IOException e) {
                        failed = true;
                        media.setMediaResult(new MediaResult(null, e));
                        listener.onItemFailure(media);
                    }
                }
                // Called once, after every file has been tried, with failed true if any file
                // threw.
                listener.onComplete(failed, medias);
            }
        });
    }

    /**
     * PUTs one file and returns its download URL.
     */
    private String put(File file) throws IOException {
        if (!file.isFile()) {
            throw new IOException("no such file: " + file);
        }
        CredentialStore store = CredentialStore.getInstance();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Example: a faces path p and a file named a.b.png give the key p/ followed by a random
        // UUID and .png. A name with no dot gets no extension. The random name keeps two files
        // with the same name apart.
        String key = store.getFaceImgPath() + "/" + UUID.randomUUID() + (dot < 0 ? "" : name.substring(dot));
        // The check is case-sensitive: a.PNG, like any other name, is sent as image/jpeg.
        String type = name.endsWith(".png") ? "image/png" : "image/jpeg";
        Request request = new Request.Builder()
                .url(store.getUploadHost() + "/" + store.getBucket() + "/" + key)
                .header("Authorization", store.getTmpSecretId())
                .header("x-cos-security-token", store.getToken())
                .header("x-cos-meta-app-id", appId)
                .put(RequestBody.create(MediaType.parse(type), file))
                .build();
        // try-with-resources closes the response. A non-2xx status becomes an IOException that
        // names the key.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + key);
            }
        }
        // The download URL uses the download host with the same bucket and key as the PUT.
        return store.getDownloadHost() + "/" + store.getBucket() + "/" + key;
    }
}
