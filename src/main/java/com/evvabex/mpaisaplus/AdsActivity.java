/*
 * Declares a screen that adds nothing to AppCompatActivity's default behavior.
 */
package com.evvabex.mpaisaplus;

import android.support.v7.app.AppCompatActivity;

public class AdsActivity extends AppCompatActivity {
}
