/*
 * Data binding mapper with an empty layout map, so it resolves no layouts itself and only hands
 * lookups to the base adapters mapper returned by collectDependencies.
 */
package cn.fenrator.dcb.common;

import android.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final android.util.SparseIntArray layoutIdMap = new android.util.SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());

    return result;
  }

}
