package com.evrivel.ue4;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.HashMap;

public class UserTermManager
{

	/**
	 * Keys must match a channel name exactly; the ids are kept as strings.
	 */
	private static HashMap<String, String> channelIdMap = new HashMap<>();
	private int channelId;
	private boolean dialogShowing;
	private boolean needShowSecond = true;
	private boolean disagreed = false;
	private boolean portrait = true;
	/**
	 * Static, so an agreement is shared by every instance until notifyDisagree clears it.
	 */
	private static boolean agreed;
	private String channelName;
	private AgreementListener listener;
	private Dialog dialog;

	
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
	
	public static class SdkInfo
	{

	    public String getSdkName() {
			return this.sdkName;
		}

		public void setSdkName(String sdkName) {
			this.sdkName = sdkName;
		}
		@Expose
	    @SerializedName("sdkName")
		private String sdkName;
	}

	private void showDialog(final Context context)
	{	
		try
		{
			// An existing dialog is replaced rather than stacked, so at most one dialog is held in
			// the field at a time.
			if(dialog != null && dialog.isShowing())
			{
				// Mark the dismiss as a replacement so it is not reported as a refusal
				dialogShowing = true;
				if(!isActivityValid("UserTerm", context))
				{
					return;
				}
				dialog.dismiss();
				dialog = null;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);	
		// Layout, ids and style are looked up by name and type through getResourceId, so renaming
		// any of these resources means changing these strings too.
		final View dialogView = LayoutInflater.from(context).inflate(getResourceId(context, "lib_tip_textview_user_term", "layout"), null);
		Button refuse = (Button)dialogView.findViewById(getResourceId(context, "lib_tip_serveTerms_disagreeButton", "id"));
		Button agree = (Button)dialogView.findViewById(getResourceId(context, "lib_tip_serveTerms_agreeButton", "id"));		
		TextView textView = (TextView)dialogView.findViewById(getResourceId(context, "lib_tip_textview", "id"));	
		TextView tvTitle = (TextView)dialogView.findViewById(getResourceId(context,"lib_tip_title_text","id"));	
		
		// Size is in dip, not sp, so the text does not follow the system font scale.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		setChannelHtml(textView); 
		bindDialogButtons(agree, refuse, textView, tvTitle, dialog, context);
		
		dialog.setContentView(dialogView);
        // A tap outside would dismiss the dialog, and the dismiss listener would report it as a
        // refusal.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// A dismiss counts as a refusal only when the user has not agreed and the dismiss
				// is not a replacement; the flag is cleared afterwards for the next dialog.
				if(!agreed && !dialogShowing)
				{
					notifyDisagree();
				}			
				dialogShowing = false;
			}
		});
        
        // show() is reached only when isActivityValid passes; otherwise the built dialog is kept
        // but never shown.
        if(!isActivityValid("UserTerm", context))
        {
        	return;
        }
        
        dialog.show();
		// Attributes are copied from the window after show() so only the size changes here.
		WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		if(window!=null){
			attributes.copyFrom(window.getAttributes());
			// -1 is MATCH_PARENT: portrait uses a fixed 540dp width and full height, landscape the
			// reverse.
			if (this.portrait){
				attributes.width = this.dpToPx(context,540);
				attributes.height = -1;
			} else {
				attributes.width = -1;
				attributes.height = this.dpToPx(context,540);
			}
			window.setAttributes(attributes);
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			window.setWindowAnimations(getResourceId(context, "LibTipDialog_EnterAnimationDialog", "style"));
		}
	}
	
	
	
	/**
	 * Resets the static agreed flag, which is shared by every instance. The listener is read once
	 * into a local so the null check and the call see the same object.
	 */
	private void notifyDisagree()
	{	
		agreed = false;
		disagreed = false;
		AgreementListener current = listener;
		if(current!=null){
			current.disagree();
		}
	}

	public interface AgreementListener {
		void agree();
		void disagree();
	}

	/**
	 * The HTML variants differ only in the channel-specific SDK paragraph and its links.
	 */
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
	 * Private, so no instance can be created outside this class.
	 */
	private UserTermManager() {}
}
