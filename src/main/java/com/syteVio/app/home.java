/*
 * Shows the home layout and has no logic of its own.
 */
package com.syteVio.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class home extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
    }
}
