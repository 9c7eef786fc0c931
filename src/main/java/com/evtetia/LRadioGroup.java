package com.evtetia;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class LRadioGroup extends LItem
	{
		private Vector radios;
		private  LRadioButton checked;
		private  LRadioButton focusedItem;
		private int leftGap=5;
		private int topGap=5;
		private int itemsSpace=3;
		private String caption;
		public LRadioGroup()
			{
				radios=new Vector();
				checked=null;
				focusedItem=null;
				width=100;
				caption="";
			}
		public LRadioGroup(String caption)
			{
				radios=new Vector();
				checked=null;
				focusedItem=null;
				width=100;
				this.caption=caption;
			}
		// add an element to radio group
		public void append(String text)
			{
				// Button tops are offsets from the group's top. The first gets 5; with height 20
				// the second gets 5+20+3+5=33.
				int top=topGap;
				// Left is relative to the group's left, which the button adds by translating.
				int left=leftGap+5;
				LRadioButton lrb=new LRadioButton(text,this);
				if(radios.size()>0)
					{
					LRadioButton last=((LRadioButton)radios.lastElement());
					top=last.getTop()+last.getHeight()+itemsSpace+topGap;
					}
				lrb.setTop(top);
				lrb.setLeft(left);
				radios.addElement(lrb);
				// Height ends at the last button's bottom, 25 after one button and 53 after two,
				// with no gap below.
				height=lrb.getHeight()+lrb.getTop();
			}
		// returns selected item number 
		public int getSelectedIndex()
			{
				if(checked!=null)
					return radios.indexOf(checked);
				else
					return -1;
			}
		// sets the selected item 
		public void setSelectedIndex(int item)
			{
				// Out-of-range indexes are ignored, and no state-change event is fired here.
				if(item<radios.size() && item>=0)
					{
					if(checked!=null)
						checked.setChecked(false);
					checked=(LRadioButton)radios.elementAt(item);
					checked.setChecked(true);
					}
			}
		public void paint(Graphics g)
			{
			int temp=g.getColor();
			g.setColor(172,168,153);
			g.drawRect(left,top,width-1,height-1);
			g.setColor(0xffffff);
			// A white frame one pixel down and right of the gray one gives an etched border.
			g.drawRect(left+1,top+1,width-1,height-1);
			g.setColor(0);
				for(int i=0;i<radios.size();i++)
					{
					LItem item=(LItem)radios.elementAt(i);
					item.paint(g);
					}
			g.setColor(temp);
			}
		// this method checks a key code to see if it should be handled by this form element or not. some elements handle all other by themselves 
		public boolean checkKeyCode(int keyCode)
			{
			if(keyCode==-5)// select key pressed
				return true;
			else 
				return false;
			}
		// sets the focused mode of this form element
		public void setFocused(boolean focused_status)
			{
				focused=focused_status;
			}
		//direction:--> 2 down 1 up
		public boolean next(int dir)
			{
				// On entry, down focuses the first button and any other direction the last; false
				// keeps focus inside. At least one button is needed, since firstElement and
				// lastElement throw on an empty Vector.
				if(focusedItem==null)
					{
					if(dir==2)
						{
						focusedItem=(LRadioButton)radios.firstElement();
						focusedItem.setFocused(true);
						}
					else
						{
						focusedItem=(LRadioButton)radios.lastElement();
						focusedItem.setFocused(true);
						}
					return false;
					}
				else if(dir==2)
					{
					// Moving past the last button clears inner focus and returns true so focus
					// moves on.
					if(focusedItem.equals(radios.lastElement()))
						{
						focusedItem.setFocused(false);
						focusedItem=null;
						return true;
						}
					else
						{
						int index=radios.indexOf(focusedItem);
						int nextIndex=index+1;
						LRadioButton item=(LRadioButton)radios.elementAt(nextIndex);
						focusedItem.setFocused(false);
						focusedItem=item;
						focusedItem.setFocused(true);
						return false;
						}
					}
				else
					{
					// Any direction other than 2 counts as up.
					if(focusedItem.equals(radios.firstElement()))
						{
						focusedItem.setFocused(false);
						focusedItem=null;
						return true;
						}
					else
						{
						int index=radios.indexOf(focusedItem);
						int prevIndex=index-1;
						LRadioButton item=(LRadioButton)radios.elementAt(prevIndex);
						focusedItem.setFocused(false);
						focusedItem=item;
						focusedItem.setFocused(true);
						return false;
						}
					}
			}
		//key was pressed before == key is down------------------//
		public void keyPressed(int keyCode)
			{
			}
		public void keyReleased(int keyCode)//key was released before == key was up(uppressed)--//
			{
				if(checked!=null)
					checked.setChecked(false);
				if(focusedItem!=null)
					focusedItem.setChecked(true);
				// the listener reads the newly checked button
				LRadioButton old=checked;
				// With no focused button the selection becomes null and getSelectedIndex returns
				// -1.
				checked=focusedItem;
				// The event fires only when the selection changes, so releasing on the checked
				// button is silent.
				if(!(old==focusedItem))
					fireItemStateChanged();
			}
		//-- key is repeated before --------//
		public void keyRepeated(int key)
			{
			}
	}
