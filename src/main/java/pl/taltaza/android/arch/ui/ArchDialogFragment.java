package pl.taltaza.android.arch.ui;

import androidx.fragment.app.DialogFragment;

import app.di2.ComponentHolder;

/** The older screens' dialog: filled from the per-screen graph it is handed. */
public abstract class ArchDialogFragment extends DialogFragment {

    public abstract void inject(ComponentHolder component);
}
