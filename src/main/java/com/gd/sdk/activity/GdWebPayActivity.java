package com.gd.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.gd.sdk.util.GDController;

/**
 * 网页储值页（GDSDK.gamedreamerWebPay 和 handlerResult code 23 打开，extra "URL" 是储值页地址）。
 * The pay page reports its result through the JavaScript interface named {@link #JS_NAME}:
 * <pre>window.GDWebPay.payResult(true, 100);   // state: paid or not, point: points bought</pre>
 * The page then answers GDController.handlerResult(19, {"state":..,"point":..}) and closes.
 */
public class GdWebPayActivity extends Activity {
    private static final String TAG = "GdWebPayActivity";
    public static final String JS_NAME = "GDWebPay";

    private WebView mWebView;
    // The first result counts; a page that reports twice does not pay the listener twice.
    private boolean isAnswered = false;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links of the pay page open inside this page, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.addJavascriptInterface(new PayBridge(), JS_NAME);
        setContentView(mWebView);

        String url = getIntent().getStringExtra("URL");
        Log.d(TAG, "web pay url:" + url);
        mWebView.loadUrl(url);
    }

    /**
     * Called by the pay page's JavaScript (on the WebView's own thread).
     */
    public class PayBridge {
        @JavascriptInterface
        public void payResult(final boolean state, final int point) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAnswered) {
                        return;
                    }
                    isAnswered = true;
                    JSONObject json = new JSONObject();
                    json.put("state", state);
                    json.put("point", point);
                    GDController.getInstance().handlerResult(19, json.toJSONString());
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.removeJavascriptInterface(JS_NAME);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
