/*
 * Which face list to ask for; the constants carry no values.
 */
package com.brimemex.pinchface.open.type;

import com.brimemex.pinchface.annotation.Keep;

/**
 * 列表类型
 */
@Keep
public enum FaceDataType {
    MINE, COLLECTIONS, NEWEST, HOTTEST, LIKE
}
