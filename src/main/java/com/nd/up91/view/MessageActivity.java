/*
 * Shows a paged list of messages that can be expanded and loads more pages in the background. The
 * first page comes in as the "msg_page" intent extra. LoadMsgsTask fetches a page through
 * Msg.getMsgs, then on the UI thread either replaces or extends the adapter's data and updates
 * mTotalCount. The scroll handler compares mTotalCount with the row count to decide whether
 * another page exists, and the header's refresh view reloads from page 0. Tapping a row or its
 * expand icon flips that Msg's open flag. On an unread message the tap also marks it read locally
 * and starts a ReadMsgTask that reports the id through Msg.readMsg. MsgListAdapter redraws each
 * row from these Msg flags, so the state survives row recycling.
 */
package com.nd.up91.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.nd.up91.common.BaseActivity;
import com.nd.up91.view.widget.CustomHeaderFragment;
import com.up91.android.domain.Msg;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.helper.ToastHelper;
import com.up91.common.android.view.adapter.Page;
import com.up91.common.android.view.adapter.SimplePageListAdapter;

/**
 * 类MessageActivity.java的实现描述：消息Activity
 * 
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    /**
     * Page handed to the adapter in initViews. It is null when the intent carried no page, and
     * that null is also what makes the empty-message panel visible.
     */
    private Page<Msg> mPage;//消息分页
    private ListView mLvMsg;//消息显示ListView
    private MsgListAdapter mMsgListAdapter;
    private CustomHeaderFragment mFgHeader;//头部面板  
    /**
     * Latest list-loading task. The scroll handler starts an append only when this is null or its
     * status is FINISHED, so two appends never run at once from scrolling.
     */
    private LoadMsgsTask mLoadMsgsTask;
    private ReadMsgTask mReadMsgTask;
    private View mAreaNoMsg;//没有消息  
    private View mLoadingFootView;//加载中... view
    /**
     * Total message count as last reported by a page, compared with the list's row count to tell
     * whether a further page exists. It stays 0 when no page was passed in, which blocks appends
     * until a load succeeds.
     */
    private int mTotalCount; //消息总数
    /**
     * Page size used by every load. The next page index is the loaded row count divided by this,
     * so 20 rows gives index 2, counting from the 0 that refresh uses.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;//每页消息的个数

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {

        //根据传递的Page，设置页数据  
        mPage = (Page<Msg>) getIntent().getExtras().getSerializable("msg_page");
        // The extras bundle must exist, or the line above throws, but the page itself may be
        // missing. A null page leaves mTotalCount at 0 and shows a toast, and initViews then shows
        // the empty panel.
        if (mPage != null) {
            mTotalCount = mPage.getTotalCount();
        } else {
            ToastHelper.toast(this, "\u6682\u65f6\u6ca1\u6709\u4fe1\u606f");
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.message);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceStat) {
    }

    @Override
    protected void initViews() {
        // 加载头部面板
        mFgHeader = (CustomHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.header);
        mFgHeader.setCenterText("\u6d88\u606f");
        mFgHeader.setRightView(R.layout.msg_header_refresh);
        // The header's right view sends clicks to onClick, which only reacts when the clicked
        // view's id is msg_header_refresh.
        mFgHeader.getRightView().setOnClickListener(this);
        
        //消息列表显示
        mLvMsg = (ListView) findViewById(R.id.lv_msg);
        mMsgListAdapter = new MsgListAdapter(this, mPage);
        mLvMsg.setAdapter(mMsgListAdapter);
        mLvMsg.setOnItemClickListener(this);
        // The activity handles row taps and scroll-state changes itself; the expand icons inside
        // rows are wired to onClick by the adapter in getView.
        mLvMsg.setOnScrollListener(this);
        //显示正在加载中的脚布局 
        mLoadingFootView = findViewById(R.id.area_footer_loading);
        mLoadingFootView.setVisibility(View.GONE);//默认隐藏  

        //没有消息显示面板
        mAreaNoMsg = findViewById(R.id.fl_msg_null);
        // Only the presence of an intent page decides this; LoadMsgsTask.onUI hides the panel once
        // a non-empty page arrives.
        mAreaNoMsg.setVisibility((mPage == null) ? View.VISIBLE : View.GONE);
    }

    /**
     * 加载每页消息
     * 
     * @param  pageIndex 页索引  
     * @param  pageSize  页大小
     */
    private void loadMsgPage(int pageIndex, int pageSize) {
        // Refresh path: the second constructor argument is true here and false in appendMsgPage,
        // and only this path uses executeParallelly instead of execute.
        mLoadMsgsTask = new LoadMsgsTask(this, true);
        mLoadMsgsTask.executeParallelly(pageIndex, pageSize);
    }

    /**
     * 向下滚动到最一行,继续刷新 
     * 
     * @param  pageIndex 页索引 
     * @param  pageSize  页大小
     */
    private void appendMsgPage(int pageIndex, int pageSize) {
        // Append path used by the scroll handler. It replaces mLoadMsgsTask so the next scroll
        // check sees this task's status.
        mLoadMsgsTask = new LoadMsgsTask(this, false);
        mLoadMsgsTask.execute(pageIndex, pageSize);
    }

    // 刷新和具体消息的查看,没有返回按钮  
    public void onClick(View v) {

        // Two kinds of view land here: the header's refresh view and each row's operation icon,
        // whose tag is the row's ViewHolder set in getView.
        int id = v.getId();
        if (id == R.id.msg_header_refresh) { //刷新
            refresh();
        } else if (id == R.id.iv_msg_operation) { //查看详细内容
            //通过Tag标签获取存放在ViewHolder内部对象数据
            MsgListAdapter.ViewHolder holder = (MsgListAdapter.ViewHolder) v.getTag();
            // holder.msg is rebound on every getView, so it is the Msg the row shows now, even
            // after the row was recycled.
            Msg msg = holder.msg;
            TextView tvContent = holder.tvMsgContent;
            
            // The open flag is written along with the view change so that a later getView for this
            // row draws the same expanded or collapsed state.
            if (!msg.isOpen()) {
                msg.setOpen(true);//设置该消息为打开状态

                //修改显示 
                fitExpandMsgView(tvContent, holder.tvContentDetail, (ImageView) v);
                ((ImageView) v).setImageResource(R.drawable.msg_icon_shrink);
            } else {
                msg.setOpen(false);
                ((ImageView) v).setImageResource(R.drawable.msg_icon_expand);
                fitShrinkMsgView(tvContent, holder.tvContentDetail, (ImageView) v);
            }

            //读取消息详细数据
            if (!msg.isHasRead()) {
                msg.setHasRead(true);
                mMsgListAdapter.notifyDataSetChanged();
                //告诉服务器读取消息  
                int msgId = msg.getId();
                mReadMsgTask = new ReadMsgTask(this);
                mReadMsgTask.execute(msgId);
            }
        }
    }

    /**
     * 消息UI 展开显示
     * 
     * @param tvContent 消息内容TextView
     * @param tvContentDetail  消息详情TextView
     * @param ivButton 显示展开图标
     */
    private void fitExpandMsgView(TextView tvContent, TextView tvContentDetail, ImageView ivButton) {
        //隐藏内容，显示详情
        tvContent.setVisibility(View.GONE);
        tvContentDetail.setVisibility(View.VISIBLE);
        //修改按钮位置
        RelativeLayout.LayoutParams lp_button = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_button.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp_button.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // BELOW puts the icon under the detail text. fitShrinkMsgView builds params without this
        // rule, and because fresh params are created each time, no rule from the other state
        // carries over in a recycled row.
        lp_button.addRule(RelativeLayout.BELOW, R.id.tv_msg_content_detail);
        ivButton.setLayoutParams(lp_button);
    }

    /**
     * 消息UI 收缩显示
     * 
     * @param tvContent 消息内容TextView
     * @param tvContentDetail  消息详情TextView
     * @param ivButton 显示展开图标
     */
    private void fitShrinkMsgView(TextView tvContent, TextView tvContentDetail, ImageView ivButton) {
        //显示内容，隐藏详情
        tvContent.setVisibility(View.VISIBLE);
        tvContentDetail.setVisibility(View.GONE);
        //修改按钮位置
        RelativeLayout.LayoutParams lp_button = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_button.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp_button.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Without the BELOW rule the icon is placed only by the parent's bottom-right edges, under
        // the collapsed one-line content.
        ivButton.setLayoutParams(lp_button);

    }

    /**************************代码逻辑操作************************/

    /**
     * 刷新,按原来的条件重新加载 
     * 
     */
    private void refresh() {

        //页面清空
        mMsgListAdapter.setPage(null);
        // onUI replaces the data only when the adapter reports zero rows, so the adapter is
        // emptied before the reload starts again from page index 0.
        loadMsgPage(0, DEFAULT_PAGE_SIZE);
    }

    //点击某一项 
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row taps decide by the content's current line count rather than by the Msg's open flag.
        // A one-line view is made multi-line and marked open; any other count goes back to single
        // line and closed.
        Msg msg = (Msg) mMsgListAdapter.getItem(position);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_msg_content);
        if (tvContent.getLineCount() == 1) {
            tvContent.setSingleLine(false);
            msg.setOpen(true);
        } else {
            tvContent.setSingleLine(true);
            msg.setOpen(false);
        }

        //读取消息详细数据 
        if (!msg.isHasRead()) {
            msg.setHasRead(true);
            mMsgListAdapter.notifyDataSetChanged();
            //告诉服务器读取消息 
            int msgId = msg.getId();
            mReadMsgTask = new ReadMsgTask(this);
            mReadMsgTask.execute(msgId);
        }
    }

    /**
    *描述:是否到达listview底部
    *@param view - 现在滑动到的view对象
    *@param scrollState - 当前滑动状态
    *@see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
    */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Acts only when scrolling has stopped with the last row visible, not on every scroll
        // frame.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1) { //到达了底部
            // An append starts only when the total exceeds the rows shown and no load task is
            // running. For example, with mTotalCount 25 and 20 rows, page index 20 / 10 = 2 is
            // requested. Once 25 rows are shown, 25 > 25 is false and appends stop.
            if (mTotalCount > view.getCount() && (mLoadMsgsTask == null
                    || mLoadMsgsTask.getStatus() == AsyncTask.Status.FINISHED)) {
                mLoadingFootView.setVisibility(View.VISIBLE);
                // The footer shown here is hidden again in LoadMsgsTask.onUI, on both its empty
                // branch and its success branch.
                appendMsgPage((mMsgListAdapter.getCount() / DEFAULT_PAGE_SIZE), DEFAULT_PAGE_SIZE);
            }
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 类MessageActivity.java的实现描述：消息Adapter
     * 
     */
    private class MsgListAdapter extends SimplePageListAdapter<Msg> {

        //图片资源优化
        private int img_msg_opened = R.drawable.btn_message_opened;
        /**
         * img_msg_opened and this field pick the row logo for read and unread messages; the next
         * two pick the operation icon for expanded and collapsed rows.
         */
        private int img_msg_normal = R.drawable.btn_message_normal;
        private int img_msg_shrink = R.drawable.msg_icon_shrink;
        private int img_msg_expand = R.drawable.msg_icon_expand;

        private OnClickListenerImpl mOnClickImpl = new OnClickListenerImpl();

        public MsgListAdapter(Context context, Page<Msg> page) {
            super(context, page);
        }

        /**
         * Takes a recycled row's ViewHolder from its tag, or builds a new one, then redraws title,
         * date, content, open state and read state from the Msg. Nothing from the row's previous
         * message is left showing.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated without a parent and get the holder stored both on the row and
            // on the operation icon. The icon's tag is what onClick reads to find the row's views
            // and Msg.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getInflater().inflate(R.layout.msg_content_item, null);

                holder.ivMsgLogo = (ImageView) convertView.findViewById(R.id.iv_msg_logo);
                holder.tvMsgTitle = (TextView) convertView.findViewById(R.id.tv_msg_title);
                holder.tvMsgDate = (TextView) convertView.findViewById(R.id.tv_msg_date);
                holder.tvMsgContent = (TextView) convertView.findViewById(R.id.tv_msg_content);
                holder.tvContentDetail = (TextView) convertView.findViewById(R.id.tv_msg_content_detail);
                holder.ivMsgOperation = (ImageView) convertView.findViewById(R.id.iv_msg_operation);
                //为消息操作图标设置tag标签，便于获取该View中的数据
                holder.ivMsgOperation.setTag(holder);
                holder.ivMsgOperation.setOnClickListener(MessageActivity.this);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Msg msg = (Msg) getItem(position);
            // Rebinding here keeps the icon's tag pointing at the message now shown, not the one
            // the recycled row held before.
            holder.msg = msg;
            holder.tvMsgTitle.setText(msg.getTitle());
            //处理消息内容文字链接
            holder.tvMsgContent.setText(Html.fromHtml(replaceUrl(msg.getContent())));
            holder.tvMsgDate.setText(msg.getCreateTime());
            holder.tvMsgContent.setMovementMethod(LinkMovementMethod.getInstance());
            //处理展开详细消息的文字链接
            holder.tvContentDetail.setText(Html.fromHtml(replaceUrl(msg.getContent())));
            holder.tvContentDetail.setMovementMethod(LinkMovementMethod.getInstance()); //点击事件得到响应

            //消息是否展开
            if (msg.isOpen()) {
                holder.ivMsgOperation.setImageResource(img_msg_shrink);
                fitExpandMsgView(holder.tvMsgContent, holder.tvContentDetail, holder.ivMsgOperation);
            } else {
                holder.ivMsgOperation.setImageResource(img_msg_expand);
                fitShrinkMsgView(holder.tvMsgContent, holder.tvContentDetail, holder.ivMsgOperation);

            }

            //根据是否被读取，加粗消息
            if (!msg.isHasRead()) {
                holder.ivMsgLogo.setImageResource(img_msg_normal); //未读取
                // Each TextView's paint keeps its fake-bold setting, so both branches set it
                // explicitly; otherwise a recycled row could keep the previous message's weight.
                holder.tvMsgContent.getPaint().setFakeBoldText(true);
                holder.tvMsgTitle.getPaint().setFakeBoldText(true);
            } else {
                holder.ivMsgLogo.setImageResource(img_msg_opened); //已经读取了
                holder.tvMsgContent.getPaint().setFakeBoldText(false);
                holder.tvMsgTitle.getPaint().setFakeBoldText(false);
            }

            return convertView;
        }

        /**
         * 将服务器返回的[url=...|name=...]标记转换为HTML链接
         * @param contentStr 消息内容
         * @return 转换后的内容
         */
        private String replaceUrl(String contentStr) {
            // The URL is everything up to the first | or ], and the name runs up to the next ].
            // For example, [url=x|name=y] becomes <a href='x'>y</a>. Markers without the |name=
            // part are left unchanged, and contentStr must be non-null.
            String result = contentStr.replaceAll("\\[url=([^|\\]]*)\\|name=([^\\]]*)]", "<a href='$1'>$2</a>");
            return result;
        }

        private class OnClickListenerImpl implements View.OnClickListener {
            public void onClick(View v) {
                // 获取v所在的行对应的图标ImageView和文本内容TextView对象
                ViewHolder holder = (ViewHolder) v.getTag();
                Msg msg = holder.msg;
                TextView tvContent = holder.tvMsgContent;
                if (tvContent.getLineCount() == 1) {
                    tvContent.setSingleLine(false);
                    msg.setOpen(true);
                } else {
                    tvContent.setSingleLine(true);
                    msg.setOpen(false);
                }

                //读取消息详细数据
                if (!msg.isHasRead()) {
                    msg.setHasRead(true);
                    mMsgListAdapter.notifyDataSetChanged();
                    //告诉服务器读取消息
                    int msgId = msg.getId();
                    mReadMsgTask = new ReadMsgTask(MessageActivity.this);
                    mReadMsgTask.execute(msgId);
                }

            }
        }

        /**
         * Per-row cache of child views plus the Msg currently bound to that row, shared with the
         * click handler through view tags.
         */
        private class ViewHolder {
            ImageView ivMsgLogo;
            TextView tvMsgTitle;
            TextView tvMsgDate;
            TextView tvMsgContent;
            TextView tvContentDetail;
            ImageView ivMsgOperation;
            Msg msg;
        }
    }

    //加载消息列表任务
    private class LoadMsgsTask extends SimpleAsyncTask<Object, Integer, Page<Msg>> {

        public LoadMsgsTask(ILoading loading, boolean showLoadDuration) {
            super(loading, showLoadDuration);
        }

        /**
         * Runs off the UI thread. The params are the page index and page size, boxed as Integers
         * in that order by both call sites.
         */
        protected Page<Msg> onLoad(Object... params) throws Exception {
            int pageIndex = (Integer) params[0];
            int pageSize = (Integer) params[1];
            Page<Msg> page = Msg.getMsgs(pageIndex, pageSize);
            return page;
        }

        protected void onUI(Page<Msg> page) {

            //如果没有数据
            if (page == null || page.getTotalCount() == 0) {
                ToastHelper.toast(MessageActivity.this, "\u6682\u65f6\u6ca1\u6709\u4fe1\u606f");
                mLoadingFootView.setVisibility(View.GONE);
                return;
            }
            mAreaNoMsg.setVisibility(View.GONE);//隐藏 没有消息跟面板
            // Refreshed from every successful page, so the scroll check follows the latest total.
            mTotalCount = page.getTotalCount();
            //重新设置或者追加 
            if (mMsgListAdapter.getCount() == 0) {
                mMsgListAdapter.setPage(page);
            } else {
                mMsgListAdapter.appendPage(page);
            }
            mMsgListAdapter.notifyDataSetChanged();//通知数据改变 更新UI

            //隐藏正在加载中的界面
            if (mLoadingFootView.getVisibility() == View.VISIBLE) {
                mLoadingFootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 类MessageActivity.java的实现描述：读取消息辅助类
     * 
     */
    private class ReadMsgTask extends SimpleAsyncTask<Object, Integer, Boolean> {

        public ReadMsgTask(ILoading loading) {
            super(loading);
        }

        //params:消息id
        @Override
        protected Boolean onLoad(Object... params) throws Exception {
            // The single param is the message id boxed as an Integer. The Boolean from Msg.readMsg
            // reaches onUI, which does nothing with it.
            int msgId = (Integer) params[0];
            return Msg.readMsg(msgId);
        }

        @Override
        protected void onUI(Boolean result) {
        }

    }
}
