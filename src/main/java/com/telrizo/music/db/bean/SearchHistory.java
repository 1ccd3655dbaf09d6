/*
 * Persistent entity for one search-history entry, holding the searched name and an integer
 * creation time under an auto-increment row id.
 */
package com.telrizo.music.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SearchHistory {
    /**
     * Boxed Long so a new entry can carry null until the database assigns a row id on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String searchHistory_name;
    private Integer searchHistory_create_time;

    public SearchHistory() {
    }

    /**
     * Takes every column in field order, id first; pass a null id to let the database number a new
     * row.
     */
    public SearchHistory(Long id, String searchHistory_name, Integer searchHistory_create_time) {
        this.id = id;
        this.searchHistory_name = searchHistory_name;
        this.searchHistory_create_time = searchHistory_create_time;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSearchHistory_name() {
        return this.searchHistory_name;
    }

    public void setSearchHistory_name(String searchHistory_name) {
        this.searchHistory_name = searchHistory_name;
    }

    public Integer getSearchHistory_create_time() {
        return this.searchHistory_create_time;
    }

    public void setSearchHistory_create_time(Integer searchHistory_create_time) {
        this.searchHistory_create_time = searchHistory_create_time;
    }
}
