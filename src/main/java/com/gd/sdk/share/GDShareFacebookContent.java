/*
 * Holds a link share's content URL and quote, both strings that start null. toString prints both
 * fields, with a null shown as the text null, for logs.
 */
package com.gd.sdk.share;

/**
 * Facebook 链接分享的内容（转成 JSON 交给插件页面）
 */
public class GDShareFacebookContent {
    private String contentUrl;
    private String quote;

    public GDShareFacebookContent() {
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    @Override
    public String toString() {
        return "GDShareFacebookContent{contentUrl=" + contentUrl + ", quote=" + quote + "}";
    }
}
