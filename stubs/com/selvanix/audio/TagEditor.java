// Stand-in for the Xiami audio library's TagEditor (a native ID3 tag editor): there is no tag
// engine here, so no cover or tags are read and writing tags fails.
package com.selvanix.audio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

public class TagEditor {

    public static Bitmap readAPIC(String filePath, BitmapFactory.Options options) {
        return null;
    }

    public static Map<String, String> readFileTags(String filePath) {
        return new HashMap<>();
    }

    public static boolean writeFileTags(String inputFilePath, String outputFilePath, Map<String, String> fileTags,
            byte[] coverData, String picMimeType) {
        return false;
    }
}
