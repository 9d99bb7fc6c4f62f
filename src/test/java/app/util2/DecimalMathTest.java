/*
 * Checks DecimalMath's string-based trimming, scaling, division and parsing.
 */
package app.util2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DecimalMathTest {

    @Test
    public void trimTrailingZerosDropsZerosAndABareDot() {
        assertEquals("12.5", DecimalMath.trimTrailingZeros("12.500"));
        assertEquals("12", DecimalMath.trimTrailingZeros("12.000"));
        assertEquals("1200", DecimalMath.trimTrailingZeros("1200"));
        assertEquals("", DecimalMath.trimTrailingZeros(""));
    }

    @Test
    public void scalingAndDivisionRoundAsNamed() {
        assertEquals("2.34", DecimalMath.strToScale("2.349", 2));
        // -2.349 gives -2.34, not -2.35: the scale cuts toward zero instead of rounding.
        assertEquals("-2.34", DecimalMath.strToScale("-2.349", 2));
        assertEquals("3.33", DecimalMath.divideOrDefault("10", "3", 2, "x"));
        assertEquals("x", DecimalMath.divideOrDefault("10", "0", 2, "x"));
        // -10 / 3 is -3.333..., and the floor at two places is -3.34, a step down that strToScale
        // above does not take.
        assertEquals("-3.34", DecimalMath.divideFloor("-10", "3", 2));
        assertEquals(7, DecimalMath.toIntOrDefault("abc", 7));
    }
}
