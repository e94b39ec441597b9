/*
 * Wraps one Bitmap with a list of bindings, each a key paired with a target, and links ImageViews
 * to it through a view tag. displayInto shows the bitmap in a view. It also detaches the view from
 * the CachedBitmap its tag named before, tags the view with this instance and records a binding.
 * unbind, removeBinding and clear drop bindings and blank the affected ImageViews. recycleIfEmpty
 * and clear free the bitmap, after which getBitmap returns null and the size getters return 0.
 */
package com.alterel.bitmapcache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.List;

public class CachedBitmap {
    private static final String TAG = "UBitmap";
    /**
     * View tag key under which an ImageView stores the CachedBitmap it currently shows;
     * displayInto reads it and clearTarget resets it to null.
     */
    private static final int TAG_KEY = 0x7f000000;
    /**
     * Holds BitmapBinding entries; the loops below skip or remove null entries, and bind never
     * appends a second entry with the same key and target.
     */
    private List bindings = new LinkedList();
    private Bitmap bitmap = null;
    private String key = "";

    public CachedBitmap(Bitmap bitmap, int bindingKey, String key) {
        // A non-negative key seeds a binding with a null target, so recycleIfEmpty sees a
        // non-empty list before any view is attached.
        this.bind(bindingKey, null);
        this.bitmap = bitmap;
        this.key = key;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }


    /**
     * Adds a binding unless the same key and target is already listed; a real target first
     * replaces a null-target placeholder under the same key. Example: list [(5,null)], bind(5,
     * view) marks index 0, finds no exact match, removes index 0 and appends (5,view). Negative
     * keys are ignored.
     */
    void bind(int bindingKey, Object target) {
        if (bindingKey < 0) {
            return;
        }

        boolean contains = false;
        boolean containsNullTarget = false;
        int nullTargetIndex = -1;

        int size = this.bindings.size();
        for (int i = 0; i < size; ++i) {
            BitmapBinding binding = (BitmapBinding) this.bindings.get(i);
            if (binding == null) {
                continue;
            }
            if (target != null && bindingKey == binding.key
                && binding.target == null) {
                // Found a binding whose target is null.
                containsNullTarget = true;
                nullTargetIndex = i;
            }
            if (bindingKey == binding.key && target == binding.target) {
                // Found an existing binding for this key and target.
                contains = true;
                break;
            }
        }

        // Removal waits until the scan ends so indices stay valid during the loop; only the last
        // placeholder seen before any exact match is removed.
        if (containsNullTarget && nullTargetIndex >= 0) {
            this.bindings.remove(nullTargetIndex);
        }

        if (contains == false) {
            this.bindings.add(new BitmapBinding(this, bindingKey, target));
        }
    }



    /**
     * Removes every binding under the key, blanking each ImageView target and sweeping out null
     * entries on the way. Returns true when the list ends up empty, and false for a negative key
     * or when other keys remain.
     */
    boolean unbind(int bindingKey) {
        if (bindingKey < 0) {
            return false;
        }

        int index = 0;

        // index advances only when nothing was removed, because a removal shifts the next entry
        // into the current slot.
        for (int size = this.bindings.size(); index < size;) {
            BitmapBinding binding = (BitmapBinding) this.bindings.get(index);
            if (binding == null) {
                this.bindings.remove(index);
                --size;
            } else if (bindingKey == binding.key) {
                clearTarget(binding.target);
                this.bindings.remove(index);
                --size;
            } else {
                ++index;
            }
        }

        if (this.bindings.size() <= 0) {
            return true;
        }
        return false;
    }


    /**
     * Frees the pixels only when no binding remains, the state unbind reports by returning true;
     * afterwards getBitmap returns null.
     */
    void recycleIfEmpty() {
        if ((this.bindings.size() <= 0) && (this.bitmap != null) && (!this.bitmap.isRecycled())) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }

    /**
     * Removes the first binding under the key whose target is this one or null, blanking it if it
     * is an ImageView, and stops there; null entries met before it are removed too. Returns false
     * on every path.
     */
    boolean removeBinding(int bindingKey, Object target) {
        if (bindingKey < 0) {
            return false;
        }

        int size = this.bindings.size();
        int i = 0;

        while (i < size) {
            BitmapBinding binding = (BitmapBinding) this.bindings.get(i);
            if (binding == null) {
                this.bindings.remove(i);
                --size;
            } else if ((bindingKey == binding.key)
                       && ((target == binding.target) || (binding.target == null))) {

                clearTarget(binding.target);
                this.bindings.remove(i);
                return false;
            } else {
                ++i;
            }
        }

        return false;
    }

    /**
     * Always removes entry 0, so size counts down to zero without an index; every ImageView target
     * is blanked before the bitmap is recycled.
     */
    public void clear() {
        for (int size = this.bindings.size(); 0 < size;) {
            BitmapBinding binding = (BitmapBinding) this.bindings.get(0);
            if (binding == null) {
                this.bindings.remove(0);
                --size;
            } else {
                clearTarget(binding.target);
                this.bindings.remove(0);
                --size;
            }
        }

        if ((this.bitmap != null) && (!this.bitmap.isRecycled())) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }

    /**
     * Moves the view to this instance. Unless both wrap the same Bitmap, the CachedBitmap named by
     * the view's tag drops its binding for this key and view. The view then shows this bitmap, is
     * tagged with this instance and is bound here. Null views and negative keys are ignored.
     */
    public void displayInto(ImageView imageView, int bindingKey) {
        if (imageView == null || bindingKey < 0) {
            return;
        }

        CachedBitmap cacheBitmap = (CachedBitmap) imageView.getTag(TAG_KEY);
        // When both wrap the same Bitmap, the old binding stays, so the view remains listed there
        // as well.
        if (cacheBitmap != null && cacheBitmap.bitmap != this.bitmap) {
            cacheBitmap.removeBinding(bindingKey, imageView);
        }

        imageView.setImageBitmap(this.bitmap);
        if (this.bitmap == null) {
            imageView.setImageBitmap(null);
        }

        imageView.setTag(TAG_KEY, this);

        bind(bindingKey, imageView);
    }

    /**
     * Same steps as the ImageView overload, applied to an AppIconImageView.
     */
    public void displayInto(final AppIconImageView imageView, final int bindingKey) {
        if (imageView == null || bindingKey < 0) {
            return;
        }

        CachedBitmap cacheBitmap = (CachedBitmap) imageView.getTag(TAG_KEY);
        if (cacheBitmap != null && cacheBitmap.bitmap != this.bitmap) {
            cacheBitmap.removeBinding(bindingKey, imageView);
        }

        imageView.setImageBitmap(this.bitmap);
        if (this.bitmap == null) {
            imageView.setImageBitmap(null);
        }

        imageView.setTag(TAG_KEY, this);

        bind(bindingKey, imageView);
    }

    /**
     * The size getters return 0 once the bitmap reference is null, as after recycleIfEmpty or
     * clear.
     */
    public int getWidth() {
        return (this.bitmap == null) ? 0 : this.bitmap.getWidth();
    }


    public int getHeight() {
        return (this.bitmap == null) ? 0 : this.bitmap.getHeight();
    }


    public int getRowBytes() {
        return (this.bitmap == null) ? 0 : this.bitmap.getRowBytes();
    }


    /**
     * A cleared reference counts as not recycled: after clear sets bitmap to null, this returns
     * false.
     */
    public boolean isRecycled() {
        return (this.bitmap == null) ? false : this.bitmap.isRecycled();
    }


    /**
     * Only ImageView targets are touched; null placeholders and other objects are skipped.
     * Clearing the tag stops the view from pointing back at this instance.
     */
    private void clearTarget(Object target) {
        if ((target != null) && ((target instanceof ImageView))) {
            ImageView imageView = (ImageView) target;
            imageView.setImageBitmap(null);
            imageView.setTag(TAG_KEY, null);
        }
    }
}
