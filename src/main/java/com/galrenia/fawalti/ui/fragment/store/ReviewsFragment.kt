/*
 * Shows a store's header (image, name, rating, city name) and its reviews list, using a
 * StoreDetails parcelable passed in the arguments under "storeData". onCreateView inflates the
 * binding, and onViewCreated then fills the views and wires the back button. Both steps call
 * requireView, so they can only run once the view exists.
 */
package com.galrenia.fawalti.ui.fragment.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galrenia.fawalti.R
import com.galrenia.fawalti.adapter.ReviewsAdapter
import com.galrenia.fawalti.databinding.FragmentReviewsBinding
import com.galrenia.fawalti.model.store.StoreDetails
import com.rishabhharit.roundedimageview.RoundedImageView
import com.willy.ratingbar.ScaleRatingBar

class ReviewsFragment : Fragment() {

    private lateinit var mBinding : FragmentReviewsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentReviewsBinding.inflate(inflater, container, false)
        mBinding.executePendingBindings()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getPageData runs first. When it returns early, setupLayout still runs, so the back
        // button is wired either way.
        getPageData()
        setupLayout()
    }

    private fun getPageData() {
        val storeDetails : StoreDetails? = arguments?.getParcelable("storeData")
        // Without the argument, the fragment pops the back stack and shows a toast. None of the
        // views are filled in this case.
        if(storeDetails == null){
            requireActivity().supportFragmentManager.popBackStack()
            Toast.makeText(requireContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
            return
        }

        Glide.with(requireContext()).load(storeDetails.image)
            .into(requireView().findViewById<RoundedImageView>(R.id.storeImageIV))
        requireView().findViewById<TextView>(R.id.storeNameTV).text = storeDetails.name
        // rate is converted with toFloat because the rating bar takes a Float.
        requireView().findViewById<ScaleRatingBar>(R.id.storeRateRV).rating = storeDetails.rate.toFloat()
        requireView().findViewById<TextView>(R.id.storeAddressTV).text = storeDetails.city.name

        // For null or empty reviews, no adapter or layout manager is attached, so the list area
        // stays blank.
        if(!storeDetails.reviews.isNullOrEmpty()){
            val reviewsRV = requireView().findViewById<RecyclerView>(R.id.reviewsRV)
            reviewsRV.adapter = ReviewsAdapter(storeDetails.reviews)
            reviewsRV.layoutManager = LinearLayoutManager(requireContext())
        }
    }

    private fun setupLayout(){
        // When this screen was opened from StoreDetailsFragment's openFragment, popping returns to
        // that store page.
        requireView().findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }
}
