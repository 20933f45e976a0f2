/*
 * Computes GST on an amount. The calculate button reads both fields, checks that they are filled,
 * parses them, and shows the tax and the total in a result panel. A wrapping listener turns parse
 * failures into a toast, and reset clears the fields and hides the panel again.
 */
package com.minerel.emicalculator.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import com.minerel.emicalculator.Constants.CurrencyFormatter;
import com.minerel.emicalculator.R;

/**
 * Adds GST at the given percent to an amount and shows the tax and the total with it.
 */
public class GST_calculator extends BaseActivity {
    EditText amountInput, rateInput;
    TextView calculateButton, resetButton, gstAmountText, totalAmountText;
    LinearLayout resultLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gst_calculator);

        getSupportActionBar().setTitle(R.string.gst_calculator_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountInput = findViewById(R.id.gst_amount);
        rateInput = findViewById(R.id.gst_rate);
        calculateButton = findViewById(R.id.gst_calculate);
        resetButton = findViewById(R.id.gst_reset);
        gstAmountText = findViewById(R.id.gst_tax_amount);
        totalAmountText = findViewById(R.id.gst_total_amount);
        resultLayout = findViewById(R.id.gst_result);
        // The result panel stays hidden until a calculation succeeds.
        resultLayout.setVisibility(View.GONE);

        View.OnClickListener calculation = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field hides any earlier result, so stale figures are not left showing.
                if (amountInput.getText().toString().equals("") || rateInput.getText().toString().equals("")) {
                    resultLayout.setVisibility(View.GONE);
                    Toast.makeText(GST_calculator.this, "Please Enter Manditory Field", Toast.LENGTH_LONG).show();
                    return;
                }
                // Hidden before parsing, so the keyboard also closes when the numbers then turn
                // out to be invalid.
                hideKeyboard();
                double amount = Double.parseDouble(amountInput.getText().toString());
                double rate = Double.parseDouble(rateInput.getText().toString());
                // Tax is the given percent of the amount: 1,000 at 18 gives 180, and the total
                // shown is 1,180.
                double gstAmount = amount * rate / 100;

                // Both results use CurrencyFormatter's grouping, with the rupee sign after the
                // number.
                gstAmountText.setText(String.format("%s  ₹", CurrencyFormatter.getFormattedAmount(gstAmount)));
                totalAmountText.setText(String.format("%s  ₹", CurrencyFormatter.getFormattedAmount(amount + gstAmount)));
                resultLayout.setVisibility(View.VISIBLE);
            }
        };
        // A lone "." passes the empty check but is no number.
        calculateButton.setOnClickListener(view -> {
            // Runs the calculation directly; only NumberFormatException is caught here.
            try {
                calculation.onClick(view);
            } catch (NumberFormatException e) {
                // Clears any earlier result, matching the empty-field case.
                resultLayout.setVisibility(View.GONE);
                Toast.makeText(GST_calculator.this, "Please Enter Valid Details.", Toast.LENGTH_LONG).show();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountInput.setText("");
                rateInput.setText("");
                // Focus goes back to the amount field for the next entry.
                amountInput.requestFocus();
                resultLayout.setVisibility(View.GONE);
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the keyboard for the focused view's window, so a view must hold focus when this
        // runs.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
