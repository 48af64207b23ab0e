/*
 * Stands in for a distribution channel's SDK by showing placeholder dialogs for login, real-name
 * lookup, payment, exit and anti-addiction callbacks, while recording which host callbacks have
 * arrived. onCreate must run first, because it stores the activity and the preferences that
 * showMsg, dp2px and login rely on. login caches the typed account, runs a PoolLoginChecker whose
 * result goes to the inherited loginListener, and then offers a choice that sets birthdayDate,
 * which verifyRealName and showRealNameVerifyView return. pay refuses to start until the
 * permission-result and enter-game flags are set, through onRequestPermissionsResult and
 * submitRoleData. The exit dialog can display those flags and the last role as a text report.
 */
package com.sybevio.app.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.sybevio.app.sdk.framework.OkHttpClientManager;
import com.sybevio.app.sdk.framework.PoolLoginChecker;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolPayCreateOrder;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderListener;
import com.sybevio.app.sdk.framework.PoolProxy;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkAntiAddiction;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;

import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Reached through the lazily created singleton. All state lives in instance fields, so the flags
 * gathered across the lifecycle build up on that one object for as long as the process lives.
 */
public class PoolProxyChannel extends PoolProxy {

    /**
     * Activity used for toasts, resources, dialogs and the window manager. It is null until
     * onCreate, and the activity overload of onRequestPermissionsResult replaces it.
     */
    private Activity mContext;
    private static PoolProxyChannel instance;
    /**
     * Public, so other code can set it; this class only reads it, in TestResulttoString.
     */
    public boolean isCalledApplication = false;
    /**
     * Each flag starts false and is set true by its matching callback. Only isCallEnterGame is
     * ever set back to false, by a create-role submit. pay reads the permission, create-role and
     * enter-game flags; the others exist only for the report.
     */
    private boolean isCalledonCreate = false, isCalledonPause = false, isCalledonStop = false, isCallonResume = false, isCallonRestart = false, isCallonStart = false, isCallonDestroy = false, isCallonSaveInstanceState = false, isCallonRestoreInstanceState = false, isCallonWindowFocusChanged = false, isCallonWindowAttributesChanged = false, isCallonRequestPermissionsResult = false, isCallonActivityResult = false, isCallonConfigurationChanged = false, isCallonNewIntent = false, isCallCreateRole = false, isCallEnterGame = false, isCallRoleUpdate = false;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static PoolProxyChannel getInstance() {
        if (instance == null) {
            synchronized (PoolProxyChannel.class) {
                if (instance == null) {
                    // Built on first request, so every caller shares the flags and dialogs state
                    // of this one object.
                    instance = new PoolProxyChannel();
                }
            }
        }
        return instance;
    }

    /**
     * Package-private, so code outside this package must use getInstance.
     */
    PoolProxyChannel() {

    }

    /**
     * 初始化sdk
     *
     * @param mContext
     */
    @Override
    public void onCreate(Activity mContext) {
        // Stored before anything else, because showMsg on the next line posts through this
        // activity.
        this.mContext = mContext;
        showMsg("调用初始化");
        PoolSdkLog.logError("测试--onCreate");
        isCalledonCreate = true;
        // Resets the helper's hasInit flag to false on every onCreate.
        PoolSdkHelper.hasInit = false;
        // getPreferences gives a file private to this activity. The editor is kept so login's
        // click handler can cache the account without reopening it.
        preferences = this.mContext.getPreferences(Context.MODE_PRIVATE);
        editor = preferences.edit();
        // The registered listener only logs the code and message it receives; it takes no other
        // action.
        PoolSdkAntiAddiction.setChannelListener(new PoolSdkAntiAddiction.ChannelListener() {
            @Override
            public void callback(final int code, final String msg) {
                PoolSdkLog.logError("channel层回调code:" + code + ",msg:" + msg);
            }

        });
    }

    /**
     * get channel params
     */
    @Override
    public void getChannelParams() {

    }

    /**
     * pixel conversion
     *
     * @param dp
     * @return
     */
    private int dp2px(int dp) {
        // Multiplies density by dp and truncates toward zero; at density 2.75, 400 gives 1100 and
        // 250 gives 687 (687.5 cut).
        return (int) (mContext.getResources().getDisplayMetrics().density * dp);
    }

    /**
     * 渠道登录<br/>
     * 1.SDK中需要在这个方法中调用登陆<br/>
     * 2.打开渠道的登录界面进行登录<br/>
     * 3.通过登陆接口获取uid和token，使用渠道的uid<br/>
     * 联调的时候，请在这个方法中测试登录，确保登录流程正常<br/>
     *
     * @param activity
     */
    @Override
    public void login(final Activity activity, String custom) {
        // Builds the login dialog in code. The typed account becomes the openId for loginCheck,
        // and after that a real-name choice dialog appears.
        showMsg("调用登录");
        PoolSdkLog.logError("测试--login");
        //登录自定义字段
        loginCustomString = custom;
        //以下仅为演示登录界面的实现流程，需要通过打包测试是否有效
        final Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView textView = new TextView(mContext);
        textView.setText("此样式为对接测试样式，最终需要打包替换");
        layout.addView(textView);

        final EditText editText = new EditText(mContext);
        //默认填写缓存的登录参数
        String openid = preferences.getString("openid", "");
        editText.setText(openid);
        editText.setHint("请输入账号");
        layout.addView(editText);

        Button button = new Button(activity);
        button.setText("登录");
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty account only shows a toast; the dialog stays open and no check runs.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    Toast.makeText(mContext, "账号为空，请输入", Toast.LENGTH_SHORT).show();
                } else {
                    //缓存用户账号参数，下次进入自动填写
                    editor.putString("openid", editText.getText().toString());
                    // commit writes synchronously, so the account is saved before loginCheck
                    // starts.
                    editor.commit();
                    //调用自己服务端获取用户登录成功信息
                    loginCheck(editText.getText().toString());
                    dialog.dismiss();
                    //测试完成 展示实名认证提示框
                    ad = new AlertDialog.Builder(activity).setTitle("此界面为实名接口测试样式").setSingleChoiceItems(new String[]{"渠道无实名认证功能", "渠道有实名功能但玩家未实名", "返回渠道实名8岁以下的生日日期", "返回渠道实名8-16岁的生日日期", "返回渠道实名16-18岁的生日日期", "返回渠道实名18岁以上的生日日期"}
                            , 0, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Row 0 gives "" (no real-name feature) and row 1 gives "0"
                                    // (not verified). Rows 2 to 5 give fixed yyyyMMdd dates chosen
                                    // to land in the age band each row names.
                                    switch (which) {
                                        case 0:
                                            birthdayDate = "";
                                            break;
                                        case 1:
                                            birthdayDate = "0";
                                            break;
                                        case 2:
                                            birthdayDate = "20200101";
                                            break;
                                        case 3:
                                            birthdayDate = "20100101";
                                            break;
                                        case 4:
                                            birthdayDate = "20030101";
                                            break;
                                        case 5:
                                            birthdayDate = "19900101";
                                            break;
                                    }
                                    // The dialog closes as soon as a row is picked, so each
                                    // showing sets the value at most once.
                                    ad.dismiss();
                                }
                            }).create();
                    ad.show();
                }
            }
        });
        layout.addView(button);
        dialog.setContentView(layout);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // About 400 by 250 dp, converted by dp2px for the current screen density.
        lp.width = dp2px(400);
        lp.height = dp2px(250);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        // A transparent window background, so only the layout's own views are drawn.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside does not close the dialog, so the button is the way through to the login
        // check.
        dialog.setCanceledOnTouchOutside(false);
        // show returns at once; login finishes before the user types anything.
        dialog.show();
    }

    /**
     * 渠道是否支持实名界面
     *
     * @return 始终支持
     */
    public boolean hasRealNameVerifyView() {
        // Always true, so the host may call showRealNameVerifyView.
        return true;
    }

    /**
     * 查询用户实名生日结果（测试时由登录后的选择框决定）
     *
     * @param activity
     * @return 用户实名信息
     * 渠道无实名认证功能：空
     * 渠道有实名功能但玩家未实名：0
     * 已实名：生日日期，例如"20200101"即2020年01月01日
     */
    @Override
    public String verifyRealName(final Activity activity) {
        showMsg("调用实名查询接口");
        PoolSdkLog.logError("测试--verifyRealName");
        // Returns whatever the post-login choice left in birthdayDate: "" before any choice, "0"
        // for unverified, or a yyyyMMdd date.
        return birthdayDate;
    }

    /**
     * 弹出实名界面，返回当前的实名生日结果
     *
     * @param params
     * @return
     */
    public String showRealNameVerifyView(Map<Object, Object> params) {
        showMsg("调用showRealNameVerifyView");
        PoolSdkLog.logError("测试--showRealNameVerifyView");
        // Ignores params and shows no view; it returns the same birthdayDate as verifyRealName.
        return birthdayDate;
    }

    //客户端监听生日结果
    private String birthdayDate = "";

    //消息提示方法
    private void showMsg(final String msg) {
        // Posting to the UI thread lets this be called from any thread, such as the OkHttp result
        // callbacks in pay; Toast needs the main looper.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                // The empty-string prefix means a null msg logs as "null" rather than throwing.
                Log.e("PoolSDK", "" + msg);
            }
        });
    }

    /**
     * 处理中心支付的支付接口<br/>
     * 1.SDK中需要在这个方法中调用支付<br/>
     * 联调的时候，需要确保这个方法的功能完整性<br/>
     *
     * @param activity
     * @param info
     */
    @Override
    public void pay(final Activity activity, final PoolPayInfo info) {
        // The checks below run in order and stop at the first unmet condition, showing a toast
        // that names the missing call.
        showMsg("调用pay检查");
        //targetSdkVersion 小于 23 或者 Android版本小于6.0,不需要运行时进行权限检查
        if(activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M || Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            isCallonRequestPermissionsResult = true;
        }
        if (!isCallonRequestPermissionsResult){
            showMsg("请调用 PoolSdkHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)");
            return;
        }
        // After a create-role submit, submitRoleData clears isCallEnterGame, so this branch fires
        // until an enter-game submit follows.
        if (isCallCreateRole && !isCallEnterGame) {
            showMsg("调用 PoolSdkHelper.submitRoleData Type_CreateRole 创建角色后，请再调用 Type_EnterGame 进入游戏一次");
            return;
        }
        // Reached when no enter-game submit has ever happened.
        if (!isCallEnterGame) {
            showMsg("请调用 PoolSdkHelper.submitRoleData Type_EnterGame 进入游戏");
            return;
        }
        showMsg("调用支付");
        PoolSdkLog.logError("测试--pay");
        //创建支付工具类
        PoolPayCreateOrder creatOrder = new PoolPayCreateOrder(info, sdkUserId, createPayCreateOrderUrl());
        //请求创建订单接口
        creatOrder.createOrder(activity, new PoolPayOrderListener() {

            @Override
            public void onCreateOrderSuccess(final PoolPayOrderInfo poolOrderInfo) {
                // The order was created, so a single-button dialog offers to post the test charge.
                final Dialog dialog = new Dialog(activity);
                Button button = new Button(activity);
                button.setText("支付测试GO");
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //当前接入后端公共接口，检测充值结果（根据实际情况）
                        String url = createPayUrl();
                        try {
                            // The body holds only the order's queryId and its post amount, taken
                            // from the order info the server returned.
                            JSONObject obj = new JSONObject();
                            obj.put("queryId", poolOrderInfo.getQueryId());
                            obj.put("amount", poolOrderInfo.getPostAmount());
                            OkHttpClientManager.getInstance().post(url, obj.toString(), new OkHttpClientManager.ResultCallback<String>() {
                                @Override
                                public void onError(Request request, Exception e) {
                                    PoolSdkLog.logError("" + e.getMessage());
                                    //充值结果,成功则toast上报成功，失败则toast上报失败，实际项目中需要根据真实充值结果提示
                                    showMsg("充值错误：" + e);
                                }

                                @Override
                                public void onResponse(String response) {
                                    PoolSdkLog.logInfo("" + response);
                                    //充值结果,成功则toast上报成功，失败则toast上报失败，实际项目中需要根据真实充值结果提示
                                    showMsg("充值提交成功,查看是否到账");
                                }
                            });
                        } catch (Exception e) {
                            //charge error
                        }
                        // Closes right after the post is queued, before any result arrives.
                        dialog.dismiss();
                    }
                });
                //设置样式
                LinearLayout layout = new LinearLayout(activity);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layout.setLayoutParams(layoutParams);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                layout.addView(button);
                dialog.setContentView(layout);
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = dp2px(400);
                lp.height = dp2px(250);
                dialogWindow.setAttributes(lp);
                dialogWindow.setGravity(Gravity.CENTER);
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                //点击对话框外部不关闭对话框
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

            @Override
            public void onCreateOrderFailed(String msg) {
                // Order-creation failure goes to the inherited pay listener with the caller's
                // custom field; nothing is reported when no listener is set.
                if (payListenter != null) {
                    payListenter.onPayFailed(info.getCustom(), msg);
                }
            }
        });
    }

    /**
     * 打开渠道中心<br/>
     * 如果渠道没有SDK中心界面，则SDK中调用这个方法不进行任何操作。<br/>
     * 1.SDK中需要在这个方法中调用打开渠道中心<br/>
     * 联调的时候，请在这个方法中测试是否可正常打开<br/>
     *
     * @param activity
     */
    @Override
    public void openChannelCenter(Activity activity) {
        // Only a toast and a log line; no center view is opened.
        showMsg("调用打开个人中心");
        PoolSdkLog.logError("测试--openChannelCenter");
    }

    @Override
    public boolean hasChannelCenter(Activity activity) {
        // False, so the host can tell there is no center to open despite openChannelCenter
        // existing.
        return false;
    }


    /**
     * 登录校验接口<br/>
     */
    private void loginCheck(String openId) {
        // createLoginInfo is inherited. The token is left empty, the timestamp is the current time
        // in milliseconds, and the openId is the typed account.
        PoolLoginInfo info = createLoginInfo();
        info.setToken("");
        info.setTimestamp(System.currentTimeMillis() + "");
        info.setOpenId(openId);
        info.setCustom(loginCustomString);
        PoolLoginChecker checker = new PoolLoginChecker(info, loginListener);
        // The checker reports to the same inherited loginListener that was handed in.
        checker.startCheck();
    }

    /**
     * 上报角色信息<br/>
     * 根据callType记录角色接口的调用情况<br/>
     *
     * @param activity
     * @param info 当前角色信息
     *             <p>
     *             callType 角色信息上报的类型：
     *             "1" : 进入游戏，必须被调用过一次才可进行充值
     *             "2" : 创建角色，之后需再调用一次进入游戏
     *             "3" : 角色升级
     */
    @Override
    public void submitRoleData(Activity activity, PoolRoleInfo info) {
        showMsg("调用上传角色信息");
        PoolSdkLog.logError("测试--submitRoleData");
        //获取用户传递的角色接口类型
        String type = info.getCallType();
        // Kept for getRoleInfo, whatever the call type is.
        this.mRoleInfo = info;
        // "2" sets create-role and clears enter-game, "1" sets enter-game and "3" sets
        // role-update; any other value only updates mRoleInfo.
        if (type.equals("2")) {
            isCallCreateRole = true;
            isCallEnterGame = false;
        } else if (type.equals("1")) {
            isCallEnterGame = true;
        } else if (type.equals("3")) {
            isCallRoleUpdate = true;
        }
    }

    /**
     * 如果渠道的SDK有退出时弹出的提醒对话框，则这个方法返回true，否则返回false
     *
     * @return
     */
    @Override
    public boolean hasExitDialog() {
        // True, so the host shows this SDK's exit dialog instead of its own.
        return true;
    }

    /**
     * 显示退出确认框<br/>
     * SDK中退出时，会调用<br/>
     * 联调的时候，在SDK初始化完成后就可以调用，这样就不会影响别的接口测试<br/>
     *
     * @param activity
     */
    @Override
    public void showExitDialog(Activity activity) {
        showMsg("调用退出对话框");
        PoolSdkLog.logError("测试--showExitDialog");
        // Only after the toast and the log does this open the three-button dialog.
        exitDialog(activity);
    }

    /**
     * 如果渠道的SDK有注销界面，则这个方法返回true，否则返回false<br/>
     */
    @Override
    public boolean hasLogout() {
        // Reports a logout feature even though logout only shows a toast.
        return true;
    }

    /**
     * 渠道logout<br/>
     *
     * @param activity
     */
    @Override
    public void logout(Activity activity) {
        showMsg("调用登出");
        PoolSdkLog.logError("测试--logout");
    }

    /**
     * 如果渠道的SDK有切换账号功能，则这个方法返回true，否则返回false
     *
     * @return
     */
    @Override
    public boolean hasSwitchAccount() {
        // Reports account switching even though switchAccount only shows a toast.
        return true;
    }

    /**
     * 渠道切换账号<br/>
     *
     * @param activity
     */
    @Override
    public void switchAccount(Activity activity) {
        showMsg("调用switchAccount");
        PoolSdkLog.logError("测试--switchAccount");

    }

    /**
     * 退出对话框<br/>
     *
     * @param mActivity
     */
    private void exitDialog(final Activity mActivity) {
        // Confirm sends the exit result, the neutral button opens the anti-addiction tester, and
        // the negative button shows the integration report.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("确定要退出游戏吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Code 1 with a success message tells the host the player chose to exit.
                exitDialogListener.onDialogResult(1, "退出成功");
            }
        });
        //展示防沉迷回调界面
        builder.setNeutralButton("防沉迷回调测试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //展示防沉迷回调测试选项
                alertDialog = new AlertDialog.Builder(mActivity).setTitle("此界面为用户防沉迷回调测试样式").setSingleChoiceItems(new String[]{"游客登录满1小时", "未成年登录满1个半小时", "未成年夜晚禁止登录", "未成年小于8岁无法充值", "未成年8到16岁充值提示", "未成年16到18岁充值提示", "游客无法充值"}
                        , 0, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Rows 0 to 2 send 1008 with play-time or login-hour messages;
                                // rows 3 to 6 send 1009 with payment messages. Tapping row 4, for
                                // example, sends 1009 with the 8-to-16 limit text.
                                switch (which) {
                                    case 0:
                                        callBackListener.poolSdkCallBack(1008,
                                                "您已体验满1小时，根据国家相关规定，请您完成实名认证方可继续体验。");
                                        break;
                                    case 1:
                                        callBackListener.poolSdkCallBack(1008,
                                                "根据国家相关规定，为了呵护未成年人健康成长，未成年人每日最多可体验游戏1.5小时。");
                                        break;
                                    case 2:
                                        callBackListener.poolSdkCallBack(1008,
                                                "根据国家相关规定，为了呵护未成年人健康成长，每日22点至次日8点，不可登录游戏。");
                                        break;
                                    case 3:
                                        callBackListener.poolSdkCallBack(1009,
                                                "根据国家规定，未成年小于8周岁用户，无法充值");
                                        break;
                                    case 4:
                                        callBackListener.poolSdkCallBack(1009,
                                                "根据国家规定，未成年8到16周岁用户，单次充值上限50元，每月累计充值上限200元");
                                        break;
                                    case 5:
                                        callBackListener.poolSdkCallBack(1009,
                                                "根据国家规定，未成年16到18岁用户，单次充值上限100元，每月累计充值上限400元");
                                        break;
                                    case 6:
                                        callBackListener.poolSdkCallBack(1009,
                                                "根据国家相关规定，请您完成实名认证。");
                                        break;
                                }
                                // Closes after one pick, so each showing sends at most one
                                // callback.
                                alertDialog.dismiss();
                            }
                        }).create();
                alertDialog.show();
            }
        });

        builder.setNegativeButton("对接测试结果", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                // Builds the report dialog on mContext rather than on the exit dialog's activity.
                LinearLayout layout = new LinearLayout(mContext);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layout.setLayoutParams(layoutParams);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                final Dialog dialog = new Dialog(mContext);
                TextView textView = new TextView(mContext);
                // A scrolling movement method lets the long report scroll inside the TextView.
                textView.setMovementMethod(ScrollingMovementMethod.getInstance());
                textView.setText(TestResulttoString());
                layout.addView(textView);

                dialog.setContentView(layout);
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                WindowManager m = mContext.getWindowManager();
                // Sized to the whole default display so the report has as much room as possible.
                lp.width = m.getDefaultDisplay().getWidth();
                lp.height = m.getDefaultDisplay().getHeight();
                dialogWindow.setAttributes(lp);
                dialogWindow.setGravity(Gravity.CENTER);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
        builder.show();
    }

    /**
     * Null until submitRoleData runs; getRoleInfo turns that into an empty line.
     */
    private PoolRoleInfo mRoleInfo;

    /**
     * 游戏品购买查询<br/>
     * 测试时仅打印传入的游戏品列表<br/>
     *
     * @param products
     */
    public void queryWithProducts(Map<Object, Object> products) {
        // Only logs the product map; nothing is queried or returned.
        showMsg("调用查询商品");
        PoolSdkLog.logError("测试--queryWithProducts");
        Log.e("queryWithProducts","queryWithProducts");
        Log.e("queryWithProducts",products.toString());
    }

    /**
     * 游戏品购买查询
     * hasQueryWithProducts就代表渠道是否实现queryWithProducts接口
     * @return
     */
    public boolean hasQueryWithProducts() {
        // True, telling the host that queryWithProducts is implemented.
        PoolSdkLog.logError("hasQueryWithProducts");
        return true;
    }

    @Override
    public void onPause(Activity activity) {
        PoolSdkLog.logError("测试--onPause");
        // Like the other lifecycle overrides below, this one only logs and sets its flag; the flag
        // never goes back to false.
        isCalledonPause = true;
    }

    @Override
    public void onStop(Activity activity) {
        PoolSdkLog.logError("测试--onStop");
        isCalledonStop = true;
    }

    @Override
    public void onResume(Activity activity) {
        PoolSdkLog.logError("测试--onResume");
        isCallonResume = true;
    }

    @Override
    public void onRestart(Activity activity) {
        PoolSdkLog.logError("测试--onRestart");
        isCallonRestart = true;
    }

    @Override
    public void onStart(Activity activity) {
        PoolSdkLog.logError("测试--onStart");
        isCallonStart = true;
    }

    @Override
    public void onDestroy(Activity activity) {
        PoolSdkLog.logError("测试--onDestroy");
        isCallonDestroy = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This override shows a toast too, so the call is visible on screen.
        showMsg("调用onSaveInstanceState");
        PoolSdkLog.logError("测试--onSaveInstanceState");
        isCallonSaveInstanceState = true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        PoolSdkLog.logError("测试--onRestoreInstanceState");
        isCallonRestoreInstanceState = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Flag only; it is never reported by TestResulttoString.
        isCallonWindowFocusChanged = true;
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        isCallonWindowAttributesChanged = true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Delegates to the parent first, then sets the flag that lets pay continue.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PoolSdkLog.logError("测试--onRequestPermissionsResult");
        isCallonRequestPermissionsResult = true;
    }

    @Override
    public void onRequestPermissionsResult(Activity mActivity, int requestCode, String[] permissions, int[] grantResults) {
        // Unlike the overload above, this one also takes the given activity as mContext, which is
        // why mContext is updated before showMsg is called.
        this.mContext = mActivity;
        showMsg("调用onRequestPermissionsResult");
        PoolSdkLog.logError("测试--onRequestPermissionsResult");
        isCallonRequestPermissionsResult = true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        showMsg("调用onActivityResult");
        PoolSdkLog.logError("测试--onActivityResult");
        // Flag only; the request and result codes are ignored.
        isCallonActivityResult = true;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        showMsg("调用onConfigurationChanged");
        PoolSdkLog.logError("测试--onConfigurationChanged");
        isCallonConfigurationChanged = true;
    }


    @Override
    public void onNewIntent(Activity mActivity, Intent intent) {
        showMsg("调用onNewIntent");
        PoolSdkLog.logError("测试--onNewIntent");
        // The new intent is not stored or read.
        isCallonNewIntent = true;
    }


    /**
     * Copied into each login check; null until login is called.
     */
    private String loginCustomString;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Holds the real-name choice dialog so its own click handler can dismiss it.
     */
    private AlertDialog ad;
    /**
     * Holds the anti-addiction choice dialog for the same reason.
     */
    AlertDialog alertDialog;

    private String getRoleInfo() {
        // verboseInfo of the last submitted role, or an empty string before any submit.
        return mRoleInfo == null ? "" : mRoleInfo.verboseInfo();
    }

    public String TestResulttoString() {
        // Lists the application flag, six lifecycle flags from onCreate to onDestroy, and the
        // three role flags, then the last role details. The other callback flags are set but not
        // shown here.
        return "各生命周期调用情况：" + "\nApplication=" + isCalledApplication + "\nonCreate=" + isCalledonCreate + "\nonPause=" + isCalledonPause
                + "\nonStop=" + isCalledonStop + "\nonResume=" + isCallonResume + "\nonRestart=" + isCallonRestart + "\nonStart=" + isCallonStart
                + "\nonDestroy=" + isCallonDestroy + "\n----------------------------------------------------------------------"
                + "\n统计接口调用情况：" + "\n创建角色=" + isCallCreateRole + "\n进入游戏=" + isCallEnterGame + "\n角色升级=" + isCallRoleUpdate
                +"\n----------------------------------------------------------------------"
                + "\n最后一次调用角色统计信息：" + "\n"+getRoleInfo();
    }

}
