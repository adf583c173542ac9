// Stand-in for ImageSlideshow's ScaleTypes: how a slide's image is scaled.
package com.denzcoskun.imageslider.constants

import android.widget.ImageView

enum class ScaleTypes(val scaleType: ImageView.ScaleType) {
    CENTER_CROP(ImageView.ScaleType.CENTER_CROP)
}
