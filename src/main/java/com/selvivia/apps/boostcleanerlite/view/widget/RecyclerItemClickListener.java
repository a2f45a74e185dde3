/*
 * Watches touches that pass through a RecyclerView and reports a single tap to the listener, with
 * the tapped row and its adapter position. The gesture detector decides what counts as a tap.
 * Because the listener never claims events, scrolling and the rows' own handling go on as before.
 */
package com.selvivia.apps.boostcleanerlite.view.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a single tap on a RecyclerView row into onItemClick with the row's view and position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true only on a tap's up event makes the detector report true for just
                // that event, so one tap gives one click and a drag gives none.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View row = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (row != null && gestureDetector.onTouchEvent(e)) {
            // The position is passed on as the RecyclerView reports it, which can be NO_POSITION
            // for a row that is being removed.
            listener.onItemClick(row, recyclerView.getChildAdapterPosition(row));
        }
        // Returning false leaves the gesture with the RecyclerView and its children, so the
        // onTouchEvent below is never called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
