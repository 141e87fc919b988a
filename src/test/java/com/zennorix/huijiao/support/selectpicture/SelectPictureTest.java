/*
 * Drives the picture-picking screens under Robolectric. Each test starts a screen as a caller
 * would, through a static skipToForResult that starts an activity for result. It then builds that
 * activity from the recorded intent and checks its views or its result. The crop test first writes
 * a real PNG into the application's cache directory. The gallery test fills the static
 * ImageGalleryActivity.images field before building the activity, so it hands its list over
 * through shared static state rather than through the intent.
 */
package com.zennorix.huijiao.support.selectpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ListView;

import com.zennorix.huijiao.activity.R;

import com.zennorix.huijiao.BLHJApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/** Pick a picture (folders first) and crop it; the cropped file comes back as "path". */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class SelectPictureTest {

    @Test
    public void cropReturnsTheCentredSquareAsAFile() throws Exception {
        // The file sits in the application's cache directory. Only its absolute path travels to
        // the crop screen, inside the intent.
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            // A blank 400x200 bitmap written as lossless PNG. It is twice as wide as it is tall,
            // so a square crop with the shorter side gives 200x200.
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The trailing true and 2 are passed as they stand. The test relies only on the intent
        // that this call starts.
        CutImageActivity.skipToForResult(caller, source.getAbsolutePath(), true, 2);
        // Robolectric records started activities instead of launching them. The recorded intent
        // carries the extras the crop screen reads when it is built next.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        CutImageActivity cut = Robolectric.buildActivity(CutImageActivity.class, started).setup().get();
        // Pressing the use button is what writes the cropped file and sets the result and the
        // "path" extra.
        cut.findViewById(R.id.cut_image_use).performClick();
        ShadowActivity shadow = shadowOf(cut);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String path = shadow.getResultIntent().getStringExtra("path");
        assertNotNull(path);
        // decodeFile reads back what the screen wrote. If the file is unreadable it returns null,
        // and the width check then fails with an exception rather than an assertion.
        Bitmap result = BitmapFactory.decodeFile(path);
        // 400x200 in, 200x200 out: the full height is kept and the width is cut down to match it.
        assertEquals(200, result.getWidth());
        assertEquals(200, result.getHeight());
        assertTrue(cut.isFinishing());
    }

    @Test
    public void withNoPicturesTheFolderListIsEmpty() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // No pictures are put in place before the folder screen opens, so it has nothing to list.
        AllFolderImagesActivity.skipToForResult(caller, false, true, 1);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        // Confirms that the helper targets the folder screen before that screen is built from its
        // intent.
        assertEquals(AllFolderImagesActivity.class.getName(), started.getComponent().getClassName());
        AllFolderImagesActivity folders = Robolectric.buildActivity(AllFolderImagesActivity.class, started).setup().get();
        ListView list = (ListView) folders.findViewById(R.id.folder_list);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, folders.findViewById(R.id.folder_empty).getVisibility());
    }

    @Test
    public void theGalleryKeepsItsPicturesWhenRecreated() {
        ArrayList<HashMap<String, String>> pictures = new ArrayList<>();
        HashMap<String, String> picture = new HashMap<>();
        // The path names the cache file the crop test writes, but this test does not create it.
        // Only the entry count is checked, not whether the picture decodes.
        picture.put("data", new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png").getAbsolutePath());
        pictures.add(picture);
        // Assigned before the activity is built, because the gallery takes its list from this
        // static field and not from an intent.
        ImageGalleryActivity.images = pictures;
        ActivityController<ImageGalleryActivity> gallery = Robolectric.buildActivity(ImageGalleryActivity.class).setup();
        // recreate() runs a full destroy and create cycle, as on a rotation. A count of 1
        // afterwards shows the list survives it.
        gallery.recreate();
        ImageGallery shown = (ImageGallery) gallery.get().findViewById(R.id.gallery);
        assertEquals(1, shown.getAdapter().getCount());
    }
}
