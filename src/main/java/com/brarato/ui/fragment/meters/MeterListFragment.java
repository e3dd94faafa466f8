/*
 * Meter list tab that filters the readings by the meter type it was created with.
 */
package com.brarato.ui.fragment.meters;

import android.os.Bundle;

import java.util.Map;

/* 抄表列表界面 */
public class MeterListFragment extends BaseMeterListFragment {

    /**
     * The type is stored under "meterType" and sent as the "type" request field, or 0 when the
     * fragment has no arguments.
     */
    public static MeterListFragment newInstance(int meterStatus) {
        MeterListFragment fragment = new MeterListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("meterType", meterStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Map<String, Object> getContentTypeMap(Map<String, Object> map) {
        map.put("type", getArguments() != null ? getArguments().getInt("meterType") : 0);
        return map;
    }
}
