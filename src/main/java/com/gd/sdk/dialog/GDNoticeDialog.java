/*
 * Shows a notice web page in a fixed-size dialog that cannot be cancelled. onCreate, run during
 * construction, sets the header title, wires the close button and adds a JavaScript-enabled
 * WebView. showNotice then loads the notice URL from the SDK config and shows the dialog. Closing
 * destroys the WebView, dismisses the dialog and hands the flag given to showNotice back to the
 * listener.
 */
package com.gd.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.gd.sdk.GDLib;
import com.gd.sdk.util.GDConstants;
import com.gd.sdk.util.ResLoader;
import com.gd.sdk.view.GDFixHelper;
import com.gd.sdk.view.GDFixLinearLayout;
import com.gd.sdk.view.GDFixView;

public class GDNoticeDialog extends GDBaseDialog {
    private GDNoticeCloseListener gdNoticeCloseListener;
    /**
     * Set by showNotice and passed unchanged to the listener when the close button is pressed.
     */
    private boolean isCopyPluginFile;
    public GDNoticeDialog(Activity activity, GDNoticeCloseListener gdNoticeCloseListener) {
        super(activity);
        this.gdNoticeCloseListener = gdNoticeCloseListener;
    }

    public interface GDNoticeCloseListener {
        void onNoticeClose(boolean isCopyPluginFile);
    }

    private TextView gd_header_title;
    private Button gd_header_back;
    private Button gd_header_close;
    private GDFixLinearLayout gd_webview_layout;
    private WebView mWebview;

    @Override
    public View onCreateView() {
        return View.inflate(activity, ResLoader.getLayout(activity, "gd_notice_dialog"), null);
    }

    @Override
    public void setSize(Dialog dialog) {
        // Called from the base constructor before this class's fields are assigned; only activity
        // is available here.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The same value is used for width and height: 980 on a pad and the design window size
        // otherwise, scaled by GDFixHelper.
        if (GDFixView.getInstance().getViewConfig(activity).isPad()) {
            // On a pad both sides are passed through GDFixHelper with 980, so the pixel width and
            // height differ only as the width and height scaling differ.
            float width = GDFixHelper.getFixWidth(activity, 980);
            float height = GDFixHelper.getFixHeight(activity, 980);
            lp.width = (int) width;
            lp.height = (int) height;
        } else {
            float width = GDFixHelper.getFixWidth(activity, GDConstants.designWindowWidth);
            float height = GDFixHelper.getFixHeight(activity, GDConstants.designWindowHeight);
            lp.width = (int) width;
            lp.height = (int) height;
        }
        dialogWindow.setAttributes(lp);
        super.setSize(dialog);
    }

    @Override
    public void onCreate() {
        gd_header_title.setText(ResLoader.getString(activity, "gd_notice_title"));
        gd_header_back.setVisibility(View.GONE);
        gd_header_close.setVisibility(View.VISIBLE);
        // The listener field is read at click time, so it is set by then even though this method
        // runs before the constructor assigns it.
        gd_header_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebview != null) {
                    // Child views are removed and the WebView destroyed before it is detached from
                    // the layout and the dialog closes.
                    mWebview.removeAllViews();
                    mWebview.destroy();
                    gd_webview_layout.removeView(mWebview);
                    mWebview = null;
                }
                cancel();
                gdNoticeCloseListener.onNoticeClose(isCopyPluginFile);
            }
        });
        mWebview = new WebView(activity);
        gd_webview_layout.addView(mWebview);
        WebSettings s = mWebview.getSettings();
        s.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load fetch the notice from the network.
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link followed from the page opens in this same WebView; returning true
                // tells WebView the host handled the load.
                view.loadUrl(url);
                return true;
            }

        });
    }

    public void showNotice(boolean isCopyPluginFile) {
        this.isCopyPluginFile = isCopyPluginFile;
        String url = GDLib.getInstance().getConfigSP(activity).getNoticeUrl();
        // Depends on mWebview created in onCreate; the URL starts loading before the dialog is
        // posted for display.
        mWebview.loadUrl(url);
        show();
    }

}
