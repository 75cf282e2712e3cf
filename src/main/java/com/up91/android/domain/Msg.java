/*
 * Loads one page of the user's messages from the service and marks a message read there; the open
 * flag exists only on the client, for display.
 */
package com.up91.android.domain;

import com.up91.android.connect.ApiHelper;
import com.up91.common.android.view.adapter.Page;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A message to the user. Its content may hold [url=…|name=…] links.
 */
public class Msg implements Serializable {

    private static final long serialVersionUID = 1L;

    private int mId;

    private String mTitle;

    private String mContent;

    private String mCreateTime;

    private boolean mHasRead;

    /** 界面上是否展开，只在本地 */
    private boolean mOpen;

    /**
     * @param pageIndex 从 0 开始
     * @return 一页消息，没有消息时为 null
     */
    public static Page<Msg> getMsgs(int pageIndex, int pageSize) throws Exception {
        JSONObject json = ApiHelper.asObject(ApiHelper.get("/api/msg/list",
                "pageIndex", pageIndex, "pageSize", pageSize));
        int totalCount = json.optInt("totalCount");
        // A total of 0 returns null instead of an empty page, so callers must check for null
        // before using the page.
        if (totalCount == 0) {
            return null;
        }
        List<Msg> msgs = new ArrayList<Msg>();
        JSONArray items = ApiHelper.asArray(json.optJSONArray("items"));
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // Missing fields fall back to 0, an empty string or false, so a message without
            // hasRead counts as unread.
            Msg msg = new Msg();
            msg.mId = item.optInt("id");
            msg.mTitle = item.optString("title");
            msg.mContent = item.optString("content");
            msg.mCreateTime = item.optString("createTime");
            msg.mHasRead = item.optBoolean("hasRead");
            msgs.add(msg);
        }
        return new Page<Msg>(totalCount, msgs);
    }

    /**
     * 标记为已读
     */
    public static boolean readMsg(int msgId) throws Exception {
        // A failed request surfaces as an exception from post, so the method either returns true
        // or throws; the local hasRead flag is not changed here and is set through setHasRead.
        ApiHelper.post("/api/msg/read", "msgId", msgId);
        return true;
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public boolean isHasRead() {
        return mHasRead;
    }

    public void setHasRead(boolean hasRead) {
        mHasRead = hasRead;
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void setOpen(boolean open) {
        mOpen = open;
    }
}
