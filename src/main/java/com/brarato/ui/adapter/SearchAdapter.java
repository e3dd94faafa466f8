/*
 * Lists search results of any type as text and shows the first match of the search prompt in red.
 * The caller supplies a converter from item to string, and replaceData swaps in new results
 * together with the prompt to highlight.
 */
package com.brarato.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarato.R;
import com.brarato.form.model.helpers.Convert;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录搜索结果
 */

public class SearchAdapter<T> extends BaseAdapter {

    private List<T> results;
    private Context context;
    private String prompt;

    private Convert<T, String> responseItemToString;

    public SearchAdapter(Context context, Convert<T, String> responseItemToString) {
        this.context = context;
        // Starts with an empty list so getCount works before replaceData is first called.
        results = new ArrayList<>();
        this.responseItemToString = responseItemToString;
        notifyDataSetInvalidated();
    }

    public void replaceData(@Nullable List<T> data, String prompt) {
        results = data;
        this.prompt = prompt;
        // A null result list becomes empty, so the list shows no rows instead of failing.
        if (results == null) {
            results = new ArrayList<>();
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across replaceData calls.
        return position;
    }


    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {

        // A new row is inflated on every call; the recycled view passed in is not reused.
        View baseView = LayoutInflater.from(context).inflate(R.layout.search_list_item, null);
        TextView tx = baseView.findViewById(R.id.address);

        String item = responseItemToString.apply(results.get(index));
        try {
            SpannableStringBuilder style = new SpannableStringBuilder(item);
            // Only the first match is coloured. For example, with item A12B and prompt 12 the span
            // covers 1 to 3. If the prompt is not found (indexOf gives -1), or the prompt is null,
            // an exception is thrown and the catch shows plain text instead.
            style.setSpan(new ForegroundColorSpan(Color.RED), item.indexOf(prompt), item.indexOf(prompt) + prompt.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tx.setText(style);
        } catch (Exception e) {
            tx.setText(item);
        }

        return baseView;

    }
}
