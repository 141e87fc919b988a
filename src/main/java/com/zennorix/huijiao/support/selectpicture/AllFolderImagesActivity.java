/*
 * onCreate queries the media store once, groups picture paths by folder into folders, and then
 * lists each folder with its picture count. Tapping a row passes that folder's list to
 * SingleFolderImagesActivity, along with the cut and afterlogin flags taken from the launching
 * intent. onActivityResult passes any OK result on unchanged and closes, so the picked path
 * reaches whoever called skipToForResult. The list positions, the names list and the map all share
 * the same order.
 */
package com.zennorix.huijiao.support.selectpicture;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The first page of picking a picture: the device's picture folders, newest pictures first.
 * A folder opens SingleFolderImagesActivity; the picked (and, with cut, cropped) picture comes
 * back to the caller as the "path" extra of an OK result.
 */
public class AllFolderImagesActivity extends BaseActivity {

    /** Folder name to its pictures, each a map with the file path under "data". */
    final Map<String, ArrayList<HashMap<String, String>>> folders = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAfterLoginPage(getIntent().getBooleanExtra("afterlogin", false));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_folder_images);
        setTitle(getString(R.string.select_picture_title));
        loadFolders();
        // Names are copied in the same order as the labels, so a clicked position maps straight
        // back to its folder.
        final List<String> names = new ArrayList<>(folders.keySet());
        List<String> labels = new ArrayList<>();
        for (String name : names) {
            // For example, a folder "Camera" holding 12 pictures is shown as "Camera (12)".
            labels.add(name + " (" + folders.get(name).size() + ")");
        }
        ListView listView = (ListView) findViewById(R.id.folder_list);
        // The empty view appears when no picture has a path or when the query returned null.
        listView.setEmptyView(findViewById(R.id.folder_empty));
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = names.get(position);
                SingleFolderImagesActivity.skipTo(AllFolderImagesActivity.this, folders.get(name), name,
                        getIntent().getBooleanExtra("cut", false), getIntent().getBooleanExtra("afterlogin", false), 0);
            }
        });
    }

    private void loadFolders() {
        // Column order matters: loadFolders reads the path with getString(0) and the folder with
        // getString(1).
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the map empty, so the list shows its empty view.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String folder = cursor.getString(1);
                // Rows without a file path are skipped, so the counts cover only pictures that
                // have one.
                if (path == null) {
                    continue;
                }
                ArrayList<HashMap<String, String>> images = folders.get(folder);
                if (images == null) {
                    images = new ArrayList<>();
                    folders.put(folder, images);
                }
                HashMap<String, String> image = new HashMap<>();
                image.put("data", path);
                images.add(image);
            }
        } finally {
            // The cursor is closed in finally, so it is released even if reading a row throws.
            cursor.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are passed on; a cancelled child leaves this list open so the user can
        // try another folder.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Puts the flags that onCreate and the click handler read back out of getIntent().
     */
    public static void skipToForResult(Activity activity, boolean cut, boolean afterlogin, int requestCode) {
        Intent intent = new Intent(activity, AllFolderImagesActivity.class);
        intent.putExtra("cut", cut);
        intent.putExtra("afterlogin", afterlogin);
        activity.startActivityForResult(intent, requestCode);
    }
}
