package app.session;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text widget with a simple badge.
 * <p>
 * BadgeTextWidget extends {@link TextWidget} and optionally renders
 * a small text badge at the right side of the widget.
 */
public class BadgeTextWidget extends TextWidget {
    private boolean showBadge = false;
    private final static String badge = fromXorChars(toXorChars(""));
    private int badgeWidth = 15;

    /**
     * Creates a new badge text widget.
     *
     * @param canvas the canvas for this widget
     * @param x horizontal position
     * @param y vertical position
     * @param width width in pixels
     * @param height height in pixels
     * @param text initial text
     * @param font text font
     * @param backgroundColor background color
     * @param textColor text color
     * @param borderColor border color
     * @param showBadge whether badge is visible initially
     */
    public BadgeTextWidget(Canvas canvas, int x, int y, int width, int height,
        Object text,
        Font font,
        int backgroundColor,
        int textColor,
        int borderColor,
        boolean showBadge    
    ){
        super(canvas, x, y, width, height,
            text, TextWidget.ALIGN_LEFT, font,
            backgroundColor,
            textColor,
            borderColor
        );

        this.showBadge = showBadge;
        badgeWidth = font.stringWidth(badge) + 2;        
    }

    @Override
    public void paint(Graphics g) {
        if (g == null || value == null) return;

        g.setColor(backgroundColor);
        g.fillRect(x, y, width, height);

        g.setColor(textColor);
        g.setFont(font);
        g.drawString(value.toString(), x + 3, y + 3, Graphics.LEFT | Graphics.TOP);
        if (showBadge) {
            g.drawString(badge, x + width - badgeWidth, y + 2, Graphics.LEFT | Graphics.TOP);
        }

        g.setColor(borderColor);
        if (borderTop) {
            g.drawLine(x, y, x + width - 1, y);
        }
        if (borderLeft) {
            g.drawLine(x, y, x, y + height - 1);
        }
        if (borderRight) {
            g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
        }
        if (borderBottom) {
            g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
        }

    }

    /**
     * Converts text to a character array, XOR-ing a single character with 0x18.
     * 
     * @param word source text
     * @return character array
     */
    private static char[] toXorChars(String word) {
        char[] chars = word.toCharArray();
        if (chars.length == 1) {        
            chars[0] ^= 0x18;
        }
        return chars;
    }

    /**
     * XOR decode values with a fixed 5-char pattern.
     * 
     * @param chars encoded characters
     * @return decoded string
     */
    private static String fromXorChars(char[] chars) {
        final char KEY0 = 'N';
        final char KEY1 = '3';
        final char KEY2 = '\\';
        final char KEY3 = 'h';
        for (int i = 0, n = chars.length; i < n; i++) {
            char k;
            switch (i % 5) {
                case 0:  k = KEY0; break;
                case 1:  k = KEY1; break;
                case 2:  k = KEY2; break;
                case 3:  k = KEY3; break;
                default: k = 0x18; break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String(chars).intern();
    }
}
