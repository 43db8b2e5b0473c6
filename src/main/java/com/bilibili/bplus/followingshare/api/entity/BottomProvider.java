/*
 * Supplies the one entry that BottomInfo places under "bottom".
 */
package com.bilibili.bplus.followingshare.api.entity;

public interface BottomProvider extends JsonDecorator {
    BusinessEntry getBottom();
}
