/*
 * Stand-in for the customer-service (VIP) SDK com.tortatix.vipimsdk and its service, which cannot
 * be had: one in-process class. The service part keeps the VIP roles and their agents (set up by
 * the service's operators through addVip), each agent's on-duty state, the messages of each
 * role's session with its agent and the uploaded images and recordings, and answers from them.
 * Results come back on the main thread, as from a network client.
 */
package com.tortatix.vipimsdk;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.sdk.mxsdk.MXCallBack;
import com.sdk.mxsdk.MXValueCallBack;
import com.sdk.mxsdk.bean.MXMessage;
import com.sdk.mxsdk.bean.MXMessageCallbackResult;
import com.sdk.mxsdk.bean.MXProgressInfo;
import com.sdk.mxsdk.bean.base.MXMessageBaseInfo;
import com.sdk.mxsdk.bean.body.MXImageMsg;
import com.sdk.mxsdk.bean.body.MXTextMsg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WMKefuSDK {

    public static final int ERROR_NOT_LOGIN = 7001;
    public static final int ERROR_NOT_VIP = 7002;
    public static final int ERROR_NO_CHAT = 7003;
    public static final int ERROR_AGENT_OFF_DUTY = 7004;
    public static final int ERROR_UNSUPPORTED = 7005;
    public static final int ERROR_NOT_FOUND = 7006;
    public static final int ERROR_IO = 7007;

    private static final String RESOURCE_SCHEME = "kefu-res://";
    private static final int SENT = 2;
    private static final int FAILED = 3;
    private static final WMKefuSDK INSTANCE = new WMKefuSDK();

    // the service
    private final Map<String, WMKefuServiceInfo> agentOf = new HashMap<>();
    private final Map<String, List<MXMessage>> sessions = new HashMap<>();
    private final Map<String, byte[]> resources = new HashMap<>();
    private long lastId;

    // the client
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String roleId;
    private boolean chatting;
    private List<MsgType> supportedTypes;
    private SingleMessageListener messageListener;
    private WMKefuCusStateChangeListener stateListener;

    public static WMKefuSDK getInstance() {
        return INSTANCE;
    }

    /**
     * The service operators' side: makes a role a VIP served by the given agent, who starts off
     * duty.
     */
    public static void addVip(String roleId, WMKefuServiceInfo agent) {
        INSTANCE.agentOf.put(roleId, agent);
    }

    /**
     * The agent's side: going on or off duty, which the roles they serve hear of.
     */
    public static void setOnDuty(String agentId, boolean onDuty) {
        for (Map.Entry<String, WMKefuServiceInfo> vip : INSTANCE.agentOf.entrySet()) {
            if (vip.getValue().getServiceGsImId().equals(agentId)) {
                vip.getValue().online = onDuty;
                if (vip.getKey().equals(INSTANCE.roleId) && INSTANCE.stateListener != null) {
                    INSTANCE.post(() -> INSTANCE.stateListener.onStateChanged(onDuty));
                }
            }
        }
    }

    /**
     * The agent's side: a text to a VIP role, kept in their session and handed to the listener
     * when that role is logged in here.
     */
    public static void agentReplies(String roleId, String text) {
        WMKefuServiceInfo agent = INSTANCE.agentOf.get(roleId);
        MXMessage message = new MXMessage();
        message.setMsgType(1);
        message.setTextMsg(new MXTextMsg(text));
        message.setFrom(agent.getServiceGsImId());
        message.setTo(roleId);
        INSTANCE.store(roleId, message);
        if (roleId.equals(INSTANCE.roleId) && INSTANCE.messageListener != null) {
            MXMessage received = INSTANCE.view(message);
            INSTANCE.post(() -> INSTANCE.messageListener.onRecNewSingleMessage(received));
        }
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setSingleMessageListener(SingleMessageListener listener) {
        this.messageListener = listener;
    }

    public void setVipCusStateChangedListener(WMKefuCusStateChangeListener listener) {
        this.stateListener = listener;
    }

    /**
     * Logs the role in when it is a VIP and answers with its agent.
     */
    public void queryAccountInfo(GameRoleInfo role, WMKefuValueCallback<WMKefuServiceInfo> callback) {
        WMKefuServiceInfo agent = agentOf.get(role.roleId);
        if (agent == null) {
            post(() -> callback.onFail(ERROR_NOT_VIP, role.roleId + " is not a VIP"));
            return;
        }
        roleId = role.roleId;
        post(() -> callback.onSuccess(agent));
    }

    /**
     * The logged-in role's agent, or an empty record when no VIP is logged in.
     */
    public WMKefuServiceInfo getWMKefuServiceInfo() {
        WMKefuServiceInfo agent = roleId == null ? null : agentOf.get(roleId);
        return agent != null ? agent : new WMKefuServiceInfo("", "", 0, "", "", 0, 0);
    }

    public void onStartChat(WMKefuCallback callback) {
        if (roleId == null) {
            post(() -> callback.onFail(ERROR_NOT_LOGIN, "not logged in"));
            return;
        }
        chatting = true;
        post(callback::onSuccess);
    }

    public void onStopChat() {
        chatting = false;
    }

    public void logout(MXCallBack callBack) {
        if (roleId == null) {
            post(() -> callBack.onError(ERROR_NOT_LOGIN, "not logged in"));
            return;
        }
        roleId = null;
        chatting = false;
        post(callBack::onSuccess);
    }

    public void setMessageTypeArray(MsgType[] types) {
        supportedTypes = Arrays.asList(types);
    }

    /**
     * Sends to the role's agent in the open chat. A message the agent cannot take now (off duty)
     * is kept as failed, to be sent again with resendMessage.
     */
    public MXMessageBaseInfo sendSingleMessage(MXMessage message, int priority, Object offlinePushInfo, String receiverId, MXValueCallBack<MXMessageCallbackResult> callBack) {
        message.setClientMsgId(UUID.randomUUID().toString());
        message.setMsgTime(System.currentTimeMillis());
        message.setFrom(roleId);
        message.setTo(receiverId);
        WMKefuServiceInfo agent = roleId == null ? null : agentOf.get(roleId);
        if (agent == null || !chatting || !agent.getServiceGsImId().equals(receiverId) || !supported(message.getMsgType())) {
            int code = agent == null ? ERROR_NOT_LOGIN : !chatting ? ERROR_NO_CHAT : !supported(message.getMsgType()) ? ERROR_UNSUPPORTED : ERROR_NOT_FOUND;
            post(() -> callBack.onError(code, "cannot send to " + receiverId));
            return message;
        }
        try {
            upload(message);
        } catch (IOException e) {
            post(() -> callBack.onError(ERROR_IO, "cannot upload: " + e.getMessage()));
            return message;
        }
        store(roleId, message);
        deliver(agent, message, callBack);
        return message;
    }

    /**
     * Sends a message that failed again, with the same client id.
     */
    public MXMessageBaseInfo resendMessage(String clientMsgId, MXValueCallBack<MXMessageCallbackResult> callBack) {
        for (MXMessage message : roleId == null ? new ArrayList<MXMessage>() : list(roleId)) {
            if (message.getClientMsgId().equals(clientMsgId) && message.getSendStatus() == FAILED) {
                deliver(agentOf.get(roleId), message, callBack);
                return message;
            }
        }
        post(() -> callBack.onError(ERROR_NOT_FOUND, "no failed message " + clientMsgId));
        MXMessageBaseInfo unknown = new MXMessageBaseInfo();
        unknown.setClientMsgId(clientMsgId);
        return unknown;
    }

    private void deliver(WMKefuServiceInfo agent, MXMessage message, MXValueCallBack<MXMessageCallbackResult> callBack) {
        if (!agent.isOnline()) {
            message.setSendStatus(FAILED);
            post(() -> callBack.onError(ERROR_AGENT_OFF_DUTY, agent.getServiceName() + " is off duty"));
            return;
        }
        message.setSendStatus(SENT);
        MXMessageCallbackResult result = new MXMessageCallbackResult(message.getClientMsgId(), message.getMsgId());
        post(() -> callBack.onSuccess(result));
    }

    /**
     * The last count messages of the logged-in role's session with the agent sessionId, sent and
     * received, oldest first.
     */
    public void getLocalSingleMessageList(String sessionId, int count, MXValueCallBack<List<MXMessage>> callBack) {
        WMKefuServiceInfo agent = roleId == null ? null : agentOf.get(roleId);
        if (agent == null || !agent.getServiceGsImId().equals(sessionId)) {
            post(() -> callBack.onError(ERROR_NOT_FOUND, "no session " + sessionId));
            return;
        }
        List<MXMessage> messages = list(roleId);
        List<MXMessage> found = new ArrayList<>();
        for (MXMessage message : messages.subList(Math.max(0, messages.size() - count), messages.size())) {
            found.add(view(message));
        }
        post(() -> callBack.onSuccess(found));
    }

    /**
     * Writes the bytes stored for url to the cache folder, reporting progress per 4 KB.
     */
    public void downloadCOSResource(String url, int type, WMKefuDownloadCallback callback) {
        byte[] bytes = resources.get(url);
        if (bytes == null) {
            post(() -> callback.onError(ERROR_NOT_FOUND, "no resource at " + url));
            return;
        }
        File file = new File(context.getCacheDir(), url.substring(RESOURCE_SCHEME.length()).replace('/', '_'));
        try (OutputStream out = new FileOutputStream(file)) {
            for (int done = 0; done < bytes.length; ) {
                int n = Math.min(4096, bytes.length - done);
                out.write(bytes, done, n);
                done += n;
                MXProgressInfo progress = new MXProgressInfo(bytes.length, done);
                post(() -> callback.onProgress(progress));
            }
        } catch (IOException e) {
            post(() -> callback.onError(ERROR_IO, e.getMessage()));
            return;
        }
        post(() -> callback.onSuccess(file.getPath()));
    }

    /**
     * Opens the system's image picker over the activity and hands on the picked image as a file
     * path (a picked content is copied to the cache folder first).
     */
    public void selectImagePath(Activity activity, WMKefuSelectCallback<String> callback) {
        PickImageFragment picker = new PickImageFragment();
        picker.callback = callback;
        activity.getFragmentManager().beginTransaction().add(picker, "kefu_pick_image").commitNow();
        picker.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PickImageFragment.REQUEST);
    }

    /**
     * Receives the picker's result for selectImagePath.
     */
    public static class PickImageFragment extends Fragment {
        static final int REQUEST = 0x4b46;
        WMKefuSelectCallback<String> callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST) {
                return;
            }
            getFragmentManager().beginTransaction().remove(this).commit();
            Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            String path = "";
            if (uri != null && "file".equals(uri.getScheme())) {
                path = uri.getPath();
            } else if (uri != null) {
                File copy = new File(getActivity().getCacheDir(), "kefu_pick_" + System.currentTimeMillis());
                try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
                    Files.copy(in, copy.toPath());
                    path = copy.getPath();
                } catch (IOException e) {
                    path = "";
                }
            }
            callback.onFinish(path);
        }
    }

    private boolean supported(int msgType) {
        if (supportedTypes == null) {
            return true;
        }
        for (MsgType type : supportedTypes) {
            if (type.code == msgType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uploads the local file of an image or recording and points the message at its URL.
     */
    private void upload(MXMessage message) throws IOException {
        String path = message.getImageMsg() != null ? message.getImageMsg().getPath() : message.getSoundMsg() != null ? message.getSoundMsg().getPath() : null;
        if (path == null || resources.containsKey(path)) {
            return;
        }
        File file = new File(path);
        String url = RESOURCE_SCHEME + UUID.randomUUID() + "/" + file.getName();
        resources.put(url, Files.readAllBytes(file.toPath()));
        if (message.getImageMsg() != null) {
            message.setImageMsg(new MXImageMsg(url));
        } else {
            message.getSoundMsg().setPath(url);
        }
    }

    private void store(String roleId, MXMessage message) {
        List<MXMessage> session = list(roleId);
        message.setMsgId(++lastId);
        message.setMsgSeq(String.valueOf(session.size() + 1));
        if (message.getMsgTime() == 0) {
            message.setMsgTime(System.currentTimeMillis());
            message.setClientMsgId(UUID.randomUUID().toString());
            message.setSendStatus(SENT);
        }
        session.add(message);
    }

    private List<MXMessage> list(String roleId) {
        return sessions.computeIfAbsent(roleId, k -> new ArrayList<>());
    }

    /**
     * A stored message as the logged-in role sees it.
     */
    private MXMessage view(MXMessage stored) {
        Gson gson = new Gson();
        MXMessage message = gson.fromJson(gson.toJson(stored), MXMessage.class);
        message.setFromMe(stored.getFrom().equals(roleId));
        return message;
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
