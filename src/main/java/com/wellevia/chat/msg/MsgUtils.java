/*
 * Translates chat messages between three forms: the SDK's MXMessage, the app's ChatMessage and
 * ChatChannelMessage getter/setter objects, and the public-field ChatMsg and ChannelMsg
 * structures. ChannelMsg is read from JSON here, and msg2Json writes any of these objects out
 * through GsonUtil. Each converter copies the shared header fields (ids, mention flags, sender,
 * sequence, time, read and send state) and then switches on the integer message type to build at
 * most one typed body: 1 text, 2 face, 3 image, 4 location, 5 sound, 6 video, 7 file, 9
 * pass-through, 100 custom. Payloads kept in a body's inherited "data" field move as strings
 * through the reflective getMxMsgDataStr and setMxMsgDataStr helpers. The class has no fields, so
 * the methods share no state and can be called in any order.
 */
package com.wellevia.chat.msg;

import android.text.TextUtils;

import com.sdk.mxsdk.bean.MXMessage;
import com.sdk.mxsdk.bean.base.MXBaseMessageData;
import com.sdk.mxsdk.bean.body.MXCustomMsg;
import com.sdk.mxsdk.bean.body.MXFaceMsg;
import com.sdk.mxsdk.bean.body.MXFileMsg;
import com.sdk.mxsdk.bean.body.MXImageMsg;
import com.sdk.mxsdk.bean.body.MXLocationMsg;
import com.sdk.mxsdk.bean.body.MXPassMsg;
import com.sdk.mxsdk.bean.body.MXSoundMsg;
import com.sdk.mxsdk.bean.body.MXTextMsg;
import com.sdk.mxsdk.bean.body.MXVideoMsg;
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
import com.wellevia.chat.util.GsonUtil;

import java.lang.reflect.Field;

/**
 * Holds only static conversion methods. The per-type body copying lives in the two private convert
 * overloads and in mxMsg2ChatMsg. convert2GNChannelMsg, convert2MxMsg and convert2ChatMsg(ChatMsg)
 * each carry their own inline switch. A change to how one message type is mapped therefore has to
 * be repeated in every switch that handles that type code.
 */
public class MsgUtils {

    /**
     * Fills the typed body of gnMessage from msg and sets gnMessage.MsgType to the matched code;
     * the caller copies the header fields. A code outside 1-7, 9 and 100 matches no case, so
     * neither a body nor MsgType is written. Each case reads its sub-message through the matching
     * getter with no null check, so msg must carry the body its type code names.
     */
    private static void convert(ChatBaseMessage msg, ChatMsg gnMessage) {
        switch (msg.getMsgType()) {
            case 1: {
                TextMsg textMsg = new TextMsg();
                textMsg.Text = msg.getTextMsg().getText();
                gnMessage.TxtMsg = textMsg;
                gnMessage.MsgType = 1;
            }
            break;
            case 2: {
                EmojiMsg emojiMsg = new EmojiMsg();
                emojiMsg.Index = msg.getFaceMsg().getIndex();
                // The raw face payload sits in the body's reflected data field. It is turned into
                // a string only when present, so DataStr stays unset for a face without a payload
                // and getMxMsgDataStr is never handed a null field.
                if (msg.getFaceMsg().getData() != null) {
                    emojiMsg.DataStr = getMxMsgDataStr(msg.getFaceMsg());
                }
                gnMessage.FaceMsg = emojiMsg;
                gnMessage.MsgType = 2;
            }
            break;
            case 3: {
                ImageMsg imageMsg = new ImageMsg();
                // Copies the file name, width, height and UUID of each of the three image
                // renditions (big, original, thumbnail), plus the original byte size.
                // convert2ChatMsg(ChatMsg) sets the same fields back, so image metadata survives a
                // ChatMessage to ChatMsg to ChatMessage round trip.
                ChatImageMsg wpMsg = msg.getImageMsg();
                imageMsg.Path = wpMsg.getPath();
                imageMsg.BigImgFilename = wpMsg.getBigImgFileName();
                imageMsg.BigImgHeight = wpMsg.getBigImgHeight();
                imageMsg.BigImgWidth = wpMsg.getBigImgWidth();
                imageMsg.BigImgUUID = wpMsg.getBigImgUuid();
                imageMsg.OriginalByteSize = wpMsg.getOriginSize();
                imageMsg.OriginalImgFilename = wpMsg.getOriginImgFileName();
                imageMsg.OriginalImgHeight = wpMsg.getOriginImgHeight();
                imageMsg.OriginalImgUUID = wpMsg.getOriginImgUuid();
                imageMsg.OriginalImgWidth = wpMsg.getOriginImgWidth();
                imageMsg.OriginalByteSize = wpMsg.getOriginSize();
                imageMsg.ThumbnailFilename = wpMsg.getThumbnailFileName();
                imageMsg.ThumbnailUUID = wpMsg.getThumbnailUuid();
                imageMsg.ThumbnailHeight = wpMsg.getThumbnailHeight();
                imageMsg.ThumbnailWidth = wpMsg.getThumbnailWidth();
                gnMessage.ImageMsg = imageMsg;
                gnMessage.MsgType = 3;
            }
            break;
            case 4: {
                LocationMsg locationMsg = new LocationMsg();
                locationMsg.Desc = msg.getLocationMsg().getDesc();
                locationMsg.Latitude = msg.getLocationMsg().getLatitude();
                locationMsg.Longitude = msg.getLocationMsg().getLongitude();
                gnMessage.LocationMsg = locationMsg;
                gnMessage.MsgType = 4;
            }
            break;
            case 5: {
                AudioMsg audioMsg = new AudioMsg();
                ChatSoundMsg wpMsg = msg.getSoundMsg();
                // Same payload rule as the face branch: DataStr is filled only when the sound
                // body's data field is non-null. Every other audio field is copied
                // unconditionally.
                if (wpMsg.getData() != null) {
                    audioMsg.DataStr = getMxMsgDataStr(wpMsg);
                }
                audioMsg.Duration = wpMsg.getDuration();
                audioMsg.Filename = wpMsg.getFileName();
                audioMsg.AttachText = wpMsg.getAttachText();
                audioMsg.Path = wpMsg.getPath();
                audioMsg.ByteSize = wpMsg.getSize();
                audioMsg.Format = wpMsg.getFormat();
                audioMsg.UUID = wpMsg.getUuid();
                gnMessage.AudioMsg = audioMsg;
                gnMessage.MsgType = 5;
            }
            break;
            case 6: {
                VideoMsg videoMsg = new VideoMsg();
                // The video file and its snapshot image are described by separate path, file name,
                // byte size and UUID fields. Only the snapshot also carries a width and a height.
                ChatVideoMsg wpMsg = msg.getVideoMsg();
                videoMsg.Duration = wpMsg.getDuration();
                videoMsg.VideoPath = wpMsg.getVideoPath();
                videoMsg.VideoType = wpMsg.getVideoType();
                videoMsg.VideoUUID = wpMsg.getVideoUuid();
                videoMsg.VideoByteSize = wpMsg.getVideoSize();
                videoMsg.VideoFilename = wpMsg.getVideoFileName();
                videoMsg.SnapshotFilename = wpMsg.getSnapshotFileName();
                videoMsg.SnapshotByteSize = wpMsg.getSnapshotSize();
                videoMsg.SnapshotHeight = wpMsg.getSnapshotHeight();
                videoMsg.SnapshotPath = wpMsg.getSnapshotPath();
                videoMsg.SnapshotWidth = wpMsg.getSnapshotWidth();
                videoMsg.SnapshotUUID = wpMsg.getSnapshotUuid();
                gnMessage.VideoMsg = videoMsg;
                gnMessage.MsgType = 6;
            }
            break;
            case 7: {
                FileMsg fileMsg = new FileMsg();
                // Name and Filename are separate values, read from getName and getFileName
                // respectively.
                ChatFileMsg wpMsg = msg.getFileMsg();
                fileMsg.Filename = wpMsg.getFileName();
                fileMsg.Name = wpMsg.getName();
                fileMsg.Path = wpMsg.getPath();
                fileMsg.Filename = wpMsg.getFileName();
                fileMsg.UUID = wpMsg.getUuid();
                fileMsg.ByteSize = wpMsg.getSize();
                gnMessage.FileMsg = fileMsg;
                gnMessage.MsgType = 7;
            }
            break;
            case 9: {
                PassMsg passMsg = new PassMsg();
                // Pass-through payloads travel only as the string DataStr, read reflectively when
                // the body's data field is set.
                if (msg.getPassMsg().getData() != null) {
                    passMsg.DataStr = getMxMsgDataStr(msg.getPassMsg());
                }
                if (passMsg.Data != null) {
                    passMsg.ByteSize = passMsg.Data.length;
                }
                gnMessage.PassMsg = passMsg;
                gnMessage.MsgType = 9;
            }
            break;
            case 100: {
                CustomMsg customMsg = new CustomMsg();
                // Custom bodies (code 100) follow the same pattern as pass-through ones. A custom
                // message with no data yields an empty CustomMsg that is still attached and typed
                // 100.
                if (msg.getCustomMsg().getData() != null) {
                    customMsg.DataStr = getMxMsgDataStr(msg.getCustomMsg());
                }
                if (customMsg.Data != null) {
                    customMsg.ByteSize = customMsg.Data.length;
                }
                gnMessage.CustomMsg = customMsg;
                gnMessage.MsgType = 100;
            }
            break;
        }
    }

    /**
     * Parses msgStr into a ChannelMsg with GsonUtil and copies its header onto a new
     * ChatChannelMessage. Ext becomes the game extension and ChannelId becomes cid. The private
     * convert(ChatChannelMessage, ChannelMsg) then builds the typed body. The header step never
     * sets the message type and the body step sets only the body and type, so neither overwrites
     * the other.
     */
    public static ChatChannelMessage convert2ChannelMsg(String msgStr) {
        ChatChannelMessage to = new ChatChannelMessage();
        ChannelMsg from = GsonUtil.fromJson(msgStr, ChannelMsg.class);
        to.setMsgId(from.MsgId);
        to.setAtUserList(from.AtUserList);
        to.setClientMsgId(from.ClientMsgId);
        to.setAtAll(from.AtAll);
        to.setAtMe(from.AtMe);
        to.setFromMe(from.IsFromMe);
        to.setGameExt(from.Ext);
        to.setLocalExt(from.LocalExt);
        to.setEventMsg(from.EventMsg);
        to.setFrom(from.From);
        to.setMsgSeq(from.MsgSeq);
        to.setRead(from.IsRead);
        to.setMsgTime(from.MsgTime);
        to.setSendStatus(from.SendStatus);
        to.setCid(from.ChannelId);
        to.setLogInfo(from.LogInfo);
        // Resolves to the (ChatChannelMessage, ChannelMsg) overload. That overload sets the
        // channel message's type only for a code it recognises.
        convert(to, from);
        return to;
    }

    /**
     * Builds a ChatMsg from an app ChatMessage. Unlike the channel converters, it also carries the
     * cancel flag, group id, recipient, conversation type and audit-failed flag. convert then
     * fills the body and MsgType.
     */
    public static ChatMsg convert2ChatMsg(ChatMessage msg) {
        ChatMsg gnMessage = new ChatMsg();
        gnMessage.MsgId = msg.getMsgId();
        gnMessage.AtUserList = msg.getAtUserList();
        gnMessage.ClientMsgId = msg.getClientMsgId();
        gnMessage.AtAll = msg.isAtAll();
        gnMessage.AtMe = msg.isAtMe();
        gnMessage.IsFromMe = msg.isFromMe();
        // The app side names the extension field gameExt, while ChatMsg and MXMessage name it Ext.
        // The same reference is handed across in every converter.
        gnMessage.Ext = msg.getGameExt();
        gnMessage.LocalExt = msg.getLocalExt();
        gnMessage.EventMsg = msg.getEventMsg();
        gnMessage.From = msg.getFrom();
        gnMessage.IsCancel = msg.isCancel();
        gnMessage.GId = msg.getGid();
        gnMessage.To = msg.getTo();
        gnMessage.MsgSeq = msg.getMsgSeq();
        gnMessage.Type = msg.getType();
        gnMessage.IsRead = msg.isRead();
        gnMessage.MsgTime = msg.getMsgTime();
        gnMessage.SendStatus = msg.getSendStatus();
        gnMessage.bIsAuditFailed = msg.isAuditFailed();
        // MsgType is not assigned in the header copy above. A ChatMessage whose type code has no
        // case therefore leaves MsgType at whatever a new ChatMsg starts with.
        convert(msg, gnMessage);
        return gnMessage;
    }

    /**
     * Builds the public-field ChannelMsg from a ChatChannelMessage. The header copy omits the
     * cancel, group, recipient and conversation-type fields that the one-to-one converters carry.
     * The body is built by an inline switch, and the channel id is written after it.
     */
    public static ChannelMsg convert2GNChannelMsg(ChatChannelMessage msg) {
        ChannelMsg gnMessage = new ChannelMsg();
        gnMessage.MsgId = msg.getMsgId();
        gnMessage.AtUserList = msg.getAtUserList();
        gnMessage.ClientMsgId = msg.getClientMsgId();
        gnMessage.AtAll = msg.isAtAll();
        gnMessage.AtMe = msg.isAtMe();
        gnMessage.IsFromMe = msg.isFromMe();
        gnMessage.Ext = msg.getGameExt();
        gnMessage.LocalExt = msg.getLocalExt();
        gnMessage.EventMsg = msg.getEventMsg();
        gnMessage.From = msg.getFrom();
        gnMessage.MsgSeq = msg.getMsgSeq();
        gnMessage.IsRead = msg.isRead();
        gnMessage.MsgTime = msg.getMsgTime();
        gnMessage.SendStatus = msg.getSendStatus();

        // For codes 1-7, 9 and 100 these cases match convert(ChatBaseMessage, ChatMsg) field for
        // field. There is one extra case, for type 8. Edits to either switch need mirroring in the
        // other.
        switch (msg.getMsgType()) {
            case 1: {
                TextMsg textMsg = new TextMsg();
                ChatTextMsg wpMsg = msg.getTextMsg();
                textMsg.Text = wpMsg.getText();
                gnMessage.TxtMsg = textMsg;
                gnMessage.MsgType = 1;
            }
            break;
            case 2: {
                EmojiMsg emojiMsg = new EmojiMsg();
                emojiMsg.Index = msg.getFaceMsg().getIndex();
                if (msg.getFaceMsg().getData() != null) {
                    emojiMsg.DataStr = getMxMsgDataStr(msg.getFaceMsg());
                }
                gnMessage.FaceMsg = emojiMsg;
                gnMessage.MsgType = 2;
            }
            break;
            case 3: {
                ImageMsg imageMsg = new ImageMsg();
                ChatImageMsg wpMsg = msg.getImageMsg();
                imageMsg.Path = wpMsg.getPath();
                imageMsg.BigImgFilename = wpMsg.getBigImgFileName();
                imageMsg.BigImgHeight = wpMsg.getBigImgHeight();
                imageMsg.BigImgWidth = wpMsg.getBigImgWidth();
                imageMsg.BigImgUUID = wpMsg.getBigImgUuid();
                imageMsg.OriginalByteSize = wpMsg.getOriginSize();
                imageMsg.OriginalImgFilename = wpMsg.getOriginImgFileName();
                imageMsg.OriginalImgHeight = wpMsg.getOriginImgHeight();
                imageMsg.OriginalImgUUID = wpMsg.getOriginImgUuid();
                imageMsg.OriginalImgWidth = wpMsg.getOriginImgWidth();
                imageMsg.OriginalByteSize = wpMsg.getOriginSize();
                imageMsg.ThumbnailFilename = wpMsg.getThumbnailFileName();
                imageMsg.ThumbnailUUID = wpMsg.getThumbnailUuid();
                imageMsg.ThumbnailHeight = wpMsg.getThumbnailHeight();
                imageMsg.ThumbnailWidth = wpMsg.getThumbnailWidth();
                gnMessage.ImageMsg = imageMsg;
                gnMessage.MsgType = 3;
            }
            break;
            case 4: {
                LocationMsg locationMsg = new LocationMsg();
                locationMsg.Desc = msg.getLocationMsg().getDesc();
                locationMsg.Latitude = msg.getLocationMsg().getLatitude();
                locationMsg.Longitude = msg.getLocationMsg().getLongitude();
                gnMessage.LocationMsg = locationMsg;
                gnMessage.MsgType = 4;
            }
            break;
            case 5: {
                AudioMsg audioMsg = new AudioMsg();
                ChatSoundMsg wpMsg = msg.getSoundMsg();
                if (wpMsg.getData() != null) {
                    audioMsg.DataStr = getMxMsgDataStr(wpMsg);
                }
                audioMsg.Duration = wpMsg.getDuration();
                audioMsg.Filename = wpMsg.getFileName();
                audioMsg.Path = wpMsg.getPath();
                audioMsg.ByteSize = wpMsg.getSize();
                audioMsg.AttachText = wpMsg.getAttachText();
                audioMsg.UUID = wpMsg.getUuid();
                audioMsg.Format = wpMsg.getFormat();
                gnMessage.AudioMsg = audioMsg;
                gnMessage.MsgType = 5;
            }
            break;
            case 6: {
                VideoMsg videoMsg = new VideoMsg();
                ChatVideoMsg wpMsg = msg.getVideoMsg();
                videoMsg.Duration = wpMsg.getDuration();
                videoMsg.VideoPath = wpMsg.getVideoPath();
                videoMsg.VideoType = wpMsg.getVideoType();
                videoMsg.VideoUUID = wpMsg.getVideoUuid();
                videoMsg.VideoByteSize = wpMsg.getVideoSize();
                videoMsg.VideoFilename = wpMsg.getVideoFileName();
                videoMsg.SnapshotFilename = wpMsg.getSnapshotFileName();
                videoMsg.SnapshotByteSize = wpMsg.getSnapshotSize();
                videoMsg.SnapshotHeight = wpMsg.getSnapshotHeight();
                videoMsg.SnapshotPath = wpMsg.getSnapshotPath();
                videoMsg.SnapshotWidth = wpMsg.getSnapshotWidth();
                videoMsg.SnapshotUUID = wpMsg.getSnapshotUuid();
                gnMessage.VideoMsg = videoMsg;
                gnMessage.MsgType = 6;
            }
            break;
            case 7: {
                FileMsg fileMsg = new FileMsg();
                ChatFileMsg wpMsg = msg.getFileMsg();
                fileMsg.Filename = wpMsg.getFileName();
                fileMsg.Name = wpMsg.getName();
                fileMsg.Path = wpMsg.getPath();
                fileMsg.Filename = wpMsg.getFileName();
                fileMsg.UUID = wpMsg.getUuid();
                fileMsg.ByteSize = wpMsg.getSize();
                gnMessage.FileMsg = fileMsg;
                gnMessage.MsgType = 7;
            }
            break;
            // An event message (type 8) gets no typed body object. Only EventMsg is written, and
            // MsgType is not set in this branch.
            case 8: {
                gnMessage.EventMsg = msg.getEventMsg();
            }
            break;
            case 9: {
                PassMsg passMsg = new PassMsg();
                if (msg.getPassMsg().getData() != null) {
                    passMsg.DataStr = getMxMsgDataStr(msg.getPassMsg());
                }
                if (passMsg.Data != null) {
                    passMsg.ByteSize = passMsg.Data.length;
                }
                gnMessage.PassMsg = passMsg;
                gnMessage.MsgType = 9;
            }
            break;
            case 100: {
                CustomMsg customMsg = new CustomMsg();
                if (msg.getCustomMsg().getData() != null) {
                    customMsg.DataStr = getMxMsgDataStr(msg.getCustomMsg());
                }
                if (customMsg.Data != null) {
                    customMsg.ByteSize = customMsg.Data.length;
                }
                gnMessage.CustomMsg = customMsg;
                gnMessage.MsgType = 100;
            }
            break;
        }

        // ChannelId does not depend on the message type, so it is set for every code, including
        // codes no case matched.
        gnMessage.ChannelId = msg.getCid();
        return gnMessage;
    }

    /**
     * Builds an SDK MXMessage from a ChatMsg. The header and MsgType are copied first, so the SDK
     * object carries the type even when no case below matches. The bodies are built from a
     * narrower set of values than ChatMsg holds: text, paths, coordinates, durations, formats and
     * payload strings, but not the rendition UUIDs, sizes or dimensions.
     */
    public static MXMessage convert2MxMsg(ChatMsg msg) {
        MXMessage mxMessage = new MXMessage();
        mxMessage.setMsgId(msg.MsgId);
        mxMessage.setAtUserList(msg.AtUserList);
        mxMessage.setClientMsgId(msg.ClientMsgId);
        mxMessage.setAtAll(msg.AtAll);
        mxMessage.setAtMe(msg.AtMe);
        mxMessage.setFromMe(msg.IsFromMe);
        mxMessage.setExt(msg.Ext);
        mxMessage.setLocalExt(msg.LocalExt);
        mxMessage.setEventMsg(msg.EventMsg);
        mxMessage.setFrom(msg.From);
        mxMessage.setCancel(msg.IsCancel);
        mxMessage.setGid(msg.GId);
        mxMessage.setTo(msg.To);
        mxMessage.setMsgSeq(msg.MsgSeq);
        mxMessage.setType(msg.Type);
        mxMessage.setRead(msg.IsRead);
        mxMessage.setMsgTime(msg.MsgTime);
        mxMessage.setSendStatus(msg.SendStatus);
        mxMessage.setMsgType(msg.MsgType);

        switch (msg.MsgType) {
            case 1:
                // The body field for the code in MsgType must be non-null. For example, MsgType 1
                // with TxtMsg null throws a NullPointerException when Text is read.
                MXTextMsg textMsg = new MXTextMsg(msg.TxtMsg.Text);
                mxMessage.setTextMsg(textMsg);
                break;
            case 2:
                MXFaceMsg faceMsg = new MXFaceMsg();
                faceMsg.setIndex(msg.FaceMsg.Index);
                // The MXBaseMessageData overload of setMxMsgDataStr returns early for a null or
                // empty string (TextUtils.isEmpty). A face with no DataStr therefore leaves the
                // SDK body's data field untouched.
                setMxMsgDataStr(faceMsg, msg.FaceMsg.DataStr);
                mxMessage.setFaceMsg(faceMsg);
                break;
            case 3:
                // Only the local path is handed to the MXImageMsg constructor. The rendition
                // names, sizes and UUIDs held in ImageMsg are not copied onto the SDK body.
                MXImageMsg imageMsg = new MXImageMsg(msg.ImageMsg.Path);
                mxMessage.setImageMsg(imageMsg);
                break;
            case 4:
                LocationMsg locationMsg = msg.LocationMsg;
                // Arguments are passed as (Desc, Longitude, Latitude), whereas the ChatLocationMsg
                // calls in this class pass (Desc, Latitude, Longitude). Check each constructor's
                // parameter order before reordering either call.
                MXLocationMsg mxLocationMsg = new MXLocationMsg(locationMsg.Desc, locationMsg.Longitude, locationMsg.Latitude);
                mxMessage.setLocationMsg(mxLocationMsg);
                break;
            case 5:
                MXSoundMsg mxSoundMsg = new MXSoundMsg();
                mxSoundMsg.setDuration(msg.AudioMsg.Duration);
                mxSoundMsg.setPath(msg.AudioMsg.Path);
                mxSoundMsg.setAttachText(msg.AudioMsg.AttachText);
                mxSoundMsg.setFormat(msg.AudioMsg.Format);
                setMxMsgDataStr(mxSoundMsg, msg.AudioMsg.DataStr);
                mxMessage.setSoundMsg(mxSoundMsg);
                break;
            case 7:
                MXFileMsg fileMsg = new MXFileMsg();
                fileMsg.setPath(msg.FileMsg.Path);
                // The display name in FileMsg.Name is what reaches setFileName. FileMsg.Filename
                // is not read in this branch.
                fileMsg.setFileName(msg.FileMsg.Name);
                mxMessage.setFileMsg(fileMsg);
                break;
            // Cases are listed out of numeric order, with 100 and 9 before 6. Since every case
            // ends in break, the order has no effect on which branch runs.
            case 100:
                MXCustomMsg customMsg = new MXCustomMsg();
                setMxMsgDataStr(customMsg, msg.CustomMsg.DataStr);
                mxMessage.setCustomMsg(customMsg);
                break;
            case 9:
                MXPassMsg passMsg = new MXPassMsg();
                setMxMsgDataStr(passMsg, msg.PassMsg.DataStr);
                mxMessage.setPassMsg(passMsg);
                break;
            case 6:
                MXVideoMsg videoMsg = new MXVideoMsg();
                videoMsg.setVideoPath(msg.VideoMsg.VideoPath);
                videoMsg.setSnapshotPath(msg.VideoMsg.SnapshotPath);
                videoMsg.setVideoType(msg.VideoMsg.VideoType);
                videoMsg.setDuration(msg.VideoMsg.Duration);
                mxMessage.setVideoMsg(videoMsg);
                break;
        }
        return mxMessage;
    }

    /**
     * Writes data into the field named "data" that is declared by the direct superclass of msg's
     * runtime class. A null or empty input returns before any reflection. If the runtime class is
     * not a direct subclass of the declaring class, getDeclaredField throws NoSuchFieldException.
     * That failure, like any other, is printed and swallowed, so the caller sees no error and the
     * body simply lacks its payload.
     */
    private static void setMxMsgDataStr(MXBaseMessageData msg, String data) {
        try {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            Class mClass = msg.getClass().getSuperclass();
            // getDeclaredField searches only the class it is called on, not its ancestors. This is
            // why the superclass is resolved explicitly first.
            Field field = mClass.getDeclaredField("data");
            // setAccessible lets set and get work even when the field is private or otherwise
            // inaccessible from this package. Without it they would throw IllegalAccessException
            // for such a field.
            field.setAccessible(true);
            field.set(msg, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same superclass "data" field and returns its toString(). Each caller checks
     * getData() for null first, because a null field would make toString throw, land in the catch
     * and yield an empty string. Any reflection failure also returns an empty string rather than
     * null, so the converters never see an exception from this read.
     */
    private static String getMxMsgDataStr(MXBaseMessageData msg) {
        try {
            Class mClass = msg.getClass().getSuperclass();
            Field field = mClass.getDeclaredField("data");
            field.setAccessible(true);
            return field.get(msg).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Performs the same reflective write as the SDK overload, but on the app's ChatBaseMessageData
     * subclasses and without the emptiness check. Callers guard only against null, so an empty
     * DataStr is written into the body as an empty string.
     */
    private static void setMxMsgDataStr(ChatBaseMessageData msg, String data) {
        try {
            Class mClass = msg.getClass().getSuperclass();
            Field field = mClass.getDeclaredField("data");
            field.setAccessible(true);
            field.set(msg, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reflective read mirroring the SDK overload, for app bodies. It returns an empty string on
     * any failure, including a null data field, and each caller checks getData() for null
     * beforehand.
     */
    private static String getMxMsgDataStr(ChatBaseMessageData msg) {
        try {
            Class mClass = msg.getClass().getSuperclass();
            Field field = mClass.getDeclaredField("data");
            field.setAccessible(true);
            return field.get(msg).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Delegates serialisation of any message object to GsonUtil.toJson. Applied to a ChannelMsg,
     * its output is the kind of string convert2ChannelMsg reads back with GsonUtil.fromJson.
     */
    public static String msg2Json(Object msg) {
        return GsonUtil.toJson(msg);
    }

    /**
     * Builds the body half of convert2ChatMsg(MXMessage). It reads the SDK body matching the SDK
     * type code, fills the corresponding ChatMsg body and sets MsgType again to the same code.
     * Each case dereferences the SDK getter directly, so the MXMessage must carry the body its
     * type code names.
     */
    private static void mxMsg2ChatMsg(MXMessage mxMsg, ChatMsg msg) {
        // Codes are the same numbers on every side: each case here, as in every switch in this
        // class, maps code n to code n. No translation table exists between SDK and app types.
        switch (mxMsg.getMsgType()) {
            case 1: {
                TextMsg textMsg = new TextMsg();
                MXTextMsg wpMsg = mxMsg.getTextMsg();
                textMsg.Text = wpMsg.getText();
                msg.TxtMsg = textMsg;
                msg.MsgType = 1;
            }
            break;
            case 2: {
                EmojiMsg emojiMsg = new EmojiMsg();
                emojiMsg.Index = mxMsg.getFaceMsg().getIndex();
                // The face payload is read from the SDK body only when non-null, matching the
                // guard used on the app-side bodies.
                if (mxMsg.getFaceMsg().getData() != null) {
                    emojiMsg.DataStr = getMxMsgDataStr(mxMsg.getFaceMsg());
                }
                msg.FaceMsg = emojiMsg;
                msg.MsgType = 2;
            }
            break;
            case 3: {
                ImageMsg imageMsg = new ImageMsg();
                // Unlike convert2MxMsg, this direction copies every rendition detail the SDK image
                // body reports. A message received from the SDK therefore arrives with its big,
                // original and thumbnail metadata.
                MXImageMsg mxImageMsg = mxMsg.getImageMsg();
                imageMsg.Path = mxImageMsg.getPath();
                imageMsg.BigImgFilename = mxImageMsg.getBigImgFileName();
                imageMsg.BigImgHeight = mxImageMsg.getBigImgHeight();
                imageMsg.BigImgWidth = mxImageMsg.getBigImgWidth();
                imageMsg.BigImgUUID = mxImageMsg.getBigImgUuid();
                imageMsg.OriginalByteSize = mxImageMsg.getOriginSize();
                imageMsg.OriginalImgFilename = mxImageMsg.getOriginImgFileName();
                imageMsg.OriginalImgHeight = mxImageMsg.getOriginImgHeight();
                imageMsg.OriginalImgUUID = mxImageMsg.getOriginImgUuid();
                imageMsg.OriginalImgWidth = mxImageMsg.getOriginImgWidth();
                imageMsg.OriginalByteSize = mxImageMsg.getOriginSize();
                imageMsg.ThumbnailFilename = mxImageMsg.getThumbnailFileName();
                imageMsg.ThumbnailUUID = mxImageMsg.getThumbnailUuid();
                imageMsg.ThumbnailHeight = mxImageMsg.getThumbnailHeight();
                imageMsg.ThumbnailWidth = mxImageMsg.getThumbnailWidth();
                msg.ImageMsg = imageMsg;
                msg.MsgType = 3;
            }
            break;
            case 4: {
                LocationMsg locationMsg = new LocationMsg();
                locationMsg.Desc = mxMsg.getLocationMsg().getDesc();
                locationMsg.Latitude = mxMsg.getLocationMsg().getLatitude();
                locationMsg.Longitude = mxMsg.getLocationMsg().getLongitude();
                msg.LocationMsg = locationMsg;
                msg.MsgType = 4;
            }
            break;
            case 5: {
                AudioMsg audioMsg = new AudioMsg();
                MXSoundMsg mxSoundMsg = mxMsg.getSoundMsg();
                // The payload string is read only when the SDK sound body's data is non-null.
                // Duration, file name, path, size, UUID, format and attach text are copied
                // regardless.
                if (mxSoundMsg.getData() != null) {
                    audioMsg.DataStr = getMxMsgDataStr(mxSoundMsg);
                }
                audioMsg.Duration = mxSoundMsg.getDuration();
                audioMsg.Filename = mxSoundMsg.getFileName();
                audioMsg.Path = mxSoundMsg.getPath();
                audioMsg.ByteSize = mxSoundMsg.getSize();
                audioMsg.UUID = mxSoundMsg.getUuid();
                audioMsg.Format = mxSoundMsg.getFormat();
                audioMsg.AttachText = mxSoundMsg.getAttachText();
                msg.AudioMsg = audioMsg;
                msg.MsgType = 5;
            }
            break;
            case 6: {
                VideoMsg videoMsg = new VideoMsg();
                MXVideoMsg mxVideoMsg = mxMsg.getVideoMsg();
                videoMsg.Duration = mxVideoMsg.getDuration();
                videoMsg.VideoPath = mxVideoMsg.getVideoPath();
                videoMsg.VideoType = mxVideoMsg.getVideoType();
                videoMsg.VideoUUID = mxVideoMsg.getVideoUuid();
                videoMsg.VideoByteSize = mxVideoMsg.getVideoSize();
                videoMsg.VideoFilename = mxVideoMsg.getVideoFileName();
                videoMsg.SnapshotFilename = mxVideoMsg.getSnapshotFileName();
                videoMsg.SnapshotByteSize = mxVideoMsg.getSnapshotSize();
                videoMsg.SnapshotHeight = mxVideoMsg.getSnapshotHeight();
                videoMsg.SnapshotPath = mxVideoMsg.getSnapshotPath();
                videoMsg.SnapshotWidth = mxVideoMsg.getSnapshotWidth();
                videoMsg.SnapshotUUID = mxVideoMsg.getSnapshotUuid();
                msg.VideoMsg = videoMsg;
                msg.MsgType = 6;
            }
            break;
            case 7: {
                FileMsg fileMsg = new FileMsg();
                MXFileMsg mxFileMsg = mxMsg.getFileMsg();
                fileMsg.Filename = mxFileMsg.getFileName();
                // Name and Filename come from the separate SDK getters getName and getFileName, so
                // the two fields can differ.
                fileMsg.Name = mxFileMsg.getName();
                fileMsg.Path = mxFileMsg.getPath();
                fileMsg.Filename = mxFileMsg.getFileName();
                fileMsg.UUID = mxFileMsg.getUuid();
                fileMsg.ByteSize = mxFileMsg.getSize();
                msg.FileMsg = fileMsg;
                msg.MsgType = 7;
            }
            break;
            case 9: {
                PassMsg passMsg = new PassMsg();
                if (mxMsg.getPassMsg().getData() != null) {
                    passMsg.DataStr = getMxMsgDataStr(mxMsg.getPassMsg());
                }
                if (passMsg.Data != null) {
                    passMsg.ByteSize = passMsg.Data.length;
                }
                msg.PassMsg = passMsg;
                msg.MsgType = 9;
            }
            break;
            case 100: {
                CustomMsg customMsg = new CustomMsg();
                if (mxMsg.getCustomMsg().getData() != null) {
                    customMsg.DataStr = getMxMsgDataStr(mxMsg.getCustomMsg());
                }
                if (customMsg.Data != null) {
                    customMsg.ByteSize = customMsg.Data.length;
                }
                msg.CustomMsg = customMsg;
                msg.MsgType = 100;
            }
            break;
        }
    }

    /**
     * Entry point for SDK messages. It copies the header fields, MsgType included, before the body
     * step. An SDK type the body switch does not handle, such as 8, still yields a ChatMsg with
     * MsgType 8 and no body object.
     */
    public static ChatMsg convert2ChatMsg(MXMessage mxMsg) {
        ChatMsg msg = new ChatMsg();
        msg.MsgId = mxMsg.getMsgId();
        msg.AtUserList = mxMsg.getAtUserList();
        msg.ClientMsgId = mxMsg.getClientMsgId();
        msg.AtAll = mxMsg.isAtAll();
        msg.AtMe = mxMsg.isAtMe();
        msg.IsFromMe = mxMsg.isFromMe();
        msg.Ext = mxMsg.getExt();
        msg.LocalExt = mxMsg.getLocalExt();
        msg.EventMsg = mxMsg.getEventMsg();
        msg.From = mxMsg.getFrom();
        msg.IsCancel = mxMsg.isCancel();
        msg.GId = mxMsg.getGid();
        msg.To = mxMsg.getTo();
        msg.MsgSeq = mxMsg.getMsgSeq();
        msg.Type = mxMsg.getType();
        msg.IsRead = mxMsg.isRead();
        msg.MsgTime = mxMsg.getMsgTime();
        msg.SendStatus = mxMsg.getSendStatus();
        msg.MsgType = mxMsg.getMsgType();
        msg.bIsAuditFailed = mxMsg.isAuditFailed();
        mxMsg2ChatMsg(mxMsg, msg);
        return msg;
    }

    /**
     * Rebuilds an app ChatMessage from the public-field form, copying LogInfo along with the
     * header. Its own switch then builds one app body object per type code. Payload strings are
     * written back into each body's reflected data field only when DataStr is non-null.
     */
    public static ChatMessage convert2ChatMsg(ChatMsg msg) {
        ChatMessage gnMessage = new ChatMessage();
        gnMessage.setMsgId(msg.MsgId);
        gnMessage.setAtUserList(msg.AtUserList);
        gnMessage.setClientMsgId(msg.ClientMsgId);
        gnMessage.setAtAll(msg.AtAll);
        gnMessage.setAtMe(msg.AtMe);
        gnMessage.setFromMe(msg.IsFromMe);
        gnMessage.setGameExt(msg.Ext);
        gnMessage.setLocalExt(msg.LocalExt);
        gnMessage.setEventMsg(msg.EventMsg);
        gnMessage.setFrom(msg.From);
        gnMessage.setCancel(msg.IsCancel);
        gnMessage.setGid(msg.GId);
        gnMessage.setTo(msg.To);
        gnMessage.setMsgSeq(msg.MsgSeq);
        gnMessage.setType(msg.Type);
        gnMessage.setRead(msg.IsRead);
        gnMessage.setMsgTime(msg.MsgTime);
        gnMessage.setSendStatus(msg.SendStatus);
        gnMessage.setAuditFailed(msg.bIsAuditFailed);
        gnMessage.setLogInfo(msg.LogInfo);
        // Cases cover codes 1-7, 9 and 100. A ChatMsg of any other type, such as 8, produces a
        // ChatMessage with a header but no body and no setMsgType call.
        switch (msg.MsgType) {
            case 1: {
                ChatTextMsg wpMsg = new ChatTextMsg();
                TextMsg textMsg = msg.TxtMsg;
                wpMsg.setText(textMsg.Text);
                gnMessage.setTextMsg(wpMsg);
                gnMessage.setMsgType(1);
            }
            break;
            case 2: {
                ChatFaceMsg wpMsg = new ChatFaceMsg();
                wpMsg.setIndex(msg.FaceMsg.Index);
                if (msg.FaceMsg.DataStr != null) {
                    setMxMsgDataStr(wpMsg, msg.FaceMsg.DataStr);
                }
                gnMessage.setFaceMsg(wpMsg);
                gnMessage.setMsgType(2);
            }
            break;
            case 3: {
                ImageMsg imageMsg = msg.ImageMsg;
                // ChatImageMsg is constructed from the path and then given each rendition's file
                // name, size, UUID and dimensions. These are the same fields
                // convert(ChatBaseMessage, ChatMsg) copies out.
                ChatImageMsg wpMsg = new ChatImageMsg(imageMsg.Path);
                wpMsg.setBigImgFileName(imageMsg.BigImgFilename);
                wpMsg.setBigImgHeight(imageMsg.BigImgHeight);
                wpMsg.setBigImgWidth(imageMsg.BigImgWidth);
                wpMsg.setBigImgUuid(imageMsg.BigImgUUID);
                wpMsg.setOriginSize(imageMsg.OriginalByteSize);
                wpMsg.setOriginImgFileName(imageMsg.OriginalImgFilename);
                wpMsg.setOriginImgHeight(imageMsg.OriginalImgHeight);
                wpMsg.setOriginImgUuid(imageMsg.OriginalImgUUID);
                wpMsg.setOriginImgWidth(imageMsg.OriginalImgWidth);
                wpMsg.setThumbnailFileName(imageMsg.ThumbnailFilename);
                wpMsg.setThumbnailUuid(imageMsg.ThumbnailUUID);
                wpMsg.setThumbnailHeight(imageMsg.ThumbnailHeight);
                wpMsg.setThumbnailWidth(imageMsg.ThumbnailWidth);
                gnMessage.setMsgType(3);
                gnMessage.setImageMsg(wpMsg);
            }
            break;
            case 4: {
                LocationMsg locationMsg = msg.LocationMsg;
                // ChatLocationMsg is built with (Desc, Latitude, Longitude), the reverse
                // coordinate order of the MXLocationMsg call in convert2MxMsg.
                gnMessage.setLocationMsg(new ChatLocationMsg(locationMsg.Desc, locationMsg.Latitude, locationMsg.Longitude));
                gnMessage.setMsgType(4);
            }
            break;
            case 5: {
                AudioMsg audioMsg = msg.AudioMsg;
                ChatSoundMsg wpMsg = new ChatSoundMsg();
                // DataStr is written back only when non-null. An empty string is still written,
                // because the ChatBaseMessageData setter has no emptiness check.
                if (audioMsg.DataStr != null) {
                    setMxMsgDataStr(wpMsg, audioMsg.DataStr);
                }
                wpMsg.setDuration(audioMsg.Duration);
                wpMsg.setFileName(audioMsg.Filename);
                wpMsg.setPath(audioMsg.Path);
                wpMsg.setSize(audioMsg.ByteSize);
                wpMsg.setFormat(audioMsg.Format);
                wpMsg.setUuid(audioMsg.UUID);
                wpMsg.setAttachText(audioMsg.AttachText);
                gnMessage.setSoundMsg(wpMsg);
                gnMessage.setMsgType(5);
            }
            break;
            case 6: {
                VideoMsg videoMsg = msg.VideoMsg;
                ChatVideoMsg wpMsg = new ChatVideoMsg();
                wpMsg.setDuration(videoMsg.Duration);
                wpMsg.setVideoPath(videoMsg.VideoPath);
                wpMsg.setVideoType(videoMsg.VideoType);
                wpMsg.setVideoUuid(videoMsg.VideoUUID);
                wpMsg.setVideoSize(videoMsg.VideoByteSize);
                wpMsg.setVideoFileName(videoMsg.VideoFilename);
                wpMsg.setSnapshotFileName(videoMsg.SnapshotFilename);
                wpMsg.setSnapshotSize(videoMsg.SnapshotByteSize);
                wpMsg.setSnapshotHeight(videoMsg.SnapshotHeight);
                wpMsg.setSnapshotPath(videoMsg.SnapshotPath);
                wpMsg.setSnapshotWidth(videoMsg.SnapshotWidth);
                wpMsg.setSnapshotUuid(videoMsg.SnapshotUUID);
                gnMessage.setVideoMsg(wpMsg);
                gnMessage.setMsgType(6);
            }
            break;
            case 7: {
                // Only the path and display name are restored for files. The Filename, UUID and
                // ByteSize held in FileMsg are not set on the ChatFileMsg.
                ChatFileMsg wpMsg = new ChatFileMsg();
                wpMsg.setPath(msg.FileMsg.Path);
                wpMsg.setName(msg.FileMsg.Name);
                gnMessage.setFileMsg(wpMsg);
                gnMessage.setMsgType(7);
            }
            break;
            case 9: {
                PassMsg passMsg = msg.PassMsg;
                ChatPassMsg wpMsg = new ChatPassMsg();
                if (passMsg.DataStr != null) {
                    setMxMsgDataStr(wpMsg, passMsg.DataStr);
                }
                gnMessage.setPassMsg(wpMsg);
                gnMessage.setMsgType(9);
            }
            break;
            case 100: {
                CustomMsg customMsg = msg.CustomMsg;
                ChatCustomMsg wpMsg = new ChatCustomMsg();
                if (customMsg.DataStr != null) {
                    setMxMsgDataStr(wpMsg, customMsg.DataStr);
                }
                gnMessage.setCustomMsg(wpMsg);
                gnMessage.setMsgType(100);
            }
            break;
        }
        return gnMessage;
    }

    /**
     * Builds the body half of convert2ChannelMsg. It turns the JSON-parsed ChannelMsg body into
     * app body objects and sets the channel message's type. The body object for the parsed code
     * must be present in the JSON. For example, MsgType 3 with no ImageMsg leaves imageMsg null,
     * and the first read throws. There is no case 8 here, so an event-type channel message gets no
     * type from this method.
     */
    private static void convert(ChatChannelMessage to, ChannelMsg from) {
        switch (from.MsgType) {
            case 1: {
                ChatTextMsg wpMsg = new ChatTextMsg();
                TextMsg textMsg = from.TxtMsg;
                wpMsg.setText(textMsg.Text);
                to.setTextMsg(wpMsg);
                to.setMsgType(1);
            }
            break;
            case 2: {
                ChatFaceMsg wpMsg = new ChatFaceMsg();
                wpMsg.setIndex(from.FaceMsg.Index);
                if (from.FaceMsg.DataStr != null) {
                    setMxMsgDataStr(wpMsg, from.FaceMsg.DataStr);
                }
                to.setFaceMsg(wpMsg);
                to.setMsgType(2);
            }
            break;
            case 3: {
                ImageMsg imageMsg = from.ImageMsg;
                ChatImageMsg wpMsg = new ChatImageMsg(imageMsg.Path);
                wpMsg.setBigImgFileName(imageMsg.BigImgFilename);
                wpMsg.setBigImgHeight(imageMsg.BigImgHeight);
                wpMsg.setBigImgWidth(imageMsg.BigImgWidth);
                wpMsg.setBigImgUuid(imageMsg.BigImgUUID);
                wpMsg.setOriginSize(imageMsg.OriginalByteSize);
                wpMsg.setOriginImgFileName(imageMsg.OriginalImgFilename);
                wpMsg.setOriginImgHeight(imageMsg.OriginalImgHeight);
                wpMsg.setOriginImgUuid(imageMsg.OriginalImgUUID);
                wpMsg.setOriginImgWidth(imageMsg.OriginalImgWidth);
                wpMsg.setThumbnailFileName(imageMsg.ThumbnailFilename);
                wpMsg.setThumbnailUuid(imageMsg.ThumbnailUUID);
                wpMsg.setThumbnailHeight(imageMsg.ThumbnailHeight);
                wpMsg.setThumbnailWidth(imageMsg.ThumbnailWidth);
                to.setMsgType(3);
                to.setImageMsg(wpMsg);
            }
            break;
            case 4: {
                LocationMsg locationMsg = from.LocationMsg;
                to.setLocationMsg(new ChatLocationMsg(locationMsg.Desc, locationMsg.Latitude, locationMsg.Longitude));
                to.setMsgType(4);
            }
            break;
            case 5: {
                AudioMsg audioMsg = from.AudioMsg;
                ChatSoundMsg wpMsg = new ChatSoundMsg();
                // The payload string is restored via reflection only when present, as in
                // convert2ChatMsg(ChatMsg). The other audio fields are set unconditionally.
                if (audioMsg.DataStr != null) {
                    setMxMsgDataStr(wpMsg, audioMsg.DataStr);
                }
                wpMsg.setDuration(audioMsg.Duration);
                wpMsg.setFileName(audioMsg.Filename);
                wpMsg.setPath(audioMsg.Path);
                wpMsg.setSize(audioMsg.ByteSize);
                wpMsg.setUuid(audioMsg.UUID);
                wpMsg.setFormat(audioMsg.Format);
                wpMsg.setAttachText(audioMsg.AttachText);
                to.setSoundMsg(wpMsg);
                to.setMsgType(5);
            }
            break;
            case 6: {
                VideoMsg videoMsg = from.VideoMsg;
                ChatVideoMsg wpMsg = new ChatVideoMsg();
                wpMsg.setDuration(videoMsg.Duration);
                wpMsg.setVideoPath(videoMsg.VideoPath);
                wpMsg.setVideoType(videoMsg.VideoType);
                wpMsg.setVideoUuid(videoMsg.VideoUUID);
                wpMsg.setVideoSize(videoMsg.VideoByteSize);
                wpMsg.setVideoFileName(videoMsg.VideoFilename);
                wpMsg.setSnapshotFileName(videoMsg.SnapshotFilename);
                wpMsg.setSnapshotSize(videoMsg.SnapshotByteSize);
                wpMsg.setSnapshotHeight(videoMsg.SnapshotHeight);
                wpMsg.setSnapshotPath(videoMsg.SnapshotPath);
                wpMsg.setSnapshotWidth(videoMsg.SnapshotWidth);
                wpMsg.setSnapshotUuid(videoMsg.SnapshotUUID);
                to.setVideoMsg(wpMsg);
                to.setMsgType(6);
            }
            break;
            case 7: {
                ChatFileMsg wpMsg = new ChatFileMsg();
                // As in convert2ChatMsg(ChatMsg), only the path and display name reach the
                // ChatFileMsg.
                wpMsg.setPath(from.FileMsg.Path);
                wpMsg.setName(from.FileMsg.Name);
                to.setFileMsg(wpMsg);
                to.setMsgType(7);
            }
            break;
            case 9: {
                PassMsg passMsg = from.PassMsg;
                ChatPassMsg wpMsg = new ChatPassMsg();
                if (passMsg.DataStr != null) {
                    setMxMsgDataStr(wpMsg, passMsg.DataStr);
                }
                to.setPassMsg(wpMsg);
                to.setMsgType(9);
            }
            break;
            // Custom (100) and pass-through (9) bodies carry nothing but the payload string. An
            // absent DataStr therefore yields an empty body object that is still attached and
            // typed.
            case 100: {
                CustomMsg customMsg = from.CustomMsg;
                ChatCustomMsg wpMsg = new ChatCustomMsg();
                if (customMsg.DataStr != null) {
                    setMxMsgDataStr(wpMsg, customMsg.DataStr);
                }
                to.setCustomMsg(wpMsg);
                to.setMsgType(100);
            }
            break;
        }
    }
}
