/*
 * Holds one living-cost entry and converts it between three shapes: a form map, a flat
 * LivingCost.Server for the server, and back again from a Server. toFormValue and
 * formValueToLivingCost use the same seven keys, so a map made by one can be read by the other.
 * toServer reduces the type to its numeric id. Server.serverToLivingCost restores the type by
 * scanning the LivingCostTypeData rows stored locally with LitePal, and rebuilds the images from
 * the server's image entries.
 */
package com.brarato.ui.fragment.contract.model;

import com.brarato.service.entity.litepal.LivingCostTypeData;
import com.brarato.utils.image.Image;
import com.brarato.utils.image.ServerImage;
import com.brarato.utils.image.URLImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class LivingCost implements Serializable {
    private LivingCostType type;
    private int paymentMode;
    private float feeMeter;
    private float balance;
    private String familyNo;
    private List<Image> images;
    private String remark;

    public LivingCost() {
    }

    public LivingCost(LivingCostType type, int paymentMode, float feeMeter, float balance, String familyNo, List<Image> images, String remark) {
        this.type = type;
        this.paymentMode = paymentMode;
        this.feeMeter = feeMeter;
        this.balance = balance;
        this.familyNo = familyNo;
        this.images = images;
        this.remark = remark;
    }

    public LivingCostType getType() {
        return type;
    }

    public void setType(LivingCostType type) {
        this.type = type;
    }

    public int getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(int paymentMode) {
        this.paymentMode = paymentMode;
    }

    public float getFeeMeter() {
        return feeMeter;
    }

    public void setFeeMeter(float feeMeter) {
        this.feeMeter = feeMeter;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public String getFamilyNo() {
        return familyNo;
    }

    public void setFamilyNo(String familyNo) {
        this.familyNo = familyNo;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Map<String, Object> toFormValue() {
        Map<String, Object> map = new HashMap<>();
        // The "typeId" key holds the whole LivingCostType object, not its id;
        // formValueToLivingCost casts it back to LivingCostType.
        map.put("typeId", getType());
        map.put("paymentMode", getPaymentMode());
        map.put("feeMeter", getFeeMeter());
        map.put("balance", getBalance());
        map.put("familyNo", getFamilyNo());
        map.put("images", getImages());
        map.put("remark", getRemark());
        return map;
    }

    /**
     * Each numeric cast unboxes. A missing or null "paymentMode", "feeMeter" or "balance" throws
     * NullPointerException, and a number boxed as another type (for example a Double under
     * "feeMeter") throws ClassCastException.
     */
    public void formValueToLivingCost(Map<String, Object> values) {
        setType((LivingCostType) values.get("typeId"));
        setPaymentMode((int) values.get("paymentMode"));
        setFeeMeter((float) values.get("feeMeter"));
        setBalance((float) values.get("balance"));
        setFamilyNo((String) values.get("familyNo"));
        // The cast is unchecked, so the element types of the list are not verified here.
        setImages((List<Image>) values.get("images"));
        setRemark((String) values.get("remark"));
    }

    /**
     * The type must be set, because getType().getTypeId() throws NullPointerException on a null
     * type.
     */
    public Server toServer() {
        return new Server(getType().getTypeId(), getPaymentMode(), getFeeMeter(), getBalance(), getFamilyNo(), getImages(), getRemark());
    }

    /**
     * Flat server form of a LivingCost. imageList receives the local Image list given to the
     * seven-argument constructor. images holds ServerImage entries, which neither constructor sets
     * and only setImages fills; serverToLivingCost reads only images.
     */
    public static class Server {
        private int typeId;
        private int paymentMode;
        private float feeMeter;
        private float balance;
        private String familyNo;
        private List<Image> imageList;
        private List<ServerImage> images;
        private String remark;

        public Server(int typeId, int paymentMode, float feeMeter, float balance, String familyNo, List<Image> images, String remark) {
            this.typeId = typeId;
            this.paymentMode = paymentMode;
            this.feeMeter = feeMeter;
            this.balance = balance;
            this.familyNo = familyNo;
            this.imageList = images;
            this.remark = remark;
        }

        /**
         * Leaves feeMeter and balance at 0 and familyNo and both image lists null.
         */
        public Server(int typeId, int paymentMode, String remark) {
            this.typeId = typeId;
            this.paymentMode = paymentMode;
            this.remark = remark;
        }

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public int getPaymentMode() {
            return paymentMode;
        }

        public void setPaymentMode(int paymentMode) {
            this.paymentMode = paymentMode;
        }

        public float getFeeMeter() {
            return feeMeter;
        }

        public void setFeeMeter(float feeMeter) {
            this.feeMeter = feeMeter;
        }

        public float getBalance() {
            return balance;
        }

        public void setBalance(float balance) {
            this.balance = balance;
        }

        public String getFamilyNo() {
            return familyNo;
        }

        public void setFamilyNo(String familyNo) {
            this.familyNo = familyNo;
        }

        public List<Image> getImageList() {
            return imageList;
        }

        public void setImageList(List<Image> imageList) {
            this.imageList = imageList;
        }

        public List<ServerImage> getImages() {
            return images;
        }

        public void setImages(List<ServerImage> images) {
            this.images = images;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Rebuilds a LivingCost, turning typeId back into a LivingCostType and each ServerImage
         * into a URLImage.
         */
        public LivingCost serverToLivingCost() {
            LivingCostType type = null;
            List<Image> imageList = null;
            // Scans every stored type row in turn and takes the first one whose id equals typeId.
            // If no row matches, type stays null, and toServer on the rebuilt object would then
            // throw.
            for (LivingCostTypeData typeData : DataSupport.findAll(LivingCostTypeData.class)) {
                // Comparing the int typeId with the Integer result unboxes it, so the ids are
                // compared by value.
                if (getTypeId() == Integer.valueOf(typeData.getLivingCostTypeId())) {
                    type = new LivingCostType(Integer.valueOf(typeData.getLivingCostTypeId()), typeData.getName());
                    break;
                }
            }
            // A null or empty images list leaves imageList null rather than an empty list.
            if (getImages() != null && !getImages().isEmpty()) {
                imageList = new ArrayList<>();
                for (ServerImage image : getImages()) {
                    // Each entry becomes a URLImage built from its name and file name, and the
                    // server order is kept.
                    imageList.add(URLImage.image(image.getName(), image.getFileName(), image.getFileName()));
                }
            }
            return new LivingCost(type, getPaymentMode(), getFeeMeter(), getBalance(), getFamilyNo(), imageList, getRemark());
        }
    }
}
