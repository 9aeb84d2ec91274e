// Stand-in for the maker's network library (desnnetlib): the message for a server error code, or
// an empty string for a code it does not know.
package com.desn.ffb.desnnetlib.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ErrorCodeUtils {
    private static final Map<String, String> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put("LoginFailed", "Wrong user name or password");
        MESSAGES.put("SessionExpired", "Your session has expired, please log in again");
        MESSAGES.put("NotFound", "No such record");
        MESSAGES.put("UnknownMethod", "The server does not know this request");
        MESSAGES.put("WrongPassword", "Wrong old password");
        MESSAGES.put("WrongVerifyCode", "Wrong verification code for this number");
    }

    public static String getMessage(Context context, String errorCode) {
        String message = MESSAGES.get(errorCode);
        return message == null ? "" : message;
    }
}
