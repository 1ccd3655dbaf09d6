package com.telrizo.music;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.telrizo.music.service.MediaPlayerService;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The system's part of a run, which Robolectric records but doesn't do: it creates the app's services, hands
 * their binders to bindService, delivers start commands, moves the clock and follows started activities.
 */
public final class Host {
    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();
    private static final List<ActivityController<? extends Activity>> ACTIVITIES = new ArrayList<>();
    private static final Set<ActivityController<? extends Activity>> STOPPED = new HashSet<>();
    private static Application owner;

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates the service once (as the system does on the first bind or start) and serves its binder. */
    public static <T extends Service> T service(Class<T> cls) {
        if (owner != app()) {
            // a new run (test): the services of the last one went with its process, and the player with them
            ServiceController<? extends Service> player = SERVICES.get(MediaPlayerService.class.getName());
            if (player != null) {
                ((MediaPlayerService) player.get()).stop();
            }
            SERVICES.clear();
            owner = app();
        }
        ServiceController<? extends Service> c = SERVICES.get(cls.getName());
        if (c == null || c.get() == null) {
            c = Robolectric.buildService(cls).create();
            SERVICES.put(cls.getName(), c);
            Intent bind = new Intent(app(), cls);
            IBinder binder = c.get().onBind(bind);
            Shadows.shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app(), cls), binder);
            // the same service for callers whose intent also names the package
            Intent named = new Intent(bind).setPackage(app().getPackageName());
            Shadows.shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(named, new ComponentName(app(), cls), binder);
        }
        return cls.cast(c.get());
    }

    /** The system's part of a bind (robolectric.properties names it): BIND_AUTO_CREATE creates the app's service first. */
    @Implements(Instrumentation.class)
    public static class Binds extends ShadowInstrumentation {
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            ComponentName c = intent.getComponent();
            if ((flags & Context.BIND_AUTO_CREATE) != 0 && c != null && c.getPackageName().equals(app().getPackageName())) {
                try {
                    service(Class.forName(c.getClassName()).asSubclass(Service.class));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            return super.bindService(intent, connection, flags);
        }
    }

    /** The phone's active network: one of ConnectivityManager's types, connected. */
    public static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Ends the services, as the system does when the app's process ends; the next start creates them anew. */
    public static void stopServices() {
        for (ServiceController<? extends Service> c : SERVICES.values()) {
            c.destroy();
        }
        SERVICES.clear();
    }

    /** Runs the main looper for the given time, delivering start commands as they come. */
    public static void idle(long millis) {
        long step = Math.max(1, Math.min(100, millis));
        for (long t = 0; t <= millis; t += step) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            deliverStarts();
            destroyFinished();
            destroyStopped();
        }
    }

    /** A service that stopped itself is destroyed once no activity of ours is left to hold a binding. */
    private static void destroyStopped() {
        if (!ACTIVITIES.isEmpty()) {
            return;
        }
        for (ServiceController<? extends Service> c : new ArrayList<>(SERVICES.values())) {
            if (c.get().getApplication() == app() && Shadows.shadowOf(c.get()).isStoppedBySelf()) {
                SERVICES.values().remove(c);
                c.destroy();
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /**
     * An activity that called finish() is paused, stopped and destroyed, and the one below it comes back
     * (those of earlier tests are let go).
     */
    private static void destroyFinished() {
        for (ActivityController<? extends Activity> c : new ArrayList<>(ACTIVITIES)) {
            boolean ours = c.get().getApplication() == app();
            if (!ours || c.get().isFinishing()) {
                ACTIVITIES.remove(c);
                boolean stopped = STOPPED.remove(c);
                if (ours) {
                    (stopped ? c : c.pause().stop()).destroy();
                    ActivityController<? extends Activity> below = top();
                    if (below != null && STOPPED.remove(below)) {
                        below.restart().resume();
                    }
                    Shadows.shadowOf(Looper.getMainLooper()).idle();
                }
            }
        }
    }

    /** The shown activity: the last one of ours that is not finishing. */
    private static ActivityController<? extends Activity> top() {
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = ACTIVITIES.get(i);
            if (c.get().getApplication() == app() && !c.get().isFinishing()) {
                return c;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static void deliverStarts() {
        Intent i;
        Intent last = null;
        while ((i = Shadows.shadowOf(app()).getNextStartedService()) != null) {
            // Robolectric records a bindService as a start too; the same intent object bound right
            // after its start is that bind, which starts nothing
            if (i.getComponent() == null || i == last) {
                continue;
            }
            last = i;
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
                service(cls);
                ServiceController<? extends Service> c = SERVICES.get(cls.getName());
                c.withIntent(i).startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Brings up the activity over the shown one, which is paused and stopped. */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<? extends Activity> below = top();
        if (below != null && !STOPPED.contains(below)) {
            below.pause();
        }
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        if (below != null && STOPPED.add(below)) {
            below.stop();
        }
        ACTIVITIES.add(c);
        idle(0);
        return c.get();
    }

    /** The activity the given one started, brought up as the system would; null when it started none. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            return launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies the files of a folder into the emulated storage's Music folder; returns that folder. */
    public static File putMusic(File from) throws IOException {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        File[] files = from.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    Files.copy(f.toPath(), new File(music, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return music;
    }

    /** Taps the first shown view with that id in the activity's window (pressed while it clicks, as a touch is). */
    public static boolean click(Activity activity, int id) {
        View v = activity.getWindow().getDecorView().findViewById(id);
        if (v == null) {
            return false;
        }
        v.setPressed(true);
        boolean handled = v.performClick();
        v.setPressed(false);
        return handled;
    }

    public static void dump(View v, int depth, StringBuilder out) {
        for (int i = 0; i < depth; i++) out.append("  ");
        out.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                out.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof android.widget.TextView) out.append(" \"").append(((android.widget.TextView) v).getText()).append('"');
        out.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(v.getVisibility() == View.VISIBLE ? "" : " hidden").append("]\n");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, out);
        }
    }
}
