package org.welraria.dcam

import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class WorkstationListTest : AppTest() {

    @Test
    fun emptyListOffersToAddAWorkstation() {
        launch()
        assertEquals(R.id.workstationFragment, destination)
        assertEquals(View.VISIBLE, view(R.id.add_workstation_btn).visibility)
        assertEquals(View.VISIBLE, view(R.id.add_workstation_txt).visibility)
        assertEquals(View.GONE, view(R.id.workstation_list).visibility)
    }
}
