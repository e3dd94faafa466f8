/*
 * Connects five clickable views in the detail screen's layout to its `onViewClicked` method. Each
 * view is looked up by id and given a debounced listener that passes the clicked view along, so
 * `onViewClicked` can tell the buttons apart. The references are kept so that unbind can remove
 * the listeners and release the target.
 */
package com.brarato.ui.activity.customer;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.yuduoduo.R;

public final class WithLookDetailActivity_ViewBinding implements Unbinder {
	private WithLookDetailActivity target;

	private View btnSign;
	private View btnBook;
	private View btnGiveUp;
	private View btnFollowUp;
	private View imgCallPhone;

	@UiThread
	public WithLookDetailActivity_ViewBinding(WithLookDetailActivity target) {
		// With no root given, views are looked up from the window's decor view, which covers the
		// whole activity layout.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public WithLookDetailActivity_ViewBinding(final WithLookDetailActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the id is absent; the string names the method that needed the
		// view in that error.
		view = Utils.findRequiredView(source, R.id.btn_sign, "method 'onViewClicked'");
		btnSign = view;
		// The debouncing listener drops rapid repeat clicks. Every view passes itself to the same
		// handler, so the handler branches on the view.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_book, "method 'onViewClicked'");
		btnBook = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_give_up, "method 'onViewClicked'");
		btnGiveUp = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_follow_up, "method 'onViewClicked'");
		btnFollowUp = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		// This id comes from com.brarato.R rather than the imported R.
		view = Utils.findRequiredView(source, com.brarato.R.id.img_call_phone, "method 'onViewClicked'");
		imgCallPhone = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
	}

	@Override
	public void unbind() {
		// Unbinding is allowed once; a second call finds `target` null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		// Removing each listener and dropping each view reference keeps the views from holding the
		// activity after unbind.
		btnSign.setOnClickListener(null);
		btnSign = null;
		btnBook.setOnClickListener(null);
		btnBook = null;
		btnGiveUp.setOnClickListener(null);
		btnGiveUp = null;
		btnFollowUp.setOnClickListener(null);
		btnFollowUp = null;
		imgCallPhone.setOnClickListener(null);
		imgCallPhone = null;
	}
}
