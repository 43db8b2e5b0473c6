/*
 * Stand-in for the IM client and the IM service behind it, neither of which can be had: one plain
 * in-process class implementing IWMChatSDK. The service part keeps the users who logged in, the
 * groups, the channels (opened by the service's operators through openChannel), the silenced
 * users, every message and the uploaded media, and answers from them. The client part is the
 * logged-in user, the listener and the local message cache. Results come back on the main thread,
 * as from a network client. A message goes into each receiver's inbox and reaches the listener
 * when that user logs in here; so does a group event, raised to the other members when a member
 * changes a group. signInElsewhere stands for another client signing a role in, setServiceDown for
 * an outage of the service.
 */
package com.wellevia.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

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
import com.wellevia.chat.core.ChatManager;
import com.wellevia.chat.dfga.DfgaEventReporter;
import com.wellevia.chat.message.ChatBaseMessage;
import com.wellevia.chat.message.ChatBaseMessageData;
import com.wellevia.chat.message.ChatChannelMessage;
import com.wellevia.chat.message.ChatCustomMsg;
import com.wellevia.chat.message.ChatFaceMsg;
import com.wellevia.chat.message.ChatFileMsg;
import com.wellevia.chat.message.ChatImageMsg;
import com.wellevia.chat.message.ChatLocationMsg;
import com.wellevia.chat.message.ChatMessage;
import com.wellevia.chat.message.ChatPassMsg;
import com.wellevia.chat.message.ChatSoundMsg;
import com.wellevia.chat.message.ChatTextMsg;
import com.wellevia.chat.message.ChatVideoMsg;
import com.wellevia.chat.util.ChatLogUtils;
import com.wellevia.chat.util.GsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class WMChatSDK implements IWMChatSDK {

    public static final int ERROR_NOT_INIT = 6001;
    public static final int ERROR_NOT_LOGIN = 6002;
    public static final int ERROR_NOT_FOUND = 6003;
    public static final int ERROR_NOT_ALLOWED = 6004;
    public static final int ERROR_BAD_ARGUMENT = 6005;
    public static final int ERROR_SILENCED = 6006;
    public static final int ERROR_IO = 6007;
    public static final int ERROR_SERVICE_DOWN = 6008;

    // onGroupEvent codes, given with the group id
    public static final int GROUP_JOINED = 1;
    public static final int GROUP_RENAMED = 2;
    public static final int GROUP_EXITED = 3;
    public static final int GROUP_OWNER_CHANGED = 4;
    public static final int GROUP_DISMISSED = 5;
    // onLoginEvent code: the role was signed in from another client and is logged out here
    public static final int LOGIN_ELSEWHERE = 1;

    private static final int GROUP = 1;
    private static final int SINGLE = 2;
    private static final int CHANNEL = 3;
    private static final String RESOURCE_SCHEME = "wmchat-res://";

    private static WMChatSDK sDefault;

    // the service
    private final Map<String, ChatUserInfo> users = new HashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<String, Room> groups = new LinkedHashMap<>();
    private final Map<String, Room> channels = new LinkedHashMap<>();
    private final List<ChatUserSilence> silences = new ArrayList<>();
    private final Map<String, List<ChatBaseMessage>> history = new LinkedHashMap<>();
    private final Map<String, List<Object>> inboxes = new HashMap<>();
    private final Map<String, byte[]> resources = new HashMap<>();
    private long lastId;
    private boolean serviceDown;

    // the client
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<ChatBaseMessage>> localCache = new HashMap<>();
    private WMChatListener listener;
    private Context context;
    private String me;

    /**
     * A group or a channel: its name, owner (groups only) and members, each with the id of
     * their joining, by which member lists are paged.
     */
    private static final class Room {
        String name;
        String owner;
        final Map<String, Long> members = new LinkedHashMap<>();

        Room(String name, String owner) {
            this.name = name;
            this.owner = owner;
        }
    }

    /**
     * A change to a group, waiting in a member's inbox.
     */
    private static final class GroupEvent {
        final int code;
        final String groupId;

        GroupEvent(int code, String groupId) {
            this.code = code;
            this.groupId = groupId;
        }
    }

    private static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private interface Op<T> {
        T run() throws Failure;
    }

    public static synchronized IWMChatSDK getDefault() {
        if (sDefault == null) {
            sDefault = new WMChatSDK();
        }
        return sDefault;
    }

    /**
     * The service operators' side: opens a channel that users may then join.
     */
    public static void openChannel(String channelId, String channelName) {
        ((WMChatSDK) getDefault()).channels.put(channelId, new Room(channelName, null));
    }

    /**
     * The service operators' side: silences a user in a group or channel.
     */
    public static void silence(String rivalId, String userId) {
        ((WMChatSDK) getDefault()).silences.add(new ChatUserSilence(rivalId, userId));
    }

    /**
     * The other client's side: signs a role in there. When it is the role logged in here, this
     * client gets onLoginEvent and is logged out.
     */
    public static void signInElsewhere(String roleId) {
        WMChatSDK sdk = (WMChatSDK) getDefault();
        if (roleId.equals(sdk.me)) {
            sdk.me = null;
            ChatManager.getInstance().setLoginUser(null, null);
            sdk.event(() -> sdk.listener.onLoginEvent(LOGIN_ELSEWHERE));
        }
    }

    /**
     * The service operators' side: takes the service down, when login fails to connect, or up.
     */
    public static void setServiceDown(boolean down) {
        ((WMChatSDK) getDefault()).serviceDown = down;
    }

    @Override
    public void init(Context context, String appid, String appKey, WMChatCallBack callBack) {
        done(callBack, () -> {
            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appKey)) {
                throw new Failure(ERROR_BAD_ARGUMENT, "appId and appKey are required");
            }
            this.context = context.getApplicationContext();
            ChatManager.getInstance().init(context, appid);
            DfgaEventReporter.init(context);
            DfgaEventReporter.reportInitSuccess();
            return null;
        });
    }

    @Override
    public void login(LoginRoleInfo role, WMChatCallBack callBack) {
        done(callBack, () -> {
            if (context == null) {
                throw new Failure(ERROR_NOT_INIT, "init first");
            }
            DfgaEventReporter.reportLoginBegin();
            if (TextUtils.isEmpty(role.getRoleId())) {
                throw new Failure(ERROR_BAD_ARGUMENT, "roleId is required");
            }
            event(() -> listener.onConnecting());
            // The outage flag is checked only at login; once a role is logged in, sends, queries
            // and group changes keep succeeding while it is set, whereas against a real service
            // that is down they would fail too.
            if (serviceDown) {
                event(() -> listener.onConnectFailed(ERROR_SERVICE_DOWN, "the IM service is down"));
                throw new Failure(ERROR_SERVICE_DOWN, "the IM service is down");
            }
            String id = role.getRoleId();
            ChatUserInfo known = users.get(id);
            users.put(id, new ChatUserInfo(id, role.getRoleName(), role.getAvatar(), role.getServerId(), known == null ? null : known.getServerName(), role.getGameExt()));
            me = id;
            ChatManager.getInstance().setLoginUser(id, role);
            ChatLogUtils.info("login %s", id);
            DfgaEventReporter.reportGetTokenSuccess();
            event(() -> listener.onConnectSuccess());
            DfgaEventReporter.reportLoginImSuccess();
            return null;
        });
        deliverInbox();
    }

    @Override
    public void logout(WMChatCallBack callBack) {
        done(callBack, () -> {
            requireLogin();
            ChatLogUtils.info("logout %s", me);
            me = null;
            ChatManager.getInstance().setLoginUser(null, null);
            return null;
        });
    }

    /**
     * Updates the logged-in role's name, server id and server name.
     */
    @Override
    public void updateGameRoleInfo(String roleId, String roleName, String serverId, String serverName, WMChatCallBack callBack) {
        done(callBack, () -> {
            requireLogin();
            if (!me.equals(roleId)) {
                throw new Failure(ERROR_NOT_ALLOWED, "only the logged-in role can be updated");
            }
            ChatUserInfo old = users.get(me);
            users.put(me, new ChatUserInfo(me, roleName, old.getAvatar(), serverId, serverName, old.getGameExt()));
            return null;
        });
    }

    @Override
    public void setChatListener(WMChatListener listener) {
        this.listener = listener;
    }

    @Override
    public void downloadRes(String url, String savePath, int type, int playSeconds, WMChatDownloadCallBack callBack) {
        download(url, savePath, callBack);
    }

    @Override
    public void downloadChannelRes(String url, String savePath, int type, WMChatDownloadCallBack callBack) {
        download(url, savePath, callBack);
    }

    /**
     * Writes the bytes stored for url to savePath (or the cache folder), reporting progress per
     * 4 KB.
     */
    private void download(String url, String savePath, WMChatDownloadCallBack callBack) {
        byte[] bytes = resources.get(url);
        if (bytes == null) {
            post(() -> callBack.onFail(ERROR_NOT_FOUND, "no resource at " + url));
            return;
        }
        File file = TextUtils.isEmpty(savePath) ? new File(context.getCacheDir(), url.substring(RESOURCE_SCHEME.length()).replace('/', '_')) : new File(savePath);
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int done = 0; done < bytes.length; ) {
                int n = Math.min(4096, bytes.length - done);
                out.write(bytes, done, n);
                done += n;
                long current = done;
                post(() -> callBack.onProgress(current, bytes.length));
            }
        } catch (IOException e) {
            post(() -> callBack.onFail(ERROR_IO, e.getMessage()));
            return;
        }
        post(() -> callBack.onSuccess(file.getPath()));
    }

    @Override
    public void clearCache(Context context) {
        localCache.clear();
    }

    // ===== messages

    @Override
    public ChatMessageResult sendSingleMessage(String userId, ChatMessage message, String customData, WMChatValueCallBack<ChatMessageCallbackResult> callBack) {
        message.setType(SINGLE);
        message.setTo(userId);
        if (!TextUtils.isEmpty(customData)) {
            message.setGameExt(customData);
        }
        return send(SINGLE, userId, message, null, callBack);
    }

    @Override
    public ChatMessageResult sendGroupMessage(String targetId, boolean needRead, List<String> atUsers, ChatMessage message, String code, WMChatValueCallBack<ChatMessageCallbackResult> callBack) {
        message.setType(GROUP);
        message.setGid(targetId);
        return send(GROUP, targetId, message, atUsers, callBack);
    }

    @Override
    public ChatMessageResult sendChannelMessage(String targetId, ChatChannelMessage message, boolean needReceipt, List<String> atUsers, String customData, WMChatValueCallBack<ChatMessageCallbackResult> callBack) {
        message.setCid(targetId);
        if (!TextUtils.isEmpty(customData)) {
            message.setGameExt(customData);
        }
        return send(CHANNEL, targetId, message, atUsers, callBack);
    }

    /**
     * Gives the message its client id and time at once; the service then stores it with its id
     * and sequence and puts it in each other receiver's inbox.
     */
    private ChatMessageResult send(int type, String target, ChatBaseMessage message, List<String> atUsers, WMChatValueCallBack<ChatMessageCallbackResult> callBack) {
        message.setClientMsgId(UUID.randomUUID().toString());
        message.setMsgTime(System.currentTimeMillis());
        message.setFrom(me);
        if (atUsers != null && !atUsers.isEmpty()) {
            message.setAtUserList(atUsers);
        }
        // The service work runs on the calling thread and is finished before send returns, so the
        // message is already stored and in the inboxes; only the callback waits for the main
        // thread, whereas a real client returns before the service has answered.
        reply(callBack, () -> {
            Collection<String> receivers = receivers(type, target);
            upload(message);
            String key = key(type, target);
            List<ChatBaseMessage> conversation = list(history, key);
            message.setMsgId(++lastId);
            message.setMsgSeq(String.valueOf(conversation.size() + 1));
            message.setSendStatus(2);
            ChatBaseMessage stored = copy(message);
            conversation.add(stored);
            list(localCache, me + "\n" + key).add(stored);
            for (String receiver : receivers) {
                if (!receiver.equals(me)) {
                    list(inboxes, receiver).add(stored);
                }
            }
            if (type == SINGLE) {
                set(friends, me).add(target);
                set(friends, target).add(me);
            }
            ChatLogUtils.info("send %s to %s", message.getClientMsgId(), key);
            return new ChatMessageCallbackResult(message.getClientMsgId(), message.getMsgId());
        });
        return new ChatMessageResult(message.getMsgTime(), message.getMsgSeq(), message.getClientMsgId());
    }

    private Collection<String> receivers(int type, String target) throws Failure {
        requireLogin();
        if (type == SINGLE) {
            // Only users who have logged in on this client at least once are known here, so a
            // message to anyone else fails with ERROR_NOT_FOUND; a real service also knows users
            // who signed in from other clients.
            if (!users.containsKey(target)) {
                throw new Failure(ERROR_NOT_FOUND, "unknown user " + target);
            }
            return Collections.singletonList(target);
        }
        Room room = member(type == GROUP ? groups : channels, target);
        for (ChatUserSilence silence : silences) {
            if (silence.getRivalId().equals(target) && silence.getUserId().equals(me)) {
                throw new Failure(ERROR_SILENCED, me + " is silenced in " + target);
            }
        }
        return room.members.keySet();
    }

    /**
     * Uploads the local file of an image or sound message and points the message at the stored
     * resource's URL.
     */
    private void upload(ChatBaseMessage message) throws Failure {
        // Only image and sound bodies are uploaded; video and file messages keep the sender's
        // local path, whereas a real IM service stores those files too so that receivers can fetch
        // them.
        String path = message.getImageMsg() != null ? message.getImageMsg().getPath() : message.getSoundMsg() != null ? message.getSoundMsg().getPath() : null;
        if (path == null || resources.containsKey(path)) {
            return;
        }
        File file = new File(path);
        String uuid = UUID.randomUUID().toString();
        String url = RESOURCE_SCHEME + uuid + "/" + file.getName();
        try {
            resources.put(url, Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            throw new Failure(ERROR_IO, "cannot upload " + path);
        }
        int size = (int) file.length();
        if (message.getImageMsg() != null) {
            ChatImageMsg image = message.getImageMsg();
            image.setPath(url);
            image.setOriginImgUuid(uuid);
            image.setOriginImgFileName(file.getName());
            image.setOriginSize(size);
        } else {
            ChatSoundMsg sound = message.getSoundMsg();
            sound.setPath(url);
            sound.setUuid(uuid);
            sound.setFileName(file.getName());
            sound.setSize(size);
        }
    }

    /**
     * Hands the logged-in user's waiting group events and messages to the listener and keeps the
     * messages locally.
     */
    private void deliverInbox() {
        if (me == null) {
            return;
        }
        List<Object> waiting = inboxes.remove(me);
        if (waiting == null) {
            return;
        }
        for (Object pending : waiting) {
            if (pending instanceof GroupEvent) {
                GroupEvent groupEvent = (GroupEvent) pending;
                event(() -> listener.onGroupEvent(groupEvent.code, groupEvent.groupId));
                continue;
            }
            ChatBaseMessage stored = (ChatBaseMessage) pending;
            ChatBaseMessage message = view(stored);
            if (message instanceof ChatChannelMessage) {
                list(localCache, me + "\n" + key(CHANNEL, ((ChatChannelMessage) message).getCid())).add(stored);
                event(() -> listener.onRevNewChannelMessage((ChatChannelMessage) message));
            } else if (((ChatMessage) message).getType() == GROUP) {
                list(localCache, me + "\n" + key(GROUP, ((ChatMessage) message).getGid())).add(stored);
                event(() -> listener.onRevNewGroupMessage((ChatMessage) message));
            } else {
                list(localCache, me + "\n" + key(SINGLE, message.getFrom())).add(stored);
                event(() -> listener.onRevNewSingleMessage((ChatMessage) message));
            }
        }
    }

    @Override
    public void getHistorySingleMessageList(int count, String storeKey, WMChatValueCallBack<List<ChatMessage>> callBack) {
        reply(callBack, () -> last(history, key(SINGLE, storeKey), count, null));
    }

    @Override
    public void getHistoryGroupMessageList(int count, String targetId, WMChatValueCallBack<List<ChatMessage>> callBack) {
        reply(callBack, () -> last(history, key(GROUP, targetId), count, null));
    }

    @Override
    public void getHistoryChannelMessageList(int count, String targetId, WMChatValueCallBack<List<ChatChannelMessage>> callBack) {
        reply(callBack, () -> last(history, key(CHANNEL, targetId), count, null));
    }

    @Override
    public void getLocalSingleMessageList(String userId, int count, String startMessage, WMChatValueCallBack<List<ChatMessage>> callBack) {
        reply(callBack, () -> last(localCache, me + "\n" + key(SINGLE, userId), count, startMessage));
    }

    @Override
    public void getLocalGroupMessageList(String targetId, int count, String startMessage, WMChatValueCallBack<List<ChatMessage>> callBack) {
        reply(callBack, () -> last(localCache, me + "\n" + key(GROUP, targetId), count, startMessage));
    }

    @Override
    public void getLocalChannelMessageList(String sessionId, int count, String startMessage, WMChatValueCallBack<List<ChatChannelMessage>> callBack) {
        reply(callBack, () -> last(localCache, me + "\n" + key(CHANNEL, sessionId), count, startMessage));
    }

    /**
     * The last count messages of a conversation, oldest first, ending before the message with
     * the client id startMessage when one is given.
     */
    @SuppressWarnings("unchecked")
    private <M extends ChatBaseMessage> List<M> last(Map<String, List<ChatBaseMessage>> store, String key, int count, String startMessage) throws Failure {
        requireLogin();
        List<ChatBaseMessage> messages = store.containsKey(key) ? store.get(key) : new ArrayList<>();
        int end = messages.size();
        for (int i = 0; i < messages.size() && !TextUtils.isEmpty(startMessage); i++) {
            if (startMessage.equals(messages.get(i).getClientMsgId())) {
                end = i;
            }
        }
        List<M> found = new ArrayList<>();
        for (ChatBaseMessage message : messages.subList(Math.max(0, end - count), end)) {
            found.add((M) view(message));
        }
        return found;
    }

    // ===== message factories

    @Override
    public ChatMessage createTextMessage(String text) {
        return text(new ChatMessage(), text);
    }

    @Override
    public ChatMessage createPassMessage(byte[] customData) {
        return pass(new ChatMessage(), customData);
    }

    @Override
    public ChatMessage createFaceMessage(int faceId, byte[] customData) {
        return face(new ChatMessage(), faceId, customData);
    }

    @Override
    public ChatMessage createImageMessage(String filePath) {
        ChatMessage message = new ChatMessage();
        message.setImageMsg(new ChatImageMsg(filePath));
        message.setMsgType(3);
        return message;
    }

    @Override
    public ChatMessage createSoundMessage(String filePath, int duration, byte[] soundExt, String customData) {
        return sound(new ChatMessage(), filePath, duration, soundExt, customData);
    }

    @Override
    public ChatMessage createVideoMessage(String filePath, String displayName, String attri, int duration) {
        return video(new ChatMessage(), filePath, displayName, attri, duration);
    }

    @Override
    public ChatMessage createFileMessage(String filePath, String displayName) {
        return file(new ChatMessage(), filePath, displayName);
    }

    @Override
    public ChatMessage createLocationMessage(String latitude, String longitude, String address) {
        return location(new ChatMessage(), latitude, longitude, address);
    }

    @Override
    public ChatMessage createCustomMessage(byte[] content) {
        return custom(new ChatMessage(), content);
    }

    @Override
    public ChatChannelMessage createChannelFileMessage(String filePath, String displayName) {
        return file(new ChatChannelMessage(), filePath, displayName);
    }

    @Override
    public ChatChannelMessage createChannelVideoMessage(String filePath, String fileExt, String customData, int duration) {
        return video(new ChatChannelMessage(), filePath, null, fileExt, duration);
    }

    @Override
    public ChatChannelMessage createChannelSoundMessage(String filePath, int duration, byte[] soundExt, String customData) {
        return sound(new ChatChannelMessage(), filePath, duration, soundExt, customData);
    }

    @Override
    public ChatChannelMessage createChannelTextMessage(String text) {
        return text(new ChatChannelMessage(), text);
    }

    @Override
    public ChatChannelMessage createChannelPassMessage(byte[] customData) {
        return pass(new ChatChannelMessage(), customData);
    }

    @Override
    public ChatChannelMessage createChannelFaceMessage(int faceId, byte[] customData) {
        return face(new ChatChannelMessage(), faceId, customData);
    }

    @Override
    public ChatChannelMessage createChannelLocationMessage(String latitude, String longitude, String address) {
        return location(new ChatChannelMessage(), latitude, longitude, address);
    }

    @Override
    public ChatChannelMessage createChannelCustomMessage(byte[] content) {
        return custom(new ChatChannelMessage(), content);
    }

    private static <M extends ChatBaseMessage> M text(M message, String text) {
        ChatTextMsg body = new ChatTextMsg();
        body.setText(text);
        message.setTextMsg(body);
        message.setMsgType(1);
        return message;
    }

    private static <M extends ChatBaseMessage> M face(M message, int faceId, byte[] data) {
        ChatFaceMsg body = data(new ChatFaceMsg(), data);
        body.setIndex(faceId);
        message.setFaceMsg(body);
        message.setMsgType(2);
        return message;
    }

    private static <M extends ChatBaseMessage> M location(M message, String latitude, String longitude, String address) {
        message.setLocationMsg(new ChatLocationMsg(address, latitude, longitude));
        message.setMsgType(4);
        return message;
    }

    private static <M extends ChatBaseMessage> M sound(M message, String path, int duration, byte[] soundExt, String customData) {
        ChatSoundMsg body = new ChatSoundMsg();
        body.setPath(path);
        body.setDuration(duration);
        body.setAttachText(soundExt == null ? null : new String(soundExt, StandardCharsets.UTF_8));
        body.setData(customData);
        message.setSoundMsg(body);
        message.setMsgType(5);
        return message;
    }

    private static <M extends ChatBaseMessage> M video(M message, String path, String displayName, String videoType, int duration) {
        ChatVideoMsg body = new ChatVideoMsg();
        body.setVideoPath(path);
        body.setVideoFileName(displayName);
        body.setVideoType(videoType);
        body.setDuration(duration);
        message.setVideoMsg(body);
        message.setMsgType(6);
        return message;
    }

    private static <M extends ChatBaseMessage> M file(M message, String path, String displayName) {
        ChatFileMsg body = new ChatFileMsg();
        body.setPath(path);
        body.setName(displayName);
        message.setFileMsg(body);
        message.setMsgType(7);
        return message;
    }

    private static <M extends ChatBaseMessage> M pass(M message, byte[] data) {
        message.setPassMsg(data(new ChatPassMsg(), data));
        message.setMsgType(9);
        return message;
    }

    private static <M extends ChatBaseMessage> M custom(M message, byte[] data) {
        message.setCustomMsg(data(new ChatCustomMsg(), data));
        message.setMsgType(100);
        return message;
    }

    private static <B extends ChatBaseMessageData> B data(B body, byte[] data) {
        body.setData(data == null ? null : new String(data, StandardCharsets.UTF_8));
        return body;
    }

    // ===== sessions and users

    /**
     * The sessions, latest first unless sessionType asks for the oldest first; a positive
     * excludeID keeps those whose last message id is below it.
     */
    @Override
    public void querySessionList(long excludeID, int pageSize, boolean sessionType, WMChatValueCallBack<List<ChatSession>> callBack) {
        reply(callBack, () -> {
            requireLogin();
            List<ChatSession> sessions = new ArrayList<>();
            for (String key : history.keySet()) {
                ChatSession session = session(key);
                if (session != null && (excludeID <= 0 || session.getLastMsgId() < excludeID)) {
                    sessions.add(session);
                }
            }
            sessions.sort((a, b) -> Long.compare(a.getLastMsgId(), b.getLastMsgId()) * (sessionType ? 1 : -1));
            return pageSize > 0 && sessions.size() > pageSize ? sessions.subList(0, pageSize) : sessions;
        });
    }

    @Override
    public void querySessionInfo(int type, String storeKey, WMChatValueCallBack<ChatSession> valueCallBack) {
        reply(valueCallBack, () -> {
            requireLogin();
            ChatSession session = history.containsKey(key(type, storeKey)) ? session(key(type, storeKey)) : null;
            if (session == null) {
                throw new Failure(ERROR_NOT_FOUND, "no session " + storeKey);
            }
            return session;
        });
    }

    /**
     * The logged-in user's session of a conversation key, or null when the user is not in it: a
     * single chat with a friend, or a group or channel the user belongs to.
     */
    private ChatSession session(String key) {
        String[] parts = key.split("\n");
        int type = Integer.parseInt(parts[0]);
        String storeKey;
        if (type == SINGLE) {
            storeKey = parts[1].equals(me) ? parts[2] : parts[2].equals(me) ? parts[1] : null;
            if (storeKey == null || !set(friends, me).contains(storeKey)) {
                return null;
            }
        } else {
            Room room = (type == GROUP ? groups : channels).get(parts[1]);
            if (room == null || !room.members.containsKey(me)) {
                return null;
            }
            storeKey = parts[1];
        }
        List<ChatBaseMessage> messages = history.get(key);
        ChatBaseMessage lastMessage = messages.get(messages.size() - 1);
        return new ChatSession(type, storeKey, lastMessage.getMsgId(), lastMessage.getMsgTime());
    }

    @Override
    public void queryUserInfo(String userId, WMChatValueCallBack<ChatUserInfo> callBack) {
        reply(callBack, () -> user(userId));
    }

    @Override
    public void queryUserIsOnline(String userId, WMChatValueCallBack<Boolean> callBack) {
        // Online means logged in on this client, the only one the stub runs, so every other user
        // reads as offline here and in queryUserIsOnlineList; a real service reports users who are
        // online on other clients.
        reply(callBack, () -> user(userId) != null && userId.equals(me));
    }

    @Override
    public void queryUserIsOnlineList(List<String> ids, WMChatValueCallBack<List<ChatUserOnlineStatus>> callBack) {
        reply(callBack, () -> {
            List<ChatUserOnlineStatus> statuses = new ArrayList<>();
            for (String id : ids) {
                statuses.add(new ChatUserOnlineStatus(id, id.equals(me)));
            }
            return statuses;
        });
    }

    /**
     * The users silenced in the given groups or channels.
     */
    @Override
    public void getUserSilenceList(int type, List<String> rivalIds, WMChatValueCallBack<List<ChatUserSilence>> callback) {
        reply(callback, () -> {
            requireLogin();
            List<ChatUserSilence> found = new ArrayList<>();
            for (ChatUserSilence silence : silences) {
                if (rivalIds.contains(silence.getRivalId())) {
                    found.add(silence);
                }
            }
            return found;
        });
    }

    /**
     * Ends the single chat with a friend; its session leaves the session list.
     */
    @Override
    public void removeFriend(String friendId, WMChatCallBack callBack) {
        done(callBack, () -> {
            requireLogin();
            if (!set(friends, me).remove(friendId)) {
                throw new Failure(ERROR_NOT_FOUND, friendId + " is no friend");
            }
            set(friends, friendId).remove(me);
            event(() -> listener.onSessionEvent(20, friendId));
            return null;
        });
    }

    private ChatUserInfo user(String userId) throws Failure {
        requireLogin();
        // The same rule as for sending holds here: queryUserInfo and inviteToGroup fail for a user
        // who never logged in on this client, though a real service would know them.
        ChatUserInfo user = users.get(userId);
        if (user == null) {
            throw new Failure(ERROR_NOT_FOUND, "unknown user " + userId);
        }
        return user;
    }

    // ===== groups and channels

    /**
     * Joins a group; a group that does not exist yet is founded, with the joining user as owner.
     */
    @Override
    public void joinGroup(String groupId, String source, int score, WMChatCallBack callBack) {
        done(callBack, () -> {
            requireLogin();
            if (!groups.containsKey(groupId)) {
                groups.put(groupId, new Room(groupId, me));
            }
            groups.get(groupId).members.putIfAbsent(me, ++lastId);
            groupEvent(GROUP_JOINED, groupId, groups.get(groupId));
            return null;
        });
    }

    @Override
    public void getJoinedGroupList(int page, int pageSize, WMChatValueCallBack<List<ChatGroupInfo>> callBack) {
        reply(callBack, () -> {
            List<ChatGroupInfo> joined = new ArrayList<>();
            for (String id : joined(groups, page, pageSize)) {
                Room group = groups.get(id);
                joined.add(new ChatGroupInfo(id, group.name, group.owner, group.members.size()));
            }
            return joined;
        });
    }

    @Override
    public void getJoinedChannelList(int page, int pageSize, WMChatValueCallBack<List<ChatChannelInfo>> callBack) {
        reply(callBack, () -> {
            List<ChatChannelInfo> joined = new ArrayList<>();
            for (String id : joined(channels, page, pageSize)) {
                joined.add(new ChatChannelInfo(id, channels.get(id).name, channels.get(id).members.size()));
            }
            return joined;
        });
    }

    /**
     * The ids of the rooms the logged-in user belongs to, on the given page (from 1).
     */
    private List<String> joined(Map<String, Room> rooms, int page, int pageSize) throws Failure {
        requireLogin();
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Room> room : rooms.entrySet()) {
            if (room.getValue().members.containsKey(me)) {
                ids.add(room.getKey());
            }
        }
        int from = Math.min(ids.size(), Math.max(0, (page - 1) * pageSize));
        return ids.subList(from, Math.min(ids.size(), from + pageSize));
    }

    @Override
    public void getGroupMemberList(String groupId, int role, long timeUnix, int count, WMChatValueCallBack<GroupMemberResult> callBack) {
        reply(callBack, () -> members(member(groups, groupId), timeUnix, count));
    }

    @Override
    public void getChannelMemberList(String sessionId, long timeUnix, int count, WMChatValueCallBack<ChannelMemberResult> callBack) {
        reply(callBack, () -> {
            GroupMemberResult page = members(member(channels, sessionId), timeUnix, count);
            return new ChannelMemberResult(page.getNextFromId(), page.isHasMore(), page.getUserList());
        });
    }

    /**
     * Up to count members who joined after fromId; nextFromId is the last one's joining id.
     */
    private GroupMemberResult members(Room room, long fromId, int count) {
        List<ChatGroupMember> page = new ArrayList<>();
        long nextFromId = fromId;
        boolean hasMore = false;
        for (Map.Entry<String, Long> member : room.members.entrySet()) {
            if (member.getValue() <= fromId) {
                continue;
            }
            if (page.size() == count) {
                hasMore = true;
                break;
            }
            ChatUserInfo user = users.get(member.getKey());
            page.add(new ChatGroupMember(member.getKey(), user.getRoleName(), member.getKey().equals(room.owner) ? 1 : 0, user.getGameExt()));
            nextFromId = member.getValue();
        }
        return new GroupMemberResult(nextFromId, hasMore, page);
    }

    @Override
    public void inviteToGroup(String groupId, String code, List<ChatGroupMember> inviteList, WMChatCallBack callback) {
        done(callback, () -> {
            Room group = member(groups, groupId);
            for (ChatGroupMember invited : inviteList) {
                user(invited.getRoleId());
            }
            for (ChatGroupMember invited : inviteList) {
                group.members.putIfAbsent(invited.getRoleId(), ++lastId);
            }
            groupEvent(GROUP_JOINED, groupId, group);
            return null;
        });
    }

    @Override
    public void changeGroupOwner(String groupId, String newGroupOwn, WMChatCallBack callback) {
        done(callback, () -> {
            Room group = owned(groupId);
            if (!group.members.containsKey(newGroupOwn)) {
                throw new Failure(ERROR_NOT_FOUND, newGroupOwn + " is not in " + groupId);
            }
            group.owner = newGroupOwn;
            groupEvent(GROUP_OWNER_CHANGED, groupId, group);
            return null;
        });
    }

    @Override
    public void changeGroupName(String groupId, String groupName, WMChatCallBack callback) {
        done(callback, () -> {
            Room group = owned(groupId);
            group.name = groupName;
            groupEvent(GROUP_RENAMED, groupId, group);
            return null;
        });
    }

    /**
     * Leaves a group. The owner hands it to the first of roleIds, or with forceDissolution and no
     * one named dissolves it.
     */
    @Override
    public void exitGroup(String groupId, String[] roleIds, boolean forceDissolution, WMChatCallBack callBack) {
        done(callBack, () -> {
            Room group = member(groups, groupId);
            if (me.equals(group.owner)) {
                if (roleIds.length > 0 && group.members.containsKey(roleIds[0]) && !roleIds[0].equals(me)) {
                    group.owner = roleIds[0];
                } else if (forceDissolution) {
                    groups.remove(groupId);
                } else {
                    throw new Failure(ERROR_NOT_ALLOWED, "the owner must hand " + groupId + " on first");
                }
            }
            group.members.remove(me);
            groupEvent(groups.containsKey(groupId) ? GROUP_EXITED : GROUP_DISMISSED, groupId, group);
            return null;
        });
    }

    @Override
    public void dismissGroup(String groupId, WMChatCallBack callBack) {
        done(callBack, () -> {
            groupEvent(GROUP_DISMISSED, groupId, owned(groupId));
            groups.remove(groupId);
            return null;
        });
    }

    /**
     * Joins each open channel; ids of channels that are not open come back as failed.
     */
    @Override
    public void joinChannel(List<String> sessionIds, WMChatValueCallBack<JoinChannelResult> callBack) {
        reply(callBack, () -> {
            requireLogin();
            List<ChatChannelInfo> joined = new ArrayList<>();
            List<String> failed = new ArrayList<>();
            for (String id : sessionIds) {
                Room channel = channels.get(id);
                if (channel == null) {
                    failed.add(id);
                    continue;
                }
                channel.members.putIfAbsent(me, ++lastId);
                joined.add(new ChatChannelInfo(id, channel.name, channel.members.size()));
                event(() -> listener.onChannelEvent(1, id));
            }
            return new JoinChannelResult(joined, failed);
        });
    }

    @Override
    public void quitChannel(String channelId, WMChatCallBack callBack) {
        done(callBack, () -> {
            member(channels, channelId).members.remove(me);
            event(() -> listener.onChannelEvent(3, channelId));
            return null;
        });
    }

    /**
     * Puts a group event in the inbox of each member but the logged-in user, who made the change.
     */
    private void groupEvent(int code, String groupId, Room group) {
        for (String member : group.members.keySet()) {
            if (!member.equals(me)) {
                list(inboxes, member).add(new GroupEvent(code, groupId));
            }
        }
    }

    private Room member(Map<String, Room> rooms, String id) throws Failure {
        requireLogin();
        Room room = rooms.get(id);
        if (room == null) {
            throw new Failure(ERROR_NOT_FOUND, "unknown group or channel " + id);
        }
        if (!room.members.containsKey(me)) {
            throw new Failure(ERROR_NOT_ALLOWED, me + " is not in " + id);
        }
        return room;
    }

    private Room owned(String groupId) throws Failure {
        Room group = member(groups, groupId);
        if (!me.equals(group.owner)) {
            throw new Failure(ERROR_NOT_ALLOWED, me + " does not own " + groupId);
        }
        return group;
    }

    // ===== helpers

    private void requireLogin() throws Failure {
        if (me == null) {
            throw new Failure(ERROR_NOT_LOGIN, "not logged in");
        }
    }

    /**
     * The key of a conversation: its type and the group or channel id, or the two users of a
     * single chat in order.
     */
    private String key(int type, String target) {
        if (type != SINGLE) {
            return type + "\n" + target;
        }
        String other = me == null ? "" : me;
        return other.compareTo(target) < 0 ? type + "\n" + other + "\n" + target : type + "\n" + target + "\n" + other;
    }

    /**
     * A stored message as the logged-in user sees it.
     */
    private ChatBaseMessage view(ChatBaseMessage stored) {
        ChatBaseMessage message = copy(stored);
        message.setFromMe(stored.getFrom().equals(me));
        return message;
    }

    @SuppressWarnings("unchecked")
    private static <M> M copy(M message) {
        return (M) GsonUtil.fromJson(GsonUtil.toJson(message), message.getClass());
    }

    private static <V> List<V> list(Map<String, List<V>> map, String key) {
        return map.computeIfAbsent(key, k -> new ArrayList<>());
    }

    private static Set<String> set(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, k -> new HashSet<>());
    }

    private <T> void reply(WMChatValueCallBack<T> callBack, Op<T> op) {
        try {
            T value = op.run();
            post(() -> callBack.onSuccess(value));
        } catch (Failure failure) {
            post(() -> callBack.onFail(failure.code, failure.getMessage()));
        }
    }

    private void done(WMChatCallBack callBack, Op<?> op) {
        try {
            op.run();
            post(callBack::onSuccess);
        } catch (Failure failure) {
            post(() -> callBack.onFail(failure.code, failure.getMessage()));
        }
    }

    private void event(Runnable event) {
        if (listener != null) {
            post(event);
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
