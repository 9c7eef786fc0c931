/*
 * Implements a one-line text input driven by a phone keypad, where each digit key cycles through
 * several characters and repeated presses of one key replace the character still being chosen.
 * keyReleased edits text and cursorPos. A blinker thread started by setFocused toggles the cursor
 * and, after a pause with no digit, commits the pending character and moves the cursor past it.
 * paint draws the frame, the part of the text that fits and the cursor. The flags addChr and
 * cursorMove and the counters keyPreCount and keyPreTime are shared between the key handler and
 * the blinker thread.
 */
package com.evtetia;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LTextField extends LItem implements Runnable
{

    /**
     * curved picks an image frame instead of the drawn bevel: limg and rimg are the end caps and
     * cimg is the tile repeated between them.
     */
    private boolean curved;
    private Image limg, rimg, cimg;    
    private String text;
    private int color;
    private int textColor;
    private boolean cursorOn;
    private int cursorPos;
    /**
     * 0 types digits only, 1 uses the first (upper case) set of keys, and 2 and 3 both use the
     * second set; '#' cycles 0 to 3.
     */
    private int keyMode=1;
    /**
     * False while the character at cursorPos is still pending, so the same key replaces it; true
     * once it is committed, so the next digit inserts a new character.
     */
    private boolean addChr=false;
    private int lastKeyCode;
    /**
     * Lets the blinker move the cursor past the pending character once; the arrow keys clear it so
     * the cursor is not shifted twice.
     */
    private boolean cursorMove=true;
    /**
     * Count of leading characters scrolled out of view: paint raises it, backspace lowers it and
     * setText resets it.
     */
    private int eatchars=0;

    // Characters cycled by each numeric key: first set upper case, second set lower case
    private static String[] keys =
    {

        " 0",
        ",.;1",
        "ΑΒΓ2ABC",
        "ΔΕΖ3DEF",
        "ΗΘΙ4GHI",
        "ΚΛΜ5JKL",
        "ΝΞΟ6MNO",
        "ΠΡΣ7PQRS",
        "ΤΥΦ8TUV",
        "ΧΨΩ9WXYZ",

        " 0",
        ",.;1",
        "αβγ2abc",
        "δεζ3def",
        "ηθι4ghi",
        "κλμ5jkl",
        "νξο6mno",
        "πρσς7pqrs",
        "τυφ8tuv",
        "χψω9wxyz",
    };

    public LTextField()
    {
        width = 100;
        height = font.getHeight();
        text = "";
        cursorPos = 0;
        color = 0xffffff;
        cursorOn = true;
        new Thread(this).start();
        limg=null;
        rimg=null;
        cimg=null;
        curved=false;
	// If an image fails to load, its field stays null; only the curved frame in paint draws these
	// images.
	try
	{
            limg = Image.createImage("/lImg.png");
            rimg = Image.createImage("/rImg.png");
            cimg = Image.createImage("/cImg.png");
	}
	catch(IOException ex)
	{

	}
    }

    public LTextField(String text)
    {
        width = 100;
        height = font.getHeight();
        this.text = text;
        color = 0xffffff;
        cursorOn = true;
        cursorPos = this.text.length();
        new Thread(this).start();
        limg=null;
        rimg=null;
        cimg=null;
        curved=false;
	try
	{
            limg = Image.createImage("/lImg.png");
            rimg = Image.createImage("/rImg.png");
            cimg = Image.createImage("/cImg.png");
	}
	catch(IOException ex)
	{

	}
    }

    /**
     * keyPreCount is the index of the next character in the pressed key's string; keyPreTime
     * counts blinker ticks since the last digit.
     */
    private int keyPreCount = 0;
    private int keyPreTime = 0;
    // the one thread that blinks the cursor: the one the last focus started
    private Thread blinker;

    public void run()
    {
        // Each pass ends when focus is lost or when setFocused has replaced blinker with a newer
        // thread, which then takes over.
        while (focused && blinker == Thread.currentThread())
            try
            {
                cursorOn = !cursorOn;
                LCanvas.current.redraw();
                // A digit resets keyPreTime to 0, and the next five ticks raise it to 5; on the
                // sixth, about 3 s later, the character is committed. In digit mode every tick
                // commits.
                if (keyPreTime > 4 || keyMode==0)
                {
                    keyPreCount = 0;
                    keyPreTime = 0;
                    addChr = true;
                    // cursorMove limits this to one step per character, and the cursor never
                    // passes the end.
                    if (cursorPos < text.length() && cursorMove)
                    {
                        cursorPos++;
                        cursorMove=false;
                    }
                }
                else
                    keyPreTime++;
                Thread.sleep(500);
            }
            catch (InterruptedException ex)
            {
            }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setColor(int color)
    {
        this.color = color;
    }

    public void setText(String text)
    {
        // Putting the cursor at the end, clearing the scroll and setting addChr makes the next
        // digit insert after the new text instead of replacing its last character.
        this.text = text;
        cursorPos = text.length();
        eatchars = 0;
        addChr = true;
    }

    public String getText()
    {
        return this.text;
    }

    public void paint(Graphics graphics)
    {
        int savedColor = graphics.getColor();
        Font savedFont = graphics.getFont();
        graphics.setFont(font);
//border
        if(!curved)
        {
        graphics.setColor(172,168,153);
        graphics.fillRect(left, top, width, height);
        graphics.setColor(113,111,100);
        graphics.fillRect(left + 1, top + 1, width - 2, height - 2);
        graphics.setColor(color);
        graphics.fillRect(left + 2, top + 2, width - 3, height - 3);
        graphics.setColor(241, 239, 226);
        graphics.drawLine(left + 1, top + height - 1, left + width - 1, top + height - 1);
        graphics.drawLine(left + width - 1, top + 1, left + width - 1, top + height - 1);
        graphics.setColor(0xffffff);
        graphics.drawLine(left, top + height, left + width, top + height);
        graphics.drawLine(left + width, top, left + width, top + height);
        }
        else
        {
            int x;
            // With width 100 and caps 5 px wide, x is 89: tiles go at offsets 0 to 88 and the
            // right cap starts at left + 94.
            x = getWidth() - rimg.getWidth() - limg.getWidth()-1;
            graphics.drawImage(limg,left, top+3, 0);
            for(int i=0; i< x; i++)
            {
                graphics.drawImage(cimg, left+limg.getWidth()+i, top+3, 0);
            }
            graphics.drawImage(rimg,left+x+limg.getWidth(),top+3,0);
        }
//text
        graphics.setColor(textColor);
        String tmpS = text.substring(eatchars);
        int textWidth = graphics.getFont().stringWidth(tmpS);
        // Drops leading characters until the rest fits within width - 5 pixels, so the end of the
        // text near the cursor stays visible.
        while(textWidth > width-5)
        {
            tmpS = text.substring(++eatchars);
            textWidth = graphics.getFont().stringWidth(tmpS);
        }

        int h = font.getHeight();
        int w = left + 4;
        int y = top + 3;

        // Centres the text vertically using half the font height minus half the baseline, with a
        // top-left anchor.
        graphics.drawString(tmpS,w, top + font.getHeight()/2 -
            font.getBaselinePosition()/2, Graphics.TOP|Graphics.LEFT);
//cursor
        if (focused && cursorOn)
        {
            // a cursor in the hidden part stands at the field's left
            textWidth = font.substringWidth(tmpS,0,Math.max(0,cursorPos-eatchars)) -1;

            graphics.drawLine(w+textWidth, y, w+textWidth, top + h - 3);
        }

        // Restoring the caller's font and colour keeps this paint from affecting items drawn after
        // it.
        graphics.setFont(savedFont);
        graphics.setColor(savedColor);
    }

    public void setFocused(boolean focused)
    {
        this.focused = focused;
        // The previous blinker sees that it is no longer blinker and stops after its current
        // sleep.
        blinker = new Thread(this);
        blinker.start();
    }

    public boolean next(int dir)
    {
        return true;
    }

    public void keyReleased(int keyCode)
    {
        if (keyCode == LCanvas.current.getKeyCode(Canvas.LEFT))
        {
            // Moving the cursor also commits any pending character.
            cursorPos = cursorPos > 0 ? cursorPos - 1 : cursorPos;
            cursorMove=false;
            addChr=true;
        }

        if (keyCode == LCanvas.current.getKeyCode(Canvas.RIGHT))
        {
            cursorPos = cursorPos < text.length() ? cursorPos + 1 : cursorPos;
            cursorMove=false;
            addChr=true;
        }

        // -8: clear/backspace key
        if (keyCode == -8)
        {
            try
            {
                // Removes the character before the cursor; at position 0 the text stays as it is.
                // Any exception from substring is swallowed, but the cursor and scroll still step
                // back.
                if(text.length() > 0)
                {
                    String tmpS1 = "",tmpS2="";
                    if(cursorPos > 0)
                        tmpS1=text.substring(0,cursorPos-1);
                    if(text.length()>0)
                    {
                        tmpS2=text.substring(cursorPos, text.length());
                        text=tmpS1+tmpS2;
                    }
                    else
                        text="";
                }
            }
            catch(Exception e)
            {
                
            }
            cursorPos = cursorPos > 0 ? cursorPos - 1 : cursorPos;
            if(eatchars >0)
                eatchars--;
            fireItemStateChanged();
        }

        if (keyCode == Canvas.KEY_POUND)
        {
            keyMode++;
            if (keyMode > 3)
            {
                keyMode = 0;
            }
        }

        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9)
        {
            cursorMove=true;
            keyPreTime = 0;
            char ch;
            int digit = keyCode - Canvas.KEY_NUM0;
            // a new letter starts from the key's first character
            if (addChr || lastKeyCode != keyCode)
                keyPreCount = 0;
            // In digit mode the character is the digit itself, for example key 7 gives '7'.
            if (keyMode == 0)
            {
                ch = ("" + digit).charAt(0);
            }
            else
            {
                if (keyMode == 1)
                {
                    // keys[2] holds 7 characters, so the eighth press of key 2 wraps back to the
                    // first.
                    if (keyPreCount >= keys[digit].length())
                    {
                        keyPreCount = 0;
                    }
                    ch = keys[digit].charAt(keyPreCount);
                }
                else
                {
                    if (keyPreCount >= keys[digit + 10].length())
                    {
                        keyPreCount = 0;
                    }
                    ch = keys[digit + 10].charAt(keyPreCount);
                }
            }

            String tmpS1 = "",tmpS2="";

            // The first character goes into an empty text at the cursor (position 0) and stays
            // pending.
            if (text.length() == 0)
            {
                text += "" + ch;
                addChr = false;
            }
            else
            {
                // Same key, still pending: the character at cursorPos is swapped for the next one
                // in the cycle, e.g. 'Α' becomes 'Β' on key 2.
                if (!addChr && lastKeyCode == keyCode)
                {
                    tmpS1 = text.substring(0,cursorPos);
                    tmpS2=text.substring(cursorPos+1,text.length());
                    text=tmpS1+ch+tmpS2;
                    addChr = false;
                }
                else
                {
                    // another key takes the letter still being chosen: the new one goes after it
                    if (!addChr && cursorPos < text.length())
                        cursorPos++;
                    // Inserts at cursorPos, so the new character becomes the pending one the
                    // blinker will later step past.
                    tmpS1 = text.substring(0,cursorPos);
                    tmpS2=text.substring(cursorPos,text.length());
                    text=tmpS1+ch+tmpS2;
                    addChr = false;
                }
            }
            lastKeyCode = keyCode;
            // Advancing the index here means the next press of the same key picks the following
            // character.
            keyPreCount++;
            fireItemStateChanged();
        }
    }

    public void keyPressed(int keyCode)
    {
    }

    public void keyRepeated(int keyCode)
    {

    }

    public boolean checkKeyCode(int keyCode)
    {
        // Returns true for left, right, -8, '#' and every key code from KEY_NUM0 upward, not only
        // digits.
        if (keyCode == LCanvas.current.getKeyCode(Canvas.LEFT) ||
                LCanvas.current.getKeyCode(Canvas.RIGHT)==keyCode || 
                keyCode == -8 || keyCode >= Canvas.KEY_NUM0 || keyCode==Canvas.KEY_POUND)
        {
            return true;
        }
        return false;
    }
}
