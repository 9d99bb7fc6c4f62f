/*
 * Checks that a ByteBufferRewinder from its factory hands back the same buffer at position 0, and
 * that ByteArrayResource throws NullPointerException on null.
 */
package renlatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.nio.ByteBuffer;

import org.junit.Test;

public class RewinderTest {

    @Test
    public void rewinderHandsBackTheSameBufferFromTheStart() {
        ByteBuffer buffer = ByteBuffer.wrap(new byte[]{1, 2, 3});
        // Reading twice leaves the position at 2, so the later check shows the position really
        // moved back.
        buffer.get();
        buffer.get();
        ByteBufferRewinder rewinder = (ByteBufferRewinder) new ByteBufferRewinder.Factory().build(buffer);
        assertSame(buffer, rewinder.rewindAndGet());
        assertEquals(0, buffer.position());
    }

    @Test(expected = NullPointerException.class)
    public void byteResourceRefusesNull() {
        new ByteArrayResource(null);
    }
}
