/*
 * STAND-IN for the platform plug-in's server check, not the real thing: a request with a
 * "serverCode" passes (the server is saved as the last one), one without fails. Answers code 8,
 * in the game-controlled shape when the request map has "isControlByGame".
 */
package com.gd.platform.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class GdCheckUserServerActivity extends GdBasePage {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<String, String> map = extraMap();
        String code = map.get("serverCode");
        boolean success = code != null && !code.isEmpty();
        JSONObject server = success ? saveServer(code) : new JSONObject();
        if (!map.containsKey("isControlByGame")) {
            answer(8, server.toJSONString());
            return;
        }
        JSONObject result = new JSONObject();
        result.put("isControByGame", true);
        result.put("isSuccess", success);
        result.put("server", server);
        result.put("failMsg", success ? null : "serverCode is required");
        answer(8, result.toJSONString());
    }
}
