/*
 * Keeps an index, a part value and its percentage, and derives the whole on request; the setters
 * return this so calls can be chained.
 */
package de.tordevo.ereaderengine.model;

/**
 * Computes the whole from a part value and the percentage that part makes up:
 * result = value / (percent / 100)
 */
public class PercentCalculator {
    private int                  index;
    private float                value;
    private float                percent;
    private float                result;
    
    public int getIndex() {
        return index;
    }
    public PercentCalculator setIndex(int index) {
        this.index = index;
        return this;
    }
    public float getValue() {
        return value;
    }
    public PercentCalculator setValue(float value) {
        this.value = value;
        return this;
    }
    public PercentCalculator setPercent(float percent) {
        this.percent = percent;
        return this;
    }
    public float getResult() {
        return result;
    }

    /**
     * Call after the setters, since getResult returns the stored value, which is 0 before the
     * first call. Value 30 at percent 25 gives 30 / 0.25 = 120.
     */
    public void computeResult() {
        result = (this.value / (this.percent / 100f));
    }
    
}
