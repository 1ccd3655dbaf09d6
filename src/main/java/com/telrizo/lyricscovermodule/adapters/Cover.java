package com.telrizo.lyricscovermodule.adapters;

/**
 * One candidate cover image: its address and whether it is the checked one in the grid.
 */
public class Cover {
    private String coverUrl;
    private boolean checked;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "Cover{coverUrl=" + coverUrl + ", checked=" + checked + "}";
    }
}
