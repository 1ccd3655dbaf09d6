/*
 * Describes one checkable entry: a title and access flag fixed at construction, and a checked
 * state that starts false. DecodeItemController keeps a list of these and packs their checked
 * states into one byte, or sets them from a reply.
 */
package com.telrizo.controlmoduel.device.q5s.bean;

public class Q5sDecodeItem {
    private String title;
    private boolean isChecked;
    private boolean canAccess;

    public Q5sDecodeItem(String title,boolean canAccess) {
        this.title = title;
        this.canAccess = canAccess;
    }

    public String getTitle() {
        return title;
    }

    public boolean getCanAccess() {
        return canAccess;
    }

    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public String toString() {
        return "Q5sDecodeItem{" +
                "title='" + title + '\'' +
                ", isChecked=" + isChecked +
                ", canAccess=" + canAccess +
                '}';
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
