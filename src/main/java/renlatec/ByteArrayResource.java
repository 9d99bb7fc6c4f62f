/*
 * Wraps a byte array as a Glide Resource whose reported size is the array length; get returns the
 * held array itself.
 */
package renlatec;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

/**
 * 将byte数组包装成Resource对象
 */

public class ByteArrayResource implements Resource<byte[]> {
    private final byte[] data;
    public ByteArrayResource(byte[] data) {
        // checkNotNull throws on a null array, so get and getSize never see null.
        this.data = Preconditions.checkNotNull(data);
    }

    @Override
    public int getSize() {
        return data.length;
    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @NonNull
    @Override
    public byte[] get() {
        return data;
    }

    /**
     * There is nothing to free; the array is left to the garbage collector.
     */
    @Override
    public void recycle() {
        // Do nothing.
    }
}
