package com.brarato.service.entity.response;

import java.util.List;

/**
 * The estates (or buildings) of the side menu that filters the house, device and meter lists.
 */
public class SlideContentResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * An estate.
     */
    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A renewed access token.
     */
    public static class TokenEntity {
        private String access_token;

        public String getAccess_token() {
            return access_token;
        }
    }
}
