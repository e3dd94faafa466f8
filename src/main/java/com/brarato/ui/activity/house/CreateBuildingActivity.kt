/*
 * Shows the address detail fragment as the root screen in the frame layout, so the flow for
 * creating a building starts there.
 */
package com.brarato.ui.activity.house

import android.os.Bundle
import com.brarato.R
import com.brarato.ui.base.BaseFragmentActivity
import com.brarato.ui.fragment.house.building.AddressDetailFragment

class CreateBuildingActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setLightStatus(true)
        super.onCreate(savedInstanceState)
    }

    override fun viewDidCreated() {
        // The root is loaded only when no such fragment is found, so one that is already present,
        // such as one restored with the activity, is not added twice.
        if (findFragment(AddressDetailFragment::class.java) == null) {
            loadRootFragment(R.id.frameLayout, AddressDetailFragment.newInstance())
        }
    }
}
