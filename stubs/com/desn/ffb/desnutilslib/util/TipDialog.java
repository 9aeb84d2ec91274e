// Stand-in for the maker's utilities library (desnutilslib): a dialog with a title, a message and two
// buttons whose actions are set after it is shown.
package com.desn.ffb.desnutilslib.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

public class TipDialog {
    private final AlertDialog dialog;

    public TipDialog(Context context, String title, String message) {
        DialogInterface.OnClickListener none = null;
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, none).setNegativeButton(android.R.string.cancel, none).create();
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        bind(dialog.getButton(DialogInterface.BUTTON_POSITIVE), text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        bind(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), text, listener);
    }

    private static void bind(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
    }
}
