package app.session;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Image widget.
 *
 * ImageWidget is a ValueWidget wrapper for a Image value.
 */
public class ImageWidget extends ValueWidget {

    protected int paddingX = 2;
    protected int paddingY = 2;

    /**
     * Creates a new image widget.
     *
     * @param canvas the canvas for this widget
     * @param x horizontal position
     * @param y vertical position
     * @param width width in pixels
     * @param height height in pixels
     * @param image image to display
     * @param alignment image alignment
     * @param color color used for background and border
     */
    public ImageWidget(Canvas canvas, int x, int y, int width, int height,
                       Image image, short alignment, int color) {
        this(canvas, x, y, width, height, image, alignment, color, color);
    }

    /**
     * Creates a new image widget with separate colors.
     *
     * @param canvas the canvas for this widget
     * @param x horizontal position
     * @param y vertical position
     * @param width width in pixels
     * @param height height in pixels
     * @param image image to display
     * @param alignment image alignment
     * @param backgroundColor background color
     * @param borderColor border color
     */
    public ImageWidget(Canvas canvas, int x, int y, int width, int height,
                       Image image, short alignment, int backgroundColor, int borderColor) {
        super(canvas, x, y, width, height, image, alignment, backgroundColor, borderColor);
    }

    /**
     * Sets image padding in pixels.
     *
     * @param px horizontal padding
     * @param py vertical padding
     */
    protected void setPadding(final int px, final int py) {
        this.paddingX = px;
        this.paddingY = py;
    }

    /**
     * Returns horizontal padding.
     *
     * @return padding X
     */
    protected int getPaddingX() {
        return paddingX;
    }

    /**
     * Returns vertical padding.
     *
     * @return padding Y
     */
    protected int getPaddingY() {
        return paddingY;
    }

    @Override
    public void paint(Graphics g) {
        if (g == null) {
            return;
        }

        g.setColor(backgroundColor);
        g.fillRect(x, y, width, height);

        if (value != null && value instanceof Image) {
            Image img = (Image) value;

            int remX = paddingX;
            int remY = paddingY;

            if (alignment == ALIGN_CENTER) {
                remX = (width - img.getWidth()) / 2;
            } else if (alignment == ALIGN_RIGHT) {
                remX = width - img.getWidth() - paddingX;
            }

            g.drawImage(img, x + remX, y + remY, Graphics.LEFT | Graphics.TOP);
        }

        drawBorders(g);
    }
}
