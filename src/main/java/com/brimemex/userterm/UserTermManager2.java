/*
 * Shows a full-screen user-terms and privacy notice over an Activity and reports the user's choice
 * through UserTermCallback. openUserTerm reads an sdkName from a classpath JSON resource and maps
 * it through channelIdMap to a channel id. It then shows the notice unless agreement is already
 * recorded in the static flag or in SharedPreferences. The first page's HTML comes from a matching
 * entry in an assets JSON file or, failing that, from a built-in text chosen by channel id, and
 * most channels then need a second agree tap on an information-sharing page. The singleton's
 * fields carry the channel id, the channel entry, the page step and the texts from openUserTerm to
 * the button handlers, so every caller shares them.
 */
package com.brimemex.userterm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * Single shared instance reached through getInstance. State set by openUserTerm is read later by
 * the click listeners, so calls are expected to run on the UI thread, one dialog at a time.
 */
public class UserTermManager2 {
    /**
     * Maps the sdkName read from the channel config to a channel id kept as a decimal string.
     * openUserTerm parses the id, and resolvePrivacyHtml and the agree handler branch on it. A
     * name that is not a key leaves channelId unchanged, which is 0 on first use and selects the
     * default text. Id 182 has no case of its own in resolvePrivacyHtml and also gets the default
     * text.
     */
    private static final HashMap<String, String> channelIdMap = new HashMap<>();
    /**
     * Static, process-wide agreement flag. Once handleAgree sets it, later openUserTerm calls
     * report onAgree at once without reading preferences or showing anything. handleDisagree
     * clears it, but the stored preference is left as it was.
     */
    private static boolean userTermAgreed = false;
    /**
     * Entry from the assets JSON whose channelId matches. It is null when there is no file, no
     * match or a parse error. resolvePrivacyHtml sets it, and the agree handler reads its
     * contentPart2 for the second page.
     */
    private ChannelInfo channelInfo;
    /**
     * Numeric channel id used to pick the built-in texts and to decide whether the second page is
     * skipped. It stays at 0 until a known channel name is found.
     */
    private int channelId;
    private UserTermCallback callback;
    /**
     * True while the next agree tap should switch to the information-sharing page rather than
     * finish. openUserTerm and the disagree button reset it to true; the first agree tap sets it
     * to false.
     */
    private boolean confirmStep = true;
    /**
     * Logo visibility marker, "1" by default. Any other non-empty value hides the logo image and
     * its divider. It is replaced only when custom channel content is used.
     */
    private String logoFlag = "1";
    private boolean needsConfirm;
    /**
     * HTML for the first page, computed by resolvePrivacyHtml before the dialog is inflated.
     */
    private String privacyContent;
    /**
     * Title from custom channel content. When it is null or empty, the layout's own title text is
     * kept.
     */
    private String titleText;

    static {
        // Each value is a channel id that resolvePrivacyHtml or the agree handler checks. A new
        // channel needs an entry here and, if it has its own text, a case in the switch.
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
        channelIdMap.put("OneSDK渠道_TapTap篝火测试", "177");
        channelIdMap.put("OneSDK渠道_QuickSDK", "153");
        channelIdMap.put("OneSDK渠道_233乐园", "181");
        channelIdMap.put("OneSDK渠道_荣耀", "182");
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and the JVM's
     * class-initialisation rules make that happen once.
     */
    private static class InstanceHolder {
        private static final UserTermManager2 instance = new UserTermManager2();
    }

    /**
     * onAgree is also called on paths where no choice was made: agreement was already recorded, or
     * showing the notice threw.
     */
    public interface UserTermCallback {
        void onAgree();

        void onDisagree();
    }

    public static class ChannelInfo {
        @Expose
        @SerializedName("channelId")
        private int channelId;
        /**
         * HTML for the first page; an entry is used only if this is non-empty.
         */
        @Expose
        @SerializedName("contentPart1")
        private String contentPart1;
        /**
         * HTML for the second page; when empty, the agree handler falls back to a built-in text.
         */
        @Expose
        @SerializedName("contentPart2")
        private String contentPart2;
        /**
         * Copied into logoFlag; "1" keeps the logo, and an empty or null value also keeps it.
         */
        @Expose
        @SerializedName("showLogo")
        private String showLogo;
        @Expose
        @SerializedName("title")
        private String title;

        public String getContentPart1() {
            return this.contentPart1;
        }

        public String getContentPart2() {
            return this.contentPart2;
        }

        public String getTitle() {
            return this.title;
        }

        public String getShowLogo() {
            return this.showLogo;
        }

        public int getChannelId() {
            return this.channelId;
        }
    }

    /**
     * Shape of the classpath channel config: a JSON object whose sdkName is a key of channelIdMap.
     */
    public static class SdkNameInfo {
        @Expose
        @SerializedName("sdkName")
        private String sdkName;

        public String getSdkName() {
            return this.sdkName;
        }
    }

    /**
     * Returns the first array entry whose channelId equals the current channelId. For example,
     * with channelId 6 and entries for 3 and 6, the second entry is returned. A missing or empty
     * file, unparsable JSON or no match all give null.
     */
    private ChannelInfo findChannelInfo(Context context) {
        String json = readCustomizeJson(context);
        try {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            // An anonymous TypeToken subclass keeps the generic List<ChannelInfo> type so Gson
            // builds ChannelInfo objects rather than maps.
            List<ChannelInfo> channelInfoList = parseJson(json, new TypeToken<List<ChannelInfo>>() {
            }.getType());
            if (channelInfoList != null && channelInfoList.size() > 0) {
                for (ChannelInfo info : channelInfoList) {
                    if (this.channelId == info.getChannelId()) {
                        return info;
                    }
                }
                return null;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the whole assets file as UTF-8 text. Any exception, such as the asset not existing, is
     * printed and turned into null, which findChannelInfo treats as "no customisation".
     */
    private String readCustomizeJson(Context context) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("lib_wellevia_one_channel_customize_privacy.json");
            // The buffer is sized from available() and filled by one read call, so the returned
            // text is whatever that call delivered.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            return decodeBytes(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private UserTermManager2() {
    }

    public static UserTermManager2 getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Reads a resource from the class loader, not from assets, and joins its lines, appending "\n"
     * after each line including the last. For example, the lines a and b give "a\nb\n". If the
     * resource is absent, the stream is null, building the reader throws, the exception is
     * swallowed and an empty string is returned.
     */
    private String readChannelConfig() {
        InputStream inputStream = UserTermManager2.class.getResourceAsStream("/wellevia/sdk/ver_onesdk_channel.txt");
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line + "\n");
            }
            inputStream.close();
        } catch (Exception e) {
        }
        return builder.toString();
    }

    /**
     * Entry point. A null callback is only logged, and nothing is shown. The channel id is
     * resolved before the dialog is built because both text selection and the agree-button logic
     * depend on it.
     */
    public void openUserTerm(Activity activity, boolean needsConfirm, UserTermCallback callback) {
        this.needsConfirm = needsConfirm;
        if (callback == null) {
            Log.e("FatiguePlatform", "UserTermManager IUserTermCallback can't be NULL!!!!");
            return;
        }
        // The in-process flag is checked before the channel config or preferences are read, so
        // repeat calls after agreement cost nothing.
        if (userTermAgreed) {
            callback.onAgree();
            return;
        }
        try {
            String channelName = readChannelName();
            String msg = "channelName=" + channelName;
            if (!TextUtils.isEmpty(channelName)) {
                if (!TextUtils.isEmpty(channelIdMap.get(channelName))) {
                    // Catching Exception and Error here means a bad config only leaves channelId
                    // at its previous value and the notice is still shown.
                    this.channelId = Integer.parseInt(channelIdMap.get(channelName));
                }
            }
        } catch (Exception | Error e) {
            Log.e("FatiguePlatform", e.getMessage());
        }
        // Resets the two-page sequence in case an earlier dialog ended after the first agree tap.
        this.confirmStep = true;
        this.callback = callback;
        try {
            setFullScreen(activity);
            showIfNotAgreed(activity);
        } catch (Exception e) {
            e.printStackTrace();
            if (this.callback != null) {
                this.callback.onAgree();
            }
            Log.e("FatiguePlatform", "openUserTerm Exception:" + e.getMessage());
        } catch (Error e) {
            e.printStackTrace();
            if (this.callback != null) {
                this.callback.onAgree();
            }
            Log.e("FatiguePlatform", e.getMessage());
        }
    }

    /**
     * Uses immersive flags to hide the navigation bar. From Android P, it also lets the window
     * extend into display-cutout areas on the short edges, so the overlay covers the full screen.
     */
    private void setFullScreen(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * If no LayoutInflater is available, nothing is shown and neither callback runs. The view is
     * added on top of the Activity's existing content and removed again by the button handlers.
     */
    private void showUserTermDialog(Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            int user_term_layoutId = 0;
            // A game-provided layout takes precedence over the SDK's default one
            try {
                // getIdentifier returns 0 when the app has no layout with this name, which the
                // check below treats as "use the default layout".
                user_term_layoutId = getResourceId(activity, "game_one_sdk_user_term", "layout");
                String msg = "showUserTermView customResourceLayoutId=" + user_term_layoutId;
            } catch (Exception e) {
                String msg = "showUserTermView customEResourceLayoutId=" + user_term_layoutId;
            }
            if (user_term_layoutId <= 0) {
                user_term_layoutId = getResourceId(activity, "lib_auto_one_sdk_user_term", "layout");
                String msg = "showUserTermView defaultResourceLayoutId=" + user_term_layoutId;
            }
            View content = inflater.inflate(user_term_layoutId, null);
            // All these ids are looked up by name in the app package, so the custom layout must
            // declare views with the same id names as the default one.
            Button disagreeBtn = content.findViewById(getResourceId(activity, "lib_tip_serveTerms_disagreeButton", "id"));
            Button agreeBtn = content.findViewById(getResourceId(activity, "lib_tip_serveTerms_agreeButton", "id"));
            TextView textView = content.findViewById(getResourceId(activity, "lib_tip_textview", "id"));
            TextView titleTxt = content.findViewById(getResourceId(activity, "lib_tip_title_text", "id"));
            String orientationMsg = "showUserTermView orientation=" + activity.getResources().getConfiguration().orientation;
            // Logo views are optional. The visibility change is guarded by null checks and the try
            // block, so layouts without them still work.
            try {
                ImageView logoImage = content.findViewById(getResourceId(activity, "lib_tip_logo_img", "id"));
                View logoDivider = content.findViewById(getResourceId(activity, "lib_tip_logo_divider", "id"));
                if (!TextUtils.isEmpty(this.logoFlag)) {
                    if (!"1".equals(this.logoFlag) && logoImage != null && logoDivider != null) {
                        logoImage.setVisibility(View.GONE);
                        logoDivider.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The title is replaced only when custom channel content supplied one.
            if (!TextUtils.isEmpty(this.titleText)) {
                titleTxt.setText(this.titleText);
            }
            applyPrivacyContent(textView);
            bindButtons(agreeBtn, disagreeBtn, content, textView, titleTxt, activity);
            // MATCH_PARENT in both directions makes the notice cover the whole content area over
            // the game's views.
            activity.addContentView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Writes true with commit, which writes synchronously, so agreement survives a restart even if
     * the process ends right after onAgree. This class never writes false.
     */
    private void saveAgreeState(Context context) {
        if (context != null) {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("sp_one_user_term_cache_file", Context.MODE_PRIVATE);
            if (prefs != null) {
                prefs.edit().putBoolean("sp_one_user_term_agree_key", true).commit();
            }
        }
    }

    /**
     * A null context counts as "not agreed", so the dialog would be shown.
     */
    private boolean isLocalAgreed(Context context) {
        SharedPreferences prefs;
        if (context == null || (prefs = context.getApplicationContext().getSharedPreferences("sp_one_user_term_cache_file", Context.MODE_PRIVATE)) == null) {
            return false;
        }
        boolean isLocalAgree = prefs.getBoolean("sp_one_user_term_agree_key", false);
        String msg = "isUserTermCacheAgree isLocalAgree=" + isLocalAgree;
        return isLocalAgree;
    }

    /**
     * Order matters: preferences are checked first, and only when they hold no agreement are the
     * privacy text and custom fields resolved and the dialog built.
     */
    private void showIfNotAgreed(Activity activity) {
        if (isLocalAgreed(activity)) {
            if (this.callback != null) {
                this.callback.onAgree();
            }
            return;
        }
        this.privacyContent = resolvePrivacyHtml(activity);
        showUserTermDialog(activity);
    }

    /**
     * Returns the sdkName field of the classpath config. It returns null when the config is empty
     * or does not parse, because parseJson then yields null.
     */
    private String readChannelName() {
        String configTxt = readChannelConfig();
        String channelName = null;
        try {
            if (TextUtils.isEmpty(configTxt)) {
                return null;
            }
            SdkNameInfo sdkNameInfo = parseJson(configTxt, new TypeToken<SdkNameInfo>() {
            }.getType());
            if (sdkNameInfo != null) {
                channelName = sdkNameInfo.getSdkName();
            }
            return channelName;
        } catch (Exception e) {
            e.printStackTrace();
            return channelName;
        }
    }

    /**
     * Sets channelInfo as a side effect; the agree handler later reads it for the second page.
     * When custom content is used, logoFlag and titleText are also taken from that entry.
     */
    private String resolvePrivacyHtml(Context context) {
        this.channelInfo = findChannelInfo(context);
        // Content customized per channel in the assets JSON wins over the built-in texts
        if (this.channelInfo != null && !TextUtils.isEmpty(this.channelInfo.getContentPart1())) {
            this.logoFlag = this.channelInfo.getShowLogo();
            this.titleText = this.channelInfo.getTitle();
            return this.channelInfo.getContentPart1();
        }
        // Each case returns a complete HTML body for the first page. Ids without a case, including
        // 0 for an unknown channel, get the default text.
        switch (this.channelId) {
            case 3:
                return "<body>\n<!-- 用户协议和个人信息保护政策-1 -->\n<p>欢迎使用星河游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n如您通过360渠道使用我们的服务，360渠道SDK所收集的您的个人信息参见<u><font color='#5A90D4'><a href=\"https://static.publisher.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></font></u>，并适用<u><font color='#5A90D4'><a href=\"https://sqhd.u.360.cn/prod_use_agreement.html\" target=\"_blank\" t=\"360手游SDK用户协议\">360手游SDK用户协议</a></font></u>、<u><font color='#5A90D4'><a href=\"http://sqhd.u.360.cn/ue_plan.html\" target=\"_blank\" t=\"360手游SDK隐私政策\">隐私政策</a></font></u>。</p>\n</body>";
            case 6:
                return "<body>\n<!-- 用户协议和个人信息保护政策-1 -->\n<p>欢迎使用星河游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n如您通过小米渠道使用我们的服务，小米SDK所收集的您的个人信息参见<u><font color='#5A90D4'><a href=\"https://static.publisher.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></font></u>，并适用<u><font color='#5A90D4'><a href=\"https://privacy.mi.com/xiaomigame-sdk/zh_CN/\" target=\"_blank\" t=\"小米游戏服务隐私政策\">小米游戏服务隐私政策</a></font></u>。</p>\n</body>";
            case 8:
                return "<body>\n<!-- 用户协议和个人信息保护政策-1 -->\n<p>欢迎使用星河游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n如您通过欢太渠道登录和使用我们的手游服务时，欢太渠道SDK通过我们的服务所收集的个人信息可以参见<u><font color='#5A90D4'><a href=\"https://static.publisher.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></font></u>，并适用欢太<u><font color='#5A90D4'><a href=\"https://ie-activity-cn.heytapimage.com/ie-activity/staticActivity/kpmYVr/htmls/kpmYVr.html\" target=\"_blank\" t=\"合作游戏SDK个人信息保护政策\">合作游戏SDK个人信息保护政策</a></font></u>。</p>\n</body>";
            case 23:
                return "<body>\n<!-- 用户协议和个人信息保护政策-1 -->\n<p>欢迎使用星河游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n如您通过4399渠道使用我们的服务，4399渠道SDK所收集的您的个人信息参见<u><font color='#5A90D4'><a href=\"https://static.publisher.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></font></u>，并适用<u><font color='#5A90D4'><a href=\"https://ptlogin.4399.com/www_resource/protocol.html\" target=\"_blank\" t=\"4399通行证用户服务协议\">4399通行证用户服务协议</a></font></u>。</p>\n</body>";
            case 29:
                return "<body>\n<!-- 用户协议和个人信息保护政策-1 -->\n<p>欢迎使用星河游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n如您通过爱奇艺渠道使用我们的服务，爱奇艺SDK所收集的您的个人信息参见<u><font color='#5A90D4'><a href=\"https://static.publisher.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></font></u>，并适用<u><font color='#5A90D4'><a href=\"http://sale.game.iqiyi.com/news-template/?cmsId=10520191028175615700&newsId=18\" target=\"_blank\" t=\"爱奇艺游戏隐私政策\">爱奇艺游戏隐私政策</a></font></u>。</p>\n</body>";
            case 43:
                return "<body>\n<!-- 用户协议和个人信息保护政策-1 -->\n<p>欢迎使用星河游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n如您通过金立渠道使用我们的服务，金立渠道SDK所收集的您的个人信息参见<u><font color='#5A90D4'><a href=\"https://static.publisher.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></font></u>，并适用金立<u><font color='#5A90D4'><a href=\"https://dev-game.gionee.com/help/page/id/174.html\" target=\"_blank\" t=\"金立SDK隐私政策\">隐私政策</a></font></u>。</p>\n</body>";
            case 44:
                return "<body>\n<!-- 用户协议和个人信息保护政策-1 -->\n<p>欢迎使用星河游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n如您通过酷派渠道使用我们的服务，酷派SDK所收集的您的个人信息参见<u><font color='#5A90D4'><a href=\"https://static.publisher.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></font></u>，并适用<u><font color='#5A90D4'><a href=\"https://static.coolpad.com/help/coolpad_agreement.html\" target=\"_blank\" t=\"酷派用户协议\">酷派用户协议</a></font></u>、<u><font color='#5A90D4'><a href=\"https://static.coolpad.com/help/coolpad_privacy.html\" target=\"_blank\" t=\"酷派SDK隐私政策\">酷派隐私政策</a></font></u>。</p>\n</body>";
            case 78:
                return "<body>\n<!-- 用户协议和个人信息保护政策-1 -->\n<p>欢迎使用星河游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n如您通过TT玩加渠道使用我们的服务，TT玩加SDK所收集的您的个人信息参见<u><font color='#5A90D4'><a href=\"https://static.publisher.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></font></u>，并适用<u><font color='#5A90D4'><a href=\"http://tg.ttwanjia.com/tt/yisi20210316.html\" target=\"_blank\" t=\"TT玩加隐私保护指引\">TT玩加隐私保护指引</a></font></u>。</p>\n</body>";
            case 123:
                return "<body>\n<!-- 用户协议和个人信息保护政策-1 -->\n<p>欢迎使用星河游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n如您通过bilibili渠道登录和使用我们的手游服务时，bilibili渠道SDK通过我们的服务所收集的个人信息可以参见<u><font color='#5A90D4'><a href=\"https://static.publisher.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></font></u>，并适用bilibili<u><font color='#5A90D4'><a href=\"https://game.bilibili.com/yhxy/\" target=\"_blank\" t=\"哔哩哔哩游戏中心用户协议\">游戏中心用户协议</a></font></u>、<u><font color='#5A90D4'><a href=\"https://www.bilibili.com/blackboard/privacy-h5.html\" target=\"_blank\" t=\"哔哩哔哩隐私政策\">隐私政策</a></font></u>。</p>\n</body>";
            case 126:
                return "<body>\n<!-- 用户协议和个人信息保护政策-1 -->\n<p>欢迎使用星河游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n如您通过斗鱼渠道使用我们的服务，斗鱼SDK所收集的您的个人信息参见<u><font color='#5A90D4'><a href=\"https://static.publisher.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></font></u>，并适用<u><font color='#5A90D4'><a href=\"https://www.douyu.com/cms/ptgz/202007/31/16102.shtml\" target=\"_blank\" t=\"斗鱼用户注册协议\">斗鱼用户注册协议</a></font></u>、<u><font color='#5A90D4'><a href=\"https://www.douyu.com/cms/ptgz/202008/06/16154.shtml\" target=\"_blank\" t=\"斗鱼隐私权协议\">斗鱼隐私权协议</a></font></u>。</p>\n</body>";
            case 153:
                return "<body>\n<!-- 用户协议和个人信息保护政策-1 -->\n<p>欢迎使用远航游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://www.partner-b.example/nd.jsp?id=9#_np=102_460\" target=\"_blank\"><u>远航游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://www.partner-b.example/nd.jsp?id=10#_np=102_460\" target=\"_blank\"><u>远航游戏隐私协议</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n如您通过通过联运渠道方账号登录和使用我们的手游服务，该渠道方通过我们的服务收集的个人信息适用第三方的隐私政策。</p>\n</body>";
            case 154:
                return "<body>\n<!-- 用户协议和个人信息保护政策-1 -->\n<p>欢迎使用青木网络的服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://protocol.partner-a.example/protocol?recordUuid=8d9d27f9-aff5-4598-8272-5376a0989982\" target=\"_blank\" t=\"青木网络用户协议</\">青木网络用户协议</a></font>、<font color='#5A90D4'><a href=\"https://protocol.partner-a.example/protocol?recordUuid=adc2d417-0701-4f28-9e43-648c91a6042d\" target=\"_blank\" t=\"青木网络个人信息保护政策\">青木网络个人信息保护政策</a></font>和<font color='#5A90D4'><a href=\"https://protocol.partner-a.example/protocol?recordUuid=f75bfedc-931f-4d46-906d-bd80e297c75a\" target=\"_blank\" t=\"青木网络儿童个人信息保护指引\">青木网络儿童个人信息保护指引</a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n如您通过通过联运渠道方账号登录和使用我们的手游服务，该渠道方通过我们的服务收集的个人信息适用第三方的隐私政策。</p>\n</body>";
            case 166:
                return "<body>\n<!-- 用户协议和个人信息保护政策-1 -->\n<p>欢迎使用星河游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n如您通过虎牙渠道使用我们的服务，虎牙联运SDK所收集的您的个人信息参见<u><font color='#5A90D4'><a href=\"https://static.publisher.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></font></u>，并适用<u><font color='#5A90D4'><a href=\"https://hd.huya.com/huyaDIYzt/6811/pc/index.html#diySetTab=1\" target=\"_blank\" t=\"虎牙游戏联运SDK隐私政策\">虎牙游戏联运SDK隐私政策</a></font></u>。</p>\n</body>";
            case 177:
                return "<body>\n<!-- 用户协议和个人信息保护政策-1 -->\n<p>欢迎使用青松阁游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>青松阁个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n如您通过通过联运渠道方账号登录和使用我们的手游服务，该渠道方通过我们的服务收集的个人信息适用第三方的隐私政策。</p>\n</body>";
            case 181:
                return "<body>\n<!-- 用户协议和个人信息保护政策-1 -->\n<p>欢迎使用星河游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n如您通过233乐园渠道使用我们的服务，233乐园所收集的您的个人信息参见<u><font color='#5A90D4'><a href=\"https://static.publisher.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></font></u>，并适用233乐园<u><font color='#5A90D4'><a href=\"https://www.233leyuan.com/yhxy.html\" target=\"_blank\" t=\"233乐园用户协议\">用户协议</a></font></u>、<u><font color='#5A90D4'><a href=\"https://www.233leyuan.com/policy.html\" target=\"_blank\" t=\"233乐园隐私政策\">隐私政策</a></font></u>。</p>\n</body>";
            // Id 9 deliberately shares the default text.
            case 9:
            default:
                return "<body>\n<!-- 用户协议和个人信息保护政策-1 -->\n<p>欢迎使用星河游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。</b><br/><br/>\n如您通过通过联运渠道方账号登录和使用我们的手游服务，该渠道方通过我们的服务收集的个人信息可参见<u><font color='#5A90D4'><a href=\"https://static.publisher.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></font></u>，并适用该第三方的隐私政策。</p>\n</body>";
        }
    }

    /**
     * Flags are set and persisted before onAgree runs, so a callback that calls openUserTerm again
     * returns immediately.
     */
    private void handleAgree(Context context) {
        userTermAgreed = true;
        saveAgreeState(context);
        if (this.callback != null) {
            this.callback.onAgree();
        }
    }

    /**
     * The in-process flag is cleared, but the stored preference is not, so a later openUserTerm in
     * a new process can still report agreement.
     */
    private void handleDisagree() {
        userTermAgreed = false;
        if (this.callback != null) {
            this.callback.onDisagree();
        }
    }

    private void applyPrivacyContent(TextView textView) {
        setHtmlText(textView, this.privacyContent);
    }

    /**
     * The listeners capture the inflated view and the text views. The agree button drives a
     * two-step sequence through confirmStep: for most channels, the first tap swaps in the sharing
     * notice and the second tap closes the dialog and agrees.
     */
    private void bindButtons(View agreeBtn, View disagreeBtn, final View content, final TextView textView, final TextView titleTxt, final Context context) {
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = "agreeBtn mChannelId=" + UserTermManager2.this.channelId;
                // These channels skip the second, information-sharing notice
                if (UserTermManager2.this.channelId == 9 || UserTermManager2.this.channelId == 154 || UserTermManager2.this.channelId == 177) {
                    ((ViewGroup) content.getParent()).removeView(content);
                    UserTermManager2.this.handleAgree(context);
                } else if (UserTermManager2.this.confirmStep) {
                    titleTxt.setText("个人信息共享提示");
                    // The second page uses the custom contentPart2 when the matched entry has one,
                    // otherwise a built-in notice. Only the text and title change; the view stays
                    // attached.
                    UserTermManager2.this.setHtmlText(textView, UserTermManager2.this.channelInfo != null && !TextUtils.isEmpty(UserTermManager2.this.channelInfo.contentPart2)
                            ? UserTermManager2.this.channelInfo.getContentPart2()
                            : "<body> <!-- 温馨提示2-2 --> <p>在您使用<b>当前账号</b>（指您当前使用的<b>游戏分发平台或应用商店账号</b>）登录和充值时，该账号方会通过接入我们服务中的SDK或其他方式获取您的登录和充值信息、设备信息、相关系统权限（如您授权），具体可参见《<font color='#5A90D4'><a href=\"https://www.publisher.example/safestatic/channelprivacy.html#t2\" target=\"_blank\"><u>安卓渠道方处理个人信息列表</u></a></font>》中<b>关于该渠道方的规定</b>。 <p>如您不同意，您将无法使用<b>当前账号</b>登录游戏。</p> </body>");
                    // From now on, the next agree tap takes the closing branch below.
                    UserTermManager2.this.confirmStep = false;
                } else {
                    ((ViewGroup) content.getParent()).removeView(content);
                    UserTermManager2.this.handleAgree(context);
                }
            }
        });
        disagreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the sequence so that reopening the dialog starts again on the first page.
                UserTermManager2.this.confirmStep = true;
                ((ViewGroup) content.getParent()).removeView(content);
                UserTermManager2.this.handleDisagree();
            }
        });
    }

    /**
     * An empty or null string leaves the current text untouched. LinkMovementMethod makes the
     * anchors in the HTML respond to taps.
     */
    private void setHtmlText(TextView textView, String str) {
        if (!TextUtils.isEmpty(str)) {
            textView.setText(toSpanned(str));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * From Android N the flags overload is used with legacy mode; older versions only have the
     * single-argument form.
     */
    private static Spanned toSpanned(String source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }

    private <T> T parseJson(String jsonStr, Type type) {
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        try {
            return gson.fromJson(jsonStr, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Resolves a resource by name in the running app's package; it returns 0 when no resource with
     * that name and type exists.
     */
    private static int getResourceId(Context context, String resourcename, String type) {
        return context.getResources().getIdentifier(resourcename, type, context.getPackageName());
    }

    /**
     * Decodes the whole array with decodeBytesRange; a null array is logged and gives null.
     */
    public static String decodeBytes(byte[] input, String charset) {
        if (input != null) {
            return decodeBytesRange(input, 0, input.length, charset);
        }
        Log.e("FatiguePlatform", "UserTermManager getString charset may not be null or empty");
        return null;
    }

    /**
     * length is the String constructor's count argument. decodeBytes passes 0 and the length, so
     * the whole buffer is decoded. An unsupported charset falls back to the platform default; a
     * null or empty one returns null.
     */
    public static String decodeBytesRange(byte[] input, int offset, int length, String charset) {
        if (input == null) {
            Log.e("FatiguePlatform", "UserTermManager getString charset may not be null or empty");
            return null;
        }
        if (charset != null && charset.length() != 0) {
            try {
                // offset and length must lie inside input. Otherwise the String constructor throws
                // IndexOutOfBoundsException, which is not caught here.
                return new String(input, offset, length, charset);
            } catch (UnsupportedEncodingException e) {
                return new String(input, offset, length);
            }
        } else {
            Log.e("FatiguePlatform", "UserTermManager getString charset may not be null or empty");
            return null;
        }
    }
}
