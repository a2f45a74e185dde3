package com.selvivia.apps.boostcleanerlite.view.activity.base;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.selvivia.apps.boostcleanerlite.R;

/**
 * Screen with a toolbar, a fragment container and a bottom bar; subclasses swap the container's
 * fragment with loadNewFragment.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // The toolbar is found here, so showToolbar and getToolbar only work after onCreate.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    protected void showToolbar() {
        // The toolbar becomes the action bar only when a subclass calls this.
        setSupportActionBar(toolbar);
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Replaces the container's fragment with the given one under the tag, on the back stack when
     * addToBackStack is set.
     */
    protected void loadNewFragment(Fragment fragment, boolean addToBackStack, String tag) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .replace(R.id.flContainer, fragment, tag);
        if (addToBackStack) {
            // A back press then pops this transaction and restores the previous fragment.
            transaction.addToBackStack(tag);
        }
        // commit is asynchronous: the fragment shows once the main looper runs. Tests therefore
        // call Device.idle(0) after a swap.
        transaction.commit();
    }
}
