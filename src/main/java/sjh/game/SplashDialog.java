/*
 * Full-screen black dialog over an activity that shows the app name, a horizontal progress bar and
 * a percent text. Progress is kept as a double clamped to 0..100 and displayed as its integer
 * part. The views are built in the constructor, so progress can be set before or while the dialog
 * is showing. gameInitComplete fills the bar and closes the dialog.
 */
package sjh.game;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import sjh.game.utils.DeviceUtil;

/**
 * 自定义启动页：盖在 Activity 上的全屏对话框，显示游戏加载进度，游戏初始化完成后关闭。
 */
public class SplashDialog extends Dialog {

    /**
     * Used to build the views and to check isFinishing before show.
     */
    private Activity mActivity;
    private ProgressBar mProgressBar;
    private TextView mPercentView;
    // 进度用 double 累加，小数的进度增量不会丢失
    private double mPercent = 0;

    public SplashDialog(Activity activity) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.mActivity = activity;
        // 启动页只能由游戏关闭，返回键和点击都不能关掉
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(createView());
        // Displays 0% at once, because mPercent starts at 0.
        showPercent();
    }

    private LinearLayout createView() {
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);
        // 32 dp in pixels, e.g. 64 px at density 2.0; also used as the bar's top margin.
        int padding = (int) (32 * mActivity.getResources().getDisplayMetrics().density);
        root.setPadding(padding, 0, padding, 0);

        TextView nameView = new TextView(mActivity);
        nameView.setText(DeviceUtil.getAppName(mActivity));
        nameView.setTextColor(Color.WHITE);
        nameView.setTextSize(22);
        nameView.setGravity(Gravity.CENTER);
        root.addView(nameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The horizontal style attribute is needed because the default ProgressBar is a spinner
        // that shows no progress value.
        mProgressBar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.topMargin = padding;
        root.addView(mProgressBar, barParams);

        mPercentView = new TextView(mActivity);
        mPercentView.setTextColor(Color.WHITE);
        mPercentView.setGravity(Gravity.CENTER);
        root.addView(mPercentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    public void showSplash() {
        // Showing a dialog for a finishing activity can throw BadTokenException, so show is
        // skipped then, and also when the dialog is already showing.
        if (!isShowing() && !mActivity.isFinishing()) {
            show();
        }
    }

    public void dismissSplash() {
        // Calling this again after the dialog has closed does nothing.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * 设置进度，限定在 0~100
     */
    public void setPercent(int percent) {
        // Replaces the progress: 150 is stored as 100 and -5 as 0.
        updatePercent(percent);
    }

    /**
     * 在当前进度上增加
     */
    public void addPercent(int percent) {
        // Adds to the stored double, so once at 100 any further add stays at 100.
        updatePercent(mPercent + percent);
    }

    public void addPercent(double percent) {
        // Fractions build up: three adds of 0.4 give about 1.2, shown as 1%.
        updatePercent(mPercent + percent);
    }

    /**
     * 游戏初始化完成：进度到 100 并关闭启动页
     */
    public void gameInitComplete() {
        updatePercent(100);
        dismissSplash();
    }

    private void updatePercent(double percent) {
        if (percent > 100) {
            percent = 100;
        } else if (percent < 0) {
            percent = 0;
        }
        mPercent = percent;
        showPercent();
    }

    private void showPercent() {
        // Truncates instead of rounding, so 99.9 still shows 99.
        int value = (int) mPercent;
        mProgressBar.setProgress(value);
        mPercentView.setText("加载中... " + value + "%");
    }
}
