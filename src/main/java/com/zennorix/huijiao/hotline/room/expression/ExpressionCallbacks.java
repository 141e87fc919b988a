/*
 * Declares the callback through which loaded expression pages, grouped into sublists, are handed
 * back to the caller.
 */
package com.zennorix.huijiao.hotline.room.expression;

import com.zennorix.huijiao.hotline.room.bean.ExpressionInfo;

import java.util.List;

public interface ExpressionCallbacks {
    interface ExpressionInfoListener {
        void onRequestExpInfoSuccess(List<List<ExpressionInfo>> expressionGroup);
    }
}
