/*
 * Holds three nested levels of read-only lists: a SettingItem holds ChListBeanX types, and each of
 * those holds ChListBean items. Every level exposes only its id, its name and its child list. All
 * levels are Serializable, so the whole tree can be passed on intact.
 */
package com.brarato.service.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * A kind of item a room can hold, in three levels (kind, type, item).
 */
public class SettingItem implements Serializable {
    private int id;
    private String name;
    /**
     * This is null when no types were given, so callers must check it before looping; the same
     * holds for the chList of each type.
     */
    private List<ChListBeanX> chList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ChListBeanX> getChList() {
        return chList;
    }

    /**
     * A type of item.
     */
    public static class ChListBeanX implements Serializable {
        private int id;
        private String name;
        /**
         * Each type holds items only, one level down.
         */
        private List<ChListBean> chList;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ChListBean> getChList() {
            return chList;
        }

        /**
         * An item.
         */
        public static class ChListBean implements Serializable {
            /**
             * This is the leaf level: it has an id and a name but no child list.
             */
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
