/*
 * STAND-IN for the platform plug-in's pages (a sign-in, billing and server-list service that is
 * not rebuilt), not the real thing. Shared code of every page: a plain vertical screen, the extra
 * GDPluginActivityHelper put, the answer through GDController.handlerResult, the last server
 * chosen and the billing answer (unpaid unless a test calls setPayForTest(true)).
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gd.sdk.plugin.GDPluginActivityHelper;
import com.gd.sdk.util.GDController;

import java.util.HashMap;

public class GdBasePage extends Activity {
    private static boolean sPayForTest;

    protected LinearLayout mRoot;

    /** Test hook: billing pages pay only after a test's own call of this. */
    public static void setPayForTest(boolean pay) {
        sPayForTest = pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRoot = new LinearLayout(this);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        setContentView(mRoot);
    }

    /** String[], HashMap, JSON string, or null when started without one. */
    protected Object extra() {
        Bundle b = getIntent().getExtras();
        return b == null ? null : b.get(GDPluginActivityHelper.EXTRA);
    }

    @SuppressWarnings("unchecked")
    protected HashMap<String, String> extraMap() {
        Object o = extra();
        return o instanceof HashMap ? (HashMap<String, String>) o : new HashMap<String, String>();
    }

    protected JSONObject extraJson() {
        Object o = extra();
        return o instanceof String ? JSON.parseObject((String) o) : new JSONObject();
    }

    protected Button addButton(String tag, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setTag(tag);
        button.setText(tag);
        button.setOnClickListener(listener);
        mRoot.addView(button);
        return button;
    }

    protected EditText addField(String tag, String text) {
        EditText field = new EditText(this);
        field.setTag(tag);
        field.setText(text);
        mRoot.addView(field);
        return field;
    }

    protected void answer(int code, String json) {
        GDController.getInstance().handlerResult(code, json);
        finish();
    }

    private SharedPreferences prefs() {
        return getSharedPreferences("gd_platform_stand_in", MODE_PRIVATE);
    }

    /** The last server chosen on the server pages, or null. */
    protected JSONObject lastServer() {
        String s = prefs().getString("server", null);
        return s == null ? null : JSON.parseObject(s);
    }

    protected JSONObject saveServer(String code) {
        JSONObject server = new JSONObject();
        server.put("servercode", code);
        server.put("servername", "S" + code);
        prefs().edit().putString("server", server.toJSONString()).apply();
        return server;
    }

    /** Code 3; the points are the digits of the item asked for (e.g. "gem_60" gives 60). */
    protected void answerPay(String item) {
        String digits = item == null ? "" : item.replaceAll("[^0-9]", "");
        int point = digits.length() > 0 && digits.length() < 10 ? Integer.parseInt(digits) : 0;
        boolean paid = sPayForTest && point > 0;
        JSONObject result = new JSONObject();
        result.put("state", paid);
        result.put("point", paid ? point : 0);
        answer(3, result.toJSONString());
    }
}
