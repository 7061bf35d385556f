/*
 * Stands in for com.easyandroidanimations.library.FoldLayout: the animations library is not served by any
 * registry here. Only its Orientation is used, to tell UnfoldAnimation to unfold sideways.
 */
package com.easyandroidanimations.library;

public class FoldLayout {

    public enum Orientation {
        /**
         * Only HORIZONTAL; the library also has VERTICAL.
         */
        HORIZONTAL
    }
}
