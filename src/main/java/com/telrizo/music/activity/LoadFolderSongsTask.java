/*
 * Works like the artist loader, but fills songList from getSongsByAlbum with the argument 8. A
 * non-empty result posts code 0, and an empty, null or failed one posts code 1, which only closes
 * the dialog.
 */
package com.telrizo.music.activity;

class LoadFolderSongsTask implements Runnable {
    final ListActivity activity;
    final String folder;

    LoadFolderSongsTask(ListActivity activity, String folder) {
        this.activity = activity;
        this.folder = folder;
    }

    @Override
    public void run() {
        try {
            // 如果有数据先清空数据
            if (activity.songList != null) {
                activity.songList.clear();
            }
            activity.songList = activity.songDBManger.getSongsByAlbum(folder, 8);

            if (null != activity.songList && activity.songList.size() > 0) {
                activity.mHandler.sendEmptyMessage(0);
            } else {
                //告诉关闭dialog
                activity.mHandler.sendEmptyMessage(1);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            // The error path also posts code 1, so the loading dialog is closed even when the
            // query throws.
            activity.mHandler.sendEmptyMessage(1);
        }
    }
}
