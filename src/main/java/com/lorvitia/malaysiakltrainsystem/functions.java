package com.lorvitia.malaysiakltrainsystem;

public class functions {

    /**
     * MainActivity uses this as the intent extra key for the hours code.
     */
    public String ITEM_INFORMATION = "";

    /**
     * SQLiteAdapter opens DB_PATH + DB_NAME. SQLiteOpenHelper looks a bare name up in the app's
     * databases folder, so the path adds nothing to it.
     */
    public String DB_PATH = "";
    public String DB_NAME = "stations.db";

    public functions() {

    }
}
