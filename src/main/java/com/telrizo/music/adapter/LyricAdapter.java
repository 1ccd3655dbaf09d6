/*
 * List adapter for scrolling lyrics that keeps its own copy of the sentence list and the index of
 * the sentence being sung. It draws that row larger and in white, while the other rows are gray
 * and smaller. Callers load lines with setLyric, move the highlight with setCurrentSentenceIndex
 * and change text size with the increase and decrease methods. None of these call
 * notifyDataSetChanged, so the caller must do that for the list to redraw. On the lock screen,
 * lines above the current one are cut to 45 characters, and isEmpty ignores blank padding lines.
 */
package com.telrizo.music.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrizo.music.R;
import com.telrizo.music.model.LyricSentence;

import java.util.ArrayList;
import java.util.List;

public class LyricAdapter extends BaseAdapter {
    private final static String TAG = LyricAdapter.class.getSimpleName();
    /**
     * Never null after construction, because setLyric clears and refills this same list instead of
     * replacing it.
     */
    List<LyricSentence> mLyricSentences = null;
    Context mContext = null;
    /**
     * Row highlighted by getView; a value outside the list's range highlights no row.
     */
    int mIndexOfCurrentSentence = 0;
    /**
     * 设置歌词大小的枚举
     */
    LyricAdapter.LyricFontSize mEnumedLyricFontSize = null;
    /**
     * Sizes in sp, the unit TextView.setTextSize(float) uses; setLyricFontSize always sets this
     * and the highlighted size as a pair.
     */
    float mLyricFontSize = 0.0f;
    float mHighlightedLyricFontSize = 0.0f;

    // 默認設置歌詞大小
    public final static LyricAdapter.LyricFontSize DEFAULT_LYRIC_FONT_SIZE = LyricAdapter.LyricFontSize.MEDIUM;
    private LayoutInflater mInflater;
    /**
     * Blank padding lines counted inside mLyricSentences; isEmpty treats a list of this many lines
     * or fewer as having no lyric.
     */
    int paddingCount = 0;//空白歌词个数
    private boolean isLockScreen;//歌词展示是否是锁屏情况
    private boolean changeboolean;
    private int STYLE_PARAMTER = 3;

    public static enum LyricFontSize {
        EXTRA_SMALL, SMALL, MEDIUM, LARGE, EXTRA_LARGE;
        /**
         * Maps a stored name back to a size. valueOf throws IllegalArgumentException for an
         * unknown name and NullPointerException for null, and both fall back to the default
         * MEDIUM.
         */
        public static LyricAdapter.LyricFontSize toLyricFontSize(String value) {
            try {
                return valueOf(value);
            } catch (Exception e) {
                return DEFAULT_LYRIC_FONT_SIZE;
            }
        }
    }

    static class ViewHolder {
        TextView textView; // 显示歌词的每一句
    }

    /**
     * enumedLyricFontSize must not be null, since setLyricFontSize switches on it and a switch on
     * a null enum throws.
     */
    public LyricAdapter(Context context, LyricAdapter.LyricFontSize enumedLyricFontSize,
                        int STYLE_PARAMTER, boolean islock) {
        mContext = context;
        this.mInflater = LayoutInflater.from(context);

        mLyricSentences = new ArrayList<LyricSentence>();
        mIndexOfCurrentSentence = 0;
        this.STYLE_PARAMTER = STYLE_PARAMTER;
        isLockScreen = islock;
        setLyricFontSize(enumedLyricFontSize);
    }

    @Override
    public int getCount() {
        return mLyricSentences.size();
    }

    public int getCurrentSentenceIndex() {
        return mIndexOfCurrentSentence;
    }

    @Override
    public Object getItem(int position) {
        return mLyricSentences.get(position).getContentText();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public LyricAdapter.LyricFontSize getLyricFontSize() {
        return mEnumedLyricFontSize;
    }

    public LyricSentence getSentence(int index) {
        if (index < 0 || index >= mLyricSentences.size())
            return null;
        return mLyricSentences.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LyricAdapter.ViewHolder holder = null;
        if (convertView == null) {
            holder = new LyricAdapter.ViewHolder();
            convertView = mInflater.inflate(R.layout.lyric_line, null);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.lyric_line_text);
            convertView.setTag(holder);
        } else {
            holder = (LyricAdapter.ViewHolder) convertView.getTag();
        }
        // Only the text is guarded by this range check; the colour and size below are applied to
        // any position.
        if (position >= 0 && position < mLyricSentences.size()) {
            String line = mLyricSentences.get(position).getContentText();
            // On the lock screen, rows above the current one that are longer than 45 characters
            // are cut to their first 45 plus an ellipsis; a 50-character line, for example, shows
            // 45 characters then "...". The current row and later rows show in full.
            if (isLockScreen) {
                if (position < mIndexOfCurrentSentence) {
                    if (line != null && line.length() > 45)
                        line = line.substring(0, 45) + "...";
                    if (line != null)
                        holder.textView.setText(line);
                } else
                    holder.textView.setText(line);
            } else {
                holder.textView.setText(line);
            }
        }
        // Colour and size are set in both branches so a recycled row does not keep the highlight
        // of the row it last showed.
        if (mIndexOfCurrentSentence == position) {
            // 当前句子用高亮显示
            holder.textView
                    .setTextColor(mContext.getResources().getColor(R.color.white));
            holder.textView.setTextSize(mHighlightedLyricFontSize);

        } else {
            //非当前歌词颜色
            holder.textView
                    .setTextColor(mContext.getResources().getColor(R.color.lyric_gray));
            holder.textView.setTextSize(mLyricFontSize);
        }
        return convertView;
    }

    @Override
    public boolean isEmpty() {
        if (mLyricSentences == null) {
            return true;
        } else if (mLyricSentences.size() <= paddingCount) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Each step keeps the highlighted size 4 larger than the normal one; MEDIUM, for example,
     * gives 18 for the current row and 14 for the rest.
     */
    private void setLyricFontSize(
            LyricAdapter.LyricFontSize enumedLyricFontSize) {
        switch (enumedLyricFontSize) {
            case EXTRA_SMALL:
                mHighlightedLyricFontSize = 14;
                mLyricFontSize = 10;
                break;
            case SMALL:
                mHighlightedLyricFontSize = 16;
                mLyricFontSize = 12;
                break;
            case MEDIUM:
                mHighlightedLyricFontSize = 18;
                mLyricFontSize = 14;
                break;
            case LARGE:
                mHighlightedLyricFontSize = 20;
                mLyricFontSize = 16;
                break;
            case EXTRA_LARGE:
                mHighlightedLyricFontSize = 22;
                mLyricFontSize = 18;
                break;
        }
        mEnumedLyricFontSize = enumedLyricFontSize;
    }

    public void setCurrentSentenceIndex(int idx) {
        mIndexOfCurrentSentence = idx;
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * do not show here; null leaves the list empty. The highlight goes back to the first line.
     */
    public void setLyric(List<LyricSentence> lyricSentences) {
        mLyricSentences.clear();
        if (null != lyricSentences) {
            mLyricSentences.addAll(lyricSentences);
            Log.i(TAG, "歌词句子数目=" + mLyricSentences.size());
        }
        mIndexOfCurrentSentence = 0;
    }

    public void setPaddingCount(int paddingCount) {
        this.paddingCount = paddingCount;
    }

    // 增加歌词大小
    public void increaseLyricFontSize() {
        // Starts at EXTRA_LARGE so the largest size falls through to default and stays where it
        // is; LARGE steps to EXTRA_LARGE, which then steps nowhere.
        LyricAdapter.LyricFontSize tempEnumedFontSize = LyricAdapter.LyricFontSize.EXTRA_LARGE;
        switch (mEnumedLyricFontSize) {
            case EXTRA_SMALL:
                tempEnumedFontSize = LyricAdapter.LyricFontSize.SMALL;
                break;
            case SMALL:
                tempEnumedFontSize = LyricAdapter.LyricFontSize.MEDIUM;
                break;
            case MEDIUM:
                tempEnumedFontSize = LyricAdapter.LyricFontSize.LARGE;
                break;
            case LARGE:
                tempEnumedFontSize = LyricAdapter.LyricFontSize.EXTRA_LARGE;
                break;
            default:
                break;
        }
        setLyricFontSize(tempEnumedFontSize);
    }

    // 减小歌词大小
    public void decreaseLyricFontSize() {
        // Mirrors the increase: EXTRA_SMALL falls through to default and stays, and every other
        // size moves one step down, for example MEDIUM to SMALL.
        LyricAdapter.LyricFontSize tempEnumedFontSize = LyricAdapter.LyricFontSize.EXTRA_SMALL;
        switch (mEnumedLyricFontSize) {
            case SMALL:
                tempEnumedFontSize = LyricAdapter.LyricFontSize.EXTRA_SMALL;
                break;
            case MEDIUM:
                tempEnumedFontSize = LyricAdapter.LyricFontSize.SMALL;
                break;
            case LARGE:
                tempEnumedFontSize = LyricAdapter.LyricFontSize.MEDIUM;
                break;
            case EXTRA_LARGE:
                tempEnumedFontSize = LyricAdapter.LyricFontSize.LARGE;
                break;
            default:
                break;
        }
        setLyricFontSize(tempEnumedFontSize);
    }
}
