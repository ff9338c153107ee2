/*
 * The row list is built in doInBackground, off the main thread. Missing columns are filled and the
 * list is posted in onPostExecute, on the main thread, so the row objects are changed only there.
 * The three inputs are fixed at construction.
 */
package com.zenbefen.android.factory.bean;

import android.os.AsyncTask;

import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;

/**
 * Hands the read-aloud service the rows to read, from first on and without ads: the bus event
 * ("ReadNewsService", "readlist"); rows without a column get columnId.
 */
public class Mix11NewsAsyncTask extends AsyncTask<Void, Void, ArrayList> {
    private final ItemBaseBean first;
    private final ArrayList items;
    private final String columnId;

    public Mix11NewsAsyncTask(ItemBaseBean first, ArrayList items, String columnId) {
        this.first = first;
        this.items = items;
        this.columnId = columnId;
    }

    @Override
    protected ArrayList doInBackground(Void... voids) {
        // indexOf returns -1 when first is not in items, and max turns that into 0, so reading
        // starts at the top: if first is missing from 5 rows, all 5 are kept.
        int start = Math.max(items.indexOf(first), 0);
        // Copies the tail into a new list, so removing ads below never changes items itself.
        ArrayList rows = new ArrayList(items.subList(start, items.size()));
        // Walks all of items, not only the tail. remove(Object) drops one matching entry if
        // present, so an ad lying before start is simply not found.
        for (Object row : items) {
            if (row instanceof ItemBaseBean && ((ItemBaseBean) row).isAd()) {
                rows.remove(row);
            }
        }
        return rows;
    }

    @Override
    protected void onPostExecute(ArrayList rows) {
        for (Object row : rows) {
            // Every row is cast to ItemBaseBean, so any other type left in the list throws
            // ClassCastException. A null column and an empty one both count as missing.
            if (((ItemBaseBean) row).getColumn_id() == null || ((ItemBaseBean) row).getColumn_id().isEmpty()) {
                ((ItemBaseBean) row).setColumn_id(columnId);
            }
        }
        EventUtil.getInstance().post("ReadNewsService", "readlist", rows);
    }
}
