/*
 * Bridges native code to the WMKefuSDK customer-service singleton through static methods that take
 * an opaque long request handle and hand it back unchanged through one of the native callbacks
 * declared at the end. init must run first: it initializes the SDK and registers listeners that
 * push incoming messages and online-state changes to native code without any handle, because those
 * events are unsolicited. Data crosses the boundary as JSON strings: login reads role fields from
 * JSON, account info goes back as JSON with PascalCase keys, and MsgUtils converts messages
 * between ChatMsg and the SDK's MXMessage. Each asynchronous SDK callback maps success and failure
 * onto the same native method with a boolean flag.
 */
package com.wellevia.chat;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.sdk.mxsdk.MXCallBack;
import com.sdk.mxsdk.MXValueCallBack;
import com.sdk.mxsdk.bean.MXMessage;
import com.sdk.mxsdk.bean.MXMessageCallbackResult;
import com.sdk.mxsdk.bean.MXProgressInfo;
import com.sdk.mxsdk.bean.base.MXMessageBaseInfo;
import com.tortatix.vipimsdk.GameRoleInfo;
import com.tortatix.vipimsdk.MsgType;
import com.tortatix.vipimsdk.SingleMessageListener;
import com.tortatix.vipimsdk.WMKefuCallback;
import com.tortatix.vipimsdk.WMKefuCusStateChangeListener;
import com.tortatix.vipimsdk.WMKefuDownloadCallback;
import com.tortatix.vipimsdk.WMKefuSDK;
import com.tortatix.vipimsdk.WMKefuSelectCallback;
import com.tortatix.vipimsdk.WMKefuServiceInfo;
import com.tortatix.vipimsdk.WMKefuValueCallback;
import com.tortatix.vipimsdk.core.util.Logger;
import com.wellevia.chat.msg.ChatMsg;
import com.wellevia.chat.msg.MsgUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KefuSdkAdapter {

    private static void log(String msg) {
        Logger.info(msg);
    }

    /**
     * Null fails, and an Activity that is finishing fails; any other Context, such as an
     * application or service context, passes. Both failures log the same text.
     */
    private static boolean isContextValid(Context context) {
        if (context == null) {
            log("Context 校验失败");
            return false;
        } else if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                log("Context 校验失败");
                return false;
            }
        }
        return true;
    }


    /**
     * 初始化大客户
     */
    public static void init(final Context context, final long callback) {
        // When validation fails, init returns without calling OnGeneralCallbackResult, so native
        // code gets no result for that request handle.
        if (isContextValid(context)) {
            // Passes the application context rather than the one given, so the SDK receives an
            // app-lifetime context even when init is called from an Activity.
            WMKefuSDK.getInstance().init(context.getApplicationContext());
            // Listeners are registered before success is reported, so native code is already wired
            // for messages and state changes by the time it hears that init finished.
            initKefuListener();

            // Success is reported synchronously with code 0 and an empty message; nothing here
            // waits on the SDK.
            OnGeneralCallbackResult(true, 0, "", callback);
        }
    }

    /**
     * @param resouceUrl   资源地址
     * @param resouceType  1:图片，2:视频/音频
     * @param progCallback 资源加载 进度回调
     * @param result       结果回调
     */
    public static void downloadResource(String resouceUrl, int resouceType, final long progCallback, final long result) {
        // Two handles are used: progCallback receives every progress update, and result receives
        // the single final outcome.
        WMKefuSDK.getInstance().downloadCOSResource(resouceUrl, resouceType, new WMKefuDownloadCallback() {
            @Override
            public void onSuccess(String path) {
                OnNativeLoadResResult(true, path, 0, "", result);
            }

            @Override
            public void onError(int code, String msg) {
                // On failure the error text fills both the path and errMsg slots, so native code
                // must check the success flag before treating path as a file.
                OnNativeLoadResResult(false, msg, code, msg, result);
            }

            @Override
            public void onProgress(MXProgressInfo progressInfo) {
                OnNativeLoadResProgressResult(progressInfo.getTotalSize(), progressInfo.getCurrentSize(), progCallback);
            }
        });
    }

    /**
     * 登录接口，用户登录需要查询使用
     *
     * @param json {"roleId":"1","roleName":"英雄的复仇者","serverId":"0","serverName":"安徽省","avatar":"","vipLevel":"16","roleLevel":"65"}
     */
    public static void login(final String json, final long callback) {
        log("大客户---->登录: " + json);
        // A parse failure leaves jsonObject null, which the next check turns into a failed login
        // with code -1 without contacting the SDK.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            OnNativeKefuLoginResult(false, "", -1, "登录的角色数据异常,无法解析为json数据", callback);
            return;
        }

        // optString yields an empty string for a missing key, so incomplete role JSON still logs
        // in; for example, JSON without "avatar" produces vipAvatar "".
        String roleId = jsonObject.optString("roleId");
        String roleName = jsonObject.optString("roleName");
        String serverId = jsonObject.optString("serverId");
        String serverName = jsonObject.optString("serverName");
        String vipAvatar = jsonObject.optString("avatar");
        String vipLevel = jsonObject.optString("vipLevel");
        String roleLevel = jsonObject.optString("roleLevel");
        // The constructor order (roleId, serverId, roleName, serverName, roleLevel, vipLevel,
        // avatar) differs from the JSON field order, so keep it aligned when editing.
        GameRoleInfo gameRoleInfo = new GameRoleInfo(roleId, serverId, roleName, serverName, roleLevel, vipLevel, vipAvatar);

        //查询大客户账号信息
        WMKefuSDK.getInstance().queryAccountInfo(gameRoleInfo, new WMKefuValueCallback<WMKefuServiceInfo>() {
            @Override
            public void onSuccess(WMKefuServiceInfo data) {
                // Uses the same eight keys as getKefuInfo; change both together. If a put throws,
                // the partly filled object is still reported as a success.
                JSONObject object = new JSONObject();
                try {
                    object.put("IsOnline", data.isOnline());
                    object.put("ServiceLevel", data.getServiceLevel());
                    object.put("ServiceName", data.getServiceName());
                    object.put("ServiceMood", data.getServiceMood());
                    object.put("ServiceAvatar", data.getServiceAvatar());
                    object.put("ServiceGsImId", data.getServiceGsImId());
                    object.put("ExperienceStartTime", data.getExperienceStartTime());
                    object.put("ExperienceEndTime", data.getExperienceEndTime());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Success carries code 0 and the serialized service info as loginInfoJson; failure
                // passes an empty string there.
                OnNativeKefuLoginResult(true, object.toString(), 0, "获取成功", callback);
            }

            @Override
            public void onFail(int code, String msg) {
                OnNativeKefuLoginResult(false, "", code, msg, callback);
            }
        });
    }

    /**
     * 获取在线客户信息
     * 需要获取的内容：在线,离线, 客服level  ,名字 ，心情，头像,  game_im_id,
     */
    public static String getKefuInfo() {
        // Reads the SDK's current service info synchronously and returns it as the same eight-key
        // JSON that a successful login delivers.
        WMKefuServiceInfo data = WMKefuSDK.getInstance().getWMKefuServiceInfo();
        JSONObject object = new JSONObject();
        try {
            object.put("IsOnline", data.isOnline());
            object.put("ServiceLevel", data.getServiceLevel());
            object.put("ServiceName", data.getServiceName());
            object.put("ServiceMood", data.getServiceMood());
            object.put("ServiceAvatar", data.getServiceAvatar());
            object.put("ServiceGsImId", data.getServiceGsImId());
            object.put("ExperienceStartTime", data.getExperienceStartTime());
            object.put("ExperienceEndTime", data.getExperienceEndTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 打开咨询聊天界面
     */
    public static void startChat(final long callback) {
        WMKefuSDK.getInstance().onStartChat(new WMKefuCallback() {
            @Override
            public void onSuccess() {
                OnGeneralCallbackResult(true, 0, "", callback);
            }

            @Override
            public void onFail(int code, String msg) {
                OnGeneralCallbackResult(false, code, msg, callback);
            }
        });
    }

    /**
     * Has no callback, so native code receives no confirmation that the chat screen stopped.
     */
    public static void stopChat() {
        WMKefuSDK.getInstance().onStopChat();
    }

    public static void logout(final long callback) {
        // Logout uses MXCallBack, whose failure method is onError, unlike the WMKefuCallback used
        // by startChat, whose failure method is onFail; both map to OnGeneralCallbackResult.
        WMKefuSDK.getInstance().logout(new MXCallBack() {
            @Override
            public void onSuccess() {
                OnGeneralCallbackResult(true, 0, "", callback);
            }

            @Override
            public void onError(int code, String msg) {
                OnGeneralCallbackResult(false, code, msg, callback);
            }
        });
    }

    private static void initKefuListener() {
        //监听 客服消息
        WMKefuSDK.getInstance().setSingleMessageListener(new SingleMessageListener() {
            @Override
            public void onRecNewSingleMessage(MXMessage mxMessage) {
                // Each incoming MXMessage is converted to ChatMsg and serialized with Gson, so
                // native code receives the same shape that sendMessage accepts.
                String json = new Gson().toJson(MsgUtils.convert2ChatMsg(mxMessage));
                OnNativeRevMsg(json);
            }
        });

        //大客户上下班变化
        WMKefuSDK.getInstance().setVipCusStateChangedListener(new WMKefuCusStateChangeListener() {
            @Override
            public void onStateChanged(boolean isOnline) {
                // Forwards only the boolean state; native code must call getKefuInfo to get the
                // other service fields.
                OnNativeKefuOnlineStatus(isOnline);
            }
        });
    }


    /**
     * @param json 客服的消息 key1 为"clientMsgId", key2为"msgId"
     * @param id   接收消息的人
     */
    public static String sendMessage(String json, String id, final long callback) {
        // Takes ChatMsg JSON from native code, converts it to an MXMessage, sends it to the
        // recipient id, and returns Timestamp, MsgSeq and ClientMsgId at once, before the
        // asynchronous result arrives through OnNativeSendMsgResult.
        log("发送消息： " + json);
        Gson gson = new Gson();
        final ChatMsg chatMsg = gson.fromJson(json, ChatMsg.class);
        MXMessage message = MsgUtils.convert2MxMsg(chatMsg);

        MXMessageBaseInfo baseInfo = WMKefuSDK.getInstance().sendSingleMessage(message, 0, null, id, new MXValueCallBack<MXMessageCallbackResult>() {
            @Override
            public void onSuccess(MXMessageCallbackResult data) {
                OnNativeSendMsgResult(true, 0, "", data.getClientMsgId(), data.getMsgId(), callback);
            }

            @Override
            public void onError(int code, String msg) {
                // Reports the ids held on the local message object. If the error arrives after
                // setClientMsgId below has run, the id reported is the one the SDK assigned.
                OnNativeSendMsgResult(false, code, msg, message.getClientMsgId(), message.getMsgId(), callback);
            }
        });

        // Copies the SDK-assigned client id onto the outgoing message so that a later error report
        // carries the same ClientMsgId that this method returns.
        message.setClientMsgId(baseInfo.getClientMsgId());

        JSONObject object = new JSONObject();
        try {
            object.put("Timestamp", baseInfo.getMsgTime());
            object.put("MsgSeq", baseInfo.getMsgSeq());
            object.put("ClientMsgId", baseInfo.getClientMsgId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    /**
     * Resends by client id and, like sendMessage, returns Timestamp, MsgSeq and ClientMsgId from
     * the synchronous base info.
     */
    public static String reSendMessage(String clientMsgId, final long callback) {
        MXMessageBaseInfo baseInfo = WMKefuSDK.getInstance().resendMessage(clientMsgId, new MXValueCallBack<MXMessageCallbackResult>() {
            @Override
            public void onSuccess(MXMessageCallbackResult data) {
                OnNativeSendMsgResult(true, 0, "", data.getClientMsgId(), data.getMsgId(), callback);

            }

            @Override
            public void onError(int code, String msg) {
                // No message object is available here, so the failure echoes the requested
                // clientMsgId and reports msgId as 0.
                OnNativeSendMsgResult(false, code, msg, clientMsgId, 0L, callback);
            }
        });

        JSONObject object = new JSONObject();
        try {
            object.put("Timestamp", baseInfo.getMsgTime());
            object.put("MsgSeq", baseInfo.getMsgSeq());
            object.put("ClientMsgId", baseInfo.getClientMsgId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    public static void loadHistoryMsg(String sessionID, int countPerTime, final long callback) {
        WMKefuSDK.getInstance().getLocalSingleMessageList(sessionID, countPerTime, new MXValueCallBack<List<MXMessage>>() {
            @Override
            public void onSuccess(List<MXMessage> data) {
                List<ChatMsg> chatMsgList = new ArrayList<>();
                // A null list is treated as empty, so success always carries a list, possibly
                // "[]".
                if (data != null) {
                    for (MXMessage mxMessage : data) {
                        chatMsgList.add(MsgUtils.convert2ChatMsg(mxMessage));
                    }
                }
                Gson gson = new Gson();
                String jsonStr = gson.toJson(chatMsgList);

                JSONObject object = new JSONObject();
                try {
                    // The Gson array is stored as a string value, so the payload looks like
                    // {"list":"[...]"} and native code must parse the inner string a second time.
                    // On error, msgJson is null.
                    object.put("list", jsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                OnNativeFetchHistoryMsg(true, object.toString(), 0, "", callback);
            }

            @Override
            public void onError(int code, String msg) {
                OnNativeFetchHistoryMsg(false, null, code, msg, callback);
            }
        });
    }

    /**
     * Maps native type codes to MsgType: 1 TEXT, 2 EMOTION, 3 IMAGE, 5 AUDIO, 6 VIDEO, 200
     * RICH_TEXT. Any other code is skipped without error and duplicates are kept; for example, [1,
     * 4, 3, 3] becomes [TEXT, IMAGE, IMAGE].
     */
    public static void setSupportMsgTypes(List<Integer> msgTypeArray) {
        List<MsgType> msgTypes = new ArrayList<>();
        for (int i = 0; i < msgTypeArray.size(); i++) {
            int itemValue = msgTypeArray.get(i);
            if (itemValue == 1) {
                msgTypes.add(MsgType.TEXT);
            } else if (itemValue == 2) {
                msgTypes.add(MsgType.EMOTION);
            } else if (itemValue == 3) {
                msgTypes.add(MsgType.IMAGE);
            } else if (itemValue == 5) {
                msgTypes.add(MsgType.AUDIO);
            } else if (itemValue == 6) {
                msgTypes.add(MsgType.VIDEO);
            } else if (itemValue == 200) {
                msgTypes.add(MsgType.RICH_TEXT);
            }
        }
        //设置支持的消息类型
        WMKefuSDK.getInstance().setMessageTypeArray(msgTypes.toArray(new MsgType[]{}));
    }


    /**
     * 选择图片
     */
    public static void selectImage(Activity activity, final long callback) {
        WMKefuSDK.getInstance().selectImagePath(activity, new WMKefuSelectCallback<String>() {
            @Override
            public void onFinish(String msg) {
                // The selection result string is passed through unchanged, with no success flag,
                // so native code must interpret it on its own.
                OnGetSelectImageResult(msg, callback);
            }
        });
    }

    /**
     * Native entry points implemented outside Java. Every request parameter is the handle that was
     * passed into the matching public method, returned so native code can match each result to its
     * call.
     */
    public static native void OnNativeKefuLoginResult(boolean success, String loginInfoJson, int code, String errMsg, long request);


    /**
     * Takes no request handle because incoming messages are pushed by the listener, not requested.
     */
    public static native void OnNativeRevMsg(String chatMsgJson);

    public static native void OnNativeSendMsgResult(boolean success, int code, String errMsg, String clientMsgId, long msgId, long request);

    public static native void OnNativeFetchHistoryMsg(boolean success, String msgJson, int code, String errMsg, long request);

    public static native void OnGeneralCallbackResult(boolean success, int code, String errMsg, long request);

    /**
     * Takes no request handle; it is driven by the state listener registered in initKefuListener.
     */
    public static native void OnNativeKefuOnlineStatus(boolean isOnline);

    public static native void OnGetSelectImageResult(String msg, long request);

    /**
     * Called once for each progress update from downloadResource, with sizes taken straight from
     * MXProgressInfo.
     */
    public static native void OnNativeLoadResProgressResult(long totalSize, long currentSize, long request);

    public static native void OnNativeLoadResResult(boolean success, String path, int code, String errMsg, long request);
}
