package standin.usbdac;

/**
 * Part of the stand-in for the player's native library "hello-jni" (stubs/native/hello-jni.c): what
 * its USB audio track, the plain DAC, has taken. The program never calls it; tests read it.
 */
public final class UsbDacCounter {
    static {
        System.loadLibrary("hello-jni");
    }

    private UsbDacCounter() {
    }

    /** The bytes UsbAudioTrackWrite has taken since the library was loaded. */
    public static native long bytesTaken();
}
