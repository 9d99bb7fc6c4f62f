/*
 * Checks IdCardValidator on 18-character numbers: shape, check character and birth date.
 */
package app.util2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdCardValidatorTest {

    @Test
    public void checkCharacterMustMatch() {
        assertTrue(IdCardValidator.isValid("440304199001011233"));
        assertTrue(IdCardValidator.isValid("11010519491231002X"));
        assertTrue(IdCardValidator.isValid("11010519491231002x"));
        // The same first seventeen digits as the valid number above with another last digit, so
        // only the check character fails.
        assertFalse(IdCardValidator.isValid("440304199001011234"));
        assertFalse(IdCardValidator.isValid("110105194912310021"));
    }

    @Test
    public void birthDateMustExistAndBePast() {
        assertTrue(IdCardValidator.isValid("110101200002290018"));
        // 1900 is not a leap year, as it divides by 100 but not by 400, so its February 29 does
        // not exist, while that of 2000 above does.
        assertFalse(IdCardValidator.isValid("110101190002290011"));
        assertFalse(IdCardValidator.isValid("110101209901010017"));
    }

    @Test
    public void shapeIsSeventeenDigitsAndACheckCharacter() {
        assertFalse(IdCardValidator.isValid("44030419900101123"));
        assertFalse(IdCardValidator.isValid("4403041990010112333"));
        assertFalse(IdCardValidator.isValid("44030419900101A233"));
        assertFalse(IdCardValidator.isValid(null));
    }
}
