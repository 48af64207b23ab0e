/*
 * STAND-IN for the platform plug-in's member center, not the real thing: close and logout answer
 * code 7 ("close" / "logout"); one bind button per configured login type other than "account"
 * answers code 21.
 */
package com.gd.platform.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.gd.sdk.GDLib;

public class GdMemberCenterActivity extends GdBasePage {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addButton("gd_member_close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(7, "close");
            }
        });
        addButton("gd_member_logout", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(7, "logout");
            }
        });
        for (final String type : GDLib.getInstance().getConfigSP(this).getLoginType().split(",")) {
            if (type.isEmpty() || type.equals("account")) {
                continue;
            }
            addButton("gd_member_bind_" + type, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject bind = new JSONObject();
                    bind.put("action", "bind");
                    bind.put("bindType", type);
                    answer(21, bind.toJSONString());
                }
            });
        }
    }
}
