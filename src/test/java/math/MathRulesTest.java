/*
 * Checks, under Robolectric, the value rules of two small math types: which ZoneConfig arguments
 * decide equality and hashing, how its ranges are built, and that IntPair equality depends on
 * order.
 */
package math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MathRulesTest {

    @Test
    public void zoneConfigIsKeyedByLevelAndPairsEachBoundWithTheWeight() {
        ZoneConfig config = new ZoneConfig(3, new int[]{1, 2}, 10, 20, 5);
        // Only the first argument, 3, matches here, so equality rests on it alone.
        assertEquals(config, new ZoneConfig(3, new int[]{9}, 0, 0, 0));
        assertEquals(config.hashCode(), new ZoneConfig(3, null, 1, 1, 1).hashCode());
        assertNotEquals(config, new ZoneConfig(4, new int[]{1, 2}, 10, 20, 5));
        // A bound becomes x and the last argument becomes y: 10 with 5 gives (10, 5).
        assertEquals(new Point(10, 5), config.getRanges()[0]);
        assertEquals(new Point(20, 5), config.getRanges()[1]);
    }

    @Test
    public void intPairsAreEqualOnlyInTheSameOrder() {
        assertEquals(new IntPair(1, 2), new IntPair(1, 2));
        assertNotEquals(new IntPair(1, 2), new IntPair(2, 1));
        assertEquals("1(2)", new IntPair(1, 2).toString());
    }
}
