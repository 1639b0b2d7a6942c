// Stand-in for the commonutil library's AppValidationMgr (not served): masks the middle four
// digits of an 11-digit phone number, e.g. 13812345678 -> 138****5678.
package com.jingewenku.abrahamcaijin.commonutil;

public final class AppValidationMgr {

    private AppValidationMgr() {
    }

    public static String phoneNoHide(String phone) {
        return phone == null ? null : phone.replaceAll("^(\\d{3})\\d{4}(\\d{4})$", "$1****$2");
    }
}
