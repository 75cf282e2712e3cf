/*
 * Drives the message feature through Robolectric: the unread count on the home screen, the message
 * list it opens, expanding a message, paging in more messages when the list stops at its end, and
 * refreshing an empty list. Each test resets AppHost and then logs in as the demo account. Loads
 * run in the background. Every check on loaded data therefore goes through AppHost.runUntil, with
 * a condition that reads a view or asks Msg.getMsgs for the service's current page.
 */
package com.nd.up91.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nd.up91.AppHost;
import com.nd.up91.c1369.R;
import com.nd.up91.view.home.HomeActivity;
import com.up91.android.domain.Msg;
import com.up91.android.domain.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.List;

/**
 * Job 5: the unread counter on the home screen, the message list and marking a message read.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Before
    public void setUp() {
        AppHost.reset();
        // Logging in after the reset gives every test here the demo account, whose messages the
        // list shows as three rows.
        User.login("demo", "123456");
    }

    @Test
    public void openingAMessageMarksItReadOnTheService() throws Exception {
        final Activity home = AppHost.start(HomeActivity.class);
        // The counter becomes visible once the unread count has loaded, so its text is read only
        // after this wait; the 3 matches the three rows the list shows later.
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return home.findViewById(R.id.tv_home_msg_counter).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("3", Steps.text(home, R.id.tv_home_msg_counter));
        // Waiting for the tiles lets home finish loading before the message button is clicked.
        Steps.awaitTiles(home);

        home.findViewById(R.id.btn_home_message).performClick();
        // follow returns the screen the click started, here the message list.
        Activity messages = AppHost.follow(home);
        ListView list = (ListView) messages.findViewById(R.id.lv_msg);
        assertEquals(3, list.getCount());
        // fl_msg_null is the empty-list placeholder; with three rows it stays hidden.
        assertEquals(View.GONE, messages.findViewById(R.id.fl_msg_null).getVisibility());

        // Without populateItems the list has no laid-out rows, and getChildAt(0) would return
        // null.
        shadowOf(list).populateItems();
        View first = list.getChildAt(0);
        assertEquals("考试提醒", Steps.text(messages, R.id.tv_msg_title));
        // Clicking the first row's operation icon expands its content, and the read mark goes to
        // the service in the background. The next wait polls the service page until its first item
        // reads as read. holds() cannot throw checked exceptions, so a failing call is rethrown as
        // an AssertionError.
        first.findViewById(R.id.iv_msg_operation).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_msg_content_detail).getVisibility());
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                try {
                    return Msg.getMsgs(0, 10).getItems().get(0).isHasRead();
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        // Only the opened message changes; the second one is still unread.
        assertFalse(Msg.getMsgs(0, 10).getItems().get(1).isHasRead());
    }

    @Test
    public void stoppingTwiceAtTheEndLoadsTheNextPageOnce() throws Exception {
        // Ten more messages on the service: thirteen, two pages.
        List<JSONObject> kept = AppHost.serviceState("mMessages");
        // Ids 4 to 13 follow the three existing messages. A page size of 10 then gives a full
        // first page and a second page of 3.
        for (int id = 4; id <= 13; id++) {
            kept.add(new JSONObject().put("id", id).put("title", "通知" + id).put("content", "通知")
                    .put("createTime", "2013-06-01 08:00"));
        }
        // The first page goes in as the msg_page extra, so the list starts with 10 rows without a
        // load of its own.
        Activity messages = AppHost.start(MessageActivity.class,
                new Intent().putExtra("msg_page", Msg.getMsgs(0, 10)));
        final ListView list = (ListView) messages.findViewById(R.id.lv_msg);
        // Selecting row 9 scrolls to the last row of the first page; the short idle lets the
        // layout run before getLastVisiblePosition is read.
        list.setSelection(9);
        AppHost.idle(50);
        assertEquals(9, list.getLastVisiblePosition());

        // The user stops at the end again before the next page has come.
        ((AbsListView.OnScrollListener) messages).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        ((AbsListView.OnScrollListener) messages).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The wait ends at 13 rows, the first page's 10 plus the second page's 3.
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return list.getCount() == 13;
            }
        });
        // The extra idle gives a second load time to append, had the repeated idle state started
        // one; a count still at 13 shows the page came once.
        AppHost.idle(300);
        assertEquals(13, list.getCount());
        // The loading footer is hidden again once the page is in.
        assertEquals(View.GONE, messages.findViewById(R.id.area_footer_loading).getVisibility());
    }

    @Test
    public void refreshReloadsTheFirstPage() {
        // Home hands no page when its count hasn't loaded yet.
        Activity messages = AppHost.start(MessageActivity.class,
                new Intent().putExtra("msg_page", (Serializable) null));
        final ListView list = (ListView) messages.findViewById(R.id.lv_msg);
        assertEquals(View.VISIBLE, messages.findViewById(R.id.fl_msg_null).getVisibility());

        // The refresh header loads the first page from the service; the wait ends at its three
        // rows.
        messages.findViewById(R.id.msg_header_refresh).performClick();
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return list.getCount() == 3;
            }
        });
        assertEquals(View.GONE, messages.findViewById(R.id.fl_msg_null).getVisibility());
    }
}
