/*
 * Runs the task client as a MIDlet: it opens on a welcome screen, then keeps a stack of screens in
 * the shared ScreensVector and always displays the entry at its last index. next pushes a new
 * screen chosen by one of the screen constants, and back pops one. The constructor fills the
 * static fields (instance, user, screens, eType, background), so other classes can reach this
 * shared state through mainClass only after the MIDlet is constructed. It also offers
 * nearest-neighbour image scaling to the current screen size and decoding of URL-encoded text.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class mainClass extends MIDlet implements CommandListener {

	private Command exitCommand = new Command("Done", Command.EXIT, 1);
    private Command next = new Command("Next", Command.OK, 1);
    
    // screens
    public static final int LOGIN = 0;
    public static final int MENU = 1;
    public static final int ASSIGNED_TASKS = 2;
    public static final int UNASSIGNED_TASKS = 3;
    public static final int CHANGE_USER_DATA = 4;
    public static final int ALL = 5;
    public static final int PTASKS = 6;
    public static final int MY_TASKS = 7;
    public static final int FREE_TASKS = 8;

    
    /**
     * Set by the constructor; quitApp and other classes reach the running MIDlet through it.
     */
    public static mainClass instance;
    
    public static UsersStruct user;
    public static ScreensVector screens;
    public static Image background;
    public static typesVect eType;
    
	/**
	 * If /back.png cannot be loaded, background stays null and only a console message is printed.
	 */
	public mainClass() {
		instance = this;
		user  = new UsersStruct();
		screens = new ScreensVector();
		eType = new typesVect();
		try{
		   background = Image.createImage("/back.png");   
		}catch(Exception c){
			System.out.println("Image not found");
		}
	}

	/**
	 * Builds a screen-sized copy of src using nearest-neighbour sampling, one target pixel at a
	 * time, so the work grows with the screen area.
	 */
	public Image scale(Image src) {
		int orig_width = src.getWidth();
		int orig_height = src.getHeight();
		
		int des_width = (screens.getCurrent().getWidth() / 100 ) * 70;
		System.out.println("breite ist: " + des_width);
		
		int width = screens.getCurrent().getWidth();
		int height = screens.getCurrent().getHeight();
		
		Image tmp = Image.createImage(width, height);
		Graphics g = tmp.getGraphics();
		
		for (int y = 0; y < height; y++) {     
			for (int x = 0; x < width; x++) {         
				// The 1x1 clip means only the single target pixel at (x, y) is painted by each
				// drawImage call.
				g.setClip(x, y, 1, 1); 
				// Shifting src left by dx puts source pixel dx under target x: with src 100 wide
				// and screen 200 wide, x=50 gives dx=25, so src is drawn at 25 and its pixel 25
				// lands on 50.
				int dx = x * orig_width / width;        
				int dy = y * orig_height / height;         
				g.drawImage(src, x - dx, y - dy, Graphics.LEFT | Graphics.TOP); 
		    } 
		}
		// The Graphics-backed buffer is mutable, so an immutable copy is made from it before
		// returning.
		Image immutableImage = Image.createImage(tmp);
		return immutableImage;
	}
	
	public void commandAction(Command c, Displayable d) {
	        //if we get exit command the MIDlet comes to deactivation state
	        if (c == exitCommand) {
	            notifyDestroyed();
	        }else if(c == next){
	        	next(LOGIN);
	        } 
	}
	    
	    
	 public void startApp() {
		loadWelcomeScreen();
	}
	
	 public void loadWelcomeScreen(){
		 WelcomeScreen welcome = new WelcomeScreen();
		 welcome.setCommandListener(this);
		 welcome.addCommand(exitCommand);
		 welcome.addCommand(next);
		 screens.AddScreen(welcome);
		 
		 Display.getDisplay(this).setCurrent(welcome);
	 }
      
      /**
       * An error alert that closes after 3000 ms; MIDP then shows again the screen that was
       * current before it.
       */
      public void alert(String data){
      	Alert al = new Alert("Alert");
      	al.setString(data);
  		al.setType(AlertType.ERROR);
  		al.setTimeout(3000);
  		Display.getDisplay(this).setCurrent(al);
      }
      
      /**
       * Each case builds its screen, adds it to screens and shows the entry at the last index; an
       * id matching no constant changes nothing.
       */
      public void next(int id){
    	  switch(id){
	    	case LOGIN:
	       		login log = new login();
	       		screens.AddScreen(log);
	       		Display.getDisplay(this).setCurrent(screens.getScreenByIndex(screens.size() - 1));
	       		break;
	       	case MENU:
	       		MenuScreen menu = new MenuScreen();
	       		screens.AddScreen(menu);
	       		Display.getDisplay(this).setCurrent(screens.getScreenByIndex(screens.size() - 1));
	       		break;
	       	case ASSIGNED_TASKS:
	       		PTasksScreen ptasks = new PTasksScreen(PTasksScreen.ASSIGNED);
	       		screens.AddScreen(ptasks);
	       		Display.getDisplay(this).setCurrent(screens.getScreenByIndex(screens.size() - 1));
	       		break;
	       	case UNASSIGNED_TASKS:
	       		PTasksScreen ptasks1 = new PTasksScreen(PTasksScreen.UNASSIGNED);
	       		screens.AddScreen(ptasks1);
	       		Display.getDisplay(this).setCurrent(screens.getScreenByIndex(screens.size() - 1));
	       		break;
	       	case CHANGE_USER_DATA:
	       		ChangeUserData udata = new ChangeUserData();
	       		screens.AddScreen(udata);
	       		Display.getDisplay(this).setCurrent(screens.getScreenByIndex(screens.size() - 1));
	       		break;
	       	case ALL:
	       		PTasksScreen pt = new PTasksScreen(PTasksScreen.ALL);
	       		screens.AddScreen(pt);
	       		Display.getDisplay(this).setCurrent(screens.getScreenByIndex(screens.size() - 1));
	       		break;	
	       	case PTASKS:
	       		LTasksScreen ldtasks = new LTasksScreen(LTasksScreen.ALL);
	       		screens.AddScreen(ldtasks);
	       		// The project comes from the static UsersStruct.selProject, so it has to be set
	       		// before PTASKS is requested.
	       		ldtasks.setProject(UsersStruct.selProject);
	       		
	       		Display.getDisplay(this).setCurrent(screens.getScreenByIndex(screens.size() - 1));
	       		break;	
	       	case MY_TASKS:
	       		TasksScreen tasks = new TasksScreen(TasksScreen.ASSIGNED);
	       		screens.AddScreen(tasks);
	       		Display.getDisplay(this).setCurrent(screens.getScreenByIndex(screens.size() - 1));
	       		break;
	       	case FREE_TASKS:
	       		TasksScreen freeTasks = new TasksScreen(TasksScreen.UNASSIGNED);
	       		screens.AddScreen(freeTasks);
	       		Display.getDisplay(this).setCurrent(screens.getScreenByIndex(screens.size() - 1));
	       		break;
	       		
    	  }
      }
      
      /**
       * Needs at least two screens on the stack, so that one remains to show after the top is
       * removed.
       */
      public void back(){
    	  screens.removeElementAt(screens.size() - 1);
    	  Display.getDisplay(this).setCurrent(screens.getScreenByIndex(screens.size() - 1));
      }
      
	public void pauseApp() {
		
	}

	public void destroyApp(boolean unconditional) {
		
	}
	
	/**
	 * Works only while instance is set; since it clears instance, a second call would fail on the
	 * null reference.
	 */
	public static void quitApp()
	{
	   instance.destroyApp(true);
	   instance.notifyDestroyed();
	   instance = null;
	}
	
	// Methode zum URL Decode
	public static String URLDecode(String s)
	{
		// Turns '+' into a space and each '%' plus the next two hex digits into one char, so
		// "a%41+b" becomes "aA b". A '%' near the end with fewer than two characters after it
		// throws StringIndexOutOfBoundsException, and non-hex digits throw NumberFormatException.
		int i=0;
		char My_char;
		String word="";
		String substr="";
		while(i < s.length())
		{
			My_char =s.charAt(i);
			if(My_char=='%')
			{
				substr = "";
				substr+=s.charAt(++i);
				substr+=s.charAt(++i);
				My_char = (char)Integer.parseInt(substr, 16);
				word += My_char;
			}
			else if(s.charAt(i)=='+')
			{
				word+=' ';
			}
			else
			{
				word+=s.charAt(i);
			}
			i++;
		}
		return word;
	}
}
