/*
 * Builds a USB audio device for Robolectric and answers its control requests the way a DAC does.
 * attach builds the UsbDevice through the hidden UsbDevice.Builder by reflection and registers it
 * without permission. The Connection shadow, installed by a test's @Config, returns the fixed file
 * descriptor, the raw descriptors from raw() and the replies to descriptor and sampling-rate
 * requests. The static answers flag is shared by the tests and the shadow, and switches every
 * control request to failure. hex renders bytes in the form the USB status assertion expects.
 */
package com.telrizo.music.activity;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import com.telrizo.music.Host;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A USB audio device for the tests: attached in Robolectric's USB manager, and its connection (which
 * Robolectric opens but gives no descriptors) answers the standard descriptor requests as a DAC does.
 */
final class UsbDac {
    /**
     * The device name is passed to the builder and compared against the reported device name.
     */
    static final String NAME = "/dev/bus/usb/001/002";
    /**
     * The value the shadow connection returns as its file descriptor.
     */
    static final int FD = 42;
    /** Device descriptor: USB 2.0, vendor 0x1234, product 0x5678, manufacturer string 1, product string 2, one configuration. */
    static final byte[] DEVICE = {18, 1, 0, 2, 0, 0, 0, 64, 0x34, 0x12, 0x78, 0x56, 1, 0, 1, 2, 0, 1};
    /** Configuration descriptor with one audio-streaming interface. */
    static final byte[] CONFIG = {9, 2, 18, 0, 1, 1, 0, (byte) 0x80, 50, 9, 4, 1, 0, 0, 1, 2, 0, 0};

    /** When false the device answers no control request. */
    static volatile boolean answers = true;

    private UsbDac() {
    }

    static UsbManager manager() {
        return (UsbManager) Host.app().getSystemService(Context.USB_SERVICE);
    }

    /** Plugs the DAC in (no permission granted yet); returns it as the USB manager lists it. */
    static UsbDevice attach() {
        // Resets answers, so each attach starts with a device that responds.
        answers = true;
        // Interface 0 with subclass 1 and interface 1 with subclass 2, both of the audio class;
        // neither has endpoints.
        UsbInterface control = new UsbInterface(0, 0, "control", UsbConstants.USB_CLASS_AUDIO, 1, 0);
        UsbInterface streaming = new UsbInterface(1, 0, "streaming", UsbConstants.USB_CLASS_AUDIO, 2, 0);
        control.setEndpoints(new Parcelable[0]);
        streaming.setEndpoints(new Parcelable[0]);
        // Configuration 1 with attributes 0x80 and max power 50, the same values the CONFIG bytes
        // carry.
        UsbConfiguration config = new UsbConfiguration(1, "dac", 0x80, 50);
        config.setInterfaces(new Parcelable[]{control, streaming});
        // Vendor 0x1234 and product 0x5678 match the DEVICE descriptor, and the manufacturer and
        // product names match the string replies.
        Object builder = ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(UsbDac.class.getClassLoader(), "android.hardware.usb.UsbDevice$Builder"),
                ClassParameter.from(String.class, NAME), ClassParameter.from(int.class, 0x1234), ClassParameter.from(int.class, 0x5678),
                ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0),
                ClassParameter.from(String.class, "Maker"), ClassParameter.from(String.class, "DAC"), ClassParameter.from(String.class, "1.0"),
                ClassParameter.from(UsbConfiguration[].class, new UsbConfiguration[]{config}), ClassParameter.from(String.class, "1"),
                ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false));
        Class<?> serialReader = ReflectionHelpers.loadClass(UsbDac.class.getClassLoader(), "android.hardware.usb.IUsbSerialReader");
        // build takes a serial reader, and a proxy that returns nulls fills that place.
        UsbDevice device = ReflectionHelpers.callInstanceMethod(builder, "build",
                ClassParameter.from(serialReader, ReflectionHelpers.createNullProxy(serialReader)));
        // Registered with permission false, so the application has to ask for it.
        Shadows.shadowOf(manager()).addOrUpdateUsbDevice(device, false);
        return device;
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff keeps a negative byte such as (byte) 0x80 as "80" instead of a
            // sign-extended value.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    static byte[] raw() {
        // copyOf pads to the combined length, and CONFIG is copied in after the 18 device bytes,
        // 36 bytes in all.
        byte[] raw = Arrays.copyOf(DEVICE, DEVICE.length + CONFIG.length);
        System.arraycopy(CONFIG, 0, raw, DEVICE.length, CONFIG.length);
        return raw;
    }

    /** The DAC's side of the connection. */
    @Implements(UsbDeviceConnection.class)
    public static class Connection extends ShadowUsbDeviceConnection {
        @Implementation
        protected int getFileDescriptor() {
            return FD;
        }

        @Implementation
        protected byte[] getRawDescriptors() {
            return raw();
        }

        @Implementation
        @Override
        protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
            // With answers false, every request fails with -1, so the setup gets no descriptor at
            // all.
            if (!answers) {
                return -1;
            }
            byte[] answer;
            // A standard GET_DESCRIPTOR request (device to host, request 6), where the high byte
            // of value picks the descriptor type; 0x100 asks for the device descriptor.
            if (requestType == 0x80 && request == 6 && value == 0x100) {
                answer = DEVICE;
            } else if (requestType == 0x80 && request == 6 && (value == 0x200 || value == 0x201)) {
                answer = CONFIG;
            } else if (requestType == 0x80 && request == 6 && (value == 0x301 || value == 0x302)) {
                // Indices 1 and 2 are the manufacturer and product string indices in DEVICE. The
                // reply is a string descriptor: its length, type 3, then UTF-16LE text, so "Maker"
                // gives 2 + 10 = 12 bytes.
                byte[] text = (value == 0x301 ? "Maker" : "DAC").getBytes(StandardCharsets.UTF_16LE);
                answer = new byte[2 + text.length];
                answer[0] = (byte) answer.length;
                answer[1] = 3;
                System.arraycopy(text, 0, answer, 2, text.length);
            } else if (requestType == 0xA1 && request == 1) {
                // the sampling frequency control: 44100 Hz
                answer = new byte[]{0x44, (byte) 0xAC, 0};
            } else {
                return -1;
            }
            // Copies at most the requested length and returns that count; a request for 9 bytes of
            // CONFIG gets only its first 9.
            int n = Math.min(length, answer.length);
            System.arraycopy(answer, 0, buffer, 0, n);
            return n;
        }
    }
}
