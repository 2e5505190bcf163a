package com.printer.bluetooth.android;

import android.graphics.Typeface;

/**
 * Font settings that PrintGraphics applies to its paint.
 */
public class FontProperty {
    public Typeface sFace;
    public boolean bBold;
    public boolean bItalic;
    public boolean bUnderLine;
    public boolean bStrikeout;
    public int iSize;
}
