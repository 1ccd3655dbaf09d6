/*
 * Background job that adds the songs selected in My Music to the favourites and reports the result
 * to the activity handler. Selected extra-list songs are converted to Song objects, songs already
 * loved are dropped, and the rest go to PlayListManager in one insert. The message code tells the
 * handler whether nothing was selected, how many songs were added, the insert failed, or every
 * song was already a favourite.
 */
package com.telrizo.music.activity;

import android.os.Message;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.PlayListManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MyMusicAddToFavoriteTask
  implements Runnable
{
  final MyMusicActivity activity;

  MyMusicAddToFavoriteTask(MyMusicActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    List selectedSongs = this.activity.getSelectedExtraListSongs();
    Message message = new Message();
    // Code 50 stands for a null or empty selection; nothing is converted or inserted.
    if ((selectedSongs == null) || (selectedSongs.isEmpty()))
    {
      message.what = 50;
      this.activity.mHandler.sendMessage(message);
      return;
    }
    PlayListManager playListManager = PlayListManager.getInstant();
    List songs = this.activity.transferSelectedExtraListSongsToSong(selectedSongs);
    ArrayList newFavourites = new ArrayList();
    Iterator iterator = songs.iterator();
    while (iterator.hasNext())
    {
      Song song = (Song)iterator.next();
      // Filtering before the insert keeps songs that are already favourites out of the batch.
      if (!playListManager.isLove(song)) {
        newFavourites.add(song);
      }
    }
    if (newFavourites.size() > 0)
    {
      // arg1 carries the inserted count; for example, 3 inserted songs give what 56 with arg1 3,
      // and 0 inserted gives 57.
      int inserted = playListManager.insertSongListInFavourite(newFavourites, 1);
      if (inserted > 0)
      {
        message.what = 56;
        message.arg1 = inserted;
      }
      else
      {
        message.what = 57;
      }
      this.activity.mHandler.sendMessage(message);
    }
    else
    {
      // Code 64: every selected song was already a favourite.
      Message emptyMessage = new Message();
      emptyMessage.what = 64;
      this.activity.mHandler.sendMessage(emptyMessage);
    }
  }
}
