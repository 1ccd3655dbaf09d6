/*
 * Orders Style objects by the int code given at construction: 0 and 1 by position, 2 and 3 by id,
 * 6 and 7 by count, each ascending then descending, 9 by date added ascending, and any other code
 * by position ascending.
 */
package com.telrizo.music.dao;

import com.telrizo.music.entity.Style;

import java.util.Comparator;

class StyleSortComparator implements Comparator<Style> {
    final int orderCode;
    final SongQuery owner;

        StyleSortComparator(SongQuery songQuery, int i) {
            this.owner = songQuery;
            this.orderCode = i;
        }

        @Override
        public int compare(Style style, Style style2) {
            int i = this.orderCode;
            if (i == 0) {
                return style.getPosition() - style2.getPosition();
            }
            if (i == 1) {
                return style2.getPosition() - style.getPosition();
            }
            if (i == 2) {
                return style.getId() - style2.getId();
            }
            if (i == 3) {
                return style2.getId() - style.getId();
            }
            if (i == 6) {
                return style.getCount() - style2.getCount();
            }
            if (i == 7) {
                return style2.getCount() - style.getCount();
            }
            if (i != 9) {
                return style.getPosition() - style2.getPosition();
            }
            // Later dates sort after earlier ones; equal dates return 0, so a stable sort keeps
            // their prior order.
            if (style.getDateAdded() > style2.getDateAdded()) {
                return 1;
            }
            return style.getDateAdded() < style2.getDateAdded() ? -1 : 0;
        }
    }
