/*
 * Hosts the checks screen in the window's content area. Its options menu either swaps in the about
 * screen, which Back undoes, or pops up the about dialog.
 */
package com.elbetia.android.su.installer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.elbetia.android.su.installer.fragments.AboutDialogFragment;
import com.elbetia.android.su.installer.fragments.AboutFragment;
import com.elbetia.android.su.installer.fragments.AppletsFragment;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment already there, so adding one
        // only on a first start avoids two stacked copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new AppletsFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_about) {
            // Replacing with a back-stack entry lets Back pop the about screen and bring the
            // checks screen back, as MainActivityTest checks.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new AboutFragment()).addToBackStack(null).commit();
            return true;
        }
        if (item.getItemId() == R.id.menu_about_dialog) {
            AboutDialogFragment.newInstance().showAbout(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
