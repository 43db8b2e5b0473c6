/*
 * Plain public-field result filled by the upload code; toString prints all three fields for
 * logging and shows null fields as null.
 */
package com.wellevia.cos.api.result;

/**
 * An upload's outcome: the URL the object is read from, a JSON description of it, and the rule's
 * isUpload flag (1 when the game should report the upload).
 */
public class UploadResult {

    public String   accessUrl;
    public String   jsonInfo;
    public int      isUploadUrl;

    @Override
    public String toString() {
        return "UploadResult{accessUrl='" + accessUrl + "', jsonInfo='" + jsonInfo + "', isUploadUrl=" + isUploadUrl + '}';
    }
}
