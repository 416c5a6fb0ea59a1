package app.session;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Base UI widget class.
 *
 * Widget defines common properties like size and position,
 * and provides abstract method for painting.
 *
 * It can also check whether a point lies inside its bounds with contains().
 */
public abstract class Widget {

    public static final short ALIGN_CENTER = 0;
    public static final short ALIGN_LEFT = 1;
    public static final short ALIGN_RIGHT = 2;

    protected Canvas canvas;
    protected int width;
    protected int height;
    protected int x;
    protected int y;
    public static int paintCount = 0;

    /**
     * Creates a new widget attached to a canvas.
     *
     * @param canvas the canvas for this widget
     */
    public Widget(Canvas canvas) {
        this(canvas, 0, 0, 0, 0);
    }

    /**
     * Creates a new widget with canvas and bounds.
     *
     * @param canvas the canvas for this widget
     * @param x horizontal position
     * @param y vertical position
     * @param width width in pixels
     * @param height height in pixels
     */
    public Widget(Canvas canvas, int x, int y, int width, int height) {
        this.canvas = canvas;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Sets widget size.
     *
     * @param width new width
     * @param height new height
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        repaint();
    }

    /**
     * Returns widget width.
     *
     * @return width value
     */
    public int getWidth() {
        return width;
    }

    /**
     * Returns widget height.
     *
     * @return height value
     */
    public int getHeight() {
        return height;
    }

    /**
     * Sets widget position.
     *
     * @param x horizontal position
     * @param y vertical position
     */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Returns widget X position.
     *
     * @return X coordinate
     */
    public int getX() {
        return x;
    }

    /**
     * Returns widget Y position.
     *
     * @return Y coordinate
     */
    public int getY() {
        return y;
    }

    /**
     * Sets widget bounds on screen.
     *
     * @param x horizontal position
     * @param y vertical position
     * @param width width in pixels
     * @param height height in pixels
     */
    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Returns attached canvas.
     *
     * @return the canvas
     */
    public Canvas getCanvas() {
        return canvas;
    }

    /**
     * Sets the canvas for this widget.
     *
     * @param canvas the canvas
     */
    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Forces widget redraw on screen.
     */
    public void repaint() {
        canvas.repaint(x, y, width, height);
    }

    /**
     * Draws widget content.
     *
     * @param g the graphics context
     */
    public abstract void paint(Graphics g);

    /**
     * Checks whether the point is inside widget bounds.
     *
     * @param px pixel X
     * @param py pixel Y
     * @return true if inside bounds
     */
    public final boolean contains(int px, int py) {
        return (py >= y && py < y + height && px >= x && px < x + width);
    }
}
