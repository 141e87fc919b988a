/*
 * Shows the photos picked for publishing in a swipeable pager with a "current/total" counter, a
 * title bar that slides away or back on each image tap, and a delete action. The photo list comes
 * from a GalleryDataProvider given through setAdapterInterface, which may be called before or
 * after onAttach; it is stored and passed to the AlbumViewPagerAdapter whenever both exist.
 * itemIndex is the shared position: setItemIndex moves the pager, page swipes update it, and
 * delete passes it to the host PublishActivity before refreshing the adapter and counter. onAttach
 * creates the adapter and onViewCreated finds the views and wires listeners, so before the view
 * exists the pager and counter are null and the setters only store values.
 */
package com.zennorix.huijiao.dynamic.publish;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.AlbumViewPagerAdapter;
import com.zennorix.huijiao.dynamic.adapter.PhotoGalleryAdapter;
import com.zennorix.huijiao.ui.dialog.MenuDialog;
import com.zennorix.huijiao.utils.RecordAgent;

public class PreviewFragment extends Fragment implements View.OnClickListener {
    /**
     * Zero-based position of the shown photo; the counter displays it plus one.
     */
    private int itemIndex;
    /**
     * Read from resources only while still zero, so it is kept across re-attaches.
     */
    private long animDuration;
    /**
     * Measured at the first tap, since the bar's height is 0 before layout.
     */
    private int titleHeight;
    private boolean titleVisible;
    private AlbumViewPagerAdapter albumAdapter;
    private MenuDialog deleteDialog;
    private View titleBar;
    private ViewPager galleryPager;
    private TextView numberText;
    private PhotoGalleryAdapter.GalleryDataProvider adapterInterface;

    /**
     * A new adapter is built on each attach and receives the provider if one was already set.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (animDuration == 0) {
            animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        }

        albumAdapter = new AlbumViewPagerAdapter(activity);
        if (adapterInterface != null) {
            albumAdapter.setAdapterInterface(adapterInterface);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_publish_preview, container, false);
    }

    /**
     * setupListeners needs albumAdapter from onAttach and galleryPager from here, and
     * showPageNumber needs numberText, so these lookups must come first.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBar = view.findViewById(R.id.dynamic_publish_preview_title);
        view.findViewById(R.id.dynamic_publish_preview_back).setOnClickListener(this);
        view.findViewById(R.id.dynamic_publish_preview_delete).setOnClickListener(this);

        numberText = (TextView) view.findViewById(R.id.dynamic_publish_preview_num);
        galleryPager = (ViewPager) view.findViewById(R.id.dynamic_publish_preview_gallery);

        setupListeners();
        titleVisible = true;
        showPageNumber(itemIndex);
    }

    public void onResume() {
        super.onResume();
        RecordAgent.onPageResume("PreviewFragment");
    }

    public void onPause() {
        super.onPause();
        RecordAgent.onPagePause("PreviewFragment");
    }

    /**
     * The dialog is dismissed and dropped on stop, so the next delete tap builds a new one for the
     * current activity.
     */
    public void onStop() {
        super.onStop();
        if (deleteDialog != null) {
            if (deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
            deleteDialog = null;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dynamic_publish_preview_back:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.dynamic_publish_preview_delete:
                if (getActivity() != null) {
                    if (deleteDialog == null) {
                        // Built once and reused until onStop; the menu has one item, so only
                        // position 0 deletes.
                        deleteDialog = new MenuDialog(getActivity(), "要删除这张照片吗?", new String[]{"删除"}, new MenuDialog.MenuItemListener() {
                            @Override
                            public void clickMenuItem(int position) {
                                if (position == 0) {
                                    ((PublishActivity) getActivity()).onPhotoDelete(itemIndex);
                                    // itemIndex is unchanged, so the counter shows the same
                                    // position with the new total: deleting photo 3 of 5 shows
                                    // 3/4.
                                    notifyDataChange();
                                }
                                if (deleteDialog != null) {
                                    deleteDialog.dismiss();
                                }
                            }
                        });
                    }
                    deleteDialog.show();
                }
                break;
        }
    }

    /**
     * Safe before attach; the stored provider is handed to the adapter when onAttach creates it.
     */
    public void setAdapterInterface(PhotoGalleryAdapter.GalleryDataProvider adapterInterface) {
        this.adapterInterface = adapterInterface;
        if (albumAdapter != null) {
            albumAdapter.setAdapterInterface(this.adapterInterface);
        }
    }

    public void notifyDataChange() {
        if (albumAdapter != null) {
            albumAdapter.notifyDataSetChanged();
        }
        showPageNumber(itemIndex);
    }

    /**
     * Before the view exists only the index is stored; setupListeners applies it to the pager
     * later.
     */
    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
        if (galleryPager != null) {
            galleryPager.setCurrentItem(this.itemIndex);
        }
        showPageNumber(this.itemIndex);
    }

    /**
     * Position 0 with 4 photos shows "1/4"; nothing changes while the view or the provider's list
     * is missing.
     */
    private void showPageNumber(int position) {
        if (numberText != null && adapterInterface != null) {
            if (adapterInterface.getGalleryData() != null) {
                numberText.setText((position + 1) + "/" + adapterInterface.getGalleryData().size());
            }
        }
    }

    /**
     * Showing slides the bar from -titleHeight to 0 and holds it there; hiding slides it up, then
     * marks it invisible without holding the end position.
     */
    private void animateTitle(boolean showTitle) {
        if (showTitle) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, -titleHeight, 0);
            animation.setDuration(animDuration);
            animation.setFillAfter(true);
            titleBar.setVisibility(View.VISIBLE);
            titleBar.startAnimation(animation);
            titleVisible = true;
        } else {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -titleHeight);
            animation.setDuration(animDuration);
            animation.setFillAfter(false);
            titleBar.startAnimation(animation);
            titleBar.setVisibility(View.INVISIBLE);
            titleVisible = false;
        }
    }

    /**
     * Needs galleryPager and albumAdapter to be set, so it runs only from onViewCreated.
     */
    private void setupListeners() {
        galleryPager.setAdapter(albumAdapter);
        albumAdapter.setClickCallBack(new AlbumViewPagerAdapter.OnImageClickListener() {
            public void onImageClick(int position) {
                if (titleHeight == 0) {
                    titleHeight = titleBar.getHeight();
                }
                if (titleVisible) {
                    animateTitle(false);
                } else {
                    animateTitle(true);
                }
            }
        });
        galleryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                // The index follows swipes only while the provider has a list, keeping the counter
                // and delete target in step.
                if (adapterInterface != null && adapterInterface.getGalleryData() != null) {
                    itemIndex = position;
                    showPageNumber(itemIndex);
                }
            }

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        // Applies an itemIndex set before the view was created.
        galleryPager.setCurrentItem(itemIndex);
    }
}
