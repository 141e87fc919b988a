/*
 * Callbacks a gift panel implements to report setup, item selection per scene and page-indicator
 * position.
 */
package com.zennorix.huijiao.hotline.videoroom.gift;

/*
each instance corresponds to one gift pannel
 */
public interface GiftSelectionView {

    public void initViewFinish(int sceneNum);
    public void selectedItemChanged(GiftModel.GiftItemData data, int sceneId);
    public void clearSelected(int sceneId);

    public void setFlowIndicatorSelectedPos(int pos);
    public void setFlowIndicator(int viewCount, int pos);

}
