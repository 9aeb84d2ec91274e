// Stand-in for the maker's share library (libumengshare): a web page is shared through Android's
// share intent (a chooser over ACTION_SEND with the title, the description, the link and the code).
package com.desn.ffb.libumengshare.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UMengShareUtils {
    private static UMengShareUtils instance;

    public static UMengShareUtils getuMengShareUtils(Context context) {
        if (instance == null) {
            instance = new UMengShareUtils();
        }
        return instance;
    }

    /** thumb is the page's picture or code; description goes under the title. */
    public void shareWeb(Context context, String url, String title, String thumb, String description) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, description + "\n" + url + "\n" + thumb);
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
