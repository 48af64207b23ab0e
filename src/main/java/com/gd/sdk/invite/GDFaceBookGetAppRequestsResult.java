/*
 * Holds Facebook app request results: a list of request ids and one data string. The setter stores
 * the list reference it is given, so later changes to that list show here.
 */
package com.gd.sdk.invite;

import java.util.List;

/**
 * Facebook 应用请求：请求 id 列表与附带数据
 */
public class GDFaceBookGetAppRequestsResult {
    private List<String> requestIds;
    private String data;

    public GDFaceBookGetAppRequestsResult() {
    }

    public List<String> getRequestIds() {
        return requestIds;
    }

    public void setRequestIds(List<String> requestIds) {
        this.requestIds = requestIds;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
