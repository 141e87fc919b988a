package com.zennorix.huijiao.chat;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.notify.MessageObservers;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.support.slidetab.SlidingTabLayout;
import com.zennorix.huijiao.support.widget.BLChangeTab;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.UiPlaceholder;
import com.zennorix.huijiao.ui.NewFlagHolder;
import com.zennorix.huijiao.ui.maintabs.main.MainTabFragment;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.huijiao.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页 "聊天、好友界面"
 */
public class ChatFragment extends MainTabFragment implements BLChangeTab.OnTabChangeListener, BLChangeTab.OnTabClickListener {

    private ViewPager chatViewPager;
    private SlidingTabLayout slidingTabLayout;
    private MessageObservers.TaggedRunnable refreshObserver;

    private ImageView navIcon;
    private View redDot;
    private TabMeRedDotListener tabMeListener;
    private Handler messageHandler;
    private Runnable unreadCountTask;


    @Override
    public int getResourceId() {
        return R.layout.fragment_chat;
    }

    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    @Override
    public void initView(View view) {
        setupTabs(view);
        bindNavIcon(view);
        bindSearchClick(view);
        registerRefreshObserver();
        initHandlers();
        if (tabMeListener == null) {
            tabMeListener = new TabMeRedDotListener();
            EventBusHelper.getInstance().regist(tabMeListener);
        }
    }

    @Override
    public void unInitView() {

    }

    @Override
    public void onStart() {
        super.onStart();
        requestUnreadCount();
    }

    private void registerRefreshObserver() {
        refreshObserver = new MessageObservers.TaggedRunnable("ChatFragment") {

            @Override
            public void run() {
                requestUnreadCount();
            }
        };
        MessageObservers.addOberver(refreshObserver);
    }

    private void unregisterRefreshObserver() {
        if (refreshObserver != null) {
            MessageObservers.removeObserver(refreshObserver);
            refreshObserver = null;
        }
    }

    private void initHandlers() {
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        updateRedDot(msg.arg1, msg.arg2 == 1);
                        break;
                    default:
                        break;
                }
            }
        };

        unreadCountTask = new Runnable() {
            @Override
            public void run() {
                int total = 0;
                List<MessageNote> notes = MessageManager.getInstance().getMainPageMessage();
                if (notes != null && notes.size() > 0) {
                    for (MessageNote note : notes) {
                        total += note.getInfoNum();
                    }
                }
                messageHandler.sendMessage(messageHandler.obtainMessage(1, total, 0));
            }
        };
    }

    private void bindSearchClick(View view) {
        view.findViewById(R.id.rl_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.toSearchActivity(view.getContext());
                StatisticsReporter.reportTimesEvent("1017-0017", null);
            }
        });
    }

    private void bindNavIcon(View root) {
        navIcon = (ImageView) root.findViewById(R.id.iv_nav_taggle);
        redDot = root.findViewById(R.id.iv_nav_taggle_red_dot);

        String avatarUrl = UserConfig2.getMySmallUrl();
        if (!CollectionUtil.empty(avatarUrl)) {
            ImageLoader2.loadCircle(avatarUrl, navIcon, R.drawable.default_head, R.drawable.default_head);
        }

        boolean showRedDot = ContextUtil.getBooleanConfig("TabMeIsFirstCheckRoomDot" + UserConfig2.getMyUserId(), false);
        redDot.setVisibility(showRedDot ? View.VISIBLE : View.GONE);

        navIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBusHelper.getInstance().post(new UiPlaceholder());
            }
        });
    }

    private void setupTabs(View view) {
        slidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tablayout);
        chatViewPager = (ViewPager) view.findViewById(R.id.chat_viewpager);
        chatViewPager.setAdapter(new ChatPageAdapter(getChildFragmentManager()));
        chatViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    RecordAgent.recordRealTimeClick("11-9999");
                } else if (position == 1) {
                    RecordAgent.recordRealTimeClick("12-9999");
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10100001, null);
                }
            }
        });
        chatViewPager.setCurrentItem(0);
        slidingTabLayout.setViewPager(chatViewPager);
        slidingTabLayout.setCurrentTab(0);
    }

    private void requestUnreadCount() {
        TaskExecutor.execute(unreadCountTask);
    }

    private void updateRedDot(int unreadCount, boolean locked) {
        if (locked || unreadCount > 0) {
            slidingTabLayout.showDot(0);
        } else {
            slidingTabLayout.hideDot(0);
        }
    }

    @Override
    public void onTabChange(int pos) {
        chatViewPager.setCurrentItem(pos);
    }

    @Override
    public void onTabClick(int pos) {
        if (pos == 1) {
            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10100001, null);
        }
    }

    @Override
    public void onDetach() {
        unregisterRefreshObserver();
        if (null != tabMeListener) {
            EventBusHelper.getInstance().unregist(tabMeListener);
            tabMeListener = null;
        }
        messageHandler.removeCallbacksAndMessages(null);
        super.onDetach();
    }

    public class ChatPageAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public ChatPageAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(new MessageFragment1());
            fragments.add(new ContactsFragment());
        }

        @Override
        public Fragment getItem(int position) {
            return (null != fragments)?fragments.get(position):null;
        }

        @Override
        public int getCount() {
            return (null != fragments)?fragments.size():0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "聊天";
            } else {
                return "好友";
            }
        }
    }

    public class TabMeRedDotListener {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRevUpdateTabMe(NewFlagHolder newFlagHolder) {
            AppLogUtil.d("ivNavTaggleRedDot", "chatFragment hasNew:" + newFlagHolder.isHasNew());
            redDot.setVisibility(newFlagHolder.isHasNew() ? View.VISIBLE : View.GONE);
        }
    }
}
