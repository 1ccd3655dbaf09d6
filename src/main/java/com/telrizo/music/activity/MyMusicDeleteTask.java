/*
 * Background job that deletes the selected extra-list songs from the database and from the
 * activity's in-memory list, then reports the outcome to the handler.
 */
package com.telrizo.music.activity;

import android.os.Message;

import com.telrizo.music.db.bean.ExtraListSong;

import java.util.Iterator;
import java.util.List;

class MyMusicDeleteTask
  implements Runnable
{
  final MyMusicActivity activity;

  MyMusicDeleteTask(MyMusicActivity activity)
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
    // The in-memory list is pruned only after the database delete reports success; on failure
    // (code 52) it is left as it was.
    if (this.activity.extraListSongDbManager.deleteEntities(selectedSongs))
    {
      Iterator iterator = selectedSongs.iterator();
      while (iterator.hasNext())
      {
        ExtraListSong song = (ExtraListSong)iterator.next();
        this.activity.extraListSongs.remove(song);
      }
      // Code 51 carries the deleted songs as obj.
      message.what = 51;
      message.obj = selectedSongs;
    }
    else
    {
      message.what = 52;
    }
    this.activity.mHandler.sendMessage(message);
  }
}
