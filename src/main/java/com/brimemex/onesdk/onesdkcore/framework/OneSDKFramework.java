/*
 * Singleton core that moves the game's init, login, logout, role and payment calls onto the game
 * activity's UI thread and relays the loaded channel implementation's results back to the game's
 * callbacks. Init starts three stages that finish on their own schedule: a 3-second splash, an
 * analytics loading wait and the channel's own init. Each stage is recorded in an OperationStatus,
 * and InitResultTask reports to the game once they combine. Login, logout and pay are throttled
 * per action to one call per 2 seconds; checkInit and checkLogin gate them and show a toast when
 * they refuse. Account, role, order and app info live in static fields shared with the package's
 * task classes, which reach private members through the static accessors at the end.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.analytics.OneSDKAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.bean.OneSDKAccount;
import com.brimemex.onesdk.onesdkcore.bean.OneSDKAppInfo;
import com.brimemex.onesdk.onesdkcore.bean.OneSDKOrderInfo;
import com.brimemex.onesdk.onesdkcore.bean.OneSDKRoleInfo;
import com.brimemex.onesdk.onesdkcore.config.ChannelsReader;
import com.brimemex.onesdk.onesdkcore.config.ConfigReader;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.net.NetClient;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKContext;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannel;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannelUserInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKIdentification;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKPurchaseInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.SDKMultidexApplication;
import com.brimemex.onesdk.onesdkcore.param.BaseLoginParams;
import com.brimemex.onesdk.onesdkcore.param.BaseOrderParams;
import com.brimemex.onesdk.onesdkcore.param.DefaultOrderParams;
import com.brimemex.onesdk.onesdkcore.param.Param;
import com.brimemex.onesdk.onesdkcore.request.ChannelUserInfoRequest;
import com.brimemex.onesdk.onesdkcore.request.MinorOrderTips;
import com.brimemex.onesdk.onesdkcore.request.OrderRequest;
import com.brimemex.onesdk.onesdkcore.util.DexLoader;
import com.brimemex.onesdk.onesdkcore.util.JsonUtil;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.brimemex.onesdk.onesdkcore.util.ToastUtil;
import com.brimemex.onesdk.onesdkcore.util.VersionUtil;
import com.brimemex.onesdk.onesdkcore.util.exception.InitParamException;
import com.brimemex.onesdk.onesdkcore.util.exception.PayParamException;
import com.wellevia.framework.base.device.DeviceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONException;

public final class OneSDKFramework {
  /**
   * Eager singleton whose constructor runs loadChannel during class initialisation. Static
   * initialisers run in textual order, so gameActivity's initialiser has not run yet at that
   * point, and loadChannel takes the activity from OneSDKContext directly.
   */
  private static final OneSDKFramework INSTANCE = new OneSDKFramework();
  /**
   * Channel implementation set by loadChannel; most channel-facing calls go through it.
   */
  private static OneSDKChannelBase channelBase;
  private static OneSDKAppInfo appInfo;
  /**
   * Refreshed from OneSDKContext by each init call; every runOnUiThread post in the package goes
   * through this activity.
   */
  private static Activity gameActivity = OneSDKContext.getGameActivity();
  /**
   * Shared login account, created lazily by getAccount and set back to null by init and logout.
   */
  static OneSDKAccount account;
  /**
   * Shared role info, created lazily by getRoleInfo and updated by the create, enter and level-up
   * tasks. Init, login success, logout and exit-server set it back to null.
   */
  static OneSDKRoleInfo roleInfo;
  private static OneSDKOrderInfo orderInfo;
  /**
   * 配置文件名
   */
  static String configFileName;
  /**
   * Message code unique to this instance, shared by startAnalytics, AnalyticsInitListener and
   * InitHandler to identify the loading message.
   */
  final int messageWhat = hashCode();
  int appId;
  String appKey;
  /**
   * Splash stage; onSplashFinished sets it to SUCCESS.
   */
  private OperationStatus initStatus = OperationStatus.PROCESSING;
  /**
   * Channel stage; ChannelInitListener sets it, and startInit sets it to FAIL when it throws.
   */
  private OperationStatus channelInitStatus = OperationStatus.PROCESSING;
  /**
   * Loading stage; InitHandler sets it to SUCCESS, and nothing here sets it to FAIL.
   */
  private OperationStatus loadingStatus = OperationStatus.PROCESSING;
  /**
   * Assigned by applyConfig during startInit; the get*Config methods read from it.
   */
  private ConfigReader configReader;
  int channelId;
  String channelName;
  String channelVersion;
  IOneSDKAPICallback.IInitCallback initCallback;
  IOneSDKAPICallback.ILoginCallback loginCallback;
  IOneSDKAPICallback.ILogoutCallback logoutCallback;
  IOneSDKAPICallback.IPayCallback payCallback;
  /**
   * Message passed to onInitFailed; ChannelInitListener sets it, or startInit sets it to
   * "initFail" when it throws.
   */
  String failMessage;
  /**
   * True from a successful OneSDK login until logout or re-init.
   */
  boolean loggedIn;
  /**
   * Last accepted call time per action, used by checkInterval. ArrayMap is not synchronized; its
   * callers run in tasks posted to the UI thread.
   */
  private ArrayMap<ActionType, Long> lastCallTimes = new ArrayMap<>();
  /**
   * Bound to the main looper, so InitHandler completes the loading stage on the UI thread.
   */
  private final Handler handler = new InitHandler(this, Looper.getMainLooper());

  private OneSDKFramework() {
    loadChannel();
  }

  /**
   * Loads the channel implementation when none is loaded yet. While holding the
   * SDKMultidexApplication lock, it first waits for that class to be notified if multidex is in
   * use and not yet loaded. It then instantiates the channel class by name; if that fails for any
   * reason, it loads common.jar through DexLoader and instantiates the channel from it.
   */
  public static void loadChannel() {
    if (channelBase == null) {
      synchronized (SDKMultidexApplication.class) {
        try {
          if (SDKMultidexApplication.useMutiDex() && !SDKMultidexApplication.hasLoadMutiDex()) {
            // The wait happens once, not in a loop; an interrupt is only printed, and loading goes
            // on either way.
            SDKMultidexApplication.class.wait();
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        try {
          channelBase = (OneSDKChannelBase) Class.forName(
              "com.brimemex.onesdk.onesdkcommon.onesdkchannel.OneSDKChannel").newInstance();
        } catch (Exception e) {
          Log.d("OneSDKCore", "Loading OneSDKChannel failed, Checking common.jar!");
          DexLoader.getInstance().load(OneSDKContext.getGameActivity(), "common.jar");
          DexLoader.getInstance().install();
          channelBase = DexLoader.getInstance().newInstance(OneSDKChannelBase.class);
        }
      }
    }
  }

  public static OneSDKFramework getInstance() {
    return INSTANCE;
  }

  /**
   * Runs the init stages after InitTask has recorded app and channel identity. Any exception is
   * caught here, including the InitParamException for appId <= 0, an empty appKey or channelId <=
   * 0, and a JSONException from applyConfig. It marks channel init FAIL with "initFail" and
   * notifies, so InitResultTask reports onInitFailed.
   */
  private void startInit() {
    try {
      if (appId <= 0 || TextUtils.isEmpty(appKey) || channelId <= 0) {
        throw new InitParamException("mAppId <= 0 || TextUtils.isEmpty(mAppKey) || mChannelId <= 0");
      }
      // App info is built first; ChannelInitListener and InitHandler read the app channel id from
      // it, and that id is 0 while appInfo is null.
      buildAppInfo();
      applyConfig(appKey, channelVersion, configFileName, channelBase.getConfigReader());
      DownloadParams.setNetMode(channelBase.initOneSDKDevEnv().getNetMode());
      NetClient.setTimeout(channelBase.getChannelNetworkTimeout());
      // showSplash, startAnalytics and initChannel each start a stage that completes later. The
      // game hears the result when InitResultTask sees every stage at SUCCESS or a failure.
      showSplash();
      startAnalytics();
      initChannel();
    } catch (Exception e) {
      e.printStackTrace();
      channelInitStatus = OperationStatus.FAIL;
      failMessage = "initFail";
      notifyInitResult();
    }
  }

  private void startAnalytics() {
    // Loading counts as done after 3 seconds, or earlier once the analytics SDK reports its init
    handler.sendEmptyMessageDelayed(messageWhat, 3000L);
    // The delayed message is queued before the listener is added, because the listener only brings
    // forward a message that is still queued.
    InnerAnalyticsAPI.addOnInitListener(new AnalyticsInitListener(this));
    InnerAnalyticsAPI.getInstance().logStartSDK();
    InnerAnalyticsAPI.getInstance().logStartGame();
    OneSDKAnalyticsAPI.getInstance();
  }

  /**
   * Reuses one static OneSDKAppInfo across inits and overwrites every field, including the scheme
   * versions the channel reports.
   */
  private void buildAppInfo() {
    if (appInfo == null) {
      appInfo = new OneSDKAppInfo();
    }
    appInfo.setAppId(appId);
    appInfo.setAppKey(appKey);
    appInfo.setChannelId(channelId);
    appInfo.setChannelName(channelName);
    appInfo.setChannelVersion(channelVersion);
    appInfo.setLoginSchemeVersion(channelBase.getLoginSchemeVersion());
    appInfo.setPaySchemeVersion(channelBase.getPaySchemeVersion());
  }

  /**
   * Shows a full-screen, non-cancelable splash dialog with an asset chosen by orientation, and
   * schedules SplashDismissTask to close it after 3 seconds and end the splash stage.
   */
  private void showSplash() {
    InputStream stream = null;
    try {
      String fileName;
      // Portrait uses common_flash_portrait.png and landscape uses common_flash_landscape.png; any
      // other orientation leaves the name null.
      switch (gameActivity.getResources().getConfiguration().orientation) {
        case Configuration.ORIENTATION_PORTRAIT:
          fileName = "common_flash_portrait.png";
          break;
        case Configuration.ORIENTATION_LANDSCAPE:
          fileName = "common_flash_landscape.png";
          break;
        default:
          fileName = null;
          break;
      }
      stream = gameActivity.getAssets().open(fileName);
      BitmapDrawable drawable = new BitmapDrawable(gameActivity.getResources(),
          BitmapFactory.decodeStream(stream));
      Dialog dialog = new Dialog(gameActivity);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      Window window = dialog.getWindow();
      if (window != null) {
        // The flags hide the status and navigation bars and lay content out under them; on Android
        // P and later the window also extends into short-edge display cutouts.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          attributes.layoutInDisplayCutoutMode =
              WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
      }
      LinearLayout layout = new LinearLayout(gameActivity);
      // setBackground exists from API 16; older versions use setBackgroundDrawable.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        layout.setBackground(drawable);
      } else {
        layout.setBackgroundDrawable(drawable);
      }
      dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
      // Not cancelable, so the back key cannot close the splash before the timer does.
      dialog.setCancelable(false);
      if (window != null) {
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      }
      dialog.show();
      // The Timer fires on its own thread. SplashDismissTask moves the dismissal back onto the UI
      // thread; the timer is cancelled after it, which ends that thread.
      final Timer timer = new Timer();
      timer.schedule(new SplashDismissTask(this, dialog) {
        @Override
        public void run() {
          super.run();
          timer.cancel();
        }
      }, 3000L);
    } catch (Exception e) {
      // Any failure while loading or showing the splash ends the splash stage at once through
      // NotifyInitTask, so init does not wait on it. This path does not check for a failed channel
      // stage, unlike SplashDismissTask.
      LogUtil.w("OneSDKCore", e.getMessage());
      gameActivity.runOnUiThread(new NotifyInitTask(this));
    } finally {
      // The asset stream is closed whether or not the dialog was shown.
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Marks the splash stage done and asks for the combined result.
   */
  private void onSplashFinished() {
    initStatus = OperationStatus.SUCCESS;
    notifyInitResult();
  }

  /**
   * Posts InitResultTask to the UI thread. It may be called several times, and each call checks
   * all three statuses again.
   */
  final synchronized void notifyInitResult() {
    gameActivity.runOnUiThread(new InitResultTask(this));
  }

  /**
   * Starts the channel stage; the channel reports back through ChannelInitListener.
   */
  private synchronized void initChannel() {
    channelInitStatus = OperationStatus.PROCESSING;
    channelBase.onInitImpl(new ChannelInitListener(this));
  }

  /**
   * Tests only the splash and channel stages, not loading, and logs when false without showing a
   * toast.
   */
  public boolean isInitialized() {
    if (initStatus == OperationStatus.SUCCESS && channelInitStatus == OperationStatus.SUCCESS) {
      return true;
    }
    LogUtil.d("OneSDKCore", "checkInit false");
    return false;
  }

  /**
   * Same test as isInitialized, plus a toast telling the player init has not finished; it gates
   * the login, logout, pay and purchase tasks.
   */
  private boolean checkInit() {
    if (initStatus == OperationStatus.SUCCESS && channelInitStatus == OperationStatus.SUCCESS) {
      return true;
    }
    LogUtil.d("OneSDKCore", "checkInit false");
    ToastUtil.makeToast(gameActivity, OneSDKLocalConfig.getInstance().CORE_NO_INIT);
    return false;
  }

  private void showFloatView() {
    channelBase.showFloatViewImpl();
  }

  /**
   * Shows a toast when no player is logged in; it gates logout, pay and purchase.
   */
  private boolean checkLogin() {
    if (!loggedIn) {
      LogUtil.d("OneSDKCore", "checkLogin false");
      ToastUtil.makeToast(gameActivity, OneSDKLocalConfig.getInstance().CORE_NO_LOGIN);
    }
    return loggedIn;
  }

  public boolean isLoggedIn() {
    return loggedIn;
  }

  public boolean isDebug() {
    return LogUtil.isDebug();
  }

  /**
   * getAccount creates an empty account when none exists, so before login this reads from a fresh
   * OneSDKAccount.
   */
  public String getUserId2() {
    return getAccount().getUserId();
  }

  public String getToken2() {
    return getAccount().getToken();
  }

  /**
   * Reads the loaded channel directly, whereas getAppChannelId reads the copy in appInfo made at
   * init and returns 0 before init.
   */
  public int getChannelId() {
    return channelBase.getChannelId();
  }

  public int getMainChannelId() {
    return channelBase.getMainChannelId();
  }

  public int getVersionCode() {
    return VersionUtil.getVersionCode(gameActivity);
  }

  public String getChannelName() {
    return channelBase.getChannelName();
  }

  public int getPlatformType() {
    return 2;
  }

  /**
   * Example: app channel name "demo" and id 7 give "demo_7"; before init this is "_0".
   */
  public String getChannelKey() {
    return getAppChannelName() + "_" + getAppChannelId();
  }

  /**
   * Example: app channel id 7 and version code 120 give "7_120".
   */
  public String getDeviceKey() {
    return getAppChannelId() + "_" + VersionUtil.getVersionCode(gameActivity);
  }

  /**
   * The appInfo getters return 0 or an empty string until the first init builds appInfo.
   */
  public String getLoginSchemeVersion() {
    return appInfo == null ? "" : appInfo.getLoginSchemeVersion();
  }

  public String getIp() {
    return getAccount().getIP();
  }

  public int getAppId() {
    return appInfo == null ? 0 : appInfo.getAppId();
  }

  public String getAppKey() {
    return appInfo == null ? "" : appInfo.getAppKey();
  }

  public int getAppChannelId() {
    return appInfo == null ? 0 : appInfo.getChannelId();
  }

  public String getAppChannelName() {
    return appInfo == null ? "" : appInfo.getChannelName();
  }

  public String getAppChannelVersion() {
    return appInfo == null ? "" : appInfo.getChannelVersion();
  }

  public String getPaySchemeVersion() {
    return appInfo == null ? "" : appInfo.getPaySchemeVersion();
  }

  /**
   * Double-checked lazy creation under the class lock. Because init and logout set account back to
   * null, the next call after them creates a new empty account.
   */
  public OneSDKAccount getAccount() {
    if (account == null) {
      synchronized (OneSDKFramework.class) {
        if (account == null) {
          account = new OneSDKAccount();
        }
      }
    }
    return account;
  }

  /**
   * Same lazy pattern as getAccount; the role tasks update the returned object in place.
   */
  public OneSDKRoleInfo getRoleInfo() {
    if (roleInfo == null) {
      synchronized (OneSDKFramework.class) {
        if (roleInfo == null) {
          roleInfo = new OneSDKRoleInfo();
        }
      }
    }
    return roleInfo;
  }

  public OneSDKOrderInfo getOrderInfo() {
    if (orderInfo == null) {
      synchronized (OneSDKFramework.class) {
        if (orderInfo == null) {
          orderInfo = new OneSDKOrderInfo();
        }
      }
    }
    return orderInfo;
  }

  /**
   * Posts RestartTask, which logs the analytics restart events.
   */
  public void onRestart2() {
    gameActivity.runOnUiThread(new RestartTask(this));
  }

  public OneSDKChannelBase getChannelBase() {
    return channelBase;
  }

  /**
   * Public init entry. Checks on the caller's thread throw InitParamException for a null activity
   * or any null callback. The rest runs in InitTask on the UI thread, so appId, appKey and the
   * channel id are checked only later, in startInit, and a bad value is reported through
   * onInitFailed.
   */
  public final void init(int appId, String appKey,
      IOneSDKAPICallback.IInitCallback initCallback,
      IOneSDKAPICallback.ILoginCallback loginCallback,
      IOneSDKAPICallback.ILogoutCallback logoutCallback) {
    gameActivity = OneSDKContext.getGameActivity();
    if (gameActivity == null) {
      throw new InitParamException("GameActivity is null");
    }

    if (initCallback == null
        || loginCallback == null
        || logoutCallback == null) {
      throw new InitParamException("IInitCallBack || ILoginCallBack || ILogoutCallBack is null");
    }
    gameActivity.runOnUiThread(new InitTask(this, appId, appKey,
        initCallback, loginCallback, logoutCallback));
  }

  /**
   * Allows an action only if more than 2000 ms have passed since its last allowed call; a refused
   * call does not move the timestamp. Example: calls at t=0 and t=1500 give true, then false, and
   * a call at t=2100 is allowed because it is measured from t=0. The first call for an action
   * compares against 0.
   */
  private boolean checkInterval(ActionType actionType) {
    long cur = System.currentTimeMillis();

    long old = lastCallTimes.get(actionType) == null ? 0 : lastCallTimes.get(actionType);
    boolean result = cur - old > 2000;
    if (result) {
      lastCallTimes.put(actionType, cur);
    }
    LogUtil.d("OneSDKCore", "checkInterval result = " + result);
    return result;
  }

  public OneSDKIdentification getChannelIdentification() {
    return channelBase.getChannelIdentification();
  }

  /**
   * Posts a ChannelLoginTask, which runs a LoginRequest on the UI thread.
   */
  protected void loginChannel(Activity activity, BaseLoginParams params,
      IOneSDKChannelLogin login) {
    gameActivity.runOnUiThread(new ChannelLoginTask(this, activity, params,
        login));
  }

  /**
   * Replaces the callback that init stored; later login results go to the new one.
   */
  public void setLoginCallback(IOneSDKAPICallback.ILoginCallback loginCallback) {
    this.loginCallback = loginCallback;
  }

  public void setLogoutCallback(IOneSDKAPICallback.ILogoutCallback logoutCallback) {
    this.logoutCallback = logoutCallback;
  }

  public void showChannelUserInfo(final OneSDKChannelUserInfo userInfo) {
    new ChannelUserInfoRequest(gameActivity, userInfo).execute();
  }

  /**
   * Posts PayTask, which stores the callback before its checks; the pay result tasks read that
   * stored field when they run.
   */
  public void payWithCallback(final OneSDKOrderParams orderParams,
      final IOneSDKAPICallback.IPayCallback payCallback) {
    gameActivity.runOnUiThread(new PayTask(this, payCallback, orderParams));
  }

  /**
   * Posts PurchaseTask, which fills in order params and then calls payWithCallback, so PayTask's
   * throttle and checks also apply.
   */
  public void purchase(final OneSDKPurchaseInfo purchaseInfo,
      final IOneSDKAPICallback.IPayCallback payCallback) {
    gameActivity.runOnUiThread(new PurchaseTask(this, purchaseInfo, payCallback));
  }

  /**
   * Swaps a null callback for an EmptyCompleteCallback, so channel code can complete without a
   * null check.
   */
  private IOneSDKAPICallback.ICompleteCallback wrapCallback(
      IOneSDKAPICallback.ICompleteCallback callback) {
    if (callback == null) {
      callback = new EmptyCompleteCallback(this);
    }
    return callback;
  }

  public void submitCreateRole(final OneSDKUserInfo userInfo,
      IOneSDKAPICallback.ICompleteCallback callback) {
    // A null userInfo is dropped silently and the callback is never called; otherwise
    // CreateRoleTask does the work on the UI thread.
    if (userInfo == null) {
      return;
    }
    gameActivity.runOnUiThread(new CreateRoleTask(this, userInfo, callback));
  }

  public void submitEnterServer(final OneSDKUserInfo userInfo,
      final IOneSDKAPICallback.ICompleteCallback callback) {
    // A null userInfo is dropped silently; otherwise EnterServerTask runs on the UI thread.
    if (userInfo == null) {
      return;
    }
    gameActivity.runOnUiThread(new EnterServerTask(this, userInfo, callback));
  }

  public void submitLevelUp(final OneSDKUserInfo userInfo,
      final IOneSDKAPICallback.ICompleteCallback callback) {
    // A null userInfo is dropped silently; otherwise LevelUpTask runs on the UI thread.
    if (userInfo == null) {
      return;
    }
    gameActivity.runOnUiThread(new LevelUpTask(this, userInfo, callback));
  }

  public void submitExitServer(final OneSDKUserInfo userInfo,
      final IOneSDKAPICallback.ICompleteCallback callback) {
    // A null userInfo is dropped silently; otherwise ExitServerTask runs on the UI thread and
    // clears the role info.
    if (userInfo == null) {
      return;
    }
    gameActivity.runOnUiThread(new ExitServerTask(this, userInfo, callback));
  }

  public void logout() {
    // Posts LogoutTask, which checks the throttle, init and login before asking the channel.
    gameActivity.runOnUiThread(new LogoutTask(this));
  }

  public void onLogoutSuccess() {
    // Reached from the channel's logout success. It checks init and login again; if either check
    // fails it only shows a toast, and the game's logout callback is not called.
    if (!checkInit() || !checkLogin()) {
      return;
    }
    gameActivity.runOnUiThread(new LogoutSuccessTask(this));
  }

  public void onLogoutFailed(final String msg) {
    // Forwards the failure without checking or changing any state.
    gameActivity.runOnUiThread(new LogoutFailTask(this, msg));
  }

  public void callCommonFunction(String key, OneSDKParam params,
      IOneSDKListener... listeners) {
    // Unsupported keys are logged and dropped without calling any listener.
    if (!channelBase.commonIsSupportFunction(key)) {
      LogUtil.d("OneSDKCore", "onesdkCommonCallFunction :" + key + ": false");
      return;
    }
    LogUtil.d("OneSDKCore", "onesdkCommonCallFunction :" + key + ": true");
    channelBase.commonCallFunction(key, params, listeners);
  }

  public void setDebug(boolean debug) {
    LogUtil.setDebug(debug);
  }

  /**
   * 发起渠道登录
   */
  public void login() {
    gameActivity.runOnUiThread(new LoginTask(this));
  }

  /**
   * 发起支付
   */
  private void payOrder(final OneSDKOrderParams orderParams) {
    // Runs inside PayTask after its throttle, init and login checks. A missing app info, account
    // or params throws PayParamException. The channel may then adapt the params in onPayInit
    // before payment goes on.
    if (appInfo == null) {
      throw new PayParamException("appInfo is null");
    }
    if (account == null) {
      throw new PayParamException("account is null");
    }
    if (orderParams == null) {
      throw new PayParamException("orderParams is null");
    }

    InnerAnalyticsAPI.getInstance().logOrder_GameOrderStart(orderParams);

    // Invalid params show a toast, report "onOneSDKPayOrderFailed : orderParams validate failed"
    // with an empty order id and log the game-fail event; no order is created.
    if (!orderParams.validateParams()) {
      LogUtil.e("OneSDKCore", "onOneSDKPayOrderFailed : orderParams validate failed");
      ToastUtil.makeToastOneSDK(gameActivity, OneSDKLocalConfig
          .getInstance().CORE_PAY_ERROR);
      payCallback.onPayFailed("",
          "onOneSDKPayOrderFailed : orderParams validate failed");
      InnerAnalyticsAPI.getInstance().logOrder_NotifyGameFail();
      return;
    }


    BaseOrderParams params = channelBase.onPayInit(orderParams);

    // A channel that returns null from onPayInit gets DefaultOrderParams built from the game's
    // params.
    if (params == null) {
      params = new DefaultOrderParams(orderParams);
    }

    LogUtil.d("OneSDKCore",
        "OneSDKOrderParams:" + JsonUtil.toJson(orderParams));

    boolean isReal = false;
    boolean isAdult = false;
    // The fatigue data is reached by reflection: OneFunctionSDK.fatigueAPI() gives a FatigueAPI,
    // whose getFatigueBaseInfo() result provides getRealUser and getAccountType. Any Exception or
    // Error here, such as the classes being absent, leaves both flags false, so payment goes
    // straight to the channel.
    try {
      Class<?> clazz = Class
          .forName("com.brimemex.onefunction.open.OneFunctionSDK");
      Class<?> clazz2 = Class
          .forName("com.brimemex.onefunction.open.sub.FatigueAPI");
      Class<?> clazz3 = Class
          .forName("com.brimemex.onefunction.open.bean.FatigueBaseInfo");
      Object object = clazz
          .getMethod("fatigueAPI").invoke(null);
      Object object2 = clazz2.getMethod("getFatigueBaseInfo")
          .invoke(object);
      Method method = clazz3.getMethod("getRealUser");
      Method method2 = clazz3.getMethod("getAccountType");

      isReal = (Integer) method.invoke(object2) == 1;
      isAdult = (Integer) method2.invoke(object2) == 0;
    } catch (Exception | Error e) {
      e.printStackTrace();
    }

    // params is assigned twice above, so it is not effectively final; the anonymous callback needs
    // this final copy.
    final BaseOrderParams paramsHolder = params;
    // When getRealUser is 1 and getAccountType is 0, MinorOrderTips is shown first. Its onContinue
    // goes on with payment, and its onFail reports a failure with an empty order id and logs the
    // game-fail event.
    if (isReal && isAdult) {
      final MinorOrderTips minorPayment = new MinorOrderTips(gameActivity, orderParams, params,
          new MinorOrderTips.Callback() {
            @Override
            public void onContinue() {
              payWithChannel(orderParams, paramsHolder);
            }

            @Override
            public void onFail() {
              LogUtil.d("OneSDKCore",
                  "onOneSDKPayOrderFailed\tmsg :MinorOrderTips-dialog-fail");
              ToastUtil.makeToastOneSDK(gameActivity,
                  OneSDKLocalConfig.getInstance().CORE_PAY_ERROR);
              payCallback.onPayFailed("",
                  "onOneSDKPayOrderFail：msg = "
                      + OneSDKLocalConfig
                      .getInstance().CORE_PAY_ERROR);
              InnerAnalyticsAPI.getInstance().logOrder_NotifyGameFail();
            }
          });
      minorPayment.show();
    } else {
      payWithChannel(orderParams, paramsHolder);
    }
  }

  /**
   * Creates the OneSDK order through OrderRequest and, if that succeeds, starts the channel
   * payment with the returned order id. channelPay turns each channel result into a UI-thread task
   * that reports to payCallback with the order id it holds.
   */
  private void payWithChannel(final OneSDKOrderParams orderParams, BaseOrderParams params) {
    final ChannelPay channelPay = new ChannelPay() {
      // Stays empty until PayStartTask calls setOrderId, so a failure before the order exists is
      // reported with "".
      private String orderId = "";

      @Override
      public void onCommonChannelPayCancelled() {
        gameActivity.runOnUiThread(new PayCancelTask(OneSDKFramework.this, orderId));
      }

      @Override
      public void onCommonChannelPayFail(int errorCode, String msg) {
        gameActivity.runOnUiThread(new PayFailTask(OneSDKFramework.this, orderId, errorCode, msg));
      }

      @Override
      public void onCommonChannelPaySucceed() {
        gameActivity.runOnUiThread(new PaySucceedTask(OneSDKFramework.this, orderId));
      }

      @Override
      public void onCommonChannelPayUnknow(String msg) {
        gameActivity.runOnUiThread(new PayUnknownTask(OneSDKFramework.this, orderId, msg));
      }

      @Override
      public void onOneSDKPayOrderFailed(int errorCode, String msg) {
        LogUtil.d("OneSDKCore",
            "onOneSDKPayOrderFailed errorCode :" + errorCode + "\tmsg :" + msg);
        ToastUtil.makeToastOneSDK(gameActivity,
            OneSDKLocalConfig.getInstance().CORE_PAY_ERROR);
        payCallback.onPayFailed(orderId,
            "onOneSDKPayOrderFail：msg = " + msg + "\terrorCode = " + errorCode);
        InnerAnalyticsAPI.getInstance().logOrder_NotifyGameFail();
      }

      @Override
      public void onOneSDKPayOrderSucceed() {
        LogUtil.d("OneSDKCore", "onOneSDKPayOrderSucceed");
      }

      @Override
      void setOrderId(String orderId) {
        // A null id is ignored and the previous value is kept.
        if (orderId != null) {
          this.orderId = orderId;
        }
      }
    };
    // The product id is read before the request, so PayStartTask can log it together with the
    // order id.
    final String productId = params.getProductId();
    InnerAnalyticsAPI.getInstance().logOrder_OneOrderStart();
    new OrderRequest(
        gameActivity,
        orderParams,
        params,
        new IOneSDKChannelPay() {
          @Override
          public void onOneSDKPayOrderFailed(final int errorCode, final String msg) {
            InnerAnalyticsAPI.getInstance().logOrder_OneOrderFail(
                orderParams,
                String.valueOf(errorCode));
            LogUtil.d("OneSDKCore",
                "onOneSDKPayOrderFailed errorCode :"
                    + errorCode + "\t"
                    + "msg :" + msg);

            // Error codes from 9000 to 9999 with a non-empty message show that message as the
            // toast; anything else shows the generic pay-error text. Example: 9012 with "limit
            // reached" shows "limit reached", while 10000, or 9012 with an empty message, shows
            // the generic text.
            if (errorCode < 10000 && errorCode >= 9000
                && !TextUtils.isEmpty(msg)) {
              ToastUtil.makeToast(gameActivity, msg, false);
            } else {
              ToastUtil.makeToastOneSDK(gameActivity,
                  OneSDKLocalConfig.getInstance().CORE_PAY_ERROR);
            }
            // Routed through channelPay, so the game gets onPayFailed with
            // "onOneSDKPayOrderFail：msg = ...\terrorCode = ..." and an empty order id.
            gameActivity.runOnUiThread(new OneSDKPayFailTask(channelPay, errorCode, msg));
          }

          @Override
          public void onOneSDKPayOrderSucceed(final String extras, final String orderId) {
            InnerAnalyticsAPI.getInstance().logOrder_OneOrderSuccess(
                orderParams, orderId);
            LogUtil.d("OneSDKCore", "onOneSDKPayOrderSucceed orderId :"
                + orderId + "\textraOne :" + extras);
            // This call only logs; the channel payment starts in PayStartTask on the UI thread.
            channelPay.onOneSDKPayOrderSucceed();
            gameActivity.runOnUiThread(
                new PayStartTask(channelPay, orderParams, orderId, extras, productId));
          }
        }).execute();
  }

  private void applyConfig(String appKey, String channel, String configFileName, ConfigReader configReader)
      throws JSONException {
    // Keeps the channel's reader, sets its basic values from the app key and channel version, then
    // reads the named config file; a JSONException passes up to startInit's catch.
    this.configReader = configReader;
    this.configReader.setBasic(appKey, channel);
    this.configReader.readConfigFileName(configFileName);
  }

  public HashMap<String, Param> getInitConfig() {
    // configReader is assigned only in applyConfig, during startInit.
    return configReader.getInitConfig();
  }

  public HashMap<String, Param> getLoginConfig() {
    return configReader.getLoginConfig();
  }

  public HashMap<String, Param> getPayConfig() {
    return configReader.getPayConfig();
  }

  public void destroyFloatView() {
    channelBase.destroyFloatViewImpl();
  }

  private void dismissFloatView() {
    channelBase.dismissFloatViewImpl();
  }

  public boolean isCommonFunctionSupported(String key) {
    return channelBase.commonIsSupportFunction(key);
  }

  public OneSDKChannel buildChannelInfo() {
    // Starts from an entry that uses the channel name for BI name, name and description. For app
    // channel ids of 100 or less, an entry that ChannelsReader finds replaces it; before init the
    // app channel id is 0, so the lookup uses 0.
    OneSDKChannel channel = new OneSDKChannel();
    channel.setBiName(getChannelName());
    channel.setChannelName(getChannelName());
    channel.setChannelDesc(getChannelName());

    if (getAppChannelId() <= 100) {
      ChannelsReader channelsReader = new ChannelsReader();
      OneSDKChannel listedChannel = channelsReader
          .getChannel(getAppChannelId());
      if (listedChannel != null) {
        channel = listedChannel;
      }
    }
    return channel;
  }

  public String getDeviceUUID() {
    // A null from DeviceUtils is logged and turned into an empty string, so callers never get
    // null.
    String deviceUUID = DeviceUtils.getDeviceUUID(gameActivity);
    if (deviceUUID == null) {
      LogUtil.e("OneSDKCore", "Please calling 'onesdkGetAppUUID' in or after OneSDK's callback method 'onInitSucceed'!");
      deviceUUID = "";
    }
    return deviceUUID;
  }

  // Accessors for the task classes of this package

  static Activity getGameActivity() {
    return gameActivity;
  }

  static OneSDKChannelBase getChannel() {
    return channelBase;
  }

  static Handler getHandler(OneSDKFramework framework) {
    return framework.handler;
  }

  static OperationStatus getInitStatus(OneSDKFramework framework) {
    return framework.initStatus;
  }

  static OperationStatus getChannelInitStatus(OneSDKFramework framework) {
    return framework.channelInitStatus;
  }

  static OperationStatus getLoadingStatus(OneSDKFramework framework) {
    return framework.loadingStatus;
  }

  static void setInitStatus(OneSDKFramework framework, OperationStatus status) {
    framework.initStatus = status;
  }

  static void setChannelInitStatus(OneSDKFramework framework, OperationStatus status) {
    framework.channelInitStatus = status;
  }

  static void setLoadingStatus(OneSDKFramework framework, OperationStatus status) {
    framework.loadingStatus = status;
  }

  static boolean checkInterval(OneSDKFramework framework, ActionType actionType) {
    return framework.checkInterval(actionType);
  }

  static boolean checkInitState(OneSDKFramework framework) {
    return framework.checkInit();
  }

  static boolean checkLoginState(OneSDKFramework framework) {
    return framework.checkLogin();
  }

  static void showFloatView(OneSDKFramework framework) {
    framework.showFloatView();
  }

  static void dismissFloatView(OneSDKFramework framework) {
    framework.dismissFloatView();
  }

  static void startInit(OneSDKFramework framework) {
    framework.startInit();
  }

  static void onSplashFinished(OneSDKFramework framework) {
    framework.onSplashFinished();
  }

  static void payOrder(OneSDKFramework framework, OneSDKOrderParams orderParams) {
    framework.payOrder(orderParams);
  }

  static IOneSDKAPICallback.ICompleteCallback wrapCallback(OneSDKFramework framework,
      IOneSDKAPICallback.ICompleteCallback callback) {
    return framework.wrapCallback(callback);
  }

  /**
   * Each init stage starts at PROCESSING and moves to SUCCESS or FAIL; InitResultTask waits while
   * any stage is PROCESSING and none has failed.
   */
  enum OperationStatus {
    PROCESSING, SUCCESS, FAIL
  }

  /**
   * Keys for checkInterval. Each action has its own 2-second window, so a login does not block a
   * pay.
   */
  enum ActionType {
    INIT, LOGIN, PAY, LOGOUT
  }
}
