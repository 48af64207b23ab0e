/*
 * Plain holder for four strings the SDK uses: an error text, an OK button label, a game code and a
 * platform. Each value stays null until its setter is called, because the no-argument constructor
 * sets nothing.
 */
package com.gd.sdk.util.dto;

/**
 * SDK 用到的字符串资源：错误提示、确定按钮、游戏代码、平台
 */
public class GDResInfo {
    private String gdSdkError;
    private String gdOk;
    private String gameCode;
    private String platform;

    public GDResInfo() {
    }

    public String getGdSdkError() {
        return gdSdkError;
    }

    public void setGdSdkError(String gdSdkError) {
        this.gdSdkError = gdSdkError;
    }

    public String getGdOk() {
        return gdOk;
    }

    public void setGdOk(String gdOk) {
        this.gdOk = gdOk;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
