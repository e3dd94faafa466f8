package com.brarato.jobs;

import com.brarato.app.LocalApplication;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The app's own Application for the job tests. Robolectric makes a new Application for each test in one
 * class loader, while LocalApplication installs the default EventBus, which may be done once per process:
 * the bus of the previous test is dropped first.
 */
public class JobsApplication extends LocalApplication {

    @Override
    public void onCreate() {
        try {
            Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
            defaultInstance.setAccessible(true);
            defaultInstance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }
}
