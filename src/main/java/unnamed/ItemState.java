/*
 * Mutable holder for a label, a validity flag, an index and an array of counts. It has only
 * setters, and setCounts stores the caller's array itself rather than a copy.
 */
package unnamed;

public final class ItemState {

    private String label;
    private boolean valid;
    private int index;
    private int[] counts;


    public void setLabel(String label){
        this.label = label;
    }

    
    public void setValid(boolean valid){
        this.valid = valid;
    }

    
    public void setCounts(int[] counts){
        this.counts = counts;
    }

    
    public void setIndex(int index){
        this.index = index;
    }

}
