/*
 * Shows the user's orders in two switchable lists, current and finished, each a RecyclerView
 * backed by its own OrdersAdapter over a list the fragment owns. Once the view exists,
 * setupObservers subscribes to the view model's orders result and then requests the load, and
 * setupLayout attaches the adapters and the tab click listeners. A successful result copies each
 * non-empty list into its backing list, refreshes that adapter and selects the current tab. A
 * failed result shows an error dialog instead. Tapping an order pushes an OrderDetailsFragment
 * with that order's id onto the back stack.
 */
package com.galrenia.fawalti.ui.fragment.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.galrenia.fawalti.R
import com.galrenia.fawalti.adapter.OrdersAdapter
import com.galrenia.fawalti.databinding.FragmentOrdersBinding
import com.galrenia.fawalti.model.order.Order
import com.galrenia.fawalti.ui.viewmodel.OrdersViewModel
import com.galrenia.fawalti.util.Constant

class OrdersFragment : Fragment(), OrdersAdapter.OnOrderClick {

    private val viewModel by lazy { ViewModelProvider(this)[OrdersViewModel::class.java] }
    private val currentOrders = arrayListOf<Order>()
    /**
     * The adapter wraps this same list object, so new data reaches it only by clearing and
     * refilling the list in place and then calling notifyDataSetChanged.
     */
    private val currentOrdersAdapter = OrdersAdapter(currentOrders, this)
    private val lastOrders = arrayListOf<Order>()
    private val lastOrdersAdapter = OrdersAdapter(lastOrders, this)

    /**
     * Assigned in onCreateView. Beyond supplying the root view, it is not used; views are looked
     * up through requireView().findViewById.
     */
    private lateinit var mBinding: FragmentOrdersBinding


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = FragmentOrdersBinding.inflate(inflater, container, false)
        mBinding.apply {
            executePendingBindings()
        }
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        setupLayout()
    }


    private fun setupObservers() {
        // The observer is tied to viewLifecycleOwner, and LiveData delivers only once that owner
        // is started. By then setupLayout has already attached the adapters.
        viewModel.dataOrders.observe(viewLifecycleOwner) {
            if (it.status) {
                // Missing data gives null lists, which both setup methods skip without touching
                // the screen.
                setupCurrentOrders(it.data?.currentOrders)
                setupLastOrders(it.data?.lastOrders)
            } else {
                Constant.showErrorDialog(requireContext(), it.msg)
            }
        }
        // The load is requested only after the observer is registered, so the result of this call
        // goes to the observer above.
        viewModel.getOrders()
    }

    private fun setupCurrentOrders(currentOrdersList: ArrayList<Order>?) {
        // A null or empty list returns early, so the previous contents stay in place and no tab is
        // selected. For example, a response with zero current orders changes nothing on screen.
        if (currentOrdersList.isNullOrEmpty()) return
        this.currentOrders.apply {
            clear()
            addAll(currentOrdersList)
        }
        currentOrdersAdapter.notifyDataSetChanged()

        // Every successful refill switches back to the current tab, even if the user was looking
        // at finished orders.
        selectCurrentOrders()
    }

    private fun setupLastOrders(lastOrdersList: ArrayList<Order>?) {
        // Same early return as for current orders, but this path never changes which tab is
        // selected.
        if (lastOrdersList.isNullOrEmpty()) return
        this.lastOrders.apply {
            clear()
            addAll(lastOrdersList)
        }
        lastOrdersAdapter.notifyDataSetChanged()
    }

    private fun setupLayout() {
        requireView().findViewById<RecyclerView>(R.id.currentOrdersRV).apply {
            adapter = currentOrdersAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
        requireView().findViewById<RecyclerView>(R.id.finishedOrdersRV).apply {
            adapter = lastOrdersAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }

        requireView().findViewById<TextView>(R.id.currentOrdersBtn).setOnClickListener {
            selectCurrentOrders()
        }
        requireView().findViewById<TextView>(R.id.finishedOrdersBtn).setOnClickListener {
            selectFinishedOrders()
        }
    }

    /**
     * Marks the current card as selected (primary stroke and text, secondary background) and greys
     * out the finished card, hiding its list and its empty message. The noCurrentOrders text is
     * only shown here and is hidden again in selectFinishedOrders.
     */
    private fun selectCurrentOrders() {
        // select card
        requireView().findViewById<MaterialCardView>(R.id.currentOrdersCard)
            .strokeColor = resources.getColor(R.color.primary)
        requireView().findViewById<MaterialCardView>(R.id.currentOrdersCard)
            .setCardBackgroundColor(resources.getColor(R.color.secondary))
        requireView().findViewById<TextView>(R.id.currentOrdersBtn)
            .setTextColor(resources.getColor(R.color.primary))
        requireView().findViewById<RecyclerView>(R.id.currentOrdersRV).visibility = View.VISIBLE
        // check no current orders
        if (currentOrders.isEmpty()) {
            requireView().findViewById<TextView>(R.id.noCurrentOrders).visibility = View.VISIBLE
        }

        // reset last orders card
        requireView().findViewById<TextView>(R.id.noFinishedOrders).visibility = View.GONE
        requireView().findViewById<MaterialCardView>(R.id.finishedOrdersCard)
            .strokeColor = resources.getColor(R.color.grey_d9)
        requireView().findViewById<MaterialCardView>(R.id.finishedOrdersCard)
            .setCardBackgroundColor(resources.getColor(R.color.grey_d9))
        requireView().findViewById<RecyclerView>(R.id.finishedOrdersRV).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.finishedOrdersBtn)
            .setTextColor(resources.getColor(R.color.grey_29))
    }

    /**
     * Mirror of selectCurrentOrders with the two cards swapped. The two methods must stay
     * symmetric so that exactly one card looks selected.
     */
    private fun selectFinishedOrders() {
        // select card
        requireView().findViewById<MaterialCardView>(R.id.finishedOrdersCard)
            .strokeColor = resources.getColor(R.color.primary)
        requireView().findViewById<MaterialCardView>(R.id.finishedOrdersCard)
            .setCardBackgroundColor(resources.getColor(R.color.secondary))
        requireView().findViewById<TextView>(R.id.finishedOrdersBtn)
            .setTextColor(resources.getColor(R.color.primary))
        requireView().findViewById<RecyclerView>(R.id.finishedOrdersRV).visibility = View.VISIBLE
        // check no finished orders
        if (lastOrders.isEmpty()) {
            requireView().findViewById<TextView>(R.id.noFinishedOrders).visibility = View.VISIBLE
        }
        // reset current orders card
        requireView().findViewById<TextView>(R.id.noCurrentOrders).visibility = View.GONE
        requireView().findViewById<MaterialCardView>(R.id.currentOrdersCard)
            .strokeColor = resources.getColor(R.color.grey_d9)
        requireView().findViewById<MaterialCardView>(R.id.currentOrdersCard)
            .setCardBackgroundColor(resources.getColor(R.color.grey_d9))
        requireView().findViewById<RecyclerView>(R.id.currentOrdersRV).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.currentOrdersBtn)
            .setTextColor(resources.getColor(R.color.grey_29))
    }

    /**
     * The id is passed under the key "orderID", which the details screen must read with the same
     * key. add keeps this fragment underneath, and addToBackStack(null) lets Back remove the
     * details fragment.
     */
    override fun onOrderClick(order: Order) {
        val orderDetails = OrderDetailsFragment()
        orderDetails.arguments = Bundle().apply {
            putInt("orderID", order.id)
        }
        requireActivity().supportFragmentManager
            .beginTransaction()
            .addToBackStack(null)
            .add(R.id.frame_container, orderDetails)
            .commit()
    }

}
