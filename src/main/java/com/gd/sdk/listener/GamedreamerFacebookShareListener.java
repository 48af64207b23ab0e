package com.gd.sdk.listener;

/**
 * Facebook 分享结果，1 为成功
 */
public interface GamedreamerFacebookShareListener {
    void onFacebookShare(int state);
}
