/*
 * Declares this module's data-binding mapper, whose only shown behaviour is naming two other
 * mappers as its dependencies: the common module's and the base adapters library's.
 */
package cn.fenrator.dcb.news;

import android.databinding.DataBinderMapper;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray layoutIdMap = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 2 fits the two mappers added below, which are returned in this order.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(2);
        arrayList.add(new cn.fenrator.dcb.common.DataBinderMapperImpl());
        arrayList.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }
}
