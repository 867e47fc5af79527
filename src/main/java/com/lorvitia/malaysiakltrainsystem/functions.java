package com.lorvitia.malaysiakltrainsystem;

public class functions {

    /**
     * MainActivity uses this as the intent extra key for the hours code.
     */
    public String ITEM_INFORMATION = "";

    public functions() {

    }
}
