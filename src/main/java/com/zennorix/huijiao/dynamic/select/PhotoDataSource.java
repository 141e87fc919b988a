/*
 * Loads device images from MediaStore through a support-library CursorLoader, groups them into
 * folders by parent directory, and posts the result to a Handler. The LoaderManager calls
 * onCreateLoader, then calls onLoadFinished for each new result, which swaps in the cursor and
 * rebuilds the folder list; onLoaderReset drops the cursor. The handler receives what 1 with the
 * folder list as obj, or what 2 when the cursor is closed or has no rows.
 */
package com.zennorix.huijiao.dynamic.select;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.zennorix.huijiao.dynamic.bean.Photo;
import com.zennorix.huijiao.dynamic.bean.PhotoFolder;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.StringUtils;

import java.io.File;
import java.util.LinkedList;

public class PhotoDataSource implements LoaderManager.LoaderCallbacks<Cursor> {

    private Context context;
    private Handler handler;
    /**
     * True exactly while a non-null cursor is held; swapCursor keeps it in step with the cursor
     * field.
     */
    protected boolean hasCursor;
    private Cursor cursor;

    /**
     * 所有照片对象文件
     */
    private LinkedList<PhotoFolder> folders;

    /**
     * Only these four columns are read when building Photo objects, and the DATA column holds the
     * file path.
     */
    private static final String[] projection = {
            MediaStore.Images.Media._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.SIZE
    };

    public PhotoDataSource(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        folders = new LinkedList<PhotoFolder>();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Sorting by newest modification date first means each folder lists its photos newest
        // first, and folders are created in the order of their newest photo, apart from
        // DCIM/Camera.
        return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED+" desc");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        replaceCursor(data);
        buildFolders();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        replaceCursor(null);
    }

    private void replaceCursor(Cursor newCursor) {
        // swapCursor returns null when the same cursor is passed in again, so the cursor still in
        // use is never closed here.
        Cursor oldCursor = swapCursor(newCursor);
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    private Cursor swapCursor(Cursor cursor) {
        if (this.cursor == cursor) {
            return null;
        }
        Cursor oldCursor = this.cursor;
        this.cursor = cursor;
        if (cursor != null) {
            hasCursor = true;
        } else {
            hasCursor = false;
        }
        return oldCursor;
    }

    /**
     * Each call rebuilds the list from scratch, and the handler receives this same list object, so
     * a later load clears and refills the list the receiver holds.
     */
    private void buildFolders() {
        folders.clear();
        if (hasCursor && cursor != null) {
            if (cursor.isClosed() || !cursor.moveToFirst()) {
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
                return;
            }
            do {
                Photo photo = new Photo();
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                LogUtils.i("PhotoDataSource","PATH:"+path);
                // A continue inside the do-while jumps to the while condition, so the cursor still
                // moves past a skipped row.
                if (StringUtils.isBlank(path)) { continue; }

                File file = new File(path);
                // skip missing or empty files
                if (!file.exists() && file.length() < 100 * 1024 || file.length() == 0) {
                    continue;
                }


                photo.setId(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
                photo.setName(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
                photo.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
                photo.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));

                // The folder lookup scans the list and compares parent paths; a photo joins the
                // first folder with an equal path, or else starts a new folder.
                File folderFile = file.getParentFile();
                boolean foundOne = false;
                for (PhotoFolder folder : folders) {
                    if (folder.getPath().equals(folderFile.getPath())) {
                        folder.getPhotoes().add(photo);
                        foundOne = true;
                        break;
                    }
                }
                if (!foundOne) {
                    PhotoFolder newFolder = new PhotoFolder(folderFile.getPath(), folderFile.getName());
                    newFolder.getPhotoes().add(photo);
                    // A folder named Camera directly under DCIM goes to the front of the list;
                    // every other new folder is appended in the order its first photo is met.
                    if ("Camera".equals(folderFile.getName())
                            && Environment.DIRECTORY_DCIM.equals(folderFile.getParentFile().getName())) {
                        folders.addFirst(newFolder);
                    } else {
                        folders.addLast(newFolder);
                    }
                }
            } while (!cursor.isClosed() && cursor.moveToNext());

            if (handler != null) {
                Message msg = handler.obtainMessage(1, folders);
                msg.sendToTarget();
            }
        }
    }
}
