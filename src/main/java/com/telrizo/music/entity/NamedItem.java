package com.telrizo.music.entity;

/**
 * An item that the name sorts in SortFileUtils can group and order by its name.
 */
public interface NamedItem {
    String getName();
}
