// Stand-in for the Zopim chat SDK's entry point, which no registry serves. There is no chat service
// here, so the account set-up (init(key).build()) connects to nothing; it keeps the visitor the app
// sets, for the stand-in chat screen (ZopimChatActivity) to show.
package com.zopim.android.sdk.api;

import com.zopim.android.sdk.model.VisitorInfo;

public final class ZopimChat {

    private static VisitorInfo visitorInfo;

    /**
     * accountKey is never read here, whereas the SDK's init uses it to set up the chat account.
     */
    public static ZopimChat init(String accountKey) {
        return new ZopimChat();
    }

    public void build() {
    }

    public static void setVisitorInfo(VisitorInfo visitorInfo) {
        ZopimChat.visitorInfo = visitorInfo;
    }

    public static VisitorInfo getVisitorInfo() {
        return visitorInfo;
    }
}
