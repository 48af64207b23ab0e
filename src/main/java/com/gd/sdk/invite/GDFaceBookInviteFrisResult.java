/*
 * Holds one invite result: a single request id and the list of invited friend ids. The list is
 * stored by reference as passed, and both fields start null.
 */
package com.gd.sdk.invite;

import java.util.List;

/**
 * Facebook 邀请好友结果：请求 id 与被邀请的好友 id
 */
public class GDFaceBookInviteFrisResult {
    private String requestId;
    private List<String> to;

    public GDFaceBookInviteFrisResult() {
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public List<String> getTo() {
        return to;
    }

    public void setTo(List<String> to) {
        this.to = to;
    }
}
