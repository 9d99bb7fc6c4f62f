/*
 * Checks InputValidator's phone, SMS code and empty-id checks case by case.
 */
package app.util2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InputValidatorTest {

    @Test
    public void phoneIsElevenDigitsOnAMobileNetwork() {
        assertTrue(InputValidator.isPhone("13812345678"));
        assertTrue(InputValidator.isPhone("19912345678"));
        // A second digit of 2 is refused while 3 and 9 pass, so eleven digits alone are not
        // enough.
        assertFalse(InputValidator.isPhone("12812345678"));
        assertFalse(InputValidator.isPhone("1381234567"));
        assertFalse(InputValidator.isPhone("138123456789"));
        // A letter in the last place fails as well as a wrong length.
        assertFalse(InputValidator.isPhone("1381234567a"));
        assertFalse(InputValidator.isPhone(null));
    }

    @Test
    public void smsCodeIsFourToSixDigits() {
        assertTrue(InputValidator.isSmsCode("0427"));
        assertTrue(InputValidator.isSmsCode("123456"));
        assertFalse(InputValidator.isSmsCode("123"));
        assertFalse(InputValidator.isSmsCode("1234567"));
        assertFalse(InputValidator.isSmsCode("12a4"));
        // Four to six digits pass; an empty code fails like one that is too short.
        assertFalse(InputValidator.isSmsCode(""));
    }

    @Test
    public void idsOfZerosAreInvalid() {
        assertTrue(InputValidator.isInvalid(""));
        assertTrue(InputValidator.isInvalid("00000000-0000-0000-0000-000000000000"));
        assertFalse(InputValidator.isInvalid("a1b2c3d4-0000-0000-0000-000000000001"));
    }
}
