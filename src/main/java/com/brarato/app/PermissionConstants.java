/*
 * Holds permission code strings, each value spelled exactly like its field name. Codes are grouped
 * by business area: a prefix comes before the underscore and a short suffix after it, and the same
 * suffix letters recur across many prefixes. Because the values are plain strings, two codes match
 * only when their text is identical character for character. The class has no logic or state.
 */
package com.brarato.app;

/**
 * 权限的常量
 */

public class PermissionConstants {
    /**
     * Every value repeats its field name. Renaming a field without touching its string keeps
     * behaviour, but editing the string changes which code is matched.
     */
    public static final String FLINFO_R = "FLINFO_R";   //房东信息库-查看
    public static final String FLINFO_E = "FLINFO_E";   //房东信息库-编辑
    public static final String PUBLISHHOUSE_R = "PUBLISHHOUSE_R";   //房源库-查看
    public static final String PUBLISHHOUSE_S = "PUBLISHHOUSE_S";   //房源库-预览
    /**
     * The FLCONINFO and FMCONINFO groups line up suffix for suffix (A, N, C, D, R, S, T). When
     * adding a check for one group, look for the matching constant in the other.
     */
    public static final String FLCONINFO_A = "FLCONINFO_A";             //新建整租合同
    public static final String FLCONINFO_N = "FLCONINFO_N";             //新建预定
    public static final String FLCONINFO_C = "FLCONINFO_C";             //新建转租合同
    public static final String FLCONINFO_D = "FLCONINFO_D";             //删除housecon(bookcon)
    public static final String FLCONINFO_R = "FLCONINFO_R";             //查看详情
    public static final String FLCONINFO_S = "FLCONINFO_S";             //利润分配
    public static final String FLCONINFO_T = "FLCONINFO_T";             //合同续住
    /**
     * Several codes share the same Chinese comment yet hold distinct values: FLBILLI_M, FLBILL_M,
     * FLTBILL_M, FLJBILL_M and FLDEBILL_M, and on the FM side FMBILLI_M, FMTBILL_M, FMJBILL_M and
     * FMDBILL_M. Go by the value, not the comment, when choosing one.
     */
    public static final String FLBILLI_M = "FLBILLI_M";             //费用录入
    public static final String FLBILLI_X = "FLBILLI_X";             //对内备注
    public static final String FLCON_R = "FLCON_R";             //整租合同
    public static final String FLBILL_M = "FLBILL_M";             //费用录入
    public static final String FLTBILL_M = "FLTBILL_M";             //费用录入
    public static final String FLJBILL_M = "FLJBILL_M";             //费用录入
    public static final String FLDEBILL_M = "FLDEBILL_M";             //费用录入
    public static final String FMCONINFO_A = "FMCONINFO_A";             //新建合租合同
    public static final String FMCONINFO_C = "FMCONINFO_C";             //新建转租合同
    public static final String FMCONINFO_D = "FMCONINFO_D";             //删除合租housecon
    public static final String FMCONINFO_R = "FMCONINFO_R";             //查看详情
    public static final String FMCONINFO_N = "FMCONINFO_N";             //新建合租预定
    public static final String FMCONINFO_S = "FMCONINFO_S";             //合租利润分配
    public static final String FMCONINFO_T = "FMCONINFO_T";             //合同续住
    public static final String FMBILLI_M = "FMBILLI_M";             //费用录入
    public static final String FMBILLI_X = "FMBILLI_X";             //对内备注
    public static final String FMTBILL_M = "FMTBILL_M";             //费用录入
    public static final String FMJBILL_M = "FMJBILL_M";             //费用录入
    /**
     * The FL side spells this family FLDEBILL_M, while the FM side has both FMDBILL_M here and
     * FMDEBILL_M further down. These are different strings, so the two FM spellings never match
     * each other.
     */
    public static final String FMDBILL_M = "FMDBILL_M";             //费用录入
    public static final String FMCON_R = "FMCON_R";             //合租合同
    /**
     * The HPREPORT codes are split between these four and seven more starting at HPREPORT_PER_R
     * further down. All eleven end in _R.
     */
    public static final String HPREPORT_HOUSE_R = "HPREPORT_HOUSE_R";   //统计-业务报表-套数
    public static final String HPREPORT_BILL_R = "HPREPORT_BILL_R";   //统计-业务报表-租金
    public static final String HPREPORT_TBILL_R = "HPREPORT_TBILL_R";   //统计-业务报表-托管费
    public static final String HPREPORT_SCHEDULE_R = "HPREPORT_SCHEDULE_R";   //统计-业务报表-账款计划

    /**
     * The groups from here on have no per-constant comments, and within a group the values differ
     * only in the suffix letter. A typo in a suffix still yields a valid-looking but different
     * code.
     */
    public static final String CLEAN_R = "CLEAN_R";
    public static final String CLEAN_A = "CLEAN_A";
    public static final String CLEAN_J = "CLEAN_J";
    public static final String CLEAN_X = "CLEAN_X";
    public static final String CLEAN_C = "CLEAN_C";

    /**
     * There are five NOTICE families: NOTICEI, NOTICEF, NOTICEO and NOTICES each come with R, S
     * and D, and NOTICEY comes with R only.
     */
    public static final String NOTICEI_R = "NOTICEI_R";
    public static final String NOTICEI_S = "NOTICEI_S";
    public static final String NOTICEI_D = "NOTICEI_D";
    public static final String NOTICEF_R = "NOTICEF_R";
    public static final String NOTICEF_S = "NOTICEF_S";
    public static final String NOTICEF_D = "NOTICEF_D";
    public static final String NOTICEO_R = "NOTICEO_R";
    public static final String NOTICEO_S = "NOTICEO_S";
    public static final String NOTICEO_D = "NOTICEO_D";
    public static final String NOTICES_R = "NOTICES_R";
    public static final String NOTICES_S = "NOTICES_S";
    public static final String NOTICES_D = "NOTICES_D";
    public static final String NOTICEY_R = "NOTICEY_R";

    /**
     * LOCK defines seven single-letter codes. LOCKOPEN_L is a separate string rather than one of
     * them, so a check on it has to name it explicitly.
     */
    public static final String LOCK_A = "LOCK_A";
    public static final String LOCK_E = "LOCK_E";
    public static final String LOCK_U = "LOCK_U";
    public static final String LOCK_C = "LOCK_C";
    public static final String LOCK_D = "LOCK_D";
    public static final String LOCK_I = "LOCK_I";
    public static final String LOCK_O = "LOCK_O";
    //开门密码
    public static final String LOCKOPEN_L = "LOCKOPEN_L";

    /**
     * JBILLH, JBILLFL, JBILLFM and JBILLO each define the same three suffixes, I, O and D, giving
     * four parallel sets of three.
     */
    public static final String JBILLH_I = "JBILLH_I";
    public static final String JBILLH_O = "JBILLH_O";
    public static final String JBILLH_D = "JBILLH_D";

    public static final String JBILLFL_I = "JBILLFL_I";
    public static final String JBILLFL_O = "JBILLFL_O";
    public static final String JBILLFL_D = "JBILLFL_D";

    public static final String JBILLFM_I = "JBILLFM_I";
    public static final String JBILLFM_O = "JBILLFM_O";
    public static final String JBILLFM_D = "JBILLFM_D";

    public static final String JBILLO_I = "JBILLO_I";
    public static final String JBILLO_O = "JBILLO_O";
    public static final String JBILLO_D = "JBILLO_D";

    /**
     * HJBILL and OJBILL mirror each other, with six codes per prefix: an I_M code plus M, E, F, P
     * and D.
     */
    public static final String HJBILLI_M = "HJBILLI_M";
    public static final String HJBILL_M = "HJBILL_M";
    public static final String HJBILL_E = "HJBILL_E";
    public static final String HJBILL_F = "HJBILL_F";
    public static final String HJBILL_P = "HJBILL_P";
    public static final String HJBILL_D = "HJBILL_D";

    public static final String OJBILLI_M = "OJBILLI_M";
    public static final String OJBILL_M = "OJBILL_M";
    public static final String OJBILL_E = "OJBILL_E";
    public static final String OJBILL_F = "OJBILL_F";
    public static final String OJBILL_P = "OJBILL_P";
    public static final String OJBILL_D = "OJBILL_D";

    //我的钱包
    public static final String WALLET_B = "WALLET_B";
    public static final String WALLET_W = "WALLET_W";

    // 账单明细
    public static final String DSTATIS_R = "DSTATIS_R";
    /**
     * DSTATIS_R, these four BILLLIST codes, DEPARTMENTBIZSZ_R and COMPANYNOTICE_A/_R all sit under
     * one comment but have separate prefixes. Each is matched on its own.
     */
    public static final String BILLLISTH_R = "BILLLISTH_R";
    public static final String BILLLISTL_R = "BILLLISTL_R";
    public static final String BILLLISTM_R = "BILLLISTM_R";
    public static final String BILLLISTO_R = "BILLLISTO_R";
    public static final String DEPARTMENTBIZSZ_R = "DEPARTMENTBIZSZ_R";
    public static final String COMPANYNOTICE_A = "COMPANYNOTICE_A";
    public static final String COMPANYNOTICE_R = "COMPANYNOTICE_R";
    //切换清算中心
    public static final String ACCOUNT_R = "ACCOUNT_R";

    //维修 公寓终端
    public static final String REPAIR_R = "REPAIR_R";
    /**
     * REPAIR uses exactly the same five suffixes as CLEAN above (R, A, C, X, J), and VIEWORDER
     * further down uses four of them (R, A, C, J).
     */
    public static final String REPAIR_A = "REPAIR_A";
    public static final String REPAIR_C = "REPAIR_C";
    public static final String REPAIR_X = "REPAIR_X";
    public static final String REPAIR_J = "REPAIR_J";



    //报表统计
    public static final String DEVICE_R = "DEVICE_R";
    public static final String DEVICE_A = "DEVICE_A";

    /**
     * Each STATIS prefix comes as an _R and _E pair, nine pairs in all. A new STATIS area
     * following this layout needs both halves.
     */
    public static final String STATISEMPLOYEECON_R = "STATISEMPLOYEECON_R";
    public static final String STATISEMPLOYEECON_E = "STATISEMPLOYEECON_E";
    public static final String STATISFLA_R = "STATISFLA_R";
    public static final String STATISFLA_E = "STATISFLA_E";
    public static final String STATISLAN_R = "STATISLAN_R";
    public static final String STATISLAN_E = "STATISLAN_E";
    public static final String STATISOPE_R = "STATISOPE_R";
    public static final String STATISOPE_E = "STATISOPE_E";
    public static final String STATISPAYMENTDF_R = "STATISPAYMENTDF_R";
    public static final String STATISPAYMENTDF_E = "STATISPAYMENTDF_E";
    public static final String STATISPAYMENTDS_R = "STATISPAYMENTDS_R";
    public static final String STATISPAYMENTDS_E = "STATISPAYMENTDS_E";
    public static final String STATISPAYMENTYF_R = "STATISPAYMENTYF_R";
    public static final String STATISPAYMENTYF_E = "STATISPAYMENTYF_E";
    public static final String STATISPAYMENTYS_R = "STATISPAYMENTYS_R";
    public static final String STATISPAYMENTYS_E = "STATISPAYMENTYS_E";
    public static final String STATISPROF_R = "STATISPROF_R";
    public static final String STATISPROF_E = "STATISPROF_E";


    // 报表统计-业务报表
    public static final String HPREPORT_PER_R = "HPREPORT_PER_R";
    /**
     * These seven report codes join the four HPREPORT codes near the top of the class.
     */
    public static final String HPREPORT_MOETH_R = "HPREPORT_MOETH_R";
    public static final String HPREPORT_RENTED_R = "HPREPORT_RENTED_R";
    public static final String HPREPORT_REPAIR_R = "HPREPORT_REPAIR_R";
    public static final String HPREPORT_APPOINT_R = "HPREPORT_APPOINT_R";
    public static final String HPREPORT_RESERVE_R = "HPREPORT_RESERVE_R";
    public static final String HPREPORT_RENEW_R = "HPREPORT_RENEW_R";


    //房东合同
    public static final String FLCON_P = "FLCON_P";
     //预约管理
    public static final String FLBILL_E = "FLBILL_E";
    /**
     * With FLBILL_M declared earlier, FLBILL ends up with M, E and P. FMBILL has the same three
     * further down.
     */
    public static final String FLBILL_P = "FLBILL_P";
    //服务费账单
    public static final String FLTBILL_E = "FLTBILL_E";
    public static final String FLTBILL_P = "FLTBILL_P";
    //进场费管理
    public static final String FLJBILLI_M = "FLJBILLI_M";
    /**
     * Together with FLJBILL_M near the top, FLJBILL has I_M, M, E, F, P and D, the same six-code
     * layout as HJBILL and OJBILL. FMJBILL below repeats it.
     */
    public static final String FLJBILL_E = "FLJBILL_E";
    public static final String FLJBILL_F = "FLJBILL_F";
    public static final String FLJBILL_P = "FLJBILL_P";
    public static final String FLJBILL_D = "FLJBILL_D";
    //维修管理
    public static final String FLDEBILLI_M = "FLDEBILLI_M";
    public static final String FLDEBILLI_X = "FLDEBILLI_X";
    public static final String FLDEBILL_E = "FLDEBILL_E";
    public static final String FLDEBILL_P = "FLDEBILL_P";
    //收支管理
    public static final String FLCONPAY_R = "FLCONPAY_R";


   //合租管理
    //房源合租协议
    public static final String FMCON_P = "FMCON_P";
    //合租预约管理
    public static final String FMBILL_M = "FMBILL_M";
    public static final String FMBILL_E = "FMBILL_E";
    public static final String FMBILL_P = "FMBILL_P";
    //合租服务费
    public static final String FMTBILL_E = "FMTBILL_E";
    public static final String FMTBILL_P = "FMTBILL_P";
    //进场费管理
    public static final String FMJBILLI_M = "FMJBILLI_M";
    public static final String FMJBILL_E = "FMJBILL_E";
    public static final String FMJBILL_F = "FMJBILL_F";
    public static final String FMJBILL_P = "FMJBILL_P";
    public static final String FMJBILL_D = "FMJBILL_D";
    //合租托管费账单
    public static final String FMTDBILL_M = "FMTDBILL_M";
    /**
     * FMTDBILL has M, E and P but no FL counterpart anywhere in this class.
     */
    public static final String FMTDBILL_E = "FMTDBILL_E";
    public static final String FMTDBILL_P = "FMTDBILL_P";
    //合租收支管理
    public static final String FMDEBILLI_M = "FMDEBILLI_M";
    public static final String FMDEBILLI_X = "FMDEBILLI_X";
    public static final String FMDEBILL_M = "FMDEBILL_M";
    public static final String FMDEBILL_E = "FMDEBILL_E";
    public static final String FMDEBILL_P = "FMDEBILL_P";
    /**
     * FMDBILL_P belongs to the FMDBILL prefix of FMDBILL_M near the top, not to the FMDEBILL codes
     * just above it.
     */
    public static final String FMDBILL_P = "FMDBILL_P";
    public static final String FMCONPAY_R = "FMCONPAY_R";
    //合租合同审核
    public static final String FMCONREVIEW_R = "FMCONREVIEW_R";
    /**
     * FMCONREVIEW has R plus an A and B pair, the same A and B suffixes that FINANCECHECK uses
     * further down.
     */
    public static final String FMCONREVIEW_A = "FMCONREVIEW_A";
    public static final String FMCONREVIEW_B = "FMCONREVIEW_B";
    //合租房源合同
    public static final String FMCONINFO_AO = "FMCONINFO_AO";
    public static final String FMCONINFO_NO = "FMCONINFO_NO";
    //合租房源
    public static final String FMCONINFOY_A = "FMCONINFOY_A";
    public static final String FMCONINFOY_AO = "FMCONINFOY_AO";
    public static final String FMCONINFOY_T = "FMCONINFOY_T";
    public static final String FMCONINFOY_D = "FMCONINFOY_D";
    public static final String FMCONINFOY_S = "FMCONINFOY_S";
    //房源信息录入
    public static final String FMINFO_R = "FMINFO_R";
    public static final String FMINFO_E = "FMINFO_E";
    //招租管理
    public static final String FMPOTENTIAL_A = "FMPOTENTIAL_A";
    public static final String FMPOTENTIAL_D = "FMPOTENTIAL_D";
    public static final String FMPOTENTIAL_E = "FMPOTENTIAL_E";
    public static final String FMPOTENTIAL_F = "FMPOTENTIAL_F";
    public static final String FMPOTENTIAL_L = "FMPOTENTIAL_L";
    public static final String FMPOTENTIAL_R = "FMPOTENTIAL_R";
    public static final String FMPOTENTIAL_T = "FMPOTENTIAL_T";
    public static final String FMPOTENTIAL_U = "FMPOTENTIAL_U";

    //电子合同
    public static final String COST_R = "COST_R";
    public static final String COST_D = "COST_D";
    public static final String COST_A = "COST_A";
    public static final String COST_E = "COST_E";
    public static final String COSTBILLI_M = "COSTBILLI_M";
    public static final String COSTBILL_M = "COSTBILL_M";
    public static final String COSTBILL_E = "COSTBILL_E";
    public static final String COSTBILL_P = "COSTBILL_P";
    public static final String COSTTYPE_R = "COSTTYPE_R";
    public static final String COSTTYPE_D = "COSTTYPE_D";
    public static final String COSTTYPE_S = "COSTTYPE_S";

    //水电表
    public static final String WATERMETER_R = "WATERMETER_R";
    public static final String WATERMETER_C = "WATERMETER_C";
    public static final String WATERMETER_F = "WATERMETER_F";
    public static final String WATERMETER_I = "WATERMETER_I";
    public static final String WATERMETER_O = "WATERMETER_O";
    public static final String ELEMETER_R = "ELEMETER_R";
    public static final String ELEMETER_C = "ELEMETER_C";
    public static final String ELEMETER_F = "ELEMETER_F";
    public static final String ELEMETER_I = "ELEMETER_I";
    public static final String ELEMETER_O = "ELEMETER_O";
    public static final String HOTWATERMETER_R = "HOTWATERMETER_R";
    public static final String HOTWATERMETER_C = "HOTWATERMETER_C";
    public static final String HOTWATERMETER_F = "HOTWATERMETER_F";
    public static final String HOTWATERMETER_I = "HOTWATERMETER_I";
    public static final String HOTWATERMETER_O = "HOTWATERMETER_O";

    //协议收款
    public static final String ONLINECON_A = "ONLINECON_A";
    public static final String ONLINECON_D = "ONLINECON_D";
    public static final String ONLINECON_P = "ONLINECON_P";
    public static final String ONLINECON_R = "ONLINECON_R";
    public static final String ONLINECON_E = "ONLINECON_E";
    public static final String ONLINECON_I = "ONLINECON_I";

    public static final String VIEWORDER_R = "VIEWORDER_R";
    public static final String VIEWORDER_A = "VIEWORDER_A";
    public static final String VIEWORDER_C = "VIEWORDER_C";
    public static final String VIEWORDER_J = "VIEWORDER_J";

    //财务
    public static final String FINANCE_R = "FINANCE_R";
    public static final String FINANCE_O = "FINANCE_O";
    public static final String FINANCE_D = "FINANCE_D";
    public static final String FINANCE_C = "FINANCE_C";

    //财务到款明细
    public static final String FINANCEDETAIL_R = "FINANCEDETAIL_R";
    public static final String FINANCEDETAIL_O = "FINANCEDETAIL_O";

    //财务审核
    public static final String FINANCECHECK_R = "FINANCECHECK_R";
    public static final String FINANCECHECK_E = "FINANCECHECK_E";
    public static final String FINANCECHECK_A = "FINANCECHECK_A";
    public static final String FINANCECHECK_B = "FINANCECHECK_B";


    //空间
    public static final String SPACE_R = "SPACE_R";
    public static final String SPACE_E = "SPACE_E";
    public static final String SPACE_D = "SPACE_D";
    public static final String SPACE_A = "SPACE_A";
    public static final String SPACE_P = "SPACE_P";
}
