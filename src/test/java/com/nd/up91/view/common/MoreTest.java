/*
 * Tests the More screen and what it opens: the about page, the feedback and recommend web pages,
 * sharing the current course, and the update check through to a finished download. Activities are
 * followed with AppHost.follow, and web pages are checked by the URL their WebView last loaded.
 * The update tests start AppUpdateService by hand from the intent the app sends. They then poll
 * the notification, or the service's own stop, until the background download ends.
 */
package com.nd.up91.view.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.up91.AppHost;
import com.nd.up91.c1369.R;
import com.nd.up91.common.update.AppUpdateHelper;
import com.nd.up91.common.update.AppUpdateService;
import com.nd.up91.view.Steps;
import com.nd.up91.view.home.HomeActivity;
import com.up91.android.domain.User;
import com.up91.android.domain.config.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

/**
 * Job 4: the More screen: about, the feedback and recommend pages, sharing and the update check
 * with its download.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    @Before
    public void setUp() {
        AppHost.reset();
    }

    @Test
    public void aboutShowsTheVersionAndLeadsBack() {
        Activity more = AppHost.start(MoreActivity.class);
        more.findViewById(R.id.tv_setting_about).performClick();
        Activity about = AppHost.follow(more);

        // Header left goes back to More and finishes the about page.
        assertEquals("v1.0", Steps.text(about, R.id.tv_about_version));
        about.findViewById(R.id.btn_header_left).performClick();
        assertTrue(AppHost.follow(about) instanceof MoreActivity);
        assertTrue(about.isFinishing());
    }

    @Test
    public void feedbackAndRecommendPagesComeFromTheService() {
        User.login("demo", "123456");
        Activity more = AppHost.start(MoreActivity.class);
        more.findViewById(R.id.tv_setting_communicate).performClick();
        Activity feedback = AppHost.follow(more);
        WebView page = (WebView) feedback.findViewById(R.id.wb_communicate);
        // The feedback URL carries the app id and the ids of the logged-in user and the current
        // course as query parameters.
        assertEquals(Config.getServer() + "/web/communicate?appId=1369&userId=1&courseId=1",
                shadowOf(page).getLastLoadedUrl());
        // A redirect starts the page twice before it finishes: no progress dialog stays.
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Two starts followed by one finish must leave no progress dialog showing; the check runs
        // over every dialog shown so far.
        client.onPageStarted(page, Config.getServer() + "/web/communicate", null);
        client.onPageStarted(page, Config.getServer() + "/web/communicate/", null);
        client.onPageFinished(page, Config.getServer() + "/web/communicate/");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }

        // The recommend tile is on home, so home is started and its tiles are awaited first. The
        // recommend page's URL adds the app id, the source and hideHeader=1.
        Activity home = AppHost.start(HomeActivity.class);
        Steps.awaitTiles(home);
        home.findViewById(R.id.area_dashboard_recommend).performClick();
        Activity recommend = AppHost.follow(home);
        assertEquals(Config.RECOMMEND_URI + "?appid=1369&source=android&hideHeader=1",
                shadowOf((WebView) recommend.findViewById(R.id.wb_recommend)).getLastLoadedUrl());
    }

    @Test
    public void shareOffersTheCurrentCourse() {
        Activity home = AppHost.start(HomeActivity.class);
        Steps.awaitTiles(home);
        home.findViewById(R.id.area_dashboard_more).performClick();
        Activity more = AppHost.follow(home);

        // Sharing starts a chooser, and the text of the intent it wraps names the current course.
        more.findViewById(R.id.more_setting_recommend).performClick();

        Intent chooser = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("会计基础"));
    }

    @Test
    public void updateCheckDownloadsTheNewVersionWithANotification() {
        // A check that an earlier test's home screen left running would hold this one back.
        ReflectionHelpers.setStaticField(AppUpdateHelper.class, "sSingleTon", null);
        // Mounted external storage lets the download write its file there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final Activity more = AppHost.start(MoreActivity.class);

        // The check answers in the background. The offer is the latest alert dialog, with the
        // update title and the new version's notes.
        more.findViewById(R.id.tv_setting_update).performClick();
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(more.getString(R.string.update_app_dlg_title1), shadowOf(offer).getTitle().toString());
        assertTrue(shadowOf(offer).getMessage().toString().contains("修正若干问题"));
        // The neutral button accepts the offer and starts the download service.
        offer.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

        final Intent[] download = new Intent[1];
        // getNextStartedService only records the intent, so the test polls for it and then builds
        // and starts the service by hand with that intent.
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                download[0] = shadowOf(more).getNextStartedService();
                return download[0] != null;
            }
        });
        // startCommand with flags 0 and start id 1 runs the download as a started service.
        Robolectric.buildService(AppUpdateService.class, download[0]).create().startCommand(0, 1);
        final NotificationManager notifications = (NotificationManager) more.getSystemService(Context.NOTIFICATION_SERVICE);
        final View[] shown = new View[1];
        // Each poll inflates the notification's remote view into a FrameLayout to read its text,
        // until the progress shows 100%.
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                List<Notification> all = shadowOf(notifications).getAllNotifications();
                if (all.isEmpty()) {
                    return false;
                }
                shown[0] = all.get(0).contentView.apply(more, new FrameLayout(more));
                return "100%".equals(((TextView) shown[0].findViewById(R.id.tv)).getText().toString());
            }
        });
        // At 100% the notification shows the completion text, and the apk written under Download
        // is not empty.
        assertEquals("下载完成，请点击安装", ((TextView) shown[0].findViewById(R.id.text)).getText().toString());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Download/exam-practice-1.1.apk").length() > 0);
    }

    @Test
    public void aDownloadThatCannotRunStopsTheService() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Not a network address, then one the service refuses.
        for (String path : new String[] {"file:///Download/app.apk", Config.getServer() + "/app/download/none.apk"}) {
            // The APK_PATH extra names what to download.
            final Service service = Robolectric.buildService(AppUpdateService.class,
                    new Intent().putExtra("APK_PATH", path)).create().startCommand(0, 1).get();
            AppHost.runUntil(new AppHost.Condition() {
                public boolean holds() {
                    // The wait ends once the service has called stopSelf after the download fails.
                    return shadowOf(service).isStoppedBySelf();
                }
            });
        }
    }
}
