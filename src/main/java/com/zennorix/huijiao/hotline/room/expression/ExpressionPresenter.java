/*
 * Turns expression configs into pickable icons and plays received expressions as frame animations
 * on stage users' avatars. requestExpression loads configs, builds ExpressionInfo for each one
 * whose frames are already unzipped, and passes them to the listener in pages of 15.
 * pushExpressionMsg sends a chosen expression at most about once per second. For a broadcast,
 * showAnimWhenReceiveBroadcast records per-uid views, looks up the matching config and, on the UI
 * thread, startExpressionAnim steps a ValueAnimator through sorted frame files; on a normal end
 * showResult shows the result and posts a clear after resultDuration. The per-uid maps, the shared
 * animationCancelled flag and the mic snapshot tie these steps to the two resetAnim overloads,
 * which tear down a user's animation when they leave.
 */
package com.zennorix.huijiao.hotline.room.expression;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bilin.Push;
import bilin.bigexpression.Bigexpression;

import com.zennorix.huijiao.hotline.room.bean.ExpressionInfo;
import com.zennorix.huijiao.hotline.room.event.MikeInfoListEvent;
import com.zennorix.huijiao.hotline.room.event.ResultIndexInfo;
import com.zennorix.huijiao.hotline.room.event.UserOptPair;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomUserModule;
import com.zennorix.huijiao.hotline.room.service.ExpressionCache;
import com.zennorix.huijiao.hotline.room.view.ExpressionResultView;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.support.AdornHeaderView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExpressionPresenter {
    private final String TAG = "ExpressionPresenter";
    private Activity activity;
    private ExpressionCache expressionRequester;
    private ExpressionCallbacks.ExpressionInfoListener listener;
    private List<List<ExpressionInfo>> expressionGroups = new ArrayList<>();
    /**
     * User ids that have received a broadcast animation; resetAnim(UserOptPair) only tears down
     * users listed here.
     */
    private List<Long> shownUserIds = new ArrayList<>();
    private AudioRoomUserModule userModule;

    /**
     * The per-uid maps are keyed by the user id cast to int and filled lazily in
     * showAnimWhenReceiveBroadcast.
     */
    private Map<Integer, ImageView> headImageViews;
    private Map<Integer, RelativeLayout> headLayouts;
    private Map<Integer, AdornHeaderView> headerViews;
    private Map<Integer, ValueAnimator> animators;
    private Map<Integer, ExpressionResultView> resultViews;
    /**
     * The clear runnable last posted for each uid; a new animation removes it so an older timer
     * cannot wipe the new frames.
     */
    private Map<Integer, Runnable> pendingClears = new ConcurrentHashMap<>();

    /**
     * Time of the last sent push, used for the one-second throttle.
     */
    private long lastPushTime = 0;

    private boolean resultPending = false;
    /**
     * A single flag for all users' animators: set on cancel, cleared when a frame update reaches
     * the config's end index, and read in onAnimationEnd to decide whether to show the result.
     */
    boolean animationCancelled = false;

    /**
     * Snapshot of non-zero user ids from the previous mic list, compared against each new list.
     */
    private List<Long> lastMikeUids = new ArrayList<>();

    @SuppressLint("UseSparseArrays")
    public ExpressionPresenter(Activity activity, ExpressionCallbacks.ExpressionInfoListener listener, AudioRoomUserModule userModule) {
        this.activity = activity;
        this.listener = listener;
        this.userModule = userModule;
        expressionRequester = new ExpressionCache();

        headImageViews = new ConcurrentHashMap<>();
        headLayouts = new ConcurrentHashMap<>();
        headerViews = new ConcurrentHashMap<>();
        animators = new ConcurrentHashMap<>();
        resultViews = new ConcurrentHashMap<>();
    }

    public void requestExpression() {
        expressionRequester.requestExpression(new ExpressionCache.ExpressionCallback() {
            @Override
            public void onSuccess(List<Bigexpression.EmotionConfig> expressionList) {
                loadExpressions(expressionList);
            }
        });
    }

    /**
     * Builds one ExpressionInfo per config, but keeps only those whose unzipped frames exist and
     * whose icon index falls inside the frame list.
     */
    private void loadExpressions(List<Bigexpression.EmotionConfig> infoList) {
        List<ExpressionInfo> expressionInfos = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            ExpressionInfo expressionInfo = new ExpressionInfo();
            Bigexpression.EmotionConfig expressionEntity = infoList.get(i);
            expressionInfo.setEmotionConfig(expressionEntity);
            // This checks that the root expression directory has any entries at all; each config's
            // own folder is checked next.
            if (ExpressionFileManager.isHasUnZipFolder(ExpressionCache.EXPRESSION_DIR)) {
                String folderName = ExpressionFileManager.getUnZipFolder(expressionEntity.getResourceUrl());
                expressionInfo.setUnZipFolder(ExpressionCache.EXPRESSION_DIR + "/" + folderName);
                File iconImageFolder = new File(expressionInfo.getUnZipFolder());
                int iconImageIndex = expressionEntity.getIconImageIndex();
                // Frames are sorted by their numeric suffix, so iconImageIndex refers to a
                // position in that order; a missing folder yields an empty list and the entry is
                // dropped.
                List<File> iconFiles = iconImageFolder.exists() ? loadFrameFiles(expressionInfo) : new ArrayList<File>();
                if (iconImageIndex >= 0 && iconImageIndex < iconFiles.size()) {
                    String imagePath = iconFiles.get(iconImageIndex).getAbsolutePath();
                    expressionInfo.setImageFilePath(imagePath);
                    expressionInfos.add(expressionInfo);
                }
            }
        }

        // Pages of 15: for example 32 usable expressions give pages of 15, 15 and 2; none gives an
        // empty list, which is still passed to the listener.
        expressionGroups = partition(expressionInfos, 15);
        listener.onRequestExpInfoSuccess(expressionGroups);
    }

    public void pushExpressionMsg(ExpressionInfo expressionInfo) {
        // Sends only when the network is on and more than 1000 ms have passed since the last send:
        // a send at 0 ms blocks one at 800 ms but allows one at 1001 ms. Dropped calls do not
        // update the timestamp.
        if (NetworkUtil.isNetworkOn() && System.currentTimeMillis() - lastPushTime > 1000) {
            expressionRequester.pushExpressionMsg(expressionInfo);
            lastPushTime = System.currentTimeMillis();
        }
    }

    public void showAnimWhenReceiveBroadcast(final ResultIndexInfo resultInfo) {
        // The long sender id is cast to int to key the per-uid maps.
        final int uid = (int) resultInfo.getFromUid();

        if (!shownUserIds.contains(resultInfo.getFromUid())) {
            shownUserIds.add(resultInfo.getFromUid());
        }

        // The stage head layout for this uid; it may be null, for example when the user is not on
        // stage.
        Pair<RelativeLayout, AdornHeaderView> headLayout = userModule.getStageUserHeadLayout(uid);

        // The ImageView and result view are created once per uid and reused for later broadcasts
        // from the same user.
        if (headImageViews.get(uid) == null) {
            ImageView headImageView = new ImageView(activity);
            headImageViews.put(uid, headImageView);
        }
        if (resultViews.get(uid) == null) {
            ExpressionResultView resultView = new ExpressionResultView(activity);
            resultViews.put(uid, resultView);
        }
        if (headLayout != null) {
            // The second child of the stage layout is the container the animation is drawn into;
            // when no layout is found, earlier entries for this uid stay in the maps.
            RelativeLayout headImgLayout = (RelativeLayout) headLayout.first.getChildAt(1);
            headLayouts.put(uid, headImgLayout);
            headerViews.put(uid, headLayout.second);
        }

        // Configs are fetched again and matched by id; when no config matches, nothing is shown.
        expressionRequester.requestExpression(new ExpressionCache.ExpressionCallback() {
            @Override
            public void onSuccess(List<Bigexpression.EmotionConfig> expressionList) {
                Bigexpression.EmotionConfig expressionEntity = null;
                for (Bigexpression.EmotionConfig entity : expressionList) {
                    if (entity.getId() == resultInfo.getId()) {
                        expressionEntity = entity;
                        break;
                    }
                }
                if (expressionEntity != null) {
                    String folderName = ExpressionFileManager.getUnZipFolder(expressionEntity.getResourceUrl());
                    final ExpressionInfo info = new ExpressionInfo();
                    info.setEmotionConfig(expressionEntity);
                    info.setResultIndexes(resultInfo.getResultIndexesList());
                    info.setResultIndex(resultInfo.getResultIndex());
                    info.setId(resultInfo.getId());
                    info.setUnZipFolder(ExpressionCache.EXPRESSION_DIR + "/" + folderName);

                    // Cancelling and stripping listeners stops the previous run for this uid from
                    // driving the reused ImageView or calling showResult after the new one starts.
                    ValueAnimator existAnimator = animators.get(uid);
                    if (existAnimator != null) {
                        existAnimator.cancel();
                        existAnimator.removeAllUpdateListeners();
                        existAnimator.removeAllListeners();
                    }

                    // The new animator is stored before posting so the UI-thread block reads the
                    // latest one from the map.
                    final ValueAnimator animator = createAnimator(info);
                    animators.put(uid, animator);
                    // View work runs on the UI thread because this callback may arrive on another
                    // thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final ImageView headImageView = headImageViews.get(uid);
                            final RelativeLayout headImgLayout = headLayouts.get(uid);
                            final AdornHeaderView headerView = headerViews.get(uid);
                            final ValueAnimator animator = animators.get(uid);
                            final ExpressionResultView resultView = resultViews.get(uid);

                            // Clearing the old drawable keeps the previous expression's last frame
                            // from flashing before the first new frame.
                            if (headImageView != null) {
                                headImageView.setImageDrawable(null);
                            }
                            startExpressionAnim(uid, info, headImgLayout, headerView, animator);
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads frames, mounts the reused ImageView in the avatar container at the avatar's height,
     * then drives it with the animator. Both end paths either show the result or leave the
     * container empty.
     */
    private void startExpressionAnim(final int uid,
                                     final ExpressionInfo info,
                                     final RelativeLayout headImgLayout,
                                     final AdornHeaderView headerView,
                                     final ValueAnimator animator) {
        final List<File> files = loadFrameFiles(info);

        // Without a container or header view there is nowhere to draw, so the animator is never
        // started.
        if (headImgLayout == null || headerView == null) {
            return;
        }
        // The pending clear from the last result is removed so it cannot empty the container
        // mid-animation.
        Runnable pendingClear = pendingClears.remove(uid);
        if (pendingClear != null) {
            headImgLayout.removeCallbacks(pendingClear);
        }
        // The image is sized to a square matching the header view's height.
        final ImageView imageView = resizeImageView(uid, headerView.getHeight());
        secureAddView(imageView, null, headImgLayout);

        // Listeners are attached after start; the update listener maps each animated integer
        // directly to a frame position.
        if (animator == null) return;
        animator.setTarget(imageView);
        animator.start();

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer index = (Integer) animation.getAnimatedValue();
                // For example start 0 and end 9 step through files 0 to 9; values outside the list
                // leave the current frame in place.
                if (index >= 0 && index < files.size()) {
                    File imageFile = files.get(index);
                    if (imageFile != null) {
                        Drawable d = Drawable.createFromPath(imageFile.getAbsolutePath());
                        if (d != null) {
                            imageView.setImageDrawable(d);
                        }
                    }
                }
                // Reaching the end index is what resets the shared cancel flag for the next run.
                if (index == info.getEmotionConfig().getAnimationIndexEnd()) {
                    animationCancelled = false;
                }
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animationCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The end callback can arrive off the main thread, so view removal and showResult
                // are posted to the UI thread when needed.
                if (!ContextUtil.isMainThread()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            headImgLayout.removeAllViews();
                            if (!animationCancelled) {
                                showResult(uid, info, files, headImgLayout, headerView, imageView);
                            }
                        }
                    });
                } else {
                    headImgLayout.removeAllViews();
                    if (!animationCancelled) {
                        showResult(uid, info, files, headImgLayout, headerView, imageView);
                    }
                }
            }
        });
    }

    /**
     * Shows either a multi-part result in ExpressionResultView or a single still frame, then
     * schedules a clear after the config's result duration.
     */
    private void showResult(final int uid, final ExpressionInfo info, final List<File> files, final RelativeLayout headImgLayout, final AdornHeaderView headerView, final ImageView imageView) {
        List<Integer> resultIndexes = info.getResultIndexes();
        final ExpressionResultView resultView = resultViews.get(uid);
        // A non-empty result index list selects the result view; otherwise resultIndex picks one
        // frame.
        if (resultIndexes.size() > 0) {
            if (resultView != null) {
                resultView.setClearView(true);
                // The container's tag tells the result view whether this is the layout tagged as
                // the zero head image.
                boolean isZeroHeadImg = headImgLayout.getTag() != null && headImgLayout.getTag().equals("zeroHeadImgLayout");
                resultView.setInfo(info, files, headerView, isZeroHeadImg);

                // Every stored avatar container is emptied first, so only this result view is on
                // stage at once.
                for (Map.Entry<Integer, RelativeLayout> entry : headLayouts.entrySet()) {
                    entry.getValue().removeAllViews();
                }

                secureAddView(null, resultView, headImgLayout);
            }
        } else {
            // Clamps the index into the frame list: with 12 frames, 20 becomes 11 and -3 becomes
            // 0.
            int index = info.getResultIndex();
            index = index < files.size() ? index : files.size() - 1;
            index = index >= 0 ? index : 0;
            if (resultView != null) {
                resultView.setClearView(true);
            }
            // With no frames nothing is shown, but the clear is still scheduled.
            if (files.size() > 0) {
                Drawable d = Drawable.createFromPath(files.get(index).getAbsolutePath());
                imageView.setImageDrawable(d);
                secureAddView(imageView, null, headImgLayout);
            }
        }
        // The clear also resets the result view, so both the frame and the result disappear
        // together.
        Runnable clearRunnable = new Runnable() {
            @Override
            public void run() {
                resultPending = false;
                if (resultView != null) {
                    resultView.setClearView(true);
                }
                headImgLayout.removeAllViews();
            }
        };
        // Stored so the next animation for this uid can cancel it, and posted on the container so
        // onDestroy can drop it through the container's Handler.
        pendingClears.put(uid, clearRunnable);
        // postDelayed takes milliseconds, so resultDuration is in ms.
        headImgLayout.postDelayed(clearRunnable, info.getEmotionConfig().getResultDuration());
    }

    /**
     * Replaces the container's contents with the given view or views; the method is synchronized
     * on this presenter.
     */
    private synchronized void secureAddView(ImageView imgView, ExpressionResultView gifView, RelativeLayout container) {
        AppLogUtil.d(TAG, "secureAddView start");
        if (container == null) return;
        container.removeAllViews();

        if (imgView != null) {
            // A view that still has a parent cannot be added elsewhere, so it is detached from any
            // previous container first.
            ViewGroup parent = (ViewGroup) imgView.getParent();
            if (parent != null) {
                parent.removeView(imgView);
            }
            container.addView(imgView);

        }
        if (gifView != null) {
            ViewGroup parent = (ViewGroup) gifView.getParent();
            if (parent != null) {
                parent.removeView(gifView);
            }
            container.addView(gifView);
        }
        AppLogUtil.d(TAG, "secureAddView end");
    }

    /**
     * Drops every pending callback and message on each stored container's Handler, which includes
     * the delayed clears; containers without a Handler are skipped.
     */
    public void onDestroy() {
        for (Map.Entry<Integer, RelativeLayout> headLayoutEntry : headLayouts.entrySet()) {
            RelativeLayout headLayout = headLayoutEntry.getValue();
            if (headLayout != null && headLayout.getHandler() != null) {
                headLayout.getHandler().removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Builds an integer animator over the config's frame range with a duration derived per frame.
     */
    private ValueAnimator createAnimator(ExpressionInfo expressionInfo) {
        int start = expressionInfo.getEmotionConfig().getAnimationIndexStart();
        int end = expressionInfo.getEmotionConfig().getAnimationIndexEnd();
        // Frame count is end-start+1, forced to at least 1 so the division below cannot be by
        // zero.
        int frameCount = end - start + 1 > 0 ? end - start + 1 : 1;
        // Integer division rounds down, so the total is a multiple of frameCount: 10 frames over
        // 1005 ms give 100 ms each and 1000 ms in all.
        int oneFrameDuration = expressionInfo.getEmotionConfig().getAnimationDuration() / frameCount;
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        // The config counts total plays and the animator counts extra repeats: 3 becomes 2, and 0
        // or negative becomes 0, one play.
        int repeatCount = (expressionInfo.getEmotionConfig().getRepeatCount() - 1) < 0 ? 0 : (expressionInfo.getEmotionConfig().getRepeatCount() - 1);
        animator.setRepeatCount(repeatCount);
        animator.setDuration(oneFrameDuration * frameCount);
        return animator;
    }

    /**
     * Returns the files of the info's unzip folder in numeric frame order, or an empty list when
     * the folder cannot be listed.
     */
    private List<File> loadFrameFiles(ExpressionInfo expressionInfo) {
        List<File> files = new ArrayList<>();
        File[] frameFiles = new File(expressionInfo.getUnZipFolder()).listFiles();
        if (frameFiles == null) return files;
        files = Arrays.asList(frameFiles);
        // Frames are ordered by the number after the last "_" in the file name
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                String leftFileName = lhs.getName();
                String rightFileName = rhs.getName();

                // Takes the text between the first "_" and the first ".", then, if another "_"
                // remains, the part after it: "emo_a_12.png" gives "a_12" and then "12", while
                // "frame_7.png" gives "7".
                String leftSplitFileName = leftFileName.substring(leftFileName.indexOf("_") + 1, leftFileName.indexOf("."));
                String rightSplitFileName = rightFileName.substring(rightFileName.indexOf("_") + 1, rightFileName.indexOf("."));

                leftSplitFileName = leftSplitFileName.substring(leftSplitFileName.indexOf("_") + 1, leftSplitFileName.length());
                rightSplitFileName = rightSplitFileName.substring(rightSplitFileName.indexOf("_") + 1, rightSplitFileName.length());

                // Every name must carry an integer at that position, because parseInt failures are
                // not caught here.
                int leftNumber = Integer.parseInt(leftSplitFileName);
                int rightNumber = Integer.parseInt(rightSplitFileName);
                return leftNumber - rightNumber;
            }
        });
        return files;
    }

    /**
     * Expects an ImageView already stored for this uid by showAnimWhenReceiveBroadcast.
     */
    private ImageView resizeImageView(int uid, int size) {
        ImageView imageView = headImageViews.get(uid);
        RelativeLayout.LayoutParams avatarLp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // New params are centred in the parent; existing params are reused, so the centring rule
        // is set only once.
        if (avatarLp == null) {
            avatarLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            avatarLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        // Width and height are both set to size, so the image is square.
        avatarLp.height = size;
        avatarLp.width = size;
        imageView.setLayoutParams(avatarLp);
        return imageView;
    }

    /**
     * Splits the list into consecutive groups of the given length, keeping the last group short
     * when needed. A null or empty list, or a non-positive length, gives an empty result.
     */
    private static <T> List<List<T>> partition(final List<T> list, final int length) {
        if (list == null || list.size() == 0 || length <= 0) {
            return new ArrayList<>();
        }
        final List<List<T>> fixedSize = new ArrayList<>();
        final int totalSize = list.size();
        // Ceiling division: 32 items with length 15 give (32+14)/15 = 3 groups.
        final int realSize = (list.size() + length - 1) / length;

        for (int index = 0; index < realSize; index++) {
            final List<T> group = new ArrayList<>();
            for (int i = index * length; i < (index + 1) * length; i++) {
                if (i < totalSize) {
                    group.add(list.get(i));
                }
            }
            fixedSize.add(group);
        }

        return fixedSize;
    }

    /**
     * Compares the new mic list with the previous snapshot and clears the animation of a user
     * whose id appears in only one of them, then stores the new snapshot.
     */
    public void resetAnim(MikeInfoListEvent event) {
        List<Long> lastUids = new ArrayList<>();
        for (int i = 0; i < event.getMikeInfoList().size(); i++) {
            Push.UserInfo2 userInfo2 = event.getMikeInfoList().get(i).getUserinfo();
            if (userInfo2.getUserid() != 0) {
                lastUids.add(userInfo2.getUserid());
            }
        }

        // For example last [1,2,3] and now [1,3,4] give [2,4]; a new arrival appears here as well
        // as a departure.
        List<Long> changedUids = uidsOnlyInOne(lastUids, lastMikeUids);

        // 判断是否有用户下麦
        boolean anyOneOffMike = false;
        int offMikeUserId = 0;

        // Only the first changed uid is handled, in the HashMap's iteration order.
        if (changedUids.size() != 0) {
            offMikeUserId = changedUids.get(0).intValue();
            anyOneOffMike = true;
        }

        // Cancelling sets the shared cancel flag, so the ending animation removes its view without
        // showing a result.
        if (anyOneOffMike) {
            final RelativeLayout headImgLayout = headLayouts.get(offMikeUserId);
            if (headImgLayout != null) {
                final ImageView headImageView = headImageViews.get(offMikeUserId);
                final ExpressionResultView resultView = resultViews.get(offMikeUserId);
                final ValueAnimator animator = animators.get(offMikeUserId);
                if (animator != null) animator.cancel();
                if (resultView != null) resultView.setClearView(true);
                headImgLayout.removeAllViews();
            }

        }

        resultPending = false;

        // The snapshot is rebuilt from the same non-zero ids, so the next event compares against
        // this list.
        lastMikeUids.clear();
        for (int i = 0; i < event.getMikeInfoList().size(); i++) {
            Push.UserInfo2 userInfo2 = event.getMikeInfoList().get(i).getUserinfo();
            if (userInfo2.getUserid() != 0) {
                lastMikeUids.add(userInfo2.getUserid());
            }
        }
    }

    /**
     * Handles only opt 0, and only for users that have shown an expression.
     */
    public void resetAnim(UserOptPair userOptPair) {
        if (userOptPair.getOpt() == 0) {
            resultPending = false;

            if (shownUserIds.contains(userOptPair.getUserId())) {
                final int uid = (int) userOptPair.getUserId();
                final ImageView headImageView = headImageViews.get(uid);
                final RelativeLayout headLayout = headLayouts.get(uid);
                final ExpressionResultView resultView = resultViews.get(uid);
                final ValueAnimator animator = animators.get(uid);
                if (animator != null) animator.cancel();

                if (headLayout != null) {
                    if (resultView != null) resultView.setClearView(true);
                    headLayout.removeAllViews();
                }

                // Long.valueOf makes this remove(Object) instead of remove(int index).
                shownUserIds.remove(Long.valueOf(userOptPair.getUserId()));
            }
        }
    }

    // Returns the uids that appear in only one of the two lists
    private static List<Long> uidsOnlyInOne(List<Long> uids1, List<Long> uids2) {
        // Counts how often each uid appears across both lists, with the map presized to their
        // combined length.
        int totalLength = uids1.size() + uids2.size();
        Map<Long, Integer> map = new HashMap<>(totalLength);
        List<Long> result = new ArrayList<>();

        // The longer list is put first; the counts come out the same either way.
        if (uids2.size() > uids1.size()) {
            List<Long> temp = uids2;
            uids2 = uids1;
            uids1 = temp;
        }

        for (Long uid : uids1) {
            map.put(uid, 1);
        }

        // Duplicates inside the first list still count as 1, but duplicates inside the second list
        // add up, so a uid repeated there is not reported.
        for (Long uid : uids2) {
            Integer count = map.get(uid);
            if (count != null) {
                map.put(uid, count + 1);
            } else {
                map.put(uid, 1);
            }
        }

        // Map iteration order decides the order of the returned uids.
        for (Map.Entry<Long, Integer> entry : map.entrySet()) {
            if (entry.getValue() == 1) {
                result.add(entry.getKey());
            }
        }

        return result;
    }
}
