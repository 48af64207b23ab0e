package com.sjh.upgrade;

/**
 * 版本检查结果
 */
public enum EnumAppCheckResult {
    /** 已是最新，无需更新 */
    No_Update,
    /** 有新的整包，需要下载安装 */
    Update_Full_Package
}
