/*
 * Placeholder, only on the PinchFace branch: the COS part's CosManager (src/main/java, still
 * excluded here) with the one member PinchFaceClient calls. It sits outside its package's folder
 * so that the pom's exclude of that path does not reach it. Delete this file and the
 * stubs/pending source root in pom.xml when the COS part's CosManager compiles.
 */
package com.wellevia.cos.api;

public class CosManager {

    private static final CosManager cosManager = new CosManager();

    public static CosManager getInstance() {
        return cosManager;
    }

    public void setLogDebug(boolean isDebugMode) {
    }
}
