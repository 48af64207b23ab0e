/*
 * STAND-IN for the platform plug-in's sign-in page, not the real thing: the user id is the
 * account typed, token and session id are generated, the user is stored, then codes 20 and 1.
 */
package com.gd.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.util.GDController;

import java.util.UUID;

public class GdSdkLoginActivity extends GdBasePage {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText account = addField("gd_account", "");
        addButton("gd_login", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = account.getText().toString().trim();
                if (userId.isEmpty()) {
                    Toast.makeText(GdSdkLoginActivity.this, "account is required", Toast.LENGTH_SHORT).show();
                    return;
                }
                GDInfoUser info = new GDInfoUser();
                info.setUserid(userId);
                info.setLoginType(1);
                info.setToken(UUID.randomUUID().toString());
                info.setSessionid(UUID.randomUUID().toString());
                GDLib.getInstance().saveUserInfo(GdSdkLoginActivity.this, info);

                JSONObject event = new JSONObject();
                event.put("user_id", userId);
                event.put("login_type", "1");
                GDController.getInstance().handlerResult(20, event.toJSONString());

                JSONObject user = new JSONObject();
                user.put("userId", userId);
                user.put("token", info.getToken());
                user.put("sessionId", info.getSessionid());
                JSONObject login = new JSONObject();
                login.put("user", user);
                login.put("server", lastServer());
                answer(1, login.toJSONString());
            }
        });
    }
}
