// Stand-in for base-rvadapter's ItemViewDelegate (com.zhy.adapter.recyclerview.base): one row type of a list.
package com.zhy.adapter.recyclerview.base;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
