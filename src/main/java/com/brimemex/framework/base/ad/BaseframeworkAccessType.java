/*
 * A single-value enum; MAIN_LAND is the only value callers can pass.
 */
package com.brimemex.framework.base.ad;

/**
 * Where the game is published; decides how device ids are obtained.
 */
public enum BaseframeworkAccessType {
    MAIN_LAND
}
