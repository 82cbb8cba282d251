/*
 * Maps a key to a drawable by finding the first keyword contained in it, ignoring case, and
 * building the item at the same index through the subclass's createDrawable. keywords and items
 * are parallel arrays that are set separately. The last matched keyword and a soft reference to
 * its drawable let a repeated match reuse that drawable until memory pressure clears it. loadAsync
 * runs the same lookup as a task on TaskExecutor and passes the result, possibly null, to the
 * callback.
 */
package com.talvetra.momo.android.view.easteregg;

import android.graphics.drawable.Drawable;

import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.momo.util.StringUtils;

import java.lang.ref.SoftReference;

public abstract class DrawableLoader<D> {
    protected SoftReference<Drawable> cachedDrawable;
    protected String[] keywords;
    protected D[] items;
    protected String lastKey;

    protected abstract Drawable createDrawable(D item);

    public boolean loadAsync(String key, DrawableLoadCallback callback) {
        TaskExecutor.execute(2, new LoadTask(key, callback));
        return true;
    }

    /**
     * Example: key "Happy CAKE day" matches target "cake" because both sides are lower-cased
     * first.
     */
    protected boolean matches(String key, String target) {
        return key.toLowerCase().contains(target.toLowerCase());
    }

    /**
     * Returns the index of the first keyword contained in the key, -2 if that keyword
     * is the last one matched and its drawable is still cached, or -1 if none matches.
     */
    public int findIndex(String key) {
        if (!StringUtils.isNotEmpty((CharSequence) key)
                || keywords == null
                || keywords.length <= 0) {
            return -1;
        }
        int index = 0;
        for (String needle : keywords) {
            if (StringUtils.isNotEmpty((CharSequence) needle) && matches(key, needle)) {
                if (needle.equals(lastKey) && cachedDrawable != null && cachedDrawable.get() != null) {
                    return -2;
                }
                // A match on a different keyword replaces lastKey and drops the cache, so
                // getDrawable builds a fresh drawable.
                lastKey = needle;
                cachedDrawable = null;
                return index;
            }
            ++index;
        }
        return -1;
    }

    public Drawable getDrawable(String key) {
        int idx = findIndex(key);
        if (idx == -2 && cachedDrawable != null && cachedDrawable.get() != null) {
            return cachedDrawable.get();
        }
        Drawable drawable = null;
        // The length check stops a keywords array longer than items from indexing past the end; a
        // null item yields null.
        if (idx >= 0 && items != null && items.length > idx) {
            D item = items[idx];
            if (item != null) {
                drawable = createDrawable(item);
                // The cache is replaced even when createDrawable returns null. A null referent
                // makes later lookups rebuild the drawable instead of returning -2.
                cachedDrawable = new SoftReference<>(drawable);
            }
        }
        return drawable;
    }

    protected void dispatchDrawable(DrawableLoadCallback callback, Drawable drawable) {
        if (callback != null) {
            callback.onDrawableLoaded(drawable);
        }
    }

    public void setItems(D[] items) {
        this.items = items;
    }

    public void setKeys(String[] keys) {
        this.keywords = keys;
    }

    @Override
    public boolean equals(Object obj) {
        // All instances of the same concrete class compare equal, so hash-based collections treat
        // loaders of one subclass as duplicates.
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        return obj.getClass().equals(getClass());
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }

    protected class LoadTask implements Runnable {
        String key;
        DrawableLoadCallback callback;

        LoadTask(String key, DrawableLoadCallback callback) {
            this.key = key;
            this.callback = callback;
        }

        @Override
        public void run() {
            Drawable drawable = getDrawable(key);
            dispatchDrawable(callback, drawable);
        }
    }
}
