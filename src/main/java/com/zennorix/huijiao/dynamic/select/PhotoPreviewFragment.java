/*
 * Shows a full-screen pager over a copied list of photos and lets the user mark the photo on
 * screen as selected, reporting each change to the host activity, which must be a
 * PhotoSelectActivity because every use casts to it. Data and the start index can be set before or
 * after the view exists: setPreviewData keeps the copy and hands it to the adapter once onAttach
 * has created one, and setItemIndex stores the index that setupGallery applies when the view is
 * built. Page changes keep currentPhoto, itemIndex and the status mark in step, a tap on an image
 * slides the title and bottom bars in or out, and a badge shows the activity's selected count.
 */
package com.zennorix.huijiao.dynamic.select;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.AlbumViewPagerAdapter;
import com.zennorix.huijiao.dynamic.bean.Photo;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.RecordAgent;
import com.youth.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewFragment extends Fragment implements View.OnClickListener {

    /**
     * Created in onAttach, which runs before onViewCreated, so setupGallery can rely on it being
     * non-null.
     */
    private AlbumViewPagerAdapter adapter;
    private ImageView statusView;
    private View titleView;
    private View bottomView;
    /**
     * The photo on the current page; it stays null until a page is selected or setItemIndex gets
     * an index inside the list, and the status button does nothing while it is null.
     */
    private Photo currentPhoto;
    private List<Photo> previewPhotos;
    private AdapterView.OnItemSelectedListener itemSelectedListener;
    private BannerViewPager gallery;
    private TextView numText;

    /**
     * Position of the current page in previewPhotos; when the preview type is not 2, this is the
     * value reported to the activity.
     */
    private int itemIndex;
    private boolean barsVisible;
    /**
     * Zero means not yet loaded; it is read once from the platform's short animation time and kept
     * for later attaches.
     */
    private long animDuration;

    /**
     * Both stay 0 until the first image tap measures the laid-out bars, because views report
     * height 0 before layout.
     */
    private int titleHeight, bottomHeight;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (animDuration == 0) {
            animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        }
        adapter = new AlbumViewPagerAdapter(activity);
        // Data set before the fragment was attached is handed to the new adapter here.
        if (previewPhotos != null) {
            adapter.setData(previewPhotos);
        }
        // On a first attach numText is still null, so this has no effect until a view exists;
        // onViewCreated repeats the update once the badge view is found.
        updateSelectedPhotoesNum(((PhotoSelectActivity)activity).getCurSelectedPhotoesSize());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic_photo_preview, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.dynamic_photo_preview_title);
        bottomView = view.findViewById(R.id.dynamic_photo_preview_bottom);

        view.findViewById(R.id.dynamic_photo_preview_back).setOnClickListener(this);

        statusView = (ImageView) view.findViewById(R.id.dynamic_photo_preview_status);
        statusView.setOnClickListener(this);

        gallery = (BannerViewPager) view.findViewById(R.id.dynamic_photo_preview_gallery);
        setupGallery();

        view.findViewById(R.id.dynamic_photo_preview_tv_complete).setOnClickListener(this);
        numText = (TextView) view.findViewById(R.id.dynamic_photo_preview_bottom_tv_num);

        // A freshly built view shows both bars, so the first image tap hides them.
        barsVisible = true;
        if (getActivity() != null) {
            updateSelectedPhotoesNum(((PhotoSelectActivity)getActivity()).getCurSelectedPhotoesSize());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the onPagePause call in onPause, using the same page name.
        RecordAgent.onPageResume("PhotoPreviewFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        RecordAgent.onPagePause("PhotoPreviewFragment");
    }

    /**
     * A count of zero or less hides the badge instead of showing 0.
     */
    public void updateSelectedPhotoesNum(int num) {
        if (numText != null) {
            if (num > 0) {
                numText.setText(String.valueOf(num));
                numText.setVisibility(View.VISIBLE);
            } else {
                numText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The list is copied, so later changes to the caller's list do not reach the pager. A null
     * argument keeps the previous copy but still refreshes the adapter.
     */
    public void setPreviewData(@Nullable List<Photo> data) {
        if (data != null) {
            previewPhotos = new ArrayList<Photo>(data.size());
            previewPhotos.addAll(data);
        }
        if (adapter != null) {
            adapter.setData(previewPhotos);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dynamic_photo_preview_back:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.dynamic_photo_preview_tv_complete:
                if (getActivity() != null) {
                    PhotoSelectActivity a = (PhotoSelectActivity) getActivity();
                    ArrayList<Photo> results = a.getSelectedPhotoes();

                    // When the returned selection is empty, the photo on screen is added to the
                    // returned list before onComplete is called.
                    if(results == null || results.size() == 0) {
                        if (results == null) {
                            results = new ArrayList<Photo>();
                        }
                        results.add(currentPhoto);
                    }
                    a.onComplete();
                }
                break;
            case R.id.dynamic_photo_preview_status:
                LogUtils.i("PhotoPreviewFragment","onClickStatus");
                // Taps are ignored until a current photo is known.
                if (null != this.currentPhoto && getActivity() != null) {
                    PhotoSelectActivity a = (PhotoSelectActivity) getActivity();
                    if (statusView.isSelected()) {
                        statusView.setSelected(false);
                        // Preview type 2 identifies the photo by object; any other type passes the
                        // pager position.
                        if (a.getPreviewType() == 2) {
                            a.onPhotoSelectedChanged(currentPhoto, false);
                        } else {
                            a.onPhotoSelectedChanged(itemIndex, false);
                        }
                        updateSelectedPhotoesNum(a.getCurSelectedPhotoesSize());
                    } else {
                        // Selecting is allowed only while the activity accepts more; otherwise the
                        // status mark stays unchanged and the activity's limit message is shown as
                        // a toast.
                        if (a.canSelectAnymore()) {
                            statusView.setSelected(true);
                            if (a.getPreviewType() == 2) {
                                a.onPhotoSelectedChanged(currentPhoto, true);
                            } else {
                                a.onPhotoSelectedChanged(itemIndex, true);
                            }
                            updateSelectedPhotoesNum(a.getCurSelectedPhotoesSize());
                        } else {
                            Toast.makeText(BLHJApplication.instance, a.limitMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * currentPhoto and its select mark change only for an index inside previewPhotos, but the pager and listener
     * still get the raw index. The listener is called with null parent and view and id 0.
     */
    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
        if (previewPhotos != null && this.itemIndex >= 0 && this.itemIndex < previewPhotos.size()) {
            this.currentPhoto = previewPhotos.get(this.itemIndex);
            if (statusView != null) {
                statusView.setSelected(currentPhoto.isSelected());
            }
        }
        // Before the view exists, gallery is null and only the stored index is kept; setupGallery
        // applies it later.
        if (gallery != null) {
            gallery.setCurrentItem(this.itemIndex);
            if (itemSelectedListener != null) {
                itemSelectedListener.onItemSelected(null, null, this.itemIndex, 0);
            }
        }
    }

    private void animateBars(boolean on) {
        if (on) {
            // Slides each bar between its resting place and one bar height off-screen. fillAfter
            // keeps the end position, because the views themselves are not moved; hidden bars are
            // made invisible so their buttons take no taps.
            TranslateAnimation animation = new TranslateAnimation(0, 0, -titleHeight, 0);
            animation.setDuration(animDuration);
            animation.setFillAfter(true);
            TranslateAnimation bottomAnim = new TranslateAnimation(0, 0, bottomHeight, 0);
            bottomAnim.setDuration(animDuration);
            bottomAnim.setStartOffset(0);
            bottomAnim.setFillAfter(true);

            titleView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            titleView.startAnimation(animation);
            bottomView.startAnimation(bottomAnim);
            barsVisible = true;
        } else {
            // Hiding slides each bar out by its own height, upward for the title and downward for
            // the bottom bar.
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -titleHeight);
            animation.setDuration(animDuration);
            animation.setFillAfter(false);
            TranslateAnimation bottomAnim = new TranslateAnimation(0, 0, 0, bottomHeight);
            bottomAnim.setDuration(animDuration);
            bottomAnim.setStartOffset(0);
            bottomAnim.setFillAfter(false);

            titleView.startAnimation(animation);
            bottomView.startAnimation(bottomAnim);
            titleView.setVisibility(View.INVISIBLE);
            bottomView.setVisibility(View.INVISIBLE);
            // The flag flips at once rather than when the animation ends, so a second tap during a
            // slide starts the opposite animation.
            barsVisible = false;
        }
    }

    private void setupGallery() {
        gallery.setVerticalFadingEdgeEnabled(false);
        gallery.setHorizontalFadingEdgeEnabled(false);

        // Each tap on an image toggles the bars. For example, with a title 120 px high, hiding
        // slides the title from 0 to -120 and showing slides it from -120 back to 0.
        adapter.setClickCallBack(new AlbumViewPagerAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position) {
                if (titleHeight == 0) {
                    titleHeight = titleView.getHeight();
                    bottomHeight = bottomView.getHeight();
                }
                if (barsVisible) {
                    animateBars(false);
                } else {
                    animateBars(true);
                }
            }
        });

        gallery.setAdapter(adapter);

        gallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
				// Page positions index previewPhotos directly, and the status mark is refreshed
				// from the new photo's selected flag.
				if(previewPhotos != null) {
					currentPhoto = previewPhotos.get(position);
					itemIndex = position;
					statusView.setSelected(currentPhoto.isSelected());
				}
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Applies any index stored by setItemIndex before the view existed.
        gallery.setCurrentItem(itemIndex);
    }
}
