/*
 * Turns a search string into a stream of Cover items by posting an album search to the
 * /api/search/get/ endpoint and mapping the parsed reply through TransforUtil.searchToCover. The
 * request body and HTTP client come from the CoverRepository's baseNetEasyRepository, and the
 * three headers come from NetEasyRepository constants. The call blocks on the network, so apply
 * has to run off the Android main thread. Its String to ObservableSource shape suits a
 * flatMap-style operator, where each query expands into zero or more covers.
 */
package com.telrizo.lyricscovermodule.repository;

import android.util.Log;

import com.telrizo.lyricscovermodule.adapters.Cover;
import com.telrizo.lyricscovermodule.bean.album.SearchResult;
import com.telrizo.lyricscovermodule.utils.TransforUtil;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class AlbumSearchCoverFunction implements Function<String, ObservableSource<Cover>> {
    final CoverRepository repository;

    AlbumSearchCoverFunction(CoverRepository repository) {
        this.repository = repository;
    }

    @Override
    public ObservableSource<Cover> apply(String s) throws Exception {
        // The second argument 10 goes to buildRequstBody with the query. The artist search passes
        // 100 and the song searches pass 1 to the same builder.
        RequestBody albumSearchBody = repository.baseNetEasyRepository.buildRequstBody(s, 10);
        OkHttpClient okHttpClient = repository.baseNetEasyRepository.buildClient();
        Request request = new Request.Builder()
                .addHeader(NetEasyRepository.HEADER_1[0], NetEasyRepository.HEADER_1[1])
                .addHeader(NetEasyRepository.HEADER_2[0], NetEasyRepository.HEADER_2[1])
                .addHeader(NetEasyRepository.HEADER_3[0], NetEasyRepository.HEADER_3[1])
                .url(BaseNetEasyRepository.getBaseUrl() + "/api/search/get/")
                .post(albumSearchBody)
                .build();
        // execute() is synchronous and throws on an I/O failure. That exception leaves apply, so
        // the stream ends through onError instead of emitting covers.
        Response response = okHttpClient.newCall(request).execute();
        String data = response.body().string();
        Log.i("CoverRepository", "apply: data = " + data);
        // There is no null check here, unlike the song searches. The parsed object goes straight
        // to searchToCover, and the size of its returned list sets how many Cover items are
        // emitted.
        SearchResult coverSearchResult = new Gson().fromJson(data, SearchResult.class);
        return Observable.fromIterable(TransforUtil.searchToCover(coverSearchResult));
    }
}
