/*
 * Plays the system's side of app widgets and media sessions under Robolectric. Each MediaSession
 * and MediaController built under these shadows is recorded in a static list, and the two are
 * matched by session token. A session's setMetadata reaches the controllers on its token, and a
 * controller's media key reaches the session on its token as a media-button intent. Widget updates
 * by provider fan out to that provider's widget ids.
 */
package com.telrizo.music;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.content.Intent;
import android.view.KeyEvent;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import android.widget.RemoteViews;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;

/**
 * The system's part behind the app's controls, which Robolectric leaves out: the widget host applies a
 * provider's update, whole or partial, to each of its widgets, and the media session service hands a session's metadata to
 * its controllers. Used as @Config(shadows = {ControlsHost.Widgets.class, ControlsHost.Session.class,
 * ControlsHost.Controller.class}).
 */
public final class ControlsHost {
    /**
     * Controllers in order of construction; setMetadata scans this list for those on the session's
     * token.
     */
    private static final List<MediaController> CONTROLLERS = new ArrayList<>();
    /**
     * Sessions in order of construction; dispatchMediaButtonEvent looks up a controller's session
     * here by token.
     */
    private static final List<MediaSession> SESSIONS = new ArrayList<>();

    private ControlsHost() {
    }

    @Implements(AppWidgetManager.class)
    public static class Widgets extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // The update goes to each widget id registered for the provider, through the id-array
            // overload.
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        /** A partial update changes only the views it names on the widget as shown. */
        @Implementation
        protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
            for (int id : ids) {
                // reapply changes the widget's current view in place, so views the update doesn't
                // name keep their state.
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
            }
        }
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject
        private MediaSession session;

        @Implementation
        protected void __constructor__(Context context, String tag) {
            super.__constructor__(context, tag);
            // Recorded so that controllers on this session's token can be matched to it.
            SESSIONS.add(session);
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            // A copy is walked, so a callback that builds a controller while handling the metadata
            // doesn't change the list under iteration.
            for (MediaController c : new ArrayList<>(CONTROLLERS)) {
                if (session.getSessionToken().equals(c.getSessionToken())) {
                    ((ShadowMediaController) Shadow.extract(c)).executeOnMetadataChanged(metadata);
                }
            }
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        private MediaController controller;

        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            // Recorded so that its session's setMetadata can reach it.
            CONTROLLERS.add(controller);
        }

        /** A media key goes to the session's callback, as the media session service sends it. */
        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent event) {
            for (MediaSession s : SESSIONS) {
                if (s.getSessionToken().equals(controller.getSessionToken())) {
                    Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event);
                    // dispatchMediaButton isn't public, so it is called by reflection, with a
                    // caller of package "android", pid 0 and uid 1000.
                    ReflectionHelpers.callInstanceMethod(s, "dispatchMediaButton",
                            ClassParameter.from(MediaSessionManager.RemoteUserInfo.class, new MediaSessionManager.RemoteUserInfo("android", 0, 1000)),
                            ClassParameter.from(Intent.class, button));
                    // Only the first session with a matching token gets the key.
                    return true;
                }
            }
            // No recorded session has this controller's token, so the key is reported unhandled.
            return false;
        }
    }
}
