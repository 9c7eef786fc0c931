/*
 * Lays out LItem widgets on a MIDP canvas, keeps one of them focused, paints them and routes key
 * events. append and appendln place items as they are added, and insert, delete and fixTops shift
 * their tops afterwards. paint scrolls the drawing up so the focused item stays on screen, and
 * records that shift for redraw. Keys go to the focused item when it claims them; otherwise four
 * negative codes move focus through the list with wraparound.
 */
package com.evtetia;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class LCanvas extends Canvas{
    protected Vector items;
    public LCanvas() 
    {
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Repaints only the focused item's rectangle, offset by the translation saved in the last
     * paint so the area matches where it was drawn; any exception is printed, not thrown.
     */
    public void redraw()
    {
       
      try {
         if ( focused != null )
           repaint(Math.abs(trX)+focused.getLeft(),focused.getTop()+(trY-1),focused.getWidth(),focused.getHeight());
      } catch (Exception e) {
           System.out.println(e.getMessage());
      }
    }
    
    public LItem get(int index)
    {
        return (LItem)items.elementAt(index);
    }
    
    /**
     * The new item takes the top of the item now at index, and each later item moves down by the
     * new height plus itemsSpace, so a 20-pixel item pushes them down 23. index must name an
     * existing item or elementAt throws.
     */
    public void insert(int index,LItem item)
    {
        item.setTop(((LItem)items.elementAt(index)).getTop());
        items.insertElementAt(item,index);
        for (int i = index+1 ; i < items.size() ; i++)
        {
            ((LItem)items.elementAt(i)).top += item.getHeight()+this.itemsSpace;
        }
    }
    
    /**
     * Mirror of insert: later items move up by the removed item's height plus itemsSpace.
     */
    public void delete(int index)
    {
        LItem item = (LItem)items.elementAt(index);
        items.removeElementAt(index);
        for (int i = index ; i < items.size() ; i++)
        {
            ((LItem)items.elementAt(i)).top -= item.getHeight()+this.itemsSpace;
        }
    }
    
    public void paint(Graphics g)
    {
      // focusBottom is the focused item's bottom plus two itemsSpace margins; with a 200-pixel
      // canvas and a focused item at top 190, height 20, it is 216, so the drawing is translated
      // up 16 pixels.
      int focusBottom = 0;
      if(focused != null)
          focusBottom = focused.getHeight()+focused.getTop()+this.itemsSpace*2; 
      if ( focusBottom > getHeight())
          g.translate(0,getHeight()-(focusBottom));
      g.setColor(backGroundColor);
      trX = g.getTranslateX();trY=g.getTranslateY();
      g.fillRect(Math.abs(trX),Math.abs(trY-1),getWidth()+Math.abs(trX),getHeight()+Math.abs(trY)+focusBottom+1);
      try
      {
          if (backGroundImage != null)g.drawImage(backGroundImage,Math.abs(trX),Math.abs(trY-1),0); 
      }
      catch(Exception e) {}
      for (int i = 0 ; i < items.size() ; i++ )
         ((LItem)items.elementAt(i)).paint(g);
      // Painted after every item so that extras such as an open combo list lie on top.
      if (focused != null )focused.paintExtra(g);
    }
        
    /**
     * Stacks every item one per row below its predecessor: a predecessor at top 5 with height 20
     * gives 5+20+3+5 = 33. The first item keeps its top.
     */
    public void fixTops()
    {
       for (int i = 0 ; i < items.size() ; i++ )
       {
           if (i > 0)
           {
                LItem current = (LItem)items.elementAt(i);
                LItem previous = (LItem)items.elementAt(i-1);
                current.setTop(previous.getTop()+previous.getHeight()+this.itemsSpace+topGap);
           }
       }
    }
    
    /**
     * Flow layout: the item goes right of the last one, separated by itemsSpace plus leftGap (last
     * left 5, width 60 gives 73), and wraps to a row below the last item when it would pass the
     * canvas width. A focusable item added while the list is empty or nothing is focused becomes
     * focused and sits at (leftGap, topGap).
     */
    public void append(LItem item)
    {
       int newTop;
       int newLeft;
       newTop = topGap; 
       newLeft= leftGap;
       item.parent = this;
       if( (items.size() != 0 && focused != null) || ! item.canBeFocused() )
       {
            if ( items.size() > 0)
            {
                 LItem last = (LItem)items.lastElement();
                 newLeft = last.getLeft() + last.getWidth() + itemsSpace + leftGap;
                 if ( newLeft + item.getWidth() > getWidth() )
                 {
                     newLeft = leftGap;
                     newTop = last.getTop() + last.getHeight() + itemsSpace + topGap;
                 }
                 else
                 {
                     newTop = last.getTop();
                 }
            }
       }
       else
       {
             focused = item;
             item.setFocused(true);
       }
       item.setTop(newTop);
       item.setLeft(newLeft);
       items.addElement(item);
    }

    /**
     * Always starts a new row below the last item at leftGap; unlike append, an item that takes
     * focus here is still placed below existing items.
     */
    public void appendln(LItem item)
    {
       int newTop;
       int newLeft;
       newTop = topGap; 
       newLeft= leftGap;
       item.parent = this;
       if( (items.size() != 0 && focused != null) || ! item.canBeFocused() )
       {
            if ( items.size() > 0)
            {
                 LItem last = (LItem)items.lastElement();
                 newTop = last.getTop() + last.getHeight() + itemsSpace + topGap;
                 newLeft = leftGap;
            }
         }
       else
       {
             focused = item;
             item.setFocused(true);
             if ( items.size() > 0)
             {
                 LItem last = (LItem)items.lastElement();
                 newTop = last.getTop() + last.getHeight() + itemsSpace + topGap;
                 newLeft = leftGap;
             }
       }
       item.setTop(newTop);
       item.setLeft(newLeft);
       items.addElement(item);
    }
    
    /**
     * When the focused item does not claim the key, codes -1 to -4 move focus only if
     * focused.next(step) returns true, so an item can consume the move itself. Step 1 means
     * backward and 2 forward, the values LComboBox.next tests; the newly focused item also
     * receives next(step).
     */
    public void keyReleased(int keyCode){
        int step = 1;
        int focusedIndex = -1;
        LItem next = null;
        if (focused != null)
        {
           focusedIndex =items.indexOf(focused); 
           if (focused.checkKeyCode(keyCode))focused.keyReleased(keyCode);
           else
           {   
               if (keyCode < 0 && keyCode > -5)
               {
                   // -1 / -3 move focus backward, -2 / -4 move it forward
                   if (keyCode == -1 || keyCode == -3) 
                   {
                        if ( focused.next(step))
                        {
                             if ( focusedIndex == 0 ) next = (LItem)items.elementAt(items.size()-1);
                             else next = (LItem)items.elementAt(--focusedIndex);
                        }
                   }
                   else if (keyCode == -2 || keyCode == -4) 
                   {
                        step = 2;
                        if ( focused.next(step))
                        {
                             if ( focusedIndex ==  items.size()-1) next = (LItem)items.elementAt(0);
                             else next = (LItem)items.elementAt(++focusedIndex);
                        }
                   }
                   if (next != null )
                   {
                       focused.setFocused(false);
                       focused = next;focused.next(step);
                       focused.setFocused(true);
                   }
               }
               while (  ! focused.canBeFocused() ) keyReleased(keyCode);
           }
           repaint();
        }
    }
    
    public void keyPressed(int keyCode){
       if (focused != null && focused.checkKeyCode(keyCode))
       {
            focused.keyPressed(keyCode);
            repaint();
       }
    }
    
    public void keyRepeated(int keyCode){
      if (focused != null && focused.checkKeyCode(keyCode))focused.keyRepeated(keyCode);
    }
    
    private void jbInit() throws Exception
    {
    }
    
    private LItem focused = null;
    /**
     * Graphics translation recorded by paint and reused by redraw.
     */
    private int trX,trY;
    private int backGroundColor = LColor.MAGENTA;
    private int leftGap=5;
    private int topGap=5;
    private int itemsSpace=3;
    private Image backGroundImage;
   
    
    /* this method sets the background image*/
    public void setBackGroundImage(Image im)
    {
       backGroundImage = im;
    }
    
    /*this method return  background image*/
    public Image getBackGroundImage()
    {
       return backGroundImage;
    } 
    
    /**
     * Set by the MIDlet constructor; LComboBox reads its height to decide whether its list opens
     * upward.
     */
    public static LCanvas current=null;
    public static MIDlet display;
    public LCanvas(MIDlet display)
    {
       items = new Vector();
       current = this;
       this.display=display;
       trY =trX=0;
       backGroundImage=null;
    }
}
