// Stand-in for ImageSlideshow's ItemClickListener: told the position of a tapped or double-tapped slide.
package com.denzcoskun.imageslider.interfaces

interface ItemClickListener {
    fun onItemSelected(position: Int)
    fun doubleClick(position: Int)
}
