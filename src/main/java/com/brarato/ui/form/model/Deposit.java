/*
 * Holds one deposit row of a form: its position, a chosen IdentifiableModel type and a price that
 * can be null until filled in. Setters let the form change any part. server() turns the row into a
 * Server object that carries the type's ID instead of the model, and returns null while type or
 * price is unset.
 */
package com.brarato.ui.form.model;

import com.brarato.service.entity.litepal.IdentifiableModel;

import java.io.Serializable;

public class Deposit implements Serializable {
    private int index;
    private IdentifiableModel type;
    /**
     * Boxed so an unfilled price stays null, which isValid checks.
     */
    private Float price;

    private Deposit(int index, IdentifiableModel type, float price) {
        this.index = index;
        this.type = type;
        this.price = price;
    }

    public void setType(IdentifiableModel type) {
        this.type = type;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public IdentifiableModel getType() {
        return type;
    }

    public Float getPrice() {
        return price;
    }

    public Deposit(int index, IdentifiableModel type, Float price) {
        this.index = index;
        this.type = type;
        this.price = price;
    }

    private boolean isValid() {
        return type != null && price != null;
    }

    /**
     * Example: index 2, a chosen type and price 100f give Server(2, type.getID(), 100f). With
     * either part null the result is null, so callers must check for it.
     */
    public Server server() {
        if (isValid()){
            return new Server(index, type.getID(), price);
        }
        return null;
    }

    public class Server {
        int index;
        Integer type;
        Float price;

        Server(int index, Integer type, Float price) {
            this.index = index;
            this.type = type;
            this.price = price;
        }

        public int getIndex() {
            return index;
        }

        public Integer getType() {
            return type;
        }

        public Float getPrice() {
            return price;
        }
    }


}
