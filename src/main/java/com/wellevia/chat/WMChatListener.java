package com.wellevia.chat;

import com.wellevia.chat.message.ChatChannelMessage;
import com.wellevia.chat.message.ChatMessage;

/**
 * On session and channel events, cmd selects the operation and message carries its result. The
 * codes listed below are the only ones documented.
 */
public interface WMChatListener {

    void onConnecting();

    void onConnectSuccess();

    void onConnectFailed(int code,String message);

    /**
     * Only a code is given here, unlike onConnectFailed, which also carries a message.
     */
    void onLoginEvent(int errorCode);

    /**
     * 会话
     * @param cmd 操作码
     *            cmd:
     *            20	删除会话
     *            21	设置为方向不提醒状态
     *            22	群主或者管理员禁言单个群成员
     *            23	群主和管理员解除禁言单个用户
     *            24	导致消息刷新的频道触发事件
     *            26	录音过程中的快捷键 start
     *            27	录音过程中的快捷键 end
     * @param message 操作完成的消息
     */
    void onSessionEvent(int cmd,String message);


    /**
     * Same cmd-and-message shape as onSessionEvent and onChannelEvent.
     */
    void onGroupEvent(int cmd,String message);

    /**
     * 频道事件
     * @param cmd cmd命令
     *            1	加入频道
     *            3	退出频道
     *            20	删除会话
     *            21	设置为方向不提醒状态
     *            22	群主或者管理员禁言单个群成员
     *            23	群主和管理员解除禁言单个用户
     *            26	录音过程中的快捷键 start
     *            27	录音过程中的快捷键 end
     * @param message 事件内容
     */
    void onChannelEvent(int cmd,String message);


    /**
     *新的私聊消息
     * @param newMessage
     */
    void onRevNewSingleMessage(ChatMessage newMessage);

    /**
     *新的私密群聊消息
     * @param newMessage
     */
    void onRevNewGroupMessage(ChatMessage newMessage);

    /**
     * 新的频道消息
     * @param newMessage
     */
    void onRevNewChannelMessage(ChatChannelMessage newMessage);
}
