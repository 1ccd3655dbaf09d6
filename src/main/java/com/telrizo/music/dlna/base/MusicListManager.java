/*
 * Keeps one shared list of playable items cut from a browsed DLNA listing, and remaps a tapped
 * position into that shorter list. filterAudioItems clears the shared list and hands it to an
 * AudioItemFilter, whose filterInto copies each accepted item in order while tracking where the
 * tapped one lands.
 */
package com.telrizo.music.dlna.base;

import com.geniusgithub.mediaplayer.dlna.control.model.f;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MusicListManager {
    private static MusicListManager instance;
    private List<f> items = new ArrayList<f>();
    private List<f> cache = new ArrayList<f>();
    private List<f> pendingItems = new ArrayList<f>();

    public synchronized static MusicListManager getInstance(){
        if (instance == null){
            instance = new MusicListManager();
        }
        return instance;
    }
    private MusicListManager(){

    }
    public List<f> getItems() {
        return items;
    }
    public int filterAudioItems(List<f> oldList, int index){
        // Cleared first so each call replaces, rather than appends to, the list that callers
        // already hold through getItems.
        items.clear();
        ItemFilter itemFilter = new AudioItemFilter();
        int newIndex = itemFilter.filterInto(oldList, index, items);
        return newIndex;
    }

    public static abstract class ItemFilter {
        public abstract boolean accept(f item);
        public int filterInto(List<f> oldList, int index, List<f> filteredList){
            int newIndex = index;
            Iterator<f> iterator = oldList.iterator();
            for (int i = 0; iterator.hasNext(); i++){
                f item = iterator.next();
                if (accept(item)){
                    filteredList.add(item);
                    // Example: oldList [folder, songA, folder, songB] with index 3 keeps [songA,
                    // songB] and returns 1; if the item at index is rejected, the input index
                    // comes back unchanged.
                    if (i == index){
                        newIndex = filteredList.size() - 1;
                    }
                }

            }
            return newIndex;
        }
    };
    public static class AudioItemFilter extends ItemFilter{
        @Override
        public boolean accept(f item) {
           return  com.geniusgithub.mediaplayer.dlna.a.b_2.a(item);
        }
    }
}
