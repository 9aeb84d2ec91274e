package com.example.yichuang.presenter;

import android.content.Context;

import com.desn.ffb.desnutilslib.util.ToastUtil;

/**
 * Base of the presenters: a message or an error for the user is shown as a toast.
 */
public class BasePresenter {

    public void showMessage(Context context, String message) {
        ToastUtil.show(context, message);
    }

    public void showError(Context context, String error) {
        showMessage(context, error);
    }
}
