package com.telrizo.blinker.enity;

import com.telrizo.music.entity.Style;

/**
 * Values are read from the Style once, in the constructor. style must not be null.
 */
public class BLinkerStyle {
    private String name;
    private int count;

    public BLinkerStyle(Style style){
        this.name = style.getName();
        this.count = style.getCount();
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return "BLinkerStyle{" +
                "name='" + name + '\'' +
                ", count=" + count +
                '}';
    }
}
