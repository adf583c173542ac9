/*
 * Shows a list of addresses in a full-screen bottom sheet and hands the one the user taps back to
 * the caller. The addresses and the callback come in through the constructor, so the adapter is
 * built with them at construction and attached once the view exists. A tap travels from
 * AddressesAdapter into onAddressClick here, which forwards it to the optional OnAddressClick
 * callback and then closes the sheet.
 */
package com.galrenia.fawalti.ui.fragment.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galrenia.fawalti.R
import com.galrenia.fawalti.adapter.AddressesAdapter
import com.galrenia.fawalti.model.address.Address

class AddressesDialogFragment(
    val addresses: ArrayList<Address> = ArrayList(),
    val onClick: OnAddressClick? = null,
) : BottomSheetDialogFragment(), AddressesAdapter.OnAddressClick {

    /**
     * Built once, before any view exists, over the same addresses list given to the constructor;
     * onViewCreated only attaches it.
     */
    private val addressesAdapter = AddressesAdapter(addresses, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog restored by the system has lost its caller and data, so it closes.
        if (savedInstanceState != null) dismiss()
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog is created in onCreateDialog before onCreateView runs, so it is not null
        // here; the title feature has to be requested before content is set.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(true)
        return inflater.inflate(R.layout.dialog_addresses, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The bottom sheet container can only be found once the dialog is shown, so the background
        // change waits for the show event.
        dialog.setOnShowListener { dialogInterface -> setupBottomSheet(dialogInterface) }
        return dialog
    }

    // Makes the bottom sheet container transparent so the layout's own background shows
    private fun setupBottomSheet(dialogInterface: DialogInterface?) {
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) ?: return
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val addressesRV = requireView().findViewById<RecyclerView>(R.id.addressesRV)
        addressesRV.adapter = addressesAdapter
        addressesRV.layoutManager = LinearLayoutManager(requireContext())
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, once the dialog's window exists, to stretch it over the full screen in
        // both directions.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onAddressClick(address: Address) {
        // The callback runs before dismiss; with no callback a tap just closes the sheet.
        onClick?.onAddressClick(address)
        dismiss()
    }

    interface OnAddressClick {
        fun onAddressClick(address: Address)
    }
}
