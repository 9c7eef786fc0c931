/**
 * Holds an employee type as a two-slot record: its ID, stored as text, and its description.
 */
public class EmpType extends generalStruct{
    public static final int ID = 0;
    public static final int DESCR = 1;
    
    public EmpType() {
        super(2);
    }
    
    public EmpType(int idx, String pDescr) {
        super(2);
        super.setByIndex(ID,String.valueOf(idx));
        super.setByIndex(DESCR,pDescr);
    }
}
