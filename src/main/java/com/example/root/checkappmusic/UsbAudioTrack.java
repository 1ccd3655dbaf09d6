/*
 * Exposes AudioTrack-style constants and methods for a USB output but forwards open, play, pause,
 * stop, flush, write and release to the UsbAudioTrack* methods of a FiioMediaPlayer. Open state,
 * sample rate and device parameters are static, so all instances share them. The device is opened
 * once and not again until a new instance resets Initialed. setObject must be called after
 * construction and before the other methods, since it supplies the player and is the only place
 * rawDescription is read from FiiOApplication.
 */
package com.example.root.checkappmusic;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.telrizo.music.FiiOApplication;
import com.telrizo.product.DeviceManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class UsbAudioTrack
{
    public static final int ERROR = -1;
    public static final int ERROR_BAD_VALUE = -2;
    public static final int ERROR_INVALID_OPERATION = -3;
    public static final int MODE_STATIC = 0;
    public static final int MODE_STREAM = 1;
    public static final int PLAYSTATE_PAUSED = 2;
    public static final int PLAYSTATE_PLAYING = 3;
    public static final int PLAYSTATE_STOPPED = 1;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_NO_STATIC_DATA = 2;
    public static final int STATE_UNINITIALIZED = 0;
    public static final int SUCCESS = 0;
    public static final int WRITE_BLOCKING = 0;
    public static final int WRITE_NON_BLOCKING = 1;
    public static boolean isConnect=false;
    /**
     * Shared by every instance: set once the native open has run, and cleared by the constructor.
     */
    static boolean Initialed=false;
    /**
     * A static default that each constructor overwrites with its nSampleRate; it is passed to
     * every open call.
     */
    static int sampleRate=48000;
    static int bufferSizeInBytes=65536;
    static String usbConnectPathName="";
    /**
     * play and setObject store FiiOApplication.getUsbBitDepth() here, and it is passed as the
     * third argument of UsbAudioTrackOpen.
     */
    static int fileDescriptor = 0;
    static String rawDescription;
    FiioMediaPlayer mFiioMediaPlayer;
    int usbAudioTaskStatus=STATE_INITIALIZED;
    public static final int USB_DOP=49;
    public static final int USB_D2P=50;
    public static final int USB_NATIVE =51;
    static void Init ()
    {
        isConnect=false;
    }
    public static int getFileDescriptor()
    {
        return fileDescriptor;
    }
	public static void setConnected()
    {
    	isConnect=true;
    }
    public static void setFileDescriptor(int fd1)
    {
        fileDescriptor=fd1;
    }

    /**
     * Runs only when isFiioDevice() holds, calling AudioManager's resetMusicActiveFlags(boolean)
     * by reflection: true on play, false on pause, stop and release. A missing method or a failing
     * call is printed and ignored, so playback carries on.
     */
    private void setSystemFlag(boolean bl) {
        if (DeviceManager.getInstance().isFiioDevice()) {
            Log.i(UsbAudioTrack.class.getSimpleName(), "setSystemFlag usbaudio_flags : " + (bl ? 1 : 0));
            AudioManager audioManager = (AudioManager) FiiOApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            try {
                Method method = AudioManager.class.getMethod("resetMusicActiveFlags", boolean.class);
                method.setAccessible(true);
                method.invoke(audioManager, bl);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    public void flush()
    {
        mFiioMediaPlayer.UsbAudioTrackFlush();
    }

    public int getSampleRate() {
		return sampleRate;
	}

	public int getState() {
		return usbAudioTaskStatus;
	}

	public boolean isNativeDsd()
	{
		if(mFiioMediaPlayer == null)
			return false;
		else
			return  mFiioMediaPlayer.isNativeDSD();
	}

    public void pause()
    {
        Log.e("usb","wz _Jni_Pause");
        mFiioMediaPlayer.UsbAudioTrackPause();
		setSystemFlag(false);
    }

    public void play()
    {	
        Log.e("usb","wz _Jni_Play : Initialed : "+Initialed);
        // Opens the device only if no instance has done so since the last constructor. The mode
        // argument is 3 for native DSD and 1 otherwise.
        if(!Initialed)
        {
            usbConnectPathName = FiiOApplication.getUsbDeviceName();
            fileDescriptor =  FiiOApplication.getUsbBitDepth(); //bit
            mFiioMediaPlayer.UsbAudioTrackOpen(usbConnectPathName.getBytes(), rawDescription.getBytes(), fileDescriptor, sampleRate, (isNativeDsd() ? 3:1));
            Initialed =true;
        }
        usbAudioTaskStatus=PLAYSTATE_PLAYING;
        mFiioMediaPlayer.UsbAudioTrackPlay();
        setSystemFlag(true);
        // The 300 ms sleep blocks the calling thread after playback starts; an interrupt ends it
        // early and is only printed.
        try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    }
    public void release()
    {
        Log.e("usb","wz _Jni_Release");
        mFiioMediaPlayer.UsbAudioTrackRelease();
        setSystemFlag(false);
        // The same 300 ms blocking wait as in play, here after release.
        try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    }

    public void setObject(Object object) {
        Log.e("usb","setObject initialed : "+Initialed);
        // object must be a FiioMediaPlayer, or the cast throws ClassCastException.
        mFiioMediaPlayer = (FiioMediaPlayer)object;
        if(!Initialed) {
            usbConnectPathName = FiiOApplication.getUsbDeviceName();
            fileDescriptor = FiiOApplication.getUsbBitDepth(); //bit
            rawDescription = FiiOApplication.getUsbStatus();
            mFiioMediaPlayer.UsbAudioTrackOpen(usbConnectPathName.getBytes(), rawDescription.getBytes(), fileDescriptor, sampleRate, (isNativeDsd() ? 3 : 1));
            Initialed = true;
        }
    }
    public void stop()
    {
        Log.e("usb","wz _Jni_Stop");
        mFiioMediaPlayer.UsbAudioTrackStop();
        setSystemFlag(false);
    }
    public int setStereoVolume(float f1, float f2)
    {
        int i = 0;
        return i;
    }
    public int write(byte[] audioData, int offsetInBytes, int sizeInBytes) 
    {
        int nRet=0;
        if(!Initialed)
        {
            mFiioMediaPlayer.UsbAudioTrackOpen(usbConnectPathName.getBytes(), rawDescription.getBytes(), fileDescriptor, sampleRate, (isNativeDsd() ? 3 : 1));
            Initialed=true;
        }
        // With a zero offset, the whole array is passed and sizeInBytes tells the native side how
        // much to use; otherwise exactly sizeInBytes bytes are copied out. Example: offset 100 and
        // size 400 copy bytes 100 to 499 into a new 400-byte array.
        byte[] data = offsetInBytes == 0 ? audioData : Arrays.copyOfRange(audioData, offsetInBytes, offsetInBytes + sizeInBytes);
        nRet = mFiioMediaPlayer.UsbAudioTrackWrite(data,sizeInBytes);
        return nRet;
    }

    /**
     * Resets the shared Initialed so that the next setObject, play or write reopens the device at
     * nSampleRate.
     */
    public UsbAudioTrack(int nStreamType, int nSampleRate, int nChannelConfig, int nAudioFormat, int nBufferSizeInBytes, int nMode)
    {
        Initialed = false;
        usbAudioTaskStatus=STATE_INITIALIZED;
        sampleRate=nSampleRate;

        Log.e("usb","UsbAudioTrackOpen=="+(mFiioMediaPlayer==null));

    }
}
