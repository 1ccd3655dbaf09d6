/*
 * Turns a search string into a stream of Cover items by posting an artist search to
 * /api/search/get/ and converting the parsed artist SearchResult with TransforUtil.searchToCover.
 * The body and client come from the CoverRepository's baseNetEasyRepository, and the headers come
 * from NetEasyRepository. It works the same way as the album variant and differs only in the
 * builder argument and the result class. The request blocks, so apply must not run on the main
 * thread.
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

class ArtistSearchCoverFunction implements Function<String, ObservableSource<Cover>> {
    final CoverRepository repository;

    ArtistSearchCoverFunction(CoverRepository repository) {
        this.repository = repository;
    }

    @Override
    public ObservableSource<Cover> apply(String s) throws Exception {
        // 100 is passed as the second builder argument, where the album search passes 10. This
        // value is the only thing that makes the request body differ from the album request for
        // the same query.
        RequestBody artistSearchBody = repository.baseNetEasyRepository.buildRequstBody(s, 100);
        OkHttpClient okHttpClient = repository.baseNetEasyRepository.buildClient();
        Request request = new Request.Builder()
                .addHeader(NetEasyRepository.HEADER_1[0], NetEasyRepository.HEADER_1[1])
                .addHeader(NetEasyRepository.HEADER_2[0], NetEasyRepository.HEADER_2[1])
                .addHeader(NetEasyRepository.HEADER_3[0], NetEasyRepository.HEADER_3[1])
                .url(BaseNetEasyRepository.getBaseUrl() + "/api/search/get/")
                .post(artistSearchBody)
                .build();
        // Network failures throw out of execute() and end the stream with onError. A reply that
        // does parse but holds no artists gives whatever list searchToCover builds for it.
        Response response = okHttpClient.newCall(request).execute();
        String data = response.body().string();
        Log.i("CoverRepository", "searchArtist apply: data = " + data);
        // The artist SearchResult class is imported here, not the album one, so Gson maps the same
        // endpoint's reply onto a different bean shape.
        SearchResult coverSearchResult = new Gson().fromJson(data, SearchResult.class);
        return Observable.fromIterable(TransforUtil.searchToCover(coverSearchResult));
    }
}
