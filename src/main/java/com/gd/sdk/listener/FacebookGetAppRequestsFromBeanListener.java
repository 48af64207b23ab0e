/*
 * Callback that receives the app requests result bean in one call.
 */
package com.gd.sdk.listener;

import com.gd.sdk.invite.GDFaceBookGetAppRequestsResult;

/**
 * Facebook 应用请求
 */
public interface FacebookGetAppRequestsFromBeanListener {
    void onResult(GDFaceBookGetAppRequestsResult result);
}
