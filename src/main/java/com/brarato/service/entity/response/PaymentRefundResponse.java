/*
 * Lists what is left to settle when a contract's bill or deposit is refunded. Each PrListBean row
 * holds one amount with its direction and type ids, and the outer object ties all rows to one
 * contract and payment. The object is read-only, and nothing here totals the rows; callers sum or
 * show them.
 */
package com.brarato.service.entity.response;

import java.util.List;

/**
 * What is to be refunded on a contract's bill or deposit.
 */
public class PaymentRefundResponse {
    private int contractId;
    private int paymentId;
    private int rentConType;
    private List<PrListBean> prList;

    public int getContractId() {
        return contractId;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public int getRentConType() {
        return rentConType;
    }

    public List<PrListBean> getPrList() {
        return prList;
    }

    /**
     * One item to settle: its amount, whether money comes in (hasPay 1) or goes out (2), and the
     * fee it stands for.
     */
    public static class PrListBean {
        /**
         * id and typeId are longs while subTypeId and localTypeId are ints; keep these widths when
         * passing the values on.
         */
        private long id;
        private long typeId;
        private String typeName;
        private double amount;
        private int hasPay;
        private int subTypeId;
        private int localTypeId;
        /**
         * The period is kept as text; nothing here parses it or checks that start comes before
         * end.
         */
        private String rentStart;
        private String rentEnd;
        private String description;

        public long getId() {
            return id;
        }

        public long getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public double getAmount() {
            return amount;
        }

        public int getHasPay() {
            return hasPay;
        }

        public int getSubTypeId() {
            return subTypeId;
        }

        public int getLocalTypeId() {
            return localTypeId;
        }

        public String getRentStart() {
            return rentStart;
        }

        public String getRentEnd() {
            return rentEnd;
        }

        public String getDescription() {
            return description;
        }
    }
}
