/*
 * Callbacks for a rent bill screen: build its form with in-contract and outgoing totals, return
 * initial data, and take incoming and outgoing list items.
 */
package com.brarato.service.view.bill

import com.brarato.service.entity.response.RentResponse

import java.util.ArrayList

interface BillRentView {

    fun createFormBillRent(response: RentResponse, totalInContract: Double, totalOut: Double)

    fun returnInitData(data: RentResponse)

    fun setPreListIn(preListIn: ArrayList<RentResponse.PrListBean>)

    fun setPreListOut(preListOut: ArrayList<RentResponse.PrListBean>)
}
