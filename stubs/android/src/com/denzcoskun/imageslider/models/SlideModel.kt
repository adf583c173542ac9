// Stand-in for ImageSlideshow's SlideModel: one slide's image URL, title and scale type.
package com.denzcoskun.imageslider.models

import com.denzcoskun.imageslider.constants.ScaleTypes

class SlideModel(val imageUrl: String?, val title: String?, val scaleType: ScaleTypes?) {
    constructor(imageUrl: String?, scaleType: ScaleTypes?) : this(imageUrl, null, scaleType)
}
