/*
 * Fetches the lyric text for one song id. It builds a request to /api/song/lyric with the id and
 * fixed lv, kv and tv parameters, using the LyricRopository headers and the client from
 * baseNetEasyRepository. The JSON reply is parsed into Result and its lrc lyric string is
 * returned. Each missing level yields an empty string, so the stream never carries null, and the
 * call blocks on the network.
 */
package com.telrizo.lyricscovermodule.repository;

import android.util.Log;

import com.telrizo.lyricscovermodule.bean.lyric.Result;
import com.google.gson.Gson;

import io.reactivex.functions.Function;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class LyricFetchFunction implements Function<Integer, String> {
    final LyricRopository repository;

    LyricFetchFunction(LyricRopository repository) {
        this.repository = repository;
    }

    @Override
    public String apply(Integer integer) throws Exception {
        Log.e("LyricRopository", "map apply: integer = " + integer);
        OkHttpClient okHttpClient = repository.baseNetEasyRepository.buildClient();
        Request.Builder request = new Request.Builder();
        // No method is set on the builder, so OkHttp sends a GET. The id is concatenated straight
        // into the query string.
        Request.Builder builder = request.addHeader(LyricRopository.HEADER_1[0], LyricRopository.HEADER_1[1])
                .addHeader(LyricRopository.HEADER_2[0], LyricRopository.HEADER_2[1])
                .addHeader(LyricRopository.HEADER_3[0], LyricRopository.HEADER_3[1])
                .url(BaseNetEasyRepository.getBaseUrl() + "/api/song/lyric?os=android&id=" + integer + "&lv=-1&kv=-1&tv=-1");
        Response response = okHttpClient.newCall(builder.build()).execute();
        String lyricData = response.body().string();
        if (lyricData == null) {
            return "";
        }
        // Malformed JSON makes Gson throw, which ends the stream with onError. An observer such as
        // LyricListObserver then publishes the lyrics gathered before the failure.
        Result resultLyric = new Gson().fromJson(lyricData, Result.class);
        // A reply without lrc, or with lrc but no lyric, returns "" rather than skipping the id,
        // so a song with no lyric still produces one item.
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
