/*
 * Checks with regular expressions whether a string is a mobile number in mainland China or Hong
 * Kong format.
 */
package com.zalrivo.xuenongwang.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PhoneCheckUtils {
    /**
     * 手机号验证
     *
     * @param  str 手机号验证
     * @return 验证通过返回true
     */
    public static boolean isPhoneLegal(String str)throws PatternSyntaxException {
        return isChinaPhoneLegal(str) || isHKPhoneLegal(str);
    }

    /**
     * 大陆手机号码11位数，匹配格式：1开头，第二位为3-9，后9位任意数
     */
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        String regExp = "[1][3456789]\\d{9}";
        // matches needs the whole string to fit, so the regex alone enforces 11 digits starting
        // with 1 and then 3 to 9; a null str throws from isEmpty.
        return !str.isEmpty() && str.length() == 11 && str.matches(regExp);
    }

    /**
     * 香港手机号码8位数，5|6|8|9开头+7位任意数
     */
    public static boolean isHKPhoneLegal(String str) throws PatternSyntaxException {
        String regExp = "^([5689])\\d{7}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        // matches requires the whole input to fit, so eight digits led by 5, 6, 8 or 9 pass and a
        // string led by 7 fails.
        return m.matches();
    }
}
