/*
 * Base for a page shown inside CallActivity. A subclass hands its root view to setContentView,
 * which at once calls the subclass's initView. show marks the page as current in the activity,
 * makes its view visible and calls enter. out marks the page as left and cancels any pending
 * wired-on tip. tipWiredOn schedules a delayed hint that reads and updates a counter stored under
 * WIREDON_TIP_COUNT, so the hint stops once that counter reaches 3.
 */
package com.zennorix.huijiao.call;

import android.content.res.Resources;
import android.view.View;

import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UpLoadLogManager;

public abstract class BaseCallPage
{
    protected CallActivity activity;
    protected Resources resources;
    protected View contentView;
    /**
     * One runnable per page, so out() can cancel a tip posted by tipWiredOn by passing this same
     * instance.
     */
    public WiredOnTipRunnable wiredOnTipTask;

    public BaseCallPage(CallActivity activity)
    {
        this.activity = activity;
        this.resources = activity.getResources();
        wiredOnTipTask = new WiredOnTipRunnable();
    }

    protected abstract void initView();

    /**
     * initView runs inside this call, so fields a subclass binds there are ready once it returns.
     */
    public void setContentView(View contentView)
    {
        this.contentView = contentView;
        initView();
    }

    public View getContentView()
    {
        return contentView;
    }

    protected void onActivityStart()
    {

    }

    /**
     * Looks in the page's own view first and falls back to the activity window when the id is not
     * there. contentView must already be set, or the first lookup throws NullPointerException.
     */
    public View findViewById(int id)
    {
        if (contentView.findViewById(id) == null)
        {
            return activity.findViewById(id);
        }
        return contentView.findViewById(id);
    }

    /**
     * Reports GONE before any view has been set.
     */
    public int getVisibility()
    {
        if (contentView != null)
        {
            return contentView.getVisibility();
        }

        return View.GONE;
    }

    /**
     * Set by out and cleared by enter; starts false.
     */
    private boolean outFlag;

    public boolean isOut()
    {
        return outFlag;
    }

    private void setContentVisibility(int visibility)
    {
        if (contentView != null)
        {
            contentView.setVisibility(visibility);
        }
    }

    public void post(Runnable r)
    {
        if (contentView != null)
        {
            contentView.post(r);
        }
    }

    public void show()
    {
        // Runs before the view is shown and before enter, so the activity already treats this page
        // as current when a subclass's enter runs.
        activity.setCurrentPage(this);
        setContentVisibility(View.VISIBLE);
        enter();
    }

    public void hidden()
    {
        setContentVisibility(View.GONE);
    }

    public void enter()
    {
        outFlag = false;
    }

    public void out()
    {
        outFlag = true;
        if (contentView != null)
        {
            contentView.removeCallbacks(wiredOnTipTask);
        }
    }

    /**
     * Posts the hint 20000 ms later, and only while the stored count is below 3. For example, a
     * count of 2 posts the task and a count of 3 posts nothing. Nothing is posted before a view is
     * set.
     */
    public void tipWiredOn()
    {
        int wTipCount = ContextUtil.getIntConfig("WIREDON_TIP_COUNT", 0);
        if (wTipCount < 3 && contentView != null)
        {
            wiredOnTipTask.setWiredOnTipCount(wTipCount);
            contentView.postDelayed(wiredOnTipTask, 20000);
        }
    }

    private class WiredOnTipRunnable implements Runnable
    {
        private int wiredOnTipCount;

        public void setWiredOnTipCount(int count)
        {
            wiredOnTipCount = count;
        }

        @Override
        public void run()
        {
            // Rereads the stored count when the task runs instead of using the value set at
            // posting time. The hint shows only if the activity still reports no wired connection,
            // and the count is then committed as count + 1, for example 2 becomes 3.
            wiredOnTipCount = ContextUtil.getIntConfig("WIREDON_TIP_COUNT", 0);
            if (wiredOnTipCount < 3 && !activity.isWiredOn())
            {
                activity.hintWiredOn();
                ContextUtil.getSPEditor().putInt("WIREDON_TIP_COUNT", ++wiredOnTipCount).commit();
            }
        }
    }

    public void record(String log)
    {
        UpLoadLogManager.record(log);
    }

    public void upload(String log)
    {
        UpLoadLogManager.upload(log);
    }

    public void release()
    {
    }
}
