/*
 * Background job that plays the folder holding a file opened from outside the app, starting at
 * that file. It cleans the given path, lists that directory through AudioFileFilter and turns each
 * non-cue file into a TabFileItem. It also records the position of the opened file in that list.
 * If the file is found and the music service is bound, it hands the list to playFolder and
 * schedules a delayed handler message.
 */
package com.telrizo.music.activity;

import android.util.Log;

import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.util.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.LanreBex.audio.AudioFileFilter;

class SplashPlayUriTask
  implements Runnable
{
  final SplashActivity activity;
  final String uri;

  SplashPlayUriTask(SplashActivity activity, String uri)
  {
    this.activity = activity;
    this.uri = uri;
  }
  
  @Override
  public void run()
  {
    String fileDir = CommonUtil.clearFileName(this.uri);
    Log.i(SplashActivity.TAG, "playUri: fileDir = " + fileDir);
    File dir = new File(fileDir);
    // The cleaned path must name an existing directory; otherwise nothing happens.
    if (dir.isDirectory())
    {
      List items = new ArrayList();
      File[] files = dir.listFiles(new AudioFileFilter(false));
      if ((files != null) && (files.length > 0))
      {
        // -1 means the opened file has not been found among the listed items.
        int i = -1;
        for (int j = 0; j < files.length; j++)
        {
          File file = files[j];
          if (file != null)
          {
            String suffix = CommonUtil.getSuffix(file.getPath());
            // Cue sheets are skipped, so they never take a position in items.
            if (!suffix.equalsIgnoreCase("cue"))
            {
              TabFileItem item = new TabFileItem();
              item.setFilePath(file.getAbsolutePath());
              // The index is read before the item is added, so it equals that item's position; for
              // example, a listing of a.flac, x.cue, b.flac with the uri pointing at b.flac gives
              // i = 1.
              if (this.uri.equals(file.getAbsolutePath())) {
                i = items.size();
              }
              item.setFileName(file.getName());
              item.setDir(false);
              item.setRoot(false);
              item.setChecked(false);
              item.setCue(false);
              item.setSacd(false);
              item.setTrack(-1);
              items.add(item);
            }
          }
        }
        
        // Playback starts only when the opened file itself was among the listed items and the
        // service is bound.
        if ((!items.isEmpty()) && (i != -1) && (i >= 0) && (i < items.size()))
        {
          if (this.activity.musicService != null)
          {
            this.activity.musicService.playFolder(this.activity, items, i, 4);
            // Message 4097 is posted two seconds after playback is requested.
            this.activity.handler.sendEmptyMessageDelayed(4097, 2000L);
          }
        }
      }
    }
  }
}
