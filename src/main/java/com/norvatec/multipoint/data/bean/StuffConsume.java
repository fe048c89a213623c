/*
 * Holds one consumed material or fabric line: its name, how many, and a price.
 */
package com.norvatec.multipoint.data.bean;

/**
 * One line of an income record's stuffInfos or fabricInfos JSON.
 */
public class StuffConsume {

    private String name;
    /**
     * Both number and price are boxed and stay null when the JSON leaves them out, so check them
     * before any arithmetic.
     */
    private Integer number;
    private Double price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
