/*
 * An empty AppCompatActivity base that only forwards onCreate to its superclass and adds no
 * behavior of its own.
 */
package com.mirabex.pakarmyjobs.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
