package app.util2;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of what the user types (phone number, SMS code) and of device ids.
 */
public class InputValidator {

    /** A mainland mobile number: 11 digits starting with 1 and a 3-9 network digit. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** An SMS verification code: 4 to 6 digits. */
    private static final Pattern SMS_CODE = Pattern.compile("^\\d{4,6}$");
    /** An id with no information: only zeros, dashes and blanks (e.g. an OAID the user turned off). */
    private static final Pattern EMPTY_ID = Pattern.compile("^[0\\-\\s]*$");

    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isSmsCode(String code) {
        return code != null && SMS_CODE.matcher(code).matches();
    }

    /** True for an empty id or one made only of zeros and dashes. */
    public static boolean isInvalid(String id) {
        return TextUtils.isEmpty(id) || EMPTY_ID.matcher(id).matches();
    }
}
