/*
 * Shows a page of text read from a raw resource in a scrolling view, and names the page on the
 * host's app bar. newInstance stores the title and the resource id in the arguments bundle.
 * onCreateView reads the resource into a padded TextView inside a ScrollView, and onResume puts
 * the title in the subtitle of an ArchActivity host.
 */
package pl.taltaza.android.arch.ui.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import pl.taltaza.android.arch.ui.ArchActivity;

/**
 * A page of text read from a raw resource, its title shown as the app bar's subtitle.
 */
public class TextFragment extends Fragment {
    private static final String ARG_TITLE = "TITLE";
    private static final String ARG_RAW_RES_ID = "RAW_RES_ID";

    /**
     * The values go into the arguments rather than into fields, so a fragment that the framework
     * recreates with its empty constructor still has them.
     */
    public static TextFragment newInstance(String title, int rawResId) {
        TextFragment fragment = new TextFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_RAW_RES_ID, rawResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(requireContext());
        // This is 16 dp in pixels: at density 2.0 the padding is 32 px, and the cast drops any
        // fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(readRaw(requireArguments().getInt(ARG_RAW_RES_ID)));
        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(text);
        return scroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subtitle is set on each resume, so the title comes back when the user returns from
        // another screen; a host of any other type shows no subtitle.
        if (getActivity() instanceof ArchActivity) {
            ((ArchActivity) getActivity()).setToolbarSubtitle(requireArguments().getString(ARG_TITLE));
        }
    }

    /**
     * Copies the resource into memory in 4096-byte chunks and decodes all the bytes as UTF-8 at
     * once, so a character split across two chunks still decodes whole; an IOException yields an
     * empty page.
     */
    private String readRaw(int rawResId) {
        try (InputStream in = getResources().openRawResource(rawResId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
