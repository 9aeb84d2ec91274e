package com.example.yichuang.util;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogHolder {
	private AlertDialog.Builder builder;

	public AlertDialog.Builder createDialogBuilder(Context context, int style) {
		this.builder = new AlertDialog.Builder(context, style);

		// negative styles fall back to theme 3
		if (style <= -1) this.builder = new AlertDialog.Builder(context, 3);

		return this.builder;
	}
}
