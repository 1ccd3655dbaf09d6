/*
 * Maps a song to the index of the first TabFileItem in TabFileBrowserModel's dataList with the
 * same file path, or to -1. Cue and SACD songs always get -1, and so does a null or empty list.
 * For example, a path that matches the third item gives 2.
 */
package app.browser.model;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.TabFileItem;

import java.util.Objects;

class FileIndexFinder implements io.reactivex.functions.Function<Song, Integer> {
    final TabFileBrowserModel model;

    FileIndexFinder(TabFileBrowserModel model) {
        this.model = model;
    }

    @Override
    public Integer apply(Song song) {
        if (model.dataList != null && !model.dataList.isEmpty()) {
            if (song.getIs_cue() || song.getIs_sacd()) {
                return -1;
            }
            String path = song.getSong_file_path();
            int position = 0;
            for (TabFileItem file : model.dataList) {
                if (Objects.equals(path, file.getFilePath())) {
                    return position;
                }
                position += 1;
            }

        }
        return -1;
    }
}
