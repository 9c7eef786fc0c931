/*
 * Scrollable single-selection list item that paints up to five string rows inside a bevelled box
 * and keeps an optional object beside each string. The objects sit in a parallel vector at the
 * same index. The change flag is flipped by every keyReleased. It gates next, so the selection
 * moves and fireItemStateChanged fires only while change is true, and it also decides whether
 * paint fills a highlight behind the selected row. topShow, the first painted row, is kept by
 * next, delete and clear so that the selected row stays among the five visible ones.
 */
package com.evtetia;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class LMenu extends LItem {

  private int color;
  private int textColor;
  /**
   * Pixel height of one row, taken from the inherited font; used both for sizing and for row
   * positions in paint.
   */
  private int rowHeight;

  /**
   * items and objs stay the same length, since append and delete always touch both, so index i
   * names the same entry in each.
   */
  private Vector items = new Vector();
  private Vector objs = new Vector();


  private int topShow;
  private int visRows;
  private int selected;
  private boolean change;

 

  public LMenu() {

    rowHeight = font.getHeight();
    // Five rows plus a two-pixel border at top and bottom, matching visRows and the top + 2 row
    // offset used in paint.
    setHeight(5*rowHeight + 4);

    setWidth(LCanvas.current.getWidth() - 10);

    color = 0xffffff;

    topShow = 0;
    visRows = 5;
    selected = 0;
    change = false;
  }


  
  public void append(String item)
  {
    items.addElement(item);
    objs.addElement(null);

  }

  public void append(String item, Object obj)
  {
    items.addElement(item);
    objs.addElement(obj);

  }
 
  public String getElementAt(int index)
  {
    return (String)items.elementAt(index);
  }

  public Object getObjectAt(int index)
  {
    return objs.elementAt(index);
  }


  public int size()
  {
    return items.size();
  }

  public void delete(int index)
  {
    items.removeElementAt(index);
    objs.removeElementAt(index);
    // Moves the selection back one when an earlier row was removed or when it now points past the
    // end; e.g. with three items and selected 2, delete(2) leaves size 2 and selected 1.
    if (selected > index || selected >= items.size())
      selected = Math.max(0, selected - 1);
    if (topShow > selected)
      topShow = selected;

  }

  public int getSelectedIndex(){
    return selected;
  }


 public void clear()
 {
   // Deletes from the end so the indexes of rows still to be removed do not shift.
   for (int i=size()-1 ; i >= 0; i--)
     delete(i);

   selected = 0;
   topShow = 0;
 }


  


  public void paint(Graphics g)
  {
	  int auxcolor = g.getColor();
		  
		    g.setColor(0);
		    g.drawRect(left, top, width, height);
		    
		    
		    g.setColor(172,168,153);
		    g.fillRect(left,top,width,height);
		   
		    
		    g.setColor(113,111,100);
		    g.fillRect(left+1,top+1, width-2, height-2);
		   
		    
		    
		    g.setColor(color);
		    g.fillRect(left+2,top+2, width-3, height-3);
		   
		    
		    g.setColor(241,239,226);
		    
		    g.drawLine(left+1, top+height-1, left+width-1, top+height-1);
		    g.drawLine(left+width-1,top+1,left+width-1,top+height-1);
		    
		    g.setColor(0xffffff);
		    g.drawLine(left,top+height,left+width, top+height);
		    g.drawLine(left+width,top,left+width,top+height);
		   
		    
		    g.setColor(0x000000);
		    
		    // One past the last drawn row, capped at the item count; with 3 items only rows 0 to 2
		    // are drawn.
		    int end = (topShow + visRows < items.size()) ?
		        visRows + topShow : items.size();
		    
		    for (int i = topShow; i < end; i++) {
		      
		    	if (focused && selected == i){
		    		
		    		// seleccinado
		    		if (change){
		    			// The blue bar behind the selected row is painted only while focused and
		    			// while change is true.
		    			g.setColor(49,106,197);
		    			g.fillRect(left + 2, top + 2 + (i - topShow)*rowHeight, width - 4, rowHeight);
		    		}
		    		g.setColor(0xffffff);
		    		
		    	}
		    	else
		    		g.setColor(0);
		    	
		      if (focused && selected == i && change)
		    	  g.setColor(0xffffff);
		      else
		    	  g.setColor(0);
		      
		      
		      String s = (String)items.elementAt(i);
		      //se imprime el string para cada item
		      g.drawString(s, left + 4, top + 2 + (i - topShow) * rowHeight, 0);
		      
		      if (selected == i){		    	  
			      if (focused == false){
			    	  g.setColor(0xcccccc) ;
			      }
			      else
			    	  g.setColor(0);
		      }
		      // se dibuja un rectangulo alrededor del item actual
			  if (selected == i){
				  // A dotted outline marks the selected row even when unfocused, grey in that
				  // case, and the stroke is reset to solid afterwards so later drawing is not
				  // dotted.
				  g.setStrokeStyle(Graphics.DOTTED);
				  g.drawRect(left + 2, top+2+ (i-topShow)*rowHeight, width-4, rowHeight);
				  
			  }
			  g.setStrokeStyle(Graphics.SOLID);
		      
		    }
	    
	  g.setColor(auxcolor);
  }
  
  public boolean checkKeyCode(int keyCode){


	// Only key code -5 is claimed by this item.
	if (keyCode == -5)
		return true;
    
    return false;
  }



  public void setFocused(boolean focus)
  {
    focused = focus;
  }

  public boolean next(int direction)
  {
    if (direction == 2 && change){
      // Scrolls the window down one row before the selection leaves the last visible row; wrapping
      // past the last item resets both values to 0.
      if (selected == topShow + visRows - 1)
        topShow++;
      if (selected + 1 >= items.size()) {
        selected = 0;
        topShow = 0;
        
        fireItemStateChanged();
      } else {
        selected++;
        
        fireItemStateChanged();
      }
    }

    if (direction == 1 && change) {
      if (selected == topShow && topShow - 1 >= 0)
        topShow--;

      if (selected - 1 < 0) {
        selected = items.size() - 1;
        // After wrapping up from the first item the last visRows items are shown, e.g. eight items
        // give selected 7 and topShow 3; fewer than five items clamp topShow to 0.
        topShow = items.size() - visRows;
        if (topShow < 0)
          topShow = 0;
        fireItemStateChanged();
      } else {
        selected--;
        fireItemStateChanged();
      }
    }
    
    // True whenever change is false, that is, when no movement was made.
    return !change;
  }

 
  public void keyReleased(int key)
  {
    // Each release flips change, switching movement in next and the filled highlight in paint on
    // or off.
    change = !change;
  }

 public void keyPressed(int key){}

  
  public void keyRepeated(int key)
  {
    
    
  }
}
