/*
 * Groups unrelated helpers: duration formatting, small settings kept in the SharedPreferences file
 * named after the package, a per-user cached string, and a prompt that sends the user to grant
 * notification-listener access. The prompt path goes from ensureNotificationAccess through
 * isFirstRun and isNotificationListenerEnabled to showNotificationDialog. That dialog's buttons
 * either open the system settings or record a first-run flag through setFirstFlag.
 */
package com.example.ZhongxingLib.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.desn.ffb.desnnetlib.entity.User;
import com.example.ZhongxingLib.R;

public class AppUtils {

    /**
     * Splits ms into days, hours, minutes and seconds by subtracting each larger unit in turn. For
     * example, 90,061,001 ms gives 1 day, 1 h, 1 min, 1 s and 1 ms, formatted as "01天01小时01分01秒".
     */
    public static String formatDuration(long ms, boolean forCloud) {
        long days = ms / (1000 * 86400);
        long hours = (ms - 1000 * 86400 * days) / (1000 * 3600);
        long minutes = (ms - 1000 * 86400 * days - hours * 1000 * 3600) / (1000 * 60);
        long seconds = (ms - 1000 * 86400 * days - hours * 1000 * 3600 - minutes * 1000 * 60) / (1000);
        long milliseconds = ms - 1000 * 86400 * days - hours * 1000 * 3600 - minutes * 1000 * 60 - seconds * 1000;

        // Values under 10 get a leading zero and larger ones print as they are, so 123 days shows
        // as "123".
        String dayFormat = days < 10 ? "0" + days : "" + days;
        String hourFormat = hours < 10 ? "0" + hours : "" + hours;
        String minuteFormat = minutes < 10 ? "0" + minutes : "" + minutes;
        String secondFormat = seconds < 10 ? "0" + seconds : "" + seconds;
        String milsecondFormat = milliseconds < 10 ? "0" + milliseconds : "" + milliseconds;
        milsecondFormat = milliseconds < 100 ? "0" + milsecondFormat : "" + milsecondFormat;
        // With forCloud, only the day count is returned, unpadded, such as "1" for the example
        // above.
        if (forCloud) {
            if (days < 10) {
                milsecondFormat = "" + days;
            } else {
                milsecondFormat = "" + days;
            }
            return milsecondFormat;
        } else {
            return dayFormat + "天" + hourFormat + "小时" + minuteFormat + "分" + secondFormat + "秒";
        }
    }

    /**
     * Returns application version name as a String.
     *
     * @return the application's version name as specified in the Android
     * manifest file. Returns -1 if an error occurs.
     */
    public static String getAppVersionName(Context context) {
        String appVersion = "-1";
        try {
            String packageName = context.getPackageName();
            // versionName can be null, in which case the concatenation below stores the string
            // "null" and not "-1".
            String versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            appVersion = "" + versionName;
        } catch (Exception e) {
            // Do nothing, we will return -1.
        }
        return appVersion;
    }


    /**
     * Shows only the two largest units: days with hours when days > 0, hours with minutes when
     * hours > 0, and otherwise minutes with seconds. For example, 3,661,001 ms gives "01" + hour
     * label + "01" + minute label, and 5,000 ms gives "00" + minute label + "05" + second label.
     */
    public static String formatDurationLocalized(Context context, long ms) {
        long days = ms / (1000 * 86400);
        long hours = (ms - 1000 * 86400 * days) / (1000 * 3600);
        long minutes = (ms - 1000 * 86400 * days - hours * 1000 * 3600) / (1000 * 60);
        long seconds = (ms - 1000 * 86400 * days - hours * 1000 * 3600 - minutes * 1000 * 60) / (1000);
        long milliseconds = ms - 1000 * 86400 * days - hours * 1000 * 3600 - minutes * 1000 * 60 - seconds * 1000;

        String dayFormat = days < 10 ? "0" + days : "" + days;
        String hourFormat = hours < 10 ? "0" + hours : "" + hours;
        String minuteFormat = minutes < 10 ? "0" + minutes : "" + minutes;
        String secondFormat = seconds < 10 ? "0" + seconds : "" + seconds;
        String milsecondFormat = milliseconds < 10 ? "0" + milliseconds : "" + milliseconds;
        milsecondFormat = milliseconds < 100 ? "0" + milsecondFormat : "" + milsecondFormat;
        if (days > 0) {
            return dayFormat + context.getString(R.string.str_day) + hourFormat + context.getString(R.string.str_hour);
        } else if (hours > 0) {
            return hourFormat + context.getString(R.string.str_hour) + minuteFormat + context.getString(R.string.str_minute);
        } else {
            return minuteFormat + context.getString(R.string.str_minute) + secondFormat + context.getString(R.string.str_second);
        }
    }

    public static void setIndexTime(Context context, int time) {
        SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The key is spelled "indextTime", and getIndexTime reads the same spelling. Changing only
        // one of the two stops stored values being found.
        editor.putInt("indextTime", time);
        // commit() writes synchronously, and its boolean result is not checked.
        editor.commit();
    }

    public static void setFirstFlag(Context context, String key, boolean first) {
        SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The key includes the runtime class name of the context, so each context class keeps its
        // own flag for the same key. isFirstRun builds the identical key.
        editor.putBoolean("isFirst_" + key + context.getClass().getName(), first);
        editor.commit();
    }

    public static void ensureNotificationAccess(Context context, boolean isRequire) {
        // Runs on the first call for this key and context class, or on every call when isRequire
        // is true.
        if (isFirstRun(context, "enabled_notification") || isRequire) {
            // Starts at 6 and is replaced by the running SDK level. Only when reading that level
            // throws does 6 remain, and 6 fails the version check below.
            int apiLevel = 6;
            try {
                apiLevel = Build.VERSION.SDK_INT;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (apiLevel >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // When isRequire is true, the dialog shows even if access is already granted.
                if (!isNotificationListenerEnabled(context) || isRequire) {
                    showNotificationDialog(context, isRequire);
                }
            }
        }
    }

    public static boolean isFirstRun(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Defaults to true, so a context class that never called setFirstFlag counts as a first
        // run.
        return settings.getBoolean("isFirst_" + key + context.getClass().getName(), true);
    }

    public static void requireNotificationAccess(Context context) {
        // Passes false, so the prompt appears only on a first run for this context class and only
        // while access is missing.
        ensureNotificationAccess(context, false);
    }

    public static void setLocTime(Context context, int time) {
        SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("locTime", time);
        editor.commit();
    }

    /**
     * A non-null value means a dialog is already showing, and that blocks a second one. Both
     * buttons and the dialog's dismissal set it back to null. While it is set, the builder keeps a
     * reference to the context it was built with.
     */
    public static AlertDialog.Builder notificationDialog = null;

    @SuppressLint("NewApi")
    private static void showNotificationDialog(final Context context, final boolean isRequire) {
        if (notificationDialog == null) {
            String closeString;
            // When isRequire is true, the negative button is a plain cancel and leaves the
            // first-run flag untouched. Otherwise it uses R.string.no_longer_tip, and pressing it
            // stores the flag as false.
            if (isRequire) {
                closeString = context.getString(android.R.string.cancel);
            } else {
                closeString = context.getString(R.string.no_longer_tip);
            }
            // setCancelable(false) stops the back key and outside taps from closing the dialog,
            // which leaves the two buttons as the usual way out.
            notificationDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                    .setMessage(context.getString(R.string.please_set_the_notification_read_permissions))
                    .setTitle(context.getString(R.string.notification_access))
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openNotificationSettings(context);
                            notificationDialog = null;
                        }
                    })
                    .setNegativeButton(closeString, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!isRequire) {
                                // Storing false makes isFirstRun return false, so later calls with
                                // isRequire false no longer prompt from this context class.
                                setFirstFlag(context, "enabled_notification", false);
                            }
                            notificationDialog = null;
                        }
                    });

            // Set on the builder before create(), so the dialog shown receives it and clears
            // notificationDialog however it goes away, with or without a button.
            notificationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    notificationDialog = null;
                }
            });
            notificationDialog.create().show();
        }
    }

    /**
     * Returns "0" when no user is stored. Otherwise it reads a preferences file named after the
     * user id, under the key userId + "-" + serviceUrl, and also falls back to "0".
     */
    public static String getCachedUserValue(final Context context) {
        final User user = UserUtils.getUser(context);
        if (user == null) {
            return "0";
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("" + user.getUserId()
                , Context.MODE_PRIVATE);
        return sharedPreferences.getString(user.getUserId() + "-" + user.getServiceUrl(), "0");
    }

    public static int getIndexTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Returns 30 until setIndexTime stores a value.
        return settings.getInt("indextTime", 30);
    }

    public static int getLocTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Returns 5 until setLocTime stores a value.
        return settings.getInt("locTime", 5);
    }

    private static boolean isNotificationListenerEnabled(Context context) {
        String pkgName = context.getPackageName();
        // The setting holds flattened component names joined by ":". Access counts as granted when
        // any of them belongs to this package, and entries that do not parse to a ComponentName
        // are skipped.
        final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static void openNotificationSettings(Context context) {
        try {
            // A failure to start the settings screen, such as no activity handling the action, is
            // printed and otherwise ignored.
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
