package app.session;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text widget.
 *
 * TextWidget is a ValueWidget wrapper for a String text.
 */
public class TextWidget extends ValueWidget {

    protected Font font;
    protected int textColor;

    /**
     * Creates a new text widget with background color.
     *
     * @param canvas the canvas for this widget
     * @param x horizontal position
     * @param y vertical position
     * @param width width in pixels
     * @param height height in pixels
     * @param text initial text
     * @param alignment text alignment
     * @param font text font
     * @param backgroundColor background color
     * @param textColor text color
     */
    public TextWidget(Canvas canvas, int x, int y, int width, int height,
                        Object text, short alignment, Font font,
                        int backgroundColor, int textColor) {
        this(canvas, x, y, width, height, text, alignment, font,
             backgroundColor, textColor, backgroundColor);
    }

    /**
     * Creates a new text widget with separate colors.
     *
     * @param canvas the canvas for this widget
     * @param x horizontal position
     * @param y vertical position
     * @param width width in pixels
     * @param height height in pixels
     * @param text initial text
     * @param alignment text alignment
     * @param font text font
     * @param backgroundColor background color
     * @param textColor text color
     * @param borderColor border color
     */
    public TextWidget(Canvas canvas, int x, int y, int width, int height,
                        Object text, short alignment, Font font,
                        int backgroundColor, int textColor, int borderColor) {
        super(canvas, x, y, width, height, text, alignment, backgroundColor, borderColor);
        this.font = font;
        this.textColor = textColor;
    }

    /**
     * Sets the text to display.
     *
     * @param text new text
     */
    public void setText(String text) {
        if (value != null && text != null && value.toString().equals(text)) {
        } else if (value == null && text == null) {
        } else {
            setValue(text);
        }
    }

    /**
     * Sets text color.
     *
     * @param textColor color value
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Returns text color.
     *
     * @return text color
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * Returns the current text.
     *
     * @return current text
     */
    public String getText() {
        return this.value == null ? null : this.value.toString();
    }

    /**
     * Sets font properties.
     *
     * @param face font face
     * @param style font style
     * @param size font size
     */
    public void setFont(int face, int style, int size) {
        this.font = Font.getFont(face, style, size);
    }

    /**
     * Returns the current font.
     *
     * @return font
     */
    public Font getFont() {
        return font;
    }

    @Override
    public void paint(Graphics g) {
        if (g == null) {
            return;
        }

        g.setColor(backgroundColor);
        g.fillRect(x, y, width, height);

        if (value != null) {
            g.setColor(textColor);
            g.setFont(font);

            int remX = 2;

            if (alignment == ALIGN_CENTER) {
                remX = (width - font.stringWidth(value.toString())) / 2;
            } else if (alignment == ALIGN_RIGHT) {
                remX = width - font.stringWidth(value.toString()) - 2;
            }
            int remY = (height - font.getHeight()) / 2;

            g.drawString(value.toString(), x + remX, y + remY, Graphics.LEFT | Graphics.TOP);
        }

        drawBorders(g);
    }
}
