package com.brarato.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.liaoinstan.springview.container.BaseFooter;

/**
 * A SpringView footer that shows nothing: for lists that load in one go, so pulling up only bounces.
 */
public class EmptyFooter extends BaseFooter {

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        return new View(viewGroup.getContext());
    }
}
