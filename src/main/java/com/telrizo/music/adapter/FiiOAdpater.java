/*
 * Drives a ListView that can show eight kinds of music rows: songs, albums, artists, styles, file
 * items, playlists, extra-list songs and record songs. Only the kind picked by displayCode is
 * shown at a time. Each list setter stores its list, empties every other list the adapter holds
 * through notifyDataSetChanged(code), and redraws. getCount, getItem and getView read only the
 * list that displayCode picks, and that code is set separately. getView reuses rows through
 * ViewHolder and wires per-row click listeners. showView then fills text, buttons and the
 * now-playing highlight by comparing each item with playingSong and playState, and records the
 * highlighted row in curPos. FindCurPosTask searches the current list for the playing item and
 * sends the index it finds to a Handler.
 */
package com.telrizo.music.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.telrizo.music.R;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.db.bean.RecordSong;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.entity.Artist;
import com.telrizo.music.entity.Style;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.image2.GlideUtils;
import com.telrizo.music.util.CommonUtil;
import com.telrizo.music.util.SDCardPathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Most fields here have package visibility, so classes in this package that are given the adapter
 * can read them directly. That includes the click and scroll listener objects built with `this` in
 * getView and in the onScrollCallBack field.
 */
public class FiiOAdpater extends BaseAdapter {
    private static final String TAG = "FiiOAdpater";
    private static final boolean DEBUG = false;
    /**
     * Index 1 is the "more" button image that showView and getView put on popView for song,
     * file-item, extra-list and record rows.
     */
    private static final int[] defImageIds = new int[]{
            R.drawable.iv_listmain_cover_flow_default_album,
            R.drawable.btn_list_more,
    };
    // 0 songs, 1 albums, 2 artists, 3 styles, 4 file items, 5 playlists, 6 extra list songs, 7 record songs
    int displayCode = -1;
    Context context;
    /**
     * The four callback receivers start as null and are set only through their matching setters.
     * Code that fires them has to allow for a listener that was never set.
     */
    OnPopButtonClick onPopButtonClick;
    OnPlayButtonClick onPlayButtonClick;
    OnCheckBoxClick onChecdBoxClick;
    OnSwipeListViewScroll onSwipeListViewScroll;
    private LayoutInflater mInflater;
    /**
     * Read only inside the constructor to decide which lists to allocate. It does not set
     * displayCode, so getCount returns 0 until setDisplayCode is called.
     */
    private int initCode;
    private List<Song> songList;
    private List<Album> albumList;
    private List<Artist> artistList;
    private List<Style> styleList;
    private List<TabFileItem> fileItemList;
    private List<PlayList> playListList;
    private List<RecordSong> recordSongList;
    private List<ExtraListSong> extraListSongs;
    /**
     * Starts at -1 and changes only through setCurPos or inside showView. showView writes the
     * index of any row it binds as the playing one, so the value depends on which rows have been
     * drawn, not on a full search of the list.
     */
    private int curPos = -1;
    /**
     * Paired with playState. When either says nothing is playing, showView draws every row without
     * the highlight, and FindCurPosTask returns without sending a message.
     */
    private Song playingSong;
    /**
     * When true, rows that support multi-select show the checkbox in place of the pop or play
     * button. Playlist and record rows ignore it.
     */
    private boolean showMult = false;
    // -1 means nothing is playing, 0 means playing
    private int playState = -1;
    /**
     * Must be set before album, artist or style rows are drawn while a song is playing. showView
     * and FindCurPosTask call hasSong on it in those modes and do not check it for null.
     */
    private SongQuery songDBManger;
    int scrollStauts = 0;
    private boolean isQuikSearch = false;
    /**
     * Built once in the constructor by GlideUtils.defaultRequest. Every 200 by 200 cover load in
     * loadCover and loadDefaultCover reuses it.
     */
    private DrawableRequestBuilder requestBuilder;
    private ListView mListView;
    /**
     * A FiiOScrollListener constructed with this adapter. The constructor installs it on the
     * ListView when one is supplied.
     */
    AbsListView.OnScrollListener onScrollCallBack = new FiiOScrollListener(this);
    /**
     * Used only by loadDefaultCover in file mode. When true, directory rows get an internal or
     * external storage icon based on the SD card name, rather than the folder icon.
     */
    private boolean isRootPath = false;
    /**
     * Set while FindCurPosTask runs. findCurPos returns at once while it is true.
     */
    private boolean isFindingPos = false;

    /**
     * Sets up Glide and the inflater before anything else, allocates the lists that initCode
     * needs, and attaches the scroll listener. A null ListView is accepted, and then no scroll
     * listener is installed.
     */
    public FiiOAdpater(Context context, int initCode, ListView mListView) {
        this.context = context;
        initGlideLoader();
        this.mInflater = LayoutInflater.from(context);
        this.initCode = initCode;

        // Creates empty lists so that the modes tied to initCode start non-null. For example,
        // initCode 1 creates both songList and albumList, and 5 and 6 both create extraListSongs
        // and playListList. Codes outside 0 to 7 leave every list null, and getCount and getItem
        // treat a null list as empty.
        switch (initCode) {
            case 0:
                if (songList == null) {
                    songList = new ArrayList<>();
                }
                break;
            case 1:
                if (songList == null) {
                    songList = new ArrayList<>();
                }
                if (albumList == null) {
                    albumList = new ArrayList<Album>();
                }
                break;
            case 2:
                if (songList == null) {
                    songList = new ArrayList<>();
                }
                if (artistList == null) {
                    artistList = new ArrayList<Artist>();
                }
                break;
            case 3:
                if (songList == null) {
                    songList = new ArrayList<>();
                }
                if (styleList == null) {
                    styleList = new ArrayList<Style>();
                }
                break;
            case 4:
                if (fileItemList == null) {
                    fileItemList = new ArrayList<TabFileItem>();
                }
                break;
            case 5:
                if (extraListSongs == null) {
                    extraListSongs = new ArrayList<>();
                }
                if (playListList == null) {
                    playListList = new ArrayList<PlayList>();
                }
                break;
            case 6:
                if (extraListSongs == null) {
                    extraListSongs = new ArrayList<>();
                }
                if (playListList == null) {
                    playListList = new ArrayList<PlayList>();
                }
                break;
            case 7:
                if (recordSongList == null) {
                    recordSongList = new ArrayList<>();
                }
                break;
            default:
                break;
        }
        // The ListView is stored even when null. The scroll listener is attached only when it is
        // not null.
        this.mListView = mListView;
        if (this.mListView != null) {
            this.mListView.setOnScrollListener(onScrollCallBack);
        }
    }

    public int getDisplayCode() {
        return displayCode;
    }

    public int getCurPos() {
        return curPos;
    }

    /**
     * Changes which list getCount, getItem and getView read, but does not refresh the list view.
     * Callers usually set the code before calling the matching list setter, whose refresh then
     * shows the new mode.
     */
    public void setDisplayCode(int displayCode) {
        this.displayCode = displayCode;
    }

    public void setRootPath(boolean rootPath) {
        isRootPath = rootPath;
    }

    /**
     * This also refreshes the list. showView sets curPos directly when binding the playing row, so
     * curPos follows the last playing row that was drawn.
     */
    public void setCurPos(int curPos) {
        this.curPos = curPos;
        notifyDataSetChanged();
    }

    /**
     * Keeps a reference to the caller's list, not a copy. The notifyDataSetChanged(0) that follows
     * calls clear() on every other list the adapter holds, so lists passed in earlier through the
     * other setters are emptied in the caller's hands too.
     */
    public void setSongList(List<Song> songList) {
        this.songList = songList;

        notifyDataSetChanged(0);
    }

    /**
     * Holds the caller's list by reference. Passing code 1 empties every list except albumList
     * before the redraw.
     */
    public void setAlbumList(List<Album> albumList) {
        this.albumList = albumList;

        notifyDataSetChanged(1);
    }

    public void setArtistList(List<Artist> artistList) {
        this.artistList = artistList;

        notifyDataSetChanged(2);
    }

    public void setStyleList(List<Style> styleList) {
        this.styleList = styleList;

        notifyDataSetChanged(3);
    }

    public void setFileItemList(List<TabFileItem> fileItemList) {
        this.fileItemList = fileItemList;

        notifyDataSetChanged(4);
    }

    /**
     * Passing code 5 empties every list except playListList. extraListSongs is among those
     * cleared, even though initCode 5 allocates it alongside the playlists.
     */
    public void setPlayListList(List<PlayList> playListList) {
        this.playListList = playListList;

        notifyDataSetChanged(5);
    }

    public void setRecordSongList(List<RecordSong> recordSongList) {
        this.recordSongList = recordSongList;

        notifyDataSetChanged(7);
    }

    /**
     * The third argument is stored as playState, not as a row index. Passing -1 therefore draws
     * every record row without a highlight.
     */
    public void setRecordSongList(List<RecordSong> recordSongList, Song playingSong, int pos) {
        this.recordSongList = recordSongList;
        this.playingSong = playingSong;
        this.playState = pos;

        notifyDataSetChanged(7);
    }

    /**
     * Uses code 6, which empties every list except extraListSongs and then redraws.
     */
    public void setExtraListSongs(List<ExtraListSong> extraListSongs) {
        this.extraListSongs = extraListSongs;

        notifyDataSetChanged(6);
    }

    /**
     * Redraws every visible row so that the highlight and the animation state follow the new song.
     * playState 0 starts the animation, and any other value other than -1 keeps the row
     * highlighted with the animation stopped.
     */
    public void setPlayingSong(Song playingSong, int playState) {
        this.playingSong = playingSong;
        this.playState = playState;

        notifyDataSetChanged();
    }

    /**
     * Redraws so that each row switches between its checkbox and its pop or play button.
     */
    public void setShowMult(boolean showMult) {
        this.showMult = showMult;

        notifyDataSetChanged();
    }

    public void setPlayState(int playState) {
        this.playState = playState;

        notifyDataSetChanged();
    }

    public void setOnPopButtonClick(OnPopButtonClick onPopButtonClick) {
        this.onPopButtonClick = onPopButtonClick;
    }

    public void setOnPlayButtonClick(OnPlayButtonClick onPlayButtonClick) {
        this.onPlayButtonClick = onPlayButtonClick;
    }

    /**
     * Stored in onChecdBoxClick, which is package-visible for the checkbox listener built in
     * getView.
     */
    public void setOnCheckBockClick(OnCheckBoxClick onChecdBoxClick) {
        this.onChecdBoxClick = onChecdBoxClick;
    }

    public void setOnSwipeListViewScroll(OnSwipeListViewScroll onSwipeListViewScroll) {
        this.onSwipeListViewScroll = onSwipeListViewScroll;
    }

    /**
     * The query object is kept and used without a null check in showView and FindCurPosTask for
     * album, artist and style modes.
     */
    public void setSongDBManger(SongQuery songDBManger) {
        this.songDBManger = songDBManger;
    }

    public void setQuikSearch(boolean isQuikSearch) {
        this.isQuikSearch = isQuikSearch;
    }

    /**
     * For codes 0 to 7, calls clear() on every non-null list except the one that belongs to that
     * code, then refreshes the view. Because the lists are held by reference, clearing also
     * empties the same list objects wherever else they are referenced. For example, code 2 keeps
     * artistList and empties songList, albumList, styleList, fileItemList, playListList,
     * extraListSongs and recordSongList. Any other code does nothing and does not refresh.
     */
    public void notifyDataSetChanged(int code) {
        switch (code) {
            // Songs: every list except songList is cleared.
            case 0:
                if (albumList != null) {
                    albumList.clear();
                }
                if (artistList != null) {
                    artistList.clear();
                }
                if (styleList != null) {
                    styleList.clear();
                }
                if (fileItemList != null) {
                    fileItemList.clear();
                }
                if (playListList != null) {
                    playListList.clear();
                }
                if (extraListSongs != null) {
                    extraListSongs.clear();
                }
                if (recordSongList != null) {
                    recordSongList.clear();
                }
                notifyDataSetChanged();
                break;
            case 1:
                if (songList != null) {
                    songList.clear();
                }
                if (artistList != null) {
                    artistList.clear();
                }
                if (styleList != null) {
                    styleList.clear();
                }
                if (fileItemList != null) {
                    fileItemList.clear();
                }
                if (playListList != null) {
                    playListList.clear();
                }
                if (extraListSongs != null) {
                    extraListSongs.clear();
                }
                if (recordSongList != null) {
                    recordSongList.clear();
                }
                notifyDataSetChanged();
                break;
            case 2:
                if (songList != null) {
                    songList.clear();
                }
                if (albumList != null) {
                    albumList.clear();
                }
                if (styleList != null) {
                    styleList.clear();
                }
                if (fileItemList != null) {
                    fileItemList.clear();
                }
                if (playListList != null) {
                    playListList.clear();
                }
                if (extraListSongs != null) {
                    extraListSongs.clear();
                }
                if (recordSongList != null) {
                    recordSongList.clear();
                }
                notifyDataSetChanged();
                break;
            case 3:
                if (songList != null) {
                    songList.clear();
                }
                if (artistList != null) {
                    artistList.clear();
                }
                if (albumList != null) {
                    albumList.clear();
                }
                if (fileItemList != null) {
                    fileItemList.clear();
                }
                if (playListList != null) {
                    playListList.clear();
                }
                if (extraListSongs != null) {
                    extraListSongs.clear();
                }
                if (recordSongList != null) {
                    recordSongList.clear();
                }
                notifyDataSetChanged();
                break;
            // File items: every list except fileItemList is cleared.
            case 4:
                if (songList != null) {
                    songList.clear();
                }
                if (artistList != null) {
                    artistList.clear();
                }
                if (styleList != null) {
                    styleList.clear();
                }
                if (albumList != null) {
                    albumList.clear();
                }
                if (playListList != null) {
                    playListList.clear();
                }
                if (extraListSongs != null) {
                    extraListSongs.clear();
                }
                if (recordSongList != null) {
                    recordSongList.clear();
                }
                notifyDataSetChanged();
                break;
            case 5:
                if (songList != null) {
                    songList.clear();
                }
                if (artistList != null) {
                    artistList.clear();
                }
                if (styleList != null) {
                    styleList.clear();
                }
                if (albumList != null) {
                    albumList.clear();
                }
                if (fileItemList != null) {
                    fileItemList.clear();
                }
                if (extraListSongs != null) {
                    extraListSongs.clear();
                }
                if (recordSongList != null) {
                    recordSongList.clear();
                }
                notifyDataSetChanged();
                break;
            case 6:
                if (songList != null) {
                    songList.clear();
                }
                if (artistList != null) {
                    artistList.clear();
                }
                if (styleList != null) {
                    styleList.clear();
                }
                if (albumList != null) {
                    albumList.clear();
                }
                if (fileItemList != null) {
                    fileItemList.clear();
                }
                if (playListList != null) {
                    playListList.clear();
                }
                if (recordSongList != null) {
                    recordSongList.clear();
                }
                notifyDataSetChanged();
                break;
            // Record songs: every list except recordSongList is cleared.
            case 7:
                if (songList != null) {
                    songList.clear();
                }
                if (artistList != null) {
                    artistList.clear();
                }
                if (styleList != null) {
                    styleList.clear();
                }
                if (albumList != null) {
                    albumList.clear();
                }
                if (fileItemList != null) {
                    fileItemList.clear();
                }
                if (playListList != null) {
                    playListList.clear();
                }
                if (extraListSongs != null) {
                    extraListSongs.clear();
                }
                notifyDataSetChanged();
                break;
            // Unknown codes neither clear anything nor call notifyDataSetChanged.
            default:
                break;
        }
    }

    @Override
    public int getCount() {
        // Counts only the list picked by displayCode. A null list or any displayCode outside 0 to
        // 7 gives 0; this includes the initial -1, so the view stays empty until a code is set.
        switch (displayCode) {
            case 0:
                return songList != null && !songList.isEmpty() ? songList.size() : 0;
            case 1:
                return albumList != null && !albumList.isEmpty() ? albumList.size() : 0;
            case 2:
                return artistList != null && !artistList.isEmpty() ? artistList.size() : 0;
            case 3:
                return styleList != null && !styleList.isEmpty() ? styleList.size() : 0;
            case 4:
                return fileItemList != null && !fileItemList.isEmpty() ? fileItemList.size() : 0;
            case 5:
                return playListList != null && !playListList.isEmpty() ? playListList.size() : 0;
            case 6:
                return extraListSongs != null && !extraListSongs.isEmpty() ? extraListSongs.size() : 0;
            case 7:
                // The isEmpty test is left out here, but an empty list still gives size 0, so the
                // result matches the other cases.
                return recordSongList != null ? recordSongList.size() : 0;
            default:
                break;
        }
        return 0;
    }

    @Override
    public Object getItem(int pos) {
        // Returns null, rather than throwing, when the current list is null or pos is at or past
        // its end. Callers must expect null for a stale position.
        switch (displayCode) {
            case 0:
                return songList != null && pos < songList.size() ? songList.get(pos) : null;
            case 1:
                return albumList != null && albumList.size() > pos ? albumList.get(pos) : null;
            case 2:
                return artistList != null && pos < artistList.size() ? artistList.get(pos) : null;
            case 3:
                return styleList != null && styleList.size() > pos ? styleList.get(pos) : null;
            case 4:
                return fileItemList != null && fileItemList.size() > pos ? fileItemList.get(pos) : null;
            case 5:
                return playListList != null && playListList.size() > pos ? playListList.get(pos) : null;
            case 6:
                return extraListSongs != null && extraListSongs.size() > pos ? extraListSongs.get(pos) : null;
            case 7:
                return recordSongList != null && recordSongList.size() > pos ? recordSongList.get(pos) : null;
            default:
                break;
        }
        return null;
    }

    @Override
    public long getItemId(int pos) {
        // Uses the position itself as the id, so the ids do not stay with an item when the list
        // changes.
        return pos;
    }

    /**
     * Fills one row for the given mode. It always sets the texts, the visibility of the pop, play
     * and checkbox controls, and the highlight, because the row may be a recycled view that still
     * shows another item. Most modes highlight a row by drawing the animation view, switching to
     * the pink text colour and writing the row's index into curPos. Out-of-range positions leave
     * the row untouched.
     */
    private void showView(ViewHolder holder, int code, int pos, boolean showMult) {
        switch (code) {
            case 0:
                if (songList != null && pos < songList.size()) {
                    Song song = songList.get(pos);
                    // CommonUtil.getResourceQuality returns a drawable id for the song's quality
                    // badge, or -1 for none. -1 hides the badge.
                    int resId = CommonUtil.getResourceQuality(song);
                    if (resId != -1) {
                        holder.qualityView.setVisibility(View.VISIBLE);
                        holder.qualityView.setBackgroundResource(resId);
                    } else {
                        holder.qualityView.setVisibility(View.GONE);
                    }

                    holder.nameText.setText(song.getSong_name());
                    holder.artistText.setText(song.getSong_artist_name());
                    holder.popView.setImageResource(defImageIds[1]);
                    holder.playView.setVisibility(View.GONE);
                    // The checkbox state is set in both branches, so the box already shows the
                    // item's saved selection when multi-select is switched on.
                    if (showMult) {
                        holder.popView.setVisibility(View.GONE);
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.checkBox.setChecked(song.getSong_is_select());
                    } else {
                        holder.popView.setVisibility(View.VISIBLE);
                        holder.checkBox.setVisibility(View.GONE);
                        holder.checkBox.setChecked(song.getSong_is_select());
                    }

                    // The highlight needs both a playing song and a playState other than -1.
                    // Otherwise the row is reset to white name, grey artist and a hidden
                    // animation.
                    if (playingSong != null && playState != -1) {
                        String dir1 = playingSong.getSong_file_path();
                        int time1 = playingSong.getSong_track();
                        String dir2 = song.getSong_file_path();
                        int time2 = song.getSong_track();

                        // Matching on file path and track lets tracks that share one file be told
                        // apart. Two tracks of one image file have equal paths but different track
                        // numbers, so only one row lights up.
                        boolean dirResult = dir1.equals(dir2);
                        boolean timeResult = time1 == time2;
                        // while requesting remotely, match by song name and list position
                        if (BLinkerControlImpl.getInstant().isRequesting()) {
                            dirResult = playingSong.getSong_name().equals(song.getSong_name());
                            timeResult = pos == song.getId().intValue();
                        }
                        if (dirResult && timeResult) {
                            // Written during binding, so curPos ends up as the index of the last
                            // matching row drawn.
                            curPos = pos;

                            holder.animView.setVisibility(View.VISIBLE);
                            // The animation resource is set again on every bind so that
                            // getDrawAnim reads a fresh AnimationDrawable from this view.
                            holder.animView.setImageResource(R.drawable.anim_list_curplay);
                            AnimationDrawable draw = getDrawAnim(holder.animView, playState);
                            // playState 0 runs the animation and marks the name selected. Any
                            // other value except -1 keeps the highlight but stops the animation.
                            if (playState == 0) {
                                if (draw != null) {
                                    draw.start();
                                }

                                holder.nameText.setSelected(true);
                            } else {
                                if (draw != null) {
                                    draw.stop();
                                }
                                holder.nameText.setSelected(false);
                            }
                            holder.nameText.setTextColor(Color.parseColor("#EF4376"));
                            holder.artistText.setTextColor(Color.parseColor("#EF4376"));
                        } else {
                            holder.animView.setVisibility(View.GONE);
                            holder.nameText.setTextColor(Color.parseColor("#ffffff"));
                            holder.artistText.setTextColor(Color.parseColor("#a6a6a6"));
                            holder.nameText.setSelected(false);
                        }
                    } else {
                        holder.animView.setVisibility(View.GONE);
                        holder.nameText.setTextColor(Color.parseColor("#ffffff"));
                        holder.artistText.setTextColor(Color.parseColor("#a6a6a6"));
                        holder.nameText.setSelected(false);
                    }
                }
                break;
            case 1:
                if (albumList != null && pos < albumList.size()) {
                    Album album = albumList.get(pos);

                    holder.nameText.setText(album.getName());
                    // The second line shows the item count, formatted through the tv_list_total
                    // string, for example the number of songs in the album.
                    holder.artistText.setText(String.format(context.getString(R.string.tv_list_total), album.getCount()));
                    if (showMult) {
                        holder.popView.setVisibility(View.GONE);
                        holder.playView.setVisibility(View.GONE);
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.checkBox.setChecked(album.isSelected());
                    } else {
                        // Outside multi-select, album rows show a play-all button and never the
                        // pop button.
                        holder.popView.setVisibility(View.GONE);
                        holder.playView.setVisibility(View.VISIBLE);
                        holder.playView.setImageResource(R.drawable.btn_list_playall);
                        holder.checkBox.setVisibility(View.GONE);
                    }

                    if (playingSong != null && playState != -1) {
                        // An album row lights up when its name equals the playing song's album
                        // name and songDBManger reports that the song is in the database. Both
                        // conditions are needed, so a song that is not in the database lights no
                        // album row.
                        boolean playResult = playingSong.getSong_album_name().equals(album.getName());
                        boolean dbResult = songDBManger.hasSong(playingSong);

                        if (playResult && dbResult) {
                            curPos = pos;

                            holder.animView.setVisibility(View.VISIBLE);
                            holder.animView.setImageResource(R.drawable.anim_list_curplay);
                            AnimationDrawable draw = getDrawAnim(holder.animView, playState);
                            if (playState == 0) {
                                if (draw != null) {
                                    draw.start();
                                }
                            } else {
                                if (draw != null) {
                                    draw.stop();
                                }
                            }
                            holder.nameText.setTextColor(Color.parseColor("#EF4376"));
                            holder.artistText.setTextColor(Color.parseColor("#EF4376"));
                        } else {
                            holder.animView.setVisibility(View.GONE);
                            holder.nameText.setTextColor(Color.parseColor("#ffffff"));
                            holder.artistText.setTextColor(Color.parseColor("#a6a6a6"));
                        }
                    } else {
                        holder.animView.setVisibility(View.GONE);
                        holder.nameText.setTextColor(Color.parseColor("#ffffff"));
                        holder.artistText.setTextColor(Color.parseColor("#a6a6a6"));
                    }
                }
                break;
            case 2:
                if (artistList != null && pos < artistList.size()) {
                    Artist artist = artistList.get(pos);

                    holder.nameText.setText(artist.getName());
                    holder.artistText.setText(String.format(context.getString(R.string.tv_list_total), artist.getCount()));
                    if (showMult) {
                        holder.popView.setVisibility(View.GONE);
                        holder.playView.setVisibility(View.GONE);
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.checkBox.setChecked(artist.isSelected());
                    } else {
                        holder.popView.setVisibility(View.GONE);
                        holder.playView.setVisibility(View.VISIBLE);
                        holder.playView.setImageResource(R.drawable.btn_list_playall);
                        holder.checkBox.setVisibility(View.GONE);
                    }

                    if (playingSong != null && playState != -1) {
                        String dir1 = playingSong.getSong_artist_name();
                        String dir2 = artist.getName();

                        // Both names must be non-null before they are compared.
                        if (dir1 != null && dir2 != null) {
                            boolean playResult = dir1.equals(dir2);
                            boolean dbResult = songDBManger.hasSong(playingSong);

                            // The row is highlighted only when the artist name matches and the
                            // database holds the playing song, as in album mode.
                            if (playResult && dbResult) {
                                curPos = pos;

                                holder.animView.setVisibility(View.VISIBLE);
                                holder.animView.setImageResource(R.drawable.anim_list_curplay);
                                AnimationDrawable draw = getDrawAnim(holder.animView, playState);
                                if (playState == 0) {
                                    if (draw != null) {
                                        draw.start();
                                    }
                                } else {
                                    if (draw != null) {
                                        draw.stop();
                                    }
                                }
                                holder.nameText.setTextColor(Color.parseColor("#EF4376"));
                                holder.artistText.setTextColor(Color.parseColor("#EF4376"));
                            } else {
                                holder.animView.setVisibility(View.GONE);
                                holder.nameText.setTextColor(Color.parseColor("#ffffff"));
                                holder.artistText.setTextColor(Color.parseColor("#a6a6a6"));
                            }
                        }
                    }
                }
                break;
            case 3:
                if (styleList != null && pos < styleList.size()) {
                    Style style = styleList.get(pos);

                    holder.nameText.setText(style.getName());
                    holder.artistText.setText(String.format(context.getString(R.string.tv_list_total), style.getCount()));
                    if (showMult) {
                        holder.popView.setVisibility(View.GONE);
                        holder.playView.setVisibility(View.GONE);
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.checkBox.setChecked(style.isSelected());
                    } else {
                        holder.popView.setVisibility(View.GONE);
                        holder.playView.setVisibility(View.VISIBLE);
                        holder.playView.setImageResource(R.drawable.btn_list_playall);
                        holder.checkBox.setVisibility(View.GONE);
                    }

                    if (playingSong != null && playState != -1) {
                        String dir1 = playingSong.getSong_style_name();
                        String dir2 = style.getName();

                        // Only the song's style name is checked for null. A null style name on the
                        // row side makes equals return false, so the row is not highlighted.
                        if (dir1 != null) {
                            boolean playResult = dir1.equals(dir2);
                            boolean dbResult = songDBManger.hasSong(playingSong);

                            if (playResult && dbResult) {
                                curPos = pos;
                                holder.animView.setVisibility(View.VISIBLE);
                                holder.animView.setImageResource(R.drawable.anim_list_curplay);
                                AnimationDrawable draw = getDrawAnim(holder.animView, playState);
                                if (playState == 0) {
                                    if (draw != null) {
                                        draw.start();
                                    }
                                } else {
                                    if (draw != null) {
                                        draw.stop();
                                    }
                                }
                                holder.nameText.setTextColor(Color.parseColor("#EF4376"));
                                holder.artistText.setTextColor(Color.parseColor("#EF4376"));
                            } else {
                                holder.animView.setVisibility(View.GONE);
                                holder.nameText.setTextColor(Color.parseColor("#ffffff"));
                                holder.artistText.setTextColor(Color.parseColor("#a6a6a6"));
                            }
                        }
                    }
                }
                break;
            case 4:
                if (fileItemList != null && pos < fileItemList.size()) {
                    TabFileItem fileItem = fileItemList.get(pos);

                    holder.nameText.setText(fileItem.getFileName());
                    // File rows hide the second text line. getView makes it visible again at the
                    // start of each bind, so rows recycled into other modes get it back.
                    holder.artistText.setVisibility(View.GONE);
                    if (showMult) {
                        holder.popView.setVisibility(View.GONE);
                        holder.playView.setVisibility(View.GONE);
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.checkBox.setChecked(fileItem.isChecked());
                    } else {
                        // Directories get the play-all button, and plain files get the "more" pop
                        // button.
                        if (fileItem.isDir()) {
                            holder.popView.setVisibility(View.GONE);
                            holder.playView.setVisibility(View.VISIBLE);
                            holder.playView.setImageResource(R.drawable.btn_list_playall);
                        } else {
                            holder.popView.setVisibility(View.VISIBLE);
                            holder.popView.setImageResource(defImageIds[1]);
                            holder.playView.setVisibility(View.GONE);
                        }
                        holder.checkBox.setVisibility(View.GONE);
                    }

                    if (playingSong != null && playState != -1) {
                        String dir1 = playingSong.getSong_file_path();
                        String dir2 = fileItem.getFilePath();
                        boolean dirResult = false;
                        // A directory matches when the playing path contains its path followed by
                        // the separator. For example, "/sdcard/Music" matches
                        // "/sdcard/Music/a/b.flac", but because of the added separator it does not
                        // match "/sdcard/Music2/x.flac".
                        if (fileItem.isDir()) {
                            dirResult = dir1.contains(dir2 + File.separator);
                        } else {
                            // A plain file matches when its path occurs anywhere within the
                            // playing song's path.
                            dirResult = dir1.contains(dir2);
                            // while requesting remotely, match by exact path and list position
                            if (BLinkerControlImpl.getInstant().isRequesting()) {
                                dirResult = dir1.equals(dir2) && pos == playingSong.getId().intValue();
                            }
                        }
                        // cue and sacd files hold several tracks, so the track must match too
                        if (dirResult && (fileItem.isCue() || fileItem.isSacd())) {
                            // Compares the unboxed track number of the playing song with the file
                            // item's track, so only the matching track row within the file is
                            // highlighted.
                            boolean timeResult = playingSong.getSong_track().intValue() == fileItem.getTrack();
                            if (timeResult) {
                                curPos = pos;
                                holder.animView.setVisibility(View.VISIBLE);
                                holder.animView.setImageResource(R.drawable.anim_list_curplay);
                                AnimationDrawable draw = getDrawAnim(holder.animView, playState);
                                if (playState == 0) {
                                    if (draw != null) {
                                        draw.start();
                                    }
                                    holder.nameText.setSelected(true);
                                } else {
                                    if (draw != null) {
                                        draw.stop();
                                    }
                                    holder.nameText.setSelected(false);
                                }
                                holder.nameText.setTextColor(Color.parseColor("#EF4376"));
                            } else {
                                holder.animView.setVisibility(View.GONE);
                                holder.nameText.setTextColor(Color.parseColor("#ffffff"));
                                holder.nameText.setSelected(false);
                            }
                        } else if (dirResult) {
                            curPos = pos;
                            holder.animView.setVisibility(View.VISIBLE);
                            holder.animView.setImageResource(R.drawable.anim_list_curplay);
                            AnimationDrawable draw = getDrawAnim(holder.animView, playState);
                            if (playState == 0) {
                                if (draw != null) {
                                    draw.start();
                                }
                                holder.nameText.setSelected(true);
                            } else {
                                if (draw != null) {
                                    draw.stop();
                                }
                                holder.nameText.setSelected(false);
                            }
                            holder.nameText.setTextColor(Color.parseColor("#EF4376"));
                        } else {
                            holder.animView.setVisibility(View.GONE);
                            holder.nameText.setTextColor(Color.parseColor("#ffffff"));
                            holder.nameText.setSelected(false);
                        }
                    } else {
                        holder.animView.setVisibility(View.GONE);
                        holder.nameText.setTextColor(Color.parseColor("#ffffff"));
                        holder.nameText.setSelected(false);
                    }
                }
                break;
            case 5:
                if (playListList != null && pos < playListList.size()) {
                    PlayList playList = playListList.get(pos);

                    // Row 0 is always shown as the favourites list under a localised name,
                    // whatever name the playlist stores.
                    if (pos == 0) {
                        holder.nameText.setText(context.getString(R.string.mymusic_favorite));
                    } else {
                        holder.nameText.setText(playList.getPlaylist_name());
                    }
                    holder.popView.setVisibility(View.GONE);
                    // The play-all button is hidden while BLinkerControlImpl reports a request in
                    // progress, and shown otherwise.
                    if (BLinkerControlImpl.getInstant().isRequesting()) {
                        holder.playView.setVisibility(View.GONE);
                    } else {
                        holder.playView.setVisibility(View.VISIBLE);
                    }
                    holder.playView.setImageResource(R.drawable.btn_list_playall);
                    holder.artistText.setVisibility(View.GONE);
                    holder.checkBox.setVisibility(View.GONE);
                    // Playlist rows never show the now-playing highlight. Their animation and text
                    // colour are reset on every bind.
                    holder.animView.setVisibility(View.GONE);
                    holder.nameText.setTextColor(Color.parseColor("#ffffff"));
                }
                break;

            case 6:
                if (extraListSongs != null && pos < extraListSongs.size()) {
                    ExtraListSong song = extraListSongs.get(pos);

                    // Extra-list rows use the same layout as song rows but read ExtraListSong
                    // fields.
                    holder.nameText.setText(song.getSongName());
                    holder.artistText.setText(song.getArtistName());
                    if (showMult) {
                        holder.popView.setVisibility(View.GONE);
                        holder.playView.setVisibility(View.GONE);
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.checkBox.setChecked(song.getSong_is_select());
                    } else {
                        holder.popView.setVisibility(View.VISIBLE);
                        holder.popView.setImageResource(defImageIds[1]);
                        holder.playView.setVisibility(View.GONE);
                        holder.checkBox.setVisibility(View.GONE);
                    }

                    if (playingSong != null && playState != -1) {
                        String dir1 = playingSong.getSong_file_path();
                        String dir2 = song.getSongPath();
                        int time1 = playingSong.getSong_track();
                        int time2 = song.getTrack();

                        // The row matches on both the exact file path and the track number, as in
                        // song mode, with no special rule for remote requests.
                        boolean dirResult = dir1.equals(dir2);
                        boolean timeResult = time1 == time2;
                        if (dirResult && timeResult) {
                            curPos = pos;

                            holder.animView.setVisibility(View.VISIBLE);
                            holder.animView.setImageResource(R.drawable.anim_list_curplay);
                            AnimationDrawable draw = getDrawAnim(holder.animView, playState);
                            if (playState == 0) {
                                if (draw != null) {
                                    draw.start();
                                }

                                holder.nameText.setSelected(true);
                            } else {
                                if (draw != null) {
                                    draw.stop();
                                }

                                holder.nameText.setSelected(false);
                            }
                            holder.nameText.setTextColor(Color.parseColor("#EF4376"));
                            holder.artistText.setTextColor(Color.parseColor("#EF4376"));
                        } else {
                            holder.animView.setVisibility(View.GONE);
                            holder.nameText.setTextColor(Color.parseColor("#ffffff"));
                            holder.artistText.setTextColor(Color.parseColor("#a6a6a6"));
                            holder.nameText.setSelected(false);
                        }
                    } else {
                        holder.animView.setVisibility(View.GONE);
                        holder.nameText.setTextColor(Color.parseColor("#ffffff"));
                        holder.artistText.setTextColor(Color.parseColor("#a6a6a6"));
                        holder.nameText.setSelected(false);
                    }
                }
                break;
            case 7:
                if (recordSongList != null && pos < recordSongList.size()) {
                    RecordSong song = recordSongList.get(pos);

                    // A null entry keeps whatever text the recycled view held. The highlight block
                    // below checks for null as well.
                    if (song != null) {
                        holder.nameText.setText(song.getSongName());
                        holder.artistText.setText(song.getArtistName());
                    }
                    // Record rows never show the pop button, whether or not multi-select is on.
                    holder.popView.setVisibility(View.GONE);
                    holder.popView.setImageResource(defImageIds[1]);
                    if (playingSong != null && playState != -1 && song != null) {
                        String dir1 = playingSong.getSong_file_path();
                        int time1 = playingSong.getSong_track();
                        String dir2 = song.getSongPath();
                        int time2 = song.getTrack();

                        boolean dirResult = dir1.equals(dir2);
                        boolean timeResult = time1 == time2;
                        if (dirResult && timeResult) {
                            curPos = pos;

                            holder.animView.setVisibility(View.VISIBLE);
                            holder.animView.setImageResource(R.drawable.anim_list_curplay);
                            AnimationDrawable draw = getDrawAnim(holder.animView, playState);
                            // Unlike the other modes, the name is marked selected only when an
                            // animation drawable was found.
                            if (playState == 0) {
                                if (draw != null) {
                                    draw.start();
                                    holder.nameText.setSelected(true);
                                }
                            } else {
                                if (draw != null) {
                                    draw.stop();
                                }
                                holder.nameText.setSelected(false);
                            }

                            holder.nameText.setTextColor(Color.parseColor("#EF4376"));
                            holder.artistText.setTextColor(Color.parseColor("#EF4376"));
                        } else {
                            holder.animView.setVisibility(View.GONE);
                            holder.nameText.setTextColor(Color.parseColor("#ffffff"));
                            holder.artistText.setTextColor(Color.parseColor("#a6a6a6"));
                            holder.nameText.setSelected(false);
                        }
                    } else {
                        holder.animView.setVisibility(View.GONE);
                        holder.nameText.setTextColor(Color.parseColor("#ffffff"));
                        holder.artistText.setTextColor(Color.parseColor("#a6a6a6"));
                        holder.nameText.setSelected(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View getView(final int pos, View view, ViewGroup arg2) {
        // Reuses a recycled row's ViewHolder from its tag, or inflates a new row and caches its
        // child views. Every bind then resets shared state, rebinds the listeners with the current
        // position, fills the row and loads its image.
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.fiio_listview_item, null);// 关联布局文件

            holder.qualityView = view.findViewById(R.id.iv_quality);
            holder.albumView = view.findViewById(R.id.iv_listmain_lv_album);
            // Stores the album image size from the inflated layout, so that it can be restored
            // after playlist mode shrinks the view.
            holder.albumWidth = holder.albumView.getLayoutParams().width;
            holder.albumHeight = holder.albumView.getLayoutParams().height;
            holder.animView = view.findViewById(R.id.iv_listmain_lv_anim);
            holder.nameText = view.findViewById(R.id.tv_listmain_lv_item_song_name);
            holder.artistText = view.findViewById(R.id.tv_listmain_lv_item_artist_name);
            holder.popView = view.findViewById(R.id.iv_listmain_lv_item_pop);
            holder.playView = view.findViewById(R.id.iv_listmain_lv_item_play);
            holder.checkBox = view.findViewById(R.id.cb_lv_item);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The quality badge is hidden and the second text line shown before each bind. showView
        // turns them back on or off per mode.
        holder.qualityView.setVisibility(View.GONE);
        holder.artistText.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams albumLp = holder.albumView.getLayoutParams();
        // Restores the inflated album image size for every mode except playlists. Without this
        // step, a row last used for a playlist would keep its 48dp image in other modes.
        if (displayCode != 5 && (albumLp.width != holder.albumWidth || albumLp.height != holder.albumHeight)) {
            albumLp.width = holder.albumWidth;
            albumLp.height = holder.albumHeight;
            holder.albumView.setLayoutParams(albumLp);
        }
        // New listeners are created on each bind so that they carry the current position, not the
        // one from the view's earlier use.
        holder.popView.setOnClickListener(new PopButtonClickListener(this, pos));
        setOnClickListener(holder.checkBox, pos);
        setOnClickListener(holder.playView, pos);

        showView(holder, displayCode, pos, showMult);
        // Songs, albums, artists, styles, extra-list songs and record songs load covers from their
        // items. File and playlist rows use the fixed icons from loadDefaultCover.
        if (displayCode != 4
                && displayCode != 5) {
            loadCover(holder.albumView, pos);
        } else {
            loadDefaultCover(holder, pos);
        }
        return view;
    }

    /**
     * Returns the view's current drawable cast to AnimationDrawable, or null when the view is null
     * or the state is -1. The cast depends on the caller having just set anim_list_curplay as the
     * image.
     */
    private AnimationDrawable getDrawAnim(ImageView animView, int state) {
        AnimationDrawable animationDrawable = null;
        if (animView != null && state != -1) {
            animationDrawable = (AnimationDrawable) animView.getDrawable();
        }

        return animationDrawable;
    }

    /**
     * Called from the constructor before mInflater is assigned, so anything placed here cannot
     * rely on the inflater.
     */
    protected void initGlideLoader() {
        requestBuilder = GlideUtils.defaultRequest(context);
    }

    /**
     * Requests a 200 by 200 cover for the item at pos through the shared request builder. Index
     * errors are caught and printed for every mode except albums, where a bad position throws out
     * of getView.
     */
    private void loadCover(ImageView albumView, int pos) {
        switch (displayCode) {
            case 0:
                try {
                    Song song = songList.get(pos);
                    GlideUtils.loadSized(requestBuilder, albumView, 200, 200, song);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                Album album = albumList.get(pos);
                GlideUtils.loadSized(requestBuilder, albumView, 200, 200, album);
                break;
            case 2:
                try {
                    Artist artist = artistList.get(pos);
                    GlideUtils.loadSized(requestBuilder, albumView, 200, 200, artist);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    Style style = styleList.get(pos);
                    GlideUtils.loadSized(requestBuilder, albumView, 200, 200, style);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:

                break;
            case 6:
                try {
                    ExtraListSong song = extraListSongs.get(pos);
                    GlideUtils.loadSized(requestBuilder, albumView, 200, 200, song);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                try {
                    RecordSong song = recordSongList.get(pos);
                    GlideUtils.loadSized(requestBuilder, albumView, 200, 200, song);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the image for file and playlist rows. In file mode, directories get a storage or
     * folder icon, and plain files go through loadSized with a null model. In playlist mode, the
     * image view is resized to 48dp and a fixed list icon is loaded.
     */
    private void loadDefaultCover(ViewHolder holder, int pos) {
        switch (displayCode) {
            case 4:
                TabFileItem fileItem = fileItemList.get(pos);
                if (fileItem.isDir()) {
                    if (isRootPath) {
                        // At the root path, each top-level directory is labelled by comparing its
                        // SD card name, ignoring case, with the localised ExternalCard string. A
                        // match shows the external card icon; anything else shows the internal
                        // storage icon.
                        if (SDCardPathUtil.getSDCardName(new File(fileItem.getFilePath()), context).equalsIgnoreCase(context.getString(R.string.ExternalCard))) {
                            holder.albumView.setImageResource(R.drawable.icon_list_external_sd);
                        } else {
                            holder.albumView.setImageResource(R.drawable.icon_list_internal_sd);
                        }
                    } else {
                        holder.albumView.setImageResource(R.drawable.icon_lv_folder);
                    }
                } else {
                    GlideUtils.loadSized(requestBuilder, holder.albumView, 200, 200, null);
                }
                break;
            case 5:
                PlayList playList = playListList.get(pos);
                // The 48dp size is written into the row's own layout params. getView restores the
                // inflated size when the row is recycled for another mode.
                ViewGroup.LayoutParams lp = holder.albumView.getLayoutParams();
                // dip2px turns 48dp into pixels for the current screen density. For example, 48dp
                // is 96px at a density of 2.0.
                lp.height = CommonUtil.dip2px(context, 48);
                lp.width = CommonUtil.dip2px(context, 48);
                holder.albumView.setLayoutParams(lp);
                // The playlist whose id is 0 gets the favourites icon, and every other playlist
                // gets the generic list icon.
                if (playList.getId().longValue() == 0L) {
                    GlideUtils.loadResId(context, holder.albumView, R.drawable.icon_playlist_mylove);
                } else {
                    GlideUtils.loadResId(context, holder.albumView, R.drawable.icon_playlist_list);
                }

                break;
            case 1:
            case 3:
            case 2:
            case 0:
            case 6:
            case 7:
                GlideUtils.loadSized(requestBuilder, holder.albumView, 200, 200, null);
                break;
            default:
                break;
        }
    }

    /**
     * Public overload for image buttons: attaches a PlayButtonClickListener that holds this
     * adapter and the row position.
     */
    public void setOnClickListener(ImageView view, int pos) {
        view.setOnClickListener(new PlayButtonClickListener(this, pos));
    }

    /**
     * Private overload for the row checkbox: the listener receives the box itself together with
     * the position.
     */
    private void setOnClickListener(CheckBox box, int pos) {
        box.setOnClickListener(new CheckBoxClickListener(this, box, pos));
    }

    /**
     * Writes the selection flag onto the model item of the current mode. showView later reads that
     * flag back into the checkbox, so a check survives view reuse. Playlist and record modes
     * ignore the call. A pos outside the list throws, because the list is indexed without a bounds
     * check.
     */
    public void setItemCheck(boolean isCheck, int pos) {
        switch (displayCode) {
            case 0:
                if (isCheck) {
                    songList.get(pos).setSong_is_select(true);
                } else {
                    songList.get(pos).setSong_is_select(false);
                }
                break;
            case 1:
                if (isCheck) {
                    albumList.get(pos).setSelected(true);
                } else {
                    albumList.get(pos).setSelected(false);
                }
                break;
            case 2:
                if (isCheck) {
                    artistList.get(pos).setSelected(true);
                } else {
                    artistList.get(pos).setSelected(false);
                }
                break;
            case 3:
                if (isCheck) {
                    styleList.get(pos).setSelected(true);
                } else {
                    styleList.get(pos).setSelected(false);
                }
                break;
            case 4:
                if (isCheck) {
                    fileItemList.get(pos).setChecked(true);
                } else {
                    fileItemList.get(pos).setChecked(false);
                }
                break;
            case 5:

                break;
            case 6:
                if (isCheck) {
                    extraListSongs.get(pos).setSong_is_select(true);
                } else {
                    extraListSongs.get(pos).setSong_is_select(false);
                }
                break;
            case 7:

                break;
            default:
                break;
        }
    }

    /**
     * Skips the search while another search is marked as running. Otherwise it runs FindCurPosTask
     * and the result arrives later as a Handler message.
     */
    public void findCurPos(Handler handler) {
        if (isFindingPos) {
            return;
        } else {
            // run() is called directly on the new Thread object, so the search executes on the
            // calling thread and is finished before findCurPos returns.
            new Thread(new FindCurPosTask(handler)).run();
        }
    }

    /**
     * The four callback contracts below are set through the adapter's setters and kept in
     * package-visible fields.
     */
    public interface OnPopButtonClick {
        void onPop(int code, int action, int pos);
    }

    public interface OnPlayButtonClick {
        void onPress(int code, int action, int pos);
    }

    public interface OnCheckBoxClick {
        void onCheck(int code, boolean isCheck, int action, int pos);
    }

    public interface OnSwipeListViewScroll {
        void onScrolling(int pos);
    }

    /**
     * 查询所处位置
     */
    private class FindCurPosTask implements Runnable {
        /**
         * Receives the result message. It may be null, and then the search runs but its result is
         * dropped.
         */
        private Handler handler;

        public FindCurPosTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Nothing is searched, and no message is sent, when no song is playing or playState is
            // -1.
            if (playingSong == null || playState == -1) {
                return;
            }
            // Marked as running so that findCurPos ignores repeat calls until the flag is cleared
            // at the end.
            isFindingPos = true;
            int result = -1;
            switch (displayCode) {
                case 0:
                    if (songList == null) {
                        break;
                    }
                    // A linear scan that stops at the first item with the same file path and
                    // track. For example, if the playing song is track 3 of a file whose three
                    // tracks sit at indices 4, 5 and 6, the result is 6.
                    for (int i = 0; i < songList.size(); i++) {
                        Song song = songList.get(i);
                        String url1 = playingSong.getSong_file_path();
                        int time1 = playingSong.getSong_track();
                        String url2 = song.getSong_file_path();
                        int time2 = song.getSong_track();
                        boolean isEqual = url1.equals(url2) && time1 == time2;
                        if (isEqual) {
                            result = i;
                            break;
                        }
                    }
                    break;
                // Album mode is not searched, so the result stays -1.
                case 1:


                    break;
                case 2:
                    if (artistList == null) {
                        break;
                    }

                    for (int i = 0; i < artistList.size(); i++) {
                        Artist artist = artistList.get(i);

                        String name1 = playingSong.getSong_artist_name();
                        String name2 = artist.getName();

                        boolean result1 = name1 != null && name1.equals(name2);
                        // Database containment is checked again on every pass, although it depends
                        // only on the playing song.
                        boolean result2 = songDBManger.hasSong(playingSong);

                        if (result1 && result2) {
                            result = i;
                            break;
                        }
                    }
                    break;
                case 3:
                    if (styleList == null) {
                        break;
                    }

                    for (int i = 0; i < styleList.size(); i++) {
                        Style style = styleList.get(i);

                        String name1 = playingSong.getSong_style_name();
                        String name2 = style.getName();

                        boolean result1 = name1 != null && name1.equals(name2);
                        boolean result2 = songDBManger.hasSong(playingSong);
                        if (result1 && result2) {
                            result = i;
                            break;
                        }
                    }
                    break;
                case 4:
                    if (fileItemList == null) {
                        break;
                    }
                    for (int i = 0; i < fileItemList.size(); i++) {
                        TabFileItem fileItem = fileItemList.get(i);
                        String dir1 = playingSong.getSong_file_path();
                        String dir2 = fileItem.getFilePath();

                        boolean dirResult = false;
                        // Uses the same directory and file rules as showView's file mode, so the
                        // index found here is the row that showView highlights.
                        if (fileItem.isDir()) {
                            dirResult = dir1.contains(dir2 + File.separator);
                        } else {
                            dirResult = dir1.contains(dir2);
                            // while requesting remotely, match by exact path and list position
                            if (BLinkerControlImpl.getInstant().isRequesting()) {
                                dirResult = dir1.equals(dir2) && i == playingSong.getId().intValue();
                            }
                        }

                        if (dirResult) {
                            // cue and sacd files hold several tracks, so the track must match too
                            if (fileItem.isCue() || fileItem.isSacd()) {
                                boolean timeResult = playingSong.getSong_track().intValue() == fileItem.getTrack();
                                if (timeResult) {
                                    result = i;
                                    break;
                                } else {
                                    // A cue or sacd file whose track differs is skipped, and the
                                    // scan goes on, because a later row may hold the same file
                                    // with the matching track.
                                    continue;
                                }
                            } else {
                                result = i;
                                break;
                            }
                        }
                    }
                    break;
                // Playlists are not searched, so the result stays -1.
                case 5:


                    break;
                case 6:
                    if (extraListSongs == null) {
                        break;
                    }

                    for (int i = 0; i < extraListSongs.size(); i++) {
                        ExtraListSong song = extraListSongs.get(i);
                        String url1 = playingSong.getSong_file_path();
                        String url2 = song.getSongPath();
                        int time1 = playingSong.getSong_track();
                        int time2 = song.getTrack();
                        boolean isEqual = url1.equals(url2) && time1 == time2;
                        if (isEqual) {
                            result = i;
                            break;
                        }
                    }
                    break;
                case 7:
                    if (recordSongList == null) {
                        break;
                    }

                    for (int i = 0; i < recordSongList.size(); i++) {
                        RecordSong song = recordSongList.get(i);
                        String url1 = playingSong.getSong_file_path();
                        int time1 = playingSong.getSong_track();
                        String url2 = song.getSongPath();
                        int time2 = song.getTrack();

                        boolean isEqual = url1.equals(url2) && time1 == time2;
                        if (isEqual) {
                            result = i;
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }

            // The flag is cleared before the message is sent, so the handler may start a new
            // search at once.
            isFindingPos = false;
            // The message uses what 8, puts the index in arg1 and sets arg2 to 0.
            if (handler != null) {
                // message 8 carries the found position, -1 if none
                handler.obtainMessage(8, result, 0).sendToTarget();
            }
        }
    }

    /**
     * Holds one row's child views, found once when the row is inflated, so that later binds skip
     * findViewById.
     */
    class ViewHolder {
        ImageView qualityView;//音质view
        ImageView albumView;
        TextView nameText;
        TextView artistText;

        ImageView popView;
        ImageView playView;
        CheckBox checkBox;

        ImageView animView;
        /**
         * Width and height of the album image as inflated. getView restores them whenever a
         * playlist bind has changed the layout params.
         */
        int albumWidth;
        int albumHeight;
    }
}
