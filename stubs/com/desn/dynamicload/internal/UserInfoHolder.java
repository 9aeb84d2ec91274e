// Stand-in for the maker's dynamic-load library (dynamicload): hands the host's user and car to a
// plug-in screen. init drops the user of an earlier launch; the host then sets userInfo.
package com.desn.dynamicload.internal;

import android.content.Context;

import com.desn.dynamicload.entity.UserInfo;

public class UserInfoHolder {
    public static UserInfo userInfo;

    public static void init(Context context) {
        userInfo = null;
    }
}
