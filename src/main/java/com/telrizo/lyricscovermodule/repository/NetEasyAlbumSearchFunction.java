/*
 * Turns a search string into a stream of Cover items by posting an album search to
 * /api/search/get/ and converting the parsed album SearchResult with TransforUtil.searchToCover.
 * The body comes from NetEasyRepository.buildAlbumBody, and the three headers come from that
 * class's constants. A new OkHttpClient is created for every call. The call blocks, so apply must
 * not run on the main thread.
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

class NetEasyAlbumSearchFunction implements Function<String, ObservableSource<Cover>> {
    final NetEasyRepository repository;

    NetEasyAlbumSearchFunction(NetEasyRepository repository) {
        this.repository = repository;
    }

    @Override
    public ObservableSource<Cover> apply(String s) throws Exception {
        RequestBody albumSearchBody = repository.buildAlbumBody(s);
        // A new client per query, instead of the repository's buildClient, means nothing
        // configured there applies to this request.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .addHeader(NetEasyRepository.HEADER_1[0], NetEasyRepository.HEADER_1[1])
                .addHeader(NetEasyRepository.HEADER_2[0], NetEasyRepository.HEADER_2[1])
                .addHeader(NetEasyRepository.HEADER_3[0], NetEasyRepository.HEADER_3[1])
                .url(BaseNetEasyRepository.getBaseUrl() + "/api/search/get/")
                .post(albumSearchBody)
                .build();
        // I/O failures throw out of execute() and end the stream with onError.
        Response response = okHttpClient.newCall(request).execute();
        String data = response.body().string();
        Log.i("NetEasyRepository", "apply: data = " + data);
        // The parse result is not null-checked here, so what searchToCover returns for it decides
        // how many covers are emitted.
        SearchResult coverSearchResult = new Gson().fromJson(data, SearchResult.class);
        return Observable.fromIterable(TransforUtil.searchToCover(coverSearchResult));
    }
}
