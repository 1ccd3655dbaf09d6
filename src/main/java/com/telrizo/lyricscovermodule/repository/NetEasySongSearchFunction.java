/*
 * Turns a search string into a stream of song ids. It posts the body from
 * NetEasyRepository.buildSongBody to /api/search/get/, parses the reply as a song SearchResult and
 * emits each song's id as an Integer. A missing result, a missing song list or an empty list all
 * give an empty stream that completes at once. Its Integer output matches the input of
 * NetEasyLyricFetchFunction, which builds a lyric URL from an id.
 */
package com.telrizo.lyricscovermodule.repository;

import android.util.Log;

import com.telrizo.lyricscovermodule.bean.song.SearchResult;
import com.telrizo.lyricscovermodule.bean.song.Song;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class NetEasySongSearchFunction implements Function<String, ObservableSource<Integer>> {
    final NetEasyRepository repository;

    NetEasySongSearchFunction(NetEasyRepository repository) {
        this.repository = repository;
    }

    @Override
    public ObservableSource<Integer> apply(String s) throws Exception {
        RequestBody requestBody = repository.buildSongBody(s);
        // A fresh OkHttpClient is used here, while NetEasyLyricFetchFunction uses buildClient, so
        // settings applied there do not reach this search.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().addHeader(NetEasyRepository.HEADER_1[0], NetEasyRepository.HEADER_1[1])
                .addHeader(NetEasyRepository.HEADER_2[0], NetEasyRepository.HEADER_2[1])
                .addHeader(NetEasyRepository.HEADER_3[0], NetEasyRepository.HEADER_3[1])
                .url(BaseNetEasyRepository.getBaseUrl() + "/api/search/get/")
                .post(requestBody)
                .build();
        // execute() blocks and throws on I/O failure, which ends the stream with onError.
        Response response = client.newCall(request).execute();
        String data = response.body().string();
        Log.i("NetEasyRepository", "apply: data = " + data);
        SearchResult songSearchResult = new Gson().fromJson(data, SearchResult.class);
        if (songSearchResult != null) {
            if (songSearchResult.getResult() != null) {
                if (songSearchResult.getResult().getSongs() != null && songSearchResult.getResult().getSongs().size() != 0) {
                    // All ids are converted before any is emitted, so a failure converting one id
                    // aborts the whole batch. A reply listing four songs emits four ids in the
                    // reply's order.
                    List<Integer> integerList = new ArrayList<>();
                    for (Song song : songSearchResult.getResult().getSongs()) {
                        Log.e("NetEasyRepository", "flatMap apply: id = " + song.getId());
                        integerList.add(Integer.valueOf(song.getId()));
                    }
                    return Observable.fromIterable(integerList);
                }
            }
        }
        // Every path that does not return above, including a null parse, ends with an empty stream
        // rather than an error.
        return Observable.fromIterable(new ArrayList<Integer>());
    }
}
