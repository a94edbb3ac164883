/* Stand-in for DBFlow's BaseModel (com.raizlabs.android.dbflow.structure): a model that saves itself through its adapter. */
package com.raizlabs.android.dbflow.structure;

@SuppressWarnings({"unchecked", "rawtypes"})
public class BaseModel {
    private ModelAdapter adapter() {
        return ModelAdapter.of(getClass());
    }

    public boolean save() {
        return adapter().save(this);
    }

    public boolean delete() {
        return adapter().delete(this);
    }

    public boolean exists() {
        return adapter().exists(this);
    }
}
