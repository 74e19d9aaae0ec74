/*
 * Concrete binding for the home layout. A static table gives each view id a slot in an 18-entry
 * array, and mapBindings walks the inflated tree to fill that array. The private constructor then
 * casts each slot into the matching ActivityHomeBinding field. No variables or observables are
 * bound, so the rebind cycle has nothing to write: invalidateAll sets one flag and requests a
 * rebind, and executeBindings only clears it.
 */
package learn.language.japanese.jlpt.listening.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import learn.language.japanese.jlpt.listening.R;

public class ActivityHomeBindingImpl extends ActivityHomeBinding  {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, found by its binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        // Each value is a slot index in the bindings array. The constructor reads views back by
        // these same numbers, so the two must agree.
        sViewsWithIds.put(R.id.iv_menu, 1);
        sViewsWithIds.put(R.id.iv_sub_premium, 2);
        sViewsWithIds.put(R.id.rl_sub, 3);
        sViewsWithIds.put(R.id.view_sub, 4);
        sViewsWithIds.put(R.id.rl_vocabulary, 5);
        sViewsWithIds.put(R.id.iv_free_vocabulary, 6);
        sViewsWithIds.put(R.id.rl_grammar, 7);
        sViewsWithIds.put(R.id.iv_free_grammar, 8);
        sViewsWithIds.put(R.id.rl_kanji, 9);
        sViewsWithIds.put(R.id.iv_free_kanji, 10);
        sViewsWithIds.put(R.id.rl_pratice, 11);
        sViewsWithIds.put(R.id.iv_sub_practice, 12);
        sViewsWithIds.put(R.id.btn_setting, 13);
        sViewsWithIds.put(R.id.btn_help, 14);
        sViewsWithIds.put(R.id.btn_rate, 15);
        sViewsWithIds.put(R.id.btn_guide, 16);
        sViewsWithIds.put(R.id.btn_privacy_policy, 17);
    }

    public ActivityHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: the root in slot 0 plus the 17 id-mapped views in slots 1 to 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent's parameter order, not in slot order. For example,
        // btnGuide is slot 16, btnHelp is slot 14, and drawerLayout is the root in slot 0. The 0
        // is the local field count, since no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.view.View) bindings[4]
            );
        // Clears the layout's binding tag, which mapBindings needed only to find the root.
        this.drawerLayout.setTag(null);
        // Stores this binding on the root view, so a later lookup on that view returns this same
        // object.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass. hasPendingBindings reports true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because nothing else is tracked. Any nonzero value means work
                // is pending.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for later instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the writers use, so a flag set on another thread is seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for any variableId and value, but stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change is ever reported as needing a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the flag is reset. There are no expressions to evaluate, so the views stay as they
        // were inflated.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all 64 bits set, so the binding counts as pending until the constructor's
     * invalidateAll narrows the value to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
