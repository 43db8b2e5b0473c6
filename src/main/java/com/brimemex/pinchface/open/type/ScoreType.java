/*
 * Direction of a score change with explicit server codes, ADD 1 and REDUCE 2; their ordinals would
 * be 0 and 1.
 */
package com.brimemex.pinchface.open.type;

import com.brimemex.pinchface.annotation.Keep;

/**
 * 得分类型: ADD raises a record's score by one, REDUCE lowers it by one.
 */
@Keep
public enum ScoreType {
    ADD(1), REDUCE(2);

    private final int typeValue;

    ScoreType(int typeValue) {
        this.typeValue = typeValue;
    }

    public int getTypeValue() {
        return typeValue;
    }
}
