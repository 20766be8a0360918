/*
 * Opens a deep link: it takes the "url" query parameter of the incoming data URI, starts
 * WebViewActivity with it under "url", and finishes at once.
 */
package com.pribevo.kuaipin.activity.universal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pribevo.kuaipin.R;

/**
 * @Descrip 打开scheme（h5页面）
 */
public class SchemeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme);
        startActivity(new Intent(this,WebViewActivity.class).putExtra("url", getIntent().getData().getQueryParameter("url")));
        finish();
    }
}
