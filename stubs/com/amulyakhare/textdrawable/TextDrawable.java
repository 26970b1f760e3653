/*
 * Stand-in written for this project: no registry here serves the text drawable library, so this is
 * small code of our own with only what the app calls, TextDrawable.builder().buildRound(text, color).
 */
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A filled circle of the given colour with the text drawn in white at its centre. It has no size
 * of its own and fills the bounds it is given.
 */
public class TextDrawable extends ShapeDrawable {

    private final String text;
    private final Paint textPaint;

    private TextDrawable(String text, int color) {
        super(new OvalShape());
        this.text = text;
        getPaint().setColor(color);
        getPaint().setAntiAlias(true);
        setIntrinsicWidth(-1);
        setIntrinsicHeight(-1);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // Half the shorter side keeps a letter well inside the circle.
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        // Moving the baseline by half of (ascent + descent) centres the glyphs vertically.
        float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, bounds.centerX(), y, textPaint);
    }

    public static class Builder {

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(text, color);
        }
    }
}
