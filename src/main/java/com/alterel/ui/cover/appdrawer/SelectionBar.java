/*
 * Draws a vertical index strip. The section strings are split into equal slices of the view's
 * height: '@' and '}' slices show bitmaps decoded on first use, '{' shows "#", and any other
 * string is drawn as centered text. Touches map their y position to a slice, and the
 * AppSelectionListener hears each newly entered slice's string until the finger lifts. setContent
 * supplies the strings without redrawing, setSelectedItems chooses which strings draw highlighted,
 * and releaseUnusedBitmaps recycles icons whose marker the selection lacks, leaving onDraw to
 * decode them again when needed.
 */
package com.alterel.ui.cover.appdrawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.ArraySet;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alterel.launcher.DisplayUtils;
import com.alterel.locker.R;

public class SelectionBar extends View {

    private String[] sections;
    /**
     * Slice last reported to the listener; -1 while no touch is tracked.
     */
    private int selectedIndex = -1;
    private AppSelectionListener listener;
    private Paint paint = new Paint();
    /**
     * Strings drawn in the active color or with the active icon; null means none are highlighted.
     */
    private ArraySet selectedSections;
    /**
     * Only the two-argument constructor replaces this 20 with 12 dp and sets both colors; the
     * other constructors keep 20 and leave both colors at 0, which is fully transparent.
     */
    private int textSize = 20;
    private int selectedColor;
    private int normalColor;
    private Bitmap recentNormalIcon;
    private Bitmap wildcardNormalIcon;
    private Bitmap recentActiveIcon;
    private Bitmap wildcardActiveIcon;

    public SelectionBar(Context context) {
        super(context);
    }

    public SelectionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // White at alpha 203 for highlighted letters and at alpha 76 for the rest.
            selectedColor = Color.argb(203, 255, 255, 255);
            normalColor = Color.argb(76, 255, 255, 255);
            textSize = DisplayUtils.dipToPx(getContext(), 12.0f);
        } catch (Exception e) {
        }
    }

    public SelectionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setContent supplies a non-empty array.
        if (this.sections == null || this.sections.length == 0) {
            return;
        }
        int h = getHeight();
        int w = getWidth();

        // Integer division: a height of 1000 with 27 sections gives 37 px slices and leaves 1 px
        // unused at the bottom.
        int singleHeight = h / this.sections.length;

        for (int i = 0; i < this.sections.length; ++i) {
            boolean selected = selectedSections == null ? false : selectedSections.contains(sections[i]);
            paint.setAntiAlias(true);

            // Only the first character decides what kind of slice is drawn.
            if (('@' == this.sections[i].charAt(0))) {
                // Both recent bitmaps are decoded together whenever the normal one is null,
                // including after releaseUnusedBitmaps recycled and cleared them.
                if (recentNormalIcon == null) {

                    recentNormalIcon = BitmapFactory.decodeResource(this.getResources(),
                            R.drawable.locker_appbox_icon_recent_normal);
                    recentActiveIcon = BitmapFactory.decodeResource(this.getResources(),
                            R.drawable.locker_appbox_icon_recent_active);
                }
                // Centers the bitmap in its slice, using the normal icon's width for both axes.
                int size = recentNormalIcon.getWidth();
                float point_x = (w - size) / 2;
                float point_y = (singleHeight - size) / 2 + singleHeight * i;
                canvas.drawBitmap(selected ? recentActiveIcon : recentNormalIcon, point_x, point_y, paint);
            } else if (('}' == this.sections[i].charAt(0))) {

                if (wildcardNormalIcon == null) {

                    wildcardNormalIcon = BitmapFactory.decodeResource(this.getResources(),
                            R.drawable.locker_appbox_icon_wildcard_normal);
                    wildcardActiveIcon = BitmapFactory.decodeResource(this.getResources(),
                            R.drawable.locker_appbox_icon_wildcard_active);
                }
                int wildcardSize = wildcardNormalIcon.getWidth();
                float point_x2 = (w - wildcardSize) / 2;
                float point_y2 = (singleHeight - wildcardSize) / 2 + singleHeight * i;
                canvas.drawBitmap(selected ? wildcardActiveIcon : wildcardNormalIcon, point_x2, point_y2, paint);
            } else {
                float px = w / 2;
                // A baseline at the slice's middle plus half the text size roughly centers the
                // glyphs vertically.
                float py = singleHeight * i + singleHeight / 2 + textSize / 2;

                paint.setColor(normalColor);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setTextSize(textSize);
                paint.setTextAlign(Paint.Align.CENTER);

                // Highlighted text switches to the brighter color and adds fake bold on top of the
                // bold typeface.
                if (selected) {
                    paint.setColor(selectedColor);
                    paint.setFakeBoldText(true);
                }

                if ('{' == this.sections[i].charAt(0)) {
                    canvas.drawText("#", px, py, paint);
                } else {
                    canvas.drawText(this.sections[i], px, py, paint);
                }
            }
            // Resetting after every slice keeps color, bold and text settings from carrying into
            // the next slice.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        // Slice index from y: with a height of 1000, 27 sections and y = 500, the value is 13.5,
        // cast to 13. A y past the bottom gives 27 or more and fails the range check, while a y
        // just above the top truncates toward zero and selects slice 0.
        final int position = sections == null ? -1 : (int) (y / (float) getHeight() * sections.length);

        switch (action) {
            // Lifting or cancelling only clears the tracked slice; the listener is not told.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedIndex = -1;
                break;
            default:
                // Reporting only on a change means that dragging within one slice notifies the
                // listener once.
                if (position != selectedIndex) {
                    if (position >= 0 && position < sections.length) {
                        if (listener != null) {
                            listener.onAppSelected(sections[position]);
                        }
                        selectedIndex = position;
                    }
                }
                break;
        }
        // Always consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }

    public void setContent(String[] charList) {
        // Keeps the caller's array as is and does not redraw; updateList calls invalidate
        // afterwards.
        sections = charList;
    }

    public void setSelectedItems(ArraySet sections) {
        // Replaces the highlight set and immediately frees the icons whose markers it does not
        // contain.
        selectedSections = sections;
        releaseUnusedBitmaps();
    }

    /**
     * Does nothing without a selection set. For each icon pair whose marker the set lacks, it
     * recycles the bitmaps, and onDraw decodes them again because it checks the normal icon for
     * null.
     */
    private void releaseUnusedBitmaps() {
        if (selectedSections != null) {
            if (!selectedSections.contains('}')) {
                if (wildcardNormalIcon != null) {
                    if (!wildcardNormalIcon.isRecycled()) {
                        wildcardNormalIcon.recycle();
                        wildcardNormalIcon = null;
                    }
                }
                if (wildcardActiveIcon != null) {
                    if (!wildcardActiveIcon.isRecycled()) {
                        wildcardActiveIcon.recycle();
                        wildcardActiveIcon = null;
                    }
                }

            }
            if (!selectedSections.contains('@')) {
                if (recentNormalIcon != null) {
                    if (!recentNormalIcon.isRecycled()) {
                        recentNormalIcon.recycle();
                        recentNormalIcon = null;
                    }
                }
                if (recentActiveIcon != null) {
                    if (!recentActiveIcon.isRecycled()) {
                        recentActiveIcon.recycle();
                        recentActiveIcon = null;
                    }
                }
            }

        }

    }

    /**
     * Receives the string of each newly touched slice; the controller attaches a
     * SectionLetterListener here.
     */
    public void setOnTouchingLetterChangedListener(AppSelectionListener listener) {
        this.listener = listener;
    }

}
