/*
 * Gender with explicit server codes: MALE sends 1 and FEMALE 2, unlike their ordinals 0 and 1.
 */
package com.brimemex.pinchface.open.type;

import com.brimemex.pinchface.annotation.Keep;

/**
 * 性别, sent to the server as its type value.
 */
@Keep
public enum Gender {
    MALE(1), FEMALE(2);

    private final int typeValue;

    Gender(int typeValue) {
        this.typeValue = typeValue;
    }

    public int getTypeValue() {
        return typeValue;
    }
}
