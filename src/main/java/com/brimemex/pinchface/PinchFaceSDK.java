package com.brimemex.pinchface;

import android.content.Context;

import com.brimemex.pinchface.annotation.Keep;
import com.brimemex.pinchface.open.PinchFaceConfig;
import com.brimemex.pinchface.open.callback.PFImageCallback;
import com.brimemex.pinchface.open.callback.PFResponseCallback;
import com.brimemex.pinchface.open.type.FaceDataType;
import com.brimemex.pinchface.open.type.Gender;
import com.brimemex.pinchface.open.type.ScoreType;

import java.util.List;
import java.util.Map;

/**
 * 捏脸SDK接口类
 */
@Keep
public class PinchFaceSDK {

    /**
     * 启动SDK配置
     */
    public static void startWithConfig(Context context, PinchFaceConfig config) {
        // Must run before the other calls. Data requests fail with NOT_INIT until it has run (with
        // an init callback, until onInitSuccess). getImageData also needs the image cache, which is
        // only built here. Without that cache, clearDiskCache does nothing and diskByteCount
        // returns 0.
        PinchFaceClient.getInstance().startWithConfig(context, config);
        ImageCacheManager.getInstance().init(context, config);
    }

    /**
     * 获取列表
     * @param type 类型
     * @param gender 性别
     * @param pageNum 页数
     * @param pageSize 页大小
     * @param callback 回调接口
     */
    public static void queryListWithDataType(FaceDataType type, Gender gender,
                                             int pageNum, int pageSize,PFResponseCallback<String> callback) {
        // pageNum and pageSize are forwarded unchecked. For the COLLECTIONS type the gender
        // argument is not sent.
        PinchFaceClient.getInstance().queryListWithDataType(type, gender,pageNum,pageSize,callback);
    }

    /**
     * 获取推荐列表
     * @param callback 回调接口
     */
    public static void queryRecommendList(PFResponseCallback<String> callback) {
        PinchFaceClient.getInstance().queryRecommendList(callback);
    }

    /**
     * 删除捏脸
     * @param id 捏脸id
     * @param callback 回调接口
     */
    public static void deleteData(long id, PFResponseCallback<String> callback) {
        PinchFaceClient.getInstance().deleteData(id,callback);
    }

    /**
     * 提交捏脸
     * @param filePaths 图片路径集合
     * @param role 角色名称
     * @param tagList 标签集合
     * @param gender 性别
     * @param remark 备注
     * @param callback 回调接口
     */
    public static void upload(List<String> filePaths, String role, List<Integer> tagList, Gender gender,
                              String remark, PFResponseCallback<String> callback) {
        PinchFaceClient.getInstance().upload(filePaths,role,tagList,gender,remark,callback);
    }

    /**
     * 查询捏脸
     * @param id 捏脸id
     * @param callback 回调接口
     */
    public static void queryData(long id,PFResponseCallback<String> callback) {
        PinchFaceClient.getInstance().queryData(id,callback);
    }

    /**
     * 更新捏脸
     * @param id 捏脸id
     * @param tagList 标签集合
     * @param remark 备注
     * @param callback 回调接口
     */
    public static void updateData(long id, List<Integer> tagList, String remark,
                                  PFResponseCallback<String> callback) {
        PinchFaceClient.getInstance().updateData(id,tagList,remark,callback);
    }

    /**
     * 更新捏脸得分
     * @param id 捏脸id
     * @param scoreType 得分类型
     * @param callback 回调接口
     */
    public static void updateScore(long id, ScoreType scoreType,
                                   PFResponseCallback<String> callback) {
        PinchFaceClient.getInstance().updateScore(id,scoreType,callback);
    }

    /**
     * 收藏/取消收藏
     *
     * @param isCollected yes:收藏, no: 取消收藏
     */
    public static void collect(long id, boolean isCollected,
                                 PFResponseCallback<String> callback) {
        // true and false go to two separate endpoints. The matching collect or uncollect event is
        // reported only after the server succeeds.
        PinchFaceClient.getInstance().collect(id,isCollected, callback);
    }

    /**
     * 点赞/取消点赞
     *
     * @param isLike yes:点赞, no: 取消点赞
     */
    public static void like(long id, boolean isLike,
                             PFResponseCallback<String> callback) {
        PinchFaceClient.getInstance().like(id,isLike,callback);
    }

    /**
     * 获取标签列表
     * @param callback 回调接口
     */
    public static void getTagList(PFResponseCallback<String> callback) {
        // After the first successful fetch the tag list is kept in the session. Later calls then
        // answer at once on the calling thread rather than through the UI thread.
        PinchFaceClient.getInstance().getTagList(callback);
    }

    /**
     * 获取用户统计数据
     *
     * @param roleId 角色ID
     */
    public static void getUserCount(String roleId, PFResponseCallback<String> callback) {
        PinchFaceClient.getInstance().getUserCount(roleId,callback);
    }

    /**
     * 获取捏脸数据
     * @param requestUrl 请求路径
     * @param refresh 是否刷新
     * @param fields 请求参数
     * @param callback 回调接口
     */
    public static void getFaceDataWithPath(String requestUrl,boolean refresh,Map<String,String> fields,
                                           PFResponseCallback<String> callback) {
        // refresh is passed on as the client's isUrl argument, and fields as the request
        // parameters.
        PinchFaceClient.getInstance().getFaceDataWithPath(requestUrl,refresh,fields,callback);
    }

    /**
     * 获取图片数据
     * @param realUrl 图片url
     * @param callback 回调接口
     */
    public static void getImageData(String realUrl, PFImageCallback callback) {
        // A null callback makes this return without loading. A cache hit with null bytes yields no
        // callback. Otherwise the result arrives on the UI thread.
        ImageCacheManager.getInstance().loadImage(realUrl,callback);
    }

    /**
     * 清除图片磁盘缓存
     */
    public static void clearDiskCache() {
        // Does nothing before startWithConfig has built the cache.
        ImageCacheManager.getInstance().clearDiskCache();
    }

    /**
     * 获取图片缓存大小
     * @return 缓存大小
     */
    public static long diskByteCount() {
        // Returns 0 before startWithConfig has built the cache.
        return ImageCacheManager.getInstance().diskByteCount();
    }

    /**
     * 设置调试模式
     *
     * @param debug 调试模式
     */
    public static void setDebug(boolean debug) {
        // Switches SDK logging, event-report debugging and COS logging together.
        PinchFaceClient.getInstance().setDebug(debug);
    }

    /**
     * 设置服务对应环境baseUrl
     * @param baseUrl baseUrl
     */
    public static void setBaseUrl(String baseUrl){
        // Not guarded by the NOT_INIT check, so it may be called before startWithConfig.
        PinchFaceClient.getInstance().setBaseUrl(baseUrl);
    }

    /**
     * 更新基本用户信息
     * @param key key
     * @param value value
     */
    public static void updateUserInfo(String key,String value){
        // Stored in the session without the NOT_INIT check, so it can run before startWithConfig.
        PinchFaceClient.getInstance().updateUserInfo(key,value);
    }

    /**
     * 更新角色信息
     * @param key key
     * @param value value
     */
    public static void updateRoleInfo(String key,String value){
        // Same as updateUserInfo: kept in the session with no NOT_INIT check.
        PinchFaceClient.getInstance().updateRoleInfo(key,value);
    }

    /**
     * 获取SDK版本号
     *
     * @return 版本号
     */
    public static String sdkVersion() {
        return PinchFaceClient.getInstance().sdkVersion();
    }
}
