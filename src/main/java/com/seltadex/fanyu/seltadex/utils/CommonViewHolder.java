package com.seltadex.fanyu.seltadex.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Row holder for BaseAdapters: inflates the row once, keeps itself in the row's tag and caches
 * the views it has looked up.
 */
public class CommonViewHolder {

    public View convertView;
    private SparseArray<View> views = new SparseArray<View>();

    private CommonViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public static CommonViewHolder getCommonViewHolder(View convertView, Context context, int layoutId) {
        if (convertView == null) {
            return new CommonViewHolder(LayoutInflater.from(context).inflate(layoutId, null));
        }
        return (CommonViewHolder) convertView.getTag();
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public <T extends View> T getView(int id, Class<T> cls) {
        return cls.cast(getView(id));
    }
}
