/*
 * Payment callback with a success flag and an int point count.
 */
package com.gd.sdk.listener;

/**
 * 储值结果
 */
public interface GamedreamerPayListener {
    void onPayResult(boolean success, int point);
}
