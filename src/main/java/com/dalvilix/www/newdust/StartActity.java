/*
 * Activity whose only behavior is the base creation followed by showing the activity_start_actity
 * layout.
 */
package com.dalvilix.www.newdust;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class StartActity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_actity);
    }
}
