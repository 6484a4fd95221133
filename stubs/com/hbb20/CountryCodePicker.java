// Stand-in for the country code picker library (its served versions need AndroidX): a spinner of
// libphonenumber's regions, the device locale's first, that checks the number typed in a field.
package com.hbb20;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class CountryCodePicker extends Spinner {
    private final PhoneNumberUtil util = PhoneNumberUtil.getInstance();
    private final ArrayList<String> regions = new ArrayList<>(util.getSupportedRegions());
    private EditText numberField;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        Collections.sort(regions);
        String own = Locale.getDefault().getCountry();
        if (regions.remove(own)) {
            regions.add(0, own);
        }
        ArrayList<String> labels = new ArrayList<>();
        for (String region : regions) {
            labels.add(new Locale("", region).getDisplayCountry() + " +" + util.getCountryCodeForRegion(region));
        }
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, labels));
    }

    /** Registers the field that holds the number. */
    public void registerCarrierNumberEditText(EditText numberField) {
        this.numberField = numberField;
    }

    private Phonenumber.PhoneNumber parse() {
        try {
            return util.parse(numberField.getText().toString(), regions.get(getSelectedItemPosition()));
        } catch (NumberParseException e) {
            return null;
        }
    }

    /** Whether the chosen country's code with the typed number is a valid number. */
    public boolean isValidFullNumber() {
        Phonenumber.PhoneNumber number = parse();
        return number != null && util.isValidNumber(number);
    }

    /** The country code and number as digits, without "+". */
    public String getFullNumber() {
        Phonenumber.PhoneNumber number = parse();
        return number == null ? "" : util.format(number, PhoneNumberUtil.PhoneNumberFormat.E164).substring(1);
    }
}
