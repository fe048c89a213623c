/*
 * Holds a selection's start and end x and y coordinates and a status code, printed by toString.
 */
package com.norvatec.multipoint.widget.calendar;

public class Select {
    public float sY;
    public int status;
    public float sX;
    public float eY;

    public float eX;

    @Override
    public String toString() {
        return "Select{" +
                "eX=" + eX +
                ", status=" + status +
                ", sX=" + sX +
                ", sY=" + sY +
                ", eY=" + eY +
                '}';
    }
}
