/*
 * Handles every touch event from the letter bar. Up and cancel end the gesture, and any other
 * action, such as down or move, updates the floating letter and scrolls the list.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.MotionEvent;
import android.view.View;

import com.galrotix.cloudmobilenew.lib.TextTouchListener;

/**
 * The user list's letter bar: while a letter is touched it floats that letter and scrolls the list
 * to the first user under it; lifting the finger hides the floating letter.
 */
class LetterTouchListener implements TextTouchListener {
    final ForwardUserFragment owner;

    LetterTouchListener(ForwardUserFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onTextTouched(MotionEvent event, String text) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Cancel is treated like up, so the floating letter doesn't stay on screen when the
            // gesture is taken away.
            owner.floatLetter.setVisibility(View.GONE);
            return;
        }
        owner.floatLetter.setText(text);
        owner.floatLetter.setVisibility(View.VISIBLE);
        owner.scrollToLetter(text);
    }
}
