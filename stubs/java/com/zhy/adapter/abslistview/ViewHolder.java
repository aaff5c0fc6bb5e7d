// Stand-in for base-adapter's ViewHolder (com.zhy.adapter.abslistview): holds one ListView row with cached
// view lookups and the same small setters as the RecyclerView holder.
package com.zhy.adapter.abslistview;

import android.view.View;

public class ViewHolder extends com.zhy.adapter.recyclerview.base.ViewHolder {

    ViewHolder(View convertView) {
        super(convertView.getContext(), convertView);
        convertView.setTag(this);
    }
}
