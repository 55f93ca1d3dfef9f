package com.braverio.remotely.startup;

import static org.junit.Assert.assertTrue;

import com.braverio.remotely.AppTestBase;
import com.braverio.remotely.ha.device.common.DeviceActivity_;

import org.junit.Test;

public class StartupTest extends AppTestBase {

    @Test
    public void signedOutStartOpensLogin() {
        launch();
        LoginActivity_ login = follow(LoginActivity_.class);
        assertTrue(screen(login), login.findViewById(com.braverio.remotely.R.id.login_button).isShown());
    }

    @Test
    public void goodCredentialsGoHome() {
        DeviceActivity_ home = signIn(DeviceActivity_.class);
        System.out.println(screen(home));
    }
}
