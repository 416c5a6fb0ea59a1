package app.session;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Base value widget class.
 *
 * ValueWidget generalizes various wrappers of drawable property values.
 * ValueWidget defines common painting properties like alignment,
 * background and border color.
 */
public abstract class ValueWidget extends Widget {

    protected short alignment = ALIGN_LEFT;
    protected int backgroundColor;
    protected int borderColor;
    protected boolean borderLeft = false;
    protected boolean borderRight = false;
    protected boolean borderTop = false;
    protected boolean borderBottom = false;
    protected Object value;
    public static int drawCount = 0;

    /**
     * Creates a new value widget with basic properties.
     *
     * @param canvas the canvas for this widget
     * @param x horizontal position
     * @param y vertical position
     * @param width width in pixels
     * @param height height in pixels
     * @param value the value to display
     * @param alignment text/image alignment
     * @param color color used for background and border
     */
    public ValueWidget(Canvas canvas, int x, int y, int width, int height,
                        Object value, short alignment, int color) {
        this(canvas, x, y, width, height, value,
             alignment, color, color);
    }

    /**
     * Creates a new value widget with separate colors.
     *
     * @param canvas the canvas for this widget
     * @param x horizontal position
     * @param y vertical position
     * @param width width in pixels
     * @param height height in pixels
     * @param value the value to display
     * @param alignment text/image alignment
     * @param backgroundColor color for background
     * @param borderColor color for borders
     */
    public ValueWidget(Canvas canvas, int x, int y, int width, int height,
                        Object value, short alignment,
                        int backgroundColor, int borderColor) {
        super(canvas, x, y, width, height);
        this.value = value;
        this.alignment = alignment;
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
    }

    /**
     * Sets the alignment for displayed value.
     *
     * @param alignment new alignment
     */
    public void setAlignment(short alignment) {
        this.alignment = alignment;
    }

    /**
     * Sets the background color.
     *
     * @param backgroundColor new background color
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Returns the background color.
     *
     * @return background color
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Sets the border color.
     *
     * @param borderColor new border color
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * Returns the border color.
     *
     * @return border color
     */
    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Defines which borders should be drawn.
     *
     * @param top true to draw top border
     * @param right true to draw right border
     * @param bottom true to draw bottom border
     * @param left true to draw left border
     */
    public void setBorders(boolean top, boolean right, boolean bottom, boolean left) {
        this.borderTop = top;
        this.borderRight = right;
        this.borderBottom = bottom;
        this.borderLeft = left;
    }

    /**
     * Sets the value and repaints the widget.
     *
     * @param value new value
     */
    public void setValue(Object value) {
        this.value = value;
        repaint();
    }

    /**
     * Sets the value without repainting.
     *
     * @param value new value
     */
    public void setValueQuiet(Object value) {
        this.value = value;
    }

    /**
     * Returns the currently assigned value.
     *
     * @return the value object
     */
    public Object getValue() {
        return value;
    }

    /**
     * Draws widget borders with configured colors.
     *
     * @param graphics the graphics context
     */
    protected final void drawBorders(Graphics graphics) {
        graphics.setColor(borderColor);

        if (borderTop) {
            graphics.drawLine(x, y, x + width - 1, y);
        }
        if (borderLeft) {
            graphics.drawLine(x, y, x, y + height - 1);
        }
        if (borderRight) {
            graphics.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
        }
        if (borderBottom) {
            graphics.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
        }
    }
}
