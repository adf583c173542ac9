// Stand-in for ImageSlideshow's ImageSlider: a horizontally scrolling row of slide images, each as wide as the slider.
package com.denzcoskun.imageslider

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.ViewConfiguration
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.denzcoskun.imageslider.interfaces.ItemClickListener
import com.denzcoskun.imageslider.models.SlideModel

/**
 * In this stub the slides only scroll sideways in a plain row, with no paging and no indicator
 * dots, unlike the library's slider, which pages through them.
 */
class ImageSlider(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {
    private val row = LinearLayout(context).also { addView(it) }
    private var itemClickListener: ItemClickListener? = null
    private var lastClickTime = -ViewConfiguration.getDoubleTapTimeout().toLong()

    fun setImageList(imageList: List<SlideModel>) {
        row.removeAllViews()
        imageList.forEachIndexed { position, slide ->
            val image = ImageView(context)
            slide.scaleType?.let { image.scaleType = it.scaleType }
            image.contentDescription = slide.title
            image.setOnClickListener { onSlideClick(position) }
            row.addView(image, LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT))
            Glide.with(this).load(slide.imageUrl).into(image)
        }
    }

    fun setItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    private fun onSlideClick(position: Int) {
        val now = SystemClock.uptimeMillis()
        if (now - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) itemClickListener?.doubleClick(position)
        else itemClickListener?.onItemSelected(position)
        lastClickTime = now
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        for (i in 0 until row.childCount) row.getChildAt(i).layoutParams.let {
            if (it.width != width) row.forceLayout()
            it.width = width
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
