/*
 * Puts a PublicationFragment into the content area on first launch only.
 */
package com.zalrinex.apps.UI.Main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrinex.apps.UI.Main.Publication.PublicationFragment;

/**
 * The launcher: shows the publication screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PublicationFragment()).commit();
        }
    }
}
