/*
 * Routes chat text to an EasterEggMatcher, and holds it back while the chat page is hidden. The
 * constructor registers an inner subscriber on the event bus, and onDestory must later undo this.
 * Visibility events drive the shared chatVisible flag and the pendingMatch slot. While the page is
 * hidden, running animations are cleared. When it is shown again, the held content is matched
 * once.
 */
package com.zennorix.huijiao.emojirain;

import android.app.Activity;
import android.view.ViewGroup;

import com.zennorix.huijiao.emojirain.egg.EasterEggManager;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.model.FlagHolder;
import com.zennorix.huijiao.utils.AppLogUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//彩蛋模块对外提供的接口管理类
public class EasterEggController {
   public  EasterEggController(Activity activity, ViewGroup emojiContainer){
       // The egg data known at construction may be null; the matcher then adopts the data passed
       // with a later match call.
       matcher = new EasterEggMatcher(activity, emojiContainer, EasterEggManager.instance().getEasterEgg());
       subscriber = new ChatVisibilitySubscriber();
       EventBusHelper.getInstance().regist(subscriber);
   }
    //开始请求拉取彩蛋信息
   public static void reqEasterEgg(){
       EasterEggManager.instance().reqEasterEgg(null);
   }

    //对内容做彩蛋匹配，聊天页不可见时暂存待匹配的内容
   public void match(String content){
        if(chatVisible){
            matcher.match(content, EasterEggManager.instance().getEasterEgg());
        }else {
            // Only one pending value is held: texts A and then B arriving while hidden leave only
            // B to match when the page returns.
            pendingMatch = content;
        }
   }

    //匹配内容中是否存在彩蛋，返回结果仅表示是否匹配到彩蛋数据，不做特效播放
    public boolean isMatch(String content){
        return matcher.isMatch(content, EasterEggManager.instance().getEasterEgg());
    }

    public void onDestory(){
       EventBusHelper.getInstance().unregist(subscriber);
        releaseMatcher();
   }




    //聊天页不可见时回收资源，可见时匹配暂存的内容
    public class ChatVisibilitySubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onChatActivityVisibleChangeEvent(FlagHolder flagHolder) {
            // Set before the replay below, so the replayed match reaches the matcher instead of
            // being stored again.
            chatVisible = flagHolder.enabled;
            AppLogUtil.d("EggEngine", "onChatActivityVisibleChangeEvent :"+chatVisible);
            if(!flagHolder.enabled) {
                releaseMatcher();
            } else {
                // pendingMatch is cleared once matched, so later visible events do not match the
                // same content again.
                if(pendingMatch !=null) {
                    match(pendingMatch);
                    pendingMatch = null;
                }
            }
        }
    }

    private void releaseMatcher() {
        matcher.onDestory();
    }

    private EasterEggMatcher matcher;
    private ChatVisibilitySubscriber subscriber;
    /**
     * Starts true, so matching works before any visibility event has arrived.
     */
    private volatile boolean chatVisible =true;
    private String pendingMatch;

}
