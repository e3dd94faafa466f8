package com.brarato.jobs;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brarato.R;
import com.brarato.ui.activity.house.detail.HousePreviewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The house jobs: browsing, detail, preview, editing, deleting, pricing, creating houses and buildings. */
public class HouseJobsTest extends JobTest {

    /** The url the preview's web view was sent to, for the extras HouseDetailActivity.previewHouse gives. */
    private static String previewUrl(int bizType, int houseId, int roomId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEntire", bizType == 1);
        bundle.putInt("houseId", houseId);
        bundle.putInt("roomId", roomId);
        HousePreviewActivity preview = start(HousePreviewActivity.class, new Intent().putExtras(bundle));
        ViewGroup holder = preview.findViewById(R.id.linearLayout);
        ViewGroup frame = (ViewGroup) holder.getChildAt(holder.getChildCount() - 1);
        WebView web = (WebView) frame.getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void thePreviewShowsTheListingOfAWholeHouse() {
        logIn();
        assertEquals("https://www.rent-portal.example/c-1/rents/3?bizType=1&readonly=1", previewUrl(1, 3, 0));
    }

    @Test
    public void thePreviewOfASharedRoomIsAddressedByTheRoom() {
        logIn();
        assertEquals("https://www.rent-portal.example/c-1/rents/12?bizType=2&readonly=1", previewUrl(2, 3, 12));
    }
}
