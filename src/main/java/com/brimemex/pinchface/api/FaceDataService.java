/*
 * Asynchronous calls to the face server: each method returns at once and later answers through its
 * callback with either the result or a PFHttpException. List reads page by pageNum and pageSize
 * and may filter by gender, and writes act on a record by its id.
 */
package com.brimemex.pinchface.api;

import com.brimemex.pinchface.frame.HttpCallback;
import com.brimemex.pinchface.model.CredentialVo;
import com.brimemex.pinchface.model.ImgItem;
import com.brimemex.pinchface.open.type.Gender;

import java.util.List;
import java.util.Map;

/**
 * The PinchFace server's API. String answers are the server's JSON.
 */
public interface FaceDataService {

    /**
     * The only call whose answer arrives already parsed rather than as JSON text.
     */
    void getCredential(HttpCallback<ApiResponse<CredentialVo>> callback);

    void submitFace(String role, List<ImgItem> imgItems, Gender gender, String remark,
                    List<Integer> tagList, HttpCallback<String> callback);

    void delete(long id, HttpCallback<String> callback);

    void updateScore(long id, int type, HttpCallback<String> callback);

    void updateData(long id, List<Integer> tagList, String remark, HttpCallback<String> callback);

    void collect(long id, HttpCallback<String> callback);

    void uncollect(long id, HttpCallback<String> callback);

    void like(long id, HttpCallback<String> callback);

    void unlike(long id, HttpCallback<String> callback);

    void getTags(HttpCallback<String> callback);

    void getUserCount(String roleId, HttpCallback<String> callback);

    /**
     * pageNum and pageSize are sent exactly as given, with no range checks.
     */
    void queryMine(Gender gender, int pageNum, int pageSize, HttpCallback<String> callback);

    void queryNewest(Gender gender, int pageNum, int pageSize, HttpCallback<String> callback);

    void queryHottest(Gender gender, int pageNum, int pageSize, HttpCallback<String> callback);

    void queryLiked(Gender gender, int pageNum, int pageSize, HttpCallback<String> callback);

    void queryCollections(int pageNum, int pageSize, HttpCallback<String> callback);

    /**
     * With isUrl true, path is a whole URL rather than one relative to the base URL.
     */
    void getFaceData(String path, boolean isUrl, Map<String, String> params, HttpCallback<String> callback);

    void queryData(long id, HttpCallback<String> callback);

    void queryRecommend(HttpCallback<String> callback);
}
