/*
 * Runs photo picking for a dynamic on one screen. A loader built on PhotoDataSource is given the
 * main-thread handler, whose message replaces the album list and opens the first album. The grid
 * adapter then pulls the open album through getCurrentAlbumPhotoes and reports taps and toggles
 * back through the PhotoSelectCallback methods. Every toggle ends in the Photo overload of
 * onPhotoSelectedChanged, which keeps selectedPhotoes, the grid and the count label in step. The
 * preview fragment is laid over the grid on the back stack, and both the complete button and a
 * camera shot end the screen through onComplete.
 */
package com.zennorix.huijiao.dynamic.select;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.dynamic.DynamicUtils;
import com.zennorix.huijiao.dynamic.adapter.AlbumAdapter;
import com.zennorix.huijiao.dynamic.adapter.PhotoSelectAdapter;
import com.zennorix.huijiao.dynamic.bean.Photo;
import com.zennorix.huijiao.dynamic.bean.PhotoFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to nine photos for a dynamic, less the INTENT_KEY_SELETED_NUM already chosen: an album
 * list, the album's photo grid (camera cell first) and a preview. The result goes back as the
 * parcelable list SELECTED_PHOTOES.
 */
public class PhotoSelectActivity extends BaseActivity implements PhotoSelectAdapter.PhotoSelectCallback,
        AlbumAdapter.AlbumClickListener {
    private static final int MAX_PHOTOES = 9;
    /**
     * Request code for the camera intent; onActivityResult acts only on results that carry it.
     */
    private static final int REQUEST_CAMERA = 4095;
    /** Preview of the current album from a tapped photo. */
    private static final int PREVIEW_ALBUM = 1;
    /** Preview of the selected photos. */
    private static final int PREVIEW_SELECTED = 2;

    /**
     * Selected photos in the order they were picked. This same list is returned by
     * getSelectedPhotoes and put in the result, so the caller receives the photos in picking
     * order.
     */
    private final ArrayList<Photo> selectedPhotoes = new ArrayList<>();
    private final List<PhotoFolder> folders = new ArrayList<>();
    private PhotoFolder currentFolder;
    /**
     * How many more photos may be chosen here. For example, with 3 already chosen the extra gives
     * 9 - 3 = 6.
     */
    private int maxSelectable;
    /**
     * Which preview showPreview opened last, PREVIEW_ALBUM or PREVIEW_SELECTED, read back through
     * getPreviewType.
     */
    private int previewType = PREVIEW_ALBUM;
    /**
     * Path of the file the camera app is asked to write. It is kept in the saved state so that a
     * result arriving after the activity is recreated can still find the file.
     */
    private String cameraPath;

    private PhotoSelectAdapter photoAdapter;
    private AlbumAdapter albumAdapter;
    private RecyclerView albumList;
    private TextView titleText;
    private TextView completeText;
    private PhotoPreviewFragment previewFragment;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // A message with what 1 and a list replaces the albums. Any other message leaves the
            // list empty, so the grid shows no album.
            folders.clear();
            if (msg.what == 1 && msg.obj != null) {
                folders.addAll((List<PhotoFolder>) msg.obj);
            }
            // The adapter gets its own copy, so clearing folders on the next message does not
            // empty the list it was handed.
            albumAdapter.setData(new ArrayList<>(folders));
            // Opens the first album, or blanks the title when no album arrived.
            onAlbumClick(0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else, so a pending camera result can still be matched to its
        // file.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
        }
        setContentView(R.layout.activity_dynamic_photo_select);
        maxSelectable = MAX_PHOTOES - getIntent().getIntExtra("INTENT_KEY_SELETED_NUM", 0);

        titleText = (TextView) findViewById(R.id.dynamic_photo_select_title);
        completeText = (TextView) findViewById(R.id.dynamic_photo_select_complete);
        albumList = (RecyclerView) findViewById(R.id.dynamic_photo_select_albums);
        RecyclerView photoGrid = (RecyclerView) findViewById(R.id.dynamic_photo_select_grid);

        // The thumbnail width is a quarter of the screen, which matches the four grid columns set
        // below.
        photoAdapter = new PhotoSelectAdapter(this, DynamicUtils.getPhotoSmallWidth(this));
        photoAdapter.setAdapterInterface(this);
        photoGrid.setLayoutManager(new GridLayoutManager(this, 4));
        photoGrid.setAdapter(photoAdapter);
        albumAdapter = new AlbumAdapter(this, this);
        albumList.setLayoutManager(new LinearLayoutManager(this));
        albumList.setAdapter(albumAdapter);

        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the title toggles the album list open and shut.
                albumList.setVisibility(albumList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(R.id.dynamic_photo_select_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.dynamic_photo_select_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview of the selection starts at its first photo and is skipped while
                // nothing is selected.
                if (!selectedPhotoes.isEmpty()) {
                    showPreview(PREVIEW_SELECTED, selectedPhotoes, 0);
                }
            }
        });
        completeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onComplete();
            }
        });
        updateCompleteText();
        // Loader id 0. PhotoDataSource is given the handler, so the album list is filled in
        // handleMessage on the main thread.
        getSupportLoaderManager().initLoader(0, null, new PhotoDataSource(this, handler));
    }

    @Override
    public void onAlbumClick(int position) {
        albumList.setVisibility(View.GONE);
        // A position outside the list leaves no album open: the title is blanked and
        // getCurrentAlbumPhotoes returns null to the grid.
        currentFolder = position >= 0 && position < folders.size() ? folders.get(position) : null;
        titleText.setText(currentFolder != null ? currentFolder.getName() : "");
        photoAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public List<Photo> getCurrentAlbumPhotoes() {
        return currentFolder != null ? currentFolder.getPhotoes() : null;
    }

    @Override
    public void onClickCamera() {
        // The file name carries the current time. The path is stored before launching because the
        // camera hands back only a result code.
        File file = new File(getExternalCacheDir(), "dynamic_" + System.currentTimeMillis() + ".jpg");
        cameraPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // Launched only when some app handles the capture intent. Otherwise the tap does nothing
        // beyond setting cameraPath.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful shot becomes a selected Photo with id 0, is appended to the current
        // selection, and the screen returns at once.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraPath != null) {
            File file = new File(cameraPath);
            Photo photo = new Photo(0, file.getName(), cameraPath, file.length());
            photo.setIsSelected(true);
            selectedPhotoes.add(photo);
            onComplete();
        }
    }

    @Override
    public boolean canSelectAnymore() {
        // For example, with maxSelectable 6, selection stops once six photos are in the list.
        return selectedPhotoes.size() < maxSelectable;
    }

    @Override
    public String limitMessage() {
        return "最多只能选择" + maxSelectable + "张图片";
    }

    /**
     * A photo of the current album, by its index there.
     */
    @Override
    public void onPhotoSelectedChanged(int position, boolean isSelected) {
        List<Photo> photoes = getCurrentAlbumPhotoes();
        // Positions outside the open album are ignored, and so is every tap when no album is open.
        if (photoes != null && position >= 0 && position < photoes.size()) {
            onPhotoSelectedChanged(photoes.get(position), isSelected);
        }
    }

    /**
     * Applies a toggle to one photo. The flag on the photo and its membership in selectedPhotoes
     * change together, then the grid and the count label are redrawn.
     */
    public void onPhotoSelectedChanged(Photo photo, boolean isSelected) {
        photo.setIsSelected(isSelected);
        if (isSelected) {
            // The contains check means a photo selected twice is listed only once.
            if (!selectedPhotoes.contains(photo)) {
                selectedPhotoes.add(photo);
            }
        } else {
            selectedPhotoes.remove(photo);
        }
        photoAdapter.notifyDataSetChanged();
        updateCompleteText();
    }

    @Override
    public void onClickPhoto(int position) {
        // Previews the open album, starting from the tapped index.
        showPreview(PREVIEW_ALBUM, getCurrentAlbumPhotoes(), position);
    }

    private void showPreview(int type, List<Photo> photoes, int index) {
        previewType = type;
        previewFragment = new PhotoPreviewFragment();
        previewFragment.setPreviewData(photoes);
        // The fragment replaces the container and goes on the back stack, so Back closes the
        // preview and returns to the grid. commitAllowingStateLoss does not throw if the state was
        // already saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.dynamic_photo_select_preview_container, previewFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
        // Runs the commit now, so the fragment is added before setItemIndex is called on it.
        getSupportFragmentManager().executePendingTransactions();
        previewFragment.setItemIndex(index);
    }

    public int getPreviewType() {
        return previewType;
    }

    public int getCurSelectedPhotoesSize() {
        return selectedPhotoes.size();
    }

    public ArrayList<Photo> getSelectedPhotoes() {
        return selectedPhotoes;
    }

    public void onComplete() {
        Intent data = new Intent();
        // The back view finishes without setting a result, so the caller then gets
        // RESULT_CANCELED. Only this path returns the list.
        data.putParcelableArrayListExtra("SELECTED_PHOTOES", selectedPhotoes);
        setResult(RESULT_OK, data);
        finish();
    }

    private void updateCompleteText() {
        // With nothing selected the label is plain. Otherwise it shows count over limit, for
        // example 2 of 6 as (2/6).
        completeText.setText(selectedPhotoes.isEmpty() ? "完成" : "完成(" + selectedPhotoes.size() + "/" + maxSelectable + ")");
    }
}
