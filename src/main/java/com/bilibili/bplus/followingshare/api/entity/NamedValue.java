/*
 * A mutable holder of a name, a value and an optional extra string, each with its own getter and
 * setter.
 */
package com.bilibili.bplus.followingshare.api.entity;

public class NamedValue {
    private String name;
    private String value;
    private String extra;

    /**
     * extra stays null with this constructor.
     */
    public NamedValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public NamedValue(String name, String value, String extra) {
        this.name = name;
        this.value = value;
        this.extra = extra;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
