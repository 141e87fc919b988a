/*
 * Lists gifts for the host from the list kept by GiftDisplayQueue2 and refreshes that list on each
 * gift notice. setGiftPresenter must be called before the view is created, because onCreateView
 * builds the adapter from the manager's gift list and the presenter.
 */
package com.zennorix.huijiao.hotline.videoroom.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zennorix.huijiao.activity.R;

public class GiftListForHostFragment extends GiftFragment implements GiftDisplayQueue2.GiftDisplayView {

  private final String tag = "GiftListForHostFragment";
  private View rootView;
  private GiftListAdapter adapter;
  private GiftDisplayQueue2 giftManager;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_host_gift_display, container, false);
    setupList();
    return rootView;
  }


  /**
   * With no gifts, the empty placeholder stays visible and the adapter is not notified. Once any
   * gift exists, the placeholder is hidden.
   */
  private void refreshList() {
    if (adapter.getCount() > 0) {
      rootView.findViewById(R.id.gift_null).setVisibility(View.INVISIBLE);
      adapter.notifyDataSetChanged();
    }
  }

  private void setupList() {
    initListView();
    applyAudioMode();
  }

  private void initListView() {
    ListView listView = (ListView) rootView.findViewById(R.id.gift_list);
    adapter = new GiftListAdapter(getActivity(), R.layout.gift_item_for_host, giftManager.getGiftList());
    adapter.setGiftPresenter(presenter);
    listView.setAdapter(adapter);
    refreshList();
  }

  private void applyAudioMode() {
    // In audio mode, the adapter switches its own display and the root gets a white background.
    if (audioMode) {
      adapter.setAudioMode();
      rootView.setBackgroundColor(getResources().getColor(R.color.white));
    }
  }

  @Override
  public void setGiftPresenter(GiftPresenterBase presenter) {
    super.setGiftPresenter(presenter);
    bindGiftManager(presenter.getGiftManager());
  }

  private void bindGiftManager(GiftDisplayQueue2 giftManager) {
    this.giftManager = giftManager;
    giftManager.setGiftListView(this);
  }

  @Override
  public boolean onGiftArriveNotice(GiftModel.GiftDisplayItemData itemData) {
    if (adapter != null) {
      refreshList();
    }

    return true;
  }


  @Override
  public void release() {

  }
}
