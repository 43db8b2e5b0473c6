package com.wellevia.chat;

import android.content.Context;

import com.wellevia.chat.bean.ChannelMemberResult;
import com.wellevia.chat.bean.ChatChannelInfo;
import com.wellevia.chat.bean.ChatGroupInfo;
import com.wellevia.chat.bean.ChatGroupMember;
import com.wellevia.chat.bean.ChatMessageCallbackResult;
import com.wellevia.chat.bean.ChatMessageResult;
import com.wellevia.chat.bean.ChatSession;
import com.wellevia.chat.bean.ChatUserInfo;
import com.wellevia.chat.bean.ChatUserOnlineStatus;
import com.wellevia.chat.bean.ChatUserSilence;
import com.wellevia.chat.bean.GroupMemberResult;
import com.wellevia.chat.bean.JoinChannelResult;
import com.wellevia.chat.bean.LoginRoleInfo;
import com.wellevia.chat.message.ChatChannelMessage;
import com.wellevia.chat.message.ChatMessage;

import java.util.List;

/**
 * Every asynchronous call reports through WMChatCallBack or WMChatValueCallBack. The send methods
 * also return a ChatMessageResult at once. Group and single chat use ChatMessage; channels use
 * ChatChannelMessage, so a message is only accepted by the send method of its own kind.
 */
public interface IWMChatSDK {


    /**
     * The callback reports only the outcome of initialisation. Incoming messages and events go to
     * the listener set through setChatListener instead.
     */
    void init(Context context, String appid, String appKey, WMChatCallBack callBack);

    /**
     * 用户登录
     *
     * @param loginRoleInfo
     * @param callBack
     */
    void login(LoginRoleInfo loginRoleInfo, WMChatCallBack callBack);

    /**
     * 退出登录
     *
     * @param callBack
     */
    void logout(WMChatCallBack callBack);

    /**
     * 更新角色信息
     */
    void updateGameRoleInfo(String roleId, String roleName, String serverId, String serverName, WMChatCallBack callBack);

    /**
     * 设置监听事件
     */
    void setChatListener(WMChatListener listener);


    /**
     * 下载资源
     */
    void downloadRes(String url, String savePath, int type, int playSeconds, WMChatDownloadCallBack callBack);

    /**
     * 频道下载资源
     */
    void downloadChannelRes(String url, String savePath, int type, WMChatDownloadCallBack callBack);

    /**
     * 清空缓存内容
     */
    void clearCache(Context context);


    //=====================多人私聊(GROUP)============================


    /**
     * 查询历史群聊消息
     *
     * @param count    消息条数
     * @param targetId 群ID
     * @param callBack 回调
     */
    void getHistoryGroupMessageList(int count, String targetId, WMChatValueCallBack<List<ChatMessage>> callBack);

    /**
     * 获取本地消息列表
     *
     * @param targetId     群ID
     * @param count        消息条数
     * @param startMessage 起始点数据
     * @param callBack     回调
     */
    void getLocalGroupMessageList(String targetId, int count, String startMessage, WMChatValueCallBack<List<ChatMessage>> callBack);

    /**
     * 解散群
     *
     * @param groupId  群id
     * @param callBack 回调
     */
    void dismissGroup(String groupId, WMChatCallBack callBack);

    /**
     * 用户主动退出群
     * forceDissolution：true：群主转让、解散群, false: 无条件退出
     */
    void exitGroup(String groupId, String[] roleIds, boolean forceDissolution, WMChatCallBack callBack);


    /**
     * 加入群聊
     *
     * @param groupId
     * @param source
     * @param score
     * @param callBack
     */
    void joinGroup(String groupId, String source, int score, WMChatCallBack callBack);


    /**
     * 发消息
     *
     * @param targetId 群ID
     * @param needRead  是否需要已读回执 0: 不需要, 1: 需要
     * @param atUsers  需要@的用户
     * @param message  消息
     * @param code     群的类型：1，普通群 2，活跃群
     * @param callBack
     */
    ChatMessageResult sendGroupMessage(String targetId, boolean needRead, List<String> atUsers, ChatMessage message, String code, WMChatValueCallBack<ChatMessageCallbackResult> callBack);


    /**
     * These factories only build a ChatMessage; nothing is sent until it is passed to
     * sendGroupMessage or sendSingleMessage.
     */
    ChatMessage createTextMessage(String text);

    /**
     * The payload is passed as raw bytes, with no text field.
     */
    ChatMessage createPassMessage(byte[] customData);

    /**
     * The face id travels with an opaque byte payload.
     */
    ChatMessage createFaceMessage(int faceId, byte[] customData);

    ChatMessage createImageMessage(String filePath);

    /**
     * Here the extension is bytes and customData is a String. Keep the argument kinds apart when
     * calling, since they differ from createVideoMessage.
     */
    ChatMessage createSoundMessage(String filePath, int duration, byte[] soundExt, String customData);

    /**
     * Argument order is path, display name, attri, duration. The channel video factory takes
     * fileExt and customData instead of a display name.
     */
    ChatMessage createVideoMessage(String filePath, String displayName, String attri, int duration);

    ChatMessage createFileMessage(String filePath, String displayName);

    /**
     * Coordinates are Strings, not numbers, so they are passed on as given.
     */
    ChatMessage createLocationMessage(String latitude, String longitude, String address);

    ChatMessage createCustomMessage(byte[] content);


    //==================单对单(SINGLE)=========================================

    /**
     * 获取本地消息列表
     *
     * @param userId       对方目标ID
     * @param count        数量
     * @param startMessage 起点消息
     * @param callBack
     */
    void getLocalSingleMessageList(String userId, int count, String startMessage, WMChatValueCallBack<List<ChatMessage>> callBack);

    /**
     * 查询历史聊天内容
     *
     * @param count    消息条数
     * @param storeKey 群id或者接受者id
     * @param callBack 回调
     */
    void getHistorySingleMessageList(int count, String storeKey, WMChatValueCallBack<List<ChatMessage>> callBack);


    /**
     * 发消息
     *
     * @param userId
     * @param message
     * @param customData 透传参数
     */
    ChatMessageResult sendSingleMessage(String userId, ChatMessage message, String customData, WMChatValueCallBack<ChatMessageCallbackResult> callBack);

    /**
     * This takes a single channelId, while joinChannel takes a list of session ids, so several
     * channels can be joined in one call but are left one at a time.
     */
    void quitChannel(String channelId, WMChatCallBack callBack);


    //===================频道=======================
    void joinChannel(List<String> sessionIds, WMChatValueCallBack<JoinChannelResult> callBack);

    /**
     * 获取频道历史消息
     */
    void getHistoryChannelMessageList(int count, String targetId, WMChatValueCallBack<List<ChatChannelMessage>> callBack);


    /**
     * 获取本地频道消息
     */
    void getLocalChannelMessageList(String sessionId, int count, String startMessage, WMChatValueCallBack<List<ChatChannelMessage>> callBack);


    /**
     * 发送频道消息
     *
     * @param targetId    对方目标ID
     * @param message
     * @param needReceipt 是否需要已读回执
     * @param atUsers     @相关用户
     * @param customData  自定义数据
     */
    ChatMessageResult sendChannelMessage(String targetId, ChatChannelMessage message, boolean needReceipt, List<String> atUsers, String customData, WMChatValueCallBack<ChatMessageCallbackResult> callBack);

    /**
     * Channel factories build ChatChannelMessage, which only sendChannelMessage accepts. The group
     * and single factories above cannot be used for channels.
     */
    ChatChannelMessage createChannelFileMessage(String filePath, String displayName);

    /**
     * Unlike createVideoMessage, there is no display name; fileExt and customData take its place
     * before the duration.
     */
    ChatChannelMessage createChannelVideoMessage(String filePath, String fileExt, String customData, int duration);

    /**
     * This has the same argument shape as createSoundMessage, so both paths can share calling
     * code.
     */
    ChatChannelMessage createChannelSoundMessage(String filePath, int duration, byte[] soundExt, String customData);

    ChatChannelMessage createChannelTextMessage(String text);

    ChatChannelMessage createChannelPassMessage(byte[] customData);

    ChatChannelMessage createChannelFaceMessage(int faceId, byte[] customData);

    ChatChannelMessage createChannelLocationMessage(String latitude, String longitude, String address);

    ChatChannelMessage createChannelCustomMessage(byte[] content);


    //==========================================会话相关===========================

    /**
     * 查询会话列表
     *
     * @param excludeID
     * @param pageSize
     * @param sessionType
     * @param callBack
     */
    void querySessionList(long excludeID, int pageSize, boolean sessionType, WMChatValueCallBack<List<ChatSession>> callBack);

    /**
     * 查询会话详情
     *
     * @param type       1:群，2：单人聊天，3: 频道
     * @param storeKey   会话唯一
     * @param valueCallBack
     */
    void querySessionInfo(int type, String storeKey, WMChatValueCallBack<ChatSession> valueCallBack);
    //==========================================会话相关===========================


    //=========================================用户相关=============================

    /**
     * 查询用户信息
     *
     * @param userId
     * @param callBack
     */
    void queryUserInfo(String userId, WMChatValueCallBack<ChatUserInfo> callBack);

    /**
     * 查询用户是否在线
     *
     * @param userId
     * @param callBack
     */
    void queryUserIsOnline(String userId, WMChatValueCallBack<Boolean> callBack);

    /**
     * 查询多个用户的在线状态
     *
     * @param ids
     * @param callBack
     */
    void queryUserIsOnlineList(List<String> ids, WMChatValueCallBack<List<ChatUserOnlineStatus>> callBack);

    /**
     * 查询用户是否被禁言
     *
     * @param type     1:禁闭用户 2：被禁用户名单
     * @param rivalIds 群组id或者频道id
     * @param callback
     */
    void getUserSilenceList(int type, List<String> rivalIds, WMChatValueCallBack<List<ChatUserSilence>> callback);


    //===========================加好友==========================

    /**
     * 删除好友
     *
     * @param friendId
     * @param callBack 回调
     */
    void removeFriend(String friendId, WMChatCallBack callBack);

    //=============================群信息=================================
    /**
     *获取群列表
     *
     * @param page     页码，从1开始
     * @param pageSize 每一页条数
     */
    void getJoinedGroupList(int page, int pageSize, WMChatValueCallBack<List<ChatGroupInfo>> callBack);
    /**
     *获取频道列表
     *
     * @param page     页码，从1开始
     * @param pageSize 每一页条数
     */
    void getJoinedChannelList(int page, int pageSize, WMChatValueCallBack<List<ChatChannelInfo>> callBack);

    /**
     * 获取群成员列表
     *
     * @param groupId  群ID
     * @param role     -1:群成员列表 1：禁闭用户列表 2：申请入群列表,5:管理列表
     * @param timeUnix 时间戳(申请入群列表传0,其他传客户端本地最早的时间戳)
     * @param count    拉取条数
     */
    void getGroupMemberList(String groupId, int role, long timeUnix, int count, WMChatValueCallBack<GroupMemberResult> callBack);

    /**
     * 获取频道成员列表
     *
     * @param sessionId     会话Id
     * @param timeUnix 最早时间戳(由于无序列，所以传最早的时间,传0的话默认是服务器的)
     * @param count    拉取条数
     */
    void getChannelMemberList(String sessionId, long timeUnix, int count, WMChatValueCallBack<ChannelMemberResult> callBack);

    /**
     * 变更群主
     *
     * @param groupId     群id
     * @param newGroupOwn 新群主id
     * @param callback     回调
     */
    void changeGroupOwner(String groupId, String newGroupOwn, WMChatCallBack callback);

    /**
     * 编辑群名
     *
     * @param groupId   群ID
     * @param groupName 群名称索引
     * @param callback   回调
     */
    void changeGroupName(String groupId, String groupName, WMChatCallBack callback);

    /**
     * 邀请好友进群
     *
     * @param groupId  群ID
     * @param code     群成员的类型：1群，2活跃群，只有活跃群才用，需要添加的群成员列表
     * @param inviteList 需要邀请的群成员列表
     */
    void inviteToGroup(String groupId, String code, List<ChatGroupMember> inviteList, WMChatCallBack callback);
}
