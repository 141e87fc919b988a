// Stand-in for the Xiami music SDK's RadioCategoriesCallback.
package com.selvanix.sdk.callback;

import com.selvanix.music.model.RadioCategory;

import java.util.List;

public interface RadioCategoriesCallback {
    void onResponse(int status, List<RadioCategory> categories);
}
