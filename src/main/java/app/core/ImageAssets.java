/*
 * Loads the game's images on demand and keeps them in static fields, taking each resource name
 * from a string table by a fixed index. Every loader is synchronized, and most return early once
 * their fields are set, so calls from several threads load each image once. Loaders that go
 * through createOrBlank replace a missing resource with a 1x1 image, while those that call
 * Image.createImage directly swallow the failure and leave the field null, so the next call tries
 * again. loadBackground draws a full-screen white image sized from GameSettings and runs it
 * through tintImage to build an image with per-pixel alpha. getCachedImage loads four further
 * images one at a time, on first request.
 */
package app.core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageAssets {

    public static Image titleImage = null;
    public static Image backgroundImage = null;
    public static Image gameOverImage = null;
    public static Image buttonImage = null;
    public static Image buttonFocusImage = null;
    public static Image sideImage = null;
    public static Image iconImage = null;
    public static Image panelImage = null;
    public static Image hudImage = null;
    public static Image arrowImage = null;
    public static Image barImage = null;
    public static Image bossImage = null;
    public static Image coinImage = null;
    public static Image doorImage = null;
    public static Image keyImage = null;
    public static Image heartImage = null;
    public static Image tileImage = null;
    public static Image logoImage = null;
    public static Image starImage = null;
    public static Image gemImage = null;
    public static Image rockImage = null;
    public static Image treeImage = null;
    public static Image waterImage = null;
    public static Image cloudImage = null;
    private static boolean imagesLoaded = false;

    public static Image tintedBackground = null;
    public static Image dialogFrame = null;
    public static Image dialogFrameFocus = null;
    public static Image choiceFrame = null;
    public static Image choiceFrameFocus = null;
    /**
     * Added to every pixel by tintImage; for the opaque white pixels loadBackground draws,
     * 0xFFFFFFFF plus this value wraps in int arithmetic to 0x99FFFFFE, whose high byte then
     * serves as alpha.
     */
    public static final int tintOffset = 0x99ffffff;

    public static Image menuImage = null;
    public static Image[] menuIconsA = null;
    public static Image[] menuIconsB = null;
    public static Image[] menuIconsC = null;
    public static Image[] menuIconsD = null;
    public static Image[] menuIconsE = null;
    public static Image[] menuIconsF = null;
    public static Image[] menuIconsG = null;
    public static Image[] menuIconsH = null;

    public static Image cursorImage = null;
    public static Image scrollImage = null;
    public static Image frameImage = null;
    public static Image markerFrameImage = null;
    public static Image markerImage = null;
    public static Image markerAltImage = null;

    private static Image cachedImage1 = null;
    private static Image cachedImage2 = null;
    private static Image cachedImage3 = null;
    private static Image cachedImage4 = null;

    /**
     * Each entry is decoded once at class initialization, by xorToChars and then xorToString;
     * loaders pick entries by position, so reordering the entries changes which resource every
     * field gets.
     */
    private static final String[] stringTable = {xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars("")),
                    xorToString(xorToChars(""))};

    public static synchronized void loadCoreImages() throws Exception {
        if (imagesLoaded) {
            return;
        }
        // Every image here goes through createOrBlank, so a missing resource yields a 1x1 image
        // instead of stopping the remaining loads.
        titleImage = createOrBlank(stringTable[12]);
        backgroundImage = createOrBlank(stringTable[18]);
        gameOverImage = createOrBlank(stringTable[27]);
        buttonImage = createOrBlank(stringTable[13]);
        buttonFocusImage = createOrBlank(stringTable[6]);
        sideImage = createOrBlank(stringTable[28]);
        iconImage = createOrBlank(stringTable[14]);
        panelImage = createOrBlank(stringTable[11]);
        hudImage = createOrBlank(stringTable[25]);
        arrowImage = createOrBlank(stringTable[20]);
        barImage = createOrBlank(stringTable[24]);
        bossImage = createOrBlank(stringTable[26]);
        coinImage = createOrBlank(stringTable[16]);
        doorImage = createOrBlank(stringTable[21]);
        keyImage = createOrBlank(stringTable[15]);
        heartImage = createOrBlank(stringTable[17]);
        tileImage = createOrBlank(stringTable[7]);
        logoImage = createOrBlank(stringTable[29]);
        starImage = createOrBlank(stringTable[10]);
        gemImage = createOrBlank(stringTable[8]);
        rockImage = createOrBlank(stringTable[23]);
        treeImage = createOrBlank(stringTable[19]);
        waterImage = createOrBlank(stringTable[22]);
        cloudImage = createOrBlank(stringTable[9]);
    }

    public static synchronized void loadBackground() throws Exception {
        // The guard tests the final tinted copy, because the field is replaced by tintImage's
        // result below.
        if (tintedBackground != null) {
            return;
        }
        // A mutable image starts opaque white, and the explicit fill makes that content certain
        // before tinting.
        tintedBackground = Image.createImage(GameSettings.screenWidth, GameSettings.screenHeight);
        Graphics g = tintedBackground.getGraphics();
        g.setColor(0xffffff);
        g.fillRect(0, 0, GameSettings.screenWidth, GameSettings.screenHeight);
        // The plain white image is dropped in favour of the new RGB image returned by tintImage.
        tintedBackground = tintImage(tintOffset, tintedBackground);
    }

    public static synchronized void loadDialogImages() {
        // The guard needs both frames; if only one loaded before, both are loaded again.
        if (dialogFrame != null && dialogFrameFocus != null) {
            return;
        }
        try {
            // A missing resource throws here; if the first load succeeds and the second fails,
            // dialogFrame stays set and dialogFrameFocus stays null until a later call.
            dialogFrame = Image.createImage(stringTable[0]);
            dialogFrameFocus = Image.createImage(stringTable[1]);
        } catch (Exception _e) {
        }
    }

    public static synchronized void loadChoiceImages() {
        if (choiceFrame != null && choiceFrameFocus != null) {
            return;
        }
        try {
            // Same pattern as the dialog frames: a failure leaves the field null so the next call
            // retries.
            choiceFrame = Image.createImage(stringTable[5]);
            choiceFrameFocus = Image.createImage(stringTable[4]);
        } catch (Exception _e) {
        }
    }

    public static synchronized void loadMenuImages() {
        // Only menuImage is tested, and it is assigned first, so after one call the whole group
        // counts as loaded even if a later step threw.
        if (menuImage != null) {
            return;
        }
        try {
            menuImage = createOrBlank(stringTable[38]);

            // Groups A to F hold four images and G and H hold two; each position is tied to a
            // fixed table index, and the groups need not be filled in name order.
            menuIconsA = new Image[4];
            menuIconsA[0] = createOrBlank(stringTable[37]);
            menuIconsA[1] = createOrBlank(stringTable[39]);
            menuIconsA[2] = createOrBlank(stringTable[35]);
            menuIconsA[3] = createOrBlank(stringTable[53]);

            menuIconsB = new Image[4];
            menuIconsB[0] = createOrBlank(stringTable[47]);
            menuIconsB[1] = createOrBlank(stringTable[49]);
            menuIconsB[2] = createOrBlank(stringTable[56]);
            menuIconsB[3] = createOrBlank(stringTable[59]);

            menuIconsC = new Image[4];
            menuIconsC[0] = createOrBlank(stringTable[34]);
            menuIconsC[1] = createOrBlank(stringTable[54]);
            menuIconsC[2] = createOrBlank(stringTable[55]);
            menuIconsC[3] = createOrBlank(stringTable[41]);

            menuIconsE = new Image[4];
            menuIconsE[0] = createOrBlank(stringTable[50]);
            menuIconsE[1] = createOrBlank(stringTable[52]);
            menuIconsE[2] = createOrBlank(stringTable[44]);
            menuIconsE[3] = createOrBlank(stringTable[45]);

            menuIconsD = new Image[4];
            menuIconsD[0] = createOrBlank(stringTable[51]);
            menuIconsD[1] = createOrBlank(stringTable[58]);
            menuIconsD[2] = createOrBlank(stringTable[42]);
            menuIconsD[3] = createOrBlank(stringTable[60]);

            menuIconsF = new Image[4];
            menuIconsF[0] = createOrBlank(stringTable[36]);
            menuIconsF[1] = createOrBlank(stringTable[43]);
            menuIconsF[2] = createOrBlank(stringTable[48]);
            menuIconsF[3] = createOrBlank(stringTable[40]);

            menuIconsG = new Image[2];
            menuIconsG[0] = createOrBlank(stringTable[61]);
            menuIconsG[1] = createOrBlank(stringTable[33]);

            menuIconsH = new Image[2];
            menuIconsH[0] = createOrBlank(stringTable[57]);
            menuIconsH[1] = createOrBlank(stringTable[46]);
        } catch (Exception _e) {
        }
    }

    public static synchronized void loadCursorImage() {
        try {
            // The guard sits inside the try, so the only exception reaching the catch comes from
            // the load itself.
            if (cursorImage != null) {
                return;
            }
            cursorImage = createOrBlank(stringTable[66]);
        } catch (Exception _e) {
        }
    }

    public static synchronized void loadFrameImage() {
        try {
            if (scrollImage != null) {
                return;
            }
            // Loaded with Image.createImage directly, so a missing resource leaves scrollImage
            // null and a later call retries.
            scrollImage = Image.createImage(stringTable[32]);
        } catch (Exception _e) {
        }
    }

    public static synchronized void loadMarkerImages() {
        try {
            // Each field is checked on its own, so only missing images reload; if the first load
            // throws, the second is not tried in that call.
            if (frameImage == null) {
                frameImage = Image.createImage(stringTable[30]);
            }
            if (markerFrameImage == null) {
                markerFrameImage = Image.createImage(stringTable[31]);
            }
        } catch (Exception _e) {
        }
    }

    public static synchronized void loadScrollImage() {
        try {
            // Both fields must be set to skip loading; createOrBlank makes each non-null, so one
            // call normally completes the pair.
            if (markerImage != null && markerAltImage != null) {
                return;
            }
            markerAltImage = createOrBlank(stringTable[2]);
            markerImage = createOrBlank(stringTable[3]);
        } catch (Exception _e) {
        }
    }

    /**
     * Indexes 1 to 4 map to table entries 62 to 65; for example, getCachedImage((short) 3) loads
     * entry 64 on its first call and returns the same Image afterwards.
     */
    public static synchronized Image getCachedImage(short index) {
        try {
            switch (index) {
            case 1:
                if (cachedImage1 == null) {
                    cachedImage1 = Image.createImage(stringTable[62]);
                }
                return cachedImage1;

            case 2:
                if (cachedImage2 == null) {
                    cachedImage2 = Image.createImage(stringTable[63]);
                }
                return cachedImage2;

            case 3:
                if (cachedImage3 == null) {
                    cachedImage3 = Image.createImage(stringTable[64]);
                }
                return cachedImage3;

            case 4:
                if (cachedImage4 == null) {
                    cachedImage4 = Image.createImage(stringTable[65]);
                }
                return cachedImage4;
            }
        } catch (Exception _e) {
            // A failed load returns null and leaves the slot null, so the next request retries.
            return null;
        }
        // Any index outside 1 to 4 reaches here and gets null.
        return null;
    }

    // a blank placeholder stands in for an image that cannot be loaded
    private static Image createOrBlank(String name) {
        try {
            return Image.createImage(name);
        } catch (Exception _e) {
            // The 1x1 mutable image is created without a resource, so callers always get a
            // drawable, non-null Image.
            return Image.createImage(1, 1);
        }
    }

    // adds the offset to every ARGB pixel and builds a new image with alpha
    private static Image tintImage(int offset, Image image) throws Exception {
        int width = image.getWidth();
        int height = image.getHeight();
        // A second array holds the results so the source pixels read by getRGB stay unchanged.
        int[] pixels = new int[width * height];
        int[] rgb = new int[width * height];
        // With scanlength equal to width, pixels fill row by row, so pixel (x, y) sits at index y
        // * width + x.
        image.getRGB(pixels, 0, width, 0, 0, width, height);

        int i = 0;
        // with the flag set, the first pixel is processed before the bounds check
        if (GameSettings.counter != 0) {
            rgb[i] = pixels[i] + offset;
            i++;
        }
        for (; i < height * width; i++) {
            rgb[i] = pixels[i] + offset;
        }

        // Passing true makes createRGBImage use each pixel's high byte as its alpha instead of
        // treating the image as opaque.
        return Image.createRGBImage(rgb, width, height, true);
    }

    // first step of decoding an embedded string
    private static char[] xorToChars(String value) {
        char[] chars = value.toCharArray();
        // Only a one-character string is changed here, by xor with 0x72; longer strings pass
        // through unchanged to xorToString.
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0x72);
        }
        return chars;
    }

    // second step of decoding: xor with a repeating five-value key
    private static String xorToString(char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            // The key depends on the position modulo 5, so for example position 7 gives 7 % 5 = 2
            // and key 28.
            switch (i % 5) {
            case 0:
                key = 55;
                break;

            case 1:
                key = 89;
                break;

            case 2:
                key = 28;
                break;

            case 3:
                key = 51;
                break;

            default:
                key = 114;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return (new String(chars)).intern();
    }
}
