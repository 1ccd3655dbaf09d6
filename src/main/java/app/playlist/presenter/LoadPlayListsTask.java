/*
 * Reloads the presenter's playlists in order code 2 and shows them. It shows an error message
 * instead when the DAO is missing, the query returns null or the list is empty. It runs on
 * whatever thread it is posted to; PlayListPresenter posts it to a Handler.
 */
package app.playlist.presenter;

class LoadPlayListsTask implements Runnable {
    final PlayListPresenter presenter;

    LoadPlayListsTask(PlayListPresenter presenter) {
        this.presenter = presenter;
    }

    public void run() {
        // The old list is emptied in place before it is replaced, so any other holder of that same
        // list object also sees it empty.
        if (this.presenter.playLists != null) {
            this.presenter.playLists.clear();
        }
        if (this.presenter.hasDao()) {
            this.presenter.playLists = this.presenter.playListDao.getPlayListListOrderByCode(2);
            if (this.presenter.hasPlayLists()) {
                if (!this.presenter.playLists.isEmpty()) {
                    if (this.presenter.hasView()) {
                        this.presenter.view.showPlayLists(this.presenter.playLists);
                    }
                } else if (this.presenter.hasView()) {
                    this.presenter.view.showMessage("Load PlayList errror ,please checked!");
                }
            } else if (this.presenter.hasView()) {
                this.presenter.view.showMessage("Load PlayList errror ,please checked!");
            }
        } else if (this.presenter.hasView()) {
            this.presenter.view.showMessage("PlayListDBManager error,please checked!");
        }
    }
}
