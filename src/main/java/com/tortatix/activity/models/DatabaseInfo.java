/*
 * Plain holder for the action, key and value from the message data.
 */
package com.tortatix.activity.models;

/**
 * A "database" message: "set", "get" or "remove" a value the page keeps.
 */
public class DatabaseInfo extends BaseInfo {

    public String action;
    public String key;
    public String value;
}
