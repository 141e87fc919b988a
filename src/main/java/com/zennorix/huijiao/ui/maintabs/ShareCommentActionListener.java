package com.zennorix.huijiao.ui.maintabs;

import com.zennorix.huijiao.bean.ShareComment;

/**
 * Taps on one comment of a shared item: a commenter's name (with that user's id, -1 when none),
 * or the comment's text.
 */
public interface ShareCommentActionListener {
    void onClickCommentName(Object commentTag, int userId);

    void onClickCommentContent(Object commentTag, ShareComment comment);
}
