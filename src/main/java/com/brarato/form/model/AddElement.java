package com.brarato.form.model;

import com.brarato.form.Constant;
import com.brarato.form.R;

/**
 * A form row that, when clicked, asks the adder for a new element and inserts it into the form at
 * this row's current position.
 */
public class AddElement<E extends Element<?>> extends Element<Void> {

    private Adder<E> adder;
    private int index = 0;

    private AddElement(String tag) {
        super(tag, Constant.FORM_ADD);
        setLayoutId(R.layout.form_add);

        onClick(e -> {
            AddElement<E> addElement = (AddElement<E>) e;
            // The position is looked up on every click, because earlier inserts move this row.
            int addIndex = getForm().elementPosition(this);

            // index counts this row's clicks. It starts at 0 and is passed to make before the
            // increment, so the first new element gets 0 and the next gets 1. It is never reset.
            E newElement = addElement.adder.make(index);

            addElement.getForm().insertElement(addIndex, newElement);

            index++;
        });
    }

    /**
     * 创建 AddElement 实例
     *
     * @param tag    tag参数
     * @param adder  新元素提供器
     * @param <U>    元素类型
     * @return AddElement实例
     */
    public static <U extends Element<?>> AddElement<U> createElement(String tag, Adder<U> adder) {
        AddElement<U> element = new AddElement<>(tag);
        element.adder = adder;
        return element;
    }

    /**
     * 生成新元素的接口
     * @param <NewElement> 元素类型
     *
     */
    public interface Adder<NewElement extends Element<?>> {
        /**
         * 生成新元素的方法
         * @param index 元素索引
         * @return 新元素
         */
        NewElement make(int index);
    }
}
