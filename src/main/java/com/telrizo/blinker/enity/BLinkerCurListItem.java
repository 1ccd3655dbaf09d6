/*
 * Builds a list entry of a name, an info string and an integer flag from any of three library
 * types, choosing the source getters by the runtime type of the argument.
 */
package com.telrizo.blinker.enity;

import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.TabFileItem;

public class BLinkerCurListItem {
    private String itemName;
    private String itemInfo;
    private  int flag;

    @Override
    public String toString() {
        return "BLinkerCurListItem{" +
                "itemName='" + itemName + '\'' +
                ", itemInfo='" + itemInfo + '\'' +
                ", flag=" + flag +
                '}';
    }

    /**
     * Checks Song, then ExtraListSong, then TabFileItem. For any other type, or a null argument,
     * no branch runs, so itemName and itemInfo stay null and flag stays 0 even though a flag was
     * passed.
     */
    public <T>BLinkerCurListItem(T t, int flag){
        if(t instanceof Song) {
            Song song = (Song) t;
            this.itemName = song.getSong_name();
            this.itemInfo = song.getSong_artist_name();
            this.flag = flag;
        }
        else if(t instanceof ExtraListSong){
            ExtraListSong song = (ExtraListSong) t;
            this.itemName = song.getSongName();
            this.itemInfo = song.getArtistName();
            this.flag = flag;
        }
        else if(t instanceof TabFileItem){
            TabFileItem fileItem = (TabFileItem) t;
            this.itemName = fileItem.getFileName();
            // For file items the info string holds the file path rather than an artist.
            this.itemInfo = fileItem.getFilePath();
            this.flag = flag;
        }
    }

    public int getFlag() {
        return flag;
    }

    public String getItemInfo() {
        return itemInfo;
    }

    public String getItemName() {
        return itemName;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setItemInfo(String itemInfo) {
        this.itemInfo = itemInfo;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
