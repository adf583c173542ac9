// Stand-in for SimpleRatingBar's ScaleRatingBar: a star rating bar whose rating a tap sets.
package com.willy.ratingbar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar

class ScaleRatingBar(context: Context, attrs: AttributeSet?) : AppCompatRatingBar(context, attrs)
