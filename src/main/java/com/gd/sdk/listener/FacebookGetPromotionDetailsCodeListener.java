package com.gd.sdk.listener;

/**
 * 促销详情查询监听器（只被保存，没有回调）
 */
public interface FacebookGetPromotionDetailsCodeListener {
}
