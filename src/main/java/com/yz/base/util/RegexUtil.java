/*
 * Validates password strength and phone number format with regular expressions.
 */
package com.yz.base.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {
    /**
     * 密码强度正则，8到16位数字、字母或特殊字符，且不能全为数字、全为小写字母、全为大写字母或全为特殊字符
     */
    private static final String PASSWORD_REGEX = "^(?![0-9]+$)(?![a-z]+$)(?![A-Z]+$)(?![,\\.#@!~%^&*'\\+\\*\\-:;^_`]+$)[,\\.#@!~%^&*'\\+\\*\\-:;^_`0-9A-Za-z]{8,16}$";
    // 验证手机号
    private static final String PHONE_REGEX = "(\\+\\d+)?1\\d{10}$";
    /*中文正则*/
    private static final String CHINESE_REGEX = "[\u4e00-\u9fa5]";

    /**
     * 验证密码强度
     */
    public static boolean checkPassword(String password) {
        // A password passes only if it fully matches 8 to 16 allowed characters, is not all
        // digits, all lowercase, all uppercase or all listed symbols, and contains no Chinese
        // character. "abcdefgh" fails and "abcd1234" passes. A null password throws inside the try
        // and gives false.
        try {
            Pattern pattern;
            Matcher matcher;
            pattern = Pattern.compile(PASSWORD_REGEX);
            matcher = pattern.matcher(password);
            boolean isMatch = matcher.matches();
            Pattern p = Pattern.compile(CHINESE_REGEX);
            Matcher m = p.matcher(password);
            if (m.find()) {
                return false;
            }
            return isMatch;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 主要是为了验证 + 86 和各国的区号
     */
    public static boolean checkMobile(String mobile) {
        // The whole string must match: an optional "+" with digits, then 1 and ten more digits.
        // Both "+8613812345678" and "13812345678" pass. A null argument is not caught here.
        if (Pattern.matches(PHONE_REGEX, mobile)) {
            return true;
        } else {
            return false;
        }
    }
}
