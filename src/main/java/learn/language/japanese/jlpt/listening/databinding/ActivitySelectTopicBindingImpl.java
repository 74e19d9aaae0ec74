/*
 * Concrete binding for the select-topic layout. mapBindings fills a 10-slot array, with the
 * LinearLayout root in slot 0 and nine id-mapped views in slots 1 to 9. The constructor casts
 * these into the parent's fields and clears the root's binding tag. Nothing is bound, so a rebind
 * only sets and clears a dirty flag.
 */
package learn.language.japanese.jlpt.listening.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import learn.language.japanese.jlpt.listening.R;

public class ActivitySelectTopicBindingImpl extends ActivitySelectTopicBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, found by its binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots run from 1 to 9 in this table. The constructor must read each view from the same
        // index.
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.searchView, 2);
        sViewsWithIds.put(R.id.iv_search, 3);
        sViewsWithIds.put(R.id.chip_btn, 4);
        sViewsWithIds.put(R.id.ll_sub, 5);
        sViewsWithIds.put(R.id.tv_try, 6);
        sViewsWithIds.put(R.id.tv_rate_us, 7);
        sViewsWithIds.put(R.id.img_list_null, 8);
        sViewsWithIds.put(R.id.rcv_topic, 9);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySelectTopicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root plus nine views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivitySelectTopicBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are in the parent's parameter order. For example, chipBtn is slot 4, imgListNull
        // is slot 8, and tvTry is slot 6.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tag that located the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough to mark pending work.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id without storing a value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flag, which is the only work a rebind does.
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits set until the constructor's invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
