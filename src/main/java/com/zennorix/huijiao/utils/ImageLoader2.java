/*
 * Collects static image helpers, built mostly on Glide, for writing bitmaps to files, reading a
 * URL into bytes, rewriting image URLs with crop and format parameters, and loading into views or
 * targets with placeholders, blur, rounded-corner or circle transforms. Most view loaders reject
 * an empty source or null view with a warning, then skip the request when the view's context fails
 * ContextUtil.isContextValid. The URL rewriters change only addresses that carry a .jpg- suffix,
 * except the webp variant, which always rebuilds the address.
 */
package com.zennorix.huijiao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.support.selectpicture.ZoomImageView;
import com.zennorix.huijiao.utils.transformation.BlurTransformation;
import com.zennorix.huijiao.utils.transformation.CircleTransformation;
import com.zennorix.huijiao.utils.transformation.RoundedCornersTransformation;
import com.zennorix.network.volley.http.ImageCallbacks.OnBitmapSuccessListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader2 {
    private static String TAG = "ImageUtil";

    public static boolean saveFileForResult(Bitmap bmp, String filepath) throws IOException {
        if (!DisplayUtil.isSdFreeEnough()) {//SD卡空间不足
            return false;
        }
        // The file is created when missing, but its parent directory must already exist, since
        // createNewFile throws otherwise.
        File file = new File(filepath);
        if (!file.exists()) {
            file.createNewFile();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Writes JPEG at quality 80 and returns whether the file exists afterwards; when free
            // space is low it returns false without touching the file.
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();

            return file.exists();
        } catch (IOException e) {
            // I/O failures are rethrown to the caller after finally has closed the stream.
            throw e;
        } finally{
            IOUtils.close(fos);
        }
    }

    public static void saveFile2hightQuality(Bitmap bmp, String filepath) throws IOException {
        File file = new File(filepath);
        if (!file.exists()) {
            file.createNewFile();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output. Unlike
            // saveFileForResult, this skips the free-space check and returns nothing.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            throw e;
        } finally{
            IOUtils.close(fos);
        }
    }

    public static byte[] readStream(InputStream inStream) throws Exception {
    	ByteArrayOutputStream outStream = new ByteArrayOutputStream();
    	byte[] buffer = new byte[1024];
    	int len = -1;
    	// Copies 1024 bytes at a time until read returns -1 at end of stream. Both streams are
    	// closed, so the caller's input stream is used up.
    	while ((len = inStream.read(buffer)) != -1) {
    		outStream.write(buffer, 0, len);
    	}
    	outStream.close();
    	inStream.close();
    	return outStream.toByteArray();
    }

    public static byte[] downLoadImage(String path) throws Exception {
		// Opens a blocking connection, so this must not run on Android's main thread; the connect
		// timeout is 5 seconds.
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		// 把返回的内容变成输入流
		InputStream inStream = conn.getInputStream();
		// Only status 200 yields bytes. Other statuses return null, or throw from getInputStream
		// above when the server reports an error status.
		if (conn.getResponseCode() == 200) {
			return readStream(inStream);
		}
		return null;
	}

    /**
     * 请传入dip
     * 获取图片的真实加载地址，按传入的宽高裁剪
     */
    public static String getTrueLoadUrl(String src, float positiveWidth, float positiveHeight) {
        if (null == src) {
            return null;
        } else if (src.contains("..jpg")) {
            return src;
        }
        // Sizes arrive in dip and are converted to pixels with the application's density before
        // they go into the URL.
        int width = DensityUtil.dip2px(BLHJApplication.instance, positiveWidth);
        int height = DensityUtil.dip2px(BLHJApplication.instance, positiveHeight);

        // Only an address with a .jpg- suffix is rewritten: "a/b.jpg-small" at 100 by 50 dip and
        // density 2 becomes "a/b.jpg?imageView2/1/w/200/h/100/format/jpg". Other addresses come
        // back as given.
        if (src.contains(".jpg-")) {
            String formatStr = src.split(".jpg-")[0];
            StringBuilder sb = new StringBuilder(formatStr);
            sb.append(".jpg");
            sb.append("?imageView2/1/");
            sb.append("w/");
            sb.append(width);
            sb.append("/h/");
            sb.append(height);
            sb.append("/format/jpg");

            return sb.toString();
        } else {
            return src;
        }
    }

    /**
     * 请传入px
     * 获取图片的真实加载地址，按传入的宽高裁剪，使用/format/jpg
     */
    public static String getTrueLoadUrlUsePx(String src, int width, int height) {
        if (null == src) {
            return null;
        }
        // Does the same rewrite as getTrueLoadUrl, but with sizes already in pixels and without
        // the ..jpg shortcut; "a/b.jpg-x" at 300 by 200 gives
        // "a/b.jpg?imageView2/1/w/300/h/200/format/jpg".
        if (src.contains(".jpg-")) {
            String formatStr = src.split(".jpg-")[0];
            StringBuilder sb = new StringBuilder(formatStr);
            sb.append(".jpg");
            sb.append("?imageView2/1/");
            sb.append("w/");
            sb.append(width);
            sb.append("/h/");
            sb.append(height);
            sb.append("/format/jpg");

            return sb.toString();
        } else {
            return src;
        }
    }

    /**
     * 本方法根据 Build.VERSION.SDK_INT 选取jpg或者webp，API17及以上使用webp，否则使用jpg
     *
     * 请传入px
     */
    public static String getTrueLoadUrlUsePxDynamicWebp(String src, int width, int height) {
        if (null == src) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Unlike the other rewriters, this always builds a new address: everything from the first
        // .jpg match on is replaced. So "a/b.jpg-x" at 300 by 200 becomes
        // "a/b.jpg?imageView2/1/w/300/h/200/format/webp" on API 17 and later.
        sb.append(src.split(".jpg")[0]);
        sb.append(".jpg");
        sb.append("?imageView2/1/");
        sb.append("w/");
        sb.append(width);
        sb.append("/h/");
        sb.append(height);
        if (Build.VERSION.SDK_INT > 16) {
            sb.append("/format/webp");
        } else {
            sb.append("/format/jpg");
        }

        return sb.toString();
    }

    public static String getDynamicPicByWidth(String src,int positiveWidth){
        if (null == src) {
            return null;
        } else if (src.contains("..jpg")) {
            return src;
        }

        if (src.contains(".jpg-")) {
            String formatStr = src.split(".jpg-")[0];
            StringBuilder sb = new StringBuilder(formatStr);
            sb.append(".jpg");
            // Uses mode 2 with a width only: "a/b.jpg-x" with 300 gives
            // "a/b.jpg?imageView2/2/w/300".
            sb.append("?imageView2/2/");
            sb.append("w/");
            sb.append(positiveWidth);

            return sb.toString();
        } else {
            return src;
        }
    }

    public static void load(String source,ImageView imageView){
        // An empty source or missing view is logged as a parameter error and nothing is loaded;
        // the other string overloads use the same guard.
        if(StringUtils.isEmpty(source) || imageView == null){
            AppLogUtil.wf(TAG ,"参数错误");
            return;
        }

        // A context that fails the validity check turns the call into a silent no-op.
        if(ContextUtil.isContextValid(imageView.getContext())) {
            loadWithDefaultPlaceholder(Glide.with(imageView.getContext()), source, imageView);
        }
    }

    public static void load(String source,ImageView imageView,boolean placeholder){
        if(StringUtils.isEmpty(source) || imageView == null){
            AppLogUtil.wf(TAG ,"参数错误");
            return;
        }

        if(ContextUtil.isContextValid(imageView.getContext())) {
            loadWithOptionalPlaceholder(Glide.with(imageView.getContext()), source, imageView, placeholder);
        }
    }

    /**
     * Resource loads skip the argument check, so imageView must not be null here.
     */
    public static void load(@DrawableRes int source, ImageView imageView) {
        if (ContextUtil.isContextValid(imageView.getContext())) {
            Glide.with(imageView.getContext()).load(source).into(imageView);
        }
    }

    public static void load(String source, ImageView imageView,int placeholder){
        if(StringUtils.isEmpty(source) || imageView == null){
            AppLogUtil.wf(TAG ,"参数错误");
            return;
        }

        if(ContextUtil.isContextValid(imageView.getContext())) {
            loadWithPlaceholder(Glide.with(imageView.getContext()), source, imageView, placeholder);
        }
    }

    public static void load(String source, ImageView imageView ,int placeholder,int error){
        if(StringUtils.isEmpty(source) || imageView == null){
            AppLogUtil.wf(TAG ,"参数错误");
            return;
        }

        if(ContextUtil.isContextValid(imageView.getContext())) {
            loadWithPlaceholderAndError(Glide.with(imageView.getContext()), source, imageView, placeholder, error);
        }
    }

    /**
     * DiskCacheStrategy.SOURCE makes Glide cache the original downloaded data rather than the
     * resized result. The other loaders in this class that set a cache strategy all use the same
     * one.
     */
    private static void loadWithPlaceholder(RequestManager glide,String source,ImageView imageView,int placeholder){
        glide.load(source).
                placeholder(placeholder).
                diskCacheStrategy(DiskCacheStrategy.SOURCE).
                into(imageView);
    }

    private static void loadWithPlaceholderAndError(RequestManager glide, String source, ImageView imageView, int placeholder, int error){
        glide.load(source).
                placeholder(placeholder).
                error(error).
                diskCacheStrategy(DiskCacheStrategy.SOURCE).
                into(imageView);
    }

    private static void loadWithDefaultPlaceholder(RequestManager glide,String source,ImageView imageView){
        glide.load(source).
                placeholder(R.drawable.img_default).
                diskCacheStrategy(DiskCacheStrategy.SOURCE).
                into(imageView);
    }

    private static void loadWithOptionalPlaceholder(RequestManager glide, String source, ImageView imageView, boolean placeholder){
        // False omits the placeholder; the request is otherwise identical.
        if (placeholder){
            glide.load(source).
                    placeholder(R.drawable.img_default).
                    diskCacheStrategy(DiskCacheStrategy.SOURCE).
                    into(imageView);
        }else {
            glide.load(source).
                    diskCacheStrategy(DiskCacheStrategy.SOURCE).
                    into(imageView);

        }
    }

    public static void getBitmapWithListener(Context context, String source, final OnBitmapSuccessListener listener) {
        if(!ContextUtil.isContextValid(context))
            return;

        if(StringUtils.isEmpty(source) || listener == null){
            AppLogUtil.wf(TAG ,"参数错误");
            return;
        }
        // The listener hears only of success, since a failed load calls nothing on it. The
        // placeholder goes to the target rather than being shown in any view.
        Glide.with((context))
                .load(source)
                .asBitmap()
                .placeholder(R.drawable.img_default)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        listener.onSuccess(resource);
                    }
                });
    }

    public static void loadBitmapWithSubImageView(String source,ImageView imageView){
        loadBitmapWithSubImageView(source,imageView,R.drawable.img_default);
    }

    public static void loadBitmapWithSubImageView(String source, ImageView imageView, int placeholder){
        if(StringUtils.isEmpty(source) || imageView == null){
            AppLogUtil.wf(TAG ,"参数错误");
            return;
        }
        final Context context = imageView.getContext();
        if(!ContextUtil.isContextValid(context))
            return;

        final String url = source;
        final ImageView view = imageView;

        // The view is tagged with its current source so the callback can tell whether a newer
        // request has since re-tagged it, as when a view is reused for another address.
        view.setTag(R.id.view_checker_tag, source);
        Object taggedSource = view.getTag(R.id.view_checker_tag);
        if (taggedSource != null && !source.equals(taggedSource)) {
            view.setImageResource(R.drawable.img_default);
        }
        Glide.with(context).
                load(source).
                asBitmap().
                placeholder(R.drawable.img_default).
                placeholder(placeholder).
                into(new SimpleTarget<Bitmap>() {

                    // A bitmap is applied only if the tag still holds this URL, so a late result
                    // for an older request never overwrites a newer one. ZoomImageView gets its
                    // own setter, setImageBitmap1.
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (url.equals(view.getTag(R.id.view_checker_tag))) {
                            if(view instanceof ZoomImageView){
                                ((ZoomImageView)view).setImageBitmap1(resource);
                            }else{
                                view.setImageBitmap(resource);
                            }
                        }
                    }

                    // On failure the error drawable is shown and the tag is cleared to an empty
                    // string, so the tag no longer names this URL.
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        view.setImageDrawable(errorDrawable);
                        view.setTag(R.id.view_checker_tag, "");
                    }

                    // Shows the placeholder while loading, because SimpleTarget does not update
                    // any view by itself.
                    @Override
                    public void onLoadStarted(Drawable placeholderDrawable) {
                        super.onLoadStarted(placeholderDrawable);
                        view.setImageDrawable(placeholderDrawable);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                    }
                });
    }

    public static void loadBlurImage(String source, ImageView imageView,int radius){
        if(StringUtils.isEmpty(source) || imageView == null){
            AppLogUtil.wf(TAG ,"参数错误");
            return;
        }

        if(ContextUtil.isContextValid(imageView.getContext())) {
            loadBlurred(imageView.getContext(), Glide.with(imageView.getContext()), source, imageView, radius);
        }
    }

    private static void loadBlurred(Context context, RequestManager glide, String source, ImageView imageView,int radius) {
        if(!ContextUtil.isContextValid(context))
            return;
        // Blurs a 256 by 256 thumbnail rather than the full image, decoded as ARGB_8888 before
        // BlurTransformation applies the radius.
        glide.load(buildThumbnailUrl(source, 256, 256))
                .asBitmap()
                .placeholder(R.drawable.img_default)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .transform(new BlurTransformation(context, radius))
                .into(imageView);
    }

    private static String buildThumbnailUrl(String url, int width, int height) {
        // URLs that pass NetworkUtil.urlValidCheck get a thumbnail query appended, so "img.jpg"
        // with 256 and 256 becomes "img.jpg?ips_thumbnail/3/w/256/h/256". Other URLs are returned
        // unchanged and loaded at full size.
        if (NetworkUtil.urlValidCheck(url)) {
            return url+"?ips_thumbnail/3/w/" + width + "/h/" + height;
        }
        return url;
    }

    public static void loadRound(String source,ImageView imageView,int radius){
        loadRound( source,imageView, R.drawable.img_default, R.drawable.img_default, radius);
    }

    public static void loadRound(String source,ImageView imageView,int placeholder,int error,int radius){
        // Unlike the string loaders there is no empty-source check, and imageView must not be null
        // because its context is read here.
        loadRound(imageView.getContext(), source, imageView, placeholder, error, radius);
    }

    public static void loadRound(Context context, String source, ImageView imageView, int placeholder, int error, int radius) {
        if(!ContextUtil.isContextValid(context))
            return;
        // Transforms run in order: CenterCrop first fills the view's size, then
        // RoundedCornersTransformation rounds that cropped bitmap with the given radius.
        Glide.with(context).
                load(source).
                transform(new CenterCrop(context), new RoundedCornersTransformation(context, radius)).
                placeholder(placeholder).
                error(error).
                into(imageView);
    }

    /**
     * Does a plain load with the caller's placeholder and error images and Glide's default disk
     * caching; there is no empty-source check.
     */
    public static void loadImage(String source,ImageView imageView,int placeholder,int error){

        if(!ContextUtil.isContextValid(imageView.getContext()))
            return;

        Glide.with(imageView.getContext()).
                load(source).
                placeholder(placeholder).
                error(error).
                into(imageView);
    }

    public static void loadCircle(String source, ImageView imageView){
        loadCircle(imageView.getContext(), source, imageView , R.drawable.img_default , R.drawable.img_default);
    }

    public static void loadCircle(String source, ImageView imageView , int placeholder, int error){
        loadCircle(imageView.getContext(), source, imageView , placeholder , error);
    }

    public static void loadCircle(Context context , String source, ImageView imageView , int placeholder, int error){
        if(!ContextUtil.isContextValid(context))
            return;
        // CenterCrop runs first, so CircleTransformation works on the bitmap already cropped to
        // the view's size.
        Glide.with(context).
                load(source).
                transform(new CenterCrop(context), new CircleTransformation(context)).
                placeholder(placeholder).
                error(error).
                into(imageView);
    }

    public static void loadWithTarget(Context context , String url, int placeHolder, int errorHolder, SimpleTarget target){
        if (StringUtils.isEmpty(url)){
            AppLogUtil.wf(TAG, "参数错误");
            return;
        }

        if(!ContextUtil.isContextValid(context))
            return;
        // Decodes as a Bitmap for the caller's target. loadWithDrawableTarget omits asBitmap, so
        // its target receives Glide's drawable type instead.
        Glide.with(context)
        .load(url)
        .asBitmap()
        .placeholder(placeHolder)
        .error(errorHolder)
        .into(target);
    }

    public static void loadWithTarget(Context context , String url, SimpleTarget target){
        if (StringUtils.isEmpty(url)){
            AppLogUtil.wf(TAG, "参数错误");
            return;
        }

        if(!ContextUtil.isContextValid(context))
            return;
        Glide.with(context)
        .load(url)
        .asBitmap()
        .into(target);
    }

    public static void loadWithDrawableTarget(Context context , String url, SimpleTarget target){
        if (StringUtils.isEmpty(url)){
            AppLogUtil.wf(TAG, "参数错误");
            return;
        }

        if(!ContextUtil.isContextValid(context))
            return;

        Glide.with(context)
                .load(url)
                .into(target);
    }
}
