package com.zennorix.huijiao.ui.maintabs;

import com.zennorix.huijiao.bean.SharePraise;

/**
 * Taps inside a shared item's layouts (owner, tag, praises, comments, operation bar); tag is the
 * item the layout shows.
 */
public interface ShareActionListener extends ShareCommentActionListener {
    void onClickShareOwner(Object tag);

    void onClickTagInfo(Object tag);

    void onClickMoreFunction(Object tag);

    void onClickPraiseAction(Object tag);

    void onClickShareAction(Object tag);

    void onClickCommentAction(Object tag);

    void onClickMorePraise(Object tag);

    void onClickPraiseUser(Object tag, SharePraise praise);

    void onClickMoreComment(Object tag);
}
