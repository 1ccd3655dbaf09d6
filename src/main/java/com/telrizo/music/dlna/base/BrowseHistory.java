package com.telrizo.music.dlna.base;

import com.geniusgithub.mediaplayer.dlna.control.model.f;

import java.util.List;
import java.util.Stack;

/**
 * 用于记录浏览dlna媒体内容的历史记录
 */

public class BrowseHistory {
    private static BrowseHistory instance;
    private BrowseHistory(){}
    public static synchronized BrowseHistory getInstance(){
        if (instance == null){
            instance = new BrowseHistory();
        }
        return instance;
    }
    /**
     * The top entry is the list currently shown. Null lists are never pushed, and peek and pop
     * return null when nothing is stored.
     */
    private Stack<List<f>> history = new Stack<>();
    public void push(List<f> list){
        if (history==null||list==null) return;
        history.add(list);
    }
    public List<f> peek(){
        if (history.isEmpty()) return null;
        return history.peek();
    }
    public List<f> pop(){
        if (history.isEmpty()) return null;
        return history.pop();
    }
    public void clear(){
        if (history!=null) history.clear();
    }
}
