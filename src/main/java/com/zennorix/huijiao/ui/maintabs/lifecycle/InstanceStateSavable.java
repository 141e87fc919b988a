package com.zennorix.huijiao.ui.maintabs.lifecycle;

import android.os.Bundle;

/**
 *@description 可以保持状态的组件
 */
public interface InstanceStateSavable {
    /**
     * 用于保存状态的中的Bundle数据
     * @param outState 组要保持状态的数据的Bundle对象
     */
    void onSaveInstanceState(Bundle outState);

    /**
     * 用于恢复状态中Bundle的数据
     * @param savedInstanceState 包含的数据
     */
    void onRestoreInstanceState(Bundle savedInstanceState);
}
