/*
 * STAND-IN for the channel SDK framework's role info (com.sybevio.app.sdk.framework), not the real
 * thing: written from its callers only.
 */
package com.sybevio.app.sdk.framework;

/**
 * A role report. callType: "1" enter game, "2" create role, "3" role level up.
 */
public class PoolRoleInfo {
    private String callType;
    private String roleId;
    private String roleName;
    private String roleLevel;

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String verboseInfo() {
        return "callType=" + callType + "\nroleId=" + roleId + "\nroleName=" + roleName + "\nroleLevel=" + roleLevel;
    }
}
