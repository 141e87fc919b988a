package com.zennorix.huijiao.hotline.official;

import com.zennorix.huijiao.hotline.official.bean.Officials;

/**
 * Receives an Officials object for display; each implementer decides how to show it.
 */
public interface OfficialsView {
    void showOfficals(Officials officals);
}
