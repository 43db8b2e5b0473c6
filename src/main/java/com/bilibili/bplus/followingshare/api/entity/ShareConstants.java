/*
 * Groups an item limit and three integer type codes as constants.
 */
package com.bilibili.bplus.followingshare.api.entity;

public class ShareConstants {
    public static final int MAX_ITEMS = 100;
    public static final int FIRST_TYPE = 3;
    public static final int SECOND_TYPE = 5;
    public static final int THIRD_TYPE = 7;
}
