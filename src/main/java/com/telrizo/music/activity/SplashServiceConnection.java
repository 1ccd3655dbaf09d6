/*
 * Service connection callback for the splash screen. Once the music service binds, it schedules
 * opening the URI the activity was launched with; in factory test mode it also starts the main
 * player screen.
 */
package com.telrizo.music.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.telrizo.music.service.MusicServiceClient;

class SplashServiceConnection
  implements MusicServiceClient.ServiceConnectionListener
{
  final SplashActivity activity;

  SplashServiceConnection(SplashActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onServiceConnected(ComponentName name, IBinder service)
  {
    Log.e(SplashActivity.TAG, "onServiceConnected: mUri == null?" + (this.activity.uri == null) + " : mUri = " + this.activity.uri);
    if (this.activity.uri != null)
    {
      // Only the path part of the URI is passed on; with no URI the callback does nothing.
      this.activity.scheduleOpenUri(this.activity.uri.getPath());
      // Factory test mode is factoryTestFlag equal to 1; MainPlayActivity is started right after
      // scheduling, without waiting for playback.
      if (1 == this.activity.factoryTestFlag)
      {
        Intent intent = new Intent(this.activity, MainPlayActivity.class);
        this.activity.startActivity(intent);
      }
    }
  }
  
  /**
   * Disconnection is ignored.
   */
  @Override
  public void onServiceDisconnected(ComponentName name) {}
}
