package com.telrizo.music;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.bluetooth.service.FiiODeviceCommService;
import com.telrizo.controlmoduel.bluetooth.ui.BluetoothAdapterActivity;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import devices.DacDevice;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

/**
 * The system's Bluetooth part for the device stand-in: pairs it with the phone (a bonded device on
 * Robolectric's adapter) and carries an RFCOMM socket's bytes to it and back, one reply per read.
 * Runs and tests that connect need {@code @Config(shadows = BluetoothHost.RfcommDevice.class)}.
 */
public final class BluetoothHost {
    /** The maker prefix the device matcher wants in bonded names, taken from the program's own names. */
    public static final String VENDOR = FiiODeviceCommService.class.getSimpleName().substring(0, 4);
    /** The model names of the device types, in the order of their numbers. */
    private static final List<String> MODELS = Arrays.asList("Q5", "BTR3", "Q5s", "EH3", "BTR5", "BTR3K", "LC-BT2");
    private static final Map<String, DacDevice> DEVICES = new HashMap<>();
    /** Bytes carried over the links so far, both ways. */
    private static final AtomicLong CARRIED = new AtomicLong();

    private BluetoothHost() {
    }

    /**
     * A stand-in made as the device type of that model name, bonded under the name and at an
     * address the module takes for that type (a Q5s is a Q5 in an address range).
     */
    public static DacDevice pair(String model) {
        int type = MODELS.indexOf(model);
        DacDevice device = new DacDevice(type);
        if (type == DacDevice.Q5S) {
            bond(device, "Q5", "00:11:22:0A:26:F9");
        } else {
            bond(device, model, "00:11:22:33:44:5" + type);
        }
        return device;
    }

    /** Registers the stand-in as a bonded device named VENDOR + " " + model; Bluetooth is switched on. */
    public static BluetoothDevice bond(DacDevice device, String model, String address) {
        // the program's message bus is a static singleton: one left by an earlier test in this JVM
        // still serves that test's service and screens, so this run starts its own
        ReflectionHelpers.setStaticField(CommMsgController.class, "instance", null);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter shadow = Shadows.shadowOf(adapter);
        shadow.setEnabled(true);
        BluetoothDevice remote = adapter.getRemoteDevice(address);
        Shadows.shadowOf(remote).setName(VENDOR + " " + model);
        Shadows.shadowOf(remote).setBondState(BluetoothDevice.BOND_BONDED);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(remote);
        shadow.setBondedDevices(bonded);
        DEVICES.put(address, device);
        return remote;
    }

    /**
     * Runs the phone (its main looper, in steps of 50 ms) while the device answers in real time,
     * until done holds or maxMillis of the phone's time have passed; says whether done holds.
     */
    public static boolean runUntil(BooleanSupplier done, long maxMillis) {
        for (long t = 0; t < maxMillis; t += 50) {
            if (done.getAsBoolean()) {
                return true;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Host.idle(0);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return done.getAsBoolean();
    }

    /**
     * Runs the phone until the link has been quiet (no byte carried either way) for half a second of
     * its time and of real time, at most 30 s: the commands and replies under way are through.
     */
    public static void settle() {
        long[] last = {-1, 0};
        runUntil(() -> {
            long now = System.nanoTime();
            if (CARRIED.get() != last[0]) {
                last[0] = CARRIED.get();
                last[1] = now;
                return false;
            }
            return now - last[1] > 500_000_000L;
        }, 30000);
    }

    /**
     * Opens the device list as the settings screen does, taps the row titled title and runs until
     * the device's own screen opens; returns that screen (null if none opened).
     */
    public static Activity connect(String title) {
        Intent intent = new Intent(Host.app(), BluetoothAdapterActivity.class)
                .putExtra("show_back_key", true)
                .putExtra("fiio_control_title", Host.app().getString(com.telrizo.music.R.string.fiio_bt_control));
        Activity list = Host.launch(BluetoothAdapterActivity.class, intent);
        RecyclerView rows = list.findViewById(R.id.rc_bt_adapter);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_bt_title);
            if (title.equals(name.getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        Activity[] screen = new Activity[1];
        runUntil(() -> (screen[0] = Host.next(list)) != null, 30000);
        return screen[0];
    }

    /**
     * Connects the paired device as battery 60 %, power-off 10 min and volume 20, and runs until its state
     * tab shows the power-off time, the battery and the codec (polled every 5 s) and the link is quiet.
     */
    public static Activity showState(DacDevice device, String model) {
        device.put(0x416, 60);
        device.put(0x41C, 10);
        device.put(0x412, 20);
        Activity screen = connect(VENDOR + " " + model);
        TextView powerOff = screen.findViewById(R.id.tv_power_off_value);
        assertTrue(runUntil(() -> "10min".equals(powerOff.getText().toString()), 20000));
        TextView battery = screen.findViewById(R.id.tv_battery);
        assertTrue(runUntil(() -> "60%".equals(battery.getText().toString()), 10000));
        TextView codec = screen.findViewById(R.id.tv_decode);
        assertTrue(runUntil(() -> "APTX-HD".equals(codec.getText().toString()), 20000));
        settle();
        return screen;
    }

    /** A finger put down at (x1, y1) on the view, moved to (x2, y2) and lifted there (view coordinates). */
    public static void drag(View v, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
        Host.idle(0);
    }

    /** Draws the activity's window once, as the system does for each frame. */
    public static void draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    /** Bluetooth devices whose RFCOMM sockets reach the stand-in bonded at their address. */
    @Implements(BluetoothDevice.class)
    public static class RfcommDevice extends ShadowBluetoothDevice {
        @RealObject
        private BluetoothDevice self;

        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            DacDevice device = DEVICES.get(self.getAddress());
            if (device == null) {
                throw new IOException("nothing answers at " + self.getAddress());
            }
            BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
            join(socket, device);
            return socket;
        }
    }

    private static void join(BluetoothSocket socket, DacDevice device) throws IOException {
        ShadowBluetoothSocket shadow = Shadow.extract(socket);
        device.open();
        InputStream written = shadow.getOutputStreamSink();
        OutputStream toDevice = device.output();
        InputStream fromDevice = device.input();
        OutputStream toPhone = shadow.getInputStreamFeeder();
        InputStream phoneReads = socket.getInputStream();
        pump("phone to device", () -> {
            // polled: the phone writes without flushing, and a piped read would wake only each second
            while (!socket.isConnected()) {
                Thread.sleep(1);
            }
            byte[] b = new byte[1024];
            while (socket.isConnected()) {
                int n = Math.min(written.available(), b.length);
                if (n == 0) {
                    Thread.sleep(1);
                    continue;
                }
                n = written.read(b, 0, n);
                toDevice.write(b, 0, n);
                CARRIED.addAndGet(n);
            }
        });
        pump("device to phone", () -> {
            byte[] b = new byte[1024];
            int n;
            while ((n = fromDevice.read(b)) > 0) {
                toPhone.write(b, 0, n);
                toPhone.flush();
                CARRIED.addAndGet(n);
                // the next reply waits until the phone has read this one
                while (phoneReads.available() > 0) {
                    Thread.sleep(1);
                }
            }
        });
    }

    private interface Pump {
        void run() throws Exception;
    }

    private static void pump(String name, Pump pump) {
        Thread t = new Thread(() -> {
            try {
                pump.run();
            } catch (Exception e) {
                // the phone closed the socket
            }
        }, name);
        t.setDaemon(true);
        t.start();
    }
}
