/*
 * A list page shows the images of one folder as a grid of three square cells per row, and the user
 * taps one to pick it. skipTo puts the list in the static images field and passes title, crop and
 * aspect settings as extras. A tap either opens CutImageActivity for cropping or opens
 * ImageGalleryActivity on the tapped image. Whatever result either child returns, OK or cancel, is
 * handled in onActivityResult, which passes an OK result up unchanged and finishes this page in
 * both cases.
 */
package com.zennorix.huijiao.support.selectpicture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.RecordAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 展示单个文件夹图片页，供用户选取单张图片。
 *
 * @see ImageGalleryActivity
 */
public class SingleFolderImagesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set by skipTo before the activity starts; the adapter and onClick index into it, and each
     * image's path is read from the "data" key.
     */
    static ArrayList<HashMap<String, String>> images = new ArrayList<>();
    LayoutInflater inflater;
    /**
     * Side length in pixels of one square cell, computed in onCreate before the adapter is
     * attached.
     */
    int itemSize;
    private int aspectX = 1;
    private int aspectY = 1;
    /**
     * Each list row holds three images, so row n shows images 3n, 3n+1 and 3n+2, and the last row
     * may have one or two empty cells.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            GridItemHolder holder;
            if (convertView == null) {
                holder = new GridItemHolder();
                view = inflater.inflate(R.layout.item_selectpic_images_single_folder, null);
                holder.image1 = (ImageView) view.findViewById(R.id.iv1);
                holder.image2 = (ImageView) view.findViewById(R.id.iv2);
                holder.image3 = (ImageView) view.findViewById(R.id.iv3);
                holder.container1 = view.findViewById(R.id.ll1);
                holder.container2 = view.findViewById(R.id.ll2);
                holder.container3 = view.findViewById(R.id.ll3);
                // Fixing each container's height to itemSize, together with loading at itemSize by
                // itemSize, keeps the cells square.
                holder.container1.getLayoutParams().height = itemSize;
                holder.container2.getLayoutParams().height = itemSize;
                holder.container3.getLayoutParams().height = itemSize;
                holder.container1.setOnClickListener(SingleFolderImagesActivity.this);
                holder.container2.setOnClickListener(SingleFolderImagesActivity.this);
                holder.container3.setOnClickListener(SingleFolderImagesActivity.this);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (GridItemHolder) view.getTag();
            }

            // Each cell's tag is its image index and onClick reads it back, so row 2 tags its
            // cells 6, 7 and 8; empty cells are re-tagged -1 below.
            holder.container1.setTag(position * 3);
            holder.container2.setTag(position * 3 + 1);
            holder.container3.setTag(position * 3 + 2);
            // Cells two and three start hidden on every bind, since a recycled row may come from a
            // full row, and they are shown again only if their images exist.
            holder.container2.setVisibility(View.INVISIBLE);
            holder.container3.setVisibility(View.INVISIBLE);

            String picPath = images.get(position * 3).get("data");

            ImageLoader2.loadImage(holder.image1, picPath, itemSize, itemSize);

            // Row position needs image 3n+1, which exists only when 3n+2 ≤ size. With 4 images,
            // row 1 gives 5 > 4, so only image 3 shows; with 5 images, 5 > 5 is false and image 4
            // is shown in cell two.
            if (position * 3 + 2 > images.size()) {
                holder.container2.setTag(-1);
                holder.container3.setTag(-1);
                // The empty cells lose their bitmaps so a recycled row shows nothing left from the
                // position it held before.
                holder.image2.setTag("");
                holder.image3.setTag("");
                holder.image2.setImageBitmap(null);
                holder.image3.setImageBitmap(null);
                return view;
            } else {
                holder.container2.setVisibility(View.VISIBLE);
            }
            picPath = images.get(position * 3 + 1).get("data");
            ImageLoader2.loadImage(holder.image2, picPath, itemSize, itemSize);

            // The same check for the third cell: image 3n+2 exists only when 3n+3 ≤ size, so 5
            // images give 6 > 5 on row 1 and cell three stays hidden.
            if (position * 3 + 3 > images.size()) {
                holder.container3.setTag(-1);
                holder.image3.setTag("");
                holder.image3.setImageBitmap(null);
                return view;
            } else {
                holder.container3.setVisibility(View.VISIBLE);
            }

            picPath = images.get(position * 3 + 2).get("data");
            ImageLoader2.loadImage(holder.image3, picPath, itemSize, itemSize);

            return view;
        }
        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public int getCount() {
            // Rounds up the number of rows: 7 images give 7/3 = 2 plus 1 for the remainder, so 3
            // rows, and 6 images give exactly 2.
            return images.size() / 3 + (images.size() % 3 > 0 ? 1 : 0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class GridItemHolder {
            ImageView image1;
            ImageView image2;
            ImageView image3;
            View container1;
            View container2;
            View container3;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAfterLoginPage(getIntent().getBooleanExtra("afterlogin", false));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_apply_all);
        // The aspect extras are only read when skipTo set "RECT"; otherwise the crop stays at the
        // 1:1 default.
        if (getIntent().getBooleanExtra("RECT", false)) { // 矩形裁剪
            aspectX = getIntent().getIntExtra("aspectX", 1);
            aspectY = getIntent().getIntExtra("aspectY", 1);
        }
        AppLogUtil.info("SingleFolderImagesActivity", "init images begin " + System.currentTimeMillis());
        AppLogUtil.info("SingleFolderImagesActivity", "init images end " + System.currentTimeMillis());
        inflater = getLayoutInflater();
        final ListView listView1 = (ListView) findViewById(R.id.listView);
        listView1.setDivider(null);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            }
        });
        setTitle(getIntent().getStringExtra("title"));
        // Screen width minus eight times the density, split into three cells: if
        // DisplayUtil.getDisWidth gives 1080 and getDensity gives 3.0, then (1080 − 24) / 3 = 352
        // pixels.
        itemSize = (int) ((DisplayUtil.getDisWidth() - DisplayUtil.getDensity() * 8.0F) / 3.0F);
        listView1.setAdapter(adapter);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("SingleFolderImagesActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("SingleFolderImagesActivity");
    }

    @Override
    public void onClick(View v) {
        // The tag is the image index set in getView; an empty cell carries -1 and the tap is
        // ignored.
        int index = (Integer) v.getTag();
        if (index < 0) {
            return;
        }
        // With the "cut" extra the tapped image's path goes straight to the crop page with the
        // aspect ratio. Otherwise the whole list goes to the gallery, which opens at the tapped
        // index; both launches use request code 0.
        if (getIntent().getBooleanExtra("cut", false)) {
            CutImageActivity.skipToForResult(this, images.get(index).get("data"), getIntent().getBooleanExtra("afterlogin", false)
                    , 0, aspectX, aspectY);
        } else {
            ImageGalleryActivity.skipToForResult(this, images, index, getIntent().getBooleanExtra("afterlogin", false), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * @param get      图片列表
     * @param title    文件夹名称
     * @param cut      是否裁剪
     */
    public static void skipTo(Activity activity, ArrayList<HashMap<String, String>> get, String title, boolean cut, boolean afterlogin, int requestCode) {
        // Passes 1 and 1, which are equal and so never set "RECT", giving the default square crop.
        skipTo(activity, get, title, cut, afterlogin, requestCode, 1, 1);
    }

    /**
     * @param get      图片列表
     * @param title    文件夹名称
     * @param cut      是否裁剪
     */
    public static void skipTo(Activity activity, ArrayList<HashMap<String, String>> get, String title, boolean cut, boolean afterlogin, int requestCode, int aspectX, int aspectY) {
        Intent intent = new Intent(activity, SingleFolderImagesActivity.class);
        images = get;
        intent.putExtra("title", title);
        intent.putExtra("cut", cut);
        intent.putExtra("afterlogin", afterlogin);
        // Aspect extras are only sent for a non-square ratio with both sides positive: 16 by 9
        // sets "RECT", while 2 by 2 or 0 by 5 sends nothing and the page keeps 1:1.
        if (aspectX > 0 && aspectY > 0 && aspectX != aspectY) {
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            intent.putExtra("RECT", true);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling the child also closes this page, and an OK result from the gallery or the
        // crop page is passed to this page's caller unchanged with its extras. Any other result
        // code leaves the page open.
        if (resultCode == Activity.RESULT_CANCELED) {
            finish();
        } else if (resultCode == Activity.RESULT_OK) {
            AppLogUtil.info("SingleFolderImagesActivity", "setResult RESULT_OK");
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    private void initData() {
    }
}
