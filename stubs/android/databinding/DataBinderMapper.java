// Stand-in for the data-binding runtime's mapper base class (the runtime library is not served): the
// generated mappers only list the mappers they depend on.
package android.databinding;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
