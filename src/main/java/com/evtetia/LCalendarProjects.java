/*
 * A Canvas that draws a month calendar for the selected date, with an LMenu below it listing the
 * entries stored for that day. Entries are kept in a DateItemsVect sorted by day: each DateItem is
 * one day's start time in GMT milliseconds plus its description/object pairs. addItem fills
 * consecutive days and repaints. keyReleased either moves the selected date or sends keys to the
 * menu, and refills the menu when the day changes. The day lookups and the red highlight compare
 * exact millisecond values, so every date is first cut to its GMT midnight.
 */
package com.evtetia;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class LCalendarProjects extends Canvas {
	private int calendarHeight = 0;
	/**
	 * Side of one calendar cell in pixels; every grid, label and highlight position is derived
	 * from it.
	 */
	private int calendarBlock = 0;
	private int calendarGap = 0;
	
	private int projectsHeight = 0;
	private int projectsTop = 0;
	
	private Calendar cal;
	private Date selectedDate;	
	
	private DateItemsVect list;
	
	protected LMenu menu = new LMenu(); 
	
	/**
	 * Not static, so DateItem has to create it through owner.new.
	 */
	private class Item {
		Item(String d, Object o) {
			descr = d;
			obj = o;
		}
		String descr;
		Object obj;
	}
	/**
	 * All entries for one day; date is that day's start in milliseconds, already truncated by
	 * DateItemsVect.add.
	 */
	private static class DateItem extends Vector {
		private final LCalendarProjects owner;
		DateItem(LCalendarProjects owner, long d, String text, Object obj) {
			this.owner = owner;
			date = d;
			add(text, obj);
		}
		public void clear() {
			for(int i = size() - 1; i >= 0; i--) {
				removeElementAt(i);
			}
		}

		public void add(String text, Object obj){
			addElement(owner.new Item(text, obj));
		}
		
		public Object getObjectAt(int i) {
			return ((Item)elementAt(i)).obj;
		}
		
		public String getDescriptionAt(int i) {
			return ((Item)elementAt(i)).descr;
		}
		long date;
		Item item;
	
		
	}
	/**
	 * Kept in ascending date order with at most one DateItem per day, which findByDate's binary
	 * search depends on.
	 */
	private static class DateItemsVect extends Vector { 
		private final LCalendarProjects owner;
		private DateItemsVect(LCalendarProjects owner) {
			this.owner = owner;
		}
		/**
		 * Empties each day's entries before removing the day, working from the end so the
		 * remaining indexes stay valid.
		 */
		public void clear() {
			for(int i = size() - 1; i >= 0; i--) {
				DateItem dt = (DateItem) elementAt(i);
				dt.clear();
				removeElementAt(i);
				System.out.println(size());
			}
		}
		public void add(Date date, String descr, Object obj) {
			
			// Cuts the time down to a whole multiple of 86,400,000 ms (GMT midnight), for example
			// 90,000,000 becomes 86,400,000; the caller's Date object is changed too.
			long d = date.getTime();
			d /= 1000 * 60 * 60 * 24;
			d *= 1000 * 60 * 60 * 24;
			date.setTime(d);
			
			if(size() == 0) {
				DateItem item = new DateItem(owner, date.getTime(), descr, obj);
				addElement(item);
			} else {
				// Returns the index of an existing entry for the same day, or -1 if there is none.
				int i = findByDate(date.getTime(), 0, size() - 1);
				if(i <= -1) {
					DateItem item = new DateItem(owner, date.getTime(), descr, obj);
					DateItem dt = null;
					// The linear scan stops at the first day later than the new one; for the days
					// [d1, d3], inserting d2 gives i = 1, and if every day is earlier, i ends at
					// size() and the new day is appended.
					i = 0;
					// find the position that keeps the list sorted by date
					while((dt = (DateItem)elementAt(i++)) != null) {
						if(dt.date > item.date) {
							i--;
							break;
						}
						if(i == size())
							break;	
					}
					insertElementAt(item, i);				
				} else {	
					// Goes through owner.list, which is the single DateItemsVect that the owner
					// builds in its constructor.
					DateItem item = owner.getItemByIndex(i);
					item.add(descr, obj);
				}
			}
			
		}
		/**
		 * Recursive binary search over the inclusive range l..h; an empty range (h < l) gives -1.
		 */
		public int findByDate(long date, int l, int h) {
			if(h < l) 
				return -1;
			int c = (h + l) / 2;
			long date_c = ((DateItem) elementAt(c)).date; 
			if(date_c == date)
				return c;
			else if(date_c < date)
				return findByDate(date, c + 1, h);
			else
				return findByDate(date, l, c -1);
		}
		/**
		 * Does not truncate the date, so only an exact day-start value matches.
		 */
		public Object getByDate(Date date) {
			if(owner.list.size() == 0)
				return null;
			int i = findByDate(date.getTime(), 0, size() - 1);
			if(i >= 0) 
				return elementAt(i);
			else
				return null;
		}
		
	}
	public void clear() {
			
		list.clear();
		
	}
	/**
	 * Adds the entry to days consecutive days, 86,400,000 ms apart, starting at date; when days is
	 * zero or negative nothing is added, but the canvas still repaints.
	 */
	public void addItem(Date date, int days, String descr, Object o) {
		// a copy: the caller's date stays as it is
		date = new Date(date.getTime());
		for(int i = 0; i < days; i++) {
			list.add(date, descr, o);
			date.setTime(date.getTime() + 86400000);
		}
		repaint();
	}
	
	public DateItem getItemByDate(Date date) {
		return (DateItem) list.getByDate(date);
	}

	public DateItem getItemByIndex(int i) {
		//get item by index from list
		if (i >= list.size() || i < 0)
			return null;
		return (DateItem) list.elementAt(i);
	}
	public LCalendarProjects(MIDlet midlet) { 
		calendarHeight = (getHeight() / 2);
		calendarBlock = calendarHeight / 9;
		// The cell size comes from the width: a 240-pixel screen gives 26-pixel cells, and seven
		// columns of 28 pixels fill 196 of the 240.
		calendarBlock = getWidth() / 9;
		calendarGap = (getWidth() - calendarBlock * 9) / 7;
		selectedDate = new Date();
		cal = Calendar.getInstance();
		cal.setTime(selectedDate);
		// a day is kept as the midnight (GMT) of its date, as strToDate gives it: today's date where the phone is
		selectedDate = strToDate(cal.get(Calendar.DATE) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR));
		// A GMT calendar from here on, so the dates drawDays builds match the GMT midnights that
		// strToDate and the truncation produce.
		cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		
		// The menu starts where an eighth grid row would start: with 26-pixel cells, row 7 spans y
		// 183..209 and the menu top is 8 * 28 - 13 = 211.
		projectsTop = 8 * (calendarBlock + 2) - calendarBlock / 2;
		projectsHeight = getHeight() - projectsTop;
		
		menu.setTop(projectsTop);
		menu.setHeight(projectsHeight);
		menu.setWidth(getWidth());
		list = new DateItemsVect(this);
	}	
	
	/**
	 * Reads "day/month/year", splitting at the first and last slash, and returns that date at
	 * 00:00:00.000 GMT; a non-number part makes Integer.parseInt throw.
	 */
	public static Date strToDate(String s) {
		Date d = new Date();
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		c.setTime(d); 
		c.set(Calendar.DATE, Integer.parseInt(s.substring(0,s.indexOf("/"))));
		c.set(Calendar.MONTH, Integer.parseInt(s.substring(s.indexOf("/") + 1,s.lastIndexOf('/')))-1);
		c.set(Calendar.YEAR, Integer.parseInt(s.substring(s.lastIndexOf('/') + 1)));
		c.set(Calendar.HOUR_OF_DAY,0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}
	
	/**
	 * The order matters: clear the screen, then draw the grid, the day labels, and the menu last
	 * so it covers the lower area.
	 */
	public void paint(Graphics g) {
		// clear screen
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0x000000);
		
		drawGrid(g);
		drawDays(g);
		menu.paint(g);
	}
	
	
	/**
	 * Counts how many days the date is past the 1st, adds the 1st's weekday offset (Monday 0), and
	 * divides by one week. Example: if the 1st is a Wednesday (offset 2), the 6th gives (5 + 2) /
	 * 7 = week 1.
	 */
	private long getWeekOfTheMonth(Date date) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		c.setTime(date);
		c.set(Calendar.DATE, 1);
		int day_of_the_week=c.get(Calendar.DAY_OF_WEEK);
		// Maps Calendar's Sunday=1 .. Saturday=7 to Monday=0 .. Sunday=6.
		day_of_the_week = day_of_the_week == 1 ? 6: day_of_the_week - 2;
		Date date0 = c.getTime();
		c.setTime(date);
		long d = (c.getTime().getTime() - date0.getTime()) + (long) 24 * 60 * 60 * 1000 * day_of_the_week;
		d /= 1000 * 60 * 60 * 24 * 7;
		return d;
	}
	private String[] months = {"January", "February", "March", "April", "May", 
			"June", "July", "August", "September", "October", "November", 
			"December"
		};
	private String[] days = {"MO", "TU", "WE", "TH", "FR", "SA", "SU"};
	/**
	 * Draws the month title centered at the top, the weekday labels in grid row 1, and the day
	 * numbers in rows 2 to 7 (week + 2).
	 */
	private void drawDays(Graphics g) {
		cal.setTime(selectedDate);
		int month=cal.get(Calendar.MONTH);
		int year=cal.get(Calendar.YEAR);
		
		// set date to first day of month
		cal.set(Calendar.DATE, 1);
		
		// print month and year:
		String s = months[month] + " " + String.valueOf(year);
		int sw = g.getFont().stringWidth(s);
		int ss = getWidth() / 2 - sw / 2;
	
		g.setColor(0x000000);
		g.drawString(s, ss, 0, 0);
		// print week days
		for (int d=0;d<7;d++)	{
			g.drawString(days[d],  
					d * (calendarBlock + 2) + (getWidth() - (calendarBlock + 2) * 7) / 2 + (calendarBlock / 2 - g.getFont().stringWidth(days[d]) / 2),
				calendarBlock + 2 - calendarBlock / 2 + 1,
				0
			);
		}
		
		// Tries all 31 days; a lenient calendar rolls dates past the month's end into the next
		// month, and the month check below skips those.
		for (int d = 1; d <= 31; d++) {
			try {
				cal.set(Calendar.DATE, d);
				int week =(int) getWeekOfTheMonth(cal.getTime());
				int day_of_the_week=cal.get(Calendar.DAY_OF_WEEK);
				day_of_the_week = day_of_the_week == 1 ? 6: day_of_the_week - 2;
				
				if(month == cal.get(Calendar.MONTH)) {
					// The red highlight needs exact equality, which holds only while selectedDate
					// is a GMT midnight.
					if(cal.getTime().equals(selectedDate)) {
						g.setColor(0xff0000);
						g.fillRect(
								day_of_the_week * (calendarBlock + 2) + (getWidth() - (calendarBlock + 2) * 7) / 2 + 1,
								(week + 2) * (calendarBlock + 2) - calendarBlock / 2 + 1, 
								calendarBlock - 1,
								calendarBlock - 1
							);
						g.setColor(0xffffff);					
					} else if(getItemByDate(cal.getTime()) != null){
						g.setColor(0x0000ff);
						g.fillRect(
								day_of_the_week * (calendarBlock + 2) + (getWidth() - (calendarBlock + 2) * 7) / 2 + 1,
								(week + 2) * (calendarBlock + 2) - calendarBlock / 2 + 1, 
								calendarBlock - 1,
								calendarBlock - 1
							);
						g.setColor(0xffffff);
					}
					g.drawString(
							String.valueOf(d),
							(day_of_the_week + 1) * (calendarBlock + 2),
							(week + 2) * (calendarBlock + 2), 
							0
						);
					g.setColor(0x000000);
				}
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * 7 by 7 cells centered horizontally; row 1 holds the weekday labels and rows 2 to 7 hold up
	 * to six weeks.
	 */
	private void drawGrid(Graphics g) {
		for (int x=0;x<7;x++) {
			for (int y=1;y<8;y++) {
				g.drawRect(
						x * (calendarBlock+2) + (getWidth() - (calendarBlock + 2) * 7) / 2,
						y * (calendarBlock + 2) - calendarBlock / 2,
						calendarBlock,
						calendarBlock
				);
			}
		}
	}
	
	/**
	 * When true, the keys -1 to -4 move the selected date; when false, they go to the menu as
	 * next(1) or next(2).
	 */
	private boolean calFocused = true;
	/**
	 * The day the menu was last filled for; starting at 0 means the first key release with the
	 * calendar focused fills the menu.
	 */
	private long lastDate = 0;
	public void keyReleased(int keyCode) {
		// get one day date
		long oneDay = 1000 * 60 * 60 * 24; 

		// Key codes -1 and -2 move the date back or forward by 7 days, and -3 and -4 by 1 day.
		if(keyCode == -1) {
			if(calFocused)
				selectedDate.setTime(selectedDate.getTime() - oneDay * 7);
			else 
				menu.next(1);
		}
		
		if(keyCode == -2) {
			if(calFocused)
				selectedDate.setTime(selectedDate.getTime() + 7 * oneDay);
			else
				menu.next(2);
		}
		if(keyCode == -3) {
			if(calFocused)
				selectedDate.setTime(selectedDate.getTime() - oneDay);
			else
				menu.next(1);
		}
		if(keyCode == -4) {
			if(calFocused)
				selectedDate.setTime(selectedDate.getTime() + oneDay);
			else
				menu.next(2);
		}

		// toggle focus between calendar and menu
		if(keyCode == -5) {
			// Key -5 switches focus between the calendar and the menu and passes the key on to the
			// menu.
			calFocused = !calFocused;
			menu.setFocused(!calFocused);
			menu.keyReleased(keyCode);
		}
		
		// remove time of day from date and refill the menu for the new date
		if(calFocused)
			if(lastDate != selectedDate.getTime()) {
				// Truncates the date to its GMT midnight so the exact-match lookup and the
				// highlight can find it.
				long d = selectedDate.getTime();
				d /= oneDay;
				d *= oneDay;
				selectedDate.setTime(d);
				lastDate = selectedDate.getTime();
				
				DateItem item = getItemByDate(selectedDate);
				// The menu is cleared first, so a day with no entries shows an empty menu.
				menu.clear();
				if(item != null)
					for (int i = 0; i < item.size(); i++)
						menu.append(item.getDescriptionAt(i), item.getObjectAt(i));
			}
		// Repaints after every key release, whether or not anything changed.
		repaint();
	}
}
