/*
 * Lists the retail categories for the saved city and opens a store list for the tapped one.
 * onViewCreated registers the observer, asks the view model for categories by city id, and then
 * wires the RecyclerView. Results arrive as FullGeneral values. A true status replaces the
 * contents of the list that backs the adapter, and a false status shows an error dialog with the
 * returned message.
 */
package com.galrenia.fawalti.ui.fragment.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrenia.fawalti.R
import com.galrenia.fawalti.adapter.CategoriesAdapter
import com.galrenia.fawalti.databinding.FragmentCategoriesBinding
import com.galrenia.fawalti.model.category.Category
import com.galrenia.fawalti.model.general.FullGeneral
import com.galrenia.fawalti.ui.viewmodel.CategoriesViewModel
import com.galrenia.fawalti.util.Constant

class CategoriesFragment : Fragment(), CategoriesAdapter.OnCategoryClick {

    // DataBinding
    private lateinit var mBinding : FragmentCategoriesBinding

    // View Model
    private val viewModel by lazy {
        // Created on first use and scoped to this fragment, so the provider returns the same view
        // model for as long as the fragment's scope lives.
        ViewModelProvider(this)[CategoriesViewModel::class.java]
    }

    // recyclerview, categories
    private val categories = ArrayList<Category>()
    /**
     * The adapter holds this exact list instance from construction, which is why setupPage changes
     * the list in place instead of assigning a new one.
     */
    private val categoriesAdapter = CategoriesAdapter(categories, this)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentCategoriesBinding.inflate(inflater, container, false)
        mBinding.executePendingBindings()

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupObservers()
        getPageData()
        setupLayout()
    }

    private fun setupObservers() {
        val fullGeneralObserver = Observer<FullGeneral<ArrayList<Category>>> {
            when (it.status) {
                true -> {
                    setupPage(it.data)
                }
                false -> {
                    // handle error
                    Constant.showErrorDialog(requireContext(), it.msg)
                }
            }
        }

        // Tied to the view lifecycle, so results are delivered only while the view exists, and the
        // observer is dropped when the view is destroyed.
        viewModel.dataRetailCategories.observe(viewLifecycleOwner, fullGeneralObserver)
    }

    private fun setupPage(tempCategories: ArrayList<Category>?) {
        // A null or empty result keeps whatever is already shown. For example, receiving an empty
        // list after three categories leaves those three on screen.
        if (tempCategories == null || tempCategories.isEmpty()) {
            return
        }

        categories.clear()
        categories.addAll(tempCategories)
        categoriesAdapter.notifyDataSetChanged()
    }

    private fun getPageData() {
        // The city id comes from the locally saved city, so the list follows whichever city was
        // stored last.
        val cityID = Constant.loadCity(requireContext()).id
        viewModel.getCategories(cityID)
    }

    private fun setupLayout() {
        val recyclerViewCategories = requireView().findViewById<RecyclerView>(R.id.categoriesRV)
        recyclerViewCategories.layoutManager = LinearLayoutManager(requireContext())
        recyclerViewCategories.adapter = categoriesAdapter

        // Popping the back stack returns to the screen that added this fragment with a back-stack
        // entry.
        requireView().findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            requireActivity().supportFragmentManager
                .popBackStack()
        }
    }

    /**
     * The stores screen is added on top of this one with a back-stack entry, so its back button
     * pops it and reveals this list again. The title and id travel in the arguments.
     */
    override fun onCategoryClick(category: Category) {
        val resFragment = StoresFragment()
        val bundle = Bundle().apply {
            putString("categoryTitle", category.name)
            putInt("categoryID", category.id)
        }
        resFragment.arguments = bundle
        requireActivity().supportFragmentManager
            .beginTransaction()
            .addToBackStack("")
            .add(R.id.frame_container, resFragment)
            .commit()
    }

}
