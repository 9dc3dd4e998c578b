/*
 * Defines the contract between the add-cattle screen and its presenter: the presenter drives the
 * View callbacks, and the screen calls the Presenter actions. The presenter calls initView once
 * when it is built, then fills the option lists through the setters. Every option setter takes a
 * nullable list of AgeItem because any part of the options response may be absent.
 */
package com.talretra.ui.add_cattle

import com.talretra.data.model.addcattle.AddCattleBean
import com.talretra.data.model.addcattleoptions.AgeItem
import com.talretra.data.model.address.Address
import com.talretra.data.model.imageupload.ImageUploadBean
import java.io.File

interface AddCattleView {

    /**
     * onError receives either the HTTP status message or the throwable's message (its name when it
     * has none).
     */
    interface View {
        fun initView()
        fun onSuccess(body: AddCattleBean)
        fun ImageUploadSuccess(body: ImageUploadBean)
        fun onError(error: String)

        /**
         * Receives the whole location list for one pincode lookup, and individual entries may be
         * null.
         */
        fun setLocations(body: List<Address?>)
        fun setBreedList(breedList: List<AgeItem>?)
        fun setDistrict(districtList: List<AgeItem>?)
        fun setMilkYield(milkYieldList: List<AgeItem>?)
        fun setPriceRange(priceRangeItem: List<AgeItem>?)
        fun setCattleColor(colorList: List<AgeItem>?)
        fun setCalvingList(calvingList: List<AgeItem>?)
        fun setAgeList(ageList: List<AgeItem>?)
        fun setCattleCategory(cattleCategoryItem: List<AgeItem>?)
    }

    interface Presenter {
        fun validateAllField()
        fun addCattle(params: HashMap<String, String>)
        fun getAllLocations(pincode: String)
        fun uploadImage(imageFile: File)
    }
}
