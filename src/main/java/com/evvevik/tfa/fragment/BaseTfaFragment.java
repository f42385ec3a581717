package com.evvevik.tfa.fragment;

import android.support.v4.app.Fragment;

import com.evvevik.tfa.callback.ActionListener;
import com.evvevik.tfa.model.AuthMethod;

/**
 * Subclasses must set the callback with setCallback before any user action reaches them.
 */
public abstract class BaseTfaFragment extends Fragment {
    protected AuthMethod authMethod = null;
    protected ActionListener callback = null;
    private boolean themeApplied = false;

    public final void setCallback(ActionListener listener) {
        this.callback = listener;
    }

    public abstract void cancelCountdown();

    @Override
    public void onResume() {
        super.onResume();
        // themeApplied ensures applyTheme runs once per instance, however often onResume() is called.
        if (!themeApplied) {
            applyTheme();
            themeApplied = true;
        }
    }

    // Subclasses apply their custom styles here; called once on first resume.
    protected void applyTheme() {

    }
}
