/*
 * Background job that collects the database ids of the songs selected in My Music and posts them
 * to the activity handler. The message code depends on the playlist name saved in the activity's
 * preferences.
 */
package com.telrizo.music.activity;

import android.os.Message;

import com.telrizo.music.db.bean.ExtraListSong;

import java.util.List;

class MyMusicPlaylistTask
  implements Runnable
{
  final MyMusicActivity activity;

  MyMusicPlaylistTask(MyMusicActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    List selectedSongs = this.activity.getSelectedExtraListSongs();
    Message message = new Message();
    if ((selectedSongs == null) || (selectedSongs.isEmpty()))
    {
      message.what = 50;
      this.activity.mHandler.sendMessage(message);
      return;
    }
    // One id per selected song, kept in selection order.
    Long[] ids = new Long[selectedSongs.size()];
    for (int i = 0; i < ids.length; i++) {
      ids[i] = ((ExtraListSong)selectedSongs.get(i)).getId();
    }
    if (ids.length > 0)
    {
      message.obj = ids;
      String playlistName = this.activity.sp_myMusic.getString("mymusic_playlistname", "");

      // The comparison ignores case, so favorite or FAVORITE also gives code 40; any other name,
      // or none saved, gives 41.
      if (playlistName.equalsIgnoreCase("Favorite"))
      {
        message.what = 40;
      }
      else
      {
        message.what = 41;
      }
      message.arg1 = 0;
      this.activity.mHandler.sendMessage(message);
    }
    else
    {
      message.what = 49;
      this.activity.mHandler.sendMessage(message);
    }
  }
}
