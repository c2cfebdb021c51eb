// Stand-in for com.github.dhaval2404.imagepicker.ImagePicker (Dhaval2404 ImagePicker, a Kotlin library
// no registry serves). The intent it makes picks an image with the platform's ACTION_GET_CONTENT.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.github.dhaval2404.imagepicker.constant.ImageProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ImagePicker {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public Builder with(Activity activity) {
            return new Builder(activity);
        }
    }

    public static final class Builder {
        Builder(Activity activity) {
        }

        // The platform picker neither crops nor scales: the image comes back as picked.
        public Builder crop() {
            return this;
        }

        /**
         * width, height and keepRatio are ignored in this stub; the library scales the picked
         * image down to fit them.
         */
        public Builder maxResultSize(int width, int height, boolean keepRatio) {
            return this;
        }

        // ACTION_GET_CONTENT lets the user pick from any source the device offers.
        public Builder provider(ImageProvider imageProvider) {
            return this;
        }

        public void createIntent(Function1<? super Intent, Unit> onResult) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            onResult.invoke(intent);
        }
    }
}
