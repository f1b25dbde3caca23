/*
 * Callback an adapter uses to report a click on the item at a given position.
 */
package cn.welvarex.liveness.listener;

/**
 * 适配器点击事件
 */

public interface LFIAdapterOnClickListener {
    void onClick(int position);
}
