/*
 * Lyric panel that finds a .lrc file next to the current song, loads it through LyricLoadHelper
 * and shows its sentences in a list, highlighting the current line and scrolling it into view. The
 * constructor wires up the helper, the load callback, the scroll listener and the item-click
 * listener. The callback and listeners receive this view, so they can reach its package-private
 * fields and final methods such as highlightSentence, showIndicator and setIndicatorText. Font
 * size is kept in the "FiiOMusic" preferences and restored on construction. Clicks on the empty
 * panel, the button and the image go to an optional LyricActionListener.
 */
package com.telrizo.music.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrizo.music.R;
import com.telrizo.music.adapter.LyricAdapter;
import com.telrizo.music.adapter.LyricAdapter.LyricFontSize;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.lyric.LyricLoadHelper;
import com.telrizo.music.model.LyricSentence;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.util.StringUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class LyricView extends RelativeLayout implements View.OnClickListener {
    static final String TAG = LyricView.class.getSimpleName();

    private Context context;
    private View rootView;
    private SharedPreferences preferences;
    ListView lyricList;
    LyricAdapter lyricAdapter;
    private TextView emptyTextView;

    private RelativeLayout emptyLayout;
    private ImageButton lyricImageButton;
    private RelativeLayout indicatorLayout;
    private Button lyricsButton;
    private TextView progressIndicator;
    private LyricLoadHelper lyricLoadHelper;
    LyricActionListener clickListener;
    MusicServiceClient mediaPlayerManager;
    /**
     * Created during field initialisation, before the constructor body runs, so it already exists
     * when initLyricView registers it.
     */
    private LyricLoadHelper.LyricLoadListener loadCallback = new LyricLoadCallback(this);
    /**
     * Index last passed to highlightSentence, stored even when it falls outside the list.
     */
    int currentIndex;
    private ExecutorService executor;
    /**
     * Start time handed over by setIndicatorText and passed on when the indicator image is
     * clicked; it is 0 until then.
     */
    private long startTime;
    private AbsListView.OnScrollListener scrollListener = new LyricScrollListener(this);

    // region Constructors
    public LyricView(Context context) {
        this(context, null);
    }

    public LyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(
                R.layout.lyric_layout, this, true);

        preferences = this.context.getSharedPreferences("FiiOMusic",
                Context.MODE_PRIVATE);
        // Views must be bound before initLyricView, which attaches the adapter and listeners to
        // them.
        bindViews(rootView);
        initLyricView();
    }

    // endregion

    private void bindViews(View rootView) {
        emptyLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_lyric_empty);
        emptyLayout.setOnClickListener(this);

        emptyTextView = rootView.findViewById(R.id.tv_lyric_empty);
        emptyTextView.setOnClickListener(this);
        emptyTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线

        lyricList = rootView.findViewById(R.id.lv_lyric_show);

        lyricsButton = rootView.findViewById(R.id.btn_lyrics);
        lyricsButton.setOnClickListener(this);

        indicatorLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_lyric_indicator);
        // Searching this view rather than rootView finds the same child, because inflate with
        // attachToRoot returns this view.
        lyricImageButton = findViewById(R.id.iv_lyric);
        lyricImageButton.setOnClickListener(this);
        progressIndicator = (TextView) rootView
                .findViewById(R.id.tv_lyric_progress_indicator);
    }

    public LyricLoadHelper getmLyricLoadHelper() {
        return lyricLoadHelper;
    }

    /**
     * These accessors delegate to the helper created in initLyricView, so they work from the end
     * of the constructor on.
     */
    public String getCurrentSentence() {
        return lyricLoadHelper.getCurrentSentence(context);
    }

    public String getNextSentence() {
        return lyricLoadHelper.getNextSentence(context);
    }

    public int getCurrentStartTime() {
        return lyricLoadHelper.getCurrentStartTime();
    }

    public boolean getHasLrc() {
        return lyricLoadHelper.hasLyric();
    }

    /**
     * 初始化歌词面板
     */
    private void initLyricView() {
        // Starts with the saved font size, so a new panel matches the last choice.
        lyricAdapter = new LyricAdapter(context, loadFontSize(), 0, false);
        lyricList.setAdapter(lyricAdapter);
        // The "not found" text stands in whenever the adapter reports no sentences.
        lyricList.setEmptyView(emptyTextView);
        lyricList.startAnimation(AnimationUtils.loadAnimation(context,
                android.R.anim.fade_in));
        lyricList.setOnItemClickListener(new LyricItemClickListener(this));
        lyricList.setOnScrollListener(scrollListener);
        lyricLoadHelper = new LyricLoadHelper();
        // Registered before any lyric is loaded, so the first load already reports to this view.
        lyricLoadHelper.setLyricLoadListener(loadCallback);
        emptyTextView.setVisibility(
                View.VISIBLE
        );
        emptyTextView.setText(context
                .getString(R.string.playmain_lyric_not_found));
    }

    final void showIndicator() {
        indicatorLayout.setVisibility(View.VISIBLE);
    }

    final void hideIndicator() {
        indicatorLayout.setVisibility(View.GONE);
    }

    /**
     * Reads the stored name and turns it back into a size; when nothing is stored, the adapter
     * default's own string is parsed instead.
     */
    private LyricFontSize loadFontSize() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "FiiOMusic", Context.MODE_PRIVATE);
        String fontSizeString = sharedPreferences.getString(
                "com.telrizo.music.lyric_font_size",
                LyricAdapter.DEFAULT_LYRIC_FONT_SIZE.toString());
        return LyricFontSize.toLyricFontSize(fontSizeString);
    }

    /**
     * The size changes in the adapter first, then the new value is saved, then the rows redraw
     * with it.
     */
    public void increaseFontSize() {
        lyricAdapter.increaseLyricFontSize();
        saveFontSize(lyricAdapter.getLyricFontSize());
        lyricAdapter.notifyDataSetChanged();
    }

    public void decreaseFontSize() {
        lyricAdapter.decreaseLyricFontSize();
        saveFontSize(lyricAdapter.getLyricFontSize());
        lyricAdapter.notifyDataSetChanged();
    }

    final void highlightSentence(int sentenceIndex) {
        currentIndex = sentenceIndex;
        // An out-of-range index, such as -1 or any index on an empty lyric, leaves the highlight
        // and the scroll position untouched.
        if (sentenceIndex < 0 || sentenceIndex >= lyricAdapter.getCount()) {
            return;
        }

        lyricAdapter.setCurrentSentenceIndex(sentenceIndex);
        lyricAdapter.notifyDataSetChanged();
        // While the indicator is visible, the list stays where the user left it. Otherwise it
        // scrolls so the line sits a third of the way down: with a height of 900 it lands 300 px
        // from the top, over 500 ms.
        if (!indicatorLayout.isShown()) {
            lyricList.smoothScrollToPositionFromTop(sentenceIndex,
                    lyricList.getHeight() / 3, 500);
        }
    }

    public void reloadLyric() {
        // The helper reloads first, and its fresh sentence list is then handed to the adapter.
        lyricLoadHelper.reload();
        List<LyricSentence> lyric = lyricLoadHelper.getLyricSentences();
        lyricAdapter.setLyric(lyric);
    }

    /**
     * Append n blank sentences
     */
    final void appendBlankSentences(List<LyricSentence> sentences, int n) {
        if (sentences != null) {
            for (int i = 0; i < n; i++) {
                sentences.add(new LyricSentence(Long.MAX_VALUE, ""));
            }
        }
    }

    /**
     * Insert n blank sentences at the head, using the start time of the first
     * sentence
     */
    final void prependBlankSentences(List<LyricSentence> sentences, int n) {
        if (sentences == null) {
            return;
        }
        long timeOfFirstSentence = 0;
        if (sentences.size() != 0) {
            timeOfFirstSentence = sentences.get(0).getStartTime();
        }
        for (int i = 0; i < n; i++) {
            sentences.add(0, new LyricSentence(timeOfFirstSentence, ""));
        }
    }


    /**
     * Returns whether a lyric loaded. Two files in the song's folder are tried: the audio file
     * name without its extension, then the song name after StringUtil.StringFilter. For cue and
     * SACD songs each name gets "_" plus the track number. For /music/a/Disc.flac as cue track 3,
     * the first try is /music/a/Disc_3.lrc. Only a file that exists is passed to the helper.
     */
    public boolean loadLyricFor(Song song) {

        boolean lyricFound = false;
        if (song != null && song.getSong_file_path() != null) {
            //文件路径
            String path = song.getSong_file_path();


            //对cue和sacd 进行track处理
            String track = "";
            if (song.getIs_cue() || song.getIs_sacd()) {
                track = "_" + song.getSong_track();
            }
            // 先查看本地同目录下是否有如FileName.lrc的歌词文件
            File preFile = new File(path);
            String directory = preFile.getParent();
            String fileName = stripExtension(preFile.getName());
            String preLocalLrc = directory + File.separator + fileName + track + ".lrc";
            File localLrcFile = new File(preLocalLrc);
            String songNameLrc = directory + File.separator + StringUtil.StringFilter(song.getSong_name())+track+".lrc";
            File lrcFile2 = new File(songNameLrc);
            if (localLrcFile.exists()) {
                // 查找本地歌词文件
                lyricFound = lyricLoadHelper.loadLyric(preLocalLrc);
            } else if (lrcFile2.exists()) {
                // 按歌曲名
                lyricFound = lyricLoadHelper.loadLyric(songNameLrc);
            }
        }
        // A null song, a missing file or a failed load all clear the helper's lyric flag and empty
        // the list, so the previous song's lines do not stay on screen.
        if (!lyricFound) {
            // 清空歌词进度
            lyricLoadHelper.setHasLyric(false);
            lyricAdapter.setLyric(null);
            lyricAdapter.notifyDataSetChanged();
        }
        return lyricFound;

    }

    /**
     * Cuts at the last dot: "a.b.flac" gives "a.b", "README" stays as it is, ".lrc" gives an empty
     * string, and null stays null.
     */
    public String stripExtension(String filename){
        if(filename == null){
            return null;
        }

        int index = filename.lastIndexOf(".");
        if(index == -1){
            return filename;
        }else{
            return filename.substring(0,index);
        }
    }

    /**
     * Only stores the values and shows the text; the stored startTime is what a later image click
     * reports.
     */
    final void setIndicatorText(final String progressIndicatorText,
                                long startTimeOfSentence,
                                final ExecutorService executor) {
        this.startTime = startTimeOfSentence;
        this.executor = executor;
        progressIndicator.setText(progressIndicatorText);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Every case does nothing when no listener is set.
            case R.id.rl_lyric_empty:
                if (clickListener != null) {
                    clickListener.onEmptyLayoutClick();
                }
                break;

            case R.id.tv_lyric_empty:
                if (clickListener != null) {
                    clickListener.onEmptyTextViewClick();
                }
                break;


            case R.id.btn_lyrics:
                if (clickListener != null) {
                    clickListener.onButtonClick();
                }
                break;
            case R.id.iv_lyric:
                if (clickListener != null) {
                    Log.i(TAG, "onClick: startTime = " + startTime);
                    clickListener.onImageClick(startTime);
                }
                break;

            default:
                break;
        }
    }

    public void setTimeOffset(long offset) {
        lyricLoadHelper.setTimeOffset(offset);
    }

    /**
     * 歌词调整
     */

    public void adjustLyricTime(int id) {
        // Without loaded lyric data neither adjust button does anything, and any id other than
        // those two is ignored.
        if (lyricLoadHelper.getLyricData() == null) {
            return;
        }

        if (id == R.id.ib_lyric_advance)// 歌词提前
        {
            lyricLoadHelper.advanceLyric();

            // The shifted sentences are fetched again from the helper and given to the adapter, so
            // the list shows the new timing.
            List<LyricSentence> self = lyricLoadHelper.getLyricSentences();
            lyricAdapter.setLyric(self);
        } else if (id == R.id.ib_lyric_back)// 歌词延时
        {
            lyricLoadHelper.delayLyric();
            List<LyricSentence> self = lyricLoadHelper.getLyricSentences();
            lyricAdapter.setLyric(self);
        }
    }

    private void saveFontSize(LyricFontSize fontSize) {
        SharedPreferences sp = context.getSharedPreferences("FiiOMusic",
                Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread and returns only after the value is
        // stored.
        sp.edit()
                .putString("com.telrizo.music.lyric_font_size", fontSize.toString())
                .commit();
    }

    /**
     * 当前歌词View的click处理掉了，有必要再提供接口
     */
    public interface LyricActionListener {
        void onItemClick();

        void onButtonClick();

        void onImageClick(long startTimeOfSentence);

        void onEmptyLayoutClick();

        void onEmptyTextViewClick();
    }

    public void setLyricViewClickListener(LyricActionListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setMediaPlayerManager(MusicServiceClient mediaPlayerManager) {
        this.mediaPlayerManager = mediaPlayerManager;
    }
}
