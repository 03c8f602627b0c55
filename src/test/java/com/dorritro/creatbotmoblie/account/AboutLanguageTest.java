/*
 * About (version check with getVersion, the update offer, its links), the policy
 * pages (WebActivity on the cloud stand-in's pages, addresses from the setting), and the language
 * choice restarting the app at the splash screen in that language.
 */
package com.dorritro.creatbotmoblie.account;

import android.webkit.WebView;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperListActivity;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.support.Hosts;
import com.dorritro.creatbotmoblie.ui.control.WebActivity;
import com.dorritro.creatbotmoblie.ui.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Both tests use one CloudServer that hosts() takes from Hosts before any test runs and sets to
 * offer version 3.2.0. Each test starts at LoginActivity and continues as guest. showsPage is the
 * shared check for every policy page the tests open. It ends with a back step, so the test is on
 * the previous screen again and can open the next row.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutLanguageTest {

    private static CloudServer cloud;

    @BeforeClass
    public static void hosts() {
        cloud = Hosts.cloud();
        // The About screen shows v3.1.5, so this higher version is what makes view_dot and the
        // "Faster uploads" offer appear.
        cloud.setVersion("3.2.0", "Faster uploads", false);
    }

    /** The page WebActivity shows: its address on the stand-in, and that the stand-in serves it. */
    private static void showsPage(AppDriver app, String path, String title) throws IOException {
        assertTrue(app.screen(), app.current() instanceof WebActivity);
        String url = ((WebView) app.find("wb_1")).getUrl();
        assertEquals(cloud.baseUrl() + path, url);
        // The page is fetched here too, outside the WebView. getInputStream runs before
        // getResponseCode, so an error status throws IOException instead of reaching the 200
        // check.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            assertEquals(200, c.getResponseCode());
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>" + title + "</title>"));
        }
        app.back();
    }

    @Test
    public void aboutOffersTheNewVersionAndOpensThePolicyPages() throws IOException {
        AppDriver app = new AppDriver();
        app.start(LoginActivity.class, null);
        // The link in tv_service is opened from the login screen itself, before guest mode is
        // chosen; the back step in showsPage returns there for the guest click.
        app.clickLink("tv_service", "Privacy Policy");
        showsPage(app, "/en/PrivacyPolicy.html", "Privacy Policy");
        app.click("guest");
        Steps.menu(app, app.app().getString(R.string.about_dorritro));
        assertTrue(app.screen(), app.screen().contains("v3.1.5"));
        assertTrue(app.waitUntil(() -> app.find("view_dot") != null, 5000));

        app.click("ll_update_app");
        assertTrue(app.waitUntil(() -> app.screen().contains("Faster uploads"), 5000));
        app.click(app.app().getString(R.string.confirm_update_now));
        // get(0) needs at least one recorded external intent; the whole list is the failure
        // message.
        assertTrue(app.externalIntents().toString(), app.externalIntents().get(0).contains("/cloud"));

        app.click("ll_service_agreement");
        showsPage(app, "/en/ServiceAgreement.html", "Service Agreement");
        app.click("ll_privacy_policy");
        showsPage(app, "/en/PrivacyPolicy.html", "Privacy Policy");
    }

    @Test
    public void chineseRestartsAtTheSplashInChinese() throws IOException {
        AppDriver app = new AppDriver();
        app.start(LoginActivity.class, null);
        app.click("guest");
        Steps.menu(app, app.app().getString(R.string.language_setting));
        app.click("ll_cn");
        assertTrue(app.screen(), app.waitForScreen(KlipperListActivity.class, 5000));
        assertTrue(app.screen(), app.screen().contains("仅局域网"));
        // The menu row is named by its Chinese text because the app's strings have switched with
        // the language choice.
        Steps.menu(app, "关于");
        app.click("ll_service_agreement");
        // After the switch the address uses /zh/ instead of /en/, and the page title is checked in
        // Chinese.
        showsPage(app, "/zh/ServiceAgreement.html", "服务协议");
    }
}
