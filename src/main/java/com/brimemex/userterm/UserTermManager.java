/*
 * Shows a user-agreement dialog before the game continues and reports the result through a
 * callback. showUserTerm reads a bundled JSON resource, takes its sdkName with Gson and maps it
 * through a static table to a numeric channel id. checkAndShow then either reports agreement at
 * once from a flag saved in SharedPreferences, or builds that channel's HTML text and opens the
 * dialog. For most ids the agree button first switches to a second information-sharing page, and
 * only a second press records agreement. Agreement is held in a static flag for the process and in
 * preferences across launches, and a dismissal without agreement reports disagreement.
 */
package com.brimemex.userterm;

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

/**
 * 用户协议弹窗管理
 */
public class UserTermManager {
	/**
	 * True while the second page has not been shown yet. showUserTerm and the disagree button both
	 * reset it, so each new display starts again on the first page.
	 */
	private boolean needShowSecond = true;
	private boolean pendingAction = false;

	/**
	 * Set by every showUserTerm call and read by showDialog to choose which window dimension is
	 * fixed at 540dp.
	 */
	private boolean portrait = true;

	public static class ChannelConfig {
		
		@Expose
		@SerializedName("sdkName")
		private String sdkName;

		public String getSdkName() {
			return sdkName;
		}
	}

	/**
	 * onAgree can arrive with no dialog at all (already agreed, saved flag, or an Exception while
	 * showing) or from the agree button. onDisagree comes only from the dialog's dismiss listener.
	 */
	public interface UserTermCallback {

		void onAgree();

		void onDisagree();
	}

	private String htmlContent;
	private UserTermCallback callback;
	/**
	 * Static, so it lasts for the process: once true, showUserTerm calls onAgree without reading
	 * the resource or preferences. Only notifyDisagree sets it back to false.
	 */
	private static boolean agreed = false;
	private Dialog dialog;
	/**
	 * Stays 0 until a channel resolves, and it is not cleared when a later lookup fails, so an id
	 * resolved earlier carries over. Any id without a case in buildUserTermHtml, 0 included, gets
	 * the generic text.
	 */
	private int channelId;
	/**
	 * Set just before an old dialog is dismissed in code, so that dialog's dismiss listener skips
	 * notifyDisagree. The listener clears it again after every dismissal.
	 */
	private boolean ignoreDismiss = false;
	/**
	 * Keys must equal the resource's sdkName exactly. Values are kept as strings and turned into
	 * channelId with Integer.parseInt.
	 */
	private static HashMap<String, String> channelIdMap = new HashMap<String, String>();
	

	/**
	 * The JVM initializes this holder on the first getInstance call, so the single instance is
	 * created lazily, and only once, by class initialization.
	 */
	private static class InstanceHolder {
		private static final UserTermManager instance = new UserTermManager();
	}

	private UserTermManager() {

	}

	public static UserTermManager getInstance() {
		return InstanceHolder.instance;
	}

	static {
		// A channel name missing from this table leaves channelId unchanged, which falls through
		// to the generic agreement text.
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

	/**
	 * 首次提示
	 */
	public void showUserTerm(Activity host, boolean portrait, UserTermCallback callback) {
		// Stored before the null check, so even a call that throws still changes the orientation
		// used by later dialogs.
		this.portrait = portrait;
		
		// The callback is required because the later result paths call it; every other null check
		// on it only guards the field.
		if (callback == null) {
			throw new RuntimeException("IUserTermCallback can't be NULL!!!!");
		}

		// 本次运行中已同意则直接回调
		if (agreed) {
			callback.onAgree();
			return;
		}
		// Any failure while resolving the channel is logged and swallowed. Examples are a missing
		// resource, bad JSON or a non-numeric value. If the table maps the name to "44", channelId
		// becomes 44; otherwise it keeps its old value.
		try {
			String channel = getChannelName();
			String message = "channelName=" + channel;
			if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(channelIdMap.get(channel))) {
				channelId = Integer.parseInt(channelIdMap.get(channel));
			}
		} catch (Exception ex) {
			Log.e("UserTerm", ex.getMessage());
		} catch (Error e) {
			Log.e("UserTerm", e.getMessage());
		}

		// Reset here so a request made after an earlier dialog stopped between pages starts again
		// on page one.
		needShowSecond = true;
		// Kept in a field because the button and dismiss listeners call it after this method
		// returns. A later showUserTerm replaces it, so results go to the newest caller.
		this.callback = callback;
		// If building or showing the dialog throws an Exception, the caller is still released by
		// calling onAgree. An Error is only logged and sends no callback.
		try {
			checkAndShow(host);
		} catch (Exception e) {
			e.printStackTrace();
			if (null != this.callback) {
				this.callback.onAgree();
			}
			Log.e("UserTerm", "openUserTerm Exception:" + e.getMessage());
		} catch (Error e) {
			Log.e("UserTerm", e.getMessage());
		}
	}

	private void checkAndShow(Context host) {
		// The saved flag is checked before any HTML is built. A null context reads as not agreed.
		if (isLocalAgreed(host)) {
			if (null != callback) {
				callback.onAgree();
			}
			return;
		}
		// Built after the channel lookup because the text depends on channelId. It is stored in a
		// field that applyContent reads while showDialog assembles the views.
		htmlContent = buildUserTermHtml();
		showDialog(host);
	}

	// 打开用户协议
	private void showDialog(Context context) {
		try {
			// When a dialog is already open, ignoreDismiss is raised before dismiss() so replacing
			// it does not report disagreement. If the context is invalid, the method returns with
			// the old dialog still showing and ignoreDismiss still true, so that dialog's next
			// dismissal reports nothing.
			if (dialog != null) {
				if (dialog.isShowing()) {
					ignoreDismiss = true;
					boolean isValid = isContextValid("UserTerm", context);
					if (!isValid) {
						return;
					}
					dialog.dismiss();
					dialog = null;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The layout and view ids are looked up by name in the host package. A missing layout
		// makes inflate throw, and a missing view id leaves a null view that fails on first use.
		// In both cases showUserTerm catches the exception and calls onAgree.
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View rootView = LayoutInflater.from(context).inflate(getResourceId(context, "lib_function_sdk_user_term", "layout"), null);

		Button disagreeBtn = rootView.findViewById(getResourceId(context, "lib_tip_serveTerms_disagreeButton", "id"));
		Button agreeBtn = rootView.findViewById(getResourceId(context, "lib_tip_serveTerms_agreeButton", "id"));
		TextView textView = rootView.findViewById(getResourceId(context, "lib_tip_textview", "id"));
		TextView titleTV = rootView.findViewById(getResourceId(context, "lib_tip_title_text", "id"));

		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		// Text and button handlers are set on the views before setContentView. The handlers
		// capture this dialog and the two TextViews for later page changes.
		applyContent(textView);
		bindButtons(agreeBtn, disagreeBtn, textView, titleTV, dialog, context);

		dialog.setContentView(rootView);
		// Only outside touches are blocked. The dialog stays cancelable by default, so the back
		// key still dismisses it and goes through the listener below.
		dialog.setCanceledOnTouchOutside(false);
		// This listener is the only path to onDisagree. It fires after the disagree button, the
		// back key and the agree path too. After agreeing, agreed is already true, so no
		// disagreement is sent.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!agreed && !ignoreDismiss) {
					notifyDisagree();
				}
				ignoreDismiss = false;
			}
		});
		// Checked after the dialog is built. If the context is not an Activity, or the Activity is
		// finishing, nothing is shown and no callback fires.
		boolean isValid = isContextValid("UserTerm", context);
		if (!isValid) {
			return;
		}
		dialog.show();
		// Copies the window's current attributes so that only the size changes when they are
		// applied.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		if (null == window) {
			return;
		}
		lp.copyFrom(window.getAttributes());

		// Portrait fixes the width and landscape fixes the height, and the other side fills the
		// screen. For example, 540dp at density 2.0 gives 1080px.
		if (portrait) {
			lp.width = dpToPx(context, 540);
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		} else {
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = dpToPx(context, 540);
		}

		window.setAttributes(lp);
		// FLAG_FULLSCREEN is set and the enter animation style is looked up by name. A missing
		// style gives id 0.
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setWindowAnimations(getResourceId(context, "LibTipDialog_EnterAnimationDialog", "style"));
	}

	private void applyContent(final TextView textView) {
		// Renders whichever HTML checkAndShow stored just before showDialog ran.
		setHtmlContent(textView, htmlContent);
	}

	// 绑定按钮事件
	private void bindButtons(View agreeBtn, View disagreeButton, final TextView textView, final TextView titleTV, final Dialog dialog, final Context context) {
		// Two paths through this handler: ids 9 and 154 accept on the first press, and every other
		// id uses a second page first. The message string is built but never read.
		agreeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String message = "agreeBtn mChannelId=" + channelId + ", mNeedShowSecond=" + needShowSecond;

				if (channelId == 9 || channelId  == 154) {
					// If the Activity has become invalid, the press is ignored and the dialog
					// stays open with nothing recorded.
					boolean isValid = isContextValid("UserTerm", context);
					if (!isValid) {
						return;
					}
					// handleAgree runs before dismiss so that agreed is already true when the
					// dismiss listener checks it. Reversed, a disagreement would be reported
					// first.
					handleAgree(context);
					dialog.dismiss();
				} else {
					if (needShowSecond) {
						// The first press for other ids only swaps the title and body to the
						// information-sharing page. Nothing is recorded and the dialog stays open.
						titleTV.setText("个人信息共享提示");
						setHtmlContent(textView, "" + "<body> " + "<!-- 温馨提示2-2 --> " + "<br/> " + "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用<b>当前账号</b>（指您当前使用的" + "<b>游戏分发平台或应用商店账号</b>）登录和充值时，该账号方会通过接入我们服务中的SDK或其他方式获取您的登录和充值信息、设备信息、相关系统权限"
								+ "（如您授权），具体可参见《<a href=\"https://www.publisher.example/safestatic/channelprivacy.html#t2\" target=\"_blank\"><u>安卓渠道方处理个人信息列表</u></a>》中" + "<b>关于该渠道方的规定</b>。 " + "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;如您不同意，您将无法使用<b>当前账号</b>登录游戏。</p> " + "</body>");
						// Cleared so the next press takes the else branch and records agreement,
						// as long as the dialog stays open.
						needShowSecond = false;
					} else {
						boolean isValid = isContextValid("UserTerm", context);
						if (!isValid) {
							return;
						}
						// Same order as the single-step path: the flag and saved value are set
						// before dismissal, so the listener stays silent.
						handleAgree(context);
						dialog.dismiss();
					}
				}

			}
		});
		disagreeButton.setOnClickListener(new View.OnClickListener() {
			// Resetting needShowSecond sends a later display back to page one. dismiss() then
			// triggers the listener, which reports disagreement because agreed is false.
			public void onClick(View v) {
				String message = "disagreeBtn mChannelId=" + channelId;
				needShowSecond = true;
				dialog.dismiss();
			}
		});

	}

	private void setHtmlContent(TextView textView, String content) {
		// Null or empty content leaves the TextView unchanged. LinkMovementMethod makes the
		// anchors in the parsed HTML clickable, and it is set again each time the text is
		// replaced.
		if (!TextUtils.isEmpty(content)) {
			textView.setText(Html.fromHtml(content));
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * Order: the in-memory flag, then the saved flag, then the callback. A callback that calls
	 * showUserTerm again therefore takes the early agreed return.
	 */
	private void handleAgree(Context context) {
		agreed = true;
		pendingAction = false;
		saveAgreed(context);
		if (null != callback) {
			callback.onAgree();
		}
	}

	private void notifyDisagree() {
		// Clears the static flag, so the next showUserTerm checks the saved value again and may
		// show the dialog.
		agreed = false;
		pendingAction = false;
		if (null != callback) {
			callback.onDisagree();
		}
	}

	/**
	 * 保存用户协议是否允许
	 */
	private void saveAgreed(Context context) {
		// With no context the agreement is kept only in memory for this process.
		if (context == null) {
			return;
		}
		// Uses the application context and the same file and key that isLocalAgreed reads. commit
		// writes synchronously on the calling thread, which is the UI thread when called from the
		// button.
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("sp_fatigue_user_term_cache_file", Context.MODE_PRIVATE);
		if (prefs != null) {
			prefs.edit().putBoolean("sp_fatigue_user_term_agree_key", true).commit();
		}
	}

	private boolean isLocalAgreed(Context context) {
		if (context == null) {
			return false;
		}
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("sp_fatigue_user_term_cache_file", Context.MODE_PRIVATE);
		if (prefs != null) {
			// A missing key reads as false, so a first install always gets the dialog unless
			// agreed is already set.
			boolean isLocalAgree = prefs.getBoolean("sp_fatigue_user_term_agree_key", false);
			String msg = "isUserTermCacheAgree isLocalAgree=" + isLocalAgree;
			return isLocalAgree;
		}

		return false;
	}

	/**
	 * 读取渠道配置文件
	 */
	private String readChannelFile() {
		// Loaded from the classpath root. readLine drops line endings, so each line gets "\n"
		// added back.
		InputStream channelFileStream = UserTermManager.class.getResourceAsStream("/wellevia/sdk/ver_onesdk_channel.txt");
		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder();
		try {
			// If the resource is absent, the stream is null and building the reader throws. The
			// catch below then returns the empty builder, and getChannelName gives null.
			reader = new BufferedReader(new InputStreamReader(channelFileStream));
			String data = null;
			while ((data = reader.readLine()) != null) {
				sb.append(data + "\n");
			}
			channelFileStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	// 从渠道配置文件中解析渠道名
	private String getChannelName() {
		// Empty text skips parsing. Unparsable text, or an empty parse result, makes this return
		// null.
		String json = readChannelFile();

		boolean isEmpty = TextUtils.isEmpty(json);
		try {
			if (!isEmpty) {
				// TypeToken carries the target type to Gson. ChannelConfig is not generic, so it
				// resolves to ChannelConfig.
				Type type = new TypeToken<ChannelConfig>() {
				}.getType();
				ChannelConfig config = parseJson(json, type);
				if (config != null) {
					return config.getSdkName();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private <T> T parseJson(String src, Type type) {
		// A new Gson is built per call and reads only @Expose fields. Unknown JSON keys are
		// ignored.
		Gson newGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

		T ret = null;

		try {
			// Malformed JSON returns null. Valid JSON without sdkName gives a config whose
			// getSdkName is null.
			ret = newGson.fromJson(src, type);
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}

		return ret;
	}

	/** Activity是否有效 */
	private boolean isContextValid(String tag, Context context) {
		// True only for an Activity that is not finishing. An application or service context, or
		// null, counts as invalid, and the msg strings are only built.
		if (context != null) {
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				boolean isFinishing = activity.isFinishing();
				if (!isFinishing) {
					return true;
				} else {
					String msg = "isActivityInvalid " + context.getClass().getName() + " is finishing!!!";
				}
			} else {
				String msg = "isActivityInvalid " + context.getClass().getName() + " is Not Activity!!!";
			}
		}

		return false;
	}

	private static int getResourceId(Context context, String name, String type) {
		// getIdentifier returns 0 when the name has no match in the host package. Callers pass
		// that 0 straight on.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	private int dpToPx(Context context, int dps) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel. For example, 540dp at density
		// 2.625 gives 1417.5 + 0.5 = 1418px.
		return (int) (dps * scale + 0.5f);
	}

	/**
	 * 按渠道生成用户协议html
	 */
	private String buildUserTermHtml() {
		// Each case returns directly, so nothing falls through. Every case id is a value from
		// channelIdMap, and any other id, 0 included, reaches the default text at the end.
		switch (channelId) {
			case 3 : {
				return "" + "<body> <!-- 温馨提示2-1 --> <p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星海互娱游戏服务！<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a"
						+ " href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星海互娱游戏用户协议</u></a>》《<a"
						+ " href=\"https://static.publisher.example/www/privacy.html\" "
						+ "target=\"_blank\"><u>星海互娱游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· "
						+ "当您注册星海互娱游戏账号时，需提交手机号或电子邮箱地址。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
						+ "· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取"
						+ "得您的同意或基于其他合法性基础处理您的个人信息。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过360渠道使用我们的服务，360渠道SDK所收集的您的个人信息参见<u><a"
						+ " href=\"https://static.publisher.example/www/channelprivacy.html\" target=\"_blank\""
						+ " t=\"星海互娱渠道方信息收集与分享情况表\">这里</a></u>，并适用<u><a href=\"https://sqhd.u.360.cn/prod_use_agreement.html\" target=\"_blank\" t=\"360手游SDK用户协议\">360手游SDK用户协议</a></u>、<u>"
						+ "<a href=\"https://sqhd.u.360.cn/ue_plan.html\" target=\"_blank\" t=\"360手游SDK隐私政策\">隐私政策</a></u>。<br/> &nbsp;&nbsp;"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p> </body>";
			}
			case 6 : {
				return "" + "<body>\n" + "<!-- 温馨提示2-1 -->\n" + "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星海互娱游戏服务！<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星海互娱游戏用户协议</u></a>》《<a"
						+ " href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>星海互娱游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星海互娱游戏账号时，需提交手机号或电子邮箱地址。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过小米渠道使用我们的服务，小米SDK所收集的您的个人信息参见<u><a href=\"https://static.publisher.example/www/channelprivacy.html\" "
						+ "target=\"_blank\" t=\"星海互娱渠道方信息收集与分享情况表\">这里</a></u>，并适用《<u><a href=\"https://privacy.mi.com/xiaomigame-sdk/zh_CN/\" target=\"_blank\" "
						+ "t=\"小米游戏服务隐私政策\">小米游戏服务隐私政策</a></u>》。<br/>\n" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n" + "</body>";
			}
			case 23 : {
				return "" + "<body> <!-- 温馨提示2-1 --> <p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星海互娱游戏服务！<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a"
						+ " href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星海互娱游戏用户协议</u></a>》《<a"
						+ " href=\"https://static.publisher.example/www/privacy.html\" "
						+ "target=\"_blank\"><u>星海互娱游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· "
						+ "当您注册星海互娱游戏账号时，需提交手机号或电子邮箱地址。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
						+ "· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取"
						+ "得您的同意或基于其他合法性基础处理您的个人信息。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过4399渠道使用我们的服务，4399渠道SDK所收集的您的个人信息参见<u><a"
						+ " href=\"https://static.publisher.example/www/channelprivacy.html\" target=\"_blank\""
						+ " t=\"星海互娱渠道方信息收集与分享情况表\">这里</a></u>，并适用<u><a href=\"https://ptlogin.4399.com/www_resource/protocol.html\" target=\"_blank\" t=\"4399通行证用户服务协议\">4399通行证用户服务协议</a></u>。<br/> &nbsp;&nbsp;"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p> </body>";
			}
			case 29 : {
				return "" + "<body>\n" + "<!-- 温馨提示2-1 -->\n" + "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星海互娱游戏服务！<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星海互娱游戏用户协议</u></a>》《<a"
						+ " href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>星海互娱游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星海互娱游戏账号时，需提交手机号或电子邮箱地址。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过爱奇艺渠道使用我们的服务，爱奇艺SDK所收集的您的个人信息参见<u><a href=\"https://static.publisher.example/www/channelprivacy.html\" "
						+ "target=\"_blank\" t=\"星海互娱渠道方信息收集与分享情况表\">这里</a></u>，并适用<u><a href=\"http://sale.game.iqiyi.com/news-template/?cmsId=10520191028175615700&newsId=18\" "
						+ "target=\"_blank\" t=\"爱奇艺游戏隐私政策\">爱奇艺游戏隐私政策</a></u>。<br/>\n" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n"
						+ "</body>";
			}
			case 78 : {
				return "" + "<body>\n" + "<!-- 温馨提示2-1 -->\n" + "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星海互娱游戏服务！<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星海互娱游戏用户协议</u></a>》《<a"
						+ " href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>星海互娱游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星海互娱游戏账号时，需提交手机号或电子邮箱地址。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过TT玩加渠道使用我们的服务，TT玩加SDK所收集的您的个人信息参见<u><a href=\"https://static.publisher.example/www/channelprivacy.html\" "
						+ "target=\"_blank\" t=\"星海互娱渠道方信息收集与分享情况表\">这里</a></u>，并适用《<u><a href=\"http://tg.ttwanjia.com/tt/yisi20210316.html\" target=\"_blank\" t=\"TT玩加隐私"
						+ "保护指引\">TT玩加隐私保护指引</a></u>》。<br/>\n" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n" + "</body>";
			}
			case 123 : {
				return "" + "<body>\n" + "<!-- 温馨提示2-1 -->\n" + "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星海互娱游戏服务！<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星海互娱用户协议</u></a>》《<a"
						+ " href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>星海互娱游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星海互娱游戏账号时，需提交手机号或电子邮箱地址。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份证号码和姓名以满足实名认证要求。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;如您通过bilibili渠道登录和使用我们的手游服务时，bilibili渠道SDK通过我们的服务所收集的个人信息可以参见<u><a href=\"https://static.publisher.example/www/channelprivacy.html\" "
						+ "target=\"_blank\" t=\"星海互娱渠道方信息收集与分享情况表\">这里</a></u>，并适用bilibili<u><a href=\"https://game.bilibili.com/yhxy/\" target=\"_blank\" t=\"哔哩哔哩游戏中"
						+ "心用户协议\">游戏中心用户协议</a></u>、<u><a href=\"https://www.bilibili.com/blackboard/privacy-h5.html\" target=\"_blank\" t=\"哔哩哔哩隐私政策\">隐私政策</a></u>。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n" + "</body>";
			}
			case 126 : {
				return "" + "<body>\n" + "<!-- 温馨提示2-1 -->\n" + "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星海互娱游戏服务！<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星海互娱游戏用户协议</u></a>》《<a"
						+ " href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>星海互娱游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星海互娱游戏账号时，需提交手机号或电子邮箱地址。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过斗鱼渠道使用我们的服务，斗鱼SDK所收集的您的个人信息参见<u><a href=\"https://static.publisher.example/www/channelprivacy.html\" "
						+ "target=\"_blank\" t=\"星海互娱渠道方信息收集与分享情况表\">这里</a></u>，并适用《<u><a href=\"https://www.douyu.com/cms/ptgz/202007/31/16102.shtml\" target=\"_blank\" "
						+ "t=\"斗鱼用户注册协议\">斗鱼用户注册协议</a></u>》、《<u><a href=\"https://www.douyu.com/cms/ptgz/202008/06/16154.shtml\" target=\"_blank\" t=\"斗鱼隐私权协议\">斗鱼隐私权协议</a></u>》。<br/>\n" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
						+ "点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n" + "</body>";
			}
			case 154 : {
				// Id 154 gets its own three-agreement text rather than the shared template the
				// other cases fill in per channel. It also skips the second page in the agree
				// handler.
				return "" + "<body> <!-- 温馨提示1-0 --> <p>欢迎您使用安久科技的服务！我们将按照 《<a href=\"https://protocol.youxifan.com/protocol?recordUuid=8d9d27f9-aff5-4598-8272-5376a0989982\""
						+ " "
						+ "target=\"_blank\" t=\"安久科技用户协议</\">安久科技用户协议</a>》向您提供服务，并按照《<a href=\"https://protocol.youxifan.com/protocol?recordUuid=adc2d417-0701-4f28-9e43-648c91a6042d\" "
						+ "target=\"_blank\" t=\"安久科技个人信息保护政策\">安久科技个人信息保护政策</a>》与《<a href=\"https://protocol.youxifan.com/protocol?recordUuid=f75bfedc-931f-4d46-906d-bd80e297c75a\" "
						+ "target=\"_blank\" t=\"安久科技儿童个人信息保护指引\">安久科技儿童个人信息保护指引</a>》收集和处理您的个人信息。</p> <p><b><u>请您仔细阅读并充分理解上述协议，尤其以粗体字进行标注的条款。</u></b></p> <p><b>点击“同意”表示您已理解并接受：</b></p> "
						+ "<p>《<a href=\"https://protocol.youxifan.com/protocol?recordUuid=8d9d27f9-aff5-4598-8272-5376a0989982\" "
						+ "target=\"_blank\" t=\"安久科技用户协议\">安久科技用户协议</a>》 《<a href=\"https://protocol.youxifan.com/protocol?recordUuid=adc2d417-0701-4f28-9e43-648c91a6042d\" "
						+ "target=\"_blank\" t=\"安久科技个人信息保护政策\">安久科技个人信息保护政策</a>》《<a href=\"https://protocol.youxifan.com/protocol?recordUuid=f75bfedc-931f-4d46-906d-bd80e297c75a\" "
						+ "target=\"_blank\" t=\"安久科技儿童个人信息保护指引\">安久科技儿童个人信息保护指引</a>》</p> </body>";
			}
			case 166 : {
				return "" + "<body>\n" + "<!-- 温馨提示2-1 -->\n" + "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星海互娱游戏服务！<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星海互娱游戏用户协议</u></a>》《<a"
						+ " href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>星海互娱游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星海互娱游戏账号时，需提交手机号或电子邮箱地址。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过虎牙渠道使用我们的服务，虎牙联运SDK所收集的您的个人信息参见<u><a href=\"https://static.publisher.example/www/channelprivacy.html\""
						+ " "
						+ "target=\"_blank\" t=\"星海互娱渠道方信息收集与分享情况表\">这里</a></u>，并适用<u><a href=\"https://hd.huya.com/huyaDIYzt/6811/pc/index.html#diySetTab=1\" target=\"_blank\" "
						+ "t=\"虎牙游戏联运SDK隐私政策\">虎牙游戏联运SDK隐私政策</a></u>。<br/>\n" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n"
						+ "</body>";
			}
			case 8 : {
				return "" + "<body>\n" + "<!-- 温馨提示2-1 -->\n" + "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星海互娱游戏服务！<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星海互娱游戏用户协议</u></a>》《<a"
						+ " href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>星海互娱游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星海互娱游戏账号时，需提交手机号或电子邮箱地址。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过欢太渠道登录和使用我们的手游服务时，欢太渠道SDK通过我们的服务所收集的个人信息可以参见<u><a href=\"https://static.publisher.example/www/channelprivacy.html\" "
						+ "target=\"_blank\" t=\"星海互娱渠道方信息收集与分享情况表\">这里</a></u>，并适用欢太<u><a href=\"https://ie-activity-cn.heytapimage.com/ie-activity/staticActivity/kpmYVr/htmls/kpmYVr.html\" "
						+ "target=\"_blank\" t=\"合作游戏SDK个人信息保护政策\">合作游戏SDK个人信息保护政策</a></u>。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n" + "</body>";
			}
			case 9 : {
				return "" + "<body>\n" + "<!-- 温馨提示2-1 -->\n" + "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星海互娱游戏服务！<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星海互娱游戏用户协议</u></a>》《<a"
						+ " href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>星海互娱游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星海互娱游戏账号时，需提交手机号或电子邮箱地址。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过渠道方等第三方登录和使用我们的手游服务时，该第三方通过我们的服务所收集的个人信息可以参见<u><a href=\"https://static.publisher.example/www/channelprivacy.html\" "
						+ "target=\"_blank\" t=\"星海互娱渠道方信息收集与分享情况表\">这里</a></u>，并适用该第三方的隐私政策。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n" + "</body>";
			}
			case 43 : {
				return "" + "<body> <!-- 温馨提示2-1 --> <p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星海互娱游戏服务！<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a"
						+ " href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星海互娱游戏用户协议</u></a>》《<a"
						+ " href=\"https://static.publisher.example/www/privacy.html\" "
						+ "target=\"_blank\"><u>星海互娱游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· "
						+ "当您注册星海互娱游戏账号时，需提交手机号或电子邮箱地址。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
						+ "· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取"
						+ "得您的同意或基于其他合法性基础处理您的个人信息。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过金立渠道使用我们的服务，金立渠道SDK所收集的您的个人信息参见<u><a"
						+ " href=\"https://static.publisher.example/www/channelprivacy.html\" target=\"_blank\""
						+ " t=\"星海互娱渠道方信息收集与分享情况表\">这里</a></u>，并适用金立<u><a href=\"https://dev-game.gionee.com/help/page/id/174.html\" target=\"_blank\" t=\"金立SDK隐私政策\">隐私政策</a></u>。<br/> &nbsp;&nbsp;"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p> </body>";
			}
			case 44 : {
				return "" + "<body>\n" + "<!-- 温馨提示2-1 -->\n" + "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星海互娱游戏服务！<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星海互娱游戏用户协议</u></a>》《<a"
						+ " href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>星海互娱游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星海互娱游戏账号时，需提交手机号或电子邮箱地址。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过酷派渠道使用我们的服务，酷派SDK所收集的您的个人信息参见<u><a href=\"https://static.publisher.example/www/channelprivacy.html\" "
						+ "target=\"_blank\" t=\"星海互娱渠道方信息收集与分享情况表\">这里</a></u>，并适用<u><a href=\"https://static.coolpad.com/help/coolpad_agreement.html\" target=\"_blank\" t=\"酷派用户协议\">酷派用户协议</a></u>、<u>"
						+ "<a href=\"https://static.coolpad.com/help/coolpad_privacy.html\" target=\"_blank\" t=\"酷派SDK隐私政策\">酷派隐私政策</a></u>。<br/>\n"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n" + "</body>";
			}
		}
		// Default text for id 0 and any unmatched id. It points to the general channel list rather
		// than one channel's policy, and the same wording is returned for id 9.
		return "" + "<body>\n" + "<!-- 温馨提示2-1 -->\n" + "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星海互娱游戏服务！<br/>\n"
				+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.publisher.example/www/contract.html\" target=\"_blank\"><u>星海互娱游戏用户协议</u></a>》《<a"
				+ " href=\"https://static.publisher.example/www/privacy.html\" target=\"_blank\"><u>星海互娱游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n"
				+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星海互娱游戏账号时，需提交手机号或电子邮箱地址。<br/>\n"
				+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n"
				+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n"
				+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过渠道方等第三方登录和使用我们的手游服务时，该第三方通过我们的服务所收集的个人信息可以参见<u><a href=\"https://static.publisher.example/www/channelprivacy.html\" "
				+ "target=\"_blank\" t=\"星海互娱渠道方信息收集与分享情况表\">这里</a></u>，并适用该第三方的隐私政策。<br/>\n"
				+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n" + "</body>";
	}

}
