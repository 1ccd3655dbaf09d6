package com.telrizo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.telrizo.music.R;

/**
 * How-to shown before the document-tree picker, where deleting a file needs write access to a
 * memory card. Continue returns RESULT_OK, which makes the caller (request 4099) open the picker;
 * back returns RESULT_CANCELED.
 */
public class AuthorityCourseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authority_course);
        findViewById(R.id.btn_authority_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
