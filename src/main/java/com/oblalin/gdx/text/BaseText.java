/*
 * Draws a string with a shared BitmapFont as a scene actor and sizes the actor from a GlyphLayout
 * of that string. This actor's scale and markup settings are kept in its own BitmapFontData and
 * copied into the font's data only while laying out or drawing, then put back, so other users of
 * the same font keep their settings. The text, wrap, scale and markup setters each call
 * sizeChanged, which lays out the glyphs and stores the measured size; getWidth and getHeight
 * multiply that size by the actor scale.
 */
package com.oblalin.gdx.text;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;
import com.oblalin.gdx.actor.BaseActor;

public class BaseText extends BaseActor {

    private int alignment = Align.left;
    private BitmapFont bitmapFont;
    private String text;
    private int wrapWidth;
    private GlyphLayout glyphLayout = new GlyphLayout();
    /**
     * Holds only this actor's scaleX, scaleY and markupEnabled; it is never handed to the font,
     * its fields are copied into the font's own data.
     */
    private BitmapFontData fontData = new BitmapFontData();
    private float calculatedWidth, calculatedHeight;

    public BaseText(BitmapFont bitmapFont, float x, float y, String text) {
        super(x, y);
        this.bitmapFont = bitmapFont;
        setText(text);
    }

    public BaseText(BitmapFont bitmapFont, float x, float y) {
        this(bitmapFont, x, y, "");
    }

    private void updateGlyphs() {
        // Wrapping is on only for a positive wrapWidth, so the default of 0 keeps each line of
        // text unwrapped.
        glyphLayout.setText(bitmapFont, text, getColor(), wrapWidth, alignment, wrapWidth > 0);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Update font properties
        Color origColor = bitmapFont.getColor().cpy();

        BitmapFontData origData = bitmapFont.getData();
        float origScaleX = origData.scaleX;
        float origScaleY = origData.scaleY;
        boolean origMarkupEnabled = origData.markupEnabled;

        Color color = getColor();
        // The parent alpha is multiplied in, e.g. a parent alpha of 0.5 and an actor alpha of 0.8
        // draw at 0.4.
        float alpha = parentAlpha * color.a;

        bitmapFont.setColor(color.r, color.g, color.b, alpha);
        origData.scaleX = fontData.scaleX;
        origData.scaleY = fontData.scaleY;
        origData.markupEnabled = fontData.markupEnabled;

        // Draw glyphs
        updateGlyphs();
        // The layout is redone after the scale is swapped in so the glyphs match it; y is the top
        // of the text, e.g. y 100, originY 0 and height 20 draw from 120.
        bitmapFont.draw(batch, glyphLayout, getX() - getOriginX(), getY() - getOriginY() + getHeight());

        // Restore font properties
        bitmapFont.setColor(origColor.r, origColor.g, origColor.b, origColor.a);
        origData.scaleX = origScaleX;
        origData.scaleY = origScaleY;
        origData.markupEnabled = origMarkupEnabled;

        // Children get the parent alpha, as Group.drawChildren multiplies in this actor's alpha.
        super.draw(batch, parentAlpha);
    }

    public float getHeight() {
        return calculatedHeight * getScaleY();
    }

    public float getWidth() {
        return calculatedWidth * getScaleX();
    }

    public float getTop() {
        return getBottom() + getHeight();
    }

    public float getRight() {
        return getLeft() + getWidth();
    }

    public float getBottom() {
        return getY() - getOriginY();
    }

    public float getLeft() {
        return getX() - getOriginX();
    }

    @Override
    protected void sizeChanged() {
        // Skips layout while no font is set; the constructor sets the font before setText triggers
        // the first layout.
        if (bitmapFont != null) {
            // Update bitmap font properties
            BitmapFontData origData = bitmapFont.getData();

            boolean origMarkupEnabled = origData.markupEnabled;
            // Only markup is swapped in here, not scale, so the stored size uses the font's own
            // scale and the getters apply the actor scale.
            origData.markupEnabled = fontData.markupEnabled;

            updateGlyphs();

            // Update size
            calculatedWidth = glyphLayout.width;
            calculatedHeight = glyphLayout.height;

            // Restore font properties
            origData.markupEnabled = origMarkupEnabled;
        }

        super.sizeChanged();
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        // Keeps the drawing scale in step with the actor scale so drawn text matches getWidth and
        // getHeight.
        fontData.setScale(scaleX, scaleY);
        sizeChanged();
    }

    @Override
    public void setScale(float scaleXY) {
        super.setScale(scaleXY);
        fontData.setScale(scaleXY);
        sizeChanged();
    }

    @Override
    public void setScaleX(float scaleX) {
        super.setScaleX(scaleX);
        fontData.scaleX = scaleX;
        sizeChanged();
    }

    @Override
    public void setScaleY(float scaleY) {
        super.setScaleY(scaleY);
        fontData.scaleY = scaleY;
        sizeChanged();
    }

    public void setAlignment(int alignment) {
        // No relayout here; draw lays out again, so the new alignment shows on the next frame.
        this.alignment = alignment;
    }

    public int getAlignment() {
        return alignment;
    }

    public BitmapFont getBitmapFont() {
        return bitmapFont;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        sizeChanged();
    }

    public int getWrapWidth() {
        return wrapWidth;
    }

    /** @param wrapWidth Width at which the text wraps, or less than or equal to 0 to disable word wrapping. */
    public void setWrapWidth(int wrapWidth) {
        this.wrapWidth = wrapWidth;
        sizeChanged();
    }

    public boolean isMarkupEnabled() {
        return fontData.markupEnabled;
    }

    public void setMarkupEnabled(boolean isMarkupEnabled) {
        fontData.markupEnabled = isMarkupEnabled;
        sizeChanged();
    }
}
