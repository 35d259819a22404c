package com.brirevan.watch.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeMap;

/**
 * Host part: Fresco keeps the bytes of the images it fetches in native memory, through its native
 * library (libimagepipeline.so), which can't load on a JVM; as the device's library does, the
 * memory chunk's natives allocate, copy and free blocks of memory, held here in Java arrays. An
 * address is a block's start plus an offset into it, as Fresco adds offsets to the chunk's address.
 */
@Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk", isInAndroidSdk = false)
public class ShadowFrescoNativeMemoryChunk {
    private static final TreeMap<Long, byte[]> BLOCKS = new TreeMap<>();
    private static long nextAddress = 1L << 20;

    /** The library is not loaded: the natives below stand for it. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        long address = nextAddress;
        BLOCKS.put(address, new byte[size]);
        nextAddress += size + (1L << 20);
        return address;
    }

    @Implementation
    protected static synchronized void nativeFree(long address) {
        BLOCKS.remove(address);
    }

    @Implementation
    protected static synchronized void nativeCopyToByteArray(long address, byte[] to, int offset, int count) {
        Map.Entry<Long, byte[]> block = BLOCKS.floorEntry(address);
        System.arraycopy(block.getValue(), (int) (address - block.getKey()), to, offset, count);
    }

    @Implementation
    protected static synchronized void nativeCopyFromByteArray(long address, byte[] from, int offset, int count) {
        Map.Entry<Long, byte[]> block = BLOCKS.floorEntry(address);
        System.arraycopy(from, offset, block.getValue(), (int) (address - block.getKey()), count);
    }

    @Implementation
    protected static synchronized void nativeMemcpy(long toAddress, long fromAddress, int count) {
        Map.Entry<Long, byte[]> to = BLOCKS.floorEntry(toAddress);
        Map.Entry<Long, byte[]> from = BLOCKS.floorEntry(fromAddress);
        System.arraycopy(from.getValue(), (int) (fromAddress - from.getKey()),
                to.getValue(), (int) (toAddress - to.getKey()), count);
    }

    @Implementation
    protected static synchronized byte nativeReadByte(long address) {
        Map.Entry<Long, byte[]> block = BLOCKS.floorEntry(address);
        return block.getValue()[(int) (address - block.getKey())];
    }
}
