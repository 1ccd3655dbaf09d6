/*
 * Shows lyric text as a vertical list with one row per parsed line. The lyric string is handed in
 * through setmLyric before the view is created; onCreateView then attaches a fresh adapter on an
 * empty list and passes the string to analysisLyric. Parsing by LrcParser runs on the io scheduler
 * and its result reaches LyricSentencesSubscriber on the main thread.
 */
package com.telrizo.lyricscovermodule.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.base.CommonViewHolder;
import com.telrizo.base.RecycleViewLinearLayoutManager;
import com.telrizo.lyricscovermodule.helper.LrcRow;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class BrowserLyricFm extends Fragment {

    private static final String TAG = "BrowserLyricFm";
    private String mLyric;
    private RecyclerView mRecyclerView;
    private List<LrcRow> mLyricSentences;
    BrowserLyricAdapter mAdapter = new BrowserLyricAdapter(getActivity(), R.layout.lyric_line, new ArrayList<>());

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_browserlyric_layout, null);
        mRecyclerView = view.findViewById(R.id.mRecycleView);
        mRecyclerView.setLayoutManager(new RecycleViewLinearLayoutManager(getActivity()));
        mAdapter = new BrowserLyricAdapter(getActivity(), R.layout.lyric_line, new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        // A null lyric, as when setmLyric was never called, returns early and leaves the list
        // empty.
        analysisLyric(mLyric);
        return view;
    }

    public void setmLyric(String mLyric) {
        this.mLyric = mLyric;
    }

    public void analysisLyric(String lyric) {
        if (lyric == null) {
            return;
        }
        // subscribeOn moves the map step off the main thread, and observeOn brings the result back
        // to it so views can be touched; just emits the one string and then completes.
        Observable.just(lyric).map(new LrcParser(this)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new LyricSentencesSubscriber(this));
    }

    public static class BrowserLyricAdapter extends RecyclerView.Adapter<CommonViewHolder> {
        private Context mContext;
        private int layoutId;
        private List<LrcRow> lyricSentences;

        public BrowserLyricAdapter(Context mContext, int layoutId, List<LrcRow> lyricSentences) {
            this.mContext = mContext;
            this.layoutId = layoutId;
            this.lyricSentences = lyricSentences;
        }

        @Override
        public int getItemCount() {
            return lyricSentences.size();
        }

        public void setLyricSentences(List<LrcRow> lyricSentences) {
            // Keeps the given list itself rather than a copy, then notifyDataSetChanged rebinds
            // every row.
            this.lyricSentences = lyricSentences;
            notifyDataSetChanged();
        }

        @Override
        public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return CommonViewHolder.createViewHolder(mContext, parent, layoutId);
        }

        @Override
        public void onBindViewHolder(CommonViewHolder holder, int position) {
            // Each row shows the content of the LrcRow at its position, in list order.
            holder.setText(R.id.lyric_line_text, lyricSentences.get(position).getContent());
        }
    }
}
