/*
 * Linear layout that only inflates the main list content layout into itself. Every constructor
 * ends in the three-argument one, so the inflation happens however the view is created.
 */
package com.telrizo.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.telrizo.music.R;

public class MainNavLayout extends LinearLayout{

    public MainNavLayout(Context context) {
        this(context,null);
    }

    public MainNavLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MainNavLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.listmain_content_layout, this, true);
    }
}
