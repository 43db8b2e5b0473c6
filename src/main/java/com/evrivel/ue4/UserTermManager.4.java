package com.evrivel.ue4;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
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

/**
 * 用户协议展示管理类,内包括温馨提示等
 */
public class UserTermManager {
    private boolean needShowSecond = true;
    /**
     * Static, so once agreement is given in this process, later openUserTerm calls report agree()
     * at once. Across restarts, the flag saved in SharedPreferences does the same.
     */
    private static boolean agreed = false;
    private boolean disagreed = false;
    private static HashMap<String, String> channelIdMap = new HashMap<>();
    private int channelId;

    private AgreementListener listener;
    private Dialog dialog;
    private boolean dialogShowing;
    private String channelName;
    private boolean portrait = true;

    /**
     * The holder class gives lazy, thread-safe creation of the single instance.
     */
    private static class SingletonHolder {
        private static final UserTermManager INSTANCE = new UserTermManager();
    }

    public static UserTermManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * A null context counts as not agreed.
     */
    private boolean hasLocalAgreement(final Context context) {
        if (context == null) {
            return false;
        }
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
     * The flags and the saved value are set before the listener runs, so a listener that reopens
     * the terms takes the fast path.
     */
    private void markAgreed( final Context context) {
        agreed = true;
        disagreed = false;
        saveAgreement(context);
        if (listener != null) {
            listener.agree();
        }
    }

    private void saveAgreement(final Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences preference = context.getApplicationContext().getSharedPreferences("sp_fatigue_user_term_cache_file",
          Context.MODE_PRIVATE);
        if (preference != null) {
            // commit() writes synchronously, so the flag is stored before agree() is called.
            preference.edit().putBoolean("sp_fatigue_user_term_agree_key", true).commit();
        }
    }

    private String loadSdkName() {
        String json = readChannelFile();
        TextUtils.isEmpty(json);
        try {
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
        openUserTerm(activity, true, listener);
    }

    /**
     * @param listener 用户同意协议回调
     */
    public void openUserTerm(final Activity activity, boolean orientation, final AgreementListener listener) {
        // true means portrait. This is stored on the shared instance for the dialog.
        portrait = orientation;
        if (listener == null) {
            throw new RuntimeException("IUserTermCallback can't be NULL!!!!");
        }

        if (agreed) {
            listener.agree();
            return;
        }

        try {
            String channelName = loadSdkName();
            String pLog = "channelName=" + channelName;

            // channelId changes only when the map has a non-empty entry for this name. Otherwise
            // it keeps its previous value, which is 0 at first. A non-numeric entry throws here
            // and is logged.
            if (!TextUtils.isEmpty(channelName) && !TextUtils.isEmpty(channelIdMap.get(channelName))) {
                channelId = Integer.parseInt(channelIdMap.get(channelName));
            }
        } catch (Exception e) {
            Log.e("UserTerm", e.getMessage());
        } catch (Error e) {
            Log.e("UserTerm", e.getMessage());
        }

        // Each opening starts at the first notice, even if an earlier dialog was left on the
        // second.
        needShowSecond = true;
        this.listener = listener;
        try {
            showIfNeeded(activity);
        } catch (Exception e) {
            e.printStackTrace();
            // If showing the dialog throws an Exception, the listener still gets agree(), so the
            // caller goes on. An Error is only logged.
            if (this.listener != null) {
                this.listener.agree();
            }
            Log.e("UserTerm", "openUserTerm Exception:" + e.getMessage());
        } catch (Error e) {
            Log.e("UserTerm", e.getMessage());
        }
    }

    private void showIfNeeded(final Context context) {
        if (hasLocalAgreement(context)) {
            if (listener != null) {
                listener.agree();
            }
        } else {
            channelName = getAgreementHtml();
            showDialog(context);
        }
    }

    private void setChannelHtml(final TextView content) {
        setHtmlText(content, channelName);
    }

    /**
     * 同意按钮先展示个人信息共享提示（渠道 9 和 154 除外），再次点击才记录同意
     */
    private void setButtonListeners(View agreeBtn, View disagreeBtn, final TextView content, final TextView title,
                                    final Dialog dialog, final Context context) {
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String log = "agreeBtn mChannelId=" + channelId + ", mNeedShowSecond=" + needShowSecond;
                // Channels 9 and 154 record agreement on the first click. Every other channel
                // needs two clicks: the first swaps the title and body to the second notice and
                // clears needShowSecond, and only the second click saves the agreement.
                if (channelId != 9 && channelId != 154) {
                    if (needShowSecond) {
                        title.setText("\u4e2a\u4eba\u4fe1\u606f\u5171\u4eab\u63d0\u793a");
                        setHtmlText(content,
                                "<body> <!-- \u6e29\u99a8\u63d0\u793a2-2 --> <br/> <p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\u5728\u60a8\u4f7f\u7528<b>\u5f53\u524d\u8d26\u53f7</b>\uff08\u6307\u60a8\u5f53\u524d\u4f7f\u7528\u7684<b>\u6e38\u620f\u5206\u53d1\u5e73\u53f0\u6216\u5e94\u7528\u5546\u5e97\u8d26\u53f7</b>\uff09\u767b\u5f55\u548c\u5145\u503c\u65f6\uff0c\u8be5\u8d26\u53f7\u65b9\u4f1a\u901a\u8fc7\u63a5\u5165\u6211\u4eec\u670d\u52a1\u4e2d\u7684SDK\u6216\u5176\u4ed6\u65b9\u5f0f\u83b7\u53d6\u60a8\u7684\u767b\u5f55\u548c\u5145\u503c\u4fe1\u606f\u3001\u8bbe\u5907\u4fe1\u606f\u3001\u76f8\u5173\u7cfb\u7edf\u6743\u9650\uff08\u5982\u60a8\u6388\u6743\uff09\uff0c\u5177\u4f53\u53ef\u53c2\u89c1\u300a<a href=\"https://www.publisher.example/safestatic/channelprivacy.html#t2\" target=\"_blank\"><u>\u5b89\u5353\u6e20\u9053\u65b9\u5904\u7406\u4e2a\u4eba\u4fe1\u606f\u5217\u8868</u></a>\u300b\u4e2d<b>\u5173\u4e8e\u8be5\u6e20\u9053\u65b9\u7684\u89c4\u5b9a</b>\u3002 <p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\u5982\u60a8\u4e0d\u540c\u610f\uff0c\u60a8\u5c06\u65e0\u6cd5\u4f7f\u7528<b>\u5f53\u524d\u8d26\u53f7</b>\u767b\u5f55\u6e38\u620f\u3002</p> </body>");
                        needShowSecond = false;
                    } else {
                        // Agreement is recorded only when the context is an Activity that is not
                        // finishing. Otherwise the click does nothing and the dialog stays open.
                        if (!isActivityValid("UserTerm", context)) {
                            return;
                        }
                        markAgreed(context);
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
                // Declining saves nothing and does not call disagree(). It resets needShowSecond
                // so the next opening starts again at the first notice.
                needShowSecond = true;
                dialog.dismiss();
            }
        });
    }

    private String readChannelFile() {
        // If the resource is absent, is is null, the reader constructor throws, the exception is
        // caught, and an empty string is returned. loadSdkName then gives null.
        InputStream is = UserTermManager.class.getResourceAsStream("/wellevia/sdk/ver_onesdk_channel.txt");
        StringBuilder retStr = new StringBuilder();
        InputStreamReader inputStreamReader;
        try {
            inputStreamReader = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                retStr.append(line + "\n");
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retStr.toString();
    }

    private void setHtmlText(TextView textView, String html) {
        // Null or empty HTML leaves the TextView's current text in place. LinkMovementMethod makes
        // the links clickable.
        if (!TextUtils.isEmpty(html)) {
            textView.setText(Html.fromHtml(html));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 通用的解析json方法
     */
    private <T> T parseJson(String json, Type type) {
        T e = null;

        // Only @Expose fields are read, so sdkName is the only value taken from the file.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        try {
            // Malformed JSON is logged and yields null.
            e = gson.fromJson(json, type);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return e;
    }

    private boolean isActivityValid( String TAG , Context context) {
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

    private static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, density 2.75 and
        // 10 dp give 27.5 + 0.5 = 28.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5F);
    }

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

    public interface AgreementListener {
        void agree();

        void disagree();
    }
}
