package com.evrivel.ue4;

/**
 * Every member is static, so the whole class shares one state per process. The notice texts are
 * HTML fragments with inline links, and they use non-breaking spaces for indentation.
 */
public class UserTermManager {

    private static final String userTermName = "UserTerm";
    /**
     * The version name and the version code below are separate literals. Nothing in this class
     * ties them together, so changing one leaves the other as it was.
     */
    private static final String userTermVersionName = "USER_TERM_VERSION_NAME_1.10";
    private static final int userTermVersionCode = 9;
    private static final int userTermRequestCode = 154;
    /**
     * The cache file name and the agree key are separate constants that share a prefix. Renaming
     * one does not rename the other.
     */
    private static final String userTermCacheFileName = "sp_fatigue_user_term_cache_file";

    private static final String userTermAgreeKey = "sp_fatigue_user_term_agree_key";
    /**
     * Starts false and is static but not final or volatile, so it holds one value per process and
     * is reset whenever the class is loaded again. A write from one thread is not guaranteed to be
     * seen by another thread unless access is synchronized.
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
}
