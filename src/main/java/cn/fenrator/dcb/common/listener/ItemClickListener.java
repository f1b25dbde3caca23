/*
 * Callback pair invoked with the item itself on a click or a long click.
 */
package cn.fenrator.dcb.common.listener;

public interface ItemClickListener<T> {
    public abstract void onItemClick(T item);

    public abstract void onItemLongClick(T item);

}
