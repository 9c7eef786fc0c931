/*
 * Builds a form for editing the current user's record and sends the edits to the server as an XML
 * request. The constructor fills the form from mainClass.user and mainClass.eType. Pressing OK
 * starts a background thr thread that calls updateUser; a done response returns to the menu, and
 * any other outcome shows an alert. updateUser finds the inputs by their position on the canvas,
 * so it depends on the order in which jbInit appends them.
 */
import com.evtetia.LButton;
import com.evtetia.LButtonListener;
import com.evtetia.LCanvas;
import com.evtetia.LComboBox;
import com.evtetia.LLabel;
import com.evtetia.LTextField;

public class ChangeUserData extends LCanvas implements LButtonListener {
    /**
     * Captions by position: the loop uses the first four, and index 4 labels the employee type
     * combo box.
     */
    private static String[] labels = new String[]{"Username","Password","Name","Surname","Employe Type"};
    private LButton cancelButton;
    private LButton okButton;

    public ChangeUserData() {
        super(mainClass.instance);
        try {
            jbInit();
        }
        catch (Exception e) {
            System.err.println(e.getMessage());
        }
    }
    
    public void jbInit() {
        setBackGroundImage(mainClass.background);
        
        LComboBox cb;
        
        // Adds a label and a text field for each user value from index 1 up to size-3. A user
        // record of size 7 yields four pairs at canvas positions 0 to 7, which puts the text
        // fields at 1, 3, 5 and 7 and the combo box at 9, the positions updateUser reads.
        for (int i = 1;i<mainClass.user.size()-2;i++){
            appendln(new LLabel(labels[i-1]));
            appendln(new LTextField(mainClass.user.getByIndex(i)));
        }
        
        appendln(new LLabel(labels[4]));
        appendln(cb = new LComboBox());
        // Each entry shows the type's description and carries the EmpType itself as data; the
        // entry whose ID equals the user's IDDESCR value starts selected.
        for (int i=0;i<mainClass.eType.size();i++){
            cb.append(mainClass.eType.getByIndex(i).getByIndex(EmpType.DESCR),mainClass.eType.getByIndex(i));
            if(mainClass.eType.getByIndex(i).getByIndex(EmpType.ID).
               equals(mainClass.user.getByIndex(UsersStruct.IDDESCR))){
                cb.setSelected(i);
            }
        }
        
        cancelButton = new LButton("Cancel");
        okButton = new LButton("OK");
        appendln(cancelButton);
        append(okButton);
        cancelButton.setButtonListener(this);
        okButton.setButtonListener(this);
    }
    
    
    public boolean updateUser(){
        try{
            String xml = "<praktiki><request type='UPDATE USER' auth='" + UsersStruct.auth + "'>";
            xml+="<id>"+mainClass.user.getByIndex(UsersStruct.ID)+"</id>";
            xml+="<username>"+escapeXml(((LTextField)get(1)).getText())+"</username>";
            xml+="<pass>"+escapeXml(((LTextField)get(3)).getText())+"</pass>";
            xml+="<name>"+escapeXml(((LTextField)get(5)).getText())+"</name>";
            xml+="<surname>"+escapeXml(((LTextField)get(7)).getText())+"</surname>";
            xml+="<emp_type>"+((EmpType)((LComboBox)get(9)).getData(((LComboBox)get(9)).getSelected())).getByIndex(EmpType.ID)+"</emp_type></request></praktiki>";
            xml = postData.sendPostRequest(xml);
            // Success is only this exact response text; on it the local user is refreshed by ID,
            // while any other reply or any exception is printed and yields false.
            if (xml.equals("<praktiki><response type=\"done\"/></praktiki>")){
                mainClass.user.postUserByID(mainClass.user.getByIndex(UsersStruct.ID));
                return true;
            }
            else{
                System.out.println(xml);
            }
        }
        catch(Exception e){
            System.out.println(e.getMessage());
        }
        return false;
    }
    
    
    /**
     * Replaces the five XML special characters with entity references so typed text cannot break
     * the request markup; for example a<b becomes a&lt;b.
     */
    private static String escapeXml(String s) {
        if (s == null)
            return null;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
    public void buttonAction(LButton sender) {
        if (sender.equals(okButton))
            new thr(this).start();
        else if (sender.equals(cancelButton))
            mainClass.instance.next(mainClass.MENU);
    }
    
    static class thr extends Thread{
        private final ChangeUserData owner;
        thr(ChangeUserData com){
            this.owner = com;
        }
        
        public void run(){
            if(owner.updateUser()){
                mainClass.instance.next(mainClass.MENU);
            }
            else{
                mainClass.instance.alert("faild");
            }
        }
    }
}
