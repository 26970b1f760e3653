/*
 * Adds action bar handling to ADSActivity. MenuActivity keeps a plain title bar, and every other
 * activity gets an up arrow that closes it. When a scroll view reports scroll gestures to this
 * activity, an upward scroll hides the action bar and a downward one shows it again.
 */
package com.oblenia.conversation.parent;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.oblenia.conversation.MenuActivity;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

public class BASEActivity extends ADSActivity implements ObservableScrollViewCallbacks {

    /**
     * Refers to the activity itself, so subclasses can pass it wherever a Context is needed.
     */
    protected Context context = this;

    /**
     * Assumes the activity has a support action bar; getSupportActionBar returns null otherwise
     * and these calls would throw.
     */
    public void restoreActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        if (!(this instanceof MenuActivity)) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        restoreActionBar();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes the activity, and the event still passes on to super.
        if (id == android.R.id.home && !(this instanceof MenuActivity)) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    /**
     * Only UP and DOWN change the bar, and only when it is in the other state; STOP and null leave
     * it as it is.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        ActionBar actionBar = getSupportActionBar();
        if (scrollState == ScrollState.UP) {
            if (actionBar.isShowing()) {
                actionBar.hide();
            }
        } else if (scrollState == ScrollState.DOWN) {
            if (!actionBar.isShowing()) {
                actionBar.show();
            }
        }
    }
}
