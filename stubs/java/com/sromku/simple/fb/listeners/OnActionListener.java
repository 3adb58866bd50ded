// Stand-in for the Simple Facebook library (not the real library): callbacks of a Graph request,
// plus the paging cursor that the request leaves on the listener.
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.actions.Cursor;

public abstract class OnActionListener<T> {
    private Cursor cursor;

    public void onThinking() {
    }

    public void onException(Throwable throwable) {
    }

    public void onFail(String reason) {
    }

    public void onComplete(T response) {
    }

    public boolean hasNext() {
        return cursor != null && cursor.hasNext();
    }

    /** The cursor of the last page received, or null before the first answer. */
    public Cursor getCursor() {
        return cursor;
    }

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }
}
