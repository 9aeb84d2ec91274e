package com.example.ZhongxingLib.utils;

import java.util.regex.Pattern;

/**
 * Checks mobile phone numbers: 11 digits starting with 1 and a second digit from 3 to 9.
 */
public class PhoneValidator {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
