/*
 * Stand-in for the network SDK's progress listener (com.one.networksdk.progress.ProgressListener):
 * a service method takes it as a @Tag parameter and ApiServiceManager reports the bytes read.
 */
package com.one.networksdk.progress;

public interface ProgressListener {

    void onProgress(long now, long total);
}
