package com.brarato.jobs;

import android.widget.ImageView;

import com.brarato.R;
import com.brarato.ui.activity.PayBarCodeActivity;
import com.brarato.utils.FileUtils;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The home jobs: the dashboard, the reminder lists, the payment code. */
public class HomeJobsTest extends JobTest {

    /** Runs the main looper until the condition holds (Glide loads on its own threads), at most 10 s. */
    private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        return condition.getAsBoolean();
    }

    @Test
    public void thePaymentCodeIsFetchedShownAndKeptForTheNextVisit() throws InterruptedException {
        logIn();
        File cached = new File(FileUtils.getFileDirPath(), "PayCodeImage.png");
        cached.delete();
        PayBarCodeActivity screen = start(PayBarCodeActivity.class);
        ImageView code = screen.findViewById(R.id.img_bar_code);
        assertTrue(waitFor(cached::exists));
        assertNotNull(code.getDrawable());
    }
}
