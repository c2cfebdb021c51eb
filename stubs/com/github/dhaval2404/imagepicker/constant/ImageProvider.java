// Stand-in for com.github.dhaval2404.imagepicker.constant.ImageProvider (Dhaval2404 ImagePicker, not
// served): where the picked image may come from.
package com.github.dhaval2404.imagepicker.constant;

public enum ImageProvider {
    /**
     * This stub has only BOTH; the library's enum also offers CAMERA and GALLERY.
     */
    BOTH
}
