/*
 * Turns a search string into a stream of song ids. It posts a body built by baseNetEasyRepository,
 * with 1 as the second argument, to /api/search/get/, parses the reply as a song SearchResult and
 * emits each song's id as an Integer. A missing result object, a missing song list or an empty
 * list all give an empty stream, which completes at once. Its Integer output matches the input of
 * LyricFetchFunction, which builds a lyric URL from an id.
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

class LyricSongSearchFunction implements Function<String, ObservableSource<Integer>> {
    final LyricRopository repository;

    LyricSongSearchFunction(LyricRopository repository) {
        this.repository = repository;
    }

    @Override
    public ObservableSource<Integer> apply(String s) throws Exception {
        RequestBody requestBody = repository.baseNetEasyRepository.buildRequstBody(s, 1);
        // Unlike the lyric fetch, this uses a freshly constructed OkHttpClient rather than
        // buildClient, so any settings buildClient applies are absent from this request.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().addHeader(LyricRopository.HEADER_1[0], LyricRopository.HEADER_1[1])
                .addHeader(LyricRopository.HEADER_2[0], LyricRopository.HEADER_2[1])
                .addHeader(LyricRopository.HEADER_3[0], LyricRopository.HEADER_3[1])
                .url(BaseNetEasyRepository.getBaseUrl() + "/api/search/get/")
                .post(requestBody)
                .build();
        // The call blocks and throws on I/O failure, which ends the stream with onError before any
        // id is emitted.
        Response response = client.newCall(request).execute();
        String data = response.body().string();
        Log.i("LyricRopository", "apply: data = " + data);
        SearchResult songSearchResult = new Gson().fromJson(data, SearchResult.class);
        if (songSearchResult != null) {
            if (songSearchResult.getResult() != null) {
                if (songSearchResult.getResult().getSongs() != null && songSearchResult.getResult().getSongs().size() != 0) {
                    // All ids are converted before the first one is emitted, so a failure while
                    // converting one id aborts the whole batch. A reply with three songs emits
                    // three ids in the reply's order.
                    List<Integer> integerList = new ArrayList<>();
                    for (Song song : songSearchResult.getResult().getSongs()) {
                        Log.e("LyricRopository", "flatMap apply: id = " + song.getId());
                        integerList.add(Integer.valueOf(song.getId()));
                    }
                    return Observable.fromIterable(integerList);
                }
            }
        }
        // Every case that does not return above, including a null parse from Gson, ends here with
        // an empty stream instead of an error.
        return Observable.fromIterable(new ArrayList<Integer>());
    }
}
