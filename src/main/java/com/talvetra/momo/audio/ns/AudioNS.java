/*
 * Wraps a native noise suppressor behind a single handle. init creates the handle, process runs
 * it, and destroy frees it and sets it to zero. After a failed init or a destroy, process returns
 * -1 and a second destroy does nothing.
 */
package com.talvetra.momo.audio.ns;

public class AudioNS {

    static {
        try {
            System.loadLibrary("momo_ns");
        } catch (UnsatisfiedLinkError error) {

        }
    }

    private long handle;

    private native long native_webrtcns_init(int fs, int policy, int channels, int bytesPerChannel);

    private native int native_denoiserProcess(long handle, int channel, byte[] in, byte[] out);

    private native void native_denoiserDestroy(long handle);


    public int init(int fs, int policy, int channels, int bytesPerChannel) {
        handle = native_webrtcns_init(fs, policy, channels, bytesPerChannel);
        // A zero handle from native init means creation failed; init reports this as -1.
        if (handle == 0L) {
            return -1;
        }
        return 0;
    }

    public int process(int channel, byte[] in, byte[] out) {
        if(handle != 0L) {
            return native_denoiserProcess(handle, channel, in, out);
        }
        else
            return -1;
    }

    public void destroy() {
        if(handle != 0L) {
            native_denoiserDestroy(handle);
            handle = 0L;
        }
    }

}
