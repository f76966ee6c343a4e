/*
 * Tests the sign-in activity under Robolectric: a helper starts it with a provider type extra, and
 * each test checks what the screen shows and leaves behind. One test follows the login page load
 * and a token-bearing redirect through to the manager's stored result. The other checks that a
 * provider with no login page ends the screen at once with a toast.
 */
package com.sankuai.meituan.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The share actions' sign-in screen: the provider's login page opens, and the page that comes back
 * with a token signs in; a provider whose login page the build lacks ends the screen with a message.
 */
@RunWith(RobolectricTestRunner.class)
public class OauthLoginActivityTest {

    /**
     * Setup drives create, start and resume, so on return the activity has already loaded its page
     * or begun finishing.
     */
    private static OauthLoginActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OauthLoginActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(OauthLoginActivity.class, intent).setup().get();
    }

    @Test
    public void theLoginPageOpensAndItsTokenSignsIn() {
        OauthManager manager = OauthManager.getInstance(RuntimeEnvironment.getApplication());
        OauthLoginActivity screen = open("baidu");
        WebView page = (WebView) shadowOf(screen).getContentView();
        // The loaded URL must equal the manager's provider URL, so the screen takes its page from
        // the manager.
        assertEquals(manager.getProvider("baidu").getLoginUrl(), shadowOf(page).getLastLoadedUrl());
        assertTrue("the login page goes over https", shadowOf(page).getLastLoadedUrl().startsWith("https://"));

        // A true return means the client handled the redirect instead of letting the WebView load
        // it; the token travels in the URL fragment.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "http://i.shop.example/#access_token=tok-1&expires_in=3600"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        // The stored token shows that the activity handed the parsed fragment to the manager, and
        // expires_in=3600 keeps it valid for the next check.
        assertEquals("tok-1", manager.getResult("baidu").getAccessToken());
        assertTrue(manager.hasValidToken("baidu"));
    }

    @Test
    public void aProviderWithoutALoginPageEndsTheScreenWithAMessage() {
        OauthLoginActivity screen = open("renren");
        assertTrue(screen.isFinishing());
        // No content view means the screen finished before it created its WebView.
        assertNull(shadowOf(screen).getContentView());
        assertEquals(screen.getString(R.string.oauth_login_unavailable), ShadowToast.getTextOfLatestToast());
    }
}
