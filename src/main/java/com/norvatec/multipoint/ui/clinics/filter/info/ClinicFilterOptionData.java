/*
 * Holds one filter option: a fixed value and label, plus a selected flag that can be changed
 * later.
 */
package com.norvatec.multipoint.ui.clinics.filter.info;

/**
 * One choice of a filter group. Value -1 stands for "不限" (any).
 */
public class ClinicFilterOptionData {
    /**
     * Boxed, but the constructor takes an int, so it is never null here.
     */
    private final Integer value;
    private final String name;
    /**
     * The only mutable field, so an option's selection can be changed in place.
     */
    private boolean selected;

    public ClinicFilterOptionData(int value, String name, boolean selected) {
        this.value = value;
        this.name = name;
        this.selected = selected;
    }

    public Integer getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
