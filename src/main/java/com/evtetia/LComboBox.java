/*
 * Adds a drop-down list to a text field. Keys the field claims go to a small button at its right
 * edge, and the button's callback, buttonAction, toggles the list, copying the chosen string into
 * the text when closing. While the list is open, LCanvas passes focus moves to next, which moves
 * the selection instead, and paintExtra draws the list over other items. items and data stay
 * parallel, one entry per append.
 */
package com.evtetia;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class LComboBox extends LTextField implements LButtonListener 
{
    /**
     * index is clamped to the list, then the window is placed; with 10 items, 4 visible rows and
     * index 7, topShow becomes 4. On an empty list selected becomes -1 and the text lookup throws.
     */
    public void setSelected(int index)
    {
       if (index >= items.size() ) selected = items.size()-1;
       else if(index >=0 ) selected = index; 
       else selected = 0;
       // the list opens with the selected row among those shown
       topShow = Math.max(0, selected - visRows + 1);
       setText((String)items.elementAt(selected));
    }

    public int getSelected()
    {
       return selected;
    }
    
    /**
     * Returns null for strings added without a value.
     */
    public Object getData(int index)
    {
        return data.elementAt(index);
    }
    
    public LComboBox()
    {
       button.setWidth(16);
       button.setHeight(16);
       button.setTop(getTop()+5);
       button.setLeft(getLeft()+5);
       button.setButtonListener(this);
       change = false;
       items = new Vector();
       data = new Vector();
       this.rowHeight = font.getHeight();
       this.topShow = 0;
       this.visRows = 4;
       this.selected = 0;
    }
    
    public void append(String s)
    {
        items.addElement(s);
        data.addElement(null);
    }
    
    public void append(String s,Object v)
    {
        items.addElement(s);
        data.addElement(v);
    }
    
    public void paint(Graphics g)
    {
        super.paint(g);
        button.paint(g);
    }
    
    /**
     * Draws only while the list is open: a box of visRows rows below the field, or above it with a
     * 2-pixel gap when it would pass the canvas bottom, over a shadow offset by 2 pixels; the
     * selected row is filled blue while the button is focused. The starting colour is restored at
     * the end.
     */
    public void paintExtra(Graphics g)
    {
        int initColor = g.getColor();
        int end;
        int top;
        int ht;
        if (change)
        {
            ht = visRows * rowHeight;
            top = this.top+height;
            if (top+ht > LCanvas.current.getHeight())top = this.top - ht - 2;
            g.setColor(LColor.DARK_GRAY);
            g.fillRect(left+2,top+2,width,ht);
            g.setColor(LColor.WHITE);
            g.fillRect(left,top,width,ht);
            g.setColor(LColor.BLACK);
            g.drawRect(left,top,width,ht);
            g.setColor(LColor.BLACK);
            end = (topShow+visRows)< items.size() ? visRows+topShow : items.size();
            for(int i = topShow ; i < end ; i++)
            {
                if ( button.focused && selected == i)
                {
                    if (change) 
                    {
                        g.setColor(49,106,197);
                        g.fillRect(left+1,top+(i-topShow)*rowHeight,width-1,rowHeight);
                    }
                    g.setColor(LColor.BLACK);
                    g.drawRect(left,top+(i-topShow)*rowHeight,width,rowHeight);
                    g.setColor(LColor.WHITE);
                }
                else g.setColor(LColor.BLACK);
                if (button.focused && selected == i  && change) g.setColor(LColor.WHITE);
                else g.setColor(LColor.BLACK); 
                String s = (String)items.elementAt(i);
                g.drawString(s,left+4,top+(i-topShow)*rowHeight,0);
            }
        }
        g.setColor(initColor); 
    }
    
    /**
     * Direction 2 moves down and 1 up, scrolling topShow to keep the selection shown and wrapping
     * at the ends: with 4 rows, topShow 0 and selected 3, down gives topShow 1 and selected 4,
     * while up from item 0 of 10 gives selected 9 and topShow 6. Returning false while open stops
     * LCanvas from moving focus.
     */
    public boolean next(int direction)
    {
        if ( direction == 2 && change ) 
        {
            if ( selected == topShow+ visRows -1 )topShow++;
            if ( selected +1 >= items.size()) { selected = 0 ; topShow = 0; }
            else selected++;
        }
        if ( direction == 1 && change ) 
        {
            if ( selected == topShow )topShow--;
            if (selected - 1 < 0 ){ selected = items.size()-1; topShow = Math.max(0, items.size() - visRows);}
            else selected--;
        }
        return ! change;
    }
    
    public void buttonAction(LButton source)
    {
        if(change)setText((String)items.elementAt(selected));
        change = ! change;
    }

    public boolean checkKeyCode(int keyCode)
    {
       return button.checkKeyCode(keyCode);
    }

    public void keyPressed(int keyCode)
    {
       button.keyPressed(keyCode);
    }

    public void keyReleased(int keyCode)
    {
       button.keyReleased(keyCode);
    }
    
    public void setTop(int v)
    {
        super.setTop(v);
        button.setTop(getTop()+2);
    }
    
    public void setLeft(int v)
    {
        super.setLeft(v);
        // Leaves room for the 16-pixel button plus a 2-pixel margin at the right edge.
        button.setLeft(getLeft()+getWidth()-18);
    }
    
    public void setFocused(boolean b)
    {
        button.setFocused(b);
    }
    
    private LButton button = new LButton();
    private int rowHeight,topShow,visRows,selected;
    private boolean change;
    private Vector items,data;
}
