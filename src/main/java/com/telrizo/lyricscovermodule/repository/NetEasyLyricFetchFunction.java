/*
 * Fetches the lyric text for one song id from /api/song/lyric, with the id and fixed lv, kv and tv
 * parameters in the query. It uses NetEasyRepository's buildClient and headers, parses the JSON
 * reply into Result and returns the lrc lyric string. Every missing level returns an empty string,
 * so the stream always gets one non-null item per id. The call blocks on the network.
 */
package com.telrizo.lyricscovermodule.repository;

import android.util.Log;

import com.telrizo.lyricscovermodule.bean.lyric.Result;
import com.google.gson.Gson;

import io.reactivex.functions.Function;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class NetEasyLyricFetchFunction implements Function<Integer, String> {
    final NetEasyRepository repository;

    NetEasyLyricFetchFunction(NetEasyRepository repository) {
        this.repository = repository;
    }

    @Override
    public String apply(Integer integer) throws Exception {
        Log.e("NetEasyRepository", "map apply: integer = " + integer);
        OkHttpClient okHttpClient = repository.buildClient();
        Request.Builder request = new Request.Builder();
        // No method is set, so OkHttp sends a GET.
        Request.Builder builder = request.addHeader(NetEasyRepository.HEADER_1[0], NetEasyRepository.HEADER_1[1])
                .addHeader(NetEasyRepository.HEADER_2[0], NetEasyRepository.HEADER_2[1])
                .addHeader(NetEasyRepository.HEADER_3[0], NetEasyRepository.HEADER_3[1])
                .url(BaseNetEasyRepository.getBaseUrl() + "/api/song/lyric?os=android&id=" + integer + "&lv=-1&kv=-1&tv=-1");
        Response response = okHttpClient.newCall(builder.build()).execute();
        String lyricData = response.body().string();
        if (lyricData == null) {
            return "";
        }
        // Malformed JSON throws from Gson, ending the stream with onError.
        // NetEasyLyricListObserver then publishes what it has already collected.
        Result resultLyric = new Gson().fromJson(lyricData, Result.class);
        // Missing result, lrc or lyric all collapse to "", so a song without lyrics still adds an
        // entry downstream.
        if (resultLyric != null) {
            if (resultLyric.getLrc() != null) {
                if (resultLyric.getLrc().getLyric() != null) {
                    return resultLyric.getLrc().getLyric();
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }
}
