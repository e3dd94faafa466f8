/*
 * Builds a form of six rows on a Robolectric RecyclerView and lays it out, to check that the rows
 * bind and that the hidden row takes no height. It then checks that validation stops on the empty
 * required name and that, once the name is filled, the form yields only the visible fields'
 * values.
 */
package com.brarato.form.helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarato.form.R;
import com.brarato.form.model.CommonHeader;
import com.brarato.form.model.EditElement;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.rule.Rule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A form as the create screens build it: rows added, validated and turned into request values.
 */
@RunWith(RobolectricTestRunner.class)
public class FormTest {

    @Test
    public void requiredFieldBlocksTheFormUntilFilledThenValuesGoToTheServer() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView recyclerView = new RecyclerView(context);
        Form form = new Form(context, recyclerView);
        Element<String> name = EditElement.eText("name").setTitle("名称").addRule(Rule.required("请填写名称"));
        Element<Float> area = EditElement.eFloat("area").setTitle("面积")
                .addRule(Rule.minFloat(0, "面积要大于0", "请填写面积")).setValue(85.5f);
        // Hidden and required: the later assertions show that its rule is not run and that it
        // sends no value.
        Element<String> remark = EditElement.eText("remark").hidden(true).addRule(Rule.required("请填写备注"));
        form.replaceElements(Arrays.asList(Header.blank(), CommonHeader.instance("基本信息"), name, area, Header.blank(), remark));

        // Each row binds itself into its layout; the hidden one is laid out with no height.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 720, 1280);
        // At 720 by 1280 all six rows fit, so each child index equals its row index: the header is
        // at 1, the name at 2 and the remark at 5.
        assertEquals(6, recyclerView.getChildCount());
        assertEquals("基本信息", ((TextView) recyclerView.getChildAt(1).findViewById(R.id.header)).getText().toString());
        assertEquals("名称", ((TextView) recyclerView.getChildAt(2).findViewById(R.id.elementTitle)).getText().toString());
        assertEquals(0, recyclerView.getChildAt(5).getHeight());

        // Only the name fails, because area already holds 85.5, which is above 0.
        assertEquals(Collections.singletonList("请填写名称"), form.isValidForm());

        // Filling the name is the only change between the two validations.
        name.setValue("一号楼");
        assertTrue(form.isValidForm().isEmpty());
        Map<String, Object> values = form.getValue(false).blockingGet();
        assertEquals("一号楼", values.get("name"));
        assertEquals(85.5f, values.get("area"));
        // Two entries, because the headers give none and the hidden remark is left out.
        assertEquals(2, values.size());
    }
}
