/*
 * Draws app icon bitmaps in a two-by-two grid of MAX_ICONS cells, sized from the view width alone.
 * addPackage and setPackages change the package list under the view's own lock and then start a
 * new IconLoadRunnable thread. onDraw reads the icons list under the same lock, so both lists are
 * shared with that thread through synchronized(this).
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class IconView extends View {
    public static final int MAX_ICONS = 4;
    private Paint strokePaint;
    private float iconSize;
    private float spacing;
    private float viewWidth;
    ArrayList packages;
    ArrayList icons;
    
    public IconView (Context context) {
        this(context, null);
    }
    
    public IconView (Context context, AttributeSet attrs) {
        super(context, attrs);
        
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(20);
        
        iconSize = 0;
        spacing = 0;
        viewWidth = 0;
        
        packages = new ArrayList();
        icons = new ArrayList();
    }
    
    public int getPackageCount() {
        return packages.size();
    }
    
    public void addPackage(String packageName) {
        synchronized (this) {
            packages.add(packageName);
        }
        
        refreshIcons();
    }
    
    public void setPackages(ArrayList packages) {
        synchronized (this) {
            // The caller's list is kept as it is, not copied, so the view sees any later changes
            // the caller makes to it.
            this.packages = packages;
        }
        
        refreshIcons();
    }
    
    private void refreshIcons() {
        new Thread(new IconLoadRunnable(this)).start();
    }
    
    public static Drawable loadAppIcon(Context context, String packageName) {
        Drawable d = null;
        
        // Returns null when the context is null or the package is not found; the lookup error is
        // only printed.
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                d = pm.getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        
        return d;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        
        viewWidth = getWidth();
        
        synchronized (this) {
            for (int i = 0; i < icons.size(); i++) {   
                // Each bitmap is drawn whole (boundsOf) and scaled into its grid cell.
                canvas.drawBitmap((Bitmap) icons.get(i), boundsOf((Bitmap) icons.get(i)), gridCell(i), null);
            }   
        }
        
    }
    
    private Rect boundsOf(Bitmap i) {
        return new Rect(0, 0, i.getWidth(), i.getHeight());
    }
    
    /**
     * Example: a width of 150 gives spacing 10 and iconSize (150 − 3·10)/2 = 60. Position 3 is row
     * 1, column 1, so its cell runs from 80 to 140 on both axes.
     */
    private RectF gridCell(int pos) {
        int gridRow = pos / (int) Math.sqrt(MAX_ICONS);
        int gridCol = pos % (int) Math.sqrt(MAX_ICONS);
        
        spacing = viewWidth / 15;
        iconSize = (viewWidth - spacing * ((int) Math.sqrt(MAX_ICONS) + 1)) / (float) Math.sqrt(MAX_ICONS);
        float left      = gridCol * (iconSize + spacing) + spacing, 
              top       = gridRow * (iconSize + spacing) + spacing, 
              right     = gridCol * (iconSize + spacing) + spacing + iconSize, 
              bottom    = gridRow * (iconSize + spacing) + spacing + iconSize;
        
        return new RectF(left, top, right, bottom);
    } 
}
