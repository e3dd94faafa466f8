package com.brarato.service.entity.response

import java.io.Serializable

/**
 * Java serialization of this class fails at runtime unless every value held in the Any and Any?
 * fields is itself serializable.
 */
data class MeterRecorderInfoResponse(
    val id: Int,
    val costTypeId: Int,/// 费用实体id
    val companyId: Int , /// 公司id
    val houseId: Int , /// 房源id
    val roomId: Int , /// 视同房源
    val estateId: Int, /// 视同楼盘
    val buildingId: Int , /// 楼id
    val bizType: Int, /// 资源类型, 0:查询全部；1：房源 2:客源
    val commonType: Int, ///数据大类, 0:查询全部；1：房源水费 2:房源电费3:房源燃气费 4:客源水费 5:客源电费 6:客源燃气费
    val type: Int , /// 类型 1:水费 2:电费 3:燃气
    val unit: String , /// 单位
    val currentScale: Any, /// 起始表数
    val status: Int , /// 记录状态 1:正常 0:删除
    val createUserId: Int , /// 操作人id
    val prePayment: Int , /// 预存费 0:否 1:是
    val residual: Any, /// 上次剩余费
    val preScale: Any?, /// 上次表数
    val currScale: Any, /// 本次表数
    val inteligentFlag: Int , /// 是否智能传送, 1:是 0:否
    val lastClearTime: Any, /// 上次核减时间
    val createTime: Long, /// 创建时间
    val unitPrice: Float, /// 单价
    val preContractId: Int , /// 上次scale合同id
    val costHouseId: Int , /// 保存当前联动返回的房源id
    val estateName: String , /// 楼盘名称
    val building: String , ///楼号
    val cell: String , /// 单元号
    val room: String , /// 房号
    val serialNum: String , /// 缴费编号
    val typeName: String , /// 类型名
    val payment: Any, /// 费用值
    val distStatus: Int , /// 是否拆分费用
    val parentId: Int , /// 父费用id
    var currDate: String?, /// 本次核减到
    var scale: Any? = null, /// 表数
    val scaleDiff: Float, /// 表差值
    val costDetail: Any, /// 附加费
    val address2: String , /// 资源地址
    val scaleForLastRecord: Float, /// 上次起始表数
    val addressFull: String , /// 完整地址
    val address1: String , /// 资源地址
    var contractId: Int = 0, /// 合同ID
    var inputScale: Any?,
    var isCuChanged: Boolean = false
) : Serializable, Cloneable {

    // Public so callers outside the class can copy it. The copy is shallow, so the objects in the
    // Any fields are shared with the original, while var fields can be reassigned independently.
    public override fun clone(): MeterRecorderInfoResponse {
        try {
            return super.clone() as MeterRecorderInfoResponse
        } catch (e: CloneNotSupportedException) {
            // Not expected to happen because the class implements Cloneable; it is rethrown
            // unchecked so callers need no handling.
            throw RuntimeException(e)
        }
    }
}
