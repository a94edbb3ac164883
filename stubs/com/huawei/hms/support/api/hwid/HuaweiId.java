/* Stand-in for Huawei HMS's HuaweiId (com.huawei.hms.support.api.hwid): the sign-in API and its scope, as names. */
package com.huawei.hms.support.api.hwid;

public final class HuaweiId {
    public static final String SIGN_IN_API = "HuaweiID.API";
    public static final String HUAEWEIID_BASE_SCOPE = "https://www.huawei.com/auth/account/base.profile";

    private HuaweiId() {
    }
}
