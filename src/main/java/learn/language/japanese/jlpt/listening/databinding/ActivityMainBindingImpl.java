/*
 * Concrete binding for the main layout. A static table gives each of 22 view ids a slot from 1 to
 * 22. mapBindings fills a 23-entry array from the inflated tree, with the LinearLayout root in
 * slot 0, and the constructor casts every slot into its field. There are no variables or
 * observables, so invalidateAll marks one flag and executeBindings only clears it.
 */
package learn.language.japanese.jlpt.listening.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import learn.language.japanese.jlpt.listening.R;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, found by its binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        // Values are slot indexes read back in the constructor. Renumbering one means changing the
        // matching bindings[] index below.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.progress_bar, 2);
        sViewsWithIds.put(R.id.recycler_gchat, 3);
        sViewsWithIds.put(R.id.tv_speak_text, 4);
        sViewsWithIds.put(R.id.btn_command_yes, 5);
        sViewsWithIds.put(R.id.btn_command_no, 6);
        sViewsWithIds.put(R.id.btn_command_repeat, 7);
        sViewsWithIds.put(R.id.btn_command_next, 8);
        sViewsWithIds.put(R.id.btn_command_suggest, 9);
        sViewsWithIds.put(R.id.btn_command_answer, 10);
        sViewsWithIds.put(R.id.btn_command_finish, 11);
        sViewsWithIds.put(R.id.btn_to_practice, 12);
        sViewsWithIds.put(R.id.btn_only_listen, 13);
        sViewsWithIds.put(R.id.btn_give_me_coffee, 14);
        sViewsWithIds.put(R.id.layout_gchat_speak, 15);
        sViewsWithIds.put(R.id.iv_voice, 16);
        sViewsWithIds.put(R.id.turn_off_mic, 17);
        sViewsWithIds.put(R.id.iv_keyboard, 18);
        sViewsWithIds.put(R.id.layout_gchat_write, 19);
        sViewsWithIds.put(R.id.edit_gchat_message, 20);
        sViewsWithIds.put(R.id.btn_send_message, 21);
        sViewsWithIds.put(R.id.btn_change_voice_mode, 22);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 slots: the tagged root in slot 0 plus 22 id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent's parameters, not the slots. For example, btnChangeVoiceMode is
        // slot 22, btnCommandYes is slot 5, and toolbar is slot 1.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[22]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[21]
            , (android.widget.Button) bindings[12]
            , (android.widget.EditText) bindings[20]
            , (android.widget.Button) bindings[18]
            , (android.widget.ToggleButton) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.CheckBox) bindings[17]
            , (android.widget.TextView) bindings[4]
            );
        // The root is a LinearLayout, kept in a private field because it has no id in the table.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tag that was used only to find the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Any variable id reports true, and nothing is stored.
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
            // The only bind work is clearing the flag.
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits set means pending until the constructor narrows the value to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
