/*
 * Shows a modal consent dialog with HTML agreement text on Android and reports the user's choice
 * through an AgreementListener. openUserTerm first reads a JSON resource from the classpath. It
 * maps the sdkName found there to a numeric channel id, then returns agree() at once if consent is
 * already held in the static flag or in SharedPreferences. Otherwise it builds a Dialog from
 * layout resources looked up by name. For most channel ids the agree button needs two clicks: the
 * first swaps in a second notice, and the second records consent. A dismissal without consent
 * reports disagree(). All per-dialog state (listener, dialog, channelId, needShowSecond,
 * ignoreDismiss) lives on one shared singleton, so each openUserTerm call replaces the state of
 * the one before it.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;

// Embedded HTML agreement texts.
/**
 * 用户协议展示管理类,内包括温馨提示等
 * <p>
 * The notice texts are HTML fragments with inline links, and they use non-breaking spaces for
 * indentation.
 */
public class UserTermManager {
    private static final String bilibiliAgreementHtml = "<body>\n<!-- 温馨提示2-1 -->\n<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河互娱游戏服务！<br/>\n&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星河互娱用户协议</u></a>》《<a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星河互娱游戏个人信息保护政策</u></a>》。同意个人信息保护政策<b>并不表示</b>政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息，如：<br/>\n&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河互娱游戏账号时，需提交手机号或电子邮箱地址。<br/>\n&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份证号码和姓名以满足实名认证要求。<br/>\n&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;如您通过bilibili渠道登录和使用我们的手游服务时，bilibili渠道SDK通过我们的服务所收集的个人信息可以参见<u><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河互娱渠道方信息收集与分享情况表\">这里</a></u>，并适用bilibili<u><a href=\"https://game.bilibili.com/yhxy/\" target=\"_blank\" t=\"哔哩哔哩游戏中心用户协议\">游戏中心用户协议</a></u>、<u><a href=\"https://www.bilibili.com/blackboard/privacy-h5.html\" target=\"_blank\" t=\"哔哩哔哩隐私政策\">隐私政策</a></u>。<br/>\n&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n</body>";
    private static final String publisherAgreementHtml = "<body> <!-- 温馨提示1-0 --> <p>欢迎您使用晨光网络的服务！我们将按照 《<a href=\"https://protocol.publisher.example/protocol?recordUuid=8d9d27f9-aff5-4598-8272-5376a0989982\" target=\"_blank\" t=\"晨光网络用户协议</\">晨光网络用户协议</a>》向您提供服务，并按照《<a href=\"https://protocol.publisher.example/protocol?recordUuid=adc2d417-0701-4f28-9e43-648c91a6042d\" target=\"_blank\" t=\"晨光网络个人信息保护政策\">晨光网络个人信息保护政策</a>》与《<a href=\"https://protocol.publisher.example/protocol?recordUuid=f75bfedc-931f-4d46-906d-bd80e297c75a\" target=\"_blank\" t=\"晨光网络儿童个人信息保护指引\">晨光网络儿童个人信息保护指引</a>》收集和处理您的个人信息。</p> <p><b><u>请您仔细阅读并充分理解上述协议，尤其以粗体字进行标注的条款。</u></b></p> <p><b>点击“同意”表示您已理解并接受：</b></p> <p>《<a href=\"https://protocol.publisher.example/protocol?recordUuid=8d9d27f9-aff5-4598-8272-5376a0989982\" target=\"_blank\" t=\"晨光网络用户协议\">晨光网络用户协议</a>》 《<a href=\"https://protocol.publisher.example/protocol?recordUuid=adc2d417-0701-4f28-9e43-648c91a6042d\" target=\"_blank\" t=\"晨光网络个人信息保护政策\">晨光网络个人信息保护政策</a>》《<a href=\"https://protocol.publisher.example/protocol?recordUuid=f75bfedc-931f-4d46-906d-bd80e297c75a\" target=\"_blank\" t=\"晨光网络儿童个人信息保护指引\">晨光网络儿童个人信息保护指引</a>》</p> </body>";
    private static final String channel4399AgreementHtml = "<body> <!-- 温馨提示2-1 --> <p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河互娱游戏服务！<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星河互娱游戏用户协议</u></a>》《<a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星河互娱游戏个人信息保护政策</u></a>》。同意个人信息保护政策<b>并不表示</b>政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息，如：<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河互娱游戏账号时，需提交手机号或电子邮箱地址。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过4399渠道使用我们的服务，4399渠道SDK所收集的您的个人信息参见<u><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河互娱渠道方信息收集与分享情况表\">这里</a></u>，并适用<u><a href=\"https://ptlogin.4399.com/www_resource/protocol.html\" target=\"_blank\" t=\"4399通行证用户服务协议\">4399通行证用户服务协议</a></u>。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p> </body>";
    private static final String heytapAgreementHtml = "<body>\n<!-- 温馨提示2-1 -->\n<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河互娱游戏服务！<br/>\n&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://safestatic.games.example/www/contract.html\" target=\"_blank\"><u>星河互娱游戏用户协议</u></a>》《<a href=\"https://safestatic.games.example/www/privacy.html\" target=\"_blank\"><u>星河互娱游戏个人信息保护政策</u></a>》。同意个人信息保护政策<b>并不表示</b>政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息，如：<br/>\n&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河互娱游戏账号时，需提交手机号或电子邮箱地址。<br/>\n&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过欢太渠道登录和使用我们的手游服务时，欢太渠道SDK通过我们的服务所收集的个人信息可以参见<u><a href=\"https://safestatic.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河互娱渠道方信息收集与分享情况表\">这里</a></u>，并适用欢太<u><a href=\"https://ie-activity-cn.heytapimage.com/ie-activity/staticActivity/kpmYVr/htmls/kpmYVr.html\" target=\"_blank\" t=\"合作游戏SDK个人信息保护政策\">合作游戏SDK个人信息保护政策</a></u>。<br/>\n&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n</body>";

    private static final String userTermName = "UserTerm";
    private static final String userTermVersionName = "USER_TERM_VERSION_NAME_1.10";
    private static final int userTermVersionCode = 9;
    private static final int userTermRequestCode = 154;
    /**
     * Must equal the literal file name passed to getSharedPreferences in hasLocalAgreement and
     * saveAgreement, or saved consent would be written and read in different files.
     */
    private static final String userTermCacheFileName = "sp_fatigue_user_term_cache_file";

    /**
     * Must equal the literal key used in hasLocalAgreement and saveAgreement; the two methods
     * agree only while their literals match.
     */
    private static final String userTermAgreeKey = "sp_fatigue_user_term_agree_key";
    /**
     * Starts false and is static but not final or volatile, so it holds one value per process and
     * is reset whenever the class is loaded again. A write from one thread is not guaranteed to be
     * seen by another thread unless access is synchronized.
     * Static, so once agreement is given in this process, later openUserTerm calls report agree()
     * at once. Across restarts, the flag saved in SharedPreferences does the same.
     */
    private static boolean agreed = false;

    // Generic notice for logins through any third-party channel
    private static final String userTermHtmlFull = "<body>\n" + //
        "<!-- 温馨提示2-1 -->\n" + //
        "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用示例工作室游戏服务！<br/>\n" + //
        "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>示例工作室游戏用户协议</u></a>》《<a href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>示例工作室游戏个人信息保护政策</u></a>》。同意个人信息保护政策<b>并不表示</b>政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息，如：<br/>\n" + //
        "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册示例工作室游戏账号时，需提交手机号或电子邮箱地址。<br/>\n" + //
        "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n" + //
        "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n" + //
        "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过渠道方等第三方登录和使用我们的手游服务时，该第三方通过我们的服务所收集的个人信息可以参见<u><a href=\"https://static.publisher.example/www/channelprivacy.html\" target=\"_blank\" t=\"示例工作室渠道方信息收集与分享情况表\">这里</a></u>，并适用该第三方的隐私政策。<br/>\n" + //
        "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n" + //
        "</body>";

    // Notice for the Gionee channel
    private static final String userTermHtmlShort = "<body> <!-- 温馨提示2-1 --> <p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用示例工作室游戏服务！<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>示例工作室游戏用户协议</u></a>》《<a href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>示例工作室游戏个人信息保护政策</u></a>》。同意个人信息保护政策<b>并不表示</b>政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息，如：<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册示例工作室游戏账号时，需提交手机号或电子邮箱地址。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过金立渠道使用我们的服务，金立渠道SDK所收集的您的个人信息参见<u><a href=\"https://static.publisher.example/www/channelprivacy.html\" target=\"_blank\" t=\"示例工作室渠道方信息收集与分享情况表\">这里</a></u>，并适用金立<u><a href=\"https://dev-game.gionee.com/help/page/id/174.html\" target=\"_blank\" t=\"金立SDK隐私政策\">隐私政策</a></u>。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p> </body>";


    // Notice about the distribution platform / app store account in use
    private static final String userTermHtmlCurrentAccount = "<body> <!-- 温馨提示2-2 --> <br/> <p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用<b>当前账号</b>（指您当前使用的<b>游戏分发平台或应用商店账号</b>）登录和充值时，该账号方会通过接入我们服务中的SDK或其他方式获取您的登录和充值信息、设备信息、相关系统权限（如您授权），具体可参见《<a href=\"https://www.studio.example/safestatic/channelprivacy.html#t2\" target=\"_blank\"><u>安卓渠道方处理个人信息列表</u></a>》中<b>关于该渠道方的规定</b>。 <p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;如您不同意，您将无法使用<b>当前账号</b>登录游戏。</p> </body>";


    // Notice for the 360 channel
    private static final String userTermHtmlChannel360 = "<body> <!-- 温馨提示2-1 --> <p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用示例工作室游戏服务！<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>示例工作室游戏用户协议</u></a>》《<a href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>示例工作室游戏个人信息保护政策</u></a>》。同意个人信息保护政策<b>并不表示</b>政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息，如：<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册示例工作室游戏账号时，需提交手机号或电子邮箱地址。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过360渠道使用我们的服务，360渠道SDK所收集的您的个人信息参见<u><a href=\"https://static.publisher.example/www/channelprivacy.html\" target=\"_blank\" t=\"示例工作室渠道方信息收集与分享情况表\">这里</a></u>，并适用<u><a href=\"https://sqhd.u.360.cn/prod_use_agreement.html\" target=\"_blank\" t=\"360手游SDK用户协议\">360手游SDK用户协议</a></u>、<u><a href=\"https://sqhd.u.360.cn/ue_plan.html\" target=\"_blank\" t=\"360手游SDK隐私政策\">隐私政策</a></u>。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p> </body>";

    /**
     * Maps the sdkName read from the channel resource to a channel id kept as a decimal string;
     * openUserTerm parses it with Integer.parseInt. It is filled by the static block further down,
     * which runs after this initializer because static initializers run in textual order.
     */
    private static HashMap<String, String> channelIdMap = new HashMap<>();
    /**
     * Stays 0 until a lookup in channelIdMap succeeds. Because the manager is a singleton, a
     * failed lookup keeps the id from an earlier successful call.
     */
    private int channelId;
    /**
     * Set just before a dialog is dismissed in order to replace it, so the dismiss listener skips
     * notifyDisagree for that one dismissal and then clears the flag.
     */
    private boolean ignoreDismiss;
    /**
     * True while the agree button should still show the second notice; reset to true on every
     * openUserTerm call and on every refusal.
     */
    private boolean needShowSecond = true;
    private boolean disagreed = false;
    private boolean portrait = true;
    private String channelHtml;
    private AgreementListener listener;
    private Dialog dialog;

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialisation runs that creation only once.
     */
    private static class SingletonHolder {
        private static final UserTermManager INSTANCE = new UserTermManager();
    }

    public static UserTermManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns false for a null context or a missing preference file, so without a context consent
     * is never treated as stored.
     */
    private boolean hasLocalAgreement(final Context context) {
        if (context == null) {
            return false;
        }
        // The application context is used so the same preference file is read whatever Activity is
        // passed in.
        SharedPreferences preference = context.getApplicationContext().getSharedPreferences("sp_fatigue_user_term_cache_file",
                Context.MODE_PRIVATE);
        if (preference != null) {
            boolean localAgreed = preference.getBoolean("sp_fatigue_user_term_agree_key", false);
            String log = "isUserTermCacheAgree isLocalAgree=" + localAgreed;
            return localAgreed;
        }
        return false;
    }

    /**
     * The static flag is set before the listener is called and before the caller dismisses the
     * dialog, so the dismiss listener sees agreed as true and does not also report disagree().
     */
    private void markAgreed( final Context context) {
        agreed = true;
        disagreed = false;
        saveAgreement(context);
        if (listener != null) {
            listener.agree();
        }
    }

    /**
     * A null context silently skips persistence; the in-process flag is still set by markAgreed,
     * so consent lasts only until the process ends.
     */
    private void saveAgreement(final Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences preference = context.getApplicationContext().getSharedPreferences("sp_fatigue_user_term_cache_file",
          Context.MODE_PRIVATE);
        if (preference != null) {
            // commit() writes synchronously, so the flag is on disk before the listener is
            // notified and the dialog is dismissed.
            preference.edit().putBoolean("sp_fatigue_user_term_agree_key", true).commit();
        }
    }

    /**
     * Returns the sdkName field of the JSON channel resource, or null when the resource is empty,
     * fails to parse or has no such field; any exception is printed and also gives null.
     */
    private String loadSdkName() {
        String json = readChannelFile();
        try {
            // readChannelFile returns an empty string when the resource cannot be read, so this
            // check skips parsing in that case.
            if (!TextUtils.isEmpty(json)) {
                SdkInfo sdkInfo = parseJson(json, new TypeToken<SdkInfo>() {
                }.getType());
                if (sdkInfo != null) {
                    return sdkInfo.getSdkName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param listener 用户同意协议回调
     */
    public void openUserTerm(final Activity activity, final AgreementListener listener) {
        // Defaults to portrait layout, a 540dp-wide dialog at full height.
        openUserTerm(activity, true, listener);
    }

    /**
     * @param listener 用户同意协议回调
     */
    public void openUserTerm(final Activity activity, boolean portrait, final AgreementListener listener) {
        // The orientation is stored before the null check and the early return, so it changes even
        // when no dialog is shown.
        this.portrait = portrait;
        // A null listener is rejected before any callback or dialog work, so callers always have
        // somewhere to receive the result.
        if (listener == null) {
            throw new RuntimeException("IUserTermCallback can't be NULL!!!!");
        }

        // Only the in-process flag is checked here; consent stored from an earlier run is found
        // later in showIfNeeded. This early return leaves the previous listener field in place.
        if (agreed) {
            listener.agree();
            return;
        }

        try {
            String channelName = loadSdkName();
            String pLog = "channelName=" + channelName;

            // Both the name and its mapped value must be non-empty. For example, a name mapped to
            // "9" gives channelId 9, which later skips the second notice. A name not in the map
            // leaves channelId unchanged, and a NumberFormatException from parseInt is caught and
            // logged.
            if (!TextUtils.isEmpty(channelName) && !TextUtils.isEmpty(channelIdMap.get(channelName))) {
                channelId = Integer.parseInt(channelIdMap.get(channelName));
            }
        } catch (Exception e) {
            Log.e("UserTerm", e.getMessage());
        } catch (Error e) {
            Log.e("UserTerm", e.getMessage());
        }

        // Each new opening starts at the first notice, even if an earlier dialog was left on the
        // second one.
        needShowSecond = true;
        this.listener = listener;
        // If building or showing the dialog throws an Exception, the listener still receives
        // agree(). An Error is only logged, and then no callback fires.
        try {
            showIfNeeded(activity);
        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null) {
                this.listener.agree();
            }
            Log.e("UserTerm", "openUserTerm Exception:" + e.getMessage());
        } catch (Error e) {
            Log.e("UserTerm", e.getMessage());
        }
    }

    /**
     * Consent found in SharedPreferences calls agree() without setting the static flag, so later
     * calls in the same process read the preferences again.
     */
    private void showIfNeeded(final Context context) {
        if (hasLocalAgreement(context)) {
            if (listener != null) {
                listener.agree();
            }
        } else {
            // The agreement HTML is chosen from channelId at each showing, so it follows the id
            // found by the latest openUserTerm call.
            channelHtml = new PrivacyAgreement(channelId).getAgreementHtml();
            showDialog(context);
        }
    }

    private void setChannelHtml(final TextView content) {
        setHtmlText(content, channelHtml);
    }

    /**
     * 同意按钮先展示个人信息共享提示（渠道 9 和 154 除外），再次点击才记录同意
     */
    private void setButtonListeners(View agreeBtn, View disagreeBtn, final TextView content, final TextView title,
                                    final Dialog dialog, final Context context) {
        // Most channel ids need two clicks: the first click shows the second notice, and the
        // second click records consent. Ids 9 and 154 record consent on the first click.
        // needShowSecond is instance state, so it carries across clicks within one dialog.
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String log = "agreeBtn mChannelId=" + channelId + ", mNeedShowSecond=" + needShowSecond;
                if (channelId != 9 && channelId != 154) {
                    if (needShowSecond) {
                        title.setText("\u4e2a\u4eba\u4fe1\u606f\u5171\u4eab\u63d0\u793a");
                        // Title and body are replaced in the same dialog; the dialog stays open
                        // and the agree button now records consent on its next click.
                        setHtmlText(content,
                                "<body> <!-- \u6e29\u99a8\u63d0\u793a2-2 --> <br/> <p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\u5728\u60a8\u4f7f\u7528<b>\u5f53\u524d\u8d26\u53f7</b>\uff08\u6307\u60a8\u5f53\u524d\u4f7f\u7528\u7684<b>\u6e38\u620f\u5206\u53d1\u5e73\u53f0\u6216\u5e94\u7528\u5546\u5e97\u8d26\u53f7</b>\uff09\u767b\u5f55\u548c\u5145\u503c\u65f6\uff0c\u8be5\u8d26\u53f7\u65b9\u4f1a\u901a\u8fc7\u63a5\u5165\u6211\u4eec\u670d\u52a1\u4e2d\u7684SDK\u6216\u5176\u4ed6\u65b9\u5f0f\u83b7\u53d6\u60a8\u7684\u767b\u5f55\u548c\u5145\u503c\u4fe1\u606f\u3001\u8bbe\u5907\u4fe1\u606f\u3001\u76f8\u5173\u7cfb\u7edf\u6743\u9650\uff08\u5982\u60a8\u6388\u6743\uff09\uff0c\u5177\u4f53\u53ef\u53c2\u89c1\u300a<a href=\"https://www.publisher.example/safestatic/channelprivacy.html#t2\" target=\"_blank\"><u>\u5b89\u5353\u6e20\u9053\u65b9\u5904\u7406\u4e2a\u4eba\u4fe1\u606f\u5217\u8868</u></a>\u300b\u4e2d<b>\u5173\u4e8e\u8be5\u6e20\u9053\u65b9\u7684\u89c4\u5b9a</b>\u3002 <p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\u5982\u60a8\u4e0d\u540c\u610f\uff0c\u60a8\u5c06\u65e0\u6cd5\u4f7f\u7528<b>\u5f53\u524d\u8d26\u53f7</b>\u767b\u5f55\u6e38\u620f\u3002</p> </body>");
                        needShowSecond = false;
                    } else {
                        // If the context is not a live Activity the click is ignored: nothing is
                        // saved and the dialog stays open.
                        if (!isActivityValid("UserTerm", context)) {
                            return;
                        }
                        markAgreed(context);
                        // Dismissal comes after markAgreed so the dismiss listener sees agreed as
                        // true and skips disagree().
                        dialog.dismiss();
                    }
                } else {
                    if (!isActivityValid("UserTerm", context)) {
                        return;
                    }
                    markAgreed(context);
                    dialog.dismiss();
                }
            }
        });
        disagreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String log = "disagreeBtn mChannelId=" + channelId;
                // Declining saves nothing; the dismiss listener calls disagree(). It resets
                // needShowSecond so the next opening starts again at the first notice.
                needShowSecond = true;
                // Dismissing with agreed still false and ignoreDismiss false makes the dismiss
                // listener call notifyDisagree.
                dialog.dismiss();
            }
        });
    }

    private String readChannelFile() {
        // The path is resolved on the classpath; a missing resource gives null, the
        // InputStreamReader constructor then throws, and the catch below leaves the result empty.
        InputStream is = UserTermManager.class.getResourceAsStream("/wellevia/sdk/ver_onesdk_channel.txt");
        StringBuilder retStr = new StringBuilder();
        InputStreamReader inputStreamReader;
        try {
            inputStreamReader = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, including the last, gets a trailing newline, so a one-line file
                // "{...}" comes back as "{...}\n"; Gson ignores the trailing whitespace.
                retStr.append(line + "\n");
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retStr.toString();
    }

    /**
     * A null or empty html leaves the view's current text unchanged. LinkMovementMethod makes the
     * anchor tags produced by Html.fromHtml respond to taps.
     */
    private void setHtmlText(TextView textView, String html) {
        if (!TextUtils.isEmpty(html)) {
            textView.setText(Html.fromHtml(html));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 通用的解析json方法
     */
    private <T> T parseJson(String json, Type type) {
        T result = null;

        // Only fields marked @Expose are read, so SdkInfo.sdkName is filled and any other JSON
        // keys are ignored.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        try {
            // Malformed JSON is printed and yields null; callers must handle a null result.
            result = gson.fromJson(json, type);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return result;
    }

    /**
     * True only for a non-null Activity that is not finishing. An application or service context
     * always fails, which blocks both showing the dialog and recording consent.
     */
    private boolean isActivityValid( String tag , Context context) {
        if (context == null) return false;

        if (context instanceof Activity) {
            if (!((Activity)context).isFinishing()) {
                return true;
            } else {
                String pStr = "isActivityInvalid " + context.getClass().getName() + " is finishing!!!";
            }
        } else {
            String pStr = "isActivityInvalid " + context.getClass().getName() + " is Not Activity!!!";
        }

        return false;
    }

    /**
     * Resources are looked up by name in the host app's package at runtime; an unknown name gives
     * 0, and inflating or finding a view with 0 then fails.
     */
    private static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private int dpToPx(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel; at density 2.0, 540dp gives 540
        // * 2.0 + 0.5 = 1080.5, which truncates to 1080.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5F);
    }

    /**
     * Runs once at class initialisation, after channelIdMap has been created, so every lookup in
     * openUserTerm sees these entries.
     */
    static
    {
        channelIdMap.put("OneSDK渠道_360", "3");
        channelIdMap.put("OneSDK渠道_小米", "6");
        channelIdMap.put("OneSDK渠道_老虎", "9");
        channelIdMap.put("OneSDK渠道_酷派", "44");
        channelIdMap.put("OneSDK渠道_52tt", "78");
        channelIdMap.put("OneSDK渠道_斗鱼", "126");
        channelIdMap.put("OneSDK渠道_虎牙", "166");
        channelIdMap.put("OneSDK渠道_哔哩哔哩", "123");
        channelIdMap.put("OneSDK渠道_爱奇艺", "29");
        channelIdMap.put("OneSDK渠道_游戏fan(聚合)", "154");
        channelIdMap.put("OneSDK渠道_4399", "23");
        channelIdMap.put("OneSDK渠道_oppo", "8");
        channelIdMap.put("OneSDK渠道_金立", "43");
    }

    private void showDialog(final Context context)
    {	
        try
        {
            // A dialog still showing from an earlier call is replaced. If the new context is not a
            // live Activity, the method returns early and the old dialog stays up.
            if(dialog != null && dialog.isShowing())
            {
                if(!isActivityValid("UserTerm", context))
                {
                    return;
                }
                // Mark the dismiss as a replacement so it is not reported as a refusal
                ignoreDismiss = true;
                dialog.dismiss();
                // Clearing the reference means a failure in the code below does not leave a
                // dismissed dialog in the field.
                dialog = null;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        
        // A new Dialog is built on every showing, and the button listeners capture this instance.
        dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView adds content to the
        // window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);	
        final View dialogView = LayoutInflater.from(context).inflate(getResourceId(context, "lib_tip_textview_user_term", "layout"), null);
        Button refuse = dialogView.findViewById(getResourceId(context, "lib_tip_serveTerms_disagreeButton", "id"));
        Button agree = dialogView.findViewById(getResourceId(context, "lib_tip_serveTerms_agreeButton", "id"));		
        TextView textView = dialogView.findViewById(getResourceId(context, "lib_tip_textview", "id"));	
        TextView tvTitle = dialogView.findViewById(getResourceId(context,"lib_tip_title_text","id"));	
        
        // The body text is fixed at 11dp, whatever the layout file sets.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        setChannelHtml(textView); 
        setButtonListeners(agree, refuse, textView, tvTitle, dialog, context);
        
        dialog.setContentView(dialogView);
        // Taps outside the dialog do not close it. A back-key cancel still dismisses it, and that
        // is reported as disagree().
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // The dismiss is reported as a refusal only when consent was not given and the
                // dismiss was not a replacement; ignoreDismiss is then cleared so the next
                // dismissal is judged normally.
                if(!agreed && !ignoreDismiss)
                {
                    notifyDisagree();
                }			
                ignoreDismiss = false;
            }
        });
        
        // Checked again just before show(); if it fails, the method returns without showing, and
        // no callback fires for this opening.
        if(!isActivityValid("UserTerm", context))
        {
            return;
        }
        
        dialog.show();
        // The current window attributes are copied first, so only width and height change from the
        // dialog's defaults.
        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if(window!=null){
            attributes.copyFrom(window.getAttributes());
            // Portrait uses a fixed 540dp width and full height, landscape the reverse.
            if (this.portrait){
                attributes.width = this.dpToPx(context,540);
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = this.dpToPx(context,540);
            }
            window.setAttributes(attributes);
            // FLAG_FULLSCREEN hides the status bar while the dialog window is in front.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The enter animation style is resolved by name like the layout; a missing style gives
            // id 0.
            window.setWindowAnimations(getResourceId(context, "LibTipDialog_EnterAnimationDialog", "style"));
        }
    }
    
    
    
    private void notifyDisagree()
    {	
        // Both flags are cleared and the listener is read once into a local before it is called.
        agreed = false;
        disagreed = false;
        AgreementListener current = listener;
        if(current!=null){
            current.disagree();
        }
    }


    private final static String agreementHtml = "<body>\n" +
            "<!-- 温馨提示2-1 -->\n" +
            "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星辰互娱游戏服务！<br/>\n" +
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星辰互娱游戏用户协议</u></a>》《<a href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>星辰互娱游戏个人信息保护政策</u></a>》。同意个人信息保护政策<b>并不表示</b>政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息，如：<br/>\n" +
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星辰互娱游戏账号时，需提交手机号或电子邮箱地址。<br/>\n" +
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n" +
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n" +
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过斗鱼渠道使用我们的服务，斗鱼SDK所收集的您的个人信息参见<u><a href=\"https://static.publisher.example/www/channelprivacy.html\" target=\"_blank\" t=\"星辰互娱渠道方信息收集与分享情况表\">这里</a></u>，并适用《<u><a href=\"https://www.douyu.com/cms/ptgz/202007/31/16102.shtml\" target=\"_blank\" t=\"斗鱼用户注册协议\">斗鱼用户注册协议</a></u>》、《<u><a href=\"https://www.douyu.com/cms/ptgz/202008/06/16154.shtml\" target=\"_blank\" t=\"斗鱼隐私权协议\">斗鱼隐私权协议</a></u>》。<br/>\n" +
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n" +
            "</body>";

    private final static String agreementHtmlHuya = "<body>\n" +
            "<!-- 温馨提示2-1 -->\n" +
            "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星辰互娱游戏服务！<br/>\n" +
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星辰互娱游戏用户协议</u></a>》《<a href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>星辰互娱游戏个人信息保护政策</u></a>》。同意个人信息保护政策<b>并不表示</b>政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息，如：<br/>\n" +
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星辰互娱游戏账号时，需提交手机号或电子邮箱地址。<br/>\n" +
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n" +
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n" +
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过虎牙渠道使用我们的服务，虎牙联运SDK所收集的您的个人信息参见<u><a href=\"https://static.publisher.example/www/channelprivacy.html\" target=\"_blank\" t=\"星辰互娱渠道方信息收集与分享情况表\">这里</a></u>，并适用<u><a href=\"https://hd.huya.com/huyaDIYzt/6811/pc/index.html#diySetTab=1\" target=\"_blank\" t=\"虎牙游戏联运SDK隐私政策\">虎牙游戏联运SDK隐私政策</a></u>。<br/>\n" +
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n" +
            "</body>";

    private final static String agreementHtmlIqiyi = "<body>\n" +
            "<!-- 温馨提示2-1 -->\n" +
            "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星辰互娱游戏服务！<br/>\n" +
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星辰互娱游戏用户协议</u></a>》《<a href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>星辰互娱游戏个人信息保护政策</u></a>》。同意个人信息保护政策<b>并不表示</b>政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息，如：<br/>\n" +
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星辰互娱游戏账号时，需提交手机号或电子邮箱地址。<br/>\n" +
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n" +
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n" +
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过爱奇艺渠道使用我们的服务，爱奇艺SDK所收集的您的个人信息参见<u><a href=\"https://static.publisher.example/www/channelprivacy.html\" target=\"_blank\" t=\"星辰互娱渠道方信息收集与分享情况表\">这里</a></u>，并适用<u><a href=\"http://sale.game.iqiyi.com/news-template/?cmsId=10520191028175615700&newsId=18\" target=\"_blank\" t=\"爱奇艺游戏隐私政策\">爱奇艺游戏隐私政策</a></u>。<br/>\n" +
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n" +
            "</body>";

    /**
     * Private, so the only instance is the one created by SingletonHolder.
     */
    private UserTermManager() {}

    /**
     * Gson target for the channel resource JSON; only the "sdkName" key is read, because parseJson
     * keeps only exposed fields.
     */
    public static class SdkInfo {
        @Expose
        @SerializedName("sdkName")
        private String sdkName;

        public String getSdkName() {
            return sdkName;
        }

        public void setSdkName(String sdkName) {
            this.sdkName = sdkName;
        }
    }

    /**
     * agree() fires when consent is given or already stored, and also when showing the dialog
     * throws an Exception. disagree() fires when the dialog is dismissed without consent and not
     * as a replacement.
     */
    public interface AgreementListener {
        void agree();

        void disagree();
    }
}
