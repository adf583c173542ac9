/*
 * Lists the carts saved on the device and opens a store's cart details when one is tapped. When
 * the view is created, getPageData copies the saved carts into cartItems and shows or hides the
 * empty-state view, then setupLayout attaches the adapter. The adapter shares that same list, so
 * appending to it and calling notifyDataSetChanged is what updates the rows.
 */
package com.galrenia.fawalti.ui.fragment.cart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.galrenia.fawalti.R
import com.galrenia.fawalti.adapter.CartsAdapter
import com.galrenia.fawalti.databinding.FragmentCartsBinding
import com.galrenia.fawalti.model.cart.CartItem
import com.galrenia.fawalti.util.Constant.loadCarts
import kotlinx.android.synthetic.main.fragment_carts.*

class CartsFragment : Fragment(), CartsAdapter.OnCartClick {

    private lateinit var mBinding: FragmentCartsBinding
    private val cartItems = ArrayList<CartItem>()
    // Holds a reference to cartItems, so items added to that list appear after a notify call.
    private val cartsAdapter = CartsAdapter(cartItems, this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentCartsBinding.inflate(inflater, container, false)
        mBinding.executePendingBindings()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getPageData()
        setupLayout()
    }

    private fun getPageData() {
        val carts = loadCarts(requireContext())
        if (carts.isEmpty()){
            noCarts.visibility = View.VISIBLE
        }else{
            noCarts.visibility = View.GONE
        }
        cartItems.addAll(carts)
        cartsAdapter.notifyDataSetChanged()
    }
    private fun setupLayout(){
        cartsRV.layoutManager = LinearLayoutManager(requireContext())
        cartsRV.adapter = cartsAdapter
    }

    override fun onCartClick(storeID: Int) {
        val cartDetailsFragment = CartDetailsFragment()
        val bundle = Bundle()
        bundle.putInt("storeID", storeID)
        cartDetailsFragment.arguments = bundle
        // Added to the back stack, so Back removes the details and shows this list again.
        requireActivity().supportFragmentManager.beginTransaction().addToBackStack("").add(R.id.frame_container, cartDetailsFragment).commit()
    }
}
