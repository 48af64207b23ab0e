/*
 * STAND-IN for the platform plug-in's Facebook invite, not the real thing: the invite goes to the
 * content's friendIds; answers code 14 with a new request id (none when nobody was named).
 */
package com.gd.platform.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

public class GdFacebookInviteFriendsActivity extends GdBasePage {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONArray to = extraJson().getJSONArray("friendIds");
        JSONObject result = new JSONObject();
        result.put("requestId", to == null || to.isEmpty() ? null : UUID.randomUUID().toString());
        result.put("to", to == null ? new JSONArray() : to);
        answer(14, result.toJSONString());
    }
}
