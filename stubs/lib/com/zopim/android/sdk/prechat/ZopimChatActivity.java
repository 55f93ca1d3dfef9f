// Stand-in for the Zopim chat SDK's chat screen, which no registry serves. There is no chat service
// behind it: it is a plain screen showing the visitor the app set through ZopimChat.setVisitorInfo.
// Its layout is the app's resource (stand-in screens share the app's R).
package com.zopim.android.sdk.prechat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;

public class ZopimChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zopim_chat_activity);
        VisitorInfo visitor = ZopimChat.getVisitorInfo();
        if (visitor != null) {
            ((TextView) findViewById(R.id.zopim_visitor_name)).setText(visitor.getName());
            ((TextView) findViewById(R.id.zopim_visitor_email)).setText(visitor.getEmail());
        }
    }
}
