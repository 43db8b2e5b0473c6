/*
 * Bridges native code and the WMChatSDK singleton. Native code calls the public static methods
 * with plain values and JSON strings. Each method decodes those into SDK beans, makes the matching
 * SDK call and relays the outcome through the native methods declared at the end of the class.
 * Every request carries a long handle that the callbacks pass back unchanged, so the native side
 * can match a reply to its request; download calls also carry a second handle for progress
 * updates. Replies cross the boundary as a success flag, an error code and message, and a payload
 * serialized to JSON with GsonUtil, with "[]" or "{}" sent on failure by most calls. init installs
 * the global event listener before it initializes the SDK, and the three send methods also return
 * a JSON receipt directly.
 */
package com.wellevia.chat;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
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
import com.wellevia.chat.msg.ChatMsg;
import com.wellevia.chat.msg.MsgUtils;
import com.wellevia.chat.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields of its own. Each call reaches the SDK through WMChatSDK.getDefault(), and the
 * only per-request state is the handles captured by its anonymous callbacks.
 */
public class ChatSdkAdapter {

    /**
     * The listener is registered before SDK initialization starts, so any event the SDK raises
     * once it is running already has a forwarder to native code.
     */
    public static void init(Context context, String appId, String appKey, final long nativeHandle) {
        initListener();
        WMChatSDK.getDefault().init(context, appId, appKey, new WMChatCallBack() {
            @Override
            public void onSuccess() {
                // Success always reports error code 0 and an empty message, the same convention
                // every other method here uses for its success path.
                ChatSdkAdapter.OnNativeGeneralResult(true, 0, "", nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeGeneralResult(false, code, message, nativeHandle);
            }
        });
    }

    /**
     * Installs one listener for SDK-wide events. Unlike the request methods, these forwards carry
     * no native handle because they are not replies to a particular call. Message events are
     * converted by MsgUtils into the JSON form native code expects before they are passed on.
     */
    private static void initListener() {
        WMChatSDK.getDefault().setChatListener(new WMChatListener() {
            // connect states reported to native: 0 connecting, 1 success, 2 failed
            @Override
            public void onConnecting() {
                OnNativeConnectListenerResult(0, 0, "");
            }

            @Override
            public void onConnectSuccess() {
                OnNativeConnectListenerResult(1, 0, "");
            }

            @Override
            public void onConnectFailed(int code, String message) {
                OnNativeConnectListenerResult(2, code, message);
            }

            @Override
            public void onRevNewSingleMessage(ChatMessage msg) {
                // Single and group messages go through the same ChatMsg conversion and JSON
                // encoding; only the native entry point that receives them differs.
                OnRevNewSingleMsg(MsgUtils.msg2Json(MsgUtils.convert2ChatMsg(msg)));
            }

            @Override
            public void onRevNewGroupMessage(ChatMessage msg) {
                OnRevNewGroupMsg(MsgUtils.msg2Json(MsgUtils.convert2ChatMsg(msg)));
            }

            @Override
            public void onRevNewChannelMessage(ChatChannelMessage message) {
                // Channel messages arrive as ChatChannelMessage, so they use the separate
                // convert2GNChannelMsg conversion before being encoded.
                OnRevNewChannelMsg(MsgUtils.msg2Json(MsgUtils.convert2GNChannelMsg(message)));
            }

            @Override
            public void onSessionEvent(int eventType, String list) {
                // The session list string is forwarded as the SDK delivers it, without being
                // parsed or re-encoded.
                OnNativeSessionEvent(eventType, list);
            }

            @Override
            public void onGroupEvent(int eventType, String targetId) {
                OnNativeGroupEvent(eventType, targetId);
            }

            @Override
            public void onLoginEvent(int eventType) {
                OnNativeLoginEvent(eventType);
            }

            @Override
            public void onChannelEvent(int eventType, String data) {
                OnNativeChannelEvent(eventType, data);
            }
        });
    }

    /**
     * Expects roleParam to be a JSON object with roleId, roleName, avatar, serverId and gameExt.
     * optString yields an empty string for a missing key, so {"roleId":"42"} logs in with roleId
     * "42" and the other four fields empty.
     */
    public static void login(String roleParam, final long nativeHandle) {

        LoginRoleInfo roleInfo = new LoginRoleInfo();
        try {
            JSONObject roleJson = new JSONObject(roleParam);
            roleInfo.setRoleId(roleJson.optString("roleId"));
            roleInfo.setRoleName(roleJson.optString("roleName"));
            roleInfo.setAvatar(roleJson.optString("avatar"));
            roleInfo.setServerId(roleJson.optString("serverId"));
            roleInfo.setGameExt(roleJson.optString("gameExt"));
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here. On malformed input the stack trace
            // is printed, no setter has run, and login still proceeds with a LoginRoleInfo whose
            // fields were never set.
            e.printStackTrace();
        }

        WMChatSDK.getDefault().login(roleInfo, new WMChatCallBack() {
            @Override
            public void onSuccess() {
                ChatSdkAdapter.OnNativeGeneralResult(true, 0, "", nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeGeneralResult(false, code, message, nativeHandle);
            }
        });
    }

    /**
     * Reports through the same general result callback as login, with the caller's handle echoed
     * back.
     */
    public static void logout(final long nativeHandle) {

        WMChatSDK.getDefault().logout(new WMChatCallBack() {
            @Override
            public void onSuccess() {
                ChatSdkAdapter.OnNativeGeneralResult(true, 0, "", nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeGeneralResult(false, code, message, nativeHandle);
            }
        });
    }

    /**
     * Decodes msgParam into ChatMsg with Gson, converts it to the SDK ChatMessage and sends it to
     * targetId. The caller gets a direct JSON receipt built from the ChatMessageResult the SDK
     * returns, shaped as {"Timestamp":…,"MsgSeq":…,"ClientMsgId":…}. The send outcome goes
     * separately through OnNativeSendMsgResult, carrying the server message id on success and 0 on
     * failure.
     */
    public static String sendSingleMessage(String targetId, String msgParam, String urlParam, final long nativeHandle) {

        Gson gson = new Gson();

        ChatMsg msg = gson.fromJson(msgParam, ChatMsg.class);
        final ChatMessage chatMessage = MsgUtils.convert2ChatMsg(msg);

        // The returned ChatMessageResult supplies the receipt values, while the callback supplies
        // the final outcome.
        ChatMessageResult result = WMChatSDK.getDefault().sendSingleMessage(targetId, chatMessage, urlParam, new WMChatValueCallBack<ChatMessageCallbackResult>() {
            @Override
            public void onSuccess(ChatMessageCallbackResult data) {
                ChatSdkAdapter.OnNativeSendMsgResult(true, 0, "", data.getClientMsgId(), data.getMsgId(), nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                // A failed send has no server id, so 0 is passed. The client id is read from the
                // message object itself rather than from a result.
                ChatSdkAdapter.OnNativeSendMsgResult(false, code, message, chatMessage.getClientMsgId(), 0, nativeHandle);
            }
        });

        // Copies the SDK-assigned client id onto the message. A failure callback that runs after
        // this point, and reads the id from chatMessage, then reports the same id the caller
        // receives in the receipt.
        chatMessage.setClientMsgId(result.getClientMsgId());
        JSONObject json = new JSONObject();

        // If a put throws, the stack trace is printed and the keys added before it are still
        // returned in the receipt.
        try {
            json.put("Timestamp", result.getMsgTime());
            json.put("MsgSeq", result.getMsgSeq());
            json.put("ClientMsgId", result.getClientMsgId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Follows the same flow as sendSingleMessage and returns the same receipt format. It adds a
     * read-receipt flag and a user id list decoded by convert2StrList. A null, empty or malformed
     * userIdArraryJson becomes an empty list, never null.
     */
    public static String sendGroupMessage(String targetId, boolean needReadReceipt, String userIdArraryJson, String msgJson, String urlParam, final long nativeHandle) {

        Gson gson = new Gson();
        List<String> userIdArrary = convert2StrList(userIdArraryJson);
        ChatMsg msg = gson.fromJson(msgJson, ChatMsg.class);
        final ChatMessage chatMessage = MsgUtils.convert2ChatMsg(msg);

        ChatMessageResult result = WMChatSDK.getDefault().sendGroupMessage(targetId, needReadReceipt, userIdArrary, chatMessage, urlParam, new WMChatValueCallBack<ChatMessageCallbackResult>() {
            @Override
            public void onSuccess(ChatMessageCallbackResult data) {
                ChatSdkAdapter.OnNativeSendMsgResult(true, 0, "", data.getClientMsgId(), data.getMsgId(), nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeSendMsgResult(false, code, message, chatMessage.getClientMsgId(), 0, nativeHandle);
            }
        });

        chatMessage.setClientMsgId(result.getClientMsgId());
        JSONObject json = new JSONObject();

        try {
            json.put("Timestamp", result.getMsgTime());
            json.put("MsgSeq", result.getMsgSeq());
            json.put("ClientMsgId", result.getClientMsgId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * This is the channel variant. msgJson goes straight to MsgUtils.convert2ChannelMsg instead of
     * through Gson. The SDK call takes the message before the receipt flag and the user list,
     * which is the reverse of the sendGroupMessage argument order.
     */
    public static String sendChannelMessage(String targetId, boolean needReadReceipt, String userIdArraryJson, String msgJson, String urlParam, final long nativeHandle) {

        List<String> userIdArrary = convert2StrList(userIdArraryJson);
        final ChatChannelMessage chatChannelMessage = MsgUtils.convert2ChannelMsg(msgJson);

        ChatMessageResult result = WMChatSDK.getDefault().sendChannelMessage(targetId, chatChannelMessage, needReadReceipt, userIdArrary, urlParam, new WMChatValueCallBack<ChatMessageCallbackResult>() {
            @Override
            public void onSuccess(ChatMessageCallbackResult data) {
                ChatSdkAdapter.OnNativeSendMsgResult(true, 0, "", data.getClientMsgId(), data.getMsgId(), nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeSendMsgResult(false, code, message, chatChannelMessage.getClientMsgId(), 0, nativeHandle);
            }
        });


        // Uses the same ordering as the other send methods: the failure callback reads the client
        // id from this message object.
        chatChannelMessage.setClientMsgId(result.getClientMsgId());
        JSONObject json = new JSONObject();

        try {
            json.put("Timestamp", result.getMsgTime());
            json.put("MsgSeq", result.getMsgSeq());
            json.put("ClientMsgId", result.getClientMsgId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Uses two handles. progressHandle receives each onProgress update through
     * OnNativeDownloadProgress. nativeHandle receives the final result, which carries the local
     * file path on success and an empty path on failure.
     */
    public static void downloadRes(String msgId, String version, int type, int size, final long progressHandle, final long nativeHandle) {

        WMChatSDK.getDefault().downloadRes(msgId, version, type, size, new WMChatDownloadCallBack() {
            @Override
            public void onProgress(long current, long total) {
                ChatSdkAdapter.OnNativeDownloadProgress(current, total, progressHandle);
            }

            @Override
            public void onSuccess(String path) {
                ChatSdkAdapter.OnNativeDownloadResult(true, path, 0, "", nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeDownloadResult(false, "", code, message, nativeHandle);
            }
        });

    }

    /**
     * Works like downloadRes for channel messages, with no size argument; progress and result are
     * routed the same way.
     */
    public static void downloadChannelRes(String msgId, String version, int type, final long progressHandle, final long nativeHandle) {

        WMChatSDK.getDefault().downloadChannelRes(msgId, version, type, new WMChatDownloadCallBack() {
            @Override
            public void onProgress(long current, long total) {
                ChatSdkAdapter.OnNativeDownloadProgress(current, total, progressHandle);
            }

            @Override
            public void onSuccess(String path) {
                ChatSdkAdapter.OnNativeDownloadResult(true, path, 0, "", nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeDownloadResult(false, "", code, message, nativeHandle);
            }
        });

    }

    /**
     * Converts each returned ChatMessage to ChatMsg and sends the list as JSON. A null list from
     * the SDK is serialized as an empty list, and failure sends "[]". The native side therefore
     * always receives an array string.
     */
    public static void getHistorySingleMessageList(int count, String endId, final long nativeHandle) {

        WMChatSDK.getDefault().getHistorySingleMessageList(count, endId, new WMChatValueCallBack<List<ChatMessage>>() {
            @Override
            public void onSuccess(List<ChatMessage> data) {
                List<ChatMsg> msgList = new ArrayList<>();
                if (null != data) {
                    for (ChatMessage item : data) {
                        msgList.add(MsgUtils.convert2ChatMsg(item));
                    }
                }
                // The list is serialized only after every item has been converted, so native code
                // gets the whole page in one call.
                ChatSdkAdapter.OnNativeGetMsgList(true, GsonUtil.toJson(msgList), 0, "", nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeGetMsgList(false, "[]", code, message, nativeHandle);
            }
        });
    }

    /**
     * Group history follows the same conversion and reporting as single history; only the SDK
     * query differs.
     */
    public static void getHistoryGroupMessageList(int count, String endId, final long nativeHandle) {

        WMChatSDK.getDefault().getHistoryGroupMessageList(count, endId, new WMChatValueCallBack<List<ChatMessage>>() {
            @Override
            public void onSuccess(List<ChatMessage> data) {

                List<ChatMsg> msgList = new ArrayList<>();
                if (null != data) {
                    for (ChatMessage item : data) {
                        msgList.add(MsgUtils.convert2ChatMsg(item));
                    }
                }
                ChatSdkAdapter.OnNativeGetMsgList(true, GsonUtil.toJson(msgList), 0, "", nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeGetMsgList(false, "[]", code, message, nativeHandle);
            }
        });
    }

    /**
     * Channel history converts each item with convert2GNChannelMsg into a raw list. It reports
     * through OnNativeGetChannelMsgList rather than OnNativeGetMsgList.
     */
    public static void getHistoryChannelMessageList(int count, String endId, final long nativeHandle) {

        WMChatSDK.getDefault().getHistoryChannelMessageList(count, endId, new WMChatValueCallBack<List<ChatChannelMessage>>() {
            @Override
            public void onSuccess(List<ChatChannelMessage> data) {
                List msgList = new ArrayList<>();
                if (null != data) {
                    for(ChatChannelMessage item: data) {
                        msgList.add(MsgUtils.convert2GNChannelMsg(item));
                    }
                }
                ChatSdkAdapter.OnNativeGetChannelMsgList(true, GsonUtil.toJson(msgList), 0, "", nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeGetChannelMsgList(false, "[]", code, message, nativeHandle);
            }
        });
    }

    /**
     * Applies the same conversion and null handling as the history queries to the SDK's local
     * single-message query, which also takes targetId.
     */
    public static void getLocalSingleMessageList(String targetId, int count, String endId, final long nativeHandle) {

        WMChatSDK.getDefault().getLocalSingleMessageList(targetId, count, endId, new WMChatValueCallBack<List<ChatMessage>>() {
            @Override
            public void onSuccess(List<ChatMessage> data) {
                List<ChatMsg> msgList = new ArrayList<>();
                if (null != data) {
                    for (ChatMessage item : data) {
                        msgList.add(MsgUtils.convert2ChatMsg(item));
                    }
                }
                ChatSdkAdapter.OnNativeGetMsgList(true, GsonUtil.toJson(msgList), 0, "", nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeGetMsgList(false, "[]", code, message, nativeHandle);
            }
        });
    }

    /**
     * Local group query uses the same reporting path as the single variant, through
     * OnNativeGetMsgList.
     */
    public static void getLocalGroupMessageList(String targetId, int count, String endId, final long nativeHandle) {

        WMChatSDK.getDefault().getLocalGroupMessageList(targetId, count, endId, new WMChatValueCallBack<List<ChatMessage>>() {
            @Override
            public void onSuccess(List<ChatMessage> data) {
                List<ChatMsg> msgList = new ArrayList<>();
                if (null != data) {
                    for (ChatMessage item : data) {
                        msgList.add(MsgUtils.convert2ChatMsg(item));
                    }
                }
                ChatSdkAdapter.OnNativeGetMsgList(true, GsonUtil.toJson(msgList), 0, "", nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeGetMsgList(false, "[]", code, message, nativeHandle);
            }
        });
    }

    /**
     * Local channel query uses channel conversion and OnNativeGetChannelMsgList, matching the
     * history channel variant.
     */
    public static void getLocalChannelMessageList(String targetId, int count, String endId, final long nativeHandle) {

        WMChatSDK.getDefault().getLocalChannelMessageList(targetId, count, endId, new WMChatValueCallBack<List<ChatChannelMessage>>() {
            @Override
            public void onSuccess(List<ChatChannelMessage> data) {
                List msgList = new ArrayList<>();
                if (null != data) {
                    for (ChatChannelMessage item : data) {
                        msgList.add(MsgUtils.convert2GNChannelMsg(item));
                    }
                }
                ChatSdkAdapter.OnNativeGetChannelMsgList(true, GsonUtil.toJson(msgList), 0, "", nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeGetChannelMsgList(false, "[]", code, message, nativeHandle);
            }
        });
    }

    /**
     * Runs synchronously and sends nothing back to native code.
     */
    public static void clearCache(Context context) {
        WMChatSDK.getDefault().clearCache(context);
    }

    /**
     * A null session list is reported as a success with "[]", so a successful reply always holds a
     * JSON array string.
     */
    public static void querySessionList(long timestamp, int count, boolean asc, final long nativeHandle) {
        WMChatSDK.getDefault().querySessionList(timestamp, count, asc, new WMChatValueCallBack<List<ChatSession>>() {
            @Override
            public void onSuccess(List<ChatSession> data) {
                if (null != data) {
                    ChatSdkAdapter.OnNativeQuerySessionList(true, GsonUtil.toJson(data), 0, "", nativeHandle);
                } else {
                    ChatSdkAdapter.OnNativeQuerySessionList(true, "[]", 0, "", nativeHandle);
                }
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeQuerySessionList(false, "[]", code, message, nativeHandle);
            }
        });
    }

    /**
     * Failure sends "{}" so that the native side receives object-shaped JSON on both paths.
     */
    public static void querySessionInfo(int chatType, String targetId, final long nativeHandle) {
        WMChatSDK.getDefault().querySessionInfo(chatType, targetId, new WMChatValueCallBack<ChatSession>() {
            @Override
            public void onSuccess(ChatSession data) {
                ChatSdkAdapter.OnNativeQuerySessionInfo(true, GsonUtil.toJson(data), 0, "", nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeQuerySessionInfo(false, "{}", code, message, nativeHandle);
            }
        });
    }

    /**
     * Reports through the shared general result callback with no payload.
     */
    public static void removeFriend(String targetId, final long nativeHandle) {
        WMChatSDK.getDefault().removeFriend(targetId, new WMChatCallBack() {
            @Override
            public void onSuccess() {
                ChatSdkAdapter.OnNativeGeneralResult(true, 0, "", nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeGeneralResult(false, code, message, nativeHandle);
            }
        });
    }

    /**
     * Failure sends "{}" in place of the serialized ChatUserInfo, matching querySessionInfo.
     */
    public static void queryUserInfo(String roleId, final long nativeHandle) {

        WMChatSDK.getDefault().queryUserInfo(roleId, new WMChatValueCallBack<ChatUserInfo>() {
            @Override
            public void onSuccess(ChatUserInfo data) {
                ChatSdkAdapter.OnNativeGetUserInfoResult(true, GsonUtil.toJson(data), 0, "", nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeGetUserInfoResult(false, "{}", code, message, nativeHandle);
            }
        });
    }

    /**
     * On failure isOnline is sent as false together with result false. Native code must check
     * result before treating false as offline.
     */
    public static void queryUserIsOnline(String roleId, final long nativeHandle) {
        WMChatSDK.getDefault().queryUserIsOnline(roleId, new WMChatValueCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                ChatSdkAdapter.OnNativeQueryUserIsOnline(true, data, 0, "", nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeQueryUserIsOnline(false, false, code, message, nativeHandle);
            }
        });
    }

    /**
     * Parses roleIdsJson by hand with optString, so non-string entries arrive as their string
     * form. If the JSON is malformed, the stack trace is printed and the SDK query still runs with
     * an empty list.
     */
    public static void queryUserOnlineStatus(String roleIdsJson, final long nativeHandle) {
        List<String> roleIdList = new ArrayList<>();
        try {
            JSONArray jsonArra = new JSONArray(roleIdsJson);
            for(int i=0; i<jsonArra.length(); i++) {
                roleIdList.add(jsonArra.optString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WMChatSDK.getDefault().queryUserIsOnlineList(roleIdList, new WMChatValueCallBack<List<ChatUserOnlineStatus>>() {
            @Override
            public void onSuccess(List<ChatUserOnlineStatus> data) {
                ChatSdkAdapter.OnQueryUserOnlineStatus(true, GsonUtil.toJson(data), 0, "", nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnQueryUserOnlineStatus(false, "[]", code, message, nativeHandle);
            }
        });
    }

    /**
     * flag and inviteCode are passed to the SDK untouched. The reply uses the general result
     * callback.
     */
    public static void joinGroup(String groupId, String inviteCode, int flag, final long nativeHandle) {
        WMChatSDK.getDefault().joinGroup(groupId, inviteCode, flag, new WMChatCallBack() {
            @Override
            public void onSuccess() {
                ChatSdkAdapter.OnNativeGeneralResult(true, 0, "", nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeGeneralResult(false, code, message, nativeHandle);
            }
        });
    }

    /**
     * A null group list is reported as a success with "[]"; failure also sends "[]".
     */
    public static void getJoinedGroupList(int offset, int limit, final long nativeHandle) {
        WMChatSDK.getDefault().getJoinedGroupList(offset, limit, new WMChatValueCallBack<List<ChatGroupInfo>>() {
            @Override
            public void onSuccess(List<ChatGroupInfo> data) {

                if (null != data) {
                    ChatSdkAdapter.OnNativeGetJoinedGroupList(true, GsonUtil.toJson(data), 0, "", nativeHandle);
                } else {
                    ChatSdkAdapter.OnNativeGetJoinedGroupList(true, "[]", 0, "", nativeHandle);
                }
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeGetJoinedGroupList(false, "[]", code, message, nativeHandle);
            }
        });
    }

    /**
     * Handles null and failure the same way as getJoinedGroupList, but reports through
     * OnNativeGetJoinedChannelResult.
     */
    public static void getJoinedChannelList(int offset, int limit, final long nativeHandle) {
        WMChatSDK.getDefault().getJoinedChannelList(offset, limit, new WMChatValueCallBack<List<ChatChannelInfo>>() {
            @Override
            public void onSuccess(List<ChatChannelInfo> data) {

                if (null != data) {
                    ChatSdkAdapter.OnNativeGetJoinedChannelResult(true, GsonUtil.toJson(data), 0, "", nativeHandle);
                } else {
                    ChatSdkAdapter.OnNativeGetJoinedChannelResult(true, "[]", 0, "", nativeHandle);
                }
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeGetJoinedChannelResult(false, "[]", code, message, nativeHandle);
            }
        });
    }

    /**
     * Pages through group members from timestamp in pages of pageSize. The reply's nextFromId and
     * hasMore are sent back so native code can request the next page.
     */
    public static void getGroupMemberList(String groupId, int type, long timestamp, int pageSize, final long nativeHandle) {

        int tempType = 0;
        // Only types 0, 1 and 2 are passed through; every other value is sent as -1. For example,
        // type 2 stays 2 while type 7 or -3 becomes -1.
        if (type == 0 || type == 1 || type == 2) {
            tempType = type;
        } else {
            tempType = -1;
        }

        WMChatSDK.getDefault().getGroupMemberList(groupId, tempType, timestamp, pageSize, new WMChatValueCallBack<GroupMemberResult>() {
            @Override
            public void onSuccess(GroupMemberResult data) {
                ChatSdkAdapter.OnNativeGetGroupMemberList(true, 0, "", data.getNextFromId(), data.isHasMore(), GsonUtil.toJson(data.getUserList()), nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                // On failure nextFromId is 0, hasMore is false, and the member list is an empty
                // string rather than "[]".
                ChatSdkAdapter.OnNativeGetGroupMemberList(false, code, message, 0l, false, "", nativeHandle);
            }
        });
    }

    /**
     * Pages through channel members. The native callback takes hasMore before nextFromId, the
     * reverse of OnNativeGetGroupMemberList, so argument order must be kept when either call is
     * edited.
     */
    public static void getChannelMemberList(String channelId, long timestamp, int pageSize, final long nativeHandle) {

        WMChatSDK.getDefault().getChannelMemberList(channelId, timestamp, pageSize, new WMChatValueCallBack<ChannelMemberResult>() {
            @Override
            public void onSuccess(ChannelMemberResult data) {
                ChatSdkAdapter.OnGetChannelMemberList(true, 0, "", data.isHasMore(), data.getNextFromId(), GsonUtil.toJson(data.getUserList()), nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnGetChannelMemberList(false, code, message, false, 0l, "", nativeHandle);
            }
        });
    }


    /**
     * Reports through the shared general result callback with no payload.
     */
    public static void dismissGroup(String groupId, final long nativeHandle) {
        WMChatSDK.getDefault().dismissGroup(groupId, new WMChatCallBack() {
            @Override
            public void onSuccess() {
                ChatSdkAdapter.OnNativeGeneralResult(true, 0, "", nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeGeneralResult(false, code, message, nativeHandle);
            }
        });
    }

    /**
     * Decodes userIdsJson with convert2StrList and copies the ids into the String array the SDK's
     * exitGroup takes. isBatch is forwarded unchanged.
     */
    public static void exitGroup(String groupId, String userIdsJson, boolean isBatch, final long nativeHandle) {
        List<String> userIds = convert2StrList(userIdsJson);
        if (null == userIds) {
            ChatSdkAdapter.OnNativeGeneralResult(true, -1, "roleIds is empty", nativeHandle);
            return;
        }
        // The array keeps list order, so ["a","b"] becomes roleIds[0]="a" and roleIds[1]="b".
        String[] roleIds = new String[userIds.size()];
        for (int i = 0; i < userIds.size(); i++) {
            roleIds[i] = userIds.get(i);
        }

        WMChatSDK.getDefault().exitGroup(groupId, roleIds, isBatch, new WMChatCallBack() {
            @Override
            public void onSuccess() {
                ChatSdkAdapter.OnNativeGeneralResult(true, 0, "", nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeGeneralResult(false, code, message, nativeHandle);
            }
        });
    }

    /**
     * Forwards groupId and the new ownerId unchanged and reports a general result.
     */
    public static void changeGroupOwner(String groupId, String ownerId, final long nativeHandle) {
        WMChatSDK.getDefault().changeGroupOwner(groupId, ownerId, new WMChatCallBack() {
            @Override
            public void onSuccess() {
                ChatSdkAdapter.OnNativeGeneralResult(true, 0, "", nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeGeneralResult(false, code, message, nativeHandle);
            }
        });
    }

    /**
     * Forwards the new name unchanged and reports a general result.
     */
    public static void changeGroupName(String groupId, String groupName, final long nativeHandle) {
        WMChatSDK.getDefault().changeGroupName(groupId, groupName, new WMChatCallBack() {
            @Override
            public void onSuccess() {
                ChatSdkAdapter.OnNativeGeneralResult(true, 0, "", nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeGeneralResult(false, code, message, nativeHandle);
            }
        });
    }

    /**
     * Builds ChatGroupMember entries from a JSON array. Each element is read with optString and
     * parsed again as an object, so an element may be an object or a string holding one. Missing
     * fields become "" or 0 through optString and optInt.
     */
    public static void inviteToGroup(String groupId, String inviterId, String userListJson, final long nativeHandle) {
        ArrayList<ChatGroupMember> userList = new ArrayList<>();
        try {
            JSONArray groupList = new JSONArray(userListJson);

            for(int i=0; i<groupList.length(); i++) {
                JSONObject json = new JSONObject(groupList.optString(i));
                ChatGroupMember groupMember = new ChatGroupMember(json.optString("roleId"), json.optString("nickname"), json.optInt("type"), json.optString("gameExt"));
                userList.add(groupMember);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WMChatSDK.getDefault().inviteToGroup(groupId, inviterId, userList, new WMChatCallBack() {
            @Override
            public void onSuccess() {
                ChatSdkAdapter.OnNativeGeneralResult(true, 0, "", nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeGeneralResult(false, code, message, nativeHandle);
            }
        });
    }

    /**
     * Leaves one channel by id and reports a general result.
     */
    public static void quitChannel(String channelId, final long nativeHandle) {
        WMChatSDK.getDefault().quitChannel(channelId, new WMChatCallBack() {
            @Override
            public void onSuccess() {
                ChatSdkAdapter.OnNativeGeneralResult(true, 0, "", nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeGeneralResult(false, code, message, nativeHandle);
            }
        });
    }

    /**
     * Channel ids are decoded with convert2StrList. On success the joined and failed lists are
     * reported separately, and each is replaced with "[]" when the SDK returns null, so both
     * strings are always arrays.
     */
    public static void joinChannel(String channelIdArrJson, final long nativeHandle) {
        List<String> channelIds = convert2StrList(channelIdArrJson);
        WMChatSDK.getDefault().joinChannel(channelIds, new WMChatValueCallBack<JoinChannelResult>() {
            @Override
            public void onSuccess(JoinChannelResult data) {
                ChatSdkAdapter.OnNativeJoinChannel(true, data.getChannelList() != null ? GsonUtil.toJson(data.getChannelList()) : "[]", data.getFailedList() != null ? GsonUtil.toJson(data.getFailedList()) : "[]", 0, "", nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeJoinChannel(false, "[]", "[]", code, message, nativeHandle);
            }
        });
    }

    /**
     * Forwards to the SDK's updateGameRoleInfo. The four strings are passed as given, without JSON
     * decoding.
     */
    public static void updateUserInfo(String roleIdStr, String roleNameStr, String avatarStr, String gameExtStr, final long nativeHandle) {
        WMChatSDK.getDefault().updateGameRoleInfo(roleIdStr, roleNameStr, avatarStr, gameExtStr, new WMChatCallBack() {
            @Override
            public void onSuccess() {
                ChatSdkAdapter.OnNativeGeneralResult(true, 0, "", nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                ChatSdkAdapter.OnNativeGeneralResult(false, code, message, nativeHandle);
            }
        });
    }

    /**
     * A null or empty roleIdsJson gives an empty id list. Malformed JSON is printed and also
     * leaves the list empty.
     */
    public static void getUserSilenceList(int silenceType, String roleIdsJson, final long nativeHandle) {
        List<String> roleIds = new ArrayList<>();
        if (!TextUtils.isEmpty(roleIdsJson)) {

            try {
                JSONArray jsonArr = new JSONArray(roleIdsJson);
                for (int i = 0; i < jsonArr.length(); i++) {
                    roleIds.add(jsonArr.optString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // silenceType is lowered by one before it reaches the SDK, so a native value of 1 is sent
        // as 0 and 2 is sent as 1.
        WMChatSDK.getDefault().getUserSilenceList(silenceType - 1, roleIds, new WMChatValueCallBack<List<ChatUserSilence>>() {
            @Override
            public void onSuccess(List<ChatUserSilence> data) {
                ChatSdkAdapter.OnNativeGetSilenceListResult(true, GsonUtil.toJson(data), 0, "", nativeHandle);
            }

            @Override
            public void onFail(int code, String message) {
                // Failure sends an empty string, not "[]", as the list payload.
                ChatSdkAdapter.OnNativeGetSilenceListResult(false, "", code, message, nativeHandle);
            }
        });

    }

    /**
     * Decodes a JSON array into strings using each element's toString, so ["ab",12,true] becomes
     * "ab", "12" and "true". Null, empty and malformed input all yield an empty list, never null;
     * malformed input also prints the stack trace.
     */
    private static List<String> convert2StrList(String arrJson) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(arrJson)) {
            try {
                JSONArray jsonArr = new JSONArray(arrJson);
                for(int i=0; i<jsonArr.length(); i++) {
                    list.add(jsonArr.get(i).toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * These declarations bind to functions implemented in native code and are resolved by class,
     * method name and signature. Renaming one, moving the class or changing a parameter list
     * breaks that link. This callback reports the connection state, with a real error code and
     * message only on failure.
     */
    public static native void OnNativeConnectListenerResult(int code, int errorCode, String errorMsg);

    /**
     * Shared by every operation that returns no payload, from init and login through the group and
     * channel edits. The handle identifies which request finished.
     */
    public static native void OnNativeGeneralResult(boolean result, int errorCode, String errorMsg, final long nativeHandle);

    /**
     * msgId is the server-side id on success and 0 on failure; clientMsgId is the SDK-assigned id
     * on both paths.
     */
    public static native void OnNativeSendMsgResult(boolean result, int errorCode, String errorMsg, String clientMsgId, long msgId, final long nativeHandle);

    /**
     * Receive-message callbacks are driven by the listener, so they carry only the message JSON
     * and no handle.
     */
    public static native void OnRevNewSingleMsg(String msgJson);

    public static native void OnRevNewGroupMsg(String msgJson);

    public static native void OnRevNewChannelMsg(String msgJson);

    public static native void OnNativeGetMsgList(boolean result, String msgListJson, int errorCode, String errorMsg, final long nativeHandle);

    public static native void OnNativeGetChannelMsgList(boolean result, String msgListJson, int errorCode, String errorMsg, final long nativeHandle);

    /**
     * The handle here is the progressHandle given to downloadRes or downloadChannelRes, not the
     * handle that later receives the download result.
     */
    public static native void OnNativeDownloadProgress(long current, long total, final long nativeHandle);

    /**
     * path is empty whenever result is false.
     */
    public static native void OnNativeDownloadResult(boolean result, String path, int errorCode, String errorMsg, final long nativeHandle);

    public static native void OnNativeQuerySessionList(boolean result, String sessionListJson, int errorCode, String errorMsg, long nativeHandle);

    public static native void OnNativeQuerySessionInfo(boolean result, String sessionJson, int errorCode, String errorMsg, long nativeHandle);

    public static native void OnNativeSessionEvent(int eventType, String session);

    public static native void OnNativeGetUserInfoResult(boolean result, String userJson, int errorCode, String errorMsg, long nativeHandle);

    public static native void OnNativeQueryUserIsOnline(boolean result, boolean isOnline, int errorCode, String errorMsg, long nativeHandle);

    public static native void OnQueryUserOnlineStatus(boolean result, String listJson, int errorCode, String errorMsg, long nativeHandle);

    public static native void OnNativeGetJoinedGroupList(boolean result, String groupListJson, int errorCode, String errorMsg, long nativeHandle);

    public static native void OnNativeGetJoinedChannelResult(boolean result, String channelListJson, int errorCode, String errorMsg, long nativeHandle);

    public static native void OnNativeGetSilenceListResult(boolean result, String listJson, int errorCode, String errorMsg, long nativeHandle);

    /**
     * Group member replies take nextFromId before hasMore, which is the opposite order to
     * OnGetChannelMemberList below.
     */
    public static native void OnNativeGetGroupMemberList(boolean result, int errorCode, String errorMsg, long nextFromId, boolean hasMore, String memberListJson, long nativeHandle);

    public static native void OnGetChannelMemberList(boolean result, int errorCode, String errorMsg, boolean hasMore, long nextFromId, String memberListJson, long nativeHandle);

    /**
     * Carries two payloads: channels joined and channels that failed, each a JSON array string.
     */
    public static native void OnNativeJoinChannel(boolean result, String channelListJson, String failJson, int errorCode, String errorMsg, long nativeHandle);

    /**
     * Group, login and channel event ids are forwarded from the listener as the SDK reports them,
     * without translation.
     */
    public static native void OnNativeGroupEvent(int eventId, String targetId);

    public static native void OnNativeLoginEvent(int eventId);

    public static native void OnNativeChannelEvent(int eventId, String data);
}
