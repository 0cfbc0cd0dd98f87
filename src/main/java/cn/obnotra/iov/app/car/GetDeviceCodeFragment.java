/*
 * Shows a layout with two text fields for a device's ID and SN and reads them back trimmed. An ID
 * given through setID before the view exists is parked in mId and written into the field when
 * onCreateView runs; after that, setID also writes the field directly. getID, getSN and
 * hiddenKeyboard use the fields, so they need onCreateView to have run.
 */
package cn.obnotra.iov.app.car;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.cstonline.kartor3.R;

/**
 * Where the user types the ID and SN of the device to bind.
 */
public class GetDeviceCodeFragment extends Fragment {
    private EditText mIdEdit;
    private EditText mSnEdit;
    /**
     * Holds the last ID passed to setID so a view created later can show it; null leaves the field
     * empty.
     */
    private String mId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_device_code, container, false);
        mIdEdit = (EditText) view.findViewById(R.id.device_id_edit);
        mSnEdit = (EditText) view.findViewById(R.id.device_sn_edit);
        mIdEdit.setText(mId);
        return view;
    }

    /** Fills the ID in, e.g. one the box told. */
    public void setID(String id) {
        mId = id;
        if (mIdEdit != null) {
            mIdEdit.setText(id);
        }
    }

    public String getID() {
        // Trims, so an ID typed as " 123 " comes back as "123".
        return mIdEdit.getText().toString().trim();
    }

    public String getSN() {
        return mSnEdit.getText().toString().trim();
    }

    public void hiddenKeyboard() {
        // getActivity is null once the fragment is detached, so this works only while attached.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mIdEdit.getWindowToken(), 0);
    }
}
