/*
 * Turns a search string into a stream of Cover items by posting an artist search built by
 * NetEasyRepository.buildArtistBody to /api/search/get/. The reply is parsed as an artist
 * SearchResult and converted by TransforUtil.searchToCover. It uses a fresh OkHttpClient and the
 * NetEasyRepository headers, and it blocks while the request runs. It differs from the album
 * variant only in the body builder and the result class.
 */
package com.telrizo.lyricscovermodule.repository;

import android.util.Log;

import com.telrizo.lyricscovermodule.adapters.Cover;
import com.telrizo.lyricscovermodule.bean.artist.SearchResult;
import com.telrizo.lyricscovermodule.utils.TransforUtil;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class NetEasyArtistSearchFunction implements Function<String, ObservableSource<Cover>> {
    final NetEasyRepository repository;

    NetEasyArtistSearchFunction(NetEasyRepository repository) {
        this.repository = repository;
    }

    @Override
    public ObservableSource<Cover> apply(String s) throws Exception {
        RequestBody artistSearchBody = repository.buildArtistBody(s);
        // A new client is created per query, so settings from the repository's buildClient are not
        // used for this search.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .addHeader(NetEasyRepository.HEADER_1[0], NetEasyRepository.HEADER_1[1])
                .addHeader(NetEasyRepository.HEADER_2[0], NetEasyRepository.HEADER_2[1])
                .addHeader(NetEasyRepository.HEADER_3[0], NetEasyRepository.HEADER_3[1])
                .url(BaseNetEasyRepository.getBaseUrl() + "/api/search/get/")
                .post(artistSearchBody)
                .build();
        // Network errors thrown here end the stream with onError before any cover is emitted.
        Response response = okHttpClient.newCall(request).execute();
        String data = response.body().string();
        Log.i("NetEasyRepository", "searchArtist apply: data = " + data);
        // The artist bean type differs from the album one even though both replies come from the
        // same endpoint.
        SearchResult coverSearchResult = new Gson().fromJson(data, SearchResult.class);
        return Observable.fromIterable(TransforUtil.searchToCover(coverSearchResult));
    }
}
