package com.brarato.service.entity.response

/**
 * The home page's figures: notices, service orders, money, vacancies and devices.
 */
class HomePageResponse(
    val noticeCount: NoticeCountBean,
    val serviceCount: ServiceCountBean,
    val financeCount: FinanceCountBean,
    val operateCount: OperateCountBean,
    val inteligentDeviceCount: List<InteligentDeviceCount>
) {
    class NoticeCountBean(
        val payOut: Int,
        val payOutOver: Int,
        val payIn: Int,
        val payInOver: Int,
        val checkOut: Int,
        val checkOutOver: Int,
        val checkOutSum: Int,
        val checkIn: Int,
        val checkInSum: Int
    )

    class ServiceCountBean(val reserveCount: Int, val appointCount: Int, val repairCount: Int, val clearCount: Int)

    class FinanceCountBean(val income: Double, val outcome: Double, val expectedIncome: Double, val expectedOutcome: Double)

    /**
     * Vacant (kongzhi) and all houses as decimal text, vacancies by length, and houses let (fl) and
     * rented (fm) this day, week and month.
     */
    class OperateCountBean(
        val kongzhi: String?,
        val allhouse: String?,
        val kongzhi10: String,
        val kongzhi30: String,
        val kongzhi99: String,
        val flday: Int,
        val flweek: Int,
        val flmonth: Int,
        val fmday: Int,
        val fmweek: Int,
        val fmmonth: Int
    )

    /**
     * Device counts of one kind (id 1 lock, 2 electric, 3 water, 7 hot water meter).
     */
    class InteligentDeviceCount(val id: Int, val onLineNum: Int, val offLineNum: Int, val lowPowerNum: Int)
}
