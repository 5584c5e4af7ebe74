/*
 * Tests send SMS codes through SmsVerifyCode and run WasuWebviewUtil's portal handling against
 * ServerTest's server. Both go through the shared handler, which appends each reply body, or
 * "failure", plus a ';' to replies. The SMS test waits on the length of that log, and the server
 * records SMS and portal logins so the tests can check what was really sent.
 */
package com.brilenia.hotspot.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brilenia.hotspot.ServerTest;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsAndPortalTest extends ServerTest {

    private final StringBuilder replies = new StringBuilder();

    private final AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Each reply ends with ';', so several replies can be told apart in arrival order.
            replies.append(new String(responseBody)).append(';');
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            replies.append("failure;");
        }
    };

    @Test
    public void smsCodeReachesTheGateway() throws Exception {
        String code = SmsVerifyCode.generateVerifyCode();
        // The generated code is exactly six digits.
        assertTrue(code.matches("[0-9]{6}"));
        new SmsVerifyCode().sendSmsCode("13800000000", code, handler);
        waitFor(() -> replies.length() > 0);
        assertEquals("result=0;", replies.toString());
        assertTrue(server.lastSms("13800000000").contains(code));

        new SmsVerifyCode().sendSmsCode("1380000", code, handler);
        // "result=0;" is 9 characters long, so a length above 9 means the second reply has
        // arrived.
        waitFor(() -> replies.length() > 9);
        assertTrue(replies.toString(), !replies.toString().endsWith("result=0;"));
        // The seven-digit number gets no success reply, and the server records no SMS for it.
        assertNull(server.lastSms("1380000"));
    }

    @Test
    public void portalRedirectLogsInSilentlyOrShowsTheRegistrationPage() throws Exception {
        Activity screen = Robolectric.setupActivity(Activity.class);
        WebView webView = new WebView(screen);
        new WasuWebviewUtil().init(screen, webView);
        assertEquals("https://m.baidu.com/", shadowOf(webView).getLastLoadedUrl());
        // After init the web view has loaded its start page and stays hidden.
        assertEquals(View.GONE, webView.getVisibility());
        WebViewClient client = shadowOf(webView).getWebViewClient();

        String login = "http://portal.example/portal/login?sn=SN7&ap_mac=AA-BB&3rd_ip=10.1.1.1&zhuce=0";
        // The same URL is passed twice as two separate String objects with equal text, so the
        // single-login check below depends on comparing the text, not the reference.
        client.shouldOverrideUrlLoading(webView, new String(login));
        client.shouldOverrideUrlLoading(webView, new String(login));
        waitFor(() -> screen.isFinishing());
        // The second redirect must not send another login; the sent login carries ap_mac and
        // 3rd_ip taken from the redirect's query.
        assertEquals("one login for a repeated redirect", 1, server.portalLogins().size());
        assertEquals("AA-BB", server.portalLogins().get(0).get("ap_mac"));
        assertEquals("10.1.1.1", server.portalLogins().get(0).get("3rd_ip"));
        assertEquals(View.GONE, webView.getVisibility());

        // With zhuce=1 the registration page is shown rather than a silent login.
        client.shouldOverrideUrlLoading(webView, "http://portal.example/portal/login?sn=SN8&zhuce=1");
        assertEquals(View.VISIBLE, webView.getVisibility());
        // The sleep and idle give any late login time to arrive; the count still being 1 shows
        // that registration sent none.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, server.portalLogins().size());
    }
}
