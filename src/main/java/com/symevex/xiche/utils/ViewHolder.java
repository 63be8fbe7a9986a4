/*
 * Holds a list row's title and section-header text views so SortAdapter can reuse them.
 */
package com.symevex.xiche.utils;

import android.widget.TextView;

/**
 * 排序列表使用
 */
final class ViewHolder {
    TextView title;
    TextView catalog;
}
