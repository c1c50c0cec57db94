/*
 * Pairs an int index with an Article4 target; both are plain fields with a getter and a setter,
 * and target stays null until set.
 */
package de.tordevo.ereaderengine.model;

public class IndexedTarget {
    private int index;
    private Article4 target;
    
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
    public Article4 getTarget() {
        return target;
    }

    public void setTarget(Article4 target) {
        this.target = target;
    }
    
    
}
