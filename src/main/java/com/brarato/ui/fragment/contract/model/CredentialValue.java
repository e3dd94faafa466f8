/*
 * Holds one person's identity document data (document type, number, birthday and document images).
 * It converts this data between form values, a contract person response and the map sent to the
 * server. The map constructor reads form values under fixed keys, the response constructor looks
 * up the document type in the local LitePal IdCardTypeData table, and toServer writes back only
 * the fields that are set. isNull reports whether nothing has been filled in.
 */
package com.brarato.ui.fragment.contract.model;

import com.brarato.form.helper.FormValue;
import com.brarato.service.entity.litepal.IdCardTypeData;
import com.brarato.service.entity.response.ContractPersonResponse;
import com.brarato.utils.DateConvertUtils;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.image.Image;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class CredentialValue implements FormValue, Serializable {

    private IdCardTypeData idcardTypeData;
    private String idNum;
    private Date birthday;
    //证件照
    private List<Image> certifsImages;

    public CredentialValue() {
    }

    /*创建入住人*/
    public CredentialValue(String idNum, Date birthday, List<Image> certifsImages) {
        this.idNum = idNum;
        this.birthday = birthday;
        this.certifsImages = certifsImages;
    }

    /*从表单中获取值*/
    public CredentialValue(Map<String, Object> values) {
        if(values != null){
            // Each value is cast to the type expected under its key, so a map holding another type
            // there throws ClassCastException. The birthday must be a "yyyy-MM-dd" string such as
            // "1990-05-01".
            setIdcardTypeData((IdCardTypeData) values.get("idNumType"));
            setIdNum((String) values.get("idNum"));
            setBirthday(DateConvertUtils.stringToDate((String)values.get("birthday"), "yyyy-MM-dd"));
            setCertifsImages((List<Image>) values.get("certifsImages"));
        }
    }

    /*创建联系人模型*/
    public CredentialValue(ContractPersonResponse personResponse) {
        // The response supplies no birthday, so it stays null here.
        this(personResponse.getIdNum(),
                null,
                personResponse.getServerImage());
        String certifType = String.valueOf(personResponse.getIdNumType());
        if(EmptyUtils.isNotEmpty(certifType)){
            // The first table row whose idcardTypeId matches is used; with no match, the document
            // type stays null.
            List<IdCardTypeData> idcardTypeDataList = DataSupport.where("idcardTypeId = ?", String.valueOf(certifType)).find(IdCardTypeData.class);
            if(idcardTypeDataList != null && idcardTypeDataList.size() > 0){
                setIdcardTypeData(idcardTypeDataList.get(0));
            }
        }
    }


    /**
     * True only when all four fields are unset; an empty image list counts as unset, just like a
     * null one.
     */
    public boolean isNull(){
        return getIdcardTypeData() == null
                && EmptyUtils.isEmpty(idNum)
                && getBirthday() == null
                && (getCertifsImages() == null || getCertifsImages().isEmpty());
    }

    public IdCardTypeData getIdcardTypeData() {
        return idcardTypeData;
    }

    public void setIdcardTypeData(IdCardTypeData idcardTypeData) {
        this.idcardTypeData = idcardTypeData;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public Date getBirthday() {
        return birthday;
    }

    /**
     * Birthday and images have private setters, so outside code can set them only through a
     * constructor.
     */
    private void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public List<Image> getCertifsImages() {
        return certifsImages;
    }

    private void setCertifsImages(List<Image> certifsImages) {
        this.certifsImages = certifsImages;
    }

    @Override
    public Map<String, Object> toServer() {
        Map<String, Object> map = new HashMap<>();

        if(getBirthday() != null) {
            map.put("birthday", DateConvertUtils.dateToString(getBirthday(), "yyyy-MM-dd"));
        }
        if(getIdcardTypeData() != null) {
            // The server map carries only the type's idcardTypeId, while the form map holds the
            // whole IdCardTypeData under the same key.
            map.put("idNumType", getIdcardTypeData().getIdcardTypeId());
        }

        if(getIdNum() != null) {
            map.put("idNum", getIdNum());
        }
        if(getCertifsImages() != null) {
            map.put("certifsImages", getCertifsImages());
        }
        return map;
    }
}
