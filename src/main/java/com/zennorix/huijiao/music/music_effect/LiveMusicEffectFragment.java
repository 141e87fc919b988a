/*
 * Fragment that shows the music effect layout. initView builds an EffectModule and a
 * PlayMusicModule over the same root view, and unInitView releases the two modules in that order.
 */
package com.zennorix.huijiao.music.music_effect;

import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseFragment;

public class LiveMusicEffectFragment extends BaseFragment {

    private EffectModule effectModule;

    private View rootView;

    private PlayMusicModule effectPanel;


    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        initModules(rootView);
        // The empty listener makes the root clickable, so taps on it are consumed instead of
        // reaching the views beneath it.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void unInitView() {
        releaseModules();
    }


    @Override
    public int getResourceId() {
        return R.layout.live_music_effect;
    }




    private void initModules(View rootView){
        effectModule = new EffectModule(rootView,getActivity());
        effectPanel = new PlayMusicModule(rootView);
    }



    private void releaseModules(){
        effectModule.release();
        effectPanel.release();
    }

}
