/*
 * Checks on the JVM, under Robolectric, that ObjectWriter keeps a list under a key until it is
 * deleted, and that SharedPreferencesUtils gives back an int, a boolean and an enum saved as an
 * object until clear removes them all.
 */
package com.brarato.utils;

import android.content.Context;

import com.brarato.app.enumpackage.ContractTypeShowEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The user, permission codes and settings the app keeps between runs.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * Robolectric's application stands in for a device Context, so both helpers can be called in a
     * plain unit test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void objectWriterKeepsAnObjectUntilDeleted() {
        ArrayList<String> codes = new ArrayList<>(Arrays.asList("SUPER", "FMCON_R"));
        ObjectWriter.write(context, codes, "obj_permissionCodes");
        // assertEquals compares by equals, so the list read back must match element by element; it
        // need not be the same instance.
        assertEquals(codes, ObjectWriter.read(context, "obj_permissionCodes"));
        ObjectWriter.delete(context, "obj_permissionCodes");
        assertNull(ObjectWriter.read(context, "obj_permissionCodes"));
    }

    @Test
    public void settingsKeepTheirTypeAndClearRemovesAll() {
        SharedPreferencesUtils.put(context, "CHECK_ELE", 2);
        SharedPreferencesUtils.put(context, "IS_DEMO", true);
        SharedPreferencesUtils.saveObject(context, "CONTRACT_OWNER_TYPE", ContractTypeShowEnum.CONTRACT_HOUSE_OWNER);
        assertEquals(2, SharedPreferencesUtils.get(context, "CHECK_ELE", 0));
        assertEquals(true, SharedPreferencesUtils.get(context, "IS_DEMO", false));
        assertEquals(ContractTypeShowEnum.CONTRACT_HOUSE_OWNER, SharedPreferencesUtils.getObject(context, "CONTRACT_OWNER_TYPE"));
        // clear must drop both the plain settings and the saveObject entry, and the two asserts
        // after it check one of each.
        SharedPreferencesUtils.clear(context);
        assertFalse(SharedPreferencesUtils.contains(context, "IS_DEMO"));
        assertNull(SharedPreferencesUtils.getObject(context, "CONTRACT_OWNER_TYPE"));
    }
}
