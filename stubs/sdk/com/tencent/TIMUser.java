// Stand-in for the Tencent IM SDK, old API (not served): a small in-process message store written from this app's calls.
package com.tencent;

public class TIMUser {
    /**
     * Login here reads only the identifier; account type and app id go unused.
     */
    private String accountType;
    private String appIdAt3rd;
    private String identifier;

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAppIdAt3rd(String appIdAt3rd) {
        this.appIdAt3rd = appIdAt3rd;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
