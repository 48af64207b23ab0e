/*
 * STAND-IN for the platform plug-in's bind page, not the real thing: one button per bind type
 * asked for (String[] extra) and a close button; answers code 22.
 */
package com.gd.platform.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.gd.sdk.GDLib;

public class GdNewBindActivity extends GdBasePage {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addButton("gd_bind_close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(22, "close");
            }
        });
        Object types = extra();
        if (!(types instanceof String[])) {
            return;
        }
        for (final String type : (String[]) types) {
            addButton("gd_bind_" + type, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Binding needs a signed-in user; the bound account is that user.
                    String userId = GDLib.getInstance().getUserInfo(GdNewBindActivity.this).getUserid();
                    JSONObject result = new JSONObject();
                    result.put("bindType", type);
                    result.put("bindResult", userId == null ? "fail" : "success");
                    result.put("bindInfo", userId == null ? "no user signed in" : userId);
                    answer(22, result.toJSONString());
                }
            });
        }
    }
}
