/*
 * Loads the big-expression config list, preferring serialized response bytes kept in a disk cache
 * and otherwise fetching by signal request, and it sends a chosen expression to the current room.
 * requestExpression reads the cached bytes and fetches when there are none. Otherwise
 * handleEmotionConfig parses them and compares their config version with the one saved in
 * DefaultPrefs. A mismatch wipes EXPRESSION_DIR and fetches again, while a network response has
 * its version stored and its bytes saved before the callback runs. The callback runs only with a
 * non-empty list and is never called on a parse or network failure.
 */
package com.zennorix.huijiao.hotline.room.service;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import bilin.bigexpression.Bigexpression;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.feature.avatar.RoomHeaderProvider;
import com.zennorix.huijiao.hotline.room.bean.ExpressionInfo;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.DefaultPrefs;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.cache.DiskCache;
import com.zennorix.network.signal.SignalNetworkManager;
import com.zennorix.network.signal.SignalResponseCallback;
import com.google.protobuf.InvalidProtocolBufferException;
import com.sina.weibo.sdk.utils.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.util.List;

/**
 * 大表情配置的缓存、请求与发送
 */
public class ExpressionCache extends RoomHeaderProvider {

    /**
     * Computed once when the class loads, from the external storage root. It is wiped whenever the
     * cached config version differs from the saved one.
     */
    public static final String EXPRESSION_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/bilin/.expression";
    private Context context;
    /**
     * Stays null when the space check fails or open throws. saveCache and readCache then do
     * nothing, so every request goes to the network.
     */
    private DiskCache diskCache;
    private boolean cacheOpened = false;

    public interface ExpressionCallback {
        void onSuccess(List<Bigexpression.EmotionConfig> configs);
    }

    public ExpressionCache() {
        context = BLHJApplication.instance;
        File cacheDir = getDiskCacheDir(context, "bitmap");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // 可用空间超过 50MB 时才开启磁盘缓存
        if (getAvailableSpace(cacheDir) > 1024 * 1024 * 50) {
            try {
                // The size limit works out to 1024 × 1024 × 50 = 52,428,800 bytes, the same figure
                // the free-space check uses.
                diskCache = DiskCache.open(cacheDir, 1, 1, 1024 * 1024 * 50);
                cacheOpened = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        // 给到应用程序一个特殊的文件夹来存储缓存数据
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && context.getExternalCacheDir() != null) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * getUsableSpace is used on API 9 and above. Older devices multiply StatFs block size by
     * available blocks, with both cast to long first, so 4096 × 20000 gives 81,920,000 without int
     * overflow.
     */
    private long getAvailableSpace(File path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return path.getUsableSpace();
        }
        final StatFs stats = new StatFs(path.getPath());
        return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
    }

    /**
     * Serializes the object with Java serialization and returns false on any exception. Closing
     * the ObjectOutputStream also closes the passed stream, so callers must not write to it
     * afterwards.
     */
    private boolean writeObject(OutputStream out, Object object) {
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(out);
            oos.writeObject(object);
            oos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Hashes the given string to a hex MD5 digest. Both saveCache and readCache hash the same
     * constant, so the cache holds at most one config entry.
     */
    private String toCacheKey(String url) {
        return MD5.hexdigest(url);
    }

    private void saveCache(byte[] protoData) {
        try {
            if (diskCache == null)
                return;

            final String key = toCacheKey("KEY_CACHE_EXPINFO_DATA");
            DiskCache.Editor editor = diskCache.edit(key);
            OutputStream out = editor.newOutputStream(0);
            // The entry is committed only when writeObject reported success, and it is aborted
            // otherwise.
            if (writeObject(out, protoData)) {
                editor.commit();
            } else {
                editor.abort();
            }
            diskCache.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the deserialized object, or null when there is no cache, no entry, an I/O error or a
     * class error.
     */
    private Object readCache() {
        try {
            if (diskCache == null)
                return null;

            final String key = toCacheKey("KEY_CACHE_EXPINFO_DATA");
            DiskCache.Snapshot snapshot = diskCache.get(key);
            if (null == snapshot) {
                return null;
            }
            FileInputStream inputStream = (FileInputStream) snapshot.getInputStream(0);
            try (ObjectInputStream ois = new ObjectInputStream(inputStream) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    // Any class other than byte[] is rejected before it is loaded. The resulting
                    // InvalidClassException is an IOException, so the outer catch turns it into
                    // null and the caller then fetches.
                    if (!byte[].class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected cache entry type");
                    }
                    return super.resolveClass(desc);
                }
            }) {
                return ois.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void requestExpression(ExpressionCallback callback) {
        Object cacheData = readCache();
        // A cache hit answers without a network call unless the version check in
        // handleEmotionConfig fails.
        if (cacheData == null) {
            fetchEmotionConfig(callback);
        } else {
            handleEmotionConfig(callback, false, cacheData);
        }
    }

    private void fetchEmotionConfig(final ExpressionCallback callback) {
        Bigexpression.GetEmotionConfigReq req = Bigexpression.GetEmotionConfigReq.newBuilder()
                .build();
        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bigexpression.BigExpressionObjObj", "GetEmotionConfig", req.toByteArray(),
                null, new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        // A null response makes handleEmotionConfig return at once, so the
                        // callback is not called and nothing is cached.
                        handleEmotionConfig(callback, true, response);
                        return response != null ? 0 : -2;
                    }
                });
    }

    /**
     * Here cache true means the bytes just came from the network and must be stored, and false
     * means they were read from disk.
     */
    private void handleEmotionConfig(ExpressionCallback callback, boolean cache, Object cacheData) {
        final byte[] data = (byte[]) cacheData;
        if (data == null)
            return;

        try {
            Bigexpression.GetEmotionConfigResp mEmotionConfig = Bigexpression.GetEmotionConfigResp.parseFrom(data);
            if (cache) {
                // The version is saved before the bytes. If saving fails, readCache later finds
                // nothing and fetches again.
                DefaultPrefs.getInstance().putInt("KEY_CACHE_VERSION_CODE", mEmotionConfig.getConfigVersion());
                saveCache(data);
                List<Bigexpression.EmotionConfig> configData = mEmotionConfig.getEmotionConfigList();
                if (configData.size() != 0) {
                    callback.onSuccess(configData);
                }
            } else {
                // Example: if 3 is saved but the cached bytes report 4, the expression folder is
                // wiped and a new fetch replaces both the saved version and the cached bytes.
                if (DefaultPrefs.getInstance().getInt("KEY_CACHE_VERSION_CODE") != mEmotionConfig.getConfigVersion()) {
                    File file = new File(EXPRESSION_DIR);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // Removes EXPRESSION_DIR with all its contents, the directory itself included.
                    deleteRecursively(file);
                    fetchEmotionConfig(callback);
                } else {
                    List<Bigexpression.EmotionConfig> configData = mEmotionConfig.getEmotionConfigList();
                    if (configData.size() != 0) {
                        callback.onSuccess(configData);
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            AppLogUtil.info("requestExpression#res = " + e.getMessage());
        }
    }

    /**
     * Requires a non-null expressionInfo with a non-null EmotionConfig, and only the config's id
     * is sent. The header comes from getHead, inherited from RoomHeaderProvider, using the current
     * hotline id and the user's own id. The response body is not read.
     */
    public void pushExpressionMsg(ExpressionInfo expressionInfo) {
        Bigexpression.Emotion mEmotion = Bigexpression.Emotion.newBuilder()
                .setId(expressionInfo.getEmotionConfig().getId())
                .build();
        Bigexpression.SendEmotionReq mSendEmotionObj = Bigexpression.SendEmotionReq.newBuilder()
                .setEmotion(mEmotion)
                .setHeader(getHead(RoomData.getInstance().currentHotLineId(), UserConfig2.getMyUserIdInt()))
                .build();
        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bigexpression.BigExpressionObjObj", "SendEmotion", mSendEmotionObj.toByteArray(),
                null, new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        return response != null ? 0 : -2;
                    }
                });
    }

    /**
     * Goes depth-first, deleting children before their parent, because a directory is only deleted
     * once empty. The results of delete are ignored.
     */
    private void deleteRecursively(File dir) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                deleteRecursively(file);
            }
            dir.delete();
        } else if (dir.exists()) {
            dir.delete();
        }
    }
}
