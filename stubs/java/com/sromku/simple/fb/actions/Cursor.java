// Stand-in for the Simple Facebook library (not the real library): the paging cursor of a Graph
// list; next() fetches the following page into the same listener.
package com.sromku.simple.fb.actions;

public class Cursor {
    private final Runnable fetchNextPage;

    /** fetchNextPage is null when there is no next page. */
    public Cursor(Runnable fetchNextPage) {
        this.fetchNextPage = fetchNextPage;
    }

    public boolean hasNext() {
        return fetchNextPage != null;
    }

    /** Fetches the next page; does nothing when there is none. */
    public void next() {
        if (fetchNextPage != null) {
            fetchNextPage.run();
        }
    }
}
