package com.umeng.socialize;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the Umeng social SDK's configuration (not served by any registry). No platform
 * sign-in (SSO) handler is set up, so none answers a request code.
 */
public class ShareConfig {

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
