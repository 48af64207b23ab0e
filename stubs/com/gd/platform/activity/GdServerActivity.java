/*
 * STAND-IN for the platform plug-in's server list, not the real thing: a field with the server
 * code (the request's "serverCode", else the last server) and an enter button; answers code 2
 * with the server chosen, which becomes the last server.
 */
package com.gd.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

public class GdServerActivity extends GdBasePage {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = extraMap().get("serverCode");
        JSONObject last = lastServer();
        if (code == null && last != null) {
            code = last.getString("servercode");
        }
        final EditText field = addField("gd_server_code", code == null ? "" : code);
        addButton("gd_server_enter", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String chosen = field.getText().toString().trim();
                if (!chosen.isEmpty()) {
                    answer(2, saveServer(chosen).toJSONString());
                }
            }
        });
    }
}
