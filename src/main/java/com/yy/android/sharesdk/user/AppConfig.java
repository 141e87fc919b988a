package com.yy.android.sharesdk.user;

import android.content.Context;

import com.yy.android.sharesdk.model.ErrorEntry;

/**
 * What each platform controller asks of its host: the context, the token store and error texts.
 */
public interface AppConfig {

    void saveToken(Token token, int sdkType);

    Token obtainToken(int sdkType);

    boolean clearToken(int sdkType);

    Context getContext();

    void addErrorEntry(ErrorEntry errorEntry);
}
