/*
 * Holds an instrument kit's name and model, plus its image URLs packed into one string.
 */
package com.norvatec.multipoint.data.bean;

/**
 * 器械工具包. images is a comma-separated list of URLs.
 */
public class Toolkit {

    private String name;
    private String model;
    /**
     * Split on "," to get the separate URLs; for example "a.png,b.png" gives two entries.
     */
    private String images;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
