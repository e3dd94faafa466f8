/*
 * Drives a vertical RecyclerView form made of Element rows: it owns the adapter, registers each
 * element's layout and view type, and routes every element's value-change and click callbacks back
 * into itself. Elements enter through replaceElements, insertElement or insertElements, and each
 * passes through processElement before reaching the adapter. A value change redraws that row and
 * re-evaluates hidden and disabled state of elements that list its tag; a click or the start of a
 * drag moves focus and hides the keyboard. getValue merges server values into one map, setValue
 * writes values by tag, and onDestroy releases elements and subscriptions.
 */
package com.brarato.form.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView;
import com.brarato.form.adapter.FormAdapter;
import com.brarato.form.adapter.FormDecoration;
import com.brarato.form.model.Element;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.LogUtil;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Form implements Iterable<Element<?>> {
    private final FormAdapter mFormAdapter;
    /**
     * Held weakly so the form does not keep the screen alive; getContext may return null once the
     * context is collected.
     */
    private WeakReference<Context> context;
    private WeakReference<RecyclerView> recyclerViewWeakReference;
    private InputMethodManager inputMethodManager;
    /**
     * Holds the scroll subscription and each insert pipeline until onDestroy disposes them.
     */
    private CompositeDisposable disposableBag = new CompositeDisposable();
    /**
     * Every tag passed through processElement, used to reject duplicates; null or empty tags are
     * added too, but never checked against.
     */
    private List<String> tags;

    public Form(Context context, RecyclerView recyclerView) {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        tags = new ArrayList<>();
        mFormAdapter = new FormAdapter(new ArrayList<Element<?>>());
        this.context = new WeakReference<>(context);
        this.recyclerViewWeakReference = new WeakReference<>(recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setStackFromEnd(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mFormAdapter);
        recyclerView.addItemDecoration(new FormDecoration());
        // A row click goes to the element at that position; the null check skips a position with
        // no element.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Element<?> element = mFormAdapter.getItem(position);
                if (element != null) {
                    element.didClicked();
                }
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        disposableBag.add(RxRecyclerView.scrollStateChanges(recyclerView).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // Starting a drag clears focus from every element and hides the keyboard, so an
                // edit box scrolled away does not keep input.
                if (integer == RecyclerView.SCROLL_STATE_DRAGGING) {
                    onClickElement(null);
                    hideKeyboard();
                }
            }
        }));
    }

    public Context getContext() {
        return context.get();
    }


    public void replaceElements(Collection<? extends Element<?>> elements) {
        // Tags are cleared first so the new elements may reuse tags of the old ones, and each
        // current element gets onDestroy before the adapter data is swapped.
        tags.clear();
        Flowable.fromIterable(this).subscribe(new Consumer<Element<?>>() {
            @Override
            public void accept(Element<?> element) throws Exception {
                element.onDestroy();
            }
        });
        // The pipeline has no scheduler, so it runs synchronously and the adapter holds the new
        // list when this method returns.
        preInsertElements(elements, new Consumer<Collection<? extends Element<?>>>() {
            @Override
            public void accept(Collection<? extends Element<?>> elements) throws Exception {
                mFormAdapter.replaceData(elements);
            }
        });
    }

    public void insertElement(int position, Element<?> element) {
        element = processElement(element);
        mFormAdapter.addData(position, element);
        // Evaluation runs after the element is in the adapter, as in the batch path; here hidden
        // is evaluated before disable, the batch path does disable first.
        element.evaluateHidden();
        element.evaluateDisable();
    }

    private void preInsertElements(Collection<? extends Element<?>> elements, Consumer<Collection<? extends Element<?>>> consumer) {
        disposableBag.add(Flowable.fromIterable(elements).map(new Function<Element<?>, Element<?>>() {
            @Override
            public Element<?> apply(Element<?> element) throws Exception {
                return processElement(element);
            }
        }).toList().doAfterSuccess(new Consumer<List<Element<?>>>() {
            @Override
            public void accept(List<Element<?>> elements) throws Exception {
                for (Element<?> element : elements) {
                    element.evaluateDisable();
                    element.evaluateHidden();
                }
            }
        }).subscribe(consumer));
    }

    public void insertElements(int position, Collection<? extends Element<?>> elements) {
        preInsertElements(elements, new Consumer<Collection<? extends Element<?>>>() {
            @Override
            public void accept(Collection<? extends Element<?>> elements) throws Exception {
                // The block is inserted starting at position, keeping the collection's order.
                mFormAdapter.addData(position, elements);
            }
        });
    }

    private Element<?> processElement(Element<?> element) {

        // A non-empty tag already registered throws AssertionError, e.g. a second element tagged
        // "name"; null or empty tags pass without a check.
        if (EmptyUtils.isNotEmpty(element.getTag()) && tags.contains(element.getTag()))
            throw new AssertionError("duplicate tag: " + element.getTag());

        tags.add(element.getTag());
        // setMaxRecycledViews keeps one size per view type, so a later element of the same type
        // overwrites the pool size set by an earlier one.
        recyclerViewWeakReference.get().getRecycledViewPool().setMaxRecycledViews(element.getItemType(), element.getReusePoolSize());
        mFormAdapter.addItemType(element.getItemType(), element.getLayoutId());
        // The form link and both callbacks tie the element to this form: its value changes reach
        // elementValueChange and its clicks reach onClickElement.
        element.setForm(this);
        element.valueChange(new Consumer<Element>() {
            @Override
            public void accept(Element element) {
                Form.this.elementValueChange(element);
            }
        });
        element.onClick(new Consumer<Element>() {
            @Override
            public void accept(Element element) {
                Form.this.onClickElement(element);
            }
        });
        return element;

    }

    public void deleteFormElement(Element element) {
        // elementPosition throws if the element is not in the form; otherwise the row is removed
        // and its tag freed for reuse.
        int position = elementPosition(element);
        mFormAdapter.remove(position);
        tags.remove(element.getTag());
    }

    public void reloadElement(Element<?> element) {
        int position = elementPosition(element);
        // notifyItemChanged during a layout pass makes RecyclerView throw IllegalStateException,
        // so the change is logged and dropped instead of redrawn.
        if (!recyclerViewWeakReference.get().isComputingLayout()) {
            mFormAdapter.notifyItemChanged(position);
        } else {
            LogUtil.w("Form", "recycler view computing layout will ignore value change event tag: " + element.getTag() + " value: " + element.getValue());
        }
    }

    /**
     * 返回该元素所在的下标
     */
    public int elementPosition(Element<?> element) {
        // indexOf compares with equals; an element not in the adapter data throws AssertionError
        // instead of returning -1.
        int position = mFormAdapter.getData().indexOf(element);
        if (position == -1)
            throw new AssertionError("Element does't belong this form. tag: " + element.getTag());
        return position;
    }

    /**
     * 返回该元素所在的下标
     */
    public int elementPosition(String tag) {
        Element<?> element = getElementByTag(tag);
        if (element != null) {
            return elementPosition(element);
        }
        throw new AssertionError("not found this element tag: " + tag);
    }

    /**
     * 该表格是否全部合法
     */
    public List<String> isValidForm() {
        // Collects error messages from visible elements only; an empty list means every visible
        // element passed.
        List<String> result = new ArrayList<>();
        for (Element<?> element : this) {
            if (!element.isHidden()) {
                result.addAll(element.isValid());
            }
        }
        return result;
    }

    @Nullable
    public Element<?> getElementByTag(@NonNull String tag) {
        // Linear scan returning the first element with an equal tag; the lock excludes only other
        // code that also synchronizes on the adapter.
        synchronized (mFormAdapter) {
            for (Element<?> element : mFormAdapter.getData()) {
                if (tag.equals(element.getTag())) {
                    return element;
                }
            }
            return null;
        }
    }

    @Nullable
    public Element<?> getNextElement(@NonNull Element<?> element){
        int position = elementPosition(element);
        // Null comes back when the element is the last row.
        if (position != -1) {
            position ++;
            if (position < mFormAdapter.getData().size())
                return mFormAdapter.getData().get(position);
        }
        return null;
    }

    public Maybe<Map<String, Object>> getValue(boolean getHidden) {
        return Flowable.fromIterable(this)
                .filter(new Predicate<Element<?>>() {
                    @Override
                    public boolean test(Element<?> element) throws Exception {
                        // Keeps elements with a non-empty tag, a non-null value and a non-null
                        // serverValue, visible ones only unless getHidden is true; serverValue is
                        // called here and again in map, once per call.
                        return EmptyUtils.isNotEmpty(element.getTag()) && element.getValue() != null && (getHidden || !element.isHidden()) && element.serverValue() != null;
                    }
                })
                .map(new Function<Element<?>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(Element<?> element) throws Exception {
                        return element.serverValue();
                    }
                })
                .reduce(new BiFunction<Map<String, Object>, Map<String, Object>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(Map<String, Object> mapA, Map<String, Object> mapB) throws Exception {
                        // Maps are merged in row order into the first element's map, a later key
                        // overwriting an earlier one: {a=1} then {a=2, b=3} give {a=2, b=3}. The
                        // Maybe completes empty when no element qualifies.
                        mapA.putAll(mapB);
                        return mapA;
                    }
                });
    }

    public void setValue(Map<String, Object> valueMap) {
        if (valueMap == null)
            return;

        // Keys without a matching tag are ignored; setBaseValue gets the raw map value, which may
        // be null.
        for (String tag : valueMap.keySet()) {
            Element<?> element = getElementByTag(tag);
            if (element != null) {
                element.setBaseValue(valueMap.get(tag));
            }
        }
    }

    private void onClickElement(@Nullable Element element) {
        // The keyboard is hidden when the clicked element takes no focus; called with null, as on
        // a drag, this step is skipped.
        if (element != null && !element.requestFocus()) {
            hideKeyboard();
        }
        //其他element失去编辑焦点
        Flowable.fromIterable(this).filter(new Predicate<Element<?>>() {
            @Override
            public boolean test(Element other) throws Exception {
                return other != element;
            }
        }).subscribe(new Consumer<Element<?>>() {
            @Override
            public void accept(Element<?> element) throws Exception {
                element.clearFocus();
            }
        });
    }


    private void hideKeyboard() {
        Context context = this.context.get();
        if (context instanceof Activity && inputMethodManager != null) {
            View view = ((Activity) context).getCurrentFocus();
            if (view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void elementValueChange(final Element element) {
        // The changed row is redrawn first, then elements whose related hidden tags contain the
        // changed tag re-evaluate hidden, then those listing it in related disable tags
        // re-evaluate disabled. Example: changing the element tagged "type" reaches every element
        // listing "type".
        reloadElement(element);
        // This Flowable is subscribed twice below, each pass iterating the adapter data afresh.
        Flowable<Element<?>> elements = Flowable.fromIterable(mFormAdapter.getData());
        elements.filter(new Predicate<Element>() {
            @Override
            public boolean test(Element other) throws Exception {
                return other.getRelatedHiddenTags() != null && other.getRelatedHiddenTags().contains(element.getTag());
            }
        }).subscribe(new Consumer<Element<?>>() {
            @Override
            public void accept(Element<?> element) throws Exception {
                element.evaluateHidden();
            }
        });
        elements.filter(new Predicate<Element>() {
            @Override
            public boolean test(Element other) throws Exception {
                return other.getRelatedDisableTags() != null && other.getRelatedDisableTags().contains(element.getTag());
            }
        }).subscribe(new Consumer<Element<?>>() {
            @Override
            public void accept(Element<?> element) throws Exception {
                element.evaluateDisable();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to every element whose request code matches, so several elements sharing
        // a code all receive it.
        Flowable.fromIterable(this)
                .filter(new Predicate<Element<?>>() {
                    @Override
                    public boolean test(Element<?> element) throws Exception {
                        return element.getRequestCode() == requestCode;
                    }
                }).subscribe(new Consumer<Element<?>>() {
                    @Override
                    public void accept(Element<?> element) throws Exception {
                        element.onActivityResult(resultCode, data);
                    }
                });
    }

    public void onDestroy() {
        for (Element<?> e : this) {
            e.onDestroy();
        }
        // Elements get onDestroy before the subscriptions are disposed; a CompositeDisposable once
        // disposed disposes anything added later at once.
        disposableBag.dispose();
    }

    @NonNull
    @Override
    public Iterator<Element<?>> iterator() {
        // Iterates the adapter's data list directly, in row order, with no copy.
        return mFormAdapter.getData().iterator();
    }
}
