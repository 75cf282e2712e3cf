/*
 * Builds the home screen: a grid of menu tiles, a recent-record tile owned by RecentRecFragment,
 * and a message button with an unread counter. It scales the tiles to the screen's aspect ratio
 * when the view is created. Clicks are ignored with a toast until QueryBankTypeTask finishes and
 * calls setTouchable, and that task also enables or disables the course and paper tiles by module
 * type. Each tile click checks guest status and course rights before starting the target activity.
 * Each resume loads one page of messages to refresh the counter, and each pause cancels that load.
 */
package com.nd.up91.view.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.nd.up91.task.LoadModuleTypeTask;
import com.nd.up91.view.FavorActivity;
import com.nd.up91.view.MessageActivity;
import com.nd.up91.view.RecommendActivity;
import com.nd.up91.view.catalog.RootCatalogActivity;
import com.nd.up91.view.common.MoreActivity;
import com.nd.up91.view.common.PromptLoginDlgFragment;
import com.nd.up91.view.paper.PaperInfosActivity;
import com.umeng.analytics.MobclickAgent;
import com.up91.android.domain.ModuleType;
import com.up91.android.domain.Msg;
import com.up91.android.domain.User;
import com.up91.android.domain.config.Config;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.helper.L;
import com.up91.common.android.helper.TimeDuration;
import com.up91.common.android.helper.ToastHelper;
import com.up91.common.android.view.adapter.Page;

import java.util.List;

/**
 * 主界面内容
 */
public class HomeFragment extends Fragment implements View.OnClickListener, CourseSelectFragment.OnExpandChangedListener
{
    private View mContent;
    private View mAreaPractice; // 精品课程
    private View mAreaExam; // 真题试卷
    private RecentRecFragment mRecFragment;
    private TextView mTvMsgCounter;
    private ImageButton mIbMessage;
    private Page<Msg> mPage;
    private LoadMsgsTask mLoadMsgsTask;


    /**
     * Click gate: stays false until QueryBankTypeTask reports a result or an error, or until
     * setTouchable is called from outside.
     */
    private boolean mCanHandle;

    private RelativeLayout mAreaHome;
    private ScreenRatio mScreenRatio;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent, so no container layout params are applied to the root.
        mContent = inflater.inflate(R.layout.home_content, null);

        mAreaHome = (RelativeLayout) mContent.findViewById(R.id.home_content);

        mAreaPractice = mContent.findViewById(R.id.area_dashboard_spec);
        mAreaExam = mContent.findViewById(R.id.area_dashboard_exam);

        mTvMsgCounter = (TextView) mContent.findViewById(R.id.tv_home_msg_counter);
        mIbMessage = (ImageButton) mContent.findViewById(R.id.btn_home_message);
        // The message button is outside mAreaHome, so it gets its own listener.
        mIbMessage.setOnClickListener(this);

        // 注册点击事件处理侦听
        for (int i = 1; i < mAreaHome.getChildCount(); i++)
        {
            // Index 0 is skipped; measureItem treats child 0 as the recent-record slot, whose text
            // view belongs to RecentRecFragment and handles its own clicks.
            mAreaHome.getChildAt(i).setOnClickListener(this);
        }

        // Must be looked up before measureItem, which pads the recent-record text view through
        // this fragment.
        mRecFragment = (RecentRecFragment) getFragmentManager().findFragmentById(R.id.area_dashboard_recentrec);

        measureItem();

        return mContent;
    }

    /**
     * 根据屏幕高宽比调整各菜单项的大小和内边距
     */
    private void measureItem()
    {
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        // For example 480x800 gives 1.667.
        double heightWidthRatio = (double) height / width;
        mScreenRatio = ScreenRatio.getType(heightWidthRatio);
        // Sizes are scaled from a base design of 320 wide by 480 tall (Normal) or 569 tall
        // (VerticalStrech); for example, a 480x800 screen under Normal gives wDelta 1.5 and hDelta
        // about 1.667.
        if (mScreenRatio != ScreenRatio.UnMatched) // 未知比例不做调整
        {
            double hDelta = 0d;
            double wDelta = 0d;
            switch (mScreenRatio)
            {
                case Normal:
                    wDelta = width / 320d;
                    hDelta = height / 480d;
                    break;
                case VerticalStrech:
                    wDelta = width / 320d;
                    hDelta = height / 569d;
                    break;
                default:
                    break;
            }

            mAreaHome.setPadding((int) (wDelta * mScreenRatio.getLeftPadding()), 0, (int) (wDelta * mScreenRatio.getRightPading()), 0);
            // Requires mAreaHome to have at least six children; each gets the ratio's item size
            // multiplied by the deltas, so an item width of 100 becomes 150 px at wDelta 1.5.
            for (int i = 0; i < 6; i++)
            {
                android.view.ViewGroup.LayoutParams layoutParams = mAreaHome.getChildAt(i).getLayoutParams();
                layoutParams.width = (int) (mScreenRatio.getItemWidth() * wDelta);
                layoutParams.height = (int) (mScreenRatio.getItemHeight() * hDelta);

                if (i == 0)// recentRecTextView单独处理
                    mRecFragment.getTVRecentRec().setPadding(0, (int) (mScreenRatio.getItemTopPadding() * hDelta), 0, 0);
                else
                    mAreaHome.getChildAt(i).setPadding(0, (int) (mScreenRatio.getItemTopPadding() * hDelta), 0, 0);
            }
        }

    }

    public void doQueryBankType(boolean showProg, boolean isDirectLoadFromRemote)
    {
        // The host activity must implement ILoading, or this cast throws.
        QueryBankTypeTask task = new QueryBankTypeTask((ILoading) getActivity(), showProg, isDirectLoadFromRemote);
        task.execute();
    }

    @Override
    public void onClick(View v)
    {
        if (!mCanHandle)
        {
            ToastHelper.toast(getActivity(), R.string.homePage_msg);
            return;
        }

        // Stays null for any view not matched below, so such a click starts nothing.
        Class<? extends Activity> target = null;
        Intent intent = new Intent();

        if (v.getId() == R.id.area_dashboard_favor)
        {
            // 检查是否是游客
            if (checkIsGuest(FavorActivity.class))
            {
                return;
            }

            // Checked only after the guest check, so a guest sees the login prompt and not the
            // rights toast.
            if (!isUserHasAuthority())
            {
                return;
            }

            target = FavorActivity.class;
            // 友盟 - 收藏
            MobclickAgent.onEvent(getActivity(), "MAIN_SELECT_FAVOR");
            TimeDuration.onEventBegin(getActivity(), "HOME_2_FAVOR");
        } else if (v.getId() == R.id.area_dashboard_spec)
        {
            // 检查是否是游客
            if (checkIsGuest(RootCatalogActivity.class))
            {
                return;
            }

            if (!isUserHasAuthority())
            {
                return;
            }

            target = RootCatalogActivity.class;
            // 友盟 - 精品
            MobclickAgent.onEvent(getActivity(), "MAIN_SELECT_SPEC");
            TimeDuration.onEventBegin(getActivity(), "HOME_2_SPEC");
        } else if (v.getId() == R.id.area_dashboard_exam)
        {
            // 检查是否是游客
            if (checkIsGuest(PaperInfosActivity.class))
            {
                return;
            }

            if (!isUserHasAuthority())
            {
                return;
            }

            target = PaperInfosActivity.class;
            // 友盟 - 试卷
            MobclickAgent.onEvent(getActivity(), "MAIN_SELECT_PAPER");
            TimeDuration.onEventBegin(getActivity(), "HOME_2_PAPER");
        } else if (v.getId() == R.id.area_dashboard_recommend)
        {
            // Recommend and More open for guests and for users without rights to the current
            // course.
            target = RecommendActivity.class;
            // 友盟 - 推荐
            MobclickAgent.onEvent(getActivity(), "MAIN_SELECT_RECOMMEND");
            TimeDuration.onEventBegin(getActivity(), "HOME_2_RECOMMEND");
        } else if (v.getId() == R.id.area_dashboard_more)
        {
            target = MoreActivity.class;
            // 友盟 - 更多
            MobclickAgent.onEvent(getActivity(), "MAIN_SELECT_MORE");
            TimeDuration.onEventBegin(getActivity(), "HOME_2_MORE");
        } else if (v.getId() == R.id.btn_home_message)
        {
            if (checkIsGuest(MessageActivity.class))
            {
                return;
            }

            // mPage is null until a non-empty message page has loaded.
            intent.putExtra("msg_page", mPage);

            target = MessageActivity.class;

            // 友盟 - 消息
            MobclickAgent.onEvent(getActivity(), "MAIN_SELECT_MSG");
        }

        if (target != null)
        {
            if (Config.isTvUniversityVersion())// 电大空中课堂,跳转到有结果的地方
            {
                // Request code 3 is the one onActivityResult handles; result OK finishes the home
                // screen and result 4 opens the course selector.
                startActivityForResult(intent.setClass(getActivity(), target), 3);
            } else
            {
                startActivity(intent.setClass(getActivity(), target));
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the TV university launches use code 3; other codes are ignored.
        if (requestCode == 3)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                getActivity().finish();
            } else if (resultCode == 4)
            {
                // The toggle is posted to run after the current UI pass; the host must be a
                // HomeActivity for the cast to hold.
                mAreaHome.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        ((HomeActivity) getActivity()).getCourseSelector().toggleDlg();
                    }
                });
            }
        }
    }

    /**
     * 用户是否有使用当前课程的权限，没有时提示
     *
     * @return 是否有权限
     */
    private boolean isUserHasAuthority()
    {
        boolean res = false;

        if (User.getUser().isCurCourseValid())
        {
            res = true;
        } else
        {
            ToastHelper.toastLong(getActivity(), getString(R.string.home_warining));
        }

        return res;
    }

    /**
     * 检查当前用户是否为游客 若当前用户为游客，则弹出登录提示框
     *
     * @param targetActivity
     * @return 是否为游客
     */
    public boolean checkIsGuest(Class<? extends Activity> targetActivity)
    {
        boolean res = false;
        if (User.isGuest())
        {
            // 游客时提示去登录
            PromptLoginDlgFragment dlg = new PromptLoginDlgFragment();
            dlg.show(getFragmentManager(), null);
            res = true;
        }

        return res;
    }

    @Override
    public void onExpand()
    {
    }

    @Override
    public void onShrink()
    {
    }

    // 根据模板类型设置不可点击
    private void setModulesVisbility(int moduleType)
    {
        // Codes come from ModuleType.loadModuleTypes; any value other than 0, -1, -2 or -3 leaves
        // both tiles as they were. Both tiles must be TextViews for the title casts.
        switch (moduleType)
        {
            case 0: // 无模板
                mAreaExam.setEnabled(false);
                mAreaPractice.setEnabled(false);
                break;
            case -1: // 全部模板
                mAreaExam.setEnabled(true);
                mAreaPractice.setEnabled(true);
                ((TextView) mAreaExam).setText(ModuleType.getModuleTitle(ModuleType.TypeKind.PAPER));
                ((TextView) mAreaPractice).setText(ModuleType.getModuleTitle(ModuleType.TypeKind.SPEC_TRAIN));
                break;
            case -3: // 无试卷
                mAreaExam.setEnabled(false);
                mAreaPractice.setEnabled(true);
                ((TextView) mAreaPractice).setText(ModuleType.getModuleTitle(ModuleType.TypeKind.SPEC_TRAIN));
                break;
            case -2: // 无精品课程
                mAreaPractice.setEnabled(false);
                mAreaExam.setEnabled(true);
                ((TextView) mAreaExam).setText(ModuleType.getModuleTitle(ModuleType.TypeKind.PAPER));
                break;
            default:
                break;
        }
    }

    public void setTouchable()
    {
        mCanHandle = true;
    }

    public void setUnTouchable()
    {
        mCanHandle = false;
    }

    public class QueryBankTypeTask extends SimpleAsyncTask<Void, Void, Integer>
    {
        // 是否直接从远程加载模板
        private boolean mDirectLoadFromRemote;

        public QueryBankTypeTask(ILoading loading, boolean showProgress, boolean isDirectLoadFromRemote)
        {
            super(loading, showProgress);
            // With the two-argument constructor this field keeps its default of false.
            mDirectLoadFromRemote = isDirectLoadFromRemote;
        }

        public QueryBankTypeTask(ILoading context, boolean showLoading)
        {
            super(context, showLoading);
        }

        @Override
        protected Integer onLoad(Void... params)
        {
            int typeFlag = ModuleType.loadModuleTypes(mDirectLoadFromRemote);

            return typeFlag;
        }

        @Override
        protected void onUI(Integer result)
        {
            setModulesVisbility(result);
            // Unlocks clicks only after the tiles have been enabled or disabled, so no click
            // reaches a tile in its old state.
            setTouchable();

            LoadModuleTypeTask.doLoad();
        }

        @Override
        protected void onHandleError(String msg)
        {
            super.onHandleError(msg);

            // 出现错误，安全起见设置为无模板，同时刷新模板数据
            setModulesVisbility(0);

            // Clicks are unlocked on failure too, with both tiles disabled, so the screen never
            // stays locked.
            setTouchable();

            LoadModuleTypeTask.doLoad();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (User.isGuest())
        {
            mTvMsgCounter.setVisibility(View.GONE);
        } else
        {
            // Loads page 0 with 11 items; since the counter only counts this page, it tops out at
            // 11 and shows "11+".
            loadMsgPage(0, 11);
        }
    }

    private void loadMsgPage(int pageIndex, int pageSize)
    {
        mLoadMsgsTask = new LoadMsgsTask((ILoading) getActivity(), false);
        mLoadMsgsTask.executeParallelly(pageIndex, pageSize);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (mLoadMsgsTask != null)
        {
            // Cancelled without interrupting; onUI also checks isAdded in case a result still
            // arrives.
            mLoadMsgsTask.cancel(false);
            L.i("system", "mLoadMsgsTask.isCancelled(): " + mLoadMsgsTask.isCancelled());
        }
    }

    /**
     * 获取消息数量
     */
    private class LoadMsgsTask extends SimpleAsyncTask<Object, Integer, Page<Msg>>
    {
        public LoadMsgsTask(ILoading loading, boolean showLoading)
        {
            super(loading, showLoading);
        }

        @Override
        protected Page<Msg> onLoad(Object... params) throws Exception
        {
            L.i(getClass(), "onLoad");
            // Both arguments must be boxed Integers in this order, index then size, or the casts
            // throw.
            int pageIndex = (Integer) params[0];
            int pageSize = (Integer) params[1];
            Page<Msg> page = Msg.getMsgs(pageIndex, pageSize);
            return page;
        }

        @Override
        protected void onUI(Page<Msg> result) // 更新消息计数并保存消息页
        {
            L.i(getClass(), "onUI");
            // Skips updating once the fragment is detached, so a late result does not touch
            // detached views; a result that comes before the first layout is still shown.
            if (!HomeFragment.this.isAdded())
            {
                return;
            }

            if (result == null || result.getTotalCount() == 0)
            {
                mTvMsgCounter.setVisibility(View.GONE);
            } else
            {
                mTvMsgCounter.setVisibility(View.VISIBLE);
                handleMsgCounter(result);
                // mPage is replaced only by a non-empty page; a null or empty result hides the
                // counter but leaves the previous page for the message screen.
                mPage = result;
            }
        }

        /**
         * 处理消息计数显示
         *
         * @param result
         */
        private void handleMsgCounter(Page<Msg> result)
        {
            int counter = 0;
            List<Msg> msgs = result.getItems();
            // Counts unread messages on the loaded page only, not across getTotalCount.
            for (Msg msg : msgs)
            {
                if (!msg.isHasRead())
                {
                    counter++;
                }
            }

            if (counter == 0)
            {
                mTvMsgCounter.setVisibility(View.GONE);
            } else
            {
                // For example, 11 unread shows "11+" and 3 unread shows "3".
                if (counter > 10)
                {
                    mTvMsgCounter.setText(counter + "+");
                } else
                {
                    mTvMsgCounter.setText(String.valueOf(counter));
                }
            }
        }
    }
}
