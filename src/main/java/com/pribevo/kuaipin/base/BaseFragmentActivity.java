/*
 * Base activity that every screen in the app extends: it locks orientation, injects views, wires
 * the title bar back button and then calls the subclass hooks initView, initListener and initData
 * in that order during onCreate. After those hooks it registers for instant-message events, may
 * ask the server whether an update exists, and on the identity-selection screen shows the privacy
 * dialog until accepted. While resumed it listens for a login broadcast that reports call status
 * through callStatus. It also offers animated navigation, field and toast helpers, and lazily
 * created dialogs that are reused per activity and dismissed in onDestroy.
 */
package com.pribevo.kuaipin.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;

import com.alibaba.fastjson.JSON;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.login.LoginActivity;
import com.pribevo.kuaipin.activity.login.SelectIdentityActivity;
import com.pribevo.kuaipin.activity.universal.WebViewActivity;
import com.pribevo.kuaipin.activity.welcome.WelcomeActivity;
import com.pribevo.kuaipin.bean.LaunchBean;
import com.pribevo.kuaipin.dialog.AAShowDialog;
import com.pribevo.kuaipin.dialog.PrivacyDialog;
import com.pribevo.kuaipin.interfaces.JGimListener;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.AAToast;
import com.pribevo.kuaipin.utils.AAViewCom;
import com.pribevo.kuaipin.utils.AppManager;
import com.pribevo.kuaipin.utils.SpUtils;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.pribevo.kuaipin.widget.AppTitleBar;
import com.pribevo.kuaipin.widget.CustomDialog;
import com.pribevo.kuaipin.widget.DefiniteDialog;
import com.pribevo.kuaipin.widget.MsgDialog;
import com.king.app.dialog.AppDialog;
import com.king.app.dialog.AppDialogConfig;
import com.king.app.updater.AppUpdater;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.xutils.common.util.LogUtil;
import org.xutils.x;

public abstract class BaseFragmentActivity extends SwipeBackActivity implements View.OnClickListener {
    public static final String ACTION_EXIT_APP = "ACTION_EXIT_APP";

    /**
     * Points at this activity; set in onCreate and again in onResume, and used as the context for
     * helpers and dialogs.
     */
    public Activity myActivity;
    public final String bundleData = "bundleData";
    public boolean reqShowAlert = true;
    public static boolean isKill;

    public DefiniteDialog mDefiniteDialog;
    public MsgDialog mDialog;
    public PrivacyDialog mPrivacyDialog;
    CustomDialog customDialog;

    protected AppTitleBar mTitleBar;

    /**
     * Lifecycle order: register with AppManager first so the activity is tracked even if a hook
     * throws, then inject views so findViewById can see the layout before the title bar lookup.
     * setListener must run after mTitleBar is assigned, and the abstract hooks run before the
     * event receiver, update check and privacy prompt.
     */
    private boolean isKillapp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        // Android 8.0 上不锁定竖屏
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        x.view().inject(this);
        reqShowAlert = true;
        myActivity = this;
        // Null when the layout has no view with this id; setListener then skips the back button
        // wiring.
        mTitleBar = (AppTitleBar) findViewById(R.id.app_title_bar);
        setListener();
        initView();
        initListener();
        initData();
        JMessageClient.registerEventReceiver(this);
        upApp();
        yinsi();
    }

    /**
     * Only the identity-selection screen prompts, and only while the stored privacy flag is false;
     * accepting the dialog sets that flag, so the prompt stops after one acceptance.
     */
    private void yinsi() {
        if (myActivity instanceof SelectIdentityActivity) {
            if (!UserManager.getPrivacy()) {
                showPrivacyDialog();
            }
        }
    }

    /**
     * Skipped on the welcome screen, and skipped whenever the stored "app_is_up" flag is false.
     * The request sends an empty parameter map. Failures and errors are ignored, so no dialog
     * appears.
     */
    private void upApp() {
        if (this instanceof WelcomeActivity) return;
        if (SpUtils.getBool(getApplicationContext(), "app_is_up")) {
            HashMap<String, String> map = new HashMap<>();
            DataInterface.getInstance().launch(map, new OnResponseListener() {
                @Override
                public void onSuccess(Object response) {
                    LaunchBean bean = fromJson(response.toString(), LaunchBean.class);
                    // A force value of exactly 1 makes the update mandatory; any other value lets
                    // the user decline. A null URL means no dialog at all.
                    boolean flag = bean.getAppUpdateForce() == 1;
                    if (bean.getAppUrl() != null) {
                        toUpAPP(bean.getAppUrl(), bean.getAppUpdateMsg(), flag);
                    }
                }

                @Override
                public void onFailed(int errcode, String errmsg) {

                }

                @Override
                public void onError(int errcode, String errmsg) {

                }
            });
        }
    }

    /**
     * Builds the update dialog; the OK button downloads the package under a fixed file name and
     * closes the dialog. The cancel button depends on force: mandatory updates exit the whole app
     * through AppManager, optional ones clear "app_is_up" so upApp stops checking on later
     * screens.
     */
    private void toUpAPP(String url, String content, boolean force) {
        LogUtil.i("进入升级流程");
        AppDialogConfig config = new AppDialogConfig();
        config.setTitle("有新版本升级").setOk("升级").setContent(content).setOnClickOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName = "huahuazhipin.apk";
                AppUpdater updater = new AppUpdater.Builder().serUrl(url).setFilename(fileName).build(getApplicationContext());
                updater.start();
                AppDialog.INSTANCE.dismissDialogFragment(getSupportFragmentManager());
            }
        });

        if (force) {
            config.setCancel("退出").setOnClickCancel(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppManager.getInstance().AppExit(getApplicationContext());
                }
            });
        } else {
            config.setCancel("取消").setOnClickCancel(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpUtils.setBool("app_is_up", false);
                    AppDialog.INSTANCE.dismissDialogFragment(getSupportFragmentManager());
                }
            });
        }
        AppDialog.INSTANCE.showDialogFragment(getSupportFragmentManager(), config);
    }

    /**
     * 收到极光消息
     *
     * @param event
     */
    public void onEvent(MessageEvent event) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        myActivity = this;
        // Registered on every resume and unregistered in onPause, so each register is matched by
        // exactly one unregister; the welcome screen does neither.
        if (!(this instanceof WelcomeActivity)) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.pribevo.kuaipin.login");
            registerReceiver(receiver, filter);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!(this instanceof WelcomeActivity)) {
            if (receiver != null) {
                LogUtil.i("注销广播BaseBroadcastReceiver");
                unregisterReceiver(receiver);
            }
        }
        MobclickAgent.onPause(this);
    }

    /**
     * Finishes without the custom back animation, unlike animFinish.
     */
    public void goback(View view) {
        myActivity.finish();
    }

    /**
     * Back arrow finishes with the reverse animation and then hides the keyboard.
     */
    protected void setListener() {
        if (mTitleBar != null) {
            mTitleBar.getBack().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    animFinish();
                    hideSoftKeyboard();
                }
            });
        }
    }

    /**
     * 输入法的收起控制
     */
    protected void hideSoftKeyboard() {
        // Uses the focused view's window token; with nothing focused there is no token, so nothing
        // happens. Exceptions are printed and swallowed.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null && imm != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called from onCreate after view injection and title bar setup.
     */
    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();

    /**
     * activity 之间传输使用动画
     *
     * @param c
     */
    public void animStartActivity(Class c) {
        // overridePendingTransition must follow startActivity so the custom enter and exit
        // animation applies to this transition. The other three start variants follow the same
        // order.
        startActivity(new Intent(myActivity, c));
        myActivity.overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
    }

    /**
     * activity 带返回值的 之间传输使用动画
     *
     * @param c
     */
    public void animStartActivityForResult(Class c, int code) {
        startActivityForResult(new Intent(myActivity, c), code);
        myActivity.overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
    }

    /**
     * activity 跳转使用动画
     *
     * @param c
     */
    public void animStartActivityForResult(Intent c, int code) {
        startActivityForResult(c, code);
        myActivity.overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
    }

    /**
     * activity 跳转使用动画
     *
     * @param c
     */
    public void animStartActivity(Intent c) {
        startActivity(c);
        myActivity.overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
    }


    /**
     * 带有点击移动的按键
     *
     * @param view
     */
    public void executeAnimation(View view) {
        // Shrinks to 95 percent around the view centre in 100 ms, then the single reverse repeat
        // grows it back, so the press effect lasts about 200 ms and ends at full size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(100);
        scaleAnimation.setRepeatCount(1);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        view.startAnimation(scaleAnimation);
    }

    //重写返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back press on an activity that is not the task root is handled here; on the root
        // activity the default handling runs instead.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !this.isTaskRoot()) {

            animFinish();
            myActivity.overridePendingTransition(R.anim.fragment_back_enter, R.anim.fragment_back_exit);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The reverse animation is skipped on the task root.
     */
    public void animFinish() {
        finish();
        if (!this.isTaskRoot()) {
            myActivity.overridePendingTransition(R.anim.fragment_back_enter, R.anim.fragment_back_exit);
        }

    }

    public String getStrFrEdit(int resid) {
        return AACom.getStrFrEdit(myActivity, resid);
    }

    public void setStrToEdit(int resid, String str) {
        AAViewCom.getEt(myActivity, resid).setText(str);
    }

    public void setStrToTv(int resid, String str) {
        AAViewCom.getTv(myActivity, resid).setText(str);
    }

    public String getStrFrTv(int resid) {
        return AACom.getStrFrTv(myActivity, resid);
    }

    public boolean isEditEmpty(int resid) {
        return AACom.isEditEmpty(myActivity, resid);
    }

    public boolean isTvEmpty(int resid) {
        return AACom.isTvEmpty(myActivity, resid);
    }

    /**
     * 显示toast 风格信息显示框
     *
     * @param mToast
     */
    public void toastShow(String mToast) {
        AAToast.toastShow(getApplicationContext(), mToast);
    }

    /**
     * 显示提示对话框
     *
     * @param title 标题
     * @param msg   信息
     */
    public void showAlert(String title, String msg) {
        AAShowDialog.showAlert(myActivity, title, msg);
    }

    public void showAlert(String msg) {
        AAShowDialog.showAlert(myActivity, msg);
    }

    public void showAlert(boolean f, String title, String msg, String yes) {
        AAShowDialog.showAlert(f, myActivity, title, msg, yes);
    }

    /**
     * Stops at the first empty field in array order and returns true. With a hint, it toasts the
     * hint, adding the fixed prefix if the hint lacks it; for example hint "name" becomes prefix +
     * "name". Without a hint it returns true with no toast. An empty array, or all fields filled,
     * returns false.
     */
    public boolean checkHaveEditEmpty(Integer[] res) {
        for (int i : res) {
            if (isEditEmpty(i)) {
                if (AAViewCom.getEt(myActivity, i).getHint() == null) {
                    return true;
                }
                String hint = AAViewCom.getEt(myActivity, i).getHint().toString();
                if (!hint.startsWith("请输入")) {
                    hint = "请输入" + hint;
                }
                toastShow(hint);
                return true;
            }

        }
        return false;
    }

    public void setEditUnEnabled(Integer[] res) {
        for (int es : res) {
            AAViewCom.getEt(myActivity, es).setEnabled(false);
        }
    }

    // 广播方法
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.i("收到广播：" + action + "---errcode=" + intent.getIntExtra("errcode", 0) + "---action=" + action);
            if (action != null && action.equals("com.pribevo.kuaipin.login")) {
                int type = intent.getIntExtra("type", 0);
                if (type == 818) {
                    String call_status = intent.getStringExtra("call_status");
                    if (!TextUtils.isEmpty(call_status)) {
                        if (call_status.equals(JGimListener.STATUS_CONNECTED)) {
                            callStatus(2);
                            LogUtil.i("极光音视频-音频通话已接通");
                        }
                    }
                }
            }
        }
    };

    /**
     * No-op hook; subclasses override it to react to call-status changes from the receiver.
     */
    public void callStatus(int type) {

    }

    /**
     * json 转换成JavaBean
     *
     * @param json
     * @param clazz
     */
    public <T> T fromJson(String json, Class<T> clazz) {
        // Parses with fastjson into the given class; upApp relies on it for the launch response.
        return JSON.parseObject(json, clazz);
    }

    /**
     * 把对象转换成 jsonString
     *
     * @param o
     * @return
     */
    public String toJson(Object o) {
        return JSON.toJSONString(o);
    }

    /**
     * 日志打印
     */
    public void logi(String content) {
        LogUtil.i("日志：" + content);
    }

    /**
     * Scales by screen density and truncates; at density 1.5, 15 dp gives 22.5 and returns 22.
     */
    public int dp2px(int dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * Lazily creates one MsgDialog per activity and reuses it; this only sets its title and
     * message, and the caller shows it.
     */
    public void showDialog(String title, String msg) {
        if (mDialog == null) {
            mDialog = new MsgDialog(myActivity, R.style.add_dialog);
        }
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setDialog_title(title);
        mDialog.setDialog_msg(msg);
    }

    /**
     * Shares mDefiniteDialog with showLogin and the four-argument overload, so any setting not
     * overwritten here carries over from an earlier use. This includes the hidden clear button
     * from showLogin and custom OK text from the overload.
     */
    public void showDefiniteDialog(String title, String msg, View.OnClickListener onDoClick) {
        if (mDefiniteDialog == null) {
            mDefiniteDialog = new DefiniteDialog(myActivity, R.style.add_dialog);
        }
        mDefiniteDialog.setOnClick(onDoClick);
        mDefiniteDialog.setCanceledOnTouchOutside(false);
        mDefiniteDialog.setDialog_title(title);
        mDefiniteDialog.setDialog_msg(msg);
    }

    /**
     * Cannot be dismissed with back or an outside touch; only the accept button closes it, and
     * that also stores acceptance. The read link opens the bundled privacy page in a web view
     * while the dialog stays up.
     */
    public void showPrivacyDialog() {
        if (mPrivacyDialog == null) {
            mPrivacyDialog = new PrivacyDialog(myActivity, R.style.add_dialog);
        }
        mPrivacyDialog.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPrivacyDialog.dismiss();
                UserManager.setPrivacy(true);
            }
        });
        mPrivacyDialog.setToRead(new PrivacyDialog.onToRead() {
            @Override
            public void onToRead() {
                LogUtil.i("隐私协议点击");
                Intent intent = new Intent(myActivity, WebViewActivity.class);
                intent.putExtra("url", "file:///android_asset/www/privacy.html");
                animStartActivity(intent);
            }
        });
        mPrivacyDialog.setCancelable(false);
        mPrivacyDialog.show();
    }

    public void showDefiniteDialog(String title, String okStr, String msg, View.OnClickListener onDoClick) {
        if (mDefiniteDialog == null) {
            mDefiniteDialog = new DefiniteDialog(myActivity, R.style.add_dialog);
        }
        mDefiniteDialog.setOnClick(onDoClick);
        mDefiniteDialog.setCanceledOnTouchOutside(false);
        mDefiniteDialog.setDialog_title(title);
        mDefiniteDialog.setDialog_msg(msg);
        mDefiniteDialog.setOKtext(okStr);
    }

    /**
     * The confirm button opens login, passing the stored user identity as "user", and finishes
     * this activity, so returning does not land back here.
     */
    public void showLogin() {
        if (mDefiniteDialog == null) {
            mDefiniteDialog = new DefiniteDialog(myActivity, R.style.add_dialog);
        }
        mDefiniteDialog.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(myActivity, LoginActivity.class);
                intent.putExtra("user", UserManager.getUserIdentity());
                animStartActivity(intent);
                finish();
            }
        });
        mDefiniteDialog.isShowClear(false);
        mDefiniteDialog.setCanceledOnTouchOutside(false);
        mDefiniteDialog.setDialog_title("登录提醒");
        mDefiniteDialog.setDialog_msg("需要登录或注册才可进行操作");
        mDefiniteDialog.show();
    }

    /**
     * The loading dialog is created on first use and reused afterwards.
     */
    public void loadingShow() {
        if (customDialog != null) {
            customDialog.show();
        } else {
            customDialog = new CustomDialog(myActivity, "正在加载...");
            customDialog.show();
        }

    }

    /**
     * Does nothing if loadingShow was never called.
     */
    public void loadingClose() {
        if (customDialog != null) {
            customDialog.dismiss();
        }

    }

    @Override
    protected void onDestroy() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (mDefiniteDialog != null) {
            mDefiniteDialog.dismiss();
        }

        if (customDialog != null) {
            customDialog.dismiss();
        }
        if (mPrivacyDialog != null) {
            mPrivacyDialog.dismiss();
        }
        AppManager.getInstance().killActivity(this);
        JMessageClient.unRegisterEventReceiver(this); //注销接收消息事件
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Abstract request hook; nothing in this class calls it.
     */
    public abstract void reqData();

    /**
     * Consumes back key events whose repeat count is 0, which covers both press and release, so a
     * dialog using this listener stays open on back. Held-key repeats and all other keys return
     * false for default handling.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // 拦截返回键
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                return true;
            } else {
                return false;
            }
        }
    };


}
