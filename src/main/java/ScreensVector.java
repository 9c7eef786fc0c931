/*
 * Keeps an ordered list of Displayable screens with a cursor, currentScreen. The next and previous
 * methods move the cursor only when the target index passes their bounds checks, while inc and dec
 * move it with no check.
 */
import java.util.Vector;

import javax.microedition.lcdui.Displayable;

public class ScreensVector extends Vector
{
    private int currentScreen;

    public ScreensVector()
    {
        this.currentScreen = 0;
    }

    public int getCurrentScreen()
    {
        return this.currentScreen;
    }
	
    public void inc()
    {
        this.currentScreen ++;
    }
	
    public void dec()
    {
        this.currentScreen --;
    }
	
    public Displayable getCurrent()
    {
        Displayable d = null;
        if(currentScreen < size())
            d = (Displayable)elementAt(this.currentScreen);

        return d;
    }
	
    public void AddScreen(Displayable screen)
    {
        this.addElement(screen);
    }
	
    public Displayable getScreenByIndex(int index)
    {
        Displayable d = null;
        if(index < size())
            d = (Displayable)elementAt(index);

        return d;
    }
	
    /**
     * Removing does not move the cursor, so removing an index at or below it changes which screen
     * getCurrent returns.
     */
    public void removeScreen(int index)
    {
        if(index < size())
        {
            this.removeElementAt(index);
        }
    }
	
    public Displayable getNextScreen()
    {
        Displayable d = null;
        if(this.currentScreen + 1 < size())
        {
            d = (Displayable)elementAt(++this.currentScreen);
        }
        return d;
    }
	
    public Displayable getPreviousScreen()
    {
        Displayable d = null;
        // The lower bound is strictly above zero: from cursor 2 the method moves to 1, but from
        // cursor 1 it returns null and the cursor stays put.
        if((this.currentScreen - 1 < size()) && (this.currentScreen - 1 > 0))
        {
            d = (Displayable)elementAt(--this.currentScreen);
        }
        return d;
    }
}
