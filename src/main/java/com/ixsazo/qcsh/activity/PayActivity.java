/*
 * Sets up the pay screen from the pay layout and keeps its prepay-id text field in a field; the
 * button's click handler has an empty body.
 */
package com.ixsazo.qcsh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PayActivity extends Activity {

	/**
	 * Set in onCreate, so it is null before the activity is created.
	 */
	TextView prepayIdText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
		
		prepayIdText = (TextView) findViewById(R.id.editText_prepay_id);
		Button tobank = (Button) findViewById(R.id.unifiedorder_btn);
		
		tobank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	
}
