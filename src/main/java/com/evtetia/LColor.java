/*
 * Named colours packed as 0xRRGGBB ints, the form Graphics.setColor takes; LCanvas and LComboBox
 * read them directly, and the private constructor keeps the class from being instantiated.
 */
package com.evtetia;

public final class LColor
{
    public static final int BLACK       	= 0x000000;
    public static final int WHITE       	= 0xffffff;

    public static final int DARK_GRAY   	= 0x666666;
    public static final int MEDIUM_GRAY 	= 0x999999;
    public static final int LIGHT_GRAY  	= 0xcccccc;

    public static final int RED         	= 0xff0000;
    public static final int GREEN       	= 0x00ff00;
    public static final int BLUE        	= 0x0000ff;

    public static final int YELLOW      	= 0xffff00;
    public static final int CYAN        	= 0x00ffff;
    public static final int MAGENTA     	= 0xff00ff;
    /**
     * 0xFFFFFFFF.
     */
    public static final int TRANSPARENT 	= 0xffffffff;
    private LColor()
    {
    }
}
