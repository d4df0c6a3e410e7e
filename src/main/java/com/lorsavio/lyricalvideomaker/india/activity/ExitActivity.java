/*
 * Shows the exit layout; its button calls finishAffinity, which finishes this activity and every
 * one below it in the same task.
 */
package com.lorsavio.lyricalvideomaker.india.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ak.galaxywallpaperhd1.R;

/**
 * Goodbye screen; its button closes the app.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.btn_exit_app).setOnClickListener(v -> finishAffinity());
    }
}
