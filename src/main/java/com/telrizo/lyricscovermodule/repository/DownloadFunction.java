/*
 * Runs on the IO thread inside BaseNetEasyRepository.download. It picks where to write: a plain
 * file path, or, when StorageAuthorityChecker returns anything but -2 on Android 6 and later, a
 * content URI. It then either fetches the cover image over HTTP or takes the lyric text straight
 * from the request, and copies the bytes with doWork. Exceptions thrown here reach
 * DownloadObserver.onError.
 */
package com.telrizo.lyricscovermodule.repository;

import android.content.Context;
import android.util.Log;

import com.telrizo.lyricscovermodule.bean.DownloadType;
import com.telrizo.lyricscovermodule.utils.TransforUtil;
import com.telrizo.music.util.CommonUtil;
import app.util.StorageAuthorityChecker;

import io.reactivex.functions.Function;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Writes the downloaded cover or lyric next to the song file and marks the request finished and
 * successful, or finished and failed when the server answers with an error status.
 */
class DownloadFunction implements Function<DownloadType, DownloadType> {
  final BaseNetEasyRepository repository;
  final Context context;

  DownloadFunction(BaseNetEasyRepository repository, Context context) {
    this.repository = repository;
    this.context = context;
  }

  @Override
  public DownloadType apply(DownloadType o) throws Exception {
    return download(o);
  }

  public DownloadType download(DownloadType onKeyLong) throws IOException {
    Log.i("BaseNetEasyRepository", "download apply: " + onKeyLong);
    if (onKeyLong == null) {
      onKeyLong.setFinish(true);
      onKeyLong.setSuccess(false);
      return onKeyLong;
    }
    // For example, track 3 gives "_3", while -1 means no track and gives an empty string. Type 1
    // writes .lrc and every other type writes .jpg.
    String track = onKeyLong.getTrack() != -1 ? ("_" + onKeyLong.getTrack()) : "";
    String suffix = onKeyLong.getType() == 1?".lrc":".jpg";
    OutputStream os;
    // A result of -2 sends the write to a plain file beside the song. Any other result goes
    // through the content URI from createTargetUri on API 23 and later, or to a plain file on
    // older releases.
    Boolean isHasAuthority = StorageAuthorityChecker.getAuthorityType((new File(onKeyLong.getFilePath())),context) != -2;
    if(!isHasAuthority){
      File parent = new File(onKeyLong.getFilePath()).getParentFile();
      File downloadFile;
      // With a track, the name comes from the song path's display name; without one, it comes from
      // the song name with its suffix cleared.
      if (onKeyLong.getTrack() != -1) {
        downloadFile = new File(parent,
            (TransforUtil.getDisplayFileName(onKeyLong.getFilePath()) + track + suffix));
      } else {
        downloadFile = new File(parent,
            (CommonUtil.clearSuffix(onKeyLong.getSongName()) + track + suffix));
      }
      os = new FileOutputStream(downloadFile);
    }else {
      if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
        os = context.getContentResolver().openOutputStream(BaseNetEasyRepository.createTargetUri(onKeyLong,context));
      }else {
        File parent = new File(onKeyLong.getFilePath()).getParentFile();
        File downloadFile = new File(parent, (CommonUtil.clearSuffix(onKeyLong.getSongName()) + track + suffix));
        os = new FileOutputStream(downloadFile);
      }
    }
    InputStream in = null;
    long total_size = 0;
    // Type 0 is a cover, and getOnLinePath is a URL fetched over HTTP. Any other type treats
    // getOnLinePath as the lyric text itself.
    if (onKeyLong.getType() == 0) {
      Response res;
      try {
        Request request = new Request.Builder().url(onKeyLong.getOnLinePath()).build();
        res = repository.buildClient().newCall(request).execute();
      } catch (IOException | RuntimeException e) {
        os.close();
        throw e;
      }
      // An HTTP error status is not thrown. The body and the output are closed, and the request
      // comes back through onNext as finished but unsuccessful.
      if (!res.isSuccessful()) {
        res.body().close();
        os.close();
        onKeyLong.setFinish(true);
        onKeyLong.setSuccess(false);
        return onKeyLong;
      }
      in = res.body().byteStream();
      // contentLength is -1 when the server sends no length, and doWork then uses its smallest
      // buffer.
      total_size = res.body().contentLength();
    } else {
      in = new ByteArrayInputStream(onKeyLong.getOnLinePath().getBytes());
      total_size = onKeyLong.getOnLinePath().getBytes().length;
    }
    // doWork closes in, which releases the response body, and it also closes os.
    BaseNetEasyRepository.doWork(in, os, total_size);
    onKeyLong.setFinish(true);
    onKeyLong.setSuccess(true);
    return onKeyLong;
  }
}
